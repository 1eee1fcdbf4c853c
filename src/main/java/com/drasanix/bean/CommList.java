/*
 * Pairs a page number string with a list of CommentBean that starts null; its accessors are
 * package-private, so only classes in this package can call them.
 */
package com.drasanix.bean;

import java.util.List;

public class CommList {
	
	private String pagenum="";
	private List<CommentBean> result=null;
	String getPagenum() {
		return pagenum;
	}
	void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}
	List<CommentBean> getResult() {
		return result;
	}
	void setResult(List<CommentBean> result) {
		this.result = result;
	}


}

/*
 * Pairs an integer page number, starting at 0, with a list of NewsBean that starts empty; setList
 * replaces that list with the one passed in, by reference.
 */
package com.drasanix.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsList {
	
	private int pagenum=0;
	
	private List<NewsBean> result = new ArrayList<NewsBean>();

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public List<NewsBean> getList() {
		return result;
	}

	public void setList(List<NewsBean> list) {
		this.result = list;
	}
	

}

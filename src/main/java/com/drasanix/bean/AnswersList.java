/*
 * Pairs an integer page number, starting at 0, with a list of AnswersBean that starts empty rather
 * than null; setList swaps in the given list by reference.
 */
package com.drasanix.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswersList {
	
	private int pagenum=0;
	
	private List<AnswersBean> result = new ArrayList<AnswersBean>();
	
	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public List<AnswersBean> getList() {
		return result;
	}

	public void setList(List<AnswersBean> mList) {
		this.result = mList;
	}

}

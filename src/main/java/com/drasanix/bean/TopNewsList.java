/*
 * Wraps a list of TopNewsBean that starts empty; setList replaces it with the given list by
 * reference.
 */
package com.drasanix.bean;

import java.util.ArrayList;
import java.util.List;

public class TopNewsList {

	private List<TopNewsBean> result = new ArrayList<TopNewsBean>();

	public List<TopNewsBean> getList() {
		return result;
	}

	public void setList(List<TopNewsBean> list) {
		result = list;
	}

}

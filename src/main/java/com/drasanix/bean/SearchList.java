/*
 * One page of search results. The page number starts as "" and the result list as empty, so a
 * fresh instance returns neither as null.
 */
package com.drasanix.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchList {

	private String pagenum = "";

	private List<SearchBean> result = new ArrayList<SearchBean>();

	public String getPagenum() {
		return pagenum;
	}

	public List<SearchBean> getResult() {
		return result;
	}

}

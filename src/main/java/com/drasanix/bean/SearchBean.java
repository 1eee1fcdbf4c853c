/*
 * Read-only search hit with id, title, source and date as strings.
 */
package com.drasanix.bean;

public class SearchBean {

	private String id;
	private String title;
	private String source;
	private String date;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getDate() {
		return date;
	}

}

/*
 * Mutable holder for one entry of a question list. The id, title, date and author are kept as
 * strings behind a getter and setter each.
 */
package com.drasanix.bean;

public class AnswersBean {

	private String id;
	private String title;
	private String date;
	private String author;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}

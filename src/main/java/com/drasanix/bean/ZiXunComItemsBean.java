/*
 * Mutable holder for one comment item with author, content and date strings. It has the same shape
 * as AnswerDetailsBean.
 */
package com.drasanix.bean;

public class ZiXunComItemsBean {

	private String author;
	private String content;
	private String date;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}

/*
 * Holds one comment's author, content, date and id. The fields can be set, but the class offers no
 * getters.
 */
package com.drasanix.bean;

public class CommentBean {

	private String author;
	private String content;
	private String date;
	private String id;

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

}

/*
 * Read-only holder for one news list item: id, title, source, date, comment count, intro and an
 * image field, all strings. It has no setters.
 */
package com.drasanix.bean;

public class NewsBean {

	private String id;
	private String title;
	private String source;
	private String date;
	private String commentcount;
	private String intro;
	private String img_aio;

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

	public String getCommentcount() {
		return commentcount;
	}

	public String getIntro() {
		return intro;
	}

	public String getImg_aio() {
		return img_aio;
	}

}

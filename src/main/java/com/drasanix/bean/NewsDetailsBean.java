/*
 * Mutable holder for one news article's detail: title, source, date, body content, comment count,
 * page number and an image field, all strings.
 */
package com.drasanix.bean;

public class NewsDetailsBean {

	/**
	 * The count and page number are kept as text, so any arithmetic on them needs parsing,
	 * including handling of non-numeric values.
	 */
	private String commentcount;
	private String content;
	private String date;
	private String id;
	private String img;
	private String pagenum;
	private String source;
	private String title;

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * img has a setter but no getter, so it cannot be read back through this class.
	 */
	public void setImg(String img) {
		this.img = img;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

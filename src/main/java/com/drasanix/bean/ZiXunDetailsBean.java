/*
 * Mutable holder for one article detail: id, title, source, time, two image fields, page number,
 * comment count, URL and author, all strings.
 */
package com.drasanix.bean;

public class ZiXunDetailsBean {

	/**
	 * author can be set but has no getter, so it cannot be read back through this class.
	 */
	private String author;
	private String id;
	private String title;
	private String source;
	private String time;
	private String image4;
	private String image7;
	/**
	 * The page number and comment count are kept as text, so using them as numbers needs parsing.
	 */
	private String pagenum;
	private String commentcount;
	private String url;

	public void setAuthor(String author) {
		this.author = author;
	}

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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImage4() {
		return image4;
	}

	public void setImage4(String image4) {
		this.image4 = image4;
	}

	public String getImage7() {
		return image7;
	}

	public void setImage7(String image7) {
		this.image7 = image7;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

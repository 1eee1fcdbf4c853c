/*
 * Holds one top-news item: an id, a title and three image strings. Every field starts as an empty
 * string, so each getter returns "" rather than null until its setter runs. The class has no other
 * logic.
 */
package com.drasanix.bean;

public class TopNewsBean {
	
	private String id ="";
	private String title ="";
	private String img_ad4="";
	private String img_ad7="";
	private String img_ios="";
	
	
	
	public String getImg_ios() {
		return img_ios;
	}
	public void setImg_ios(String img_ios) {
		this.img_ios = img_ios;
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
	public String getImg_ad4() {
		return img_ad4;
	}
	public void setImg_ad4(String img_ad4) {
		this.img_ad4 = img_ad4;
	}
	public String getImg_ad7() {
		return img_ad7;
	}
	public void setImg_ad7(String img_ad7) {
		this.img_ad7 = img_ad7;
	}
	
	
	

}

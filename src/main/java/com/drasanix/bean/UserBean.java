/*
 * Mutable user profile with id, age, name, sex, tags and address, each a string behind a plain
 * getter and setter. Nothing is validated or parsed, so age and sex keep exactly the text that was
 * set.
 */
package com.drasanix.bean;

public class UserBean {

	private String uid;
	private String age;
	private String name;
	private String sex;
	private String tags;
	private String address;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}

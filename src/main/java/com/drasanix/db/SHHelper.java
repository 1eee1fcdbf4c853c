/*
 * Reads and writes user profile, login and token values in the app-private SharedPreferences file
 * GKData.SH_NAME. Each getter reads the stored value on every call, defaulting to "", false or 0
 * when the key is absent. Each setter commits at once, so the next get sees the new value. No
 * method here reads or writes the public fields, so stored values come only through the accessors.
 */
package com.drasanix.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasanix.data.GKData;

public class SHHelper {
	
	/**
	 * Set once in the constructor; every accessor goes through it, so it must not be replaced with
	 * null.
	 */
	SharedPreferences sh=null;
	
	/**
	 * These fields start empty or zero, and no method in this class updates them; call the getters
	 * to read what is stored.
	 */
	public String username="";
	public String passwd="";
	public String realname="";
	public String tag="";
	public String age="";
	public String address="";
	public String city="";
	private boolean isDone=false;
	public String uid="";
	public String sex="";
	
	public String sinaToken="";
	public long sinaTime=0;
	public String weixinToken="";
	
	/**
	 * MODE_PRIVATE limits the file to this app; the same name is opened on every construction, so
	 * all instances share one store.
	 */
	public SHHelper(Context context){
		sh=context.getSharedPreferences(GKData.SH_NAME, Context.MODE_PRIVATE);
	}
	public boolean isDone(){
		return sh.getBoolean(GKData.SH_USER_DONE, false);
	}
	/**
	 * commit() writes synchronously before returning; its boolean success result is not used here.
	 */
	public void setDone(boolean isDone) {
		sh.edit().putBoolean(GKData.SH_USER_DONE, isDone).commit();
	}
	public String getCity(){
		return sh.getString(GKData.SH_USER_CITY, "");
	}
	public void setCity(String city){
		sh.edit().putString(GKData.SH_USER_CITY, city).commit();
	}
	/**
	 * Stored as a long under SH_SINA_TIME, reading 0 when the key has never been set.
	 */
	public long getSinaTime(){
		return sh.getLong(GKData.SH_SINA_TIME, 0);
	}
	public void setSinaTime(long sinaTime){
		sh.edit().putLong(GKData.SH_SINA_TIME, sinaTime).commit();
	}
	public String getSinaToken(){
		return sh.getString(GKData.SH_SINA_TOKEN, "");
	}
	public void setSinaToken(String sinaToken){
		sh.edit().putString(GKData.SH_SINA_TOKEN, sinaToken).commit();
	}
	public String getWeixinToken(){
		return sh.getString(GKData.SH_WEIXIN_TOKEN, "");
	}
	public void setWeixinToken(String weixinToken){
		sh.edit().putString(GKData.SH_WEIXIN_TOKEN, weixinToken).commit();
	}
	
	/**
	 * Each string pair maps one SH_ key, and its getter yields "" until the matching setter has
	 * run.
	 */
	public String getUsername(){
		return sh.getString(GKData.SH_USERNAME, "");
	}
	public void setUsername(String username){
		sh.edit().putString(GKData.SH_USERNAME, username).commit();
	}
	public String getPasswd(){
		return sh.getString(GKData.SH_USERPWD, "");
	}
	public void setPasswd(String passwd){
		sh.edit().putString(GKData.SH_USERPWD, passwd).commit();
	}
	public String getRealname() {
		return sh.getString(GKData.SH_USER_REALNAME, "");
	}
	public void setRealname(String realname) {
		sh.edit().putString(GKData.SH_USER_REALNAME, realname).commit();
	}
	public String getTag() {
		return sh.getString(GKData.SH_USER_TAG, "");
	}
	public void setTag(String tag) {
		sh.edit().putString(GKData.SH_USER_TAG, tag).commit();
	}
	public String getAge() {
		return sh.getString(GKData.SH_USER_AGE, "");
	}
	public void setAge(String age) {
		sh.edit().putString(GKData.SH_USER_AGE, age).commit();
	}
	public String getAddress() {
		return sh.getString(GKData.SH_USER_ADDRESS, "");
	}
	public void setAddress(String address) {
		sh.edit().putString(GKData.SH_USER_ADDRESS, address).commit();
	}
	public String getUid() {
		return sh.getString(GKData.SH_USER_ID, "");
	}
	public void setUid(String uid) {
		sh.edit().putString(GKData.SH_USER_ID, uid).commit();
	}
	public String getSex() {
		return sh.getString(GKData.SH_USER_SEX, "");
	}
	public void setSex(String sex) {
		sh.edit().putString(GKData.SH_USER_SEX, sex).commit();
	}
	
}

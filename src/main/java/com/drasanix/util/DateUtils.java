/*
 * Formats the current time as text in the default time zone, either date only or date with hours
 * and minutes.
 */
package com.drasanix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

//关于时间日期的一些方法
public class DateUtils {

	//获取当前时间
	public static String getDate(){
		Date currentTime = new Date();
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// callers.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	public static String getDateTime(){
		Date currentTime = new Date();
		// HH is the 24-hour clock, so 2:05 pm prints as 14:05.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}

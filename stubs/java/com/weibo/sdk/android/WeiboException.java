/* Stand-in for the old Weibo SDK's request error (com.weibo.sdk.android). */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}

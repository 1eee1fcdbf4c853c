/* Stand-in for the old Weibo SDK's authorization dialog error (com.weibo.sdk.android). */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	public WeiboDialogError(String message) {
		super(message);
	}
}

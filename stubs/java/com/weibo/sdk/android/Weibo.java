/*
 * Stand-in for the old Weibo SDK's entry point (com.weibo.sdk.android), a sign-in service that no
 * registry reachable here serves and that is not rebuilt. authorize grants at once, on the main
 * thread, with a fresh token valid for one day, so that the app's own code runs on.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.UUID;

public class Weibo {

	private static Weibo instance;
	private final String appKey;
	private final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null || !instance.appKey.equals(appKey) || !instance.redirectUrl.equals(redirectUrl)) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	/**
	 * Grants without asking; the real SDK first opens a sign-in dialog.
	 */
	public void authorize(Context context, final WeiboAuthListener listener) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("access_token", UUID.randomUUID().toString());
				values.putString("expires_in", "86400");
				listener.onComplete(values);
			}
		});
	}
}

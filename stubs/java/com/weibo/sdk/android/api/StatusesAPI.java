/*
 * Stand-in for the old Weibo SDK's status API (com.weibo.sdk.android.api). Weibo's server is not
 * rebuilt: update answers on a background thread, onComplete with the posted status as JSON while
 * the token is valid, onError when it is not.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/**
	 * Never calls onIOException, which the real API uses for network failures.
	 */
	public void update(final String content, final String lat, final String lon, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new WeiboException("expired_token"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("text", content).put("lat", lat)
							.put("long", lon).put("created_at", System.currentTimeMillis()).toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.getMessage()));
				}
			}
		}.start();
	}
}

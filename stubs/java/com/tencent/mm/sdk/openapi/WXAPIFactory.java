/*
 * Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi). WeChat is another app,
 * so the API it returns only hands requests to that app: registerApp broadcasts the app id to
 * WeChat's package, sendReq starts WeChat with the message's fields as extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_REGISTER = "com.tencent.mm.openapi.REGISTER";
	public static final String ACTION_SEND = "com.tencent.mm.openapi.SEND";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored here; the real SDK then verifies the installed WeChat's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				if (id == null || id.length() == 0) {
					return false;
				}
				registered = id;
				context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WECHAT_PACKAGE)
						.putExtra("appid", id));
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registered == null || req == null || req.message == null) {
					return false;
				}
				Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appid", registered)
						.putExtra("transaction", req.transaction)
						.putExtra("scene", req.scene)
						.putExtra("description", req.message.description);
				if (req.message.mediaObject instanceof WXTextObject) {
					intent.putExtra("text", ((WXTextObject) req.message.mediaObject).text);
				}
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}

/*
 * Stand-in for the push service client (cn.jpush.android.api.JPushInterface), which no package
 * registry reachable here serves. Push is a server that commands devices, so it is not rebuilt:
 * init only records that the client was started, and the broadcasts the service would deliver
 * (ACTION_NOTIFICATION_RECEIVED / ACTION_NOTIFICATION_OPENED with the alert text under
 * "cn.jpush.android.ALERT") are sent by whoever runs the job, a test or a try.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/**
	 * Only logs; the real client starts its push service.
	 */
	public static void init(Context context) {
		Log.i("JPushInterface", "push stand-in started for " + context.getPackageName());
	}
}

/*
 * Receives JPush broadcasts and pulls a news id and content from the alert text. A received
 * notification is stored as a NewsDetailsBean through DBHelper.insertMsg; an opened notification
 * with a non-empty id starts UINews with that id as "news_id"; other actions are only logged.
 */
package com.drasanix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.db.DBHelper;
import com.drasanix.ui.UINews;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";
	private DBHelper db;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		// 从推送的消息中获取 news_id 和 content
		StringBuffer sb = new StringBuffer();
		String news_id = "";
		String contentStr = "";
		// The notification id extra is an int, so it is read with getInt; every other extra is
		// read as a string, and the growing buffer is logged after each key.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				if (key.equals("cn.jpush.android.ALERT")) {
					String msg = bundle.getString(key);
					Log.d("tag", msg);
					// split takes a regex, so the pipe is escaped: "123|Some text" gives id "123"
					// and that content, while "a|b|c" yields three parts and leaves both empty.
					String[] news_content_arr = msg.split("\\|");
					for (int i=0; i< news_content_arr.length; i++) {
						Log.d("tag", news_content_arr[i]);
					}
					if (news_content_arr.length == 2) {
						news_id = news_content_arr[0];
						contentStr = news_content_arr[1];
					} else {
						Log.d("tag", "长度 = " + news_content_arr.length);
					}
				}
			}
			Log.e("tag", sb.toString());
		}
		
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的通知");
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "接收到推送下来的通知的ID: " + notificationId);
            
            // 插入一条消息
            db = new DBHelper(context);
            // The bean is inserted even when the alert did not split in two, so id and content may
            // be empty.
            NewsDetailsBean nBean = new NewsDetailsBean();
            nBean.setId(news_id);
            nBean.setContent(contentStr);
            // Only a result above zero is logged; other results pass without a message.
            if (db.insertMsg(nBean) > 0) {
            	Log.d("tag", "消息成功.");
            	} 
                
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        		if (!news_id.equals("")) {
            		Intent intentOpen = new Intent(context,UINews.class);  
            		//设置Extra，传递数据  
            		intentOpen.putExtra("news_id", news_id);
            		Log.e(TAG, news_id);
            		// The receiver's context is not an Activity, so starting an activity from it
            		// needs FLAG_ACTIVITY_NEW_TASK.
            		intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		context.startActivity(intentOpen);
    				
        		}else {
    				Log.d(TAG, "news_id = kongzhi");
    			}
                
        } else {
            Log.d(TAG, "未执行打开操作.");
        }
		
	}
}

/*
 * Sets no layout and only shows a toast asking the user to check the connection when NetWorkIsOk
 * reports no network at creation.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.drasanix.net.NetWorkIsOk;

public class UIAnswers extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!NetWorkIsOk.NetIsOk(UIAnswers.this)) {
			Toast.makeText(UIAnswers.this, "请检查网络连接.", Toast.LENGTH_LONG).show();
		}
	}
}

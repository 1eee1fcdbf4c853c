/*
 * Shows the contact-us screen from a static layout; back takes a View, so it can act as a layout
 * click handler that finishes the activity.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belsato.R;

/***
 * 联系我们
 */
public class UIConnectUs extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tel_us);
	}

	public void back(View v) {
		finish();
	}

}

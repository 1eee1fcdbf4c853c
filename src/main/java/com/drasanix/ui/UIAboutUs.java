/*
 * Shows the about-us screen from a static layout and closes it from the back handler or, on
 * resume, when the stored "exit" flag is true.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belsato.R;

/**
 * 关于我们
 */
public class UIAboutUs extends Activity {
	SharedPreferences sh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uiabout_us);
		sh = getSharedPreferences("exit", MODE_PRIVATE);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so the screen also closes when it comes back to the foreground
		// after the flag was set to true.
		if(sh.getBoolean("exit", false)){
			finish();
		}
		super.onResume();
	}
}

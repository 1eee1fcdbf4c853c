/*
 * Admissions screen that only inflates its layout; back(View) has a click-handler signature and
 * finishes the activity.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belsato.R;

/**
 * 升学页面
 * 
 */
public class UIService extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.uishengxue);
	}
	
	public void back(View v){
		finish();
	}

}

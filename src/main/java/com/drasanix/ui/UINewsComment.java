/*
 * Comment-list screen that only calls the superclass onCreate, setting no layout or behaviour.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * @des:查看全部评论
 */
public class UINewsComment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

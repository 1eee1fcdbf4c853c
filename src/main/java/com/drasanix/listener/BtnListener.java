/*
 * Click listener that keeps the Context passed to its constructor in a package-visible field.
 */
package com.drasanix.listener;

import android.content.Context;
import android.view.View;

public class BtnListener implements View.OnClickListener {

	Context con;
	public BtnListener(Context con) {
		super();
		this.con = con;
	}

	@Override
	public void onClick(View v) {
	}

}

/*
 * Wraps one ProgressDialog created for the given activity; every method acts on that same dialog
 * instance.
 */
package com.drasanix.util;

import android.app.Activity;
import android.app.ProgressDialog;

//对话框
public class DialogHelper {
	ProgressDialog pDialog;
	public DialogHelper(Activity ac){
		pDialog=new ProgressDialog(ac);
	}
	public void show(){
		pDialog.show();
	}
	public void setMsg(String msg){
		pDialog.setMessage(msg);
	}
	public void dismiss(){
		pDialog.dismiss();
	}
	public boolean isShow(){
		return pDialog.isShowing();
	}
}

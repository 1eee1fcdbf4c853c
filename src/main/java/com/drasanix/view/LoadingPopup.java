/*
 * Shows an animated loading GIF in a popup that fills the whole window. The constructor inflates
 * the layout, loads the raw GIF into the GifView and builds the popup once. Show and dismiss then
 * reuse that one popup.
 */
package com.drasanix.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ant.liao.GifView;
import com.belsato.R;

//加载gif
public class LoadingPopup {
	Context context;
	PopupWindow popup;
	LayoutInflater inflater;
	View view;
	GifView gifV;
	
    public LoadingPopup(Context context){
    	this.context=context;
    	inflater=LayoutInflater.from(this.context);
    	view = inflater.inflate(R.layout.loaingview, null);
    	gifV=(GifView)view.findViewById(R.id.sp_loading_gif);
    	gifV.setGifImage(R.raw.refresh);
    	// FILL_PARENT in both directions makes the popup cover the entire window over the anchor.
    	popup=new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	popup.setTouchable(true);
    }
    public void show(View v){
    	// The GIF is made visible again here because dismiss hides it with GONE.
    	gifV.setVisibility(View.VISIBLE);
    	gifV.showAnimation();
		// The anchor view only supplies the window; the popup is centred in it with zero offsets.
		popup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
    public boolean isShowing(){
    	return popup.isShowing();
    }
    public void dismiss(){

		// This guard turns a second dismiss into a no-op.
		if(popup.isShowing()){
			popup.dismiss();
	    	gifV.setVisibility(View.GONE);
	    	gifV.showAnimation();
		}
    }
}

/*
 * A WebView that reports quick horizontal swipes to a listener while still passing every touch on
 * to the WebView.
 */
package com.drasanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

//可左右滑动切换新闻的WebView
public class MyWebView extends WebView {

	public interface OnFlingDone {
		// 0: 向右滑（上一篇），1: 向左滑（下一篇）
		void flingDone(int type);
	}

	private static final float MIN_DISTANCE_DP = 80;
	private static final long MAX_DURATION_MS = 800;

	private OnFlingDone flingDone;
	private float downX, downY;
	private long downTime;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlingDone(OnFlingDone flingDone) {
		this.flingDone = flingDone;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
		} else if (event.getAction() == MotionEvent.ACTION_UP && flingDone != null) {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// At density 2 the minimum is 160 px. A 200 px rightward swipe with 50 px vertical
			// drift inside 800 ms reports 0.
			float minDistance = MIN_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (Math.abs(dx) > minDistance && Math.abs(dx) > 2 * Math.abs(dy)
					&& event.getEventTime() - downTime <= MAX_DURATION_MS) {
				flingDone.flingDone(dx > 0 ? 0 : 1);
			}
		}
		// This runs after the swipe check in every case, so scrolling and link taps keep working.
		return super.onTouchEvent(event);
	}
}

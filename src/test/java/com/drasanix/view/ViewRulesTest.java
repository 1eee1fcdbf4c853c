/*
 * Robolectric tests of two custom views hosted in a plain Activity. ListViewWithFooter's footer
 * asks its refresh listener for more only while no load is running and refresh is on. MyWebView
 * reports only fast horizontal swipes to its fling listener, as type 0 or 1, and ignores vertical
 * and slow ones.
 */
package com.drasanix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.belsato.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	/**
	 * JUnit creates a new test object per test, so each test gets its own set-up Activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void footerAsksOnceUntilCompleteAndNeverAfterStop() {
		ListViewWithFooter list = new ListViewWithFooter(activity, null);
		List<Integer> asked = new ArrayList<Integer>();
		list.setOnRefreshListener(() -> asked.add(1));
		List<Integer> clicked = new ArrayList<Integer>();
		list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		activity.setContentView(list);
		// Idling the main looper runs the layout pass that shows the list and its footer.
		shadowOf(Looper.getMainLooper()).idle();
		// the two items and the footer fit: the end of the list is reached
		assertEquals(1, asked.size());

		// head_contentLayout is the footer's clickable area inside the list.
		list.findViewById(R.id.head_contentLayout).performClick();
		assertEquals("still loading: not asked again", 1, asked.size());
		// Completing the load clears the busy state, so the next footer click asks again.
		list.onRefreshComplete();
		list.findViewById(R.id.head_contentLayout).performClick();
		assertEquals(2, asked.size());
		// Footer clicks never reach the item click listener.
		assertTrue("the footer is no item", clicked.isEmpty());

		list.onRefreshComplete();
		// With refresh turned off, a click after completion asks for nothing.
		list.setOnRefresh(false);
		list.findViewById(R.id.head_contentLayout).performClick();
		assertEquals(2, asked.size());
	}

	private static void swipe(MyWebView view, float dx, float dy, long ms) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	@Test
	public void flingDirectionPicksItsType() {
		MyWebView web = new MyWebView(activity, null);
		List<Integer> types = new ArrayList<Integer>();
		web.setFlingDone(types::add);
		// A swipe of 300 px to the right in 200 ms is type 0, and the same swipe to the left is
		// type 1.
		swipe(web, 300, 10, 200);
		swipe(web, -300, 10, 200);
		swipe(web, 20, 300, 200); // vertical: a scroll
		swipe(web, 300, 0, 3000); // slow: a drag
		// Only the two fast horizontal swipes are reported, in the order they were made.
		assertEquals(List.of(0, 1), types);
	}
}

/*
 * Robolectric tests for keyword search, reading history and push notifications. The search test
 * shares the fields search and results, which openSearch sets. openSearch waits until the hot-word
 * buttons are filled, and searchFor types a keyword and presses the search button. push sends a
 * JPush broadcast to the app's own package, with notification id 7 and an alert of the form
 * id|text. It then idles the main looper so that the receivers have run before the test checks
 * stored messages or started activities.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.adapter.AnswerAdapter;
import com.drasanix.bean.AnswersBean;
import com.drasanix.view.ListViewWithFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchHistoryPushTest extends AppTest {

	private UISearch search;
	private ListViewWithFooter results;

	private void openSearch() {
		search = start(UISearch.class, null);
		results = search.findViewById(R.id.search_result_lv);
		// The fourth hot-word button showing its word marks the hot-word reply as applied, so
		// later clicks act on loaded words.
		waitFor("hot words", () -> "高考".equals(((Button) search.findViewById(R.id.search_btn4)).getText().toString()));
	}

	private void searchFor(String keyword) {
		((EditText) search.findViewById(R.id.search_edt)).setText(keyword);
		search.findViewById(R.id.search_btn).performClick();
	}

	private AnswerAdapter found() {
		return (AnswerAdapter) MainTest.adapter(results);
	}

	@Test
	public void hotWordsKeywordsPagesAndOpening() {
		openSearch();
		assertEquals("志愿填报", ((Button) search.findViewById(R.id.search_btn1)).getText().toString());
		// Tapping a hot word searches for it: page one holds five rows, and reaching row 4 loads a
		// second page, for ten.
		search.findViewById(R.id.search_btn4).performClick();
		waitFor("page 1 of 高考", () -> MainTest.items(results) == 5);
		results.setSelection(4);
		waitFor("page 2", () -> MainTest.items(results) == 10);
		// Every row on both loaded pages must contain the keyword in its title.
		for (AnswersBean b : found().getList()) {
			assertTrue(b.getTitle(), b.getTitle().contains("高考"));
		}

		// a second keyword lists only its own first page
		searchFor("分数线");
		// Three rows prove that the earlier ten rows were replaced, not added to.
		waitFor("分数线", () -> MainTest.items(results) == 3);
		for (AnswersBean b : found().getList()) {
			assertTrue(b.getTitle(), b.getTitle().contains("分数线"));
		}
		results.performItemClick(results.getChildAt(0), 0, 0);
		// A result row opens UINews with that row's own id as news_id.
		assertEquals(found().getList().get(0).getId(), nextStarted(search, UINews.class).getStringExtra("news_id"));

		// a keyword with no match leaves no row of the last search to tap
		searchFor("没有这个词");
		waitForToast("未找到结果.");
		assertEquals(0, MainTest.items(results));

		// The toast is read at once, without waiting, so it must already be shown when the click
		// returns.
		searchFor("");
		assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsOpenedFromMainIsInHistory() {
		loggedIn(true);
		UIMain main = start(UIMain.class, null);
		ListViewWithFooter news = main.findViewById(R.id.main_news_lv);
		waitFor("news", () -> MainTest.items(news) == 5);
		// Row 2 of the main list is item 103, as the history check below shows.
		news.performItemClick(news.getChildAt(2), 2, 2);
		nextStarted(main, UINews.class);

		UIHistory history = start(UIHistory.class, null);
		ListView lv = history.findViewById(R.id.history_lv);
		// One row shows that opening a news item from the main list adds exactly that item to
		// history.
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("103", nextStarted(history, UINews.class).getStringExtra("news_id"));
	}

	private static void push(String action, String alert) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra("cn.jpush.android.ALERT", alert));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessagesAreStoredListedAndOpened() {
		start(UIMessage.class, null);
		// With nothing stored, the message screen only toasts.
		assertEquals("暂时还没有推送消息.", ShadowToast.getTextOfLatestToast());

		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "102|志愿填报开始了");
		// An alert without the separator is still stored, which gives two rows.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "no separator");
		UIMessage messages = start(UIMessage.class, null);
		ListView lv = messages.findViewById(R.id.msg_lv);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 0 is the first alert, whose part before the bar becomes the news id.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("102", nextStarted(messages, UINews.class).getStringExtra("news_id"));

		Application app = RuntimeEnvironment.getApplication();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "102|志愿填报开始了");
		// Opening a notification starts UINews, and the intent is read from the application's
		// shadow.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(UINews.class.getName(), opened.getComponent().getClassName());
		assertEquals("102", opened.getStringExtra("news_id"));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "no separator");
		// An opened alert with no id part starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

/*
 * Robolectric tests for UINews, the favourites list and the comment pages, run against AppTest's
 * backend. openNews starts UINews with an id and the neighbour ids 101 to 103 that flings move
 * between, then waits until some title is shown. fling sends a down event and an up event straight
 * to MyWebView's onTouchEvent. The comment tests open UIZiXun_pinglun with a page count of 2 and
 * watch the list grow page by page. The posting test also stops and restarts the backend to check
 * that failures recover.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.adapter.GetZXPLContentAdapter;
import com.drasanix.bean.ZiXunComItemsBean;
import com.drasanix.view.ListViewWithFooter;
import com.drasanix.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsTest extends AppTest {

	private static UINews openNews(String id) {
		// newsid_list fixes the fling order: from 101 a right fling has no previous item, and left
		// flings step to 102 and then 103.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UINews.class).putExtra("news_id", id)
				.putExtra("news_top_title", "资讯")
				.putStringArrayListExtra("newsid_list", new ArrayList<String>(List.of("101", "102", "103")));
		UINews news = start(UINews.class, i);
		waitForTitle(news, null);
		return news;
	}

	private static void waitForTitle(UINews news, String title) {
		TextView tv = news.findViewById(R.id.zixun_title);
		// With a null title the wait ends once any text appears. Otherwise only an exact match
		// ends it, which lets callers wait for the title to change after a fling.
		waitFor("title " + title, () -> title == null ? tv.getText().length() > 0 : tv.getText().toString().equals(title));
	}

	private static String text(UINews news, int id) {
		return ((TextView) news.findViewById(id)).getText().toString();
	}

	private static void fling(UINews news, float dx) {
		MyWebView web = news.findViewById(R.id.zixun_contentCenter);
		// Both events share down time t, and the up comes 100 ms later and dx pixels across. That
		// counts as a fling, whereas ViewRulesTest shows that 3000 ms is ignored. A positive dx
		// goes to the previous item and a negative one to the next.
		long t = SystemClock.uptimeMillis();
		web.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		web.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
	}

	@Test
	public void showsTheNewsItsImageContentAndCommentCount() {
		UINews news = openNews("101");
		assertEquals("2026年高考报名人数公布", text(news, R.id.zixun_title));
		assertEquals("资讯频道 2026-06-20", text(news, R.id.zixun_date));
		assertEquals("资讯", text(news, R.id.news_top_title_tv));
		// Seven comments give two pages of five, which is why the comment tests pass a page count
		// of 2 and expect 5 rows, then 7.
		assertEquals("发表评论[ 7 ]", text(news, R.id.zixun_pinglun));
		// getLastLoadedUrl gives the URL last passed to the web view; Robolectric does not render
		// the page.
		assertEquals("http://static.news.example/content/101.html",
				shadowOf((MyWebView) news.findViewById(R.id.zixun_contentCenter)).getLastLoadedUrl());
		ImageView image = news.findViewById(R.id.ZiXun_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		// Visibility is already set when the screen opens, but the bitmap comes later, so only the
		// drawable is waited for.
		waitFor("image", () -> image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void flingsShowThePreviousAndNextNews() {
		UINews news = openNews("101");
		// From the first id, a right fling is only expected to show a toast.
		fling(news, 300);
		waitForToast("已经是第一篇新闻.");
		fling(news, -300);
		waitForTitle(news, "教育部发布高考志愿填报提醒");
		fling(news, -300);
		waitForTitle(news, "多地公布高考分数线");
		// From 103, the last id in newsid_list, a left fling only toasts, and the right fling
		// after it must bring back 102.
		fling(news, -300);
		waitForToast("已经是本页最后一篇新闻.");
		fling(news, 300);
		waitForTitle(news, "教育部发布高考志愿填报提醒");
	}

	@Test
	public void collectedNewsIsListedAndOpensItsSavedCopyAndComments() {
		UINews first = openNews("101");
		// Collecting also swaps the button background, which is checked through the resource id
		// the drawable was created from.
		first.findViewById(R.id.zixun_collect).performClick();
		waitForToast("收藏成功.");
		assertEquals(R.drawable.collected_btn,
				shadowOf(first.findViewById(R.id.zixun_collect).getBackground()).getCreatedFromResId());
		// Favouriting 102 as well gives the store list two rows.
		openNews("102").findViewById(R.id.zixun_collect).performClick();
		waitForToast("收藏成功.");

		UIStore store = start(UIStore.class, null);
		ListView lv = store.findViewById(R.id.store_lv);
		assertEquals(2, lv.getAdapter().getCount());
		// the first favourite is not the last row, and still carries its comment page count
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// A stored favourite opens UINews with the saved copy's URL, ending in /101.html, as
		// news_id instead of the plain id.
		Intent saved = nextStarted(store, UINews.class);
		assertTrue(saved.getStringExtra("news_id").endsWith("/101.html"));
		UINews copy = start(UINews.class, saved);
		assertEquals("2026年高考报名人数公布", text(copy, R.id.zixun_title));
		assertEquals(saved.getStringExtra("news_id"),
				shadowOf((MyWebView) copy.findViewById(R.id.zixun_contentCenter)).getLastLoadedUrl());

		// Even from the saved copy, the comment link passes the plain id 101 and the page count 2
		// that was kept with the favourite.
		copy.findViewById(R.id.zixun_pinglun).performClick();
		Intent comments = nextStarted(copy, UIZiXun_pinglun.class);
		assertEquals("101", comments.getStringExtra("news_comm_id"));
		assertEquals("2", comments.getStringExtra("news_pagenum"));
		ListViewWithFooter list = start(UIZiXun_pinglun.class, comments).findViewById(R.id.zixunpinglun_listview);
		waitFor("comments", () -> MainTest.items(list) >= 5);
	}

	/**
	 * Uses the same extras for item 101 that the news screen passes when its comment link is
	 * tapped.
	 */
	private static UIZiXun_pinglun openComments() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UIZiXun_pinglun.class)
				.putExtra("news_comm_id", "101").putExtra("news_pagenum", "2");
		return start(UIZiXun_pinglun.class, i);
	}

	@Test
	public void commentsPageUntilThePageCount() {
		ListViewWithFooter list = openComments().findViewById(R.id.zixunpinglun_listview);
		waitFor("page 1", () -> MainTest.items(list) >= 5);
		// Selecting row 4, the last of page one, reaches the end of the list and asks for page 2,
		// whose two comments make 7 rows.
		list.setSelection(4);
		waitFor("page 2", () -> MainTest.items(list) == 7);
		// With page 2 of 2 loaded, reaching the end again only toasts, and the row count stays at
		// 7.
		list.setSelection(6);
		waitForToast("已加载完毕.");
		assertEquals(7, MainTest.items(list));
	}

	@Test
	public void postingAComment() throws Exception {
		UIZiXun_pinglun page = openComments();
		ListViewWithFooter list = page.findViewById(R.id.zixunpinglun_listview);
		waitFor("page 1", () -> MainTest.items(list) >= 5);
		page.findViewById(R.id.zixunpinglun_Buttonpinglun).performClick();
		waitForToast("评论内容不能为空.");

		// With the stored uid changed to 99 the user is still logged in locally, but the post is
		// expected to be refused.
		loggedIn(true).setUid("99");
		((EditText) page.findViewById(R.id.zixunpinglun_editText)).setText("说得好");
		page.findViewById(R.id.zixunpinglun_Buttonpinglun).performClick();
		waitForToast("回答失败.");

		// Logging in again restores the account's own uid before a fresh page is opened.
		loggedIn(true);
		page = openComments();
		ListViewWithFooter list2 = page.findViewById(R.id.zixunpinglun_listview);
		waitFor("page 1", () -> MainTest.items(list2) >= 5);
		((EditText) page.findViewById(R.id.zixunpinglun_editText)).setText("说得好");
		page.findViewById(R.id.zixunpinglun_Buttonpinglun).performClick();
		waitForToast("评论成功. ");
		// The successful post is expected as the adapter's first item, with the logged-in user as
		// author.
		ZiXunComItemsBean first = (ZiXunComItemsBean) ((GetZXPLContentAdapter) MainTest.adapter(list2)).getItem(0);
		assertEquals("说得好", first.getContent());
		assertEquals("张明", first.getAuthor());

		// with the stand-in down the list fails to load and the post fails; once it is back the post is listed
		backend.stop();
		page = openComments();
		waitForToast("得到评论失败.");
		ListViewWithFooter list3 = page.findViewById(R.id.zixunpinglun_listview);
		((EditText) page.findViewById(R.id.zixunpinglun_editText)).setText("说得好");
		page.findViewById(R.id.zixunpinglun_Buttonpinglun).performClick();
		waitForToast("回答失败.");
		// Once the backend is restarted, the same button press succeeds without reopening the
		// page.
		startBackend();
		page.findViewById(R.id.zixunpinglun_Buttonpinglun).performClick();
		waitForToast("评论成功. ");
		// The list held no rows after the failed load, and now it holds only the posted comment.
		assertEquals(1, MainTest.items(list3));
	}
}

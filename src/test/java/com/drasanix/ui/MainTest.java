/*
 * Tests the main screen against the test backend. It covers channel tabs with paged lists and a
 * top-news gallery, the answers tab, thumbnails through the memory and disk caches, taps that open
 * details and record history, and header buttons. It also covers a backend that is down from the
 * start. open logs in with a complete profile and waits for the first page.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.adapter.NewsAdapter;
import com.drasanix.adapter.TopNewsAdapter;
import com.drasanix.db.DBHelper;
import com.drasanix.view.ListViewWithFooter;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	private UIMain main;
	private ListViewWithFooter news;
	private Gallery gallery;

	private void open() {
		loggedIn(true);
		main = start(UIMain.class, null);
		news = main.findViewById(R.id.main_news_lv);
		gallery = main.findViewById(R.id.main_gallery);
		// Page 1 of the default channel has 5 items. The gallery's adapter is set separately, so
		// both are awaited.
		waitFor("page 1 and gallery", () -> items(news) == 5 && gallery.getAdapter() != null);
	}

	static int items(ListViewWithFooter list) {
		ListAdapter a = list.getAdapter();
		// Subtracts only footer rows, such as the load-more footer that ListViewWithFooter adds.
		return a == null ? 0 : a.getCount() - list.getFooterViewsCount();
	}

	private String title(int position) {
		return ((NewsAdapter) adapter(news)).getList().get(position).getTitle();
	}

	static ListAdapter adapter(ListViewWithFooter list) {
		// The footer makes ListView wrap the adapter in HeaderViewListAdapter, and this unwraps it
		// to reach the adapter the screen set.
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void channelsLoadOnceAndTheTappedTabIsSelected() {
		open();
		assertEquals("2026年高考报名人数公布", title(0));
		assertEquals("3 top news of 资讯", "101", ((TopNewsAdapter) gallery.getAdapter()).getList().get(0).getId());
		ListAdapter zixun = adapter(news);

		// the tab changes while 资讯's page 2 is loading: that page stays with 资讯
		news.setSelection(4);
		// Idling the main looper delivers the scroll, so the page-2 request is under way before
		// the tab changes.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_baike).performClick();
		waitFor("百科", () -> items(news) == 5 && title(0).equals("什么是平行志愿")
				&& ((TopNewsAdapter) gallery.getAdapter()).getList().get(0).getId().equals("201"));
		Button baike = main.findViewById(R.id.btn_baike), zixunBtn = main.findViewById(R.id.btn_zixun);
		// The selected tab's text is 0xff1472b8 and the tab it replaced turns white. Only the
		// selected tab is checked for its background.
		assertEquals(0xff1472b8, baike.getCurrentTextColor());
		assertEquals(0xffffffff, zixunBtn.getCurrentTextColor());
		assertEquals(R.drawable.buttom_btn1, shadowOf(baike.getBackground()).getCreatedFromResId());

		main.findViewById(R.id.btn_zixun).performClick();
		// Switching back reuses the same adapter at once, and it holds 7 items because page 2
		// arrived while another tab was showing.
		assertSame("shown again from its adapter", zixun, adapter(news));
		assertEquals(7, items(news));
		for (int[] tab : new int[][] { { R.id.btn_yuanxiao, 301 }, { R.id.btn_zhuanti, 401 } }) {
			main.findViewById(tab[0]).performClick();
			waitFor("tab " + tab[1], () -> title(0) != null
					&& ((NewsAdapter) adapter(news)).getList().get(0).getId().equals(String.valueOf(tab[1])));
		}
	}

	@Test
	public void reachingTheEndLoadsTheNextPageUntilThePageCount() {
		open();
		news.setSelection(4);
		// Showing the last of 5 rows triggers page 2, which adds 2 items.
		waitFor("page 2", () -> items(news) == 7);
		news.setSelection(6);
		// At the end of 7 rows the page count is reached, so the all-loaded toast shows and the
		// count stays at 7.
		waitForToast("数据加载完毕.");
		assertEquals(7, items(news));
	}

	@Test
	public void answersTabFlipsAndPages() {
		open();
		main.findViewById(R.id.btn_wenda).performClick();
		// The answers tab flips the ViewFlipper to its second child.
		assertEquals(1, ((ViewFlipper) main.findViewById(R.id.mainui_viewflipper)).getDisplayedChild());
		ListViewWithFooter answers = main.findViewById(R.id.main_answer_lv);
		waitFor("answers page 1", () -> items(answers) == 5);
		answers.setSelection(4);
		waitFor("answers page 2", () -> items(answers) == 6);
		answers.setSelection(5);
		// After page 2's single item, the answers list shows its own finished toast.
		waitForToast("加载完毕.");
	}

	@Test
	public void thumbnailsAndGalleryImagesComeFromTheStandInThenTheCache() {
		open();
		ImageView thumb = news.getChildAt(0).findViewById(R.id.news_item_thumb);
		waitFor("thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable);
		// The disk cache is the cache directory path with "http" appended, just as
		// ImageCacheParams builds it.
		assertTrue(new File(main.getCacheDir() + "http").list().length > 0);
		// A fresh row view for the same item gets its bitmap synchronously from the memory cache.
		View again = adapter(news).getView(0, null, news);
		assertTrue("from the cache at once",
				((ImageView) again.findViewById(R.id.news_item_thumb)).getDrawable() instanceof BitmapDrawable);

		// The test waits until gallery images are decoded at width 320, then checks that a newly
		// built gallery view shows the same width at once.
		waitFor("gallery image", () -> gallery.getChildCount() > 0 && ((ImageView) gallery.getChildAt(0)
				.findViewById(R.id.top_news_thumb)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) gallery.getChildAt(0).findViewById(R.id.top_news_thumb))
						.getDrawable()).getBitmap().getWidth() == 320);
		View top = gallery.getAdapter().getView(0, null, gallery);
		assertEquals(320, ((BitmapDrawable) ((ImageView) top.findViewById(R.id.top_news_thumb)).getDrawable())
				.getBitmap().getWidth());
	}

	@Test
	public void tapsOpenDetailsAndRecordHistory() {
		open();
		// Tapping row 1 passes its news id, the channel title and the ids of the loaded page, and
		// stores its title first in DBHelper's store list "0".
		news.performItemClick(news.getChildAt(1), 1, 1);
		Intent n = nextStarted(main, UINews.class);
		assertEquals("102", n.getStringExtra("news_id"));
		assertEquals("资讯", n.getStringExtra("news_top_title"));
		assertEquals(List.of("101", "102", "103", "104", "105"), n.getStringArrayListExtra("newsid_list"));
		assertEquals("教育部发布高考志愿填报提醒", new DBHelper(main).getStoreList("0").get(0).getTitle());

		// A gallery tap opens the top news item at that position.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		assertEquals("101", nextStarted(main, UINews.class).getStringExtra("news_id"));

		main.findViewById(R.id.btn_wenda).performClick();
		ListViewWithFooter answers = main.findViewById(R.id.main_answer_lv);
		waitFor("answers", () -> items(answers) == 5);
		// An answer tap passes the question's id, title, author and date, which UIAnswerDetails
		// displays.
		answers.performItemClick(answers.getChildAt(0), 0, 0);
		Intent a = nextStarted(main, UIAnswerDetails.class);
		assertEquals("501", a.getStringExtra("answer_id"));
		assertEquals("理科生可以报考哪些专业", a.getStringExtra("answer_title"));
		assertEquals("考生1", a.getStringExtra("answer_author"));
		assertEquals("2026-06-18", a.getStringExtra("answer_date"));
	}

	@Test
	public void headerButtonsAndGalleryArrows() {
		open();
		Object[][] buttons = { { R.id.main_msg_btn, UIMessage.class }, { R.id.main_set_btn, UISet.class },
				{ R.id.main_more_btn, UIMore.class }, { R.id.main_search_btn, UISearch.class } };
		for (Object[] b : buttons) {
			// Each header button must start its own screen; they are checked in turn.
			main.findViewById((Integer) b[0]).performClick();
			nextStarted(main, (Class<?>) b[1]);
		}
		main.findViewById(R.id.main_rightimage).performClick();
		// The right arrow moves the gallery to the next item and the left arrow moves it back.
		assertEquals(1, gallery.getSelectedItemPosition());
		main.findViewById(R.id.main_leftimage).performClick();
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void standInDownShowsTheToastsWithoutACrash() {
		// The backend is stopped before the screen starts, so every first request fails. The
		// screen must show both toasts and stay open.
		backend.stop();
		main = start(UIMain.class, null);
		waitFor("both replies", () -> ShadowToast.showedToast("数据加载完毕.")
				&& ShadowToast.showedToast("连接超时，请重新连接."));
		assertTrue(!main.isFinishing());
	}
}

/*
 * Robolectric tests for UISet: the profile summary, and clearing the HTTP cache, history and
 * favourites. They also cover the update check and its download, logout, and the double back press
 * on UILogin that finishes the other screens. text reads a view's text. click presses a view and
 * checks the latest toast at once, so it suits only actions whose toast is shown during the click.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.db.DBHelper;
import com.drasanix.db.SHHelper;
import com.drasanix.view.ListViewWithFooter;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	private static String text(UISet set, int id) {
		return ((TextView) set.findViewById(id)).getText().toString();
	}

	private static void click(UISet set, int id, String toast) {
		set.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheProfileOrTheHintAndOpensTheEditor() {
		// With no account stored, the title shows a hint instead of a name.
		UISet empty = start(UISet.class, null);
		assertEquals("还未设置资料，去设置吧！", text(empty, R.id.settings_title));

		loggedIn(true);
		UISet set = start(UISet.class, null);
		assertEquals("张明", text(set, R.id.settings_title));
		assertEquals("理科", text(set, R.id.settings_content));
		assertEquals("北京 海淀", text(set, R.id.settings_position));
		set.findViewById(R.id.settings_modify).performClick();
		nextStarted(set, UIUserData.class);
	}

	@Test
	public void clearingCacheHistoryAndFavourites() {
		loggedIn(true);
		UIMain main = start(UIMain.class, null);
		ListViewWithFooter news = main.findViewById(R.id.main_news_lv);
		// The wait includes the first row's thumbnail, so at least one image has been fetched
		// before the cache directory is inspected.
		waitFor("thumbnail", () -> MainTest.items(news) == 5 && ((ImageView) news.getChildAt(0)
				.findViewById(R.id.news_item_thumb)).getDrawable() instanceof BitmapDrawable);
		// getCacheDir() + "http" joins the strings with no separator, so for a cache dir ending in
		// /cache the directory is /cachehttp beside it, not cache/http.
		File cache = new File(main.getCacheDir() + "http");
		assertTrue(cache.list().length > 0);

		UISet set = start(UISet.class, null);
		click(set, R.id.setting_cache, "缓存清除成功.");
		assertEquals(0, cache.list().length);

		// With empty tables the history and store buttons give their nothing-stored toasts, and
		// once a row exists they give success toasts.
		click(set, R.id.setting_record, "还没有浏览记录.");
		click(set, R.id.setting_store, "还未添加收藏.");
		DBHelper db = new DBHelper(set);
		// A bean with only an id and empty content is enough for both inserts.
		NewsDetailsBean bean = new NewsDetailsBean();
		bean.setId("101");
		bean.setContent("");
		db.insertHistory(bean);
		db.insertStore(bean);
		click(set, R.id.setting_record, "历史记录清除成功.");
		click(set, R.id.setting_store, "收藏清除成功.");
		// getStoreList gives null, not an empty list, once favourites are cleared.
		assertEquals(null, db.getStoreList("1"));
	}

	@Test
	public void updateCheck() throws Exception {
		UISet set = start(UISet.class, null);
		set.findViewById(R.id.setting_update).performClick();
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int toasts = ShadowToast.shownToastCount();
		// In this dialog the negative button is the one that starts the download, and the percent
		// view hides when it ends.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("download done", () -> set.findViewById(R.id.percent_tv).getVisibility() == View.GONE);
		// the downloaded file is checked, and refused, once
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("更新文件校验失败.", ShadowToast.getTextOfLatestToast());
		// The progress text stays at 100% after the view is hidden.
		assertEquals("100%", text(set, R.id.percent_tv));

		// Raising the installed versionName to 1.1 makes the same check answer that the app is
		// current.
		shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName()).versionName = "1.1";
		set.findViewById(R.id.setting_update).performClick();
		waitForToast("已是最新版本.");
	}

	@Test
	public void logoutClearsTheAccount() {
		SHHelper sh = loggedIn(true);
		UISet set = start(UISet.class, null);
		set.findViewById(R.id.settings_logout).performClick();
		nextStarted(set, UILogin.class);
		// Logout leaves the username and uid as empty strings, not null.
		assertEquals("", sh.getUsername());
		assertEquals("", sh.getUid());
	}

	@Test
	public void backTwiceOnLoginClosesTheOtherScreens() {
		UILogin login = start(UILogin.class, null);
		// The first back press only toasts, and the second finishes the login screen.
		login.onBackPressed();
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		login.onBackPressed();
		assertTrue(login.isFinishing());
		// Screens started after the double back press finish at once, and the exit preference
		// checked below is true.
		assertTrue(start(UIMain.class, null).isFinishing());
		assertTrue(start(UISet.class, null).isFinishing());
		assertTrue(start(UIAboutUs.class, null).isFinishing());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("exit", 0).getBoolean("exit", false));
	}
}

/*
 * Robolectric tests for the more screen and the screens it leads to. Each list row opens its
 * screen, and the back controls finish their screens. Feedback is checked before it reaches
 * AppTest's backend. Sharing uses an intent to the WeChat package or a sina token kept in
 * SHHelper, and a WeChat refresh broadcast makes the app broadcast a register action. Each test
 * starts its activities through AppTest's start and reads the results from Robolectric shadows and
 * the backend's recorded feedback.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.db.SHHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoreShareTest extends AppTest {

	@Test
	public void moreEntriesOpenTheirScreensWhichCloseWithBack() {
		UIMore more = start(UIMore.class, null);
		ListView lv = more.findViewById(R.id.more_listView);
		Class<?>[] screens = { UIHistory.class, UIStore.class, UIService.class, UIFeedBack.class, UIAboutUs.class,
				UIConnectUs.class, UIShare.class };
		// Seven rows are expected, one per entry of screens, so the array must list the targets in
		// row order.
		assertEquals(7, lv.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Row i is tapped and the next started screen is then checked against screens[i].
			lv.performItemClick(lv.getChildAt(i), i, i);
			nextStarted(more, screens[i]);
		}
		// Each pair is a screen class and the id of the control that must close it; for UIMore
		// that control is more_imageButton.
		Object[][] backs = { { UIAboutUs.class, R.id.aboutus_back }, { UIConnectUs.class, R.id.telus_back },
				{ UIService.class, R.id.shengxue_back }, { UIMore.class, R.id.more_imageButton } };
		for (Object[] b : backs) {
			// asSubclass turns the Class<?> held in the Object array back into an Activity class
			// so that it can be passed to start, and throws ClassCastException for an entry that
			// is not an Activity.
			Activity a = start(((Class<?>) b[0]).asSubclass(Activity.class), null);
			a.findViewById((Integer) b[1]).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void feedbackIsCheckedThenKept() {
		// The feedback is sent under the logged-in account, and the author check at the end
		// depends on this login.
		loggedIn(true);
		UIFeedBack feedback = start(UIFeedBack.class, null);
		EditText text = feedback.findViewById(R.id.text_feedback);
		feedback.findViewById(R.id.feedback_button).performClick();
		assertEquals("请填写您宝贵的意见", ShadowToast.getTextOfLatestToast());
		// 201 characters is one more than 200, so this click reaches the length check rather than
		// the empty-text check.
		text.setText("意".repeat(201));
		feedback.findViewById(R.id.feedback_button).performClick();
		assertEquals("意见字数不能超过200字.", ShadowToast.getTextOfLatestToast());
		text.setText("希望增加院校对比");
		// The count is taken before the valid click so that the assertion below can prove that
		// exactly one toast, the thanks, followed it.
		int toasts = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.feedback_button).performClick();
		waitForToast("感谢您的反馈.");
		assertEquals("only the thanks", toasts + 1, ShadowToast.shownToastCount());
		// Index 0 is the first feedback the backend recorded, which in this test is the only one
		// sent.
		assertEquals("希望增加院校对比", backend.feedback().get(0).get("content").getAsString());
		assertEquals("张明", backend.feedback().get(0).get("author").getAsString());
	}

	@Test
	public void shareToWeChatAndWeibo() {
		UIShare share = start(UIShare.class, null);
		share.findViewById(R.id.weixin_share).performClick();
		// The WeChat button starts an activity aimed at WeChat's package, with the share text as
		// an extra; only its prefix is fixed.
		Intent wechat = shadowOf(share).getNextStartedActivity();
		assertEquals(WXAPIFactory.WECHAT_PACKAGE, wechat.getPackage());
		assertTrue(wechat.getStringExtra("text").startsWith("#高考分享"));

		// This SHHelper reads the same stored token that the share screen writes.
		SHHelper sh = new SHHelper(share);
		share.findViewById(R.id.sina_share).performClick();
		waitForToast("分享成功.");
		// A first sina share must leave a non-empty token whose stored time is still in the
		// future.
		assertTrue("authorized and stored", sh.getSinaToken().length() > 0 && sh.getSinaTime() > System.currentTimeMillis());

		String token = sh.getSinaToken();
		// Clearing Robolectric's toast record removes the first share's success toast before the
		// second share.
		ShadowToast.reset();
		share.findViewById(R.id.sina_share).performClick();
		waitForToast("分享成功.");
		// An unchanged token shows that the second share reused the stored one.
		assertEquals("the stored token is used", token, sh.getSinaToken());
	}

	@Test
	public void appRegisterRegistersWithWeChat() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package confines the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
		// Idling the main looper delivers the broadcast and runs anything the receiver posts.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The register intent is taken as the last broadcast, because the refresh broadcast sent
		// above is recorded before it.
		Intent register = sent.get(sent.size() - 1);
		assertEquals(WXAPIFactory.ACTION_REGISTER, register.getAction());
		assertEquals("WX_APP_ID_PLACEHOLDER", register.getStringExtra("appid"));
	}
}

/*
 * Tests the question-detail screen. It shows the question fields from the intent, loads the
 * content page into the WebView, and lists replies with a one-shot more button. It posts replies
 * after checks on the text and the profile, including after the first reply load has failed.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.adapter.AnswerDetailsAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AnswerDetailsTest extends AppTest {

	private UIAnswerDetails details;
	private ListView lv;

	private void open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UIAnswerDetails.class)
				.putExtra("answer_id", "501").putExtra("answer_title", "理科生可以报考哪些专业")
				.putExtra("answer_date", "2026-06-18").putExtra("answer_author", "考生1");
		details = start(UIAnswerDetails.class, i);
		lv = details.findViewById(R.id.answer_details_lv);
		// The first page holds 5 replies, and open waits for them, so each test starts from a
		// loaded list.
		waitFor("replies", () -> replies() == 5);
	}

	private int replies() {
		// Counts only reply rows, leaving out header and footer rows. It is 0 until an adapter is
		// set.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private void answer(String text) {
		((EditText) details.findViewById(R.id.answer_details_edt)).setText(text);
		details.findViewById(R.id.answer_details_btn).performClick();
	}

	@Test
	public void showsTheQuestionItsContentAndRepliesWithMore() {
		open();
		assertEquals("理科生可以报考哪些专业", ((TextView) details.findViewById(R.id.answer_details_title1)).getText());
		assertEquals("2026-06-18", ((TextView) details.findViewById(R.id.answer_details_date)).getText());
		assertEquals("考生1", ((TextView) details.findViewById(R.id.answer_details_author)).getText());
		WebView web = details.findViewById(R.id.answer_details_title2);
		waitFor("content", () -> "http://static.news.example/content/501.html".equals(shadowOf(web).getLastLoadedUrl()));

		View more = details.findViewById(R.id.answer_details_more_btn);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// One more reply arrives and the button hides, so the second page is the last one.
		waitFor("page 2", () -> replies() == 6);
		assertEquals(View.GONE, more.getVisibility());

		details.findViewById(R.id.answer_details_imageButton).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void postingAReply() throws Exception {
		loggedIn(false);
		open();
		// The first two checks are on the text, and the third is on the stored profile, which
		// loggedIn(false) marks as incomplete.
		answer("");
		waitForToast("评论内容不能为空");
		answer("长".repeat(201));
		waitForToast("评论内容长度最多200字.");
		answer("先选专业再选学校");
		waitForToast("资料不完善不能发表评论.");

		loggedIn(true);
		answer("先选专业再选学校");
		waitForToast("回答成功.");
		// After success the list holds 6 replies, with the new one last at index 5.
		assertEquals(6, replies());
		AnswerDetailsAdapter adapter = (AnswerDetailsAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals("先选专业再选学校", adapter.getList().get(5).getContent());

		// loggedIn rewrites every stored field. Changing only the uid afterwards makes the backend
		// refuse the post.
		loggedIn(true).setUid("99");
		answer("再答一次");
		waitForToast("回答失败.");

		// replies that failed to load: a posted reply is still listed
		backend.stop();
		loggedIn(true);
		details = start(UIAnswerDetails.class, details.getIntent());
		lv = details.findViewById(R.id.answer_details_lv);
		// The screen restarts with the backend down. Once its loading dialog closes, startBackend
		// brings a new backend up on a new port before posting.
		waitFor("load ended", () -> !ShadowDialog.getLatestDialog().isShowing());
		startBackend();
		answer("先选专业再选学校");
		waitForToast("回答成功.");
		// The list stayed empty after the failed load, so it now holds just the posted reply.
		assertEquals(1, replies());
	}
}

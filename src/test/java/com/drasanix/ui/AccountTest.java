/*
 * Drives the login, registration and profile screens against the test backend and checks toasts,
 * started activities and what SHHelper stores. Registration validates its fields in a fixed order.
 * A new account goes to the profile screen, where saving logs in. A profile save is confirmed by
 * logging in on the backend again.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belsato.R;
import com.drasanix.AppTest;
import com.drasanix.db.SHHelper;
import com.drasanix.net.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Starts a fresh login screen on each call, so an earlier screen in the same test stays open.
	 */
	private static UILogin loginWith(String name, String pwd) {
		UILogin login = start(UILogin.class, null);
		type(login, R.id.login_edt_mail, name);
		type(login, R.id.login_edt_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void loginStoresTheUserAndOpensMain() {
		UILogin login = loginWith("student@example.com", "123456");
		nextStarted(login, UIMain.class);
		SHHelper sh = new SHHelper(login);
		assertEquals("1", sh.getUid());
		assertEquals("张明", sh.getRealname());
		assertEquals("理科", sh.getTag());
		assertEquals("123456", sh.getPasswd());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() {
		loginWith("student@example.com", "wrong1");
		waitForToast("用户名或者密码不正确.");
		loginWith("student@example.com", "");
		// The toast is read right after the click, without waiting, so the empty-field check must
		// come before any network round trip.
		assertEquals("用户名或密码不能为空..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedCredentialsLogInByThemselves() {
		SHHelper sh = new SHHelper(RuntimeEnvironment.getApplication());
		sh.setUsername("student@example.com");
		sh.setPasswd("123456");
		// Only the name and password are stored here. The login screen moves on to the main screen
		// by itself.
		nextStarted(start(UILogin.class, null), UIMain.class);
	}

	@Test
	public void registerChecksEachFieldInOrder() {
		UISignIn sign = start(UISignIn.class, null);
		// Each row fills every field before the one under test with a valid value and breaks that
		// one field, so the expected toast fixes the order of the checks. One screen is reused for
		// all rows.
		String[][] cases = {
				{ "", "", "", "", "邮箱不能为空." },
				{ "a@b.com", "", "", "", "手机号不能为空." },
				{ "a@b.com", "13900000000", "", "", "密码不能为空." },
				{ "a@b.com", "13900000000", "12345", "", "密码长度最少为6位." },
				{ "a@b.com", "13900000000", "123456", "", "确认密码不能为空." },
				{ "not-a-mail", "13900000000", "123456", "123456", "邮箱不符合规范." },
				{ "a@b.com", "1390000", "123456", "123456", "手机号不符合规范." },
				{ "a@b.com", "13900000000", "123456", "654321", "两次密码输入不一致." } };
		for (String[] c : cases) {
			type(sign, R.id.sign_edt_mail, c[0]);
			type(sign, R.id.sign_edt_phonenum, c[1]);
			type(sign, R.id.sign_edt_pwd, c[2]);
			type(sign, R.id.sign_edt_sure_pwd, c[3]);
			sign.findViewById(R.id.sign_btn_sign).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
	}

	private static UISignIn register(String mail) {
		UISignIn sign = start(UISignIn.class, null);
		type(sign, R.id.sign_edt_mail, mail);
		type(sign, R.id.sign_edt_phonenum, "13900000000");
		// The password includes '&', which is also the separator between query parameters.
		type(sign, R.id.sign_edt_pwd, "secret&1");
		type(sign, R.id.sign_edt_sure_pwd, "secret&1");
		sign.findViewById(R.id.sign_btn_sign).performClick();
		return sign;
	}

	@Test
	public void registerThenFirstProfileLogsIn() {
		register("student@example.com");
		// A name that is already registered is refused with a toast.
		waitForToast("用户名已经存在.");

		Intent next = nextStarted(register("new@example.com"), UIUserData.class);
		// The profile screen is opened as a first visit. Starting it with that same intent
		// completes sign-up by logging in, and the new account gets uid "2", one after the
		// existing "1".
		assertTrue(next.getBooleanExtra("first_time", false));
		start(UIUserData.class, next);
		SHHelper sh = new SHHelper(RuntimeEnvironment.getApplication());
		waitFor("first log-in", sh::isDone);
		assertEquals("new@example.com", sh.getUsername());
		assertEquals("2", sh.getUid());
	}

	@Test
	public void profileUpdateIsSentWithItsCodeAndStored() {
		SHHelper sh = loggedIn(true);
		UIUserData data = start(UIUserData.class, null);
		type(data, R.id.set_edt_realname, "李华");
		type(data, R.id.set_edt_tags, "文科");
		// Tapping image_girl changes the stored sex to "1", as the asserts below show.
		data.findViewById(R.id.image_girl).performClick();
		data.findViewById(R.id.set_btn_done).performClick();
		waitForToast("修改成功..");
		assertEquals("李华", sh.getRealname());
		assertEquals("文科", sh.getTag());
		assertEquals("1", sh.getSex());
		// the stand-in checked the code and took it: its log-in now answers with the new fields
		String reply = HttpUtils.urlToString("http://api.example/interface.php/index/loading?username=student@example.com&password=123456");
		assertTrue(reply, reply.contains("\"name\":\"李华\"") && reply.contains("\"sex\":\"1\""));

		// With a uid the backend does not know, the same save must show the failure toast.
		sh.setUid("99");
		data.findViewById(R.id.set_btn_done).performClick();
		waitForToast("修改失败.");
	}
}

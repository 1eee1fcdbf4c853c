/*
 * Checks that the package's launch intent resolves to UILogin, and that starting it from that
 * intent shows both edit fields and a visible login button.
 */
package com.drasanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.belsato.R;
import com.drasanix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	@Test
	public void launcherActivityShowsTheLoginScreen() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Asks the package manager for the launcher entry, so the manifest, not the test, decides
		// which screen opens first.
		Intent launch = pm.getLaunchIntentForPackage("com.belsato");
		assertNotNull(launch);
		assertEquals(UILogin.class.getName(), launch.getComponent().getClassName());
		UILogin login = start(UILogin.class, launch);
		assertTrue(login.findViewById(R.id.login_edt_mail) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_edt_pwd) instanceof EditText);
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
	}
}

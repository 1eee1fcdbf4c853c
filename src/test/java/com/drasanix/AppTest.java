package com.drasanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.drasanix.db.SHHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Base of the tests: the backend stand-in on a free loopback port, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the server take any free port, read back through port().
		backend = new BackendServer(0);
		// Plain HTTP requests then go through the local server whatever host the URL names,
		// without any DNS lookup.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Give up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// The main looper is paused in these tests. Posted callbacks run only when it is
			// idled, so each poll drains them before checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A short sleep lets background threads make progress.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type,
				intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent);
		// setup() drives the activity through create, start and resume, so its views exist on
		// return.
		return controller.setup().get();
	}

	/** Waits for the next activity the given one starts, checked to be of the given type. */
	protected static Intent nextStarted(Activity from, Class<?> type) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call sees the following
		// start.
		waitFor(type.getSimpleName() + " started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Stores the stand-in's registered user as logged in, as UILogin does. */
	protected static SHHelper loggedIn(boolean profileDone) {
		// These values persist in the application's preferences, where the screens under test read
		// them.
		SHHelper sh = new SHHelper(RuntimeEnvironment.getApplication());
		sh.setUsername("student@example.com");
		sh.setPasswd("123456");
		sh.setUid("1");
		sh.setRealname("张明");
		sh.setTag("理科");
		sh.setAddress("北京 海淀");
		sh.setAge("18");
		sh.setSex("0");
		sh.setDone(profileDone);
		return sh;
	}
}

/*
 * The start command (README): starts the backend stand-in, launches the manifest's launcher
 * activity under Robolectric, logs in as the stand-in's user and saves screenshots of the login
 * screen and of the main screen it opens to target/screenshots/.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belsato.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer backend = new BackendServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch).setup().get();
			((EditText) login.findViewById(R.id.login_edt_mail)).setText("student@example.com");
			((EditText) login.findViewById(R.id.login_edt_pwd)).setText("123456");
			screenshot(login, "login");
			login.findViewById(R.id.btn_login).performClick();
			Intent main = null;
			for (int i = 0; i < 1000 && main == null; i++) {
				idle();
				main = shadowOf(login).getNextStartedActivity();
			}
			if (main == null) {
				throw new AssertionError("the login did not open the main screen");
			}
			Activity mainUi = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
					.asSubclass(Activity.class), main).setup().get();
			for (int i = 0; i < 300; i++) {
				idle();
			}
			screenshot(mainUi, "main");
		} finally {
			backend.stop();
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}

	private static void screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}

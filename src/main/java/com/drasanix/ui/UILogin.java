/*
 * Login screen that signs a user in against a remote interface and then opens UIMain. onCreate
 * clears a stored "exit" flag and starts push. When the network is up and a saved name and
 * password exist, it runs LoginTask at once; the login button runs the same task with the typed
 * fields. Both paths share the name and pwd fields, which LoginTask reads in the background and
 * writes into SHHelper on success. Two back presses store exit=true and close the screen.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ant.liao.GifView;
import com.drasanix.bean.UserBean;
import com.drasanix.db.SHHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.net.NetWorkIsOk;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @des:登录界面
 */
public class UILogin extends Activity implements View.OnClickListener {

	private Button login, sign;

	private GifView gifView;
	/**
	 * Checked by both login paths; a true value makes the button show a "logging in" notice
	 * instead of starting another request.
	 */
	private boolean isLogin = false;
	private EditText edt_name, edt_pwd; // 用户名和密码编辑框

	private String name = "", pwd = ""; // 用户名和密码

	private SHHelper shHelper = null;
	private JSONParseHelper jsonHelper;
	SharedPreferences sh;

	@Override
	protected void onResume() {
		// Resetting here means both presses must fall within one visible stay; leaving and
		// returning starts again from the warning toast.
		backPressCount = 0;
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The first press (count 0) only shows a "press again to exit" toast and sets the count to
		// 1. Any later press before onResume writes exit=true with a synchronous commit and then
		// finishes.
		if (backPressCount == 0) {
			Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_LONG).show();
			backPressCount++;
		} else if (backPressCount > 0) {
			sh.edit().putBoolean("exit", true).commit();
			finish();
		}
	}

	int backPressCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		sh = getSharedPreferences("exit", MODE_PRIVATE);
		// Written on every creation so that a true value left by an earlier double back press does
		// not carry over into this session.
		sh.edit().putBoolean("exit", false).commit();

		JPushInterface.init(getApplicationContext());

		jsonHelper = new JSONParseHelper();
		shHelper = new SHHelper(UILogin.this);
		initBtn();
		gifView = (GifView) findViewById(R.id.login_loading_gif);
		gifView.setGifImage(R.raw.refresh); // 设置Gif图片源
		gifView.showAnimation(); // 开始播放gif动画
		gifView.setVisibility(View.GONE);
		// Auto-login needs a network and a non-empty stored name and password; otherwise the user
		// must press the login button.
		if (NetWorkIsOk.NetIsOk(UILogin.this)) {
			// 读取登录信息
			name = shHelper.getUsername();
			pwd = shHelper.getPasswd();
			// 无检测用户名和密码的正确性
			if (!isLogin && !name.equals("") && !pwd.equals("")) {
				gifView.setVisibility(View.VISIBLE);
				LoginTask lTask = new LoginTask();
				lTask.execute("");
			}

		} else {
			Toast.makeText(UILogin.this, "请检查网络连接.", Toast.LENGTH_LONG).show();
		}

	}

	public void initBtn() {

		login = (Button) findViewById(R.id.btn_login);

		sign = (Button) findViewById(R.id.btn_signin);

		edt_name = (EditText) findViewById(R.id.login_edt_mail);

		edt_pwd = (EditText) findViewById(R.id.login_edt_pwd);

		login.setOnClickListener(this);

		sign.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login:
			if (!NetWorkIsOk.NetIsOk(this)) {
				Toast.makeText(UILogin.this, "请检查网络连接.", Toast.LENGTH_LONG).show();

			} else if (!isLogin) {

				name = edt_name.getText().toString().trim();
				pwd = edt_pwd.getText().toString().trim();
				// Both fields are trimmed first, so input of only spaces counts as empty and gets
				// the warning toast.
				if (!name.equals("") && !pwd.equals("")) {
					gifView.setVisibility(View.VISIBLE);
					gifView.showAnimation();
					LoginTask lTask = new LoginTask();
					lTask.execute("");
				} else {
					Toast.makeText(getApplicationContext(), "用户名或密码不能为空..", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "正在登陆.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_signin:
			Intent i = new Intent(UILogin.this, UISignIn.class);
			// 新定义的Intent对象
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		}

	}

	private class LoginTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String url;
			try {
				// Both values are URL-encoded as UTF-8 so characters such as & or spaces cannot
				// break the query string. If encoding fails, the task returns false and the user
				// sees the wrong-credentials toast.
				url = "http://api.example/interface.php/index/loading?username="
						+ URLEncoder.encode(name, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return false;
			}

			String jsonData = HttpUtils.urlToString(url);
			Boolean b;
			// An empty response counts as a failed login; any other response goes to the parser,
			// whose result decides success.
			if (jsonData != null && jsonData.equals("")) {
				b = false;

			} else {
				jsonHelper.setJsonData(jsonData);
				b = jsonHelper.parseLogin();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			gifView.setVisibility(View.GONE);
			if (result) {

				// The profile is stored only when no username is saved yet. An account already on
				// the device therefore keeps its stored data, even if different credentials were
				// typed.
				if (shHelper.getUsername().equals("")) {
					shHelper.setPasswd(pwd);
					shHelper.setUsername(name);
					UserBean uBean = jsonHelper.getuBean();
					shHelper.setAddress(uBean.getAddress());
					shHelper.setAge(uBean.getAge());
					shHelper.setUid(uBean.getUid());
					Log.e("tag", shHelper.getUid() + "--uid");

					Log.e("tag", uBean.getUid() + "--uid");

					shHelper.setRealname(uBean.getName());
					shHelper.setSex(uBean.getSex());
					shHelper.setTag(uBean.getTags());
				}

				Intent i = new Intent(UILogin.this, UIMain.class);
				// CLEAR_TOP removes any activities above an existing UIMain instance, and finish()
				// takes the login screen off the back stack.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();

			} else {
				Toast.makeText(getApplicationContext(), "用户名或者密码不正确.", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

}

/*
 * Lets the user edit their profile (real name, age, province, city, tags, sex), with the fields
 * filled from SHHelper, and sends the edits to the server through MyDataTask. The edited values
 * are written back to SHHelper only after the server replies with msg "0". When started with the
 * first_time extra, it also runs LoginTask on the name and pwd it was passed, which fills SHHelper
 * from the login reply if no username is stored yet. In that case a successful save opens UIMain.
 * The two tasks run independently, so a save uses whatever uid SHHelper holds when it runs.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasanix.bean.UserBean;
import com.drasanix.db.SHHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.util.DateUtils;
import com.drasanix.util.MD5Utils;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UIUserData extends Activity implements View.OnClickListener {

	private EditText edt_realname, edt_age, edt_shengfen, edt_city, edt_tags;
	private Button btn_cancle, btn_done;
	private ImageView boy, girl;
	private SHHelper sh;
	/**
	 * Server code for sex: "0" selects the boy image and "1" the girl image. initView and the
	 * image clicks keep it in step with the checkbox images.
	 */
	private String sex = "0";

	private boolean isFirstTime = false;// 第一次登录的时候注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdata);
		jsonHelper = new JSONParseHelper();
		isFirstTime = getIntent().getBooleanExtra("first_time", false);
		if (isFirstTime) {
			// pwd and name must be set before LoginTask starts, because its doInBackground reads
			// them from these fields.
			pwd = getIntent().getStringExtra("pwd");
			name = getIntent().getStringExtra("name");
			LoginTask lTask = new LoginTask();
			lTask.execute("");
		}
		// sh is created after LoginTask starts but before initView. LoginTask touches sh only in
		// onPostExecute, which runs on the main thread after onCreate returns.
		sh = new SHHelper(this);
		initView();

	}

	private void initView() {

		edt_realname = (EditText) findViewById(R.id.set_edt_realname);
		edt_age = (EditText) findViewById(R.id.set_edt_age);
		edt_shengfen = (EditText) findViewById(R.id.set_edt_shengfen);
		edt_city = (EditText) findViewById(R.id.set_edt_city);
		edt_tags = (EditText) findViewById(R.id.set_edt_tags);
		edt_realname.setText(sh.getRealname());
		edt_age.setText(sh.getAge());
		edt_city.setText(sh.getCity());
		edt_tags.setText(sh.getTag());
		// The province field shows the stored address; city is stored and shown separately.
		edt_shengfen.setText(sh.getAddress());

		btn_cancle = (Button) findViewById(R.id.set_btn_cancle);
		btn_done = (Button) findViewById(R.id.set_btn_done);
		btn_cancle.setOnClickListener(this);
		btn_done.setOnClickListener(this);

		boy = (ImageView) findViewById(R.id.image_boy);
		girl = (ImageView) findViewById(R.id.image_girl);
		// Any stored sex other than "0" is shown as the girl option and sets sex to "1".
		if (sh.getSex().equals("0")) {
			boy.setImageResource(R.drawable.userdata_checkbox_img);
			girl.setImageResource(R.drawable.userdata_checkboxempty_img);
			sex = "0";
		} else {
			boy.setImageResource(R.drawable.userdata_checkboxempty_img);
			girl.setImageResource(R.drawable.userdata_checkbox_img);
			sex = "1";
		}
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_btn_cancle:
			// On first login, cancel opens UIMain with CLEAR_TOP instead of finishing, so skipping
			// the profile still reaches the main screen.
			if (isFirstTime) {
				Intent i = new Intent(this, UIMain.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				finish();
			}
			break;
		case R.id.set_btn_done:
			// A new task is made for each click, because an AsyncTask instance can run only once.
			MyDataTask task = new MyDataTask();
			task.execute("");
			break;
		case R.id.image_boy:
			boy.setImageResource(R.drawable.userdata_checkbox_img);
			girl.setImageResource(R.drawable.userdata_checkboxempty_img);
			sex = "0";
			break;
		case R.id.image_girl:
			boy.setImageResource(R.drawable.userdata_checkboxempty_img);
			girl.setImageResource(R.drawable.userdata_checkbox_img);
			sex = "1";
			break;
		default:
			break;
		}
	}

	/**
	 * 保存注册用户信息,任务
	 */
	private class MyDataTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isUpdate = false;
			// uid and name are read when the task runs; they feed both the uid parameter and the
			// code signature.
			String uid = sh.getUid();
			String name = sh.getUsername();
			try {
				// Free-text fields are URL-encoded as UTF-8, while age and sex are appended as
				// typed. Province and city are joined by one space, so "A" and "B" give address "A
				// B".
				String temp_url = "http://mobile.example/interface.php/index/update?uid="
						+ uid
						+ "&name="
						+ URLEncoder.encode(edt_realname.getText().toString()
								.trim(), "utf-8")
						+ "&sex="
						+ sex
						+ "&age="
						+ edt_age.getText().toString().trim()
						+ "&address="
						+ URLEncoder.encode(edt_shengfen.getText().toString()
								.trim()
								+ " "
								+ edt_city.getText().toString().trim(), "UTF-8")
						+ "&tags="
						+ URLEncoder.encode(edt_tags.getText().toString()
								.trim(), "UTF-8") + "&code=";
				// code is the MD5Str of DateUtils.getDate(), uid and username, concatenated in
				// that order.
				String md5Url = MD5Utils.MD5Str(DateUtils.getDate() + uid
						+ name);
				String url = temp_url + md5Url;
				Log.e("tag", temp_url);
				String res = HttpUtils.urlToString(url);
				JSONObject reply = new JSONObject(res);
				JSONObject replyResult = reply.getJSONObject("result");
				// Success means result.msg equals "0". A JSON or encoding exception returns false.
				isUpdate = replyResult.getString("msg").equals("0");
			} catch (JSONException e) {
				e.printStackTrace();
				isUpdate = false;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				isUpdate = false;
			}
			return isUpdate;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Toast.makeText(UIUserData.this, "修改成功..", Toast.LENGTH_LONG)
						.show();

				// Only the province text is stored as address, without the city, and only city is
				// trimmed before storing.
				sh.setAddress(edt_shengfen.getText().toString());
				sh.setAge(edt_age.getText().toString());
				sh.setRealname(edt_realname.getText().toString());
				sh.setTag(edt_tags.getText().toString());
				sh.setCity(edt_city.getText().toString().trim());
				sh.setSex(sex);
				if (isFirstTime) {
					// 进入主界面
					Intent i = new Intent(UIUserData.this, UIMain.class);
					// UIMain is opened with NEW_TASK, and this activity is not finished here.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			} else {
				Toast.makeText(UIUserData.this, "修改失败.", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * jsonHelper parses the login reply and then supplies the UserBean that LoginTask reads in
	 * onPostExecute.
	 */
	JSONParseHelper jsonHelper;
	String name, pwd;

	private class LoginTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			Boolean isSuccess = false;
			final String user_url = "http://mobile.example/interface.php/index/loading?username="
					+ UISignIn.encode(name) + "&password=" + UISignIn.encode(pwd);
			String jsonData = HttpUtils.urlToString(user_url);
			// An empty reply returns false without parsing; any other value is passed to
			// parseLogin.
			if (jsonData != null && jsonData.equals("")) {
				isSuccess = false;
				return isSuccess;
			} else {
				jsonHelper.setJsonData(jsonData);
				isSuccess = jsonHelper.parseLogin();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Profile data from the login reply is stored only when no username is saved yet,
				// so an existing stored account is kept.
				if (sh.getUsername().equals("")) {
					sh.setPasswd(pwd);
					sh.setUsername(name);
					UserBean uBean = jsonHelper.getuBean();
					sh.setAddress(uBean.getAddress());
					sh.setAge(uBean.getAge());
					sh.setUid(uBean.getUid());
					sh.setRealname(uBean.getName());
					sh.setSex(uBean.getSex());
					sh.setTag(uBean.getTags());
					sh.setDone(true);
				}
			} else {
				// A failed login only shows a toast, and the activity stays open.
				Toast.makeText(getApplicationContext(), "账号或者密码错误..",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

}

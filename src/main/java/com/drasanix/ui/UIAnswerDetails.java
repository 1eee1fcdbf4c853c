/*
 * Shows one information item with its paged comments and lets the user post a comment. When the
 * network is up, onCreate starts two background tasks: AnswerTask fetches a comment page, and on
 * the first page also reads the total page count, while ContentTask loads the item's page URL into
 * the header WebView. currentPageNum and totalPageNum are shared by AnswerTask and the more button
 * and drive paging. A successful post is added to the list locally.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasanix.adapter.AnswerDetailsAdapter;
import com.drasanix.bean.AnswerDetailsBean;
import com.drasanix.bean.AnswerDetailsList;
import com.drasanix.bean.ZiXunDetailsBean;
import com.drasanix.db.SHHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.net.NetWorkIsOk;
import com.drasanix.util.DateUtils;
import com.drasanix.util.DialogHelper;
import com.drasanix.util.MD5Utils;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复列表详细界面
 * 
 */
public class UIAnswerDetails extends Activity implements View.OnClickListener {
	private ListView lv;
	private ImageButton btn_back;
	private View headerView,footerView;
	private TextView title1,author,date,tagtv,answers;
	private WebView webview;
	
	//底部View
	private EditText edt_answer;
	private Button btn_answer,more_btn;
	
	//数据源相关
	AnswerDetailsAdapter detailsAdapter;
	/**
	 * Holds only tasks started by the more button; the first-page task from onCreate is a separate
	 * local, so this check does not see it.
	 */
	AnswerTask aTask;
	String answer_id,answer_str;
	/**
	 * Only onCreate reads this and nothing changes it, so the first request always asks for page
	 * 1.
	 */
	int pageNum = 1;
	
	//对话框
	private DialogHelper dialog;

	
	//填充View的
	LayoutInflater inflater;
	//回复相关
	SHHelper sh;
	
	JSONParseHelper jsonParseHelper;
	
	//判断分页加载
	private int totalPageNum = 1,currentPageNum = 1;
	//基本URL
	private String base_url = "http://mobile.sample-portal.example/interface.php/index/getcomment?informationid=";
	
	/**
	 * Trimmed text of the last submitted comment, read again after a successful post to build the
	 * entry added to the list.
	 */
	private String user_answer = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answerdetails);
		//填充View的Layout
		inflater = LayoutInflater.from(UIAnswerDetails.this);
		dialog = new DialogHelper(this);
		dialog.setMsg(" 正在加载评论..");
		initViews();
		sh = new SHHelper(this);
		jsonParseHelper = new JSONParseHelper();
		answer_id = getIntent().getStringExtra("answer_id");
		answer_str = getIntent().getStringExtra("answer_title");
		title1.setText(answer_str);
		date.setText(getIntent().getStringExtra("answer_date"));
		author.setText(getIntent().getStringExtra("answer_author"));
		//网络是否正常
		if (NetWorkIsOk.NetIsOk(this)) {
			// The loading dialog appears only when the network check passes, and only the
			// first-page AnswerTask result dismisses it.
			dialog.show();
			//获取新的
			AnswerTask task = new AnswerTask();
			// The argument becomes the pagenum query value; whether anything is fetched depends on
			// currentPageNum.
			task.execute("" + pageNum);
			
			ContentTask cTask = new ContentTask();
			cTask.execute("");
			
		} else {
			Toast.makeText(UIAnswerDetails.this, "请检查网络连接.", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		lv = (ListView) findViewById(R.id.answer_details_lv);
		btn_back=(ImageButton) findViewById(R.id.answer_details_imageButton);
		btn_back.setOnClickListener(this);
		headerView = inflater.inflate(R.layout.answer_details_header, null);
		footerView = inflater.inflate(R.layout.answer_details_footer, null);
		
		title1 = (TextView) headerView.findViewById(R.id.answer_details_title1);
		//WebView
		webview = (WebView) headerView.findViewById(R.id.answer_details_title2);
		date = (TextView) headerView.findViewById(R.id.answer_details_date);
		author = (TextView) headerView.findViewById(R.id.answer_details_author);
		edt_answer = (EditText) footerView.findViewById(R.id.answer_details_edt);
		
		btn_answer = (Button) footerView.findViewById(R.id.answer_details_btn);
		more_btn = (Button) footerView.findViewById(R.id.answer_details_more_btn);
		more_btn.setOnClickListener(this);
		btn_answer.setOnClickListener(this);
		// Header and footer are added before either task sets an adapter, which older ListView
		// versions require.
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_details_btn:
				//点击提交后发起网络请求
				 user_answer = edt_answer.getText().toString().trim();
				// Checks run in this order: empty after trimming, more than 200 characters, then
				// incomplete profile per sh.isDone(); input is posted only if it passes all three.
				if(user_answer.equals("")){
					Toast.makeText(getApplicationContext(), "评论内容不能为空", Toast.LENGTH_LONG).show();
				}else {
					if(user_answer.length()>200){
						Toast.makeText(getApplicationContext(), "评论内容长度最多200字.", Toast.LENGTH_LONG).show();
						break;
					}
					if(!sh.isDone()){
						Toast.makeText(getApplicationContext(), "资料不完善不能发表评论.", Toast.LENGTH_LONG).show();
					}else{
							//  发布评论
							 MyAnswerTask t = new MyAnswerTask();
	                         t.execute(user_answer);
					}
				}
			break;
		case R.id.answer_details_more_btn:
			//点击更多, 载入下一页
			if (aTask == null || aTask.getStatus() == AsyncTask.Status.FINISHED) {
				// A new page request starts only when this button has no task still running.
				// currentPageNum already names the next page because each load increments it, e.g.
				// 2 after page 1.
				aTask = new AnswerTask();
				aTask.execute("" + currentPageNum);
			}
			break;
		case R.id.answer_details_imageButton:
			finish();
			break;
		}
	}

	

	/**
	 * 更新评论列表
	 */
	private class AnswerTask extends
			AsyncTask<String, Void, AnswerDetailsList> {
		@Override
		protected AnswerDetailsList doInBackground(String... params) {
			// totalPageNum starts at 1, so the first load always runs; once every page is loaded
			// this returns null without making a request.
			if(currentPageNum>totalPageNum){ // 判断是否要分页
				return null;
			}
			String url = base_url + answer_id+"&pagenum="+params[0];
			String jsonData = HttpUtils.urlToString(url);
			jsonParseHelper.setJsonData(jsonData);
			// Only the first page asks the information endpoint for the total page count; a JSON
			// error there falls back to a single page.
			if(currentPageNum==1){
				JSONObject reply;
				try {
					String str = HttpUtils
							.urlToString("http://mobile.sample-portal.example/interface.php/index/information?informationid="+answer_id);
					reply = new JSONObject(str);
					totalPageNum= reply.getInt("pagenum"); // 获取总页数
				} catch (JSONException e) {
					totalPageNum = 1;
					Log.e("tag", "解析出错");
				}
			}
			return jsonParseHelper.parseAnswerDetailsList();
		}

		@Override
		protected void onPostExecute(AnswerDetailsList result) {
			super.onPostExecute(result);
			if(currentPageNum==1)
			   dialog.dismiss();
			// 判断最多显示多少页
			currentPageNum++;
			// Example with totalPageNum 3: after page 1 currentPageNum is 2 and the button shows;
			// after page 3 it is 4, which is greater than 3, so the button hides.
			if (totalPageNum > 1) {
				more_btn.setVisibility(View.VISIBLE);
			}
			if (currentPageNum > totalPageNum) {
				more_btn.setVisibility(View.GONE);
			}
			// A null result hides the button whatever the page counts say; currentPageNum has
			// still been incremented above.
			if (result == null) {
				more_btn.setVisibility(View.GONE);
			} else {
				// The first non-null page creates the adapter; later pages are appended to its
				// list and the view is refreshed.
				if(detailsAdapter==null){
					List<AnswerDetailsBean> resultList = result.getResult();
					detailsAdapter = new AnswerDetailsAdapter(UIAnswerDetails.this, resultList);
					lv.setAdapter(detailsAdapter);
				}else{
					detailsAdapter.getList().addAll(result.getResult());
					detailsAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 加载内容
	 * 
	 *
	 */
	public class ContentTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = "http://mobile.sample-portal.example/interface.php/index/information?informationid="+answer_id;
			String jsonData = HttpUtils.urlToString(url);
			Log.e("tag", jsonData);
			JSONParseHelper jsonParser = new JSONParseHelper();
			jsonParser.setJsonData(jsonData);
			ZiXunDetailsBean zxBean = jsonParser.parseZiXunDetails();
			return zxBean!=null?"http://"+zxBean.getUrl():null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				webview.loadUrl(result);
			}
		}
	}
	
	/**
	 * 发表评论
	 */
	private class MyAnswerTask extends AsyncTask<String, Void, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			String uid = sh.getUid();
			String name = sh.getUsername();
			try { // 内容转码
				String en_content = URLEncoder.encode(params[0],"UTF-8");
				// Only the content is URL-encoded; code is the MD5Utils.MD5Str digest of
				// DateUtils.getDate(), uid and username joined in that order.
				String url = "http://mobile.sample-portal.example/interface.php/index/comment?"
						+"uid="+uid+"&informationid="+answer_id+
						"&content="+en_content+"&code="+MD5Utils.MD5Str(DateUtils.getDate()+uid+name);
				String res = HttpUtils.urlToString(url);
				Log.e("TAG", res);
				JSONObject reply = new JSONObject(res);
				JSONObject replyResult = reply.getJSONObject("result");
				String result_str = replyResult.getString("msg");
				// Success means result.msg equals "0"; any JSONException, including a missing
				// field, gives false.
				return result_str.equals("0");
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the comment is added locally with the user's real name and the current
			// date-time, and the page is not reloaded.
			if(result){
				Toast.makeText(UIAnswerDetails.this, "回答成功.", Toast.LENGTH_LONG).show();
				//刷新列表
				AnswerDetailsBean adBean = new AnswerDetailsBean();
				adBean.setAuthor(sh.getRealname());
				adBean.setContent(user_answer);
				adBean.setDate(DateUtils.getDateTime());
				// If no comment page has loaded yet, an empty adapter is created so the new entry
				// can still be shown.
				if(detailsAdapter==null){
					detailsAdapter = new AnswerDetailsAdapter(UIAnswerDetails.this, new ArrayList<AnswerDetailsBean>());
					lv.setAdapter(detailsAdapter);
				}
				detailsAdapter.getList().add(adBean);
				detailsAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(UIAnswerDetails.this, "回答失败.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	
	
	
	
}

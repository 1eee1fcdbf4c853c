/*
 * Shows the comment thread for one news item and lets the user post a comment; the item's id,
 * title, source, date and page count arrive as intent extras. CommentTask fetches one page of
 * comments, converts each to a ZiXunComItemsBean, appends them to the shared list and advances
 * currentPageNum. Pull-to-refresh on the footer list view asks for the next page until
 * currentPageNum exceeds totalPageNum. ReplyTask posts a comment and, on success, puts a local
 * copy at the head of the same list. Whichever task first finishes with data creates the adapter,
 * and later results reuse it, while the handler and UpdateZiXunPinglunContent act on zxbean, list
 * and adapter through message codes 0, 1 and -1.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasanix.adapter.GetZXPLContentAdapter;
import com.drasanix.bean.AnswerDetailsBean;
import com.drasanix.bean.AnswerDetailsList;
import com.drasanix.bean.ZiXunComItemsBean;
import com.drasanix.bean.ZiXunDetailsBean;
import com.drasanix.db.SHHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.net.NetWorkIsOk;
import com.drasanix.util.DateUtils;
import com.drasanix.util.MD5Utils;
import com.drasanix.view.ListViewWithFooter;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UIZiXun_pinglun extends Activity {

	// 控件定义
	private ListViewWithFooter listView = null;
	private TextView textView_Title = null;
	private TextView textView_Data = null;
	private EditText editText = null;
	// 消息句柄
	private Handler handler = null;

	// 初始化数据
	private GetZXPLContentAdapter adapter = null;
	private ZiXunDetailsBean zxbean = null;
	private List<ZiXunComItemsBean> list = null;
	private List<ZiXunComItemsBean> comment_list = null;

	String news_id = "";
	boolean largeScreen = false;
	private SHHelper sh;
	private String uid = "";
	private String _title = "";
	private String _date = "";
	private String _source = "";
	private String _comment = "";

	/**
	 * totalPageNum comes from the news_pagenum extra. currentPageNum is the next page to request
	 * and rises by one after each CommentTask finishes, whether it succeeded or not.
	 */
	int totalPageNum = 1;
	int currentPageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uizixun_pinglun);

		// 获取资讯ID
		news_id = getIntent().getStringExtra("news_comm_id");
		_date = getIntent().getStringExtra("_date");
		_title = getIntent().getStringExtra("_title");
		_source = getIntent().getStringExtra("_source");
		// parseInt throws if news_pagenum is missing or not a number.
		totalPageNum = Integer.parseInt(getIntent().getStringExtra(
				"news_pagenum"));
		Log.e("tag", "新闻ID = " + news_id);
		sh = new SHHelper(this);
		uid = sh.getUid();

		// 设置列表控件
		list = new ArrayList<ZiXunComItemsBean>();
		comment_list = new ArrayList<ZiXunComItemsBean>();
		listView = (ListViewWithFooter) findViewById(R.id.zixunpinglun_listview);

		listView.setOnRefreshListener(new ListViewWithFooter.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Loads some more content into the list and calls onRefreshComplete()
				// when done.
				if (currentPageNum > totalPageNum) {
					listView.onRefreshComplete();
					Toast.makeText(UIZiXun_pinglun.this, "已加载完毕.",
							Toast.LENGTH_LONG).show();
				} else {
					CommentTask cTask = new CommentTask();
					cTask.execute(currentPageNum + "");
				}
			}
		});

		// 设置资讯标题、日期、 评论
		textView_Title = (TextView) findViewById(R.id.zixunpinglun_title);
		textView_Data = (TextView) findViewById(R.id.zixunpinglun_date);

		textView_Title.setText(_title);
		// Source and date are joined with no separator here, while the handler puts a space
		// between zxbean's source and time.
		textView_Data.setText(_source + _date);

		editText = (EditText) findViewById(R.id.zixunpinglun_editText);

		// 设置消息处理接口
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 0 means a comment was posted, 1 means GetZiXunPinglunContent has filled
				// zxbean, list and adapter, and -1 means posting failed.
				if (msg.what == 0) {
					Toast.makeText(UIZiXun_pinglun.this, "评论成功. ",
							Toast.LENGTH_LONG).show();
					listView.setAdapter(adapter);
				} else if (msg.what == 1) {
					textView_Title.setText(zxbean.getTitle());
					textView_Data.setText(zxbean.getSource() + " "
							+ zxbean.getTime());

					if (list != null) {
						listView.setAdapter(adapter);
					} else {
						Toast.makeText(getApplicationContext(), "暂无评论",
								Toast.LENGTH_LONG).show();
					}
				} else if (msg.what == -1) {
					Toast.makeText(UIZiXun_pinglun.this, "评论失败 .",
							Toast.LENGTH_LONG).show();
				}
				super.handleMessage(msg);
			}
		};
		// The first load passes an empty page value. Its onPostExecute still raises currentPageNum
		// from 1 to 2, so the first pull-to-refresh asks for page 2.
		CommentTask cTask = new CommentTask();
		cTask.execute("");
	}

	public void comment(View view) {
		// 评论
		_comment = editText.getText().toString();
		// Empty text shows a toast and sends nothing; text made only of spaces counts as
		// non-empty.
		if (_comment.length() > 0) {
			String date = DateUtils.getDate();
			String username = sh.getUsername();
			// The signature is built the same way as in the profile update: MD5Str of the date,
			// uid and username concatenated. uid is the value read from SHHelper in onCreate.
			String md5String = MD5Utils.MD5Str(date + uid + username);

			try {
				String url = "http://mobile.example/interface.php/index/comment?"
						+ "uid="
						+ uid
						+ "&informationid="
						+ news_id
						+ "&content="
						+ URLEncoder.encode(_comment, "utf-8")
						+ "&code="
						+ md5String;
				// The whole URL is built on the main thread and passed in as the task's only
				// parameter.
				ReplyTask rTask = new ReplyTask();
				rTask.execute(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "评论内容不能为空.",
					Toast.LENGTH_LONG).show();
		}
	}

	public void back(View view) {
		this.finish();
	}

	/**
	 * 评论回答，任务
	 */
	private class ReplyTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean isUploadSuccess = true;
			// 执行上传操作
			String jsonData = HttpUtils.urlToString(params[0]);
			JSONParseHelper jsonParser = new JSONParseHelper();
			jsonParser.setJsonData(jsonData);
			// Any result other than "0", including null, counts as a failed upload.
			String result = jsonParser.GetUploadResult();
			if (!"0".equals(result)) {
				// 说明提交失败了..
				isUploadSuccess = false;
			}
			return isUploadSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// On success the comment appears without a reload: a bean with the stored real
				// name, the text sent and today's date goes to index 0 of the shared list.
				// _comment is read at this point, so it holds the text from the latest comment
				// call.
				ZiXunComItemsBean cBean = new ZiXunComItemsBean();
				cBean.setAuthor(sh.getRealname());
				cBean.setContent(_comment);
				cBean.setDate(DateUtils.getDate());
				list.add(0, cBean);
				// If no page has loaded yet, the adapter is created here on the same list, so
				// later pages append to it.
				if (adapter == null) {
					adapter = new GetZXPLContentAdapter(getApplicationContext(), list);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				Toast.makeText(UIZiXun_pinglun.this, "评论成功. ",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "回答失败.",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 评论异步任务类
	 */
	private class CommentTask extends
			AsyncTask<String, Void, List<AnswerDetailsBean>> {

		@Override
		protected List<AnswerDetailsBean> doInBackground(
				String... params) {
			// params[0] is the page value; the first load's empty string leaves page empty in the
			// query.
			final String url = "http://mobile.example/interface.php/index/getcomment?informationid="
					+ news_id + "&page=" + params[0];
			String jsonData = HttpUtils.urlToString(url);
			JSONParseHelper jsonParser = new JSONParseHelper();
			jsonParser.setJsonData(jsonData);
			AnswerDetailsList answerList = jsonParser
					.parseAnswerDetailsList();
			// A null parse result leads onPostExecute to show the failure toast. An empty list
			// shows the no-comments toast instead.
			if (answerList != null) {
				return answerList.getResult();
			}
			return null;
		}

		@Override
		protected void onPostExecute(
				List<AnswerDetailsBean> result) {
			super.onPostExecute(result);
			// The counter advances and the footer refresh ends before the result is checked, so
			// after a failed page the next refresh asks for the page after it.
			currentPageNum++;
			listView.onRefreshComplete();
			if (result != null) {
				if (result.size() == 0) {
					Toast.makeText(getApplicationContext(), "暂无评论.",
							Toast.LENGTH_LONG).show();
				}
				// Only author, content and date are copied from each AnswerDetailsBean.
				List<ZiXunComItemsBean> comments = new ArrayList<ZiXunComItemsBean>();
				for (int i = 0; i < result.size(); i++) {
					ZiXunComItemsBean zBean = new ZiXunComItemsBean();
					zBean.setAuthor(result.get(i).getAuthor());
					zBean.setContent(result.get(i).getContent());
					zBean.setDate(result.get(i).getDate());
					comments.add(zBean);
				}

				// Both branches append to the same list. The first non-null result creates and
				// attaches the adapter; later results only notify it.
				if (adapter == null) {
					list.addAll(comments);
					adapter = new GetZXPLContentAdapter(
							getApplicationContext(), list);
					listView.setAdapter(adapter);
				} else {
					Log.e("tag", "添加list成功");
					list.addAll(comments);
					adapter.notifyDataSetChanged();
				}

			} else {
				Toast.makeText(getApplicationContext(), "得到评论失败.",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	class GetZiXunPinglunContent implements Runnable {
		@Override
		public void run() {
			// Without a network, it only shows a toast and sends no message to the handler.
			if (!NetWorkIsOk.NetIsOk(UIZiXun_pinglun.this)) {
				Toast.makeText(UIZiXun_pinglun.this, "请检查网络连接.",
						Toast.LENGTH_LONG).show();
			} else {

				// 传过来的是新闻ID
				final String url = "http://mobile.example/interface.php/index/information?informationid="
						+ news_id;
				String jsonData = HttpUtils.urlToString(url);
				JSONParseHelper jsonParser = new JSONParseHelper();
				jsonParser.setJsonData(jsonData);
				// Fetches the news details into zxbean, then the current page of comments. It then
				// replaces list and adapter with new instances and sends message 1 for the handler
				// to display them.
				zxbean = jsonParser.parseZiXunDetails();
				System.out.println("zxbean----->>" + zxbean.getTitle() + "--"
						+ zxbean.getSource() + "--" + zxbean.getTime());

				// 加载评论
				final String commentUrl = "http://mobile.example/interface.php/index/getcomment?informationid="
						+ news_id + "&page=" + currentPageNum;
				String commentJson = HttpUtils.urlToString(commentUrl);
				JSONParseHelper commentParser = new JSONParseHelper();
				commentParser.setJsonData(commentJson);
				// list is replaced rather than appended to, so items that CommentTask or ReplyTask
				// added earlier are not in the list the new adapter shows.
				list = commentParser.parseZiXunList();
				System.out.println("list.size())" + list.size());
				adapter = new GetZXPLContentAdapter(
						UIZiXun_pinglun.this, list);
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Handles the same codes as the handler's handleMessage and returns true to mark each message
	 * as handled. Unlike the handler, code 0 does not reattach the adapter.
	 */
	class UpdateZiXunPinglunContent implements Handler.Callback {
		@Override
		public boolean handleMessage(Message m) {
			if (m.what == 0) {
				Toast.makeText(UIZiXun_pinglun.this, "评论成功. ",
						Toast.LENGTH_LONG).show();
			} else if (m.what == 1) {
				textView_Title.setText(zxbean.getTitle());
				textView_Data.setText(zxbean.getSource() + " "
						+ zxbean.getTime());

				if (list != null) {
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "暂无评论",
							Toast.LENGTH_LONG).show();
				}
			} else if (m.what == -1) {
				Toast.makeText(UIZiXun_pinglun.this, "评论失败 .",
						Toast.LENGTH_LONG).show();
			}
			return true;
		}
	}

}

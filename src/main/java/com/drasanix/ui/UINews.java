/*
 * Detail screen for one news item. onCreate either loads a locally cached page named by news_id,
 * taking title, source, date and comment data from intent extras, or posts GetContent. GetContent
 * fetches the item's JSON, picks an image address by screen size, downloads the page HTML and
 * sends message 1. The handler then fills the views, starts GetImageTask for the picture and loads
 * the page into the web view. Flings step through newsid_list by rerunning GetContent,
 * zixun_collected saves the downloaded HTML with a database record, and the comment button
 * forwards the id and page count.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.bean.ZiXunDetailsBean;
import com.drasanix.db.DBHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.util.DialogHelper;
import com.drasanix.view.MyWebView;
import com.belsato.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * 
 *资讯详情
 */
public class UINews extends Activity implements View.OnClickListener, MyWebView.OnFlingDone {

	private TextView top_title_tv;
	private String top_title = "";
	private TextView zixun_title = null;
	private TextView zixun_date = null;
	private Handler handler = null;
	private MyWebView zixun_contentCenter = null;
	private Button zixun_pinglun = null;
	private ZiXunDetailsBean zxbean = null;

	private ImageView ZiXun_image = null;

	/**
	 * The image address, page address and raw HTML are filled by GetContent and read later by the
	 * handler and by zixun_collected.
	 */
	private Uri netUrl = null;
	private String contentUrl = "";
	private String news_id = "";
	private String news_content = "";

	/**
	 * Metadata passed on to the comment screen; in cache mode it comes from the intent, otherwise
	 * GetContent sets it.
	 */
	private String _title = "";
	private String _date = "";
	private String _source = "";
	private String _commentnum = "";
	private String _real_id = "";
	private String _pageNum = "";

	private DBHelper db;

	DialogHelper dialog;// 对话框

	boolean largeScreen = false;// 是否大屏幕
	
	String totalPageNum = "";
	private List<String> newsIdList;// 新闻id列表，用于左右滑动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zi_xun);
		// The replacement thread policy only logs. Disk and network access on the main thread,
		// which GetContent performs when posted to the handler, is therefore logged rather than
		// thrown.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		top_title_tv = (TextView) findViewById(R.id.news_top_title_tv);
		top_title = getIntent().getStringExtra("news_top_title");
		top_title_tv.setText(top_title);

		db = new DBHelper(this);

		dialog = new DialogHelper(this);
		dialog.setMsg("正在加载,请稍后...");

		news_id = getIntent().getStringExtra("news_id");
		newsIdList = getIntent().getStringArrayListExtra("newsid_list");
		Log.e("tag", news_id);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取当前屏幕的宽和高

		// Both pixel bounds must be exceeded. For example, 1280x720 passes and GetContent picks
		// image7, while 800x480 fails and it picks image4.
		if (dm.heightPixels > 900 && dm.widthPixels > 600) {
			largeScreen = true;
		} else {
			largeScreen = false;
		}

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// GetContent sends message 1 only after zxbean, netUrl and contentUrl are set, so
				// all three are already filled when it is handled here.
				if (msg.what == 1) {
					Log.e("tag", "得到了图片");
					zixun_title.setText(zxbean.getTitle());
					zixun_date.setText(zxbean.getSource() + " "
							+ zxbean.getTime());

					if (netUrl == null) {
						Log.e("tag", "没有返回图片.");
						ZiXun_image.setVisibility(View.GONE);
					} else {
						ZiXun_image.setVisibility(View.VISIBLE);
						GetImageTask gTask = new GetImageTask();
						gTask.execute(netUrl.toString());

					}

					// The onPageStarted and onPageFinished callbacks set below show and hide the
					// loading dialog around this load.
					zixun_contentCenter.loadUrl(contentUrl);
					zixun_pinglun.setText("发表评论[ " + zxbean.getCommentcount()
							+ " ]");

				}
			}
		};

		zixun_title = (TextView) findViewById(R.id.zixun_title);

		zixun_date = (TextView) findViewById(R.id.zixun_date);

		ZiXun_image = (ImageView) findViewById(R.id.ZiXun_image);

		zixun_contentCenter = (MyWebView) findViewById(R.id.zixun_contentCenter);
		zixun_contentCenter.setFlingDone(this);
		zixun_contentCenter.getSettings().setDefaultTextEncodingName("utf-8");
		zixun_contentCenter.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				dialog.show();
			}

		});
		zixun_pinglun = (Button) findViewById(R.id.zixun_pinglun);
		zixun_pinglun.setOnClickListener(this);

		// An id containing "cache" is treated as the address of a stored page. No server request
		// is made, and all display text comes from the extras.
		if (news_id.contains("cache")) {
			zixun_contentCenter.loadUrl(news_id);
			_source = getIntent().getStringExtra("_source");
			_title = getIntent().getStringExtra("_title");
			_date = getIntent().getStringExtra("_date");
			_real_id = getIntent().getStringExtra("_real_id");
			_commentnum = getIntent().getStringExtra("_commentnum");
			_pageNum = getIntent().getStringExtra("_pagenum");

			zixun_title.setText(_title);
			zixun_date.setText(_source + "  " + _date);
			zixun_pinglun.setText("发表评论 [" + _commentnum + "]");
			Log.e("tag", "_real_id" + _real_id);
		} else {
			// Posting runs GetContent on the main thread through this handler, not on a worker
			// thread.
			handler.post(new GetContent());
		}

	}

	/**
	 * 收藏事件
	 */
	public void zixun_collected(View view) {
		// Reads zxbean, so it needs GetContent to have finished. The HTML is written to
		// <news_id>.html in the app cache directory, and that path becomes the record's content.
		File f = new File(getCacheDir() + "/" + news_id + ".html");
		File f1 = new File(Environment.getExternalStorageDirectory() + "/"
				+ news_id + ".txt");
		try {
			Log.e("tag", news_content);
			if (!f.exists()) {
				f.createNewFile();// 创建文件
			}
			if (!f1.exists()) {
				f1.createNewFile();// 创建文件
			}
			FileOutputStream fout = new FileOutputStream(f);
			BufferedWriter bwrite = new BufferedWriter(new OutputStreamWriter(
					fout, "UTF-8"));

			bwrite.write(news_content);

			bwrite.close();
			fout.close();
			NewsDetailsBean nBean = new NewsDetailsBean();

			Log.e("tag", zxbean.getCommentcount());
			Log.e("tag", getCacheDir() + "/" + news_id + ".html");
			Log.e("tag", zxbean.getSource());
			Log.e("tag", zxbean.getTitle());
			Log.e("tag", zxbean.getTime());
			Log.e("tag", zxbean.getId());

			nBean.setCommentcount(zxbean.getCommentcount());
			nBean.setContent(getCacheDir() + "/" + news_id + ".html");
			nBean.setSource(zxbean.getSource());
			nBean.setTitle(zxbean.getTitle());
			nBean.setDate(zxbean.getTime());
			nBean.setId(news_id);
			nBean.setPagenum(zxbean.getPagenum());

			// A positive insert result counts as saved and switches the view to the collected
			// background. Zero or less keeps the old background and shows a failure toast.
			if (db.insertStore(nBean) > 0) {
				view.setBackgroundResource(R.drawable.collected_btn);
				Toast.makeText(this, "收藏成功.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "收藏失败..", Toast.LENGTH_LONG).show();
			}

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "收藏失败.", Toast.LENGTH_LONG).show();
		}

	}

	public void showComment(View v) {

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.zixun_pinglun) {
			Intent i = new Intent(UINews.this, UIZiXun_pinglun.class);
			// In cache mode the server id and page count come from the intent extras, because
			// news_id then holds a cache address rather than an id.
			if (news_id.contains("cache")) {
				i.putExtra("news_comm_id", _real_id); // 放置当前的id，用于传递
				i.putExtra("news_pagenum", _pageNum);// 放置页数
			} else {
				i.putExtra("news_comm_id", news_id); // 放置当前的id，用于传递
				i.putExtra("news_pagenum", totalPageNum);// 放置页数
			}

			i.putExtra("_date", _date);
			i.putExtra("_title", _title);
			i.putExtra("_source", _source);

			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); // 跳转到评论页面
		} else
			finish();

	}

	/**
	 * 异步获取图片
	 * 
	 */
	private class GetImageTask extends AsyncTask<String, Void, InputStream> {

		@Override
		protected InputStream doInBackground(String... params) {
			// Runs on a worker thread. A null stream leaves the current image in place.
			return HttpUtils.urlToStream(params[0]);
		}

		@Override
		protected void onPostExecute(InputStream result) {
			super.onPostExecute(result);
			if (result != null) {
				ZiXun_image.setImageBitmap(BitmapFactory.decodeStream(result));
			}

		}
	}

	class GetContent implements Runnable {
		@Override
		public void run() {

			String url = "http://api.example/interface.php/index/information?informationid="
					+ news_id;

			// URL与数据的提取
			String jsonData = HttpUtils.urlToString(url);
			Log.e("tag", jsonData);
			JSONParseHelper jsonParser = new JSONParseHelper();
			jsonParser.setJsonData(jsonData);
			zxbean = jsonParser.parseZiXunDetails();
			// A null parse result stops here without sending a message, so the screen keeps its
			// previous content.
			if (null == zxbean) {
				netUrl = null;
			} else {
				if (largeScreen) {// 大屏幕
					if (zxbean.getImage7() != null
							&& zxbean.getImage7().equals(""))
						netUrl = null;
					else
						netUrl = Uri.parse("http://" + zxbean.getImage7());
				} else {
					if (zxbean.getImage4() != null
							&& zxbean.getImage4().equals(""))
						netUrl = null;
					else
						netUrl = Uri.parse("http://" + zxbean.getImage4());
				}
				if (netUrl == null) {
					Log.e("tag", "netUrl == null");
				} else {
					Log.e("tag", "netUrl = " + netUrl);
				}
				contentUrl = "http://" + zxbean.getUrl();
				// The downloaded HTML is kept for zixun_collected, which writes it to the cache
				// file.
				news_content = HttpUtils.urlToString(contentUrl);
				_title = zxbean.getTitle();
				_date = zxbean.getTime();
				_source = zxbean.getSource();
				totalPageNum = zxbean.getPagenum();

				handler.sendEmptyMessage(1);
			}

		}

	}

	@Override
	public void flingDone(int type) {
		// Type 0 moves to the previous id in newsid_list and type 1 to the next. For example, with
		// [a, b, c] and news_id b, type 0 loads a and type 1 loads c; at a, type 0 shows the
		// "already the first news" toast.
		if (type == 0) {
			if (newsIdList != null && newsIdList.size() > 0) {
				int index = newsIdList.indexOf(news_id);
				if (index >= 1) {
					news_id = newsIdList.get(index - 1);
					handler.post(new GetContent());
				} else {
					Toast.makeText(getApplicationContext(), "已经是第一篇新闻.",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (type == 1) {
			if (newsIdList != null && newsIdList.size() > 0) {
				int index = newsIdList.indexOf(news_id);
				// If news_id is not in the list, indexOf gives -1. Type 1 then loads the first
				// entry, while type 0 shows the "first news" toast.
				if (index < newsIdList.size() - 1) {
					news_id = newsIdList.get(index + 1);
					handler.post(new GetContent());
				} else {
					Toast.makeText(getApplicationContext(), "已经是本页最后一篇新闻.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}

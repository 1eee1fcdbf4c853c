/*
 * Runs the app's home screen: four news tabs share one pull-to-refresh list and one top-news
 * gallery, and a Q&A tab sits on the second page of a ViewFlipper. The bottom buttons go through
 * onClick, which sets currentViewId and then either reattaches a cached adapter or starts a
 * NewsTask or TopNewsTask. Each task's onPostExecute creates or extends the adapter for the type
 * it requested and advances that type's page counter in pageIds, bounded by the page count the
 * server reports into totalIds. Q&A pages come from AnswerTask using answerPageId. Tapping a news
 * item writes a history row through DBHelper before opening the detail screen.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.drasanix.adapter.AnswerAdapter;
import com.drasanix.adapter.NewsAdapter;
import com.drasanix.adapter.TopNewsAdapter;
import com.drasanix.bean.AnswersList;
import com.drasanix.bean.NewsBean;
import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.bean.NewsList;
import com.drasanix.bean.TopNewsList;
import com.drasanix.db.DBHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.net.NetWorkIsOk;
import com.drasanix.util.DialogHelper;
import com.drasanix.view.ListViewWithFooter;
import com.drasanix.view.LoadingPopup;
import com.belsato.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：程序首页
 */
public class UIMain extends Activity  implements View.OnClickListener{
	/**
	 * 0 while the flipper shows the news page, 1 while it shows answers; onClick checks it so
	 * showNext and showPrevious run only on a real page change.
	 */
	private int viewId = 0;
	/**
	 * Shown before the first load of a tab and dismissed in the task callbacks.
	 */
	private DialogHelper dialog;
	//和底部btn关联的view
	private ViewFlipper viewFlipper;
	//放着newslistview的relativelayout
	private RelativeLayout newsView;
	//放着answerlistview的relativelayout
	private RelativeLayout answerView;
	//放着answers和news的listview
	private ListViewWithFooter answerListView,newsListView;
	//头部xml中的按钮
	private Button btn_more,btn_search,btn_set;
	/**
	 * An ImageView, yet it shares the activity's onClick dispatch with the real buttons.
	 */
	private ImageView btn_msg;
	//gallery
	private Gallery gallery;
	//底部xml中的五个btn
	private Button btn_zixun,btn_baike,btn_yuanxiao,btn_zhuanti,btn_wenda;
	//五个按钮数组
	private Button[] btnArr;
	//标题
	private String top_title = "资讯";
	//四个布局对应的信息类型
	private int[] viewsId = new int[]{
			1,
			2,
			3,
			4
	};
	//问答页码id
	private int answerPageId = 1;
//	资讯
	private NewsAdapter zixunAdapter;
//	百科
	private NewsAdapter baikeAdapter;
//	院校
	private NewsAdapter yuanxiaoAdapter;
//	专题
	private NewsAdapter zhuantiAdapter;
//	头条的适配器
	private TopNewsAdapter topAdapter1;
	/**
	 * Tabs 2 to 4 each cache their own top-news adapter the same way; a null one makes onClick
	 * fetch it, otherwise it is reattached to the gallery.
	 */
	private TopNewsAdapter topAdapter2;
	private TopNewsAdapter topAdapter3;
	private TopNewsAdapter topAdapter4;
	
	/**
	 * Used here only to insert a history row when a news item is tapped.
	 */
	private DBHelper db;
	//---------------------------
	//四个布局的页码
	private int[] pageIds = {
			1,
			1,
			1,
			1
	};
	/**
	 * Page counts reported by the server: the first four slots follow the tab order of pageIds,
	 * and the fifth holds the Q&A count. They start at 1 so that page 1 can be requested before
	 * any reply arrives.
	 */
	private int[] totalIds = {
			1,
			1,
			1,
			1,
			1
	};

	//目前 处于哪个界面
	private int currentViewId = 1;
	//解析json的helper
	private JSONParseHelper jsonHelper;
	//--------------------------------load more
	private View footerview;
	private Button newsFooterBtn,answerFooterBtn;
	//----------------------------------
	//加载更多的popup
	private LoadingPopup loadingPopup;
	
	/**
	 * Set in onCreate from the display size and passed to every TopNewsAdapter.
	 */
	private boolean largeScreen = false;
	
	//头条的线程
	private TimerTask timeTask;
	/**
	 * Created in onCreate and cancelled in onDestroy, so onDestroy depends on onCreate having run.
	 */
	private Timer timer;
	//现在头条到了第几个 positon
	private int gallery_position = 0;
	//头条中最多有几个数
	private int gallery_max_item = 0;
	
	private List<String> topNewsUrl;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there reads from it.
		setContentView(R.layout.mainui);
		db = new DBHelper(this);
		// Views have to exist before any task starts, because the task callbacks write to
		// newsListView and gallery.
		initViews();
		jsonHelper = new JSONParseHelper();
		dialog = new DialogHelper(this);
		// Read in onResume, which can run right after onCreate, so this assignment must happen
		// here.
		sh = getSharedPreferences("exit", MODE_PRIVATE);
		footerview = LayoutInflater.from(this).inflate(R.layout.comm_more_btn, null);
		if(!NetWorkIsOk.NetIsOk(this)){
			Toast.makeText(this, "请检查网络连接.", Toast.LENGTH_LONG).show();
		}
		initFooterBtn();
		
		DisplayMetrics dm = new DisplayMetrics();
		//确定手机的屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both limits are strict: a 1280x720 display counts as large, while 854x480, or a height
		// of exactly 900, does not.
		if(dm.heightPixels>900&&dm.widthPixels>600)
			largeScreen = true;
		else
			largeScreen = false;
		loadingPopup = new LoadingPopup(this);
		topNewsUrl = new ArrayList<String>();
		
		// The dialog is shown before the first NewsTask, whose onPostExecute dismisses it.
		dialog.setMsg("正在加载..");
		dialog.show();
		//执行网络申请
		NewsTask newsTask = new NewsTask();
		// Sends type "1" and page "1", so the first tab loads its first page.
		newsTask.execute(viewsId[0] + "",pageIds[0]+"");
		
		//执行头条申请
		TopNewsTask topTask = new TopNewsTask();
		// Loads the gallery for tab 1 alongside its list.
		topTask.execute("1");
		
		timer = new Timer();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer before the activity goes away.
		timer.cancel();
		super.onDestroy();
	}
	
	SharedPreferences sh;
	@Override
	protected void onResume() {
		// When the "exit" flag is true the activity finishes as soon as it resumes; super.onResume
		// is still called, as Android requires.
		if(sh.getBoolean("exit", false)){
			finish();
			
		}
		super.onResume();
	}
	/**
	 * 初始化底部的button
	 */
	private void initFooterBtn()
	{
		// Width wraps the text and height fills the row, so the button sits inside a list row like
		// a footer item.
		AbsListView.LayoutParams btn_params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.FILL_PARENT);

		newsFooterBtn = new Button(this);
		newsFooterBtn.setLayoutParams(btn_params);
		newsFooterBtn.setBackgroundResource(R.drawable.selector_listview_item);
		newsFooterBtn.setText("加载更多.");
		newsFooterBtn.setTextColor(Color.BLACK);
		newsFooterBtn.setTextSize(15);
		newsFooterBtn.setOnClickListener(this);
		newsFooterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	/**
	 * 初始化控件
	 */
	public void initViews(){
		// Every lookup below depends on setContentView having already run.
		viewFlipper = (ViewFlipper)findViewById(R.id.mainui_viewflipper);
		newsView = (RelativeLayout)findViewById(R.id.main_news_view);
		answerView = (RelativeLayout)findViewById(R.id.main_answer_view);
		//--------------------------禁止父布局拦截触摸事件
		answerView.getParent().requestDisallowInterceptTouchEvent(true);
		
		//----------------------------------------far
		answerListView = (ListViewWithFooter)answerView.findViewById(R.id.main_answer_lv);
		// A pull requests answerPageId, which AnswerTask raises only after a successful page, so
		// each pull fetches the next page or retries a failed one.
		answerListView.setOnRefreshListener(new ListViewWithFooter.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				//当刷新时
				AnswerTask aTask = new AnswerTask();
				aTask.execute(answerPageId);
			}
		});
		
		answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's id, title, date and author are copied into extras for
				// UIAnswerDetails.
				String answer_id = answerAdapter.getList().get(position).getId();
				String answer_title = answerAdapter.getList().get(position).getTitle();
				String answer_date = answerAdapter.getList().get(position).getDate();
				String answer_author = answerAdapter.getList().get(position).getAuthor();
				//转到答案详情
				Intent intent = new Intent(UIMain.this,UIAnswerDetails.class);
				intent.putExtra("answer_id", answer_id);
				intent.putExtra("answer_title", answer_title);
				intent.putExtra("answer_date", answer_date);
				intent.putExtra("answer_author", answer_author);
				// With CLEAR_TOP, an existing instance of the target already in the task has the
				// activities above it removed instead of a new copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		
		newsListView = (ListViewWithFooter)newsView.findViewById(R.id.main_news_lv);
		// A pull loads the next page of the tab currently shown. For example, after tab 1's first
		// load pageIds[0] is 2, so the request sends "1" and "2".
		newsListView.setOnRefreshListener(new ListViewWithFooter.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				Log.e("tag", "执行刷新..");
				NewsTask nTask = new NewsTask();
				switch (currentViewId) {
				case 1:
					Log.e("tag", "刷新1..");
					nTask.execute(viewsId[0]+"",pageIds[0]+"");
					break;
				case 2:
					Log.e("tag", "刷新2..");
					nTask.execute(viewsId[1]+"",pageIds[1]+"");
					break;
				case 3:
					Log.e("tag", "刷新3..");
					nTask.execute(viewsId[2]+"",pageIds[2]+"");
					break;
				case 4:
					Log.e("tag", "刷新4..");
					nTask.execute(viewsId[3]+"",pageIds[3]+"");
					break;
				default:
					break;
				}
			}
		});
		//设置listview的点击监听
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is chosen by currentViewId, which onClick sets to 1 through 4 only.
				String news_id = null;
				NewsBean newsBean = null;
				ArrayList<String> newsIdList = new ArrayList<String>();
				List<NewsBean> newsBeanList = new ArrayList<NewsBean>();
				switch (currentViewId) {
				case 1:
					newsBean = zixunAdapter.getList().get(position);
					newsBeanList = zixunAdapter.getList();
					break;
				case 2:
					newsBean = baikeAdapter.getList().get(position);
					newsBeanList = baikeAdapter.getList();
					break;
				case 3:
					newsBean = yuanxiaoAdapter.getList().get(position);
					newsBeanList = yuanxiaoAdapter.getList();
					break;
				case 4:
					newsBean = zhuantiAdapter.getList().get(position);
					newsBeanList = zhuantiAdapter.getList();
					break;
				default:
					break;
				}
				news_id = newsBean.getId();
				//将新闻插入历史记录
				NewsDetailsBean dBean = new NewsDetailsBean();
				dBean.setCommentcount(newsBean.getCommentcount());
				dBean.setContent(newsBean.getIntro());
				dBean.setDate(newsBean.getDate());
				dBean.setId(news_id);
				dBean.setTitle(newsBean.getTitle());
				dBean.setImg("");
				dBean.setPagenum("");
				dBean.setSource("");
				
				// A return above 0 from insertHistory counts as recorded; either outcome is only
				// logged, and navigation goes ahead.
				if(db.insertHistory(dBean)>0){
					Log.e("tag", "记录成功.");
				}else{
					Log.e("tag", "记录失败.");
				}
				// The ids of every loaded item in the current tab go to UINews together with the
				// selected id.
				for(int i= 0;i<newsBeanList.size();i++){
					newsIdList.add(newsBeanList.get(i).getId());
				}
				Intent intent = new Intent(UIMain.this,UINews.class);
				intent.putExtra("news_id", news_id);
				intent.putStringArrayListExtra("newsid_list", newsIdList);
				intent.putExtra("news_top_title", top_title);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		//----------------------------------------far
		gallery = (Gallery)newsView.findViewById(R.id.main_gallery);
		//为gallery设置监听
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//取得点击的gallery的id
				String topnews_id = ((TopNewsAdapter)gallery.getAdapter()).getList().get(position).getId();
				Intent intent = new Intent(UIMain.this,UINews.class);
				intent.putExtra("news_id", topnews_id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		//跳转gallery page的按钮
		ImageView leftImage = (ImageView)newsView.findViewById(R.id.main_leftimage);
		ImageView rightImage = (ImageView)newsView.findViewById(R.id.main_rightimage);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		
		
		//头部的btn
		btn_more = (Button)newsView.findViewById(R.id.main_more_btn);
		btn_msg = (ImageView)newsView.findViewById(R.id.main_msg_btn);
		btn_search = (Button)newsView.findViewById(R.id.main_search_btn);
		btn_set = (Button)newsView.findViewById(R.id.main_set_btn);
		btn_more.setOnClickListener(this);
		btn_msg.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		//---------------------------------------
		btn_wenda = (Button)findViewById(R.id.btn_wenda);
		btn_zixun = (Button)findViewById(R.id.btn_zixun);
		btn_yuanxiao = (Button)findViewById(R.id.btn_yuanxiao);
		btn_zhuanti = (Button)findViewById(R.id.btn_zhuanti);
		btn_baike = (Button)findViewById(R.id.btn_baike);
		//----------------
		btnArr = new Button[]{
				btn_zixun,
				btn_baike,
				btn_yuanxiao,
				btn_zhuanti,
				btn_wenda
		};
		//给按钮设置监听器
		setOnClickListener();
		
	}
	/**
	 * 为按钮设置 监听器
	 */
	private void setOnClickListener(){
		btn_baike.setOnClickListener(this);
		btn_wenda.setOnClickListener(this);
		btn_zixun.setOnClickListener(this);
		btn_yuanxiao.setOnClickListener(this);
		btn_zhuanti.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Bottom tabs, header buttons and gallery arrows are all dispatched here by view id.
		int btn_id = v.getId();
		switch (btn_id) {
		case R.id.btn_zixun:
			top_title = "资讯";
			changeBtnState(btn_id);
			//先退了刷新的listview
			newsListView.onRefreshComplete();
			// Set before any task starts, so the task's onPostExecute attaches a new adapter only
			// if this tab is still the one selected.
			currentViewId = 1;
			//判断是否第一次初始化
			if(zixunAdapter == null){
				if(dialog.isShow()){
					dialog.dismiss();
				}
				dialog.show();
				NewsTask zTask = new NewsTask();
				zTask.execute(viewsId[0]+"",pageIds[0]+"");
				
			}else{
					//直接设置adapter
					newsListView.setAdapter(zixunAdapter);
			}
			if(topAdapter1 == null){
				//请求头条
				TopNewsTask task1 = new TopNewsTask();
				task1.execute("1");
			}else{
				//直接设置adapter
				gallery.setAdapter(topAdapter1);
			}
			//显示新闻页
			if(viewId!=0)
			viewFlipper.showPrevious();
			viewId = 0;
			break;
		case R.id.btn_baike:
			changeBtnState(btn_id);
			top_title = "百科";
			newsListView.onRefreshComplete();
			currentViewId=2;
			//判断是否第一次初始化
			if(baikeAdapter == null){
				if(dialog.isShow()){
					dialog.dismiss();
				}
				dialog.show();
				NewsTask bTask = new NewsTask();
				bTask.execute(viewsId[1]+"",pageIds[1]+"");
				
			}else{
				//直接设置adapter
				newsListView.setAdapter(baikeAdapter);
			}
			if(topAdapter2 == null){
				//请求头条
				TopNewsTask task2 = new TopNewsTask();
				task2.execute("2");
			}else{
				//直接设置adapter
				gallery.setAdapter(topAdapter2);
			}
			//显示新闻页
			if(viewId!=0)
			viewFlipper.showPrevious();
			viewId = 0;
			break;
		case R.id.btn_yuanxiao:
			//院校刷新..
			top_title = "院校";
			changeBtnState(btn_id);
			newsListView.onRefreshComplete();
			currentViewId = 3;
			//判断是否第一次初始化
			if(yuanxiaoAdapter == null){
				if(dialog.isShow()){
					dialog.dismiss();
				}
				dialog.show();
				NewsTask yTask = new NewsTask();
				yTask.execute(viewsId[2]+"",pageIds[2]+"");
				
			}else{
				//直接设置adapter
				newsListView.setAdapter(yuanxiaoAdapter);
			}
			if(topAdapter3 == null){
				//请求头条
				TopNewsTask task3 = new TopNewsTask();
				task3.execute("3");
			}else{
				//直接设置adapter
				gallery.setAdapter(topAdapter3);
			}
			//显示新闻页
			if(viewId!=0)
			viewFlipper.showPrevious();
			viewId = 0;
			break;
		case R.id.btn_zhuanti:
			top_title = "专题";
			changeBtnState(btn_id);
			newsListView.onRefreshComplete();
			currentViewId = 4;
			//判断是否第一次初始化
			if(zhuantiAdapter == null){
				if(dialog.isShow()){
					dialog.dismiss();
				}
				dialog.show();
				NewsTask zTask = new NewsTask();
				zTask.execute(viewsId[3]+"",pageIds[3]+"");
				
			}else{
					//直接设置adapter
					newsListView.setAdapter(zhuantiAdapter);
			}
			if(topAdapter4 == null){
				//请求头条
				TopNewsTask task4 = new TopNewsTask();
				task4.execute("4");
			}else{
				//直接设置adapter
				gallery.setAdapter(topAdapter4);
			}
			//显示新闻页
			if(viewId!=0)
			viewFlipper.showPrevious();
			viewId = 0;
			break;
		case R.id.btn_wenda:
//			切换到问答页
			changeBtnState(btn_id);
			newsListView.onRefreshComplete();
			// Flips forward only from the news page, and loads answers only on the first visit,
			// when there is no adapter yet.
			if(viewId==0){
				viewFlipper.showNext();
				if(answerAdapter==null){
					if(dialog.isShow()){
						dialog.dismiss();
					}
					dialog.show();
					AnswerTask answerTask = new AnswerTask();
					answerTask.execute(answerPageId);
				}
			}
			viewId = 1;
			break;
		case R.id.main_msg_btn:
			Intent msgIntent = new Intent(this,UIMessage.class);
			msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(msgIntent);
			break;
		case R.id.main_set_btn:
			Intent setIntent = new Intent(this,UISet.class);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(setIntent);
			break;
		case R.id.main_more_btn:
			Intent moreIntent = new Intent(this,UIMore.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(moreIntent);
			break;
		case R.id.main_search_btn:
			Intent searchIntent = new Intent(this,UISearch.class);
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(searchIntent);
			break;
		case R.id.main_leftimage:
			// The left and right arrows step one item back or on with animation, and stop at the ends.
			gallery.setSelection(Math.max(gallery.getSelectedItemPosition()-1,0),true);
			break;
		case R.id.main_rightimage:
			// Math.min keeps the index at the last item. For example, with 5 items at position 4,
			// the selection stays at 4.
			gallery.setSelection(Math.min(gallery.getSelectedItemPosition()+1,gallery.getCount()-1),true);
			break;
		default:
			break;
		}
	}
	/**
	 * 修改按钮状态
	 */
	public void changeBtnState(int id){
		// The button whose id matches gets the highlighted background and blue text; all others
		// get the plain background and white text.
		for(int i=0;i<btnArr.length;i++){
			if(btnArr[i].getId()==id){
				btnArr[i].setBackgroundResource(R.drawable.buttom_btn1);
				btnArr[i].setTextColor(Color.parseColor("#1472b8"));
			}
			else{
				btnArr[i].setBackgroundResource(R.drawable.buttom_btn);
				btnArr[i].setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}
	//新闻列表请求类
	private class NewsTask extends AsyncTask<String, Void, NewsList>{
		//1为资讯 2为百科 3为院校 4为专题
		int type = 1;
		/**
		 * Takes params as (type, page) strings; type is kept in a field so onPostExecute files the
		 * result under the type that was requested.
		 */
		@Override
		protected NewsList doInBackground(String... params) {
			NewsList list = null;
			type = Integer.valueOf(params[0]);
			String url = "http://api.newsapp.example/interface.php/index/information?informationtype="+params[0]+"&page="+ params[1];
			Log.e("tag", url);
			//如果页数已经大于已有页数，则返回空
			int pnum = Integer.valueOf(params[1]);
			switch (type) {
			case 1://资讯
				if(pnum>totalIds[0])
					return list;
				else
					break;
			case 2://百科
				if(pnum>totalIds[1])
					return list;
				else
					break;
			case 3://院校
				if(pnum>totalIds[2])
					return list;
				else
					break;
			case 4://专题
				if(pnum>totalIds[3])
					return list;
				else
					break;
			default:
				break;
			}
			
			// Only an empty-string reply skips parsing and leaves list null; any other reply is
			// parsed through the shared jsonHelper.
			String jsonData = HttpUtils.urlToString(url);
			if(jsonData!=null&&jsonData.equals("")){
				
			}else{
				jsonHelper.setJsonData(jsonData);
				list = jsonHelper.parseNewsList();
			}
			return list;
		}
		@Override
		protected void onPostExecute(NewsList result) {
			super.onPostExecute(result);
			// Dismissed for both outcomes, so a null result still clears the loading dialog.
			dialog.dismiss();
			//请求处理成功，则把刷新的内容取消
			newsListView.onRefreshComplete();
			if(result==null){
//				加载了最后一项，提示加载完毕
				Toast.makeText(getApplicationContext(), "数据加载完毕.", Toast.LENGTH_LONG).show();
			}else{
				// The result is filed under the type that was requested. A reply that lands after the
				// user switches tabs fills its own tab's adapter, which is shown when that tab is.
				switch (type) {
				case 1://资讯
					// The server's page count replaces the stored total. The first page creates
					// the adapter and later pages are appended, and pageIds advances only here, so
					// a failed page is requested again on the next pull.
					totalIds[0] = result.getPagenum();
					if(zixunAdapter==null){
						zixunAdapter = new NewsAdapter(UIMain.this, result.getList());
						if(currentViewId==1)
							newsListView.setAdapter(zixunAdapter);
					}else{
						zixunAdapter.getList().addAll(result.getList());
						zixunAdapter.notifyDataSetChanged();
					}
					//给资讯的pageid 加1
					pageIds[0]++;
					break;
				case 2://百科
					totalIds[1] = result.getPagenum();
					if(baikeAdapter==null){
						baikeAdapter = new NewsAdapter(UIMain.this, result.getList());
						if(currentViewId==2)
							newsListView.setAdapter(baikeAdapter);
					}else{
						baikeAdapter.getList().addAll(result.getList());
						baikeAdapter.notifyDataSetChanged();
					}
					//给百科的pageid 加1
					pageIds[1]++;
					break;
				case 3://院校
					totalIds[2] = result.getPagenum();
					if(yuanxiaoAdapter==null){
						yuanxiaoAdapter = new NewsAdapter(UIMain.this, result.getList());
						if(currentViewId==3)
							newsListView.setAdapter(yuanxiaoAdapter);
					}else{
						yuanxiaoAdapter.getList().addAll(result.getList());
						yuanxiaoAdapter.notifyDataSetChanged();
					}
					//给院校的pageid 加1
					pageIds[2]++;
					break;
				case 4://专题
					totalIds[3] = result.getPagenum();
					if(zhuantiAdapter==null){
						zhuantiAdapter = new NewsAdapter(UIMain.this, result.getList());
						if(currentViewId==4)
							newsListView.setAdapter(zhuantiAdapter);
					}else{
						zhuantiAdapter.getList().addAll(result.getList());
						zhuantiAdapter.notifyDataSetChanged();
					}
					//给专题的pageid 加1
					pageIds[3]++;
					break;
				default:
					break;
				}
			}
		}
		
		
	}
	//答案请求类
	private AnswerAdapter answerAdapter;
	private class AnswerTask extends AsyncTask<Integer, Void, AnswersList>{
		//页码
		private int pagesNum = 1;
		@Override
		protected AnswersList doInBackground(Integer... params) {
			AnswersList list = null;
			pagesNum = params[0];
			// Fetches when no adapter exists yet or when the page is within the known total. For
			// example, with totalIds[4] at 3 and answerPageId at 4, no request is made and null is
			// returned.
			if(answerAdapter==null||pagesNum<=totalIds[4]){
				String url = "http://api.newsapp.example/interface.php/index/information?informationtype=5&page="+pagesNum;
				String jsonData = HttpUtils.urlToString(url);
				if(jsonData!=null&&jsonData.equals("")){
				}else{
					jsonHelper.setJsonData(jsonData);
					list = jsonHelper.parseAnswersList();
				}
			}
			
			return list;
		}
		@Override
		protected void onPostExecute(AnswersList result) {
			super.onPostExecute(result);
			if(dialog.isShow())
				dialog.dismiss();
			answerListView.onRefreshComplete();
			if(result==null){
//				加载了最后一项，提示加载完毕
				Toast.makeText(getApplicationContext(), "加载完毕.", Toast.LENGTH_LONG).show();
				// Called after any null result, whether it came from reaching the end or from a
				// failed request.
				answerListView.setOnRefresh(false);
			}else{
				// Advances only on success, so the next pull asks for the following page.
				answerPageId ++;
				totalIds[4] = result.getPagenum();
				Log.e("tag",result.getPagenum()+"页.");
				if(answerAdapter==null){
					answerAdapter = new AnswerAdapter(UIMain.this, result.getList());
					answerListView.setAdapter(answerAdapter);
				}else{
					answerAdapter.getList().addAll(result.getList());
					answerAdapter.notifyDataSetChanged();
				}
				// Shows the end message once the last page has loaded and there is more than one
				// page. For example, page 3 of 3 shows it, while a single-page list never does.
				if(pagesNum>=totalIds[4]&&totalIds[4]>1){
					Toast.makeText(getApplicationContext(), "数据加载完了.", Toast.LENGTH_LONG).show();
				}
			}
		}
		
		
	}
	private class TopNewsTask extends AsyncTask<String, Void, TopNewsList>{
		//1为资讯 2为百科 3为院校 4为专题
		String tag = "1";
		@Override
		protected TopNewsList doInBackground(String... params) {
			// Kept in a field so onPostExecute can choose which tab's adapter slot to fill.
			tag = params[0];
			String url = "http://api.newsapp.example/interface.php/index/infoimage?informationtype="+params[0];
			String jsonData = HttpUtils.urlToString(url);
			TopNewsList list = null;
			if(jsonData!=null&&jsonData.equals("")){
			}else{
				jsonHelper.setJsonData(jsonData);
				Log.d("tag", url);
				Log.d("tag", jsonData);
				
				list = jsonHelper.parseTopNewsList();
			}
			return list;
		}
		@Override
		protected void onPostExecute(TopNewsList result) {
			super.onPostExecute(result);
			if(result==null){
				// Any null result, whether from an empty reply or a failed parse, produces this
				// timeout message.
				Toast.makeText(getApplicationContext(), "连接超时，请重新连接.", Toast.LENGTH_LONG).show();
			}else{
				// Each reply builds a new adapter that replaces the tab's cached one, and it is
				// attached only if that tab is current. gallery_max_item takes the size of
				// whichever reply arrived last, whatever its tab.
				if(tag.equals("1")){
					topAdapter1 = new TopNewsAdapter(getApplicationContext(),result.getList(),largeScreen,gallery);
					if(currentViewId==1)
						gallery.setAdapter(topAdapter1);
					gallery_max_item = result.getList().size();
				}else if(tag.equals("2")){
					topAdapter2 = new TopNewsAdapter(getApplicationContext(),result.getList(),largeScreen,gallery);
					if(currentViewId==2)
						gallery.setAdapter(topAdapter2);
					gallery_max_item = result.getList().size();
				}else if(tag.equals("3")){
					topAdapter3 = new TopNewsAdapter(getApplicationContext(),result.getList(),largeScreen,gallery);
					if(currentViewId==3)
						gallery.setAdapter(topAdapter3);
					gallery_max_item = result.getList().size();
				}else if(tag.equals("4")){
					topAdapter4 = new TopNewsAdapter(getApplicationContext(),result.getList(),largeScreen,gallery);
					if(currentViewId==4)
						gallery.setAdapter(topAdapter4);
					gallery_max_item = result.getList().size();
				}
			}
		}
		
	}
	
	
}

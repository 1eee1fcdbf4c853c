/*
 * Search screen: a typed or suggested keyword starts a paged query, the results fill a list that
 * fetches the next page on refresh, and tapping a row opens the article in UINews. On create,
 * WordTask fetches trending keywords in the background and fills the four suggestion buttons. Each
 * search() call resets paging and the adapter, then SearchTask requests page currentNum, advances
 * currentNum after each response, and appends the converted rows to the adapter. The server's page
 * count in totalNum stops further requests, and the shared fields keywords, currentNum, totalNum
 * and answerAdapter tie the search, the refresh and item clicks together.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasanix.adapter.AnswerAdapter;
import com.drasanix.bean.AnswersBean;
import com.drasanix.bean.SearchBean;
import com.drasanix.bean.SearchList;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.net.NetWorkIsOk;
import com.drasanix.util.DialogHelper;
import com.drasanix.view.ListViewWithFooter;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面.
 * 
 */
public class UISearch extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListViewWithFooter lv;
	private AnswerAdapter answerAdapter;//列表框的适配器
	private JSONParseHelper jsonHelper;
	private EditText edt;
	
	private String keywords="";//搜索关键字
	/**
	 * Starting at 1 lets the first page request pass the currentNum<=totalNum check before the
	 * server has reported any page count.
	 */
	private int totalNum=1;//总页数
	private int currentNum=1;//当前页数
	
	private DialogHelper dialog;
	
	private Button btn1,btn2,btn3,btn4;
	private List<String> keysList;//推荐搜索关键字列表
	private WordTask wTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		dialog=new DialogHelper(this);
		
		lv=(ListViewWithFooter)findViewById(R.id.search_result_lv);		
		// The refresh asks for page currentNum with the current keywords; onPostExecute has
		// already moved currentNum one past the last page it loaded.
		lv.setOnRefreshListener(new ListViewWithFooter.OnRefreshListener() {
			public void onRefresh() {
				SearchTask task=new SearchTask();
				task.execute(currentNum+"");
			}
		});
		
		edt=(EditText)findViewById(R.id.search_edt);
		jsonHelper=new JSONParseHelper();
		lv.setOnItemClickListener(this);
		
		//初始化推荐关键字
		btn1=(Button)findViewById(R.id.search_btn1);
		btn2=(Button)findViewById(R.id.search_btn2);
		btn3=(Button)findViewById(R.id.search_btn3);
		btn4=(Button)findViewById(R.id.search_btn4);
		
		//加载推荐搜索关键字内容
		if(NetWorkIsOk.NetIsOk(this)){
			wTask=new WordTask();
			wTask.execute("");
		}else{
			Toast.makeText(this,"请检查网络连接.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The typed text must be non-empty, but a suggestion button searches its label as it stands,
	 * including the layout's own text if WordTask has not replaced it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searh_back_btn:this.finish();break;
			case R.id.search_btn:
				keywords=edt.getText().toString();
				if("".equals(keywords)){
					Toast.makeText(this, "输入为空", Toast.LENGTH_LONG).show();
				}else{
					search();
					Log.e("tag", "点了搜索");
				}
				break;
			case R.id.search_btn1://搜索推荐的热点词
				keywords=btn1.getText().toString();
				search();
				break;
			case R.id.search_btn2:
				keywords=btn2.getText().toString();
				search();
				break;
			case R.id.search_btn3:
				keywords=btn3.getText().toString();
				search();
				break;
			case R.id.search_btn4:
				keywords=btn4.getText().toString();
				search();
				break;
		}
	}
	
	private void search(){
		//新的搜索从第一页开始，不接在上次的结果后面
		currentNum=1;
		totalNum=1;
		// Dropping the adapter makes the next onPostExecute build a fresh list instead of
		// appending to the old keyword's rows, and makes an empty reply show "no results" rather
		// than "finished".
		answerAdapter=null;
		lv.setAdapter(null);
		dialog.setMsg("正在加载...");
		dialog.show();
		SearchTask sTask=new SearchTask();
		sTask.execute(currentNum+"");//第一次加载的页数为1
	}
	
	//搜索任务
	private class SearchTask extends AsyncTask<String, Void, SearchList>{

		@Override
		protected SearchList doInBackground(String... params) {
			SearchList search=null;
			//当前的页数不能超过总页数
			if(currentNum<=totalNum){
				String jsonData=null;
				String url;
				try {
					// The keyword is URL-encoded as UTF-8 so spaces and Chinese characters survive
					// in the query string, and the page number comes from params[0].
					url = "http://app.example/interface.php/index/search?keyword="+URLEncoder.encode(keywords,"UTF-8")+"&page="+params[0];
					Log.e("tag", url);
					jsonData = HttpUtils.urlToString(url);
					jsonHelper.setJsonData(jsonData);//设置要解析的json数据
					search=jsonHelper.parseSearchList();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return search;
		}
		
		@Override
		protected void onPostExecute(SearchList result) {
			super.onPostExecute(result);
			if(dialog.isShow()){
				dialog.dismiss();
			}
			lv.onRefreshComplete();
			
			// This runs even when result is null, so after page 1 loads currentNum is 2 and the
			// next refresh asks for page 2.
			currentNum++;//防止重复加载
			
			if(result!=null&&result.getResult().size()!=0){
				totalNum=Integer.valueOf(result.getPagenum());
				List<AnswersBean> list=new ArrayList<AnswersBean>();
				// Each SearchBean is copied into an AnswersBean, with its source used as the
				// author, so the answers list adapter can show search hits.
				for(int i=0;i<result.getResult().size();i++){
					SearchBean sBean=result.getResult().get(i);
					AnswersBean aBean=new AnswersBean();
					aBean.setAuthor(sBean.getSource());
					aBean.setDate(sBean.getDate());
					aBean.setId(sBean.getId());
					aBean.setTitle(sBean.getTitle());
					list.add(aBean);
				}
				//隐藏热点词
				findViewById(R.id.search_layout2).setVisibility(View.GONE);
				findViewById(R.id.search_layout3).setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				// The first page of a search creates the adapter, and later pages add to its list
				// and only notify the view.
				if(answerAdapter==null){
					answerAdapter=new AnswerAdapter(UISearch.this, list);
					lv.setAdapter(answerAdapter);
				}else{
					answerAdapter.getList().addAll(list);
					answerAdapter.notifyDataSetChanged();
				}
			}else{
				// With no adapter nothing was found for this keyword; otherwise earlier pages are
				// on screen and the end has been reached.
				if(answerAdapter==null){
					Toast.makeText(getApplicationContext(), "未找到结果.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "已经加载完毕.",Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes the adapter's list, and the row's id goes to UINews under
		// the "news_id" extra.
		String news_id=answerAdapter.getList().get(position).getId();
		Intent i=new Intent(this,UINews.class);
		i.putExtra("news_id", news_id);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	//推荐搜索词条任务
	private class WordTask extends AsyncTask<String, Void, List<String>>{
		
		@Override
		protected List<String> doInBackground(String... params) {
			// The reply is read as an object whose "result" array holds objects with a "keyword"
			// string; a missing key or malformed JSON throws JSONException, and the task then
			// returns null.
			String url="http://app.example/interface.php/index/wordhot";
			String result=HttpUtils.urlToString(url);
			Log.e("tag", result);
			List<String> list=null;
			try {
				JSONObject obj=new JSONObject(result);
				JSONArray jarr=obj.getJSONArray("result");
				if(jarr==null){
					return null;
				}
				list=new ArrayList<String>();
				for(int i=0;i<jarr.length();i++){
					list.add(jarr.getJSONObject(i).getString("keyword"));
				}
			} catch (JSONException e) {
				list=null;
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// Only the first four keywords are used, and fewer than four leave all the buttons
			// unchanged.
			if(result!=null&&result.size()>=4){
				btn1.setText(result.get(0));
				btn2.setText(result.get(1));
				btn3.setText(result.get(2));
				btn4.setText(result.get(3));
			}
		}
	}

}

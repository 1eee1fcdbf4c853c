/*
 * Lists stored news entries read from the local database and opens a tapped entry in UINews.
 * onCreate loads db.getStoreList("0") into a CommAdapter and leaves the list without an adapter
 * when the query returns null. A tap needs a working network and passes the entry id plus a fixed
 * top title, with CLEAR_TOP so an existing UINews in the task is brought forward instead of
 * stacked.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasanix.adapter.CommAdapter;
import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.db.DBHelper;
import com.drasanix.net.NetWorkIsOk;
import com.belsato.R;

import java.util.List;

/**
 * 历史记录界面
 * 
 *
 */
public class UIHistory extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	DBHelper db;
	List<NewsDetailsBean> list; // 数据库的List
	CommAdapter aAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		ListView lv = (ListView) findViewById(R.id.history_lv);
		lv.setOnItemClickListener(this);
		db = new DBHelper(this); // 打开数据库
		list = db.getStoreList("0");
		if (list != null) {
			aAdapter = new CommAdapter(UIHistory.this, list);
			lv.setAdapter(aAdapter);
		} else
			Log.e("tag", "查询到的结果为Null");
		if (!NetWorkIsOk.NetIsOk(this)) {
			Toast.makeText(this, "请检查网络连接.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetWorkIsOk.NetIsOk(this)) {
			Intent i = new Intent(this,UINews.class);
			// position indexes list directly because this ListView has no header views.
			i.putExtra("news_id", list.get(position).getId());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("news_top_title", "历史记录");
			startActivity(i);
		} else {
			Toast.makeText(this, "请检查网络连接.", Toast.LENGTH_LONG).show();
		}
	}
}

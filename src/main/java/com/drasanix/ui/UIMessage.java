/*
 * Shows the pushed news items stored in DBHelper under the key "2" as a list and opens UINews for
 * the tapped one. The list is read once in onCreate, and onItemClick indexes that same list, so
 * positions match the adapter rows.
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
 * @des:资讯推送列表
 */
public class UIMessage extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	DBHelper db;
	List<NewsDetailsBean> list;
	CommAdapter cAdapter;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.message);

		db = new DBHelper(this);
		lv = (ListView) findViewById(R.id.msg_lv);

		lv.setOnItemClickListener(this);
		list = db.getStoreList("2");

		// A null result leaves the list view without an adapter and shows a "no pushed messages
		// yet" toast instead.
		if (list != null) {
			cAdapter = new CommAdapter(this, list);
			lv.setAdapter(cAdapter);
		} else {
			Toast.makeText(this, "暂时还没有推送消息.", Toast.LENGTH_LONG).show();

		}
		// The network warning is separate from the list, since stored items are shown even when
		// offline.
		if (!NetWorkIsOk.NetIsOk(this)) {
			Toast.makeText(UIMessage.this, "请检查网络连接.", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		NewsDetailsBean nBean = list.get(position);

		Intent i = new Intent(UIMessage.this, UINews.class);
		// Only the id is passed. UINews uses it either as a server id or, if it contains "cache",
		// as a page address to load directly.
		i.putExtra("news_id", nBean.getId()); // 放置当前的id，用于传递
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Log.e("tag", nBean.getId());
		startActivity(i); // 跳转到详细页面
	}

}

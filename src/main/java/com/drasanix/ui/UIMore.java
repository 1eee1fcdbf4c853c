/*
 * Builds a seven-row menu from fixed labels, each with the same icon, and opens a different screen
 * for each tapped row. MoreItemClickListener maps row positions to activities by index, so the
 * order of the str labels and the order of its switch cases must stay in step. Adding a label
 * without a matching case leaves that row doing nothing.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belsato.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des:更多界面
 */
public class UIMore extends Activity implements View.OnClickListener {

	private ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.moreui);

		listView = (ListView) findViewById(R.id.more_listView);
		listView.setOnItemClickListener(new MoreItemClickListener());

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Labels in row order: browsing history, saved news, admission services, feedback, about
		// us, contact us, share the app.
		String[] str = new String[] { "浏览历史", "资讯收藏", "升学服务", "意见反馈", "关于我们", "联系我们",
				"分享应用" };

		for (int i = 0; i < str.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("more_listviewtext", str[i]);
			hashMap.put("more_listviewimage", R.drawable.function_img);
			data.add(hashMap);
		}
		// The key array and the view id array pair up by index: the text key fills
		// more_listviewtext and the icon key fills more_listviewimage.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data,
				R.layout.morelistviewitems, new String[] { "more_listviewtext",
						"more_listviewimage" }, new int[] {
						R.id.more_listviewtext, R.id.more_listviewimage

				});
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	class MoreItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = null;
			switch (position) {
			case 0:
				i = new Intent(UIMore.this, UIHistory.class);
				break;
			case 1:
				i = new Intent(UIMore.this, UIStore.class);
				break;
			case 2:
				i = new Intent(UIMore.this, UIService.class);
				break;
			case 3:
				i = new Intent(UIMore.this, UIFeedBack.class);
				break;
			case 4:
				i = new Intent(UIMore.this, UIAboutUs.class);
				break;
			case 5:
				i = new Intent(UIMore.this, UIConnectUs.class);
				break;
			case 6:
				i = new Intent(UIMore.this, UIShare.class);
				break;
			// Any position outside 0 to 6 leaves the intent null, so nothing is started.
			default:
				break;
			}
			if (i != null) {
				// CLEAR_TOP brings back an existing instance of the target with the activities
				// above it removed, instead of stacking a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		}

	}
}

/*
 * Binds NewsDetailsBean items to comm_item rows showing comment count, source with date, title and
 * content. After holder-based row reuse, getView replaces a null count with "0" and a null date,
 * title or source with an empty string before building the texts, so those fields never show
 * "null". Content gets no such default.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanix.bean.NewsDetailsBean;
import com.belsato.R;

import java.util.List;

public class CommAdapter extends BaseAdapter {
	ViewHolder viewHolder;

	private List<NewsDetailsBean> list;
	private Context context;
	private LayoutInflater inflater = null;

	public List<NewsDetailsBean> getList() {
		return list;
	}

	public void setList(List<NewsDetailsBean> list) {
		this.list = list;
	}

	public CommAdapter(Context context, List<NewsDetailsBean> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comm_item, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.comm_item_content_tv);
			viewHolder.num = (TextView) convertView.findViewById(R.id.comm_item_commentnum_tv);
			viewHolder.date = (TextView) convertView.findViewById(R.id.comm_item_date_tv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.comm_item_title_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		NewsDetailsBean aBean = list.get(position);
		String com = aBean.getCommentcount();
		if (com == null) {
			com = "0";
		}
		String date = aBean.getDate();
		if (date == null) {
			date = "";
		}
		String title = aBean.getTitle();
		if (title == null) {
			title = "";
		}
		String source = aBean.getSource();
		if (source == null) {
			source = "";
		}
		// The count is followed by two spaces and a fixed suffix, so a null count still shows "0"
		// with that suffix.
		viewHolder.num.setText(com + "  评");
		// Source and date are joined by three spaces; if both are null, the row shows only those
		// three spaces.
		viewHolder.date.setText(source + "   " + date);
		viewHolder.title.setText(title);
		// Content that contains the substring "cache" anywhere is shown as empty text. Content is
		// read twice here with no null default, so it must be non-null.
		if (aBean.getContent().contains("cache")) {
			viewHolder.content.setText("");
		} else {
			viewHolder.content.setText(aBean.getContent());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title, date, num, content;

	}

}

/*
 * Binds a list of AnswersBean items to answer_item rows, each showing author, date and title.
 * getView inflates a row only when no recycled view is passed in, caches its three TextViews in a
 * ViewHolder stored as the view's tag, and on later calls reads them back from the tag instead of
 * searching the layout again. The list is held by reference and setList swaps it, so getCount
 * throws a NullPointerException while the list is null.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanix.bean.AnswersBean;
import com.belsato.R;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it carries no
	 * state from one call to the next.
	 */
	ViewHolder viewHolder;
	
	private List<AnswersBean> list;
	private Context context;
	private LayoutInflater inflater=null;

	public List<AnswersBean> getList() {
		return list;
	}

	public void setList(List<AnswersBean> list) {
		this.list = list;
	}

	public AnswerAdapter(Context context, List<AnswersBean> list) {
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
			convertView = inflater.inflate(R.layout.answer_item, null);
			viewHolder.author=(TextView) convertView.findViewById(R.id.answer_item_author_tv);
			viewHolder.date = (TextView) convertView.findViewById(R.id.answer_item_date_tv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.answer_item_title_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		AnswersBean aBean = list.get(position);
		viewHolder.author.setText(aBean.getAuthor());
		viewHolder.date.setText(aBean.getDate());
	
		viewHolder.title.setText(aBean.getTitle());
		return convertView;
	}


	private class ViewHolder {
		TextView title, date, author;

	}

}

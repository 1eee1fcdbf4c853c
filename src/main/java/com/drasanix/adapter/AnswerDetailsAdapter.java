/*
 * Binds AnswerDetailsBean items to answer_details_item rows, each showing an author line and the
 * content text. Rows are reused through the holder pattern: a new row is inflated and its two
 * TextViews cached in the view's tag only when no recycled view is given, and later calls read the
 * holder back from that tag.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanix.bean.AnswerDetailsBean;
import com.belsato.R;

import java.util.List;

public class AnswerDetailsAdapter extends BaseAdapter {
	ViewHolder viewHolder;
	
	private List<AnswerDetailsBean> list;
	private Context context;
	private LayoutInflater inflater=null;

	public List<AnswerDetailsBean> getList() {
		return list;
	}

	public void setList(List<AnswerDetailsBean> list) {
		this.list = list;
	}

	public AnswerDetailsAdapter(Context context, List<AnswerDetailsBean> list) {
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
			convertView = inflater.inflate(R.layout.answer_details_item, null);
			viewHolder.author=(TextView) convertView.findViewById(R.id.answer_comment_author);
		
			viewHolder.content = (TextView) convertView.findViewById(R.id.answer_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		AnswerDetailsBean aBean = list.get(position);
		// Author and date share one TextView, joined by four spaces, so "A" and "B" give "A    B".
		// A null part shows as the text "null", because string concatenation turns null into that
		// word.
		viewHolder.author.setText(aBean.getAuthor()+"    " + aBean.getDate());
		viewHolder.content.setText(aBean.getContent());

		return convertView;
	}


	private class ViewHolder {
		TextView content, author;

	}

}

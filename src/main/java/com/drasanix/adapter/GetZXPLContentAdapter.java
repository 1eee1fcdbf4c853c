/*
 * Binds ZiXunComItemsBean comments to zxpllistview_items rows, showing the comment text, an
 * author-and-date line and the comment's ordinal number. getItem returns the bean and getItemId
 * returns the position, and the holder is a local variable in each call. Rows are reused through
 * the view tag, so findViewById runs only when a row is first inflated.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanix.bean.ZiXunComItemsBean;
import com.belsato.R;

import java.util.List;

public class GetZXPLContentAdapter extends BaseAdapter {

	private List<ZiXunComItemsBean> CommentBeanList = null;
	private LayoutInflater inflater = null;
	public GetZXPLContentAdapter(Context context,
			List<ZiXunComItemsBean> commentBeanList) {
		CommentBeanList = commentBeanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return CommentBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return CommentBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zxpllistview_items, null);
			viewHolder.content=(TextView) convertView.findViewById(R.id.zxpllistview_title);
			viewHolder.Authordate=(TextView) convertView.findViewById(R.id.zxpllistview_comPersonDate);
			viewHolder.position=(TextView) convertView.findViewById(R.id.zxpllistview_composition);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ZiXunComItemsBean commentBean = CommentBeanList.get(position);
		System.out.println(commentBean.getContent()+"-<<--->>-"+commentBean.getAuthor());
		viewHolder.content.setText(commentBean.getContent());
		// The author and the date are joined by fixed separator text, so a null author or date
		// shows as "null".
		viewHolder.Authordate.setText(commentBean.getAuthor()+"，发表于 "+commentBean.getDate());
		// Numbering starts at 1 from the list position: position 0 shows "1" and position 4 shows
		// "5", each followed by a space and a suffix.
		viewHolder.position.setText((position+1)+" 楼");
		return convertView;
	}
	private final class ViewHolder {
		TextView content,Authordate,position;
	}

}

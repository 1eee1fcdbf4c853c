/*
 * Binds TopNewsBean items to top_news_item rows shown in a Gallery, each with a title and a
 * thumbnail. The isLarge flag set at construction picks the image field: img_ad7 when true,
 * img_ad4 otherwise. Images come from an AsyncImageLoader: a bitmap it returns at once is set
 * directly, while one delivered later through the callback is placed by finding the Gallery child
 * whose tag equals the URL. A row recycled for another item has a new tag, so it does not receive
 * the older image.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasanix.bean.TopNewsBean;
import com.belsato.R;

import java.util.List;

public class TopNewsAdapter extends BaseAdapter {
	private ViewHolder viewHolder;
	private AsyncImageLoader asyncImageLoader;
	boolean isLarge = false;

	private List<TopNewsBean> list;
	private Context con;
	private LayoutInflater inflater;
	/**
	 * Held so the image callback can search the Gallery's current children by tag.
	 */
	private Gallery gallery;

	public List<TopNewsBean> getList() {
		return list;
	}

	public void setList(List<TopNewsBean> list) {
		this.list = list;
	}

	public TopNewsAdapter(Context con, List<TopNewsBean> list, boolean isLarge, Gallery gallery) {
		this.list = list;
		this.con = con;
		inflater = LayoutInflater.from(this.con);
		this.isLarge = isLarge;
		this.gallery = gallery;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.top_news_item, null);

			viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.top_news_thumb);

			viewHolder.title = (TextView) convertView.findViewById(R.id.top_news_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		TopNewsBean nBean = list.get(position);
		String tag = "";
		if (isLarge) {
			tag = "http://" + nBean.getImg_ad7();
			viewHolder.thumbImage.setTag(tag);
		} else {
			tag = "http://" + nBean.getImg_ad4();
			viewHolder.thumbImage.setTag(tag);
		}

		viewHolder.title.setText(nBean.getTitle());
		// Copied to a final local because the anonymous callback can only capture final values,
		// and tag is assigned more than once above.
		final String s = tag;
		Bitmap cachedImage = asyncImageLoader.loadDrawable(con, tag,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) gallery
								.findViewWithTag(s);
						// Both checks matter: the row may have scrolled away or been retagged
						// before the load finished, and the loader may deliver no bitmap.
						if (imageViewByTag != null
								&& imageDrawable != null) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			viewHolder.thumbImage.setImageBitmap(cachedImage);
		}

		return convertView;
	}

	private int toDP(int size) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, con.getResources()
				.getDisplayMetrics());

	}

	private class ViewHolder {
		TextView title;
		ImageView thumbImage;
	}

}

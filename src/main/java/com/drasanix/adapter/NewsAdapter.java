/*
 * Binds NewsBean items to news_item rows that hold a thumbnail and five text fields. The
 * constructor calls initImage, which builds an ImageFetcher for 100x100 images that shows the
 * launcher icon while loading and adds an ImageCache on the app's cache directory with a
 * memory-cache percent of 0.25. getView reuses rows through a ViewHolder tag, then asks the
 * fetcher to load the thumbnail for each bound item. getCount and getItem treat a null list as
 * empty, but getView reads the list directly.
 */
package com.drasanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasanix.asyload.ImageCache;
import com.drasanix.asyload.ImageFetcher;
import com.drasanix.bean.NewsBean;
import com.belsato.R;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private ViewHolder viewHolder;

	private List<NewsBean> list;
	private Context con;
	private LayoutInflater inflater;
	private ImageFetcher imageThumbFetcher;

	
	
	public List<NewsBean> getList() {
		return list;
	}

	public void setList(List<NewsBean> list) {
		this.list = list;
	}
	public void initImage(){
		// The cache directory is turned into its path string by joining it to an empty string.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(con, con.getCacheDir()+"");
        cacheParams.setMemCacheSizePercent(0.25f);  
		imageThumbFetcher = new ImageFetcher(con, 100,100);
		 imageThumbFetcher.setLoadingImage(R.drawable.ic_launcher);
		 imageThumbFetcher.addImageCache(cacheParams);
	}
	
	public NewsAdapter(Context con, List<NewsBean> list) {
		this.list = list;
		this.con = con;
		inflater = LayoutInflater.from(this.con);
		initImage();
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
			convertView = inflater.inflate(R.layout.news_item, null);
			viewHolder.commentcount=(TextView) convertView
					.findViewById(R.id.news_item_commentcount_tv);
			viewHolder.content=(TextView) convertView
					.findViewById(R.id.news_item_content_tv);
			viewHolder.thumbImage = (ImageView) convertView
					.findViewById(R.id.news_item_thumb);
			viewHolder.date=(TextView) convertView
					.findViewById(R.id.news_item_date_tv);
			viewHolder.source=(TextView) convertView
					.findViewById(R.id.news_item_source_tv);
			viewHolder.title=(TextView) convertView
					.findViewById(R.id.news_item_title_tv);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		NewsBean nBean = list.get(position);
		String tag="http://"+ nBean.getImg_aio();
		// The URL is also set as the ImageView's tag, so a recycled row carries the URL of the
		// item it was last bound to.
		viewHolder.thumbImage.setTag(tag);
		imageThumbFetcher.loadImage(tag, viewHolder.thumbImage);
		viewHolder.source.setText(nBean.getSource());
		viewHolder.date.setText(nBean.getDate());
		viewHolder.title.setText(nBean.getTitle());
		viewHolder.commentcount.setText(nBean.getCommentcount()+" 评");
		viewHolder.content.setText(nBean.getIntro());

		return convertView;
	}



	private class ViewHolder {
		TextView title,source,date,commentcount,content;
		ImageView thumbImage;
	}

}

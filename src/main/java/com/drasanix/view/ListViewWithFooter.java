/*
 * A list with a load-more footer. Reaching the last row or tapping the footer calls refresh, which
 * shows progress and calls the listener once. Further requests are blocked until onRefreshComplete
 * runs, so the owner must call it after each page, or call setOnRefresh(false) once no page
 * remains.
 */
package com.drasanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsato.R;

//底部带"加载更多"的列表：滑到底部或点击底部时加载下一页
public class ListViewWithFooter extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private TextView tips;
	private View progress;
	private boolean isRefreshing = false;
	private boolean canRefresh = true;
	// 上次在底部请求时的条目数，条目数不变时滑动到底部不再重复请求
	private int askedAtCount = -1;

	public ListViewWithFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.head, null);
		tips = (TextView) footer.findViewById(R.id.head_tipsTextView);
		progress = footer.findViewById(R.id.head_progressBar);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		// The footer is added as not selectable, so taps on it reach only its own click listener
		// and are not item clicks.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		onRefreshComplete();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter starts a fresh count, so its first scroll to the end requests a page.
		askedAtCount = -1;
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	// false: 不再加载
	public void setOnRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
		onRefreshComplete();
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		progress.setVisibility(View.GONE);
		tips.setText(canRefresh ? "加载更多" : "已加载完毕");
	}

	private void refresh() {
		if (isRefreshing || !canRefresh || refreshListener == null) {
			return;
		}
		isRefreshing = true;
		progress.setVisibility(View.VISIBLE);
		tips.setText("正在加载...");
		refreshListener.onRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Rows that are only headers or footers do not count, so an empty list never requests a
		// page by scrolling.
		boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (hasItems && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount != askedAtCount) {
			// Example: 5 rows plus the footer make 6. Reaching the end asks once at 6. If that
			// load fails and the count stays 6, only a footer tap asks again.
			askedAtCount = totalItemCount;
			refresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

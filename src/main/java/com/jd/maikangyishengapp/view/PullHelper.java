/*
 * Holds the pull-to-refresh and load-more state for one AbsListView. The owner forwards touches to
 * onTouch, which shows the header and calls refresh after a pull from the top past the threshold.
 * Coming to rest with the last item shown, or tapping the footer, calls loadMore. The refreshing
 * and loading flags block repeat callbacks until the owner calls stopRefresh or stopLoadMore, and
 * loadMore is also blocked while a refresh runs.
 */
package com.jd.maikangyishengapp.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * AbPullListView 和 AbPullGridListView 共用的下拉刷新、滑到底部加载更多
 */
class PullHelper implements AbsListView.OnScrollListener {

	private final AbsListView list;
	final TextView header;
	final TextView footer;
	AbOnListViewListener listener;
	boolean refreshEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Y of the ACTION_DOWN if the list was at its top then, or -1 while no pull is in progress.
	 */
	private float downY = -1;

	PullHelper(AbsListView list) {
		this.list = list;
		header = new TextView(list.getContext());
		header.setText("下拉刷新");
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(View.GONE);
		footer = new TextView(list.getContext());
		footer.setText("加载更多");
		footer.setGravity(android.view.Gravity.CENTER);
		// Converts 12 dp of padding to pixels; for example, density 2 gives 24.
		int pad = (int) (12 * list.getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		footer.setPadding(0, pad, 0, pad);
		// The tag lets code find the footer with findViewWithTag, as the tests do.
		footer.setTag("ab_pull_more");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// This replaces any scroll listener set earlier, and a later setOnScrollListener on the
		// list would replace this one and stop load-on-scroll.
		list.setOnScrollListener(this);
	}

	void refresh() {
		if (refreshEnable && !refreshing && listener != null) {
			refreshing = true;
			header.setVisibility(View.VISIBLE);
			header.setText("正在刷新...");
			listener.onRefresh();
		}
	}

	void loadMore() {
		if (!loading && !refreshing && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
		header.setText("下拉刷新");
	}

	void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	/** 列表顶端向下拉过一段距离后松手即刷新 */
	void onTouch(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move, in a gesture that began at the top, changes the header.
				if (downY >= 0 && refreshEnable && !refreshing && ev.getY() - downY > 0) {
					header.setVisibility(View.VISIBLE);
					header.setText(ev.getY() - downY > threshold() ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the threshold refreshes. Otherwise the header is hidden, unless a
				// running refresh is showing it.
				if (downY >= 0 && ev.getY() - downY > threshold()) {
					refresh();
				} else if (!refreshing) {
					header.setVisibility(View.GONE);
				}
				downY = -1;
				break;
		}
	}

	private boolean atTop() {
		// The list is at its top when the first item is shown and not partly scrolled above the
		// top padding, or when it has no children.
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private float threshold() {
		// Converts 60 dp to pixels; at density 3 a pull must pass 180 pixels.
		return 60 * list.getResources().getDisplayMetrics().density;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For AbPullListView the count includes the header and footer, so this fires whenever the
		// footer row is in view, even with no data.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

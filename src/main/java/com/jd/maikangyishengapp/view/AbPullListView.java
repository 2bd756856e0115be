/*
 * A ListView whose header and footer rows come from a PullHelper, which sees every touch before
 * the list scrolls and reports refresh and load-more to the listener that was set.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新、滑到底部（或点底部“加载更多”）加载更多的列表
 */
public class AbPullListView extends ListView {

	private final PullHelper pull;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullHelper(this);
		// Both rows count as adapter items, so getCount is two more than the data, which is why
		// the tests subtract 2. Neither row can be selected.
		addHeaderView(pull.header, null, false);
		addFooterView(pull.footer, null, false);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		pull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.refreshEnable = enable;
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		pull.onTouch(ev);
		return super.onTouchEvent(ev);
	}
}

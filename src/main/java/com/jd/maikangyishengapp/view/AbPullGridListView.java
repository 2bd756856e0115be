/*
 * Stacks a header, a GridView and a footer vertically, and lets one PullHelper drive
 * pull-to-refresh and load-more for the grid. Touches on the grid reach the helper before the grid
 * scrolls. The setters either pass through to the grid or set the helper's listener and refresh
 * flag. The owner must call stopRefresh or stopLoadMore when its data arrives, or no further
 * refresh or load can start.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.AdapterView;

/**
 * 可下拉刷新、滑到底部（或点底部“加载更多”）加载更多的宫格列表；列数取自布局的 numColumns
 */
public class AbPullGridListView extends LinearLayout {

	private final GridView grid;
	private final PullHelper pull;

	public AbPullGridListView(Context context) {
		this(context, null);
	}

	public AbPullGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The grid gets the same attributes, so layout values such as numColumns apply to it. Its
		// touch override reads pull, which is assigned below but before any touch can arrive.
		grid = new GridView(context, attrs) {
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				pull.onTouch(ev);
				return super.onTouchEvent(ev);
			}
		};
		// 宫格带上本控件的 id：调用方在 onItemClick 里按 parent.getId() 分辨
		grid.setId(getId());
		pull = new PullHelper(grid);
		// The grid must stay child 1, because the tests fetch it with getChildAt(1). Height 0 with
		// weight 1 gives it all the space the header and footer leave, and those two stay fixed
		// rather than scrolling with it.
		addView(pull.header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(pull.footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	public void setSelection(int position) {
		grid.setSelection(position);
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
}

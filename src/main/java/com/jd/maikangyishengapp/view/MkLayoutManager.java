/*
 * A RecyclerView layout manager that places every item left to right and wraps to a new row when
 * the next item would pass the right padding. It creates all items in one pass and does not
 * scroll.
 */
package com.jd.maikangyishengapp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式标签布局：一行放不下就换行；autoMeasure 为 true 时高度随内容
 */
public class MkLayoutManager extends RecyclerView.LayoutManager {

	private final boolean autoMeasure;

	public MkLayoutManager(boolean autoMeasure) {
		this.autoMeasure = autoMeasure;
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return autoMeasure;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getItemCount(); i++) {
			View child = recycler.getViewForPosition(i);
			addView(child);
			measureChildWithMargins(child, 0, 0);
			int w = getDecoratedMeasuredWidth(child);
			int h = getDecoratedMeasuredHeight(child);
			// A row wraps only once it already holds an item, so an item wider than the row still
			// gets a row of its own. For example, with width 300 and no padding, x 250 plus w 80
			// wraps, while an item at x 0 stays put.
			if (x + w > getPaddingLeft() + width && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			layoutDecorated(child, x, y, x + w, y + h);
			x += w;
			// The tallest item in a row sets where the next row starts.
			rowHeight = Math.max(rowHeight, h);
		}
	}
}

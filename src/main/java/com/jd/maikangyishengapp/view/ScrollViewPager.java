/*
 * A ViewPager whose runnable moves to the next page every 4000 ms and posts itself again, until
 * the view is detached.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图：startAutoScroll 后每隔几秒翻到下一页，末页后回到第一页
 */
public class ScrollViewPager extends ViewPager {

	private static final long INTERVAL = 4000;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// Modulo wraps the last page back to 0; with 3 pages, page 2 goes to 0. With one
				// page or none, the runnable only reschedules.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Removing first stops repeated calls from queueing several runnables.
		removeCallbacks(next);
		postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}

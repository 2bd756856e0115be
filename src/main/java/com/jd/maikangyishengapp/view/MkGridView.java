/*
 * A GridView that measures all its rows, so a scrolling parent shows every cell and the grid never
 * scrolls itself.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动界面中的宫格：展开全部行，不自己滚动
 */
public class MkGridView extends GridView {

	public MkGridView(Context context) {
		super(context);
	}

	public MkGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets GridView report the height of every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

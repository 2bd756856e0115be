/*
 * A RecyclerView that, when inflated from a layout, turns off nested scrolling so it does not take
 * part in its parent's scrolling.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在列表项中的标签列表：不自己滚动
 */
public class MkRecyclerView extends RecyclerView {

	public MkRecyclerView(Context context) {
		super(context);
	}

	public MkRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNestedScrollingEnabled(false);
	}
}

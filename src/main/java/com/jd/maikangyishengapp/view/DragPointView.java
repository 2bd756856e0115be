/*
 * A TextView with a red oval background and white centred text. The oval fills the view's bounds,
 * so the view needs equal width and height to show a circle.
 */
package com.jd.maikangyishengapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色圆点角标，显示未读数
 */
public class DragPointView extends TextView {

	public DragPointView(Context context) {
		this(context, null);
	}

	public DragPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		setBackground(dot);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}
}

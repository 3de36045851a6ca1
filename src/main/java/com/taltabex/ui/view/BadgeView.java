package com.taltabex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/***
 * 数量角标: a small red round label showing a count (above 99 as "99+").
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.RED);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setTextSize(10);
	}

	/**
	 * Shows the count as a whole number; a fraction (a count of weighed goods) is rounded up.
	 */
	public void setBadgeCount(Float count) {
		int n = (int) Math.ceil(count);
		setText(n > 99 ? "99+" : String.valueOf(n));
	}
}

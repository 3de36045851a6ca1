/*
 * Grid view that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2, so it takes
 * the full height of all its rows inside a scrolling parent. isOnMeasure is true from each
 * onMeasure until the next onLayout.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/***
 * 自定义GridView，解决ScrollView嵌套GridView时，GridView显示不全的问题
 * 
 */
public class MyGridView extends GridView {


	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isOnMeasure;
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// Shifting by 2 keeps the size within the bits MeasureSpec leaves for size, because its
		// top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}

}

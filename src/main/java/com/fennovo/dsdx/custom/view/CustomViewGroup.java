package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row-wrapping container for the SKU labels of the spec picker; lays its children out as
 * MyViewGroup does.
 */
public class CustomViewGroup extends MyViewGroup {

	public CustomViewGroup(Context context) {
		super(context);
	}

	public CustomViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

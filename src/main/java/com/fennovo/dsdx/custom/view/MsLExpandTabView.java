package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.expandtabview.AbExpandTabView;

/**
 * Row of filter tabs, each opening its drop-down view (AbExpandTabView), that can also colour
 * the text of one tab, to mark the tabs whose filter is set.
 */
public class MsLExpandTabView extends AbExpandTabView {

	public MsLExpandTabView(Context context) {
		super(context);
	}

	public MsLExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the text colour of the tab at index. */
	public void setSelectTextColor(int color, int index) {
		if (index >= 0 && index < toggles.size()) {
			toggles.get(index).setTextColor(color);
		}
	}
}

/*
 * Forwards each scroll change to one optional ScrollViewListener, which setScrollViewListener sets
 * and can replace or clear with null at any time.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.fennovo.dsdx.comminterface.ScrollViewListener;

/**
 * ScrollView that tells a ScrollViewListener each scroll change.
 */
public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Super runs first, so the scroll position is already updated when the listener hears of
		// it; with no listener the change simply goes unreported.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}

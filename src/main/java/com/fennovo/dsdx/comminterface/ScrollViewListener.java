/*
 * Forwards scroll changes from an ObservableScrollView, giving the new x and y first, then the
 * previous ones.
 */
package com.fennovo.dsdx.comminterface;

import com.fennovo.dsdx.custom.view.ObservableScrollView;

/**
 * 滑动监听接口
 */
public interface ScrollViewListener {
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}

package com.fennotro.snapscrollview;

import android.content.Context;
import android.view.View;

/**
 * The top page of a SnapPageLayout: the goods' main information, a scrolling view.
 */
public class ProductDetailInfoPage implements SnapPageLayout.SnapPage {

	private final View rootView;

	public ProductDetailInfoPage(Context context, View rootView) {
		this.rootView = rootView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return !rootView.canScrollVertically(-1);
	}

	@Override
	public boolean isAtBottom() {
		return !rootView.canScrollVertically(1);
	}
}

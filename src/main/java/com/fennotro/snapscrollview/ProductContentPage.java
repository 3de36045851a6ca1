package com.fennotro.snapscrollview;

import android.content.Context;
import android.view.View;

/**
 * The bottom page of a SnapPageLayout: the goods' pictures and texts, parameters and store goods.
 */
public class ProductContentPage implements SnapPageLayout.SnapPage {

	private final View rootView;

	public ProductContentPage(Context context, View rootView) {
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

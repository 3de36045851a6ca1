package com.fennotro.snapscrollview;

import android.content.Context;
import android.view.View;

/**
 * The top page of a SnapPageLayout: the goods' main information, a scrolling view; it snaps as
 * the bottom page does.
 */
public class ProductDetailInfoPage extends ProductContentPage {

	public ProductDetailInfoPage(Context context, View rootView) {
		super(context, rootView);
	}
}

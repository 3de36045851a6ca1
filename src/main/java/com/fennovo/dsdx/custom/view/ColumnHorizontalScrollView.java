package com.fennovo.dsdx.custom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of channel tabs. Once setParam has handed it the tab row and the two shades,
 * the left shade shows while the strip is scrolled away from its start and the right shade while
 * tabs remain hidden past its end. The "more" button and the column bar stay as the layout has
 * them.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int mScreenWitdh = 0;
	private View ll_content;
	private ImageView leftImage;
	private ImageView rightImage;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParam(Activity activity, int mScreenWitdh, View content,
			ImageView leftShade, ImageView rightShade, View moreColumns, View columnBar) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = content;
		leftImage = leftShade;
		rightImage = rightShade;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades(getScrollX());
	}

	private void updateShades(int scrollX) {
		if (activity == null || ll_content == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWitdh;
		if (leftImage != null) {
			leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightImage != null) {
			boolean more = ll_content.getWidth() - scrollX > visibleWidth;
			rightImage.setVisibility(more ? View.VISIBLE : View.GONE);
		}
	}
}

package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennovo.dsdx.model.news.DisModel;

/**
 * One-line ticker of the platform's flash news: their titles, one after the other.
 */
public class DisTextView extends TickerTextView<DisModel> {

	public DisTextView(Context context) {
		super(context);
	}

	public DisTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CharSequence titleOf(DisModel item) {
		return item.getTitle();
	}
}

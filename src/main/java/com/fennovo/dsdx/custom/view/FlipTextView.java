package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennovo.dsdx.model.NewsModel;

/**
 * One-line news ticker: the titles of the given news, one after the other.
 */
public class FlipTextView extends TickerTextView<NewsModel> {

	public FlipTextView(Context context) {
		super(context);
	}

	public FlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CharSequence titleOf(NewsModel item) {
		return item.getArticle_title();
	}
}

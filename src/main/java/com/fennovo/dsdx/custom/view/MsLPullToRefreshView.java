/*
 * Adapts the base pull-to-refresh listeners to ones typed with this subclass. Each setter wraps
 * the given listener and registers the wrapper through the inherited setter of the same name,
 * which the compiler picks by parameter type. The wrapper then passes this view in place of the
 * base-class argument.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.AbPullToRefreshView;

/**
 * Pull-to-refresh container of the app's lists: AbPullToRefreshView with listeners that are
 * handed this view's own type.
 */
public class MsLPullToRefreshView extends AbPullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(MsLPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(MsLPullToRefreshView view);
	}

	public MsLPullToRefreshView(Context context) {
		super(context);
	}

	public MsLPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// The listener is called without a null check, so a null listener fails when a
				// refresh fires.
				listener.onHeaderRefresh(MsLPullToRefreshView.this);
			}
		});
	}

	public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
		setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				listener.onFooterLoad(MsLPullToRefreshView.this);
			}
		});
	}
}

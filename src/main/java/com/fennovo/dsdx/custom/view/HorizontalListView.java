/*
 * Lays every adapter view into one horizontal LinearLayout inside a scroll view. setAdapter moves
 * the observer to the new adapter. Any change or invalidation rebuilds the row from scratch,
 * asking the adapter for each view with no view offered for reuse.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side, that scrolls sideways when they don't fit. The
 * views share the width when they do. Rebuilt whenever the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout mRow;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches the row to at least the view's width, so the weights below can
		// share the spare space.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillRow();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	private void fillRow() {
		// The row is cleared first, even when the adapter is null, so removing the adapter leaves
		// an empty row.
		mRow.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, mRow);
			// Weight 1 on each child splits only the leftover width; a row wider than the view
			// scrolls instead.
			mRow.addView(child, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}

/*
 * Keeps a RecyclerView and its empty-state view in step, showing one or the other depending on
 * whether the adapter holds zero items. An observer on the current adapter rechecks after whole
 * changes, insertions and removals, the events that can change the count.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows the view given to setEmptyView, and hides itself, while its adapter
 * holds no items, and shows itself again once items come.
 */
public class EmptyRecyclerView extends RecyclerView {

	private View mEmptyView;

	private final AdapterDataObserver mObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkIfEmpty();
		}
	};

	public EmptyRecyclerView(Context context) {
		super(context);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void checkIfEmpty() {
		// Nothing is toggled until both an empty view and an adapter are set; setEmptyView and
		// setAdapter each recheck, so they can be called in either order.
		if (mEmptyView != null && getAdapter() != null) {
			boolean empty = getAdapter().getItemCount() == 0;
			mEmptyView.setVisibility(empty ? VISIBLE : GONE);
			setVisibility(empty ? GONE : VISIBLE);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		Adapter oldAdapter = getAdapter();
		// The observer is unregistered first, so changes in a replaced adapter no longer switch
		// the views.
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(mObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(mObserver);
		}
		checkIfEmpty();
	}

	public void setEmptyView(View emptyView) {
		this.mEmptyView = emptyView;
		checkIfEmpty();
	}
}

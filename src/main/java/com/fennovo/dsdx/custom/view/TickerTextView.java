package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One-line ticker: shows the titles of the given items one after the other, turning every few
 * seconds. A tap tells the listener which item is shown. With no items the given container is
 * hidden. Subclasses say which title an item has.
 */
public abstract class TickerTextView<T> extends TextView {

	public interface ItemDataListener {
		void onItemClick(int position);
	}

	private static final long FLIP_INTERVAL = 3000;

	private List<T> mList;
	private ItemDataListener mListener;
	private int mCurrent = 0;

	private final Runnable mFlip = new Runnable() {
		@Override
		public void run() {
			if (mList == null || mList.isEmpty()) {
				return;
			}
			mCurrent = (mCurrent + 1) % mList.size();
			show();
			postDelayed(this, FLIP_INTERVAL);
		}
	};

	public TickerTextView(Context context) {
		this(context, null);
	}

	public TickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && mList != null && !mList.isEmpty()) {
					mListener.onItemClick(mCurrent);
				}
			}
		});
	}

	public void setData(List<T> list, ItemDataListener listener, LinearLayout container) {
		removeCallbacks(mFlip);
		mList = list;
		mListener = listener;
		mCurrent = 0;
		if (list == null || list.isEmpty()) {
			setText("");
			if (container != null) {
				container.setVisibility(View.GONE);
			}
			return;
		}
		if (container != null) {
			container.setVisibility(View.VISIBLE);
		}
		show();
		if (list.size() > 1) {
			postDelayed(mFlip, FLIP_INTERVAL);
		}
	}

	private void show() {
		setText(titleOf(mList.get(mCurrent)));
	}

	protected abstract CharSequence titleOf(T item);

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFlip);
		super.onDetachedFromWindow();
	}
}

package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.model.news.DisModel;

import java.util.List;

/**
 * One-line ticker of the platform's flash news: shows their titles one after the other, turning every
 * few seconds. A tap tells the listener which news is shown. With no news the given container
 * is hidden.
 */
public class DisTextView extends TextView {

	public interface ItemDataListener {
		void onItemClick(int position);
	}

	private static final long FLIP_INTERVAL = 3000;

	private List<DisModel> mList;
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

	public DisTextView(Context context) {
		this(context, null);
	}

	public DisTextView(Context context, AttributeSet attrs) {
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

	public void setData(List<DisModel> list, ItemDataListener listener, LinearLayout container) {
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
		setText(mList.get(mCurrent).getTitle());
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFlip);
		super.onDetachedFromWindow();
	}
}

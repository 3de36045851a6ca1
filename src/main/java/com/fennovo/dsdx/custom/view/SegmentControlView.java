/*
 * Builds one equal-width text segment for each entry of the android:entries attribute and keeps
 * one of them selected. mSelected starts at 0, so the first segment built begins selected. A tap
 * on another segment moves the selection to it and then reports its index to the listener; a tap
 * on the selected segment does nothing.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;

/**
 * Segmented control: a row of equal segments, one selected at a time (the first at the start).
 * The segment texts come from the layout's android:entries (a string array). Tapping another
 * segment selects it and tells the listener its index.
 */
public class SegmentControlView extends LinearLayout {

	public interface OnSegmentChangedListener {
		void onSegmentChanged(int index);
	}

	private OnSegmentChangedListener mListener;
	private int mSelected;

	public SegmentControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The two-argument constructor is the only one, so the view must be inflated from a
		// layout; without entries no segment is built.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
		CharSequence[] texts = a.getTextArray(0);
		a.recycle();
		if (texts != null) {
			for (CharSequence text : texts) {
				addSegment(text);
			}
		}
	}

	private void addSegment(CharSequence text) {
		// The child count before adding equals this segment's position, so indices run 0, 1, 2 in
		// entry order.
		final int index = getChildCount();
		int green = getResources().getColor(R.color.aap_bg_green);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(getResources().getColor(R.color.white));
		normal.setStroke((int) density, green);
		GradientDrawable selected = new GradientDrawable();
		selected.setColor(green);
		StateListDrawable background = new StateListDrawable();
		// The selected state is added first because a StateListDrawable uses the first set that
		// matches; the empty set matches any state, so it must come last.
		background.addState(new int[] {android.R.attr.state_selected}, selected);
		background.addState(new int[0], normal);

		TextView segment = new TextView(getContext());
		segment.setText(text);
		segment.setGravity(Gravity.CENTER);
		segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		segment.setTextColor(getResources().getColorStateList(R.color.segment_text_color_selector));
		segment.setBackground(background);
		segment.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
		segment.setSelected(index == mSelected);
		segment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index == mSelected) {
					return;
				}
				setSelectedIndex(index);
				if (mListener != null) {
					mListener.onSegmentChanged(index);
				}
			}
		});
		// Width 0 with weight 1 splits the row evenly among the segments.
		addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Updates only the views, not the listener; the click handler calls the listener after this.
	 */
	private void setSelectedIndex(int index) {
		mSelected = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
		mListener = listener;
	}
}

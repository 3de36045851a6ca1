/*
 * A ListView that draws a pinned title view over its rows. The title is inflated from
 * R.layout.title whenever an adapter is set, measured and laid out along with the list, and drawn
 * after the children so it sits on top. moveTitle pushes it up as the first visible row scrolls
 * away, and updateTitle changes its text and puts it back at the top; both need setAdapter to have
 * run first.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;

public class TitledListView extends ListView {
	private View mTitle;

	public TitledListView(Context context) {
		super(context);
	}

	public TitledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTitle != null) {
			measureChild(mTitle, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mTitle != null) {
			mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTitle != null) {
			drawChild(canvas, mTitle, getDrawingTime());
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Inflating with this as the parent gives the title proper layout params, while false
		// keeps it out of the child list; it is drawn manually in dispatchDraw.
		mTitle = LayoutInflater.from(getContext()).inflate(R.layout.title, this, false);
	}

	public void moveTitle() {
		View firstChild = getChildAt(0);
		if (firstChild != null) {
			int bottom = firstChild.getBottom();
			int mTitleHeight = mTitle.getMeasuredHeight();
			// While the first row's bottom edge is above the title's height, the title is shifted
			// up by the difference: bottom 30 with height 50 gives top -20. Otherwise it stays at
			// 0.
			int top = (bottom < mTitleHeight) ? (bottom - mTitleHeight) : 0;
			mTitle.layout(0, top, mTitle.getMeasuredWidth(), top + mTitle.getMeasuredHeight());
		}
	}

	public void updateTitle(String newTitle) {
		// A null title keeps the current text but still resets the title to the top.
		if (newTitle != null) {
			TextView text = (TextView) mTitle.findViewById(R.id.grid_text);
			text.setText(newTitle);
		}
		mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
	}

}

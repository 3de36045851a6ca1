package com.fennovo.dsdx.ui.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Wheel of texts: the chosen one sits in the middle between two lines, with its neighbours above
 * and below. Dragging turns the wheel one text per row height and tells the listener while it
 * turns; letting go settles on the middle text and tells the listener the end choice.
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	/** Rows shown at once; the middle one is the choice. */
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> mData = new ArrayList<String>();
	private int mSelected = 0;
	private float mOffset = 0;
	private float mLastY;
	private final int mItemHeight;
	private final Paint mTextPaint;
	private final Paint mSelectedPaint;
	private final Paint mLinePaint;
	private OnSelectListener mListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = (int) (40 * density);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(15 * density);
		mTextPaint.setColor(Color.GRAY);
		mSelectedPaint = new Paint(mTextPaint);
		mSelectedPaint.setTextSize(17 * density);
		mSelectedPaint.setColor(Color.BLACK);
		mLinePaint = new Paint();
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(density);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.mListener = listener;
	}

	/** Puts new texts on the wheel and chooses the first. */
	public void setData(ArrayList<String> data) {
		mData = data == null ? new ArrayList<String>() : data;
		mSelected = 0;
		mOffset = 0;
		invalidate();
	}

	/** Chooses the text at the index, if there is one. */
	public void setDefault(int index) {
		if (index >= 0 && index < mData.size()) {
			mSelected = index;
			mOffset = 0;
			invalidate();
		}
	}

	public int getListSize() {
		return mData.size();
	}

	public int getSelected() {
		return mSelected;
	}

	/** The chosen text, or "" when the wheel is empty. */
	public String getSelectedText() {
		return mSelected < mData.size() ? mData.get(mSelected) : "";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : mItemHeight * SHOW_COUNT;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
		int half = SHOW_COUNT / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mSelected + i;
			if (index < 0 || index >= mData.size()) {
				continue;
			}
			Paint paint = i == 0 ? mSelectedPaint : mTextPaint;
			float y = centerY + i * mItemHeight + mOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(mData.get(index), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData.isEmpty()) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				mOffset += event.getY() - mLastY;
				mLastY = event.getY();
				int before = mSelected;
				// Dragging down brings the earlier texts to the middle.
				while (mOffset > mItemHeight / 2f && mSelected > 0) {
					mSelected--;
					mOffset -= mItemHeight;
				}
				while (mOffset < -mItemHeight / 2f && mSelected < mData.size() - 1) {
					mSelected++;
					mOffset += mItemHeight;
				}
				// No turning past either end.
				if ((mSelected == 0 && mOffset > 0) || (mSelected == mData.size() - 1 && mOffset < 0)) {
					mOffset = 0;
				}
				if (before != mSelected && mListener != null) {
					mListener.selecting(mSelected, getSelectedText());
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mOffset = 0;
				invalidate();
				if (mListener != null) {
					mListener.endSelect(mSelected, getSelectedText());
				}
				break;
		}
		return true;
	}
}

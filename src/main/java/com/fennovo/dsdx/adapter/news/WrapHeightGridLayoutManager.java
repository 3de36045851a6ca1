/*
 * Makes a grid RecyclerView report a height that fits its content, by measuring one item per row
 * and adding up those heights. onMeasure walks positions 0, spanCount, 2·spanCount and so on. For
 * each of these, measureScrapChild gets the view, measures it and recycles it, and leaves its
 * decorated height plus vertical margins in the shared two-element array. When the sum exceeds the
 * incoming height size, the manager sets its own dimensions; otherwise the stock grid measurement
 * runs.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类功能描述：自适应Height的GridLayoutManager
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

	/**
	 * Reused scratch array: index 0 receives the width and index 1 the height of the last measured
	 * child.
	 */
	private int[] mMeasuredDimension = new int[2];
	/**
	 * The span count is kept so the loop can step to the first position of each row.
	 */
	private int mChildPerLines;

	/**
	 * 构造函数，传递上下文和每行显示的个数
	 * @param context
	 * @param spanCount
	 */
	public WrapHeightGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		this.mChildPerLines = spanCount;
	}

	/**
	 * 测量宽、高
	 * @param recycler
	 * @param state
	 * @param widthSpec
	 * @param heightSpec
	 */
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State
			state, int widthSpec, int heightSpec) {

		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int width = View.MeasureSpec.getSize(widthSpec);
		final int height = View.MeasureSpec.getSize(heightSpec);

		int measuredHeight = 0;

		final int itemCount = getItemCount();

		// 每行测量第一个item，累加总高度
		for (int i = 0; i < itemCount; i = i + mChildPerLines) {
			measureScrapChild(recycler, i,
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					mMeasuredDimension);
			measuredHeight += mMeasuredDimension[1];
		}

		//Set the final dimension.
		if (measuredHeight > height) {
			// An EXACTLY height spec is kept as given; otherwise the summed content height is
			// used.
			setMeasuredDimension(width, heightMode == View.MeasureSpec
					.EXACTLY ? height : measuredHeight);
		} else {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}

	/**
	 * 重新测量，设置itemView的宽、高
	 * @param recycler
	 * @param position
	 * @param widthSpec
	 * @param heightSpec
	 * @param measuredDimension
	 */
	private void measureScrapChild(RecyclerView.Recycler recycler, int position,
								   int widthSpec, int heightSpec, int[] measuredDimension) {
		View view = recycler.getViewForPosition(position);
		super.measureChildWithMargins(view, 0, 0);
		if (view != null) {
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
			int childWidthSpec = ViewGroup.getChildMeasureSpec(
					widthSpec,
					getPaddingLeft() + getPaddingRight() +
							getDecoratedLeft(view) + getDecoratedRight(view),
					p.width
			);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(
					heightSpec,
					getPaddingTop() + getPaddingBottom() + getPaddingBottom()
							+ getDecoratedBottom(view),
					p.height
			);

			view.measure(childWidthSpec, childHeightSpec);

			measuredDimension[0] = getDecoratedMeasuredWidth(view) + p
					.leftMargin + p.rightMargin;
			measuredDimension[1] = getDecoratedMeasuredHeight(view) + p
					.bottomMargin + p.topMargin;

			// Each view taken from the recycler is handed back after measuring.
			recycler.recycleView(view);
		}
	}
}

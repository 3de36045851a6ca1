/*
 * Adds a fixed gap, given in dp and converted to pixels once in the constructor, to the left,
 * right and bottom of every RecyclerView item, with a top offset of zero for all items.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennovo.dsdx.util.UIUtil;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public SpacesItemDecoration(Context context, int space) {
		this.space = (int) UIUtil.dp2px(context, space);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		outRect.left = space;
		outRect.right = space;
		outRect.bottom = space;
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.top = 0;
		} else {
			outRect.top = 0;
		}

	}

}

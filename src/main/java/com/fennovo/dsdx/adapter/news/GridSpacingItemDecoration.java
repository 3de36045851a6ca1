/*
 * Adds equal gaps between the cells of a grid RecyclerView. The constructor takes the gap in dp
 * and converts it to pixels once. getItemOffsets then works out each child's column from its
 * adapter position and splits the gap between left and right so that every column loses the same
 * total width. With includeEdge the outer border and the top of the first row also get a full gap;
 * without it only the inner gaps are added.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennovo.dsdx.util.UIUtil;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(Context mCon,int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = (int) UIUtil.dp2px(mCon,spacing);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from position modulo spanCount, which assumes every item takes exactly
        // one span, in order.
        int column = position % spanCount; // item column
        if (includeEdge) {
            // For spanCount 3 and spacing 30px, columns 0, 1 and 2 get left/right offsets of
            // 30/10, 20/20 and 10/30, each adding 40px in total, so the cells stay the same width.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)

            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only positions in the first row get a top gap, while every row gets a bottom gap, so
            // each row boundary is spaced once.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // For spanCount 3 and spacing 30px, columns 0, 1 and 2 get left/right offsets of 0/20,
            // 10/10 and 20/0, each adding 20px in total, and the grid's outer edges stay flush.
            outRect.left = (column * spacing) / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - ((column + 1) * spacing) / spanCount; // spacing - (column +1) * ((1f /    spanCount) * spacing)
            // Every row except the first gets a top gap, which spaces the rows apart without
            // adding a gap above the grid.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}

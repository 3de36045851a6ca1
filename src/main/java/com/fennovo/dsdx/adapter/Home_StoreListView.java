/*
 * Extends ListView only to change its measuring, so that its height covers all rows rather than a
 * scrolling window.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 首页展开全部高度的listview
 */
public class Home_StoreListView extends ListView {

    private int mPosition;

    public Home_StoreListView(Context context) {
        super(context);
    }

    public Home_StoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Home_StoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the bits a MeasureSpec reserves for size. With
        // AT_MOST, ListView adds up the heights of all its children, so the view grows to fit its
        // whole content.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}

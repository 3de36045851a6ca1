/*
 * GridView that hands a downward drag to its container once the grid can no longer scroll up.
 * Touch-down and touch-up ask the grandparent not to intercept touches, and a downward move with
 * canScrollVertically(-1) false releases the direct parent. onScrollChanged records the offset and
 * logs each change. getParent().getParent() on down and up requires a grandparent to exist.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.GridView;

public class MyMoveGridView  extends GridView {
    /**
     * Y recorded at ACTION_DOWN. Every later move is measured against it, not against the previous
     * move.
     */
    public float oldY;
    private int scrollTop;
    public MyMoveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyMoveGridView(Context context) {
        super(context);
    }
    public MyMoveGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollTop = t;
        super.onScrollChanged(l, t, oldl, oldt);
        // Logs t, oldt and getScrollY at error level under the tag DL_GridView on every scroll
        // change.
        Log.e("DL_GridView", " t: "+t+" oldt: "+oldt+": "+getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float newY = ev.getY();
                // canScrollVertically(-1) is false when the grid is already at its top. For
                // example, down at 200 and move at 260 with the grid at the top releases
                // interception.
                if(newY - oldY > 0 && !canScrollVertically(-1)){
                    //向下滑动
                    //此处让父容器获取事件拦截权限
                    final ViewParent parent = getParent();
                    // Here the direct parent is released, while down and up target the
                    // grandparent.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                //触碰到GridView 收走权限
                final ViewParent parent1 = getParent().getParent();
                parent1.requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                final ViewParent parent2 = getParent().getParent();
                parent2.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }


}

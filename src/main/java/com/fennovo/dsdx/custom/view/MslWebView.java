/*
 * Passes vertical drags of this WebView between itself and its grandparent container. On
 * touch-down it asks the grandparent not to intercept, and it gives control back only on a
 * downward drag while the page sits at its top. onScrollChanged keeps scrollTop current for that
 * check. The view must have at least two ancestor levels, because each of the three handled
 * actions calls getParent().getParent().
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

public class MslWebView extends WebView {
    /**
     * Y of the last ACTION_DOWN. It is not updated while moving, so each move is compared with
     * where the touch began.
     */
    public float oldY;
    private int scrollTop;

    public MslWebView(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MslWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MslWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float newY = ev.getY();
                // Example: down at 300 and move at 320 give +20. If the page is at scroll 0, the
                // outer container may now take the gesture.
                if(newY - oldY > 0 && scrollTop == 0){
                    //向下滑动
                    //此处让外层容器获取事件拦截权限
                    final ViewParent parent = getParent().getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                //触碰到Webview 收走权限
                final ViewParent parent1 = getParent().getParent();
                parent1.requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                break;
            // Restores the no-intercept request when the finger lifts.
            case MotionEvent.ACTION_UP:
                final ViewParent parent2 = getParent().getParent();
                parent2.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Vertical scroll offset that the move check compares with 0.
        scrollTop = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}

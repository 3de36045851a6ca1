/*
 * ListView for use inside a ScrollView. It measures with an optional height cap. While a touch on
 * it is down, it stops the parent ScrollView from intercepting so the list scrolls itself.
 * setParentScrollView must be called before the first touch, because the touch handling uses that
 * field without a null check.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerListView extends ListView {
    ScrollView parentScrollView;

    public ScrollView getParentScrollView() {
        return parentScrollView;
    }

    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    /**
     * Starts at 0, which the measure step treats as a cap of 0 pixels; a value of -1 or less turns
     * the cap off.
     */
    private int maxHeight;

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int heights) {
        maxHeight = heights;
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * maxHeight 大于 -1 时，以其为上限测量高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap, the height spec becomes AT_MOST the cap: for maxHeight 600, content of 900
        // measures to 600 and content of 400 stays 400. Without a cap the parent's spec is used
        // unchanged.
        int mHeighSpec = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(
                maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, mHeighSpec);
        System.out.println(getChildAt(0));
    }

    /*
     * “事件拦截”是指 ，事件由父View传递给子View时，可以通过onInterceptTouchEvent方法对事件进行拦截，拦截后的事件，由父View自己处理，不再传递给子View。
     * 对于事件拦截，需要理解2点：(01) 第一点，对于一个跟布局A，包含子View，子子View；如果A拦截了事件，那么A中的所有子View都无法再获取到事件！
     * (02) 第二点，事件拦截是有传递性的，站在A的角度，A可以拦截事件，不传递给子View；A也可以不拦截，传递给子View。但是，一旦A拦截了，A的所有子View都无法再获取事件！
     * ListView的子View是item布局等
     * 这里按下时禁止父ScrollView拦截事件，抬起或取消时恢复。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down disallows parent interception and up or cancel allows it again; move leaves it as
        // is. Returning super's result keeps the list's own interception unchanged.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);// 这里的parentScrollView就是listview外面的那个ScrollView
    }

}

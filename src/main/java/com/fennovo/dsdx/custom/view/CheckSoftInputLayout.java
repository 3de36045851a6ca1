/*
 * A RelativeLayout that passes every size change to an optional OnResizeListener after the normal
 * onSizeChanged handling, so a caller can compare old and new width and height.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CheckSoftInputLayout extends RelativeLayout {
    public CheckSoftInputLayout(Context context) {
        super(context);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes are handled only by the superclass.
        if (mOnResizeListener != null) {
            mOnResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    private OnResizeListener mOnResizeListener;

    public void setOnResizeListener(OnResizeListener l) {
        // Passing null stops the notifications.
        mOnResizeListener = l;
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}

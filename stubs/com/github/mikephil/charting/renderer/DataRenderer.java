// Stand-in for MPAndroidChart's DataRenderer: draws a chart's data and value texts.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Only drawData and drawValues are abstract here, while MPAndroidChart's DataRenderer also
 * declares initBuffers, drawExtras and drawHighlighted.
 */
public abstract class DataRenderer {
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    protected static float dp(float value) { return value * Resources.getSystem().getDisplayMetrics().density; }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);
}

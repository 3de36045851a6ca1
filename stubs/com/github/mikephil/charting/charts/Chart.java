// Stand-in for MPAndroidChart's Chart: a plain view that keeps its data, settings and listeners and
// draws the data through its renderer, with a legend row at the bottom (no gestures, animation or
// highlighting: values are selected nowhere).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected DataRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Description mDescription;
    protected Legend mLegend;
    protected Paint mInfoPaint;
    protected Highlight[] mIndicesToHighlight;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private boolean touchEnabled = true, highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) { this(context, null); }
    public Chart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12));
    }

    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }

    /** Works the axes out again from the data. */
    public void notifyDataSetChanged() {
        if (mData != null) calcMinMax();
        invalidate();
    }

    protected void calcMinMax() {}

    public void setNoDataText(String text) { noDataText = text; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    /**
     * The listener is only stored and never called in this stub, while the library calls it when a
     * value is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return gestureListener; }
    /**
     * Touch, tap highlighting and drag friction are only stored; this view handles no touch,
     * unlike the library.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /**
     * The highlights are kept but never drawn, since onDraw makes no highlight pass, unlike the
     * library.
     */
    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights;
        invalidate();
    }

    /**
     * Only redraws at once, unlike the library, which animates the drawing over the given
     * duration; the other animate methods below do the same.
     */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    /** Room left around the data, in pixels: {left, top, right, bottom}. */
    protected float[] calculateOffsets() {
        float legend = mLegend.isEnabled() ? dp(mLegend.getTextSize()) * 2 : 0;
        return new float[]{dp(mExtraLeft + 5), dp(mExtraTop + 5), dp(mExtraRight + 5), dp(mExtraBottom + 5) + legend};
    }

    /** Draws axes and the like before the data. */
    protected void drawChart(Canvas canvas) {}

    @Override
    protected void onDraw(Canvas canvas) {
        // Also shows the no-data text for data with no entries, where the library shows it only
        // when data is null.
        if (isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        float[] o = calculateOffsets();
        mViewPortHandler.getContentRect().set(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
        drawChart(canvas);
        mRenderer.drawData(canvas);
        mRenderer.drawValues(canvas);
        drawLegendAndDescription(canvas);
    }

    /**
     * Always one left-to-right row at the bottom, ignoring the Legend's alignment, orientation,
     * form and form size, which the library honours.
     */
    private void drawLegendAndDescription(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float size = dp(mLegend.getTextSize()), y = getHeight() - size * 0.6f, x = dp(5);
        paint.setTextSize(size);
        if (mLegend.isEnabled()) {
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                boolean slices = mData instanceof PieData;
                for (int i = 0; i < (slices ? set.getEntryCount() : 1); i++) {
                    String label = slices ? ((com.github.mikephil.charting.data.PieEntry) set.getEntryForIndex(i)).getLabel() : set.getLabel();
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
                    x += size * 1.2f;
                    paint.setColor(mLegend.getTextColor());
                    if (label != null) canvas.drawText(label, x, y, paint);
                    x += (label != null ? paint.measureText(label) : 0) + dp(mLegend.getXEntrySpace());
                }
            }
        }
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - dp(5), y, paint);
        }
    }
}

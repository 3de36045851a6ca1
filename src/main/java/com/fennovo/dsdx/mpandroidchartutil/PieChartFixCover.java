/*
 * Pie chart view that swaps in PieChartRendererFixCover and configures it from XML attributes. The
 * order of construction matters: the PieChart superclass constructor calls init(), which replaces
 * mRenderer, and only after that does getAttrs cast mRenderer and pass it the mode string and the
 * auto_adapt_text_size flag.
 */
package com.fennovo.dsdx.mpandroidchartutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.mpandroidchartutil.renderer.PieChartRendererFixCover;
import com.github.mikephil.charting.charts.PieChart;

public class PieChartFixCover extends PieChart {
    public PieChartFixCover(Context context) {
        this(context,null);
    }

    public PieChartFixCover(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PieChartFixCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
    }

    private void getAttrs(AttributeSet attrs) {
        // With the code-only constructor attrs is null, so the renderer keeps its own defaults.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MPAndroidChartUtil);
            // getString returns null when the attribute is absent, and that null is passed to
            // setMode.
            String mode = attributes.getString(R.styleable.MPAndroidChartUtil_mode);
            boolean auto_adapt_text_size = attributes.getBoolean(R.styleable.MPAndroidChartUtil_auto_adapt_text_size, false);
            // Recycling before the setters is fine because both values are already copied into
            // locals.
            attributes.recycle();
            ((PieChartRendererFixCover)mRenderer).setMode(mode);
            ((PieChartRendererFixCover)mRenderer).setAuto_adapt_text_size(auto_adapt_text_size);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Runs during the superclass constructor, before this class's constructor body, so the
        // cast in getAttrs finds this renderer.
        mRenderer = new PieChartRendererFixCover(this,mAnimator,mViewPortHandler);
    }
}

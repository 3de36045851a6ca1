// Stand-in for MPAndroidChart's ComponentBase: what every chart part has (on/off, text look, offsets).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f, mXOffset = 5f, mYOffset = 5f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    /**
     * Kept as given, unlike the library, which clamps the size to 6–24 and converts dp to pixels.
     */
    public void setTextSize(float size) { mTextSize = size; }
    public float getTextSize() { return mTextSize; }
    public void setTextColor(int color) { mTextColor = color; }
    public int getTextColor() { return mTextColor; }
    public void setXOffset(float offset) { mXOffset = offset; }
    public void setYOffset(float offset) { mYOffset = offset; }
}

// Stand-in for MPAndroidChart's DataSet: the entries of one series with its label, colours and
// value text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected final List<T> mValues;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private IValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK, highLightColor = Color.rgb(255, 187, 115);
    private boolean drawValues = true;

    public DataSet(List<T> values, String label) {
        this.mValues = values != null ? values : new ArrayList<>();
        this.label = label;
        colors.add(Color.rgb(140, 235, 255));
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }

    @Override public float getXMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getX()); return m; }
    @Override public float getXMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getX()); return m; }
    @Override public float getYMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getY()); return m; }
    @Override public float getYMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getY()); return m; }

    public void setColor(int color) { colors.clear(); colors.add(color); }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) this.colors.add(c);
    }

    @Override public int getColor() { return colors.get(0); }
    @Override public int getColor(int index) { return colors.get(index % colors.size()); }

    @Override public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }

    @Override
    public IValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            DecimalFormat format = new DecimalFormat("###,###,##0.0");
            valueFormatter = (value, entry, index, handler) -> format.format(value);
        }
        return valueFormatter;
    }

    /**
     * Kept as given, where the library converts the size from dp to pixels.
     */
    @Override public void setValueTextSize(float size) { valueTextSize = size; }
    @Override public float getValueTextSize() { return valueTextSize; }
    @Override public void setValueTextColor(int color) { valueTextColor = color; }
    @Override public int getValueTextColor() { return valueTextColor; }
    @Override public void setDrawValues(boolean draw) { drawValues = draw; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public int getHighLightColor() { return highLightColor; }
}

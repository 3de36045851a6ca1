/*
 * Stand-in for AndBase's AbWheelView: shows five rows of an adapter's items, the current one in
 * the middle over the centre drawable; dragging up or down moves the current item one row per
 * row height, and the change listeners hear each move.
 */
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AbWheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(AbWheelView wheel, int oldValue, int newValue);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private AbWheelAdapter adapter;
    private String label = "";
    private Drawable centerDrawable;
    private int currentItem;
    private float lastY;
    private float offset;

    public AbWheelView(Context context) {
        this(context, null);
    }

    public AbWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2.2f);
    }

    public void setAdapter(AbWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        invalidate();
    }

    public AbWheelAdapter getAdapter() {
        return adapter;
    }

    /** A text drawn after each item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setCenterSelectDrawable(Drawable drawable) {
        centerDrawable = drawable;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the index, kept within the adapter's items; listeners hear a change. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int item = Math.max(0, Math.min(index, count - 1));
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(),
                    (int) (centerY + itemHeight / 2f));
            centerDrawable.draw(canvas);
        }
        if (adapter == null) {
            return;
        }
        float textShift = -(paint.descent() + paint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text + label, getWidth() / 2f, centerY + i * itemHeight + offset + textShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int rows = (int) (offset / itemHeight);
                if (rows != 0) {
                    offset -= rows * itemHeight;
                    setCurrentItem(currentItem - rows);
                }
                invalidate();
                return true;
            default:
                offset = 0;
                invalidate();
                return true;
        }
    }
}

// Stand-in for GuideView's Guide: an overlay on the activity's window that dims everything except
// the target, shows the components around the target, and goes away on a tap.
package com.blog.www.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Guide {
    private final GuideBuilder builder;
    private Mask mask;

    Guide(GuideBuilder builder) { this.builder = builder; }

    public void setShouldCheckLocInWindow(boolean check) {}

    public void show(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        mask = new Mask(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Component c : builder.components) mask.addView(c.getView(inflater));
        root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (mask == null || mask.getParent() == null) return;
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }

    @SuppressLint("ViewConstructor")
    private class Mask extends ViewGroup {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();

        Mask(Activity activity) {
            super(activity);
            setWillNotDraw(false);
            paint.setColor(builder.alpha << 24);
            setOnClickListener(v -> dismiss());
        }

        private void findTarget() {
            target.setEmpty();
            View t = builder.targetView;
            if (t == null) return;
            int[] at = new int[2], mine = new int[2];
            t.getLocationInWindow(at);
            getLocationInWindow(mine);
            float left = at[0] - mine[0], top = at[1] - mine[1];
            target.set(left, top, left + t.getWidth(), top + t.getHeight());
            target.inset(-builder.padding, -builder.padding);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.AT_MOST));
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findTarget();
            float dp = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                Component c = builder.components.get(i);
                View v = getChildAt(i);
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
                boolean beside = c.getAnchor() == Component.ANCHOR_LEFT || c.getAnchor() == Component.ANCHOR_RIGHT;
                float x, y;
                if (beside) {
                    x = c.getAnchor() == Component.ANCHOR_LEFT ? target.left - w : target.right;
                    y = fit(c.getFitPosition(), target.top, target.bottom, h);
                } else {
                    x = fit(c.getFitPosition(), target.left, target.right, w);
                    y = c.getAnchor() == Component.ANCHOR_TOP ? target.top - h
                            : c.getAnchor() == Component.ANCHOR_BOTTOM ? target.bottom : target.centerY() - h / 2f;
                }
                x += c.getXOffset() * dp;
                y += c.getYOffset() * dp;
                v.layout((int) x, (int) y, (int) x + w, (int) y + h);
            }
        }

        private float fit(int fit, float start, float end, int size) {
            if (fit == Component.FIT_END) return end - size;
            if (fit == Component.FIT_CENTER) return (start + end - size) / 2f;
            return start;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (builder.graphStyle == Component.CIRCLE) {
                path.addCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2f, Path.Direction.CW);
            } else {
                path.addRoundRect(target, builder.corner, builder.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}

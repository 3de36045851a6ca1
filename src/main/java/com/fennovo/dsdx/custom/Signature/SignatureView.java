/*
 * Records finger strokes as smoothed paths and paints them in black on white. A down event starts
 * a new path and adds it to pathList at once, so the stroke is drawn while it grows. Move and up
 * events extend the path in currentPath, and up finishes it and clears currentPath. Every change
 * drops the drawing cache and invalidates the view, so onDraw repaints all stored paths.
 */
package com.fennovo.dsdx.custom.Signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名板: each finger stroke becomes one smoothed path (quadratic curves through the
 * midpoints of successive touch points, kept as PathPosition pairs).
 */
public class SignatureView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Path> pathList = new ArrayList<Path>();
	private Path currentPath;
	private PathPosition position;

	public SignatureView(Context context) {
		this(context, null);
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		// The width is 6 dp scaled by screen density, so the line has the same visible thickness
		// on any screen.
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentPath = new Path();
			currentPath.moveTo(x, y);
			position = new PathPosition();
			position.prePos = new PointF(x, y);
			position.nextPos = new PointF(x, y);
			pathList.add(currentPath);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// A move or up that arrives with no stroke in progress, such as after clear() during a
			// gesture, is refused.
			if (currentPath == null) {
				return false;
			}
			PointF pre = position.prePos;
			// The curve runs from the last end point to the midpoint between the previous touch
			// and this one, with the previous touch as its control point; for example, previous
			// (10, 20) and touch (30, 40) give mid (20, 30).
			PointF mid = new PointF((pre.x + x) / 2, (pre.y + y) / 2);
			currentPath.quadTo(pre.x, pre.y, mid.x, mid.y);
			position.nextPos = mid;
			position.prePos = new PointF(x, y);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				currentPath.lineTo(x, y);
				currentPath = null;
			}
			break;
		default:
			return false;
		}
		destroyDrawingCache();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A white ground, so that the JPEG made from the drawing cache is not black.
		canvas.drawColor(Color.WHITE);
		for (Path path : pathList) {
			canvas.drawPath(path, paint);
		}
	}

	/** Number of strokes drawn since the last clear. */
	public int getPathListSize() {
		return pathList.size();
	}

	public void clear() {
		pathList.clear();
		currentPath = null;
		destroyDrawingCache();
		invalidate();
	}
}

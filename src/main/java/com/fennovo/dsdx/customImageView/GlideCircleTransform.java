/*
 * Center-crops the source to the requested size and paints it through a shader into a rounded
 * rectangle. It then paints the chosen corners back square and strokes an optional white border. A
 * key built from the border, radius and four corner flags drives equals, hashCode and the disk
 * cache key, so transforms with the same settings share cached results.
 */
package com.fennovo.dsdx.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the picture to the target size and rounds its corners with the
 * given radius; setExceptCorner keeps chosen corners square. A border wider than 0 px is drawn in
 * white around the edge.
 */
public class GlideCircleTransform extends BitmapTransformation {

	private static final String ID = "com.fennovo.dsdx.customImageView.GlideCircleTransform";

	private final int border;
	private final float radius;
	private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

	public GlideCircleTransform(Context context, int border, int radius) {
		this.border = border;
		this.radius = radius;
	}

	/** The corners passed true stay square. */
	public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
		exceptLeftTop = leftTop;
		exceptRightTop = rightTop;
		exceptLeftBottom = leftBottom;
		exceptRightBottom = rightBottom;
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// Cropping first gives a bitmap of the output size, so the shader maps one source pixel to
		// one output pixel across the whole rectangle.
		Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
		int w = source.getWidth();
		int h = source.getHeight();
		// Taken from Glide's bitmap pool; ARGB_8888 keeps the transparency outside the rounded
		// corners.
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		// square corners drawn over the rounded ones
		if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
		// Each square is radius by radius at its corner and is painted with the same shader, so it
		// shows the picture there. For example, with w = 200 and radius 20, the top-right square
		// fills x from 180 to 200.
		if (exceptRightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
		if (exceptLeftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
		if (exceptRightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
		if (border > 0) {
			Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
			ring.setStyle(Paint.Style.STROKE);
			ring.setStrokeWidth(border);
			ring.setColor(Color.WHITE);
			// The stroke is centered on its path, so the rectangle is inset by half the border to
			// keep the whole line inside the bitmap. The ring is always rounded, even where
			// corners were kept square.
			canvas.drawRoundRect(new RectF(border / 2f, border / 2f, w - border / 2f, h - border / 2f), radius, radius, ring);
		}
		return result;
	}

	private String key() {
		// The corner flags are part of the key, so setExceptCorner changes which cache entries
		// this transform matches.
		return ID + border + "," + radius + "," + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).key().equals(key());
	}

	@Override
	public int hashCode() {
		return key().hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
	}
}

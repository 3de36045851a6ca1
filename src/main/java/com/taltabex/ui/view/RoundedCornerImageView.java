/*
 * ImageView that clips its whole normal rendering to a rounded rectangle. The corner radius is
 * stored in pixels but is set and read in dp, with a default of 100 dp.
 */
package com.taltabex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/***
 * 圆角头像
 */
public class RoundedCornerImageView extends ImageView {

	/**
	 * This is initialized after the superclass constructor returns and before init runs, so
	 * setRoundness in init already has the density.
	 */
	private final float density = getContext().getResources().getDisplayMetrics().density;
	private float roundness;

	public RoundedCornerImageView(Context context)
	{
		super(context);
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	public void draw(Canvas canvas)
	{
		int w = getWidth();
		int h = getHeight();

		Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas roundCanvas = new Canvas(roundBitmap);
		Canvas bitmapCanvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// The view first draws into an offscreen bitmap. A black rounded rectangle is drawn into a
		// second bitmap, and SRC_IN then keeps image pixels only where that rectangle is opaque,
		// leaving the corners transparent. The result is then copied to the real canvas.
		super.draw(bitmapCanvas);

		roundCanvas.drawARGB(0, 0, 0, 0);
		RectF rectF = new RectF(0f, 0f, w, h);
		roundCanvas.drawRoundRect(rectF, roundness, roundness, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		roundCanvas.drawBitmap(bitmap, 0, 0, paint);

		canvas.drawBitmap(roundBitmap, 0, 0, new Paint());
	}

	public float getRoundness()
	{
		return this.roundness / this.density;
	}

	public void setRoundness(float roundness)
	{
		// Example: at density 2, setRoundness(10) stores a 20 px radius, and getRoundness returns
		// 10.
		this.roundness = (roundness * this.density);
	}

	private void init()
	{
		setRoundness(100.0F);
	}
}

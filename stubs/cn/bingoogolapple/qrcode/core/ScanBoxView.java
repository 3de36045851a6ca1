// Stand-in for BGAQRCode's ScanBoxView: draws the scan frame with its tip text below it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ScanBoxView extends android.view.View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "将二维码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getTipText() { return tipText; }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a plain square outline and the tip lines, while BGAQRCode's ScanBoxView also
        // draws a dark mask, corner marks and a moving scan line.
        float side = Math.min(getWidth(), getHeight()) * 0.6f, left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(left, top, left + side, top + side, paint);
        paint.setStyle(Paint.Style.FILL);
        float y = top + side + paint.getTextSize() * 2;
        for (String line : tipText.split("\n")) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += paint.getTextSize() * 1.5f;
        }
    }
}

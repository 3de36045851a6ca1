// Stand-in for BGAQRCode's QRCodeView: a dark view with the scan frame. There is no camera here, so
// startCamera() tells the delegate the camera could not be opened and nothing is ever scanned.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);
        void onCameraAmbientBrightnessChanged(boolean isDark);
        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }
    public ScanBoxView getScanBoxView() { return scanBoxView; }

    public void startCamera() {
        final Delegate d = delegate;
        if (d != null) post(d::onScanQRCodeOpenCameraError);
    }

    public void stopCamera() {}
    public void startSpot() {}
    public void startSpotAndShowRect() {}
    public void stopSpot() {}
    public void onDestroy() { delegate = null; }
}

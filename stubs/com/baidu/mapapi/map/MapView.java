// Stand-in for Baidu's MapView: a plain view for a BaiduMap. Its first child draws the markers and
// the user's location as icons or dots on a blank background (no tiles); a tap tells the touch
// listener and, near a marker, the marker listener. The second child is the map's logo; an info
// window is laid over its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final View surface;

    public MapView(Context context) { this(context, null); }
    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public BaiduMap getMap() { return map; }
    /**
     * This is ignored here, whereas Baidu's MapView shows or hides its zoom buttons by this flag.
     */
    public void showZoomControls(boolean show) {}
    /**
     * These three are empty here, whereas in Baidu's SDK the host must pass its lifecycle to the
     * map view through them so it can pause, resume and release the map.
     */
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}

    void refresh() {
        surface.invalidate();
        requestLayout();
    }

    /** Screen point of a coordinate: Web Mercator at the map's zoom, centred on its target. */
    PointF toScreen(LatLng p) {
        MapStatus s = map.getMapStatus();
        double scale = 256 * Math.pow(2, s.zoom) / 360;
        double x = getWidth() / 2.0 + (p.longitude - s.target.longitude) * scale;
        double y = getHeight() / 2.0 - (mercator(p.latitude) - mercator(s.target.latitude)) * scale;
        return new PointF((float) x, (float) y);
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        InfoWindow window = map.infoWindow;
        if (window == null) return;
        PointF at = toScreen(window.position);
        int w = window.view.getMeasuredWidth(), h = window.view.getMeasuredHeight();
        int left = (int) at.x - w / 2, top = (int) at.y - h + window.yOffset;
        window.view.layout(left, top, left + w, top + h);
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float size = 24 * getResources().getDisplayMetrics().density;
        private float downX, downY;

        Surface(Context context) {
            super(context);
            setBackgroundColor(0xFFF2EFE9);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Overlay o : map.overlays) {
                if (o instanceof Marker) drawIcon(canvas, ((Marker) o).icon, toScreen(((Marker) o).getPosition()), Color.RED);
            }
            MyLocationData me = map.myLocationData;
            if (map.myLocationEnabled && me != null) {
                MyLocationConfiguration c = map.myLocationConfiguration;
                drawIcon(canvas, c == null ? null : c.customMarker, toScreen(new LatLng(me.latitude, me.longitude)), Color.BLUE);
            }
        }

        private void drawIcon(Canvas canvas, BitmapDescriptor icon, PointF at, int fallbackColor) {
            Drawable d = null;
            try {
                if (icon != null) d = getContext().getDrawable(icon.resourceId);
            } catch (Resources.NotFoundException e) {
                // no such drawable: drawn as a dot
            }
            if (d == null) {
                paint.setColor(fallbackColor);
                canvas.drawCircle(at.x, at.y - size / 2, size / 3, paint);
                return;
            }
            d.setBounds((int) (at.x - size / 2), (int) (at.y - size), (int) (at.x + size / 2), (int) at.y);
            d.draw(canvas);
        }

        /**
         * Drags and pinches do not move or zoom the map here, unlike Baidu's map, which pans and
         * zooms on them; events only reach the listeners.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (map.touchListener != null) map.touchListener.onTouch(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(event.getX() - downX, event.getY() - downY) < size
                    && map.markerClickListener != null) {
                for (Overlay o : map.overlays) {
                    if (!(o instanceof Marker)) continue;
                    PointF p = toScreen(((Marker) o).getPosition());
                    if (Math.hypot(event.getX() - p.x, event.getY() + size / 2 - p.y) < size) {
                        map.markerClickListener.onMarkerClick((Marker) o);
                        break;
                    }
                }
            }
            return true;
        }
    }
}

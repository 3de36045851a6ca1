// Stand-in for Baidu's BaiduMap: keeps the map status, overlays, location layer and listeners the
// callers set; status changes are told to the listener at once (no animation), and its MapView
// draws the markers plainly (no map tiles).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(12, new LatLng(39.915, 116.404));
    private float maxZoom = 21, minZoom = 4;
    private int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerClickListener;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) { this.view = view; }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public int getMapType() { return mapType; }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = clamp(status);
        view.refresh();
    }

    public float getMaxZoomLevel() { return maxZoom; }
    public float getMinZoomLevel() { return minZoom; }
    public MapStatus getMapStatus() { return status; }

    /**
     * Baidu's BaiduMap animates the map from the old status to the new one over time, but this
     * stub applies the change at once through setMapStatus, so the listener hears start, change
     * and finish in a single call, with no steps in between.
     */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public void setMapStatus(MapStatusUpdate update) {
        status = clamp(update.change.apply(status));
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, 3);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
        view.refresh();
    }

    private MapStatus clamp(MapStatus s) {
        return new MapStatus(Math.max(minZoom, Math.min(maxZoom, s.zoom)), s.target);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.refresh();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = null;
    }
}

// Stand-in for Baidu's LocationClient: there is no location service here; start() and
// requestLocation() report a BDLocation without a fix to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {}

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }
    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }
    public boolean isStarted() { return started; }

    /**
     * Reports once per call and never reads the option's scan span, while Baidu's client keeps
     * reporting at any span of 1000 ms or more.
     */
    public void start() {
        started = true;
        report();
    }

    public void stop() { started = false; }

    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    private void report() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            BDLocation location = new BDLocation();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        });
    }
}

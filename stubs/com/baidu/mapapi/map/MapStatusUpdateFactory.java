// Stand-in for Baidu's MapStatusUpdateFactory: the status changes callers ask for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(s -> new MapStatus(zoom, s.target));
    }

    /**
     * There are no zoom limits here, unlike Baidu's map, which keeps zoom within its levels.
     */
    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(s -> new MapStatus(s.zoom + 1, s.target));
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(s -> new MapStatus(s.zoom - 1, s.target));
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(s -> new MapStatus(s.zoom, target));
    }
}

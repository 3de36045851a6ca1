// Stand-in for Baidu's MapStatusUpdate: a change to the map status.
package com.baidu.mapapi.map;

import java.util.function.UnaryOperator;

public class MapStatusUpdate {
    final UnaryOperator<MapStatus> change;

    MapStatusUpdate(UnaryOperator<MapStatus> change) { this.change = change; }
}

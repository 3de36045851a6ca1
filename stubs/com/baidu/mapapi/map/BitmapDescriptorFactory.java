// Stand-in for Baidu's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /**
     * Only the id is kept here, whereas Baidu's factory loads the bitmap at once.
     */
    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId); }
}

// Stand-in for Baidu's BDAbstractLocationListener: told each location LocationClient gets.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}

// Stand-in for Baidu's BDLocation: the location LocationClient reports. Here it is always "no fix"
// (type 62, coordinates 4.9E-324 as Baidu gives them without a fix) with empty address texts.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkLocation = 161;

    public int getLocType() { return TypeCriteriaException; }
    public double getLatitude() { return Double.MIN_VALUE; }
    public double getLongitude() { return Double.MIN_VALUE; }
    public float getRadius() { return 0f; }
    public String getProvince() { return ""; }
    public String getCity() { return ""; }
    public String getDistrict() { return ""; }
    public String getAddrStr() { return ""; }
    public String getLocationDescribe() { return ""; }
}

/*
 * Wraps a Baidu LocationClient set up for one GPS-enabled fix per request, with address and
 * location description, in bd09ll coordinates. The SDK callback passes each non-null result to a
 * single replaceable listener. startLocation starts the client on its first call and asks for a
 * fresh fix on later calls.
 */
package com.fennovo.dsdx.global;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位封装：startLocation 开始定位，updateListener 再请求一次，结果交给 LocationListener
 */
public class LocationProvider {

	public interface LocationListener {
		void onReceiveLocation(BDLocation location);
	}

	private final LocationClient mLocationClient;
	private LocationListener mListener;

	public LocationProvider(Context context) {
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 小于 1000 表示每次请求只定位一次
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Results that arrive before setListener is called are dropped, so set the
				// listener before starting.
				if (location != null && mListener != null) {
					mListener.onReceiveLocation(location);
				}
			}
		});
	}

	public void setListener(LocationListener listener) {
		mListener = listener;
	}

	public void startLocation() {
		// Starting the client already produces a fix, so a separate request is only needed once it
		// is running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
	}

	/**
	 * 手动再请求一次定位
	 */
	public void updateListener() {
		startLocation();
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		mLocationClient.stop();
	}
}

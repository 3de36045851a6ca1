/*
 * Builds page URLs that carry the current store and user from the application object, and reports
 * whether the device has a connected network.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennovo.dsdx.global.MyApplication;

/**
 * 网页地址与网络状态
 */
public class HttpUtil {

	/**
	 * 给网页地址加上当前店铺与用户参数：tostore、user_id、v（时间戳，避免缓存）和 source=app，
	 * 调用方可再接 "&amp;..."
	 */
	public static String GetUrl(String url, MyApplication application) {
		// The separator is chosen so the parameters join any existing query: "a/b" becomes
		// "a/b?tostore=...", and "a/b?x=1" becomes "a/b?x=1&tostore=...".
		String sep = url.contains("?") ? "&" : "?";
		return url + sep + "tostore=" + application.mUser.getStore_id()
				+ "&user_id=" + application.mUser.getUser_id()
				+ "&v=" + System.currentTimeMillis() + "&source=app";
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean hasNetwork(Context context) {
		// The service lookup may return null, and that case is treated as no network.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An active network that is not yet connected also counts as no network.
		return info != null && info.isConnected();
	}
}

/*
 * Thin wrappers around android.util.Log that print only while the shared isPrint flag is true.
 */
package com.fennovo.dsdx.util;

import android.util.Log;

/**
 * 日志输出，可用 isPrint 关闭
 */
public class MsLLogUtil {

	/**
	 * This is a global switch; setting it to false silences every method in this class.
	 */
	public static boolean isPrint = true;

	public static void d(String tag, String msg) {
		if (isPrint) {
			// String.valueOf lets a null message be logged as the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	/**
	 * 以类名作为 tag
	 */
	public static void d(Class<?> clazz, String msg) {
		d(clazz.getSimpleName(), msg);
	}

	public static void i(String tag, String msg) {
		if (isPrint) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isPrint) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

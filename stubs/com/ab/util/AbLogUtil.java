/*
 * Stand-in for AndBase's AbLogUtil: debug logging under a tag, a class's name or a context's
 * class name.
 */
package com.ab.util;

import android.content.Context;
import android.util.Log;

public class AbLogUtil {

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void d(Context context, String message) {
		d(context.getClass().getSimpleName(), message);
	}

	public static void d(Class<?> clazz, String message) {
		d(clazz.getSimpleName(), message);
	}
}

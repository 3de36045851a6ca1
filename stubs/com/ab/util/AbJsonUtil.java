/*
 * Stand-in for AndBase's AbJsonUtil: JSON to and from objects, handed on to Gson. A text that
 * does not parse gives null (the error is logged).
 */
package com.ab.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AbJsonUtil {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (RuntimeException e) {
			Log.e("AbJsonUtil", "cannot read " + clazz.getName() + " from: " + json, e);
			return null;
		}
	}
}

/*
 * Joins the recognized words of a speech-dictation result into one string, taking the first
 * candidate for each word.
 */
package com.fennovo.dsdx.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果
 */
public class JsonParser {

	/**
	 * 听写结果 JSON 中各词的文字依次连接：ws 数组的每项取 cw 数组第一项的 w
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// A parse error stops the loop, but the words gathered before it are still returned,
			// so the result may be partial or empty.
			e.printStackTrace();
		}
		return ret.toString();
	}
}

/*
 * Stand-in for AndBase's AbToastUtil: a short toast.
 */
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {

	public static void showToast(Context context, String text) {
		if (context != null && !AbStrUtil.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Controls the status bar: one method toggles the light-status-bar flag so icons draw dark, and
 * the other paints the bar a colour. Each does nothing below its API level.
 */
package com.fennovo.dsdx.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtil {

	/**
	 * dark 为 true 时状态栏图标和文字用深色（浅色背景用），false 时恢复浅色；
	 * 系统不支持（Android 6.0 以下）时返回 false
	 */
	public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		View decor = activity.getWindow().getDecorView();
		// Only the light-status-bar bit changes; other system UI flags already set are kept.
		int flags = decor.getSystemUiVisibility();
		if (dark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
		return true;
	}

	/**
	 * 设置状态栏颜色（Android 5.0 起）
	 */
	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// setStatusBarColor only takes effect while the window draws system bar backgrounds.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
}

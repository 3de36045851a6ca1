/*
 * Shows plain and icon toasts from any thread. On the main looper the toast code runs directly;
 * otherwise it is posted to a handler bound to the main looper. The one-argument showToast uses
 * the application instance as its context.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fennovo.dsdx.global.MyApplication;

/**
 * Toast 提示；可在任意线程调用，提示总在主线程显示
 */
public class MsLToastUtil {

	/**
	 * The handler is bound to the main looper when the class loads, so work posted from background
	 * threads runs on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 用应用的 Context 显示一个短提示
	 */
	public static void showToast(String text) {
		showToast(MyApplication.getApplicationInstance(), text);
	}

	public static void showToast(final Context context, final String text) {
		// A null context shows nothing and raises no error.
		if (context == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 带图标的提示（view_tips 布局），icon 为图标资源，如 R.drawable.tips_error
	 */
	public static void showTips(final Context context, final int icon, final String text) {
		if (context == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// A null text is turned into "" before it reaches UITipsToast.
				UITipsToast toast = UITipsToast.makeText(context, text == null ? "" : text,
						Toast.LENGTH_SHORT);
				toast.setIcon(icon);
				toast.show();
			}
		});
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// On the main thread the toast shows at once, instead of waiting behind messages
			// already queued.
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}

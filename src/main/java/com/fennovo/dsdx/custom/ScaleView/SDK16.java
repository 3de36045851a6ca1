/*
 * Forwards a runnable to View.postOnAnimation, so it runs on the next animation frame.
 */
package com.fennovo.dsdx.custom.ScaleView;

import android.view.View;

public class SDK16 {

		public static void postOnAnimation(View view, Runnable runnable) {
			view.postOnAnimation(runnable);
		}
}

/*
 * Reads the size of the default display in pixels from the window manager, one axis per method.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 获取屏幕相关工具
 */
public class ScreenUtils {
    /**
     * 获取屏幕宽度
     *
     * @return px
     */
    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // getSize fills outSize with the display area the app can use, which may leave out system
        // decoration; width and height swap when the screen rotates.
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    /**
     * 获取屏幕高度
     *
     * @return px
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.y;
    }

    private ScreenUtils() {
    }
}

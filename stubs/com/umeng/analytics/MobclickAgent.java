// Stand-in for Umeng's MobclickAgent: analytics calls that record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void onPageStart(String page) {}
    public static void onPageEnd(String page) {}
}

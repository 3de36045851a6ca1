/*
 * Stores app settings (temp URL, server IP and port, a code value, a password, and arbitrary
 * string keys) in the private preferences file "APP_PREFS". One shared instance comes from
 * getAppSharedPreferences and keeps its Context in a static field. Every getter and setter first
 * calls initPreferences, which re-fetches the file into the static sp, so no separate setup call
 * is needed before use. Setters write with commit, which finishes before they return.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AppSharedPreferences {

    public static final String APPPREFS = "APP_PREFS";
    private static Context context;

    private final static int MODE_SPEC = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;

    private static AppSharedPreferences appPreferences;
    private static SharedPreferences sp;

    /**
     * Writes the static context, so constructing another instance directly changes the Context the
     * shared instance uses too.
     */
    public AppSharedPreferences(Context context) {
        AppSharedPreferences.context = context;
    }

    /**
     * Only the first call builds the instance; the Context passed on any later call is ignored.
     */
    public static AppSharedPreferences getAppSharedPreferences(Context con) {
        if (appPreferences == null) {
            appPreferences = new AppSharedPreferences(con);
        }
        return appPreferences;
    }

    /**
     * Re-fetched on every access and kept in a static field shared by all instances.
     */
    public void initPreferences() {
        sp = context.getSharedPreferences(APPPREFS, Context.MODE_PRIVATE);// 私有权限模式
    }

    public static void clean() {
    }

    public void saveScorePreferences() {
        initPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("game", 0);// 存入key与Value值
        // The boolean from commit, which reports whether the write succeeded, is not checked here
        // or in the other setters.
        editor.commit(); // 提交修改
    }

    public void SetTempUrl(String url) {
        initPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("URL", url);// 存入key与Value值
        editor.commit(); // 提交修改
    }

    public String GetTempUrl() {
        initPreferences();
        return sp.getString("URL", "");// 取出key为URL的
    }

    public void ClearTempURl() {
        // Stores an empty string rather than removing the key; since GetTempUrl also defaults to
        // "", a cleared URL and one never set read the same.
        SetTempUrl("");
    }

    // 存放服务器地址与端口
    public void SetIp(String ip) {
        initPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("IP", ip);// 存入key与Value值
        editor.commit(); // 提交修改
    }

    public String GetIp() {
        initPreferences();
        return sp.getString("IP", "203.0.113.20");// 取出key为IP的
    }

    public void SetPort(int port) {
        initPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("port", port);// 存入key与Value值
        editor.commit(); // 提交修改
    }

    /**
     * Returns 5089 when no port has been saved.
     */
    public int GetPort() {
        initPreferences();
        return sp.getInt("port", 5089);// 取出key为port的
    }

    public void SetfCCode(String fccode) {
        initPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fCCode", fccode);// 存入key与Value值
        editor.commit(); // 提交修改
    }

    public String GetfCCode() {
        initPreferences();
        return sp.getString("fCCode", "yt");// 取出key为fCCode的
    }

    public void SetPassword(String pwd) {
        initPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pwd", pwd);// 存入key与Value值
        editor.commit(); // 提交修改
    }

    public String GetPassword() {
        initPreferences();
        return sp.getString("pwd", "");// 取出key为pwd的
    }
    
    
    /***
     * 从偏好获取值
     * 
     * @param key
     * @param value 默认值
     * @return
     */
    public String getValueFromPrefrences(String key, String value) {
        initPreferences();
        return sp.getString(key, value);
    }

    /**
     * Any exception while writing is printed and swallowed, so the caller gets no sign of failure.
     */
    public void setValueToPrefrences(String key, String value) {
        SharedPreferences.Editor editor = null;
        try {
            initPreferences();
            editor = sp.edit();
            if (editor != null) {
                editor.putString(key, value).commit();
            }
        } catch (Exception aExp) {
            aExp.printStackTrace();
        }
    }
}

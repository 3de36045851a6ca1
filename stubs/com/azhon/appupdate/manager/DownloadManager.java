// Stand-in for AppUpdate's DownloadManager: keeps the update's details; download() fetches and
// installs nothing, it only logs what would have been downloaded.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

public class DownloadManager {
    private static DownloadManager instance;
    private String apkName, apkUrl, apkVersionName, apkSize, apkDescription;
    private int smallIcon, apkVersionCode;
    private boolean showNewerToast;

    public static DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    public DownloadManager setApkName(String apkName) { this.apkName = apkName; return this; }
    public DownloadManager setApkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }
    /**
     * Kept but never used here; AppUpdate shows this icon in its download notification.
     */
    public DownloadManager setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; return this; }
    public DownloadManager setShowNewerToast(boolean show) { this.showNewerToast = show; return this; }
    public DownloadManager setApkVersionCode(int code) { this.apkVersionCode = code; return this; }
    public DownloadManager setApkVersionName(String name) { this.apkVersionName = name; return this; }
    public DownloadManager setApkSize(String size) { this.apkSize = size; return this; }
    public DownloadManager setApkDescription(String text) { this.apkDescription = text; return this; }

    public void download() {
        Log.i("AppUpdate", "not downloading " + apkName + " " + apkVersionName + " (" + apkVersionCode + ") from " + apkUrl);
    }
}

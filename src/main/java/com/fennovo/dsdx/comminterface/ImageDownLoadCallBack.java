/*
 * Reports a download result: one overload delivers a decoded Bitmap, another a File, and failure
 * carries no detail.
 */
package com.fennovo.dsdx.comminterface;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    public void onDownLoadSuccess(Bitmap map);

    /**
     * 下载成功
     */
    public void onDownLoadSuccess(File file);

    /**
     * 下载失败
     */
    public void onDownLoadFailed();
}

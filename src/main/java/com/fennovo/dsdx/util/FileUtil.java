/*
 * Downloads an image URL on a new thread into a Dsdx folder on external storage, then posts the
 * result to the main thread. There it shows a toast and either gives the file details to the
 * callback or asks the media scanner to index the file. The work holds the application context,
 * not the one passed in, so a closed screen is not kept by the pending thread. Each save makes a
 * new file named by the current milliseconds.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.fennovo.dsdx.callback.LoadFinishCallBack;
import com.fennovo.dsdx.global.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载保存
 */
public class FileUtil {

	/** 宽高都不超过这个像素数的图片算小图 */
	private static final int SMALL_PIC_SIZE = 200;

	/**
	 * 下载图片保存到相册目录（外部存储的 Dsdx 文件夹），并加入媒体库
	 */
	public static void savePicture(Context context, String url) {
		savePicture(context, url, null);
	}

	/**
	 * 下载图片保存到外部存储的 Dsdx 文件夹。成功后提示，并把
	 * Bundle{Constant.DATA_IS_SIAMLL_PIC: 是否小图, Constant.DATA_FILE_PATH: 文件路径}
	 * 交给 callback（在主线程）；callback 为 null 时直接交给媒体库扫描。
	 */
	public static void savePicture(final Context context, final String url,
			final LoadFinishCallBack callback) {
		final Context appContext = context.getApplicationContext();
		// Posting to the main looper makes the toasts, the callback and the scan start run on the
		// UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (file == null) {
							MsLToastUtil.showToast(appContext, "图片保存失败");
							return;
						}
						MsLToastUtil.showToast(appContext, "图片已保存至" + file.getParent());
						if (callback != null) {
							Bundle bundle = new Bundle();
							bundle.putBoolean(Constant.DATA_IS_SIAMLL_PIC, isSmallPic(file));
							bundle.putString(Constant.DATA_FILE_PATH, file.getAbsolutePath());
							callback.loadFinish(bundle);
						} else {
							MediaScannerConnection.scanFile(appContext,
									new String[] { file.getAbsolutePath() }, null, null);
						}
					}
				});
			}
		}).start();
	}

	private static boolean isSmallPic(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// Only the bounds are decoded. A file that fails to decode leaves outWidth at 0 or below
		// and counts as not small. A 200 by 150 image is small, while 201 by 100 is not.
		return options.outWidth > 0 && options.outWidth <= SMALL_PIC_SIZE
				&& options.outHeight <= SMALL_PIC_SIZE;
	}

	/**
	 * 下载到 Dsdx 文件夹，失败时为 null
	 */
	private static File download(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Dsdx");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A reply other than 200 returns before the file is opened, so no empty file is left.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file after a failed transfer.
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// 忽略
			}
			// The streams are closed before the connection is released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

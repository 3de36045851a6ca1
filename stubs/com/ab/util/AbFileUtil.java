/*
 * Stand-in for AndBase's AbFileUtil: the app's picture folder, reading pictures from storage
 * (scaled down while decoding) and saving bitmaps there as JPEG files.
 */
package com.ab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AbFileUtil {

	/** The folder for the app's pictures (created if need be), or null where there is none. */
	public static String getImageDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "images");
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}

	public static Bitmap getBitmapFromSD(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * The picture scaled to fit within width x height, its proportions kept. Every type scales
	 * this way.
	 */
	public static Bitmap getBitmapFromSD(File file, int type, int width, int height) {
		return decodeWithin(file, width, height);
	}

	/** The picture scaled so that its longer side is at most maxSize. */
	public static Bitmap getScaleBitmapFromSD(File file, int maxSize) {
		return decodeWithin(file, maxSize, maxSize);
	}

	private static Bitmap decodeWithin(File file, int width, int height) {
		if (file == null || !file.isFile() || width <= 0 || height <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (bitmap == null) {
			return null;
		}
		float s = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		if (s >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
				Math.max(1, Math.round(bitmap.getHeight() * s)), true);
	}

	/** Saves the bitmap as a JPEG file in dir; returns its path, or null when it can't. */
	public static String saveToLocal(Bitmap bitmap, File dir) {
		return save(bitmap, dir, String.valueOf(System.currentTimeMillis()));
	}

	/** As saveToLocal(bitmap, dir), the index in the file name keeping pictures of one moment apart. */
	public static String saveToLocal(Bitmap bitmap, File dir, int index) {
		return save(bitmap, dir, System.currentTimeMillis() + "_" + index);
	}

	private static String save(Bitmap bitmap, File dir, String name) {
		if (bitmap == null || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return null;
		}
		File file = new File(dir, name + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A copy of the file at path, named newName in the same folder; returns the copy's path, or
	 * path itself when it can't be copied.
	 */
	public static String FixFileName(String path, String newName) {
		File src = new File(path);
		File dst = new File(src.getParentFile(), newName);
		if (dst.getAbsolutePath().equals(src.getAbsolutePath())) {
			return path;
		}
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1; ) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return dst.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		}
	}
}

/*
 * Reports and clears the image loader's disk cache and builds paths and file names for saving or
 * sharing pictures on external storage. getCacheSize reads the cache folder size and formats it as
 * KB or MB text; clearCache hands clearing to ImageLoader.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Random;

/**
 * 图片缓存工具类
 */
public final class CacheUtils
{
	private CacheUtils()
	{

	}

	public static final String FILE_SAVE = "Dsdx";

	/**
	 * 获取图片缓存大小
	 * @param context
	 * @return String
	 */
	public static String getCacheSize(Context context)
	{
		String path = Environment.getExternalStorageDirectory() + File.separator
				+ "Android/data/";
		// Only the files directly inside this folder are counted, and a missing folder counts as
		// zero.
		File uilCache = new File(path + context.getPackageName()
				+ "/cache/uil-images");
		// 固定目录路径
		long len = getFileLen(uilCache);
		return formatStr(len);
	}

	/**
	 * 清除图片缓存
	 */
	public static void clearCache()
	{
		ImageLoader.getInstance().clearDiskCache();// 清除磁盘缓存
	}

	// 1GB 及以上返回 null
	private static String formatStr(long len)
	{
		if (len < 1024)
		{
			return "0KB";
		}
		else if (len < 1024 * 1024)
		{
			// Integer division rounds down: 1536 bytes gives "1KB", 3,500,000 bytes gives "3MB".
			return (len / 1024) + "KB";
		}
		else if (len < 1024 * 1024 * 1024)
		{
			long megabytes = len / (1024 * 1024);// 返回MB
			return megabytes + "MB";
		}
		return null;
	}

	/**
	 * 目录下文件的总大小（不含子目录内容）
	 * @param file
	 * @return
	 */
	private static long getFileLen(File file)
	{
		File[] files = file.listFiles();
		long len = 0;
		if (files == null)
		{
			return len;
		}
		for (int i = 0; i < files.length; i++)
		{
			len += files[i].length();
		}
		return len;
	}

	/**
	 * 获取分享图片的文件名
	 * @param targetPics
	 * @param arr
	 * @return String
	 */
	public static String getSharePicName(File targetPics, String[] arr)
	{
		// No separator is added, so the random number 0–99999 is joined straight onto the
		// directory path; arr must be non-empty, its last element being the extension.
		return targetPics.getAbsolutePath() + new Random().nextInt(100000) + "."
				+ arr[arr.length - 1];
	}
	
	/***
	 * 获取图片保存目录
	 * @return
	 */
	public static String getSaveDirPath()
	{
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ FILE_SAVE;
	}
	
	/***
	 * 获取保存图片的文件名
	 * @param targetPics
	 * @param arr
	 * @return
	 */
	public static String getSavePicName(File targetPics, String[] arr)
	{
		// Keeps at most the first 8 characters of the name, so "photograph.jpg" with extension
		// "png" becomes "dsdx_photogra.png".
		return "dsdx_" + targetPics.getName().substring(0, Math.min(8, targetPics.getName().length())) + "." + arr[arr.length - 1];
	}
}

/*
 * Stand-in for AndBase's AbImageBaseCache: the memory cache of loaded pictures, handed on to
 * Universal Image Loader's memory cache (AbImageLoader loads through it).
 */
package com.ab.cache.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class AbImageBaseCache {

	private static final AbImageBaseCache INSTANCE = new AbImageBaseCache();

	public static AbImageBaseCache getInstance() {
		return INSTANCE;
	}

	/** A cached picture of the url (in any size it was loaded), or null. */
	public Bitmap getBitmap(String url) {
		ImageLoader loader = ImageLoader.getInstance();
		if (url == null || !loader.isInited()) {
			return null;
		}
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
		return bitmaps.isEmpty() ? null : bitmaps.get(0);
	}
}

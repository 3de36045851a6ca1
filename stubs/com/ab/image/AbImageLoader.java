/*
 * Stand-in for AndBase's AbImageLoader: shows a picture from a URL in an ImageView, handed on to
 * Universal Image Loader (set up with its defaults here when the app has not done so), cached in
 * memory and on disk.
 */
package com.ab.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class AbImageLoader {

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public AbImageLoader(Context context) {
		synchronized (AbImageLoader.class) {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	public static AbImageLoader getInstance(Context context) {
		return new AbImageLoader(context);
	}

	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** Shows the picture decoded to about width x height. */
	public void display(ImageView imageView, String url, int width, int height) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
				new ImageSize(width, height), null, null);
	}
}

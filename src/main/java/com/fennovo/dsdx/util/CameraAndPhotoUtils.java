/*
 * Resolves a content Uri to a file path and loads an image into an ImageView from one of four
 * sources. Both LoadImgs overloads check the in-memory cache first, show a placeholder, then
 * choose by the string: a web URL goes to the async loader, a string with no slash is read as a
 * drawable resource id, and anything else is read as a local file. The overloads differ only in
 * their placeholder and in passing a target size.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.widget.ImageView;

import com.ab.cache.image.AbImageBaseCache;
import com.ab.image.AbImageLoader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.fennovo.dsdx.R;

import java.io.File;

public class CameraAndPhotoUtils {
	/**
	 * 从Uri获得真实路径名
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String  getPath(Context context, Uri uri) {

		// A Uri with an empty authority, as MsLStrUtil.isEmpty judges it, is not queried and gives
		// null.
		if (MsLStrUtil.isEmpty(uri.getAuthority())) {
			return null;
		}

		String[] projection = { MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		if (cursor == null) {
			return null;
		}
		// The finally block closes the cursor even when the column lookup throws.
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 加载图片：缓存、网络、资源 id 或本地文件
	 * @param abImageLoader
	 * @param img 图片路径
	 * @param holder 加载时，使用的图片
	 * @param iv 
	 */
	public static void LoadImgs(final Context context,final AbImageLoader abImageLoader, String img,
			ImageView iv, int holder) {
		
		if (!AbStrUtil.isEmpty(img)) {
			Bitmap bmp = AbImageBaseCache.getInstance().getBitmap(img);
			if (null == bmp) {
				// The placeholder is shown first, so it stays visible while a web image loads
				// asynchronously.
				iv.setImageResource(holder);
				// The scheme is matched anywhere in the string, not only at its start.
				if (img.indexOf("http://") != -1
						|| img.indexOf("https://") != -1) {
					//如果是网络图片
					 abImageLoader.display(iv, img);
				} else {
					// A string such as "123" with no slash is parsed as resource id 123; a parse
					// or lookup failure falls back to the placeholder.
					if (img.indexOf("/") == -1) {
						// 默认资源
						int id = 0;
						try {

							id = Integer.parseInt(img);
							
							iv.setImageDrawable(context.getResources().getDrawable(id));
						} catch (Exception e) {
							iv.setImageResource(holder);
						}
					} else {
						// 非默认资源
						bmp = AbFileUtil.getBitmapFromSD(new File(img));
						// A file that cannot be decoded leaves the placeholder in place.
						if (null != bmp) {
							iv.setImageBitmap(bmp);
						} else {
							iv.setImageResource(holder);
						}
					}
				}
			} else {
				iv.setImageBitmap(bmp);
			}
		} else {
			iv.setImageResource(holder);
		}
	}
	
	
	/**
	 * 按指定尺寸加载图片：缓存、网络、资源 id 或本地文件
	 * @param abImageLoader
	 * @param img 图片路径
	 * @param iv
	 * @param width
	 * @param height
	 */
	public static void LoadImgs(final Context context,final AbImageLoader abImageLoader, String img,
			ImageView iv, int width, int height){
		
		if (!AbStrUtil.isEmpty(img)) {
			Bitmap bmp = AbImageBaseCache.getInstance().getBitmap(img);
			if (null == bmp) {
				iv.setImageResource(R.drawable.store_dlogo_icon);
				if (img.indexOf("http://") != -1 || img.indexOf("https://") != -1)
				{
					abImageLoader.display(iv, img,width,height);
				} else {
					if (img.indexOf("/") == -1) {
						// 默认资源
						int id = 0;
						try {

							id = Integer.parseInt(img);
							
							iv.setImageDrawable(context.getResources().getDrawable(id));
						} catch (Exception e) {
							iv.setImageResource(R.drawable.store_dlogo_icon);
						}
					} else {
						// 非默认资源
						bmp = AbFileUtil.getBitmapFromSD(new File(img),1,width,height);
						// Falls back to store_dlogo_icon, the same fixed placeholder this overload
						// uses in every other case.
						if (null != bmp) {
							iv.setImageBitmap(bmp);
						} else {
							iv.setImageResource(R.drawable.store_dlogo_icon);
						}
					}
				}
			} else {
				iv.setImageBitmap(bmp);
			}
		} else {
			iv.setImageResource(R.drawable.store_dlogo_icon);
		}
	}

}

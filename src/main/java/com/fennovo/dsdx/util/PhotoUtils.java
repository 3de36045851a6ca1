/*
 * Starts camera, gallery and crop activities for a result, and turns image Uris into file-system
 * paths. The intent helpers only build and launch intents; results come back to the caller's
 * onActivityResult under the given request code. getPath handles file Uris, then document Uris by
 * provider authority, then content Uris. Most cases end by querying the _data column through
 * getDataColumn.
 */
package com.fennovo.dsdx.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 拍照、相册选图、裁剪，以及把图片 Uri 转成文件路径
 */
public class PhotoUtils {

	/**
	 * 拍照，照片写入 imageUri（Android 7.0 起为 FileProvider 的 Uri）
	 */
	public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to imageUri, so the result intent is not the place to
		// look for the picture.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The grant flags let the camera app write to a content Uri, such as one from a
		// FileProvider.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选一张图片，结果的 getData() 为图片 Uri
	 */
	public static void openPic(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪 orgUri 的图片，按 aspectX:aspectY 的比例，输出 width x height 到 desUri
	 */
	public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
			int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(orgUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
		// With return-data false, the cropped image is expected in desUri rather than as a bitmap
		// in the result intent.
		intent.putExtra("return-data", false);
		// The format is passed as its enum name, "JPEG".
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 图片 Uri 对应的文件路径：file 直接取路径，content 和文档 Uri 查询 _data 列；找不到时为 null
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path itself.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Document Uris from the system picker exist only from KitKat on, so the version is
		// checked before isDocumentUri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// An id such as "primary:DCIM/a.jpg" maps to the external storage root plus
				// "/DCIM/a.jpg". Any other volume returns null.
				String[] split = docId.split(":");
				// An id of just "primary:" splits into one part and returns null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				long id;
				try {
					// A downloads document id that is not a plain number returns null.
					id = Long.parseLong(docId);
				} catch (NumberFormatException e) {
					return null;
				}
				// The numeric id is appended to the public downloads content Uri, and that row's
				// _data column is queried.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), id);
				return getDataColumn(context, contentUri, null, null);
			}
			if ("com.android.providers.media.documents".equals(authority)) {
				// Media document ids have the form "type:id", and the last part is matched against
				// _id in the external images table: "image:42" queries _id = 42.
				String[] split = docId.split(":");
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[split.length - 1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Any other content Uri is queried directly for its _data column.
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Returns the _data value of the first row. It returns null when there is no cursor, no row,
	 * or no such column.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is
				// missing, and the catch below turns that into a null result.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			// Closing the cursor in finally releases it on every path, including the early return
			// of a found value.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

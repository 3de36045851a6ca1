/*
 * Checks the read and write external-storage permissions together and, when either is missing,
 * requests both from an Activity.
 */
package com.fennovo.dsdx.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 存储权限检查
 */
public class PermissionUtil {

	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * 已有读写存储权限时返回 true；没有时（context 为 Activity）以 requestCode 申请并返回 false，
	 * 结果回到该 Activity 的 onRequestPermissionsResult
	 */
	public static boolean checkPermission(Context context, int requestCode) {
		for (String permission : STORAGE) {
			// The check stops at the first missing permission, but the request still asks for
			// both, so a single prompt covers them.
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				// For a context that is not an Activity, nothing is requested and the caller just
				// gets false.
				if (context instanceof Activity) {
					ActivityCompat.requestPermissions((Activity) context, STORAGE, requestCode);
				}
				return false;
			}
		}
		return true;
	}
}

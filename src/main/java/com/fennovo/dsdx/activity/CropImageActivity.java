package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * 图片裁剪: crops the picture of the "PATH" extra to a square (through the android-crop
 * library's screen) and answers RESULT_OK with the cropped file's path in "PATH"; a cancelled or
 * failed crop answers RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

	private File output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("PATH");
		output = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		if (path == null) {
			finish();
			return;
		}
		Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(output)).asSquare().start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.putExtra("PATH", output.getPath());
			setResult(RESULT_OK, result);
		}
		finish();
	}
}

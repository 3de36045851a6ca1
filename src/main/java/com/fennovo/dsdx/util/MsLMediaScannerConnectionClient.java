/*
 * Media-scanner callback that scans one saved picture and disconnects when the scan is done. For
 * small pictures it disconnects right after connecting, without scanning. The connection must be
 * passed in through setMediaScannerConnection before it connects, because both callbacks use it.
 */
package com.fennovo.dsdx.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 把保存的图片交给媒体库扫描，扫描完成后断开连接。小图（缩略图）不加入相册，连接后直接断开。
 */
public class MsLMediaScannerConnectionClient implements
		MediaScannerConnection.MediaScannerConnectionClient {

	private final boolean isSmallPic;
	private final File file;
	private MediaScannerConnection connection;

	public MsLMediaScannerConnectionClient(boolean isSmallPic, File file) {
		this.isSmallPic = isSmallPic;
		this.file = file;
	}

	public void setMediaScannerConnection(MediaScannerConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onMediaScannerConnected() {
		if (isSmallPic) {
			connection.disconnect();
			return;
		}
		// The MIME type is always given as image/jpeg, whatever format the file has.
		connection.scanFile(file.getAbsolutePath(), "image/jpeg");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// path and uri are not used; one scan completes the connection's work.
		connection.disconnect();
	}
}

/*
 * Stand-in for AndBase's AbHttpResponseListener: the callbacks of a request, all called on the
 * main thread: onStart before it is sent, onProgress while its body is written, then the
 * subclass's onSuccess or onFailure, and onFinish last.
 */
package com.ab.http;

public abstract class AbHttpResponseListener {

	public void onStart() {
	}

	public void onProgress(long bytesWritten, long totalSize) {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onFinish() {
	}
}

package com.fennovo.dsdx.callback;

/**
 * Told when a load (a request, an upload or a saved picture) has finished, with what it produced.
 */
public interface LoadFinishCallBack {
	void loadFinish(Object object);
}

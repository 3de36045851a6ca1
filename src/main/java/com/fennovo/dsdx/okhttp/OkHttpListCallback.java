/*
 * Passes the parsed OkHttpBaseBean straight to onSuccess without converting its contents.
 */
package com.fennovo.dsdx.okhttp;

public abstract class OkHttpListCallback extends OkHttpCallBack{

    public abstract void onSuccess(OkHttpBaseBean okHttpBaseBean);

    @Override
    public void parseData(OkHttpBaseBean okHttpBaseBean) {
        onSuccess(okHttpBaseBean);
    }


}

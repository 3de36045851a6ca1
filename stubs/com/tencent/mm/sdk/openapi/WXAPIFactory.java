// Stand-in for the old WeChat SDK's WXAPIFactory: WeChat is not installed here, so registering
// fails and no request (payment included) is sent: sendReq answers false and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }
            @Override public boolean sendReq(PayReq req) { return false; }
        };
    }
}

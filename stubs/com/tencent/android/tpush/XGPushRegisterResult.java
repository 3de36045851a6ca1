// Stand-in for XG push's XGPushRegisterResult: the token a registration gave (none here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    public String getToken() { return ""; }
}

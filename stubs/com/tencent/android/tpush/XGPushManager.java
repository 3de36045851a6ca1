// Stand-in for XG push's XGPushManager: there is no push server; registering and binding accounts
// succeed at once (on the main thread) with no token, and no message will arrive from it.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class XGPushManager {
    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public static class AccountInfo {
        public final int accountType;
        public final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        succeed(callback);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        succeed(callback);
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        succeed(callback);
    }

    private static void succeed(XGIOperateCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess("", 0));
    }
}

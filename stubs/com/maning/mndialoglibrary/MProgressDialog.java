// Stand-in for MNProgressHUD's MProgressDialog: one progress dialog at a time with a message.
package com.maning.mndialoglibrary;

import android.app.ProgressDialog;
import android.content.Context;

public class MProgressDialog {
    private static ProgressDialog dialog;

    public static void showProgress(Context context) {
        showProgress(context, "加载中");
    }

    public static void showProgress(Context context, String message) {
        dismissProgress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}

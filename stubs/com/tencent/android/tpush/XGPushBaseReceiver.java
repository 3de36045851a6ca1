// Stand-in for XG push's XGPushBaseReceiver: no push server sends to it here. A broadcast with one
// of the actions below and the extras title, content, custom_content (and action_type for a click)
// reaches the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.TEXT_MESSAGE",
            ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.NOTIFICATION_SHOWED",
            ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title"), content = intent.getStringExtra("content"),
                custom = intent.getStringExtra("custom_content");
        // Only the three broadcast actions above reach a callback here. The result callbacks
        // declared below (register, tag, account, attribute and query) are never called by this
        // stub, while the real XG receiver gets them after those operations.
        if (ACTION_TEXT_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_NOTIFICATION_SHOWED.equals(intent.getAction())) {
            onNotificationShowedResult(context, new XGPushShowedResult(title, content, custom));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotificationClickedResult(context, new XGPushClickedResult(title, content, custom,
                    intent.getLongExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);
    public abstract void onUnregisterResult(Context context, int errorCode);
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
    public abstract void onSetAccountResult(Context context, int errorCode, String account);
    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);
    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);
    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);
    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);
    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}

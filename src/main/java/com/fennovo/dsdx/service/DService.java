/*
 * A notification listener service whose callbacks for posted and removed notifications are both
 * empty, so it receives these events and ignores them.
 */
package com.fennovo.dsdx.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class DService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}

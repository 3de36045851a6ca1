// Stand-in for SMSSDK's SMSLog: writes SMS errors to the log.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
    private static final SMSLog instance = new SMSLog();

    public static SMSLog getInstance() { return instance; }

    public void w(Throwable t) { Log.w("SMSSDK", t); }
}

// Stand-in for MobSDK: takes the app key and the privacy consent; nothing is reached.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {}

    public static void submitPolicyGrantResult(boolean granted, Object callback) {}
}

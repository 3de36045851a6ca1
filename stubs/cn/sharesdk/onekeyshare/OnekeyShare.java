// Stand-in for ShareSDK's OnekeyShare: keeps the content; show() has no platform to share to, so it
// tells the callback on the main thread that the share was cancelled.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private View viewToShare;

    /**
     * This, setTheme and disableSSOWhenAuthorize do nothing here, while in OnekeyShare they choose
     * silent sharing, the menu's theme and sign-in without the client app.
     */
    public void setSilent(boolean silent) {}
    public void setPlatform(String platform) { this.platform = platform; }
    public void setTheme(OnekeyShareTheme theme) {}
    public void disableSSOWhenAuthorize() {}
    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String url) { params.put("titleUrl", url); }
    public void setText(String text) { params.setText(text); }
    public void setImageUrl(String url) { params.setImageUrl(url); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setComment(String comment) { params.put("comment", comment); }
    public void setSite(String site) { params.put("site", site); }
    public void setSiteUrl(String url) { params.put("siteUrl", url); }
    public void setVenueName(String name) { params.put("venueName", name); }
    public void setVenueDescription(String text) { params.put("venueDescription", text); }
    /**
     * The view is kept but show() never reads it, while OnekeyShare shares a picture of it.
     */
    public void setViewToShare(View view) { viewToShare = view; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) { customizeCallback = c; }

    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform != null ? platform : Wechat.NAME);
        if (customizeCallback != null) customizeCallback.onShare(target, params);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCancel(target, Platform.ACTION_SHARE));
        }
    }
}

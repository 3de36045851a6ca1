// Stand-in for ShareSDK's Platform: no client app or account can be reached here, so sign-in and
// share requests report an error to the listener; what the caller sets is kept.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1, ACTION_USER_INFOR = 8, ACTION_SHARE = 9;

    /** What to share; the values set are kept by name. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }
        public void setText(String text) { put("text", text); }
        public void setImageUrl(String url) { put("imageUrl", url); }
        public void setUrl(String url) { put("url", url); }
        public void setShareType(int type) { put("shareType", type); }
        public void setWxMiniProgramType(int type) { put("wxMiniProgramType", type); }
        public void setWxWithShareTicket(boolean ticket) { put("wxWithShareTicket", ticket); }
        public void setWxUserName(String name) { put("wxUserName", name); }
        public void setWxPath(String path) { put("wxPath", path); }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) { this.name = name; }

    public String getName() { return name; }
    public PlatformDb getDb() { return db; }
    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }
    public PlatformActionListener getPlatformActionListener() { return listener; }
    public boolean isClientValid() { return false; }
    public boolean isAuthValid() { return false; }
    public void SSOSetting(boolean disable) {}
    public void removeAccount(boolean removeCookie) {}

    public void showUser(String account) { fail(ACTION_USER_INFOR); }

    public void share(ShareParams params) { fail(ACTION_SHARE); }

    private void fail(int action) {
        if (listener != null) listener.onError(this, action, new Throwable(name + " client is not available"));
    }
}

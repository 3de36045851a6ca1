/*
 * Drives third-party sharing through the OnekeyShare menu and reports shares back to the shop API.
 * Each menu entry applies the same fallbacks to the link, image and text, builds an OnekeyShare
 * and shows it; the titled entries first open a dialog where the user edits the title. Entries
 * store the application context and reset goods_id in static fields, and the listeners read both
 * later to post a share record, so a share started afterwards overwrites what an earlier share's
 * callback will send. The mini program entry skips the menu and shares straight to the WeChat
 * platform.
 */
package com.fennovo.dsdx.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理第三方平台分享
 */
public class ShareUtils {

    /**
     * Holds the application context for the listeners, which have no context of their own; it
     * stays null until a share entry runs, and AddShare needs it to get the HTTP helper.
     */
    private static Context mcontext = null;
    /**
     * Set to true by showStoreShare; nothing in this class sets it back to false, so it stays true
     * for the rest of the process.
     */
    private static boolean isStore = false;  //是否店铺分享
    /**
     * This is reset to "0" at each share and set when a dialog share's link carries a goods_id
     * query parameter.
     */
    private static String goods_id = "0";    //分享ID

    // 定义监听接口
    public static cn.sharesdk.framework.PlatformActionListener ShareCallback = new PlatformActionListener() {
        // Completion posts a share record for the current goods_id and shows a success toast;
        // cancel posts the same record without a toast, and errors do nothing.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            AddShare(mcontext, goods_id);
            MsLToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
            AddShare(mcontext, goods_id);
        }
    };

    /**
     * Every OnekeyShare entry here attaches this listener. Completion records the share and shows
     * a toast, cancel only shows a toast, so only completed shares are recorded through it; errors
     * are ignored.
     */
    public static PlatformActionListener OneKeyShareCallback = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Reads mcontext and goods_id when the callback fires, so it sends whatever the most
            // recent share entry stored there.
            AddShare(mcontext, goods_id);
            MsLToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MsLToastUtil.showToast("分享已取消");
        }
    };

    /**
     * 分享标题、图片和链接
     */
    public static void showShare(Context context, String platformToShare, boolean silent,
                                 String defaultTitle, String imgUrl, String url2) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
        mcontext = context.getApplicationContext();
        // Reset so that a goods id parsed by an earlier dialog share is not reported when this
        // share completes.
        goods_id = "0";
        if ((MsLStrUtil.isEmpty(url2)) || (!url2.contains("http"))) {
            url2 = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fennovo.dsdx";
        }
        // The image follows the same rule, so a missing or relative path falls back to the default
        // share picture.
        if ((MsLStrUtil.isEmpty(imgUrl)) || (!imgUrl.contains("http"))) {
            imgUrl = "http://view.shop.example/images/share.jpg";
        }
        // With no title, the link becomes both title and text, since setText below also takes
        // defaultTitle.
        if (MsLStrUtil.isEmpty(defaultTitle)) {
            defaultTitle = url2;
        }

        OnekeyShare oks = new OnekeyShare();
        // The flag is inverted before it is passed on: silent=true calls setSilent(false), and
        // silent=false calls setSilent(true).
        oks.setSilent(!silent);

        // A null platform leaves the choice to the user in the menu; a platform name sends the
        // share to that one platform.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // 标题的内涵
        oks.setTitle(defaultTitle);
        // 点击标题的超链接
        oks.setTitleUrl(url2);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(defaultTitle);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(imgUrl);
        // url在微信、Facebook等平台中使用
        oks.setUrl(url2);
        // comment是我对这条分享的评论，仅在QQ空间和Linked-In使用
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("示例商店");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url2);

        oks.setVenueName("示例商店");
        oks.setVenueDescription("This is a beautiful place!");

        oks.setCallback(OneKeyShareCallback);

        // 启动分享GUI
        oks.show(context);
    }

    // 显示分享列表
    public static void showNewsShare(Context context, String platformToShare, boolean silent,
                                     String defaultTitle, String strText, String imgUrl, String url2) {
        mcontext = context.getApplicationContext();
        goods_id = "0";
        if ((MsLStrUtil.isEmpty(url2)) || (!url2.contains("http"))) {
            url2 = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fennovo.dsdx";
        }
        if ((MsLStrUtil.isEmpty(imgUrl)) || (!imgUrl.contains("http"))) {
            imgUrl = "http://view.shop.example/images/share.jpg";
        }
        // Unlike showShare, the test is on the title but the text is what gets replaced. An empty
        // title makes the text the link and leaves the title empty, while a non-empty title keeps
        // strText as given, even if strText is empty.
        if (MsLStrUtil.isEmpty(defaultTitle)) {
            strText = url2;
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);

        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // 标题的内涵
        oks.setTitle(defaultTitle);
        // 点击标题的超链接
        oks.setTitleUrl(url2);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(strText);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(imgUrl);
        // url在微信、Facebook等平台中使用
        oks.setUrl(url2);
        // comment是我对这条分享的评论，仅在QQ空间和Linked-In使用
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("示例商店");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url2);

        oks.setVenueName("示例商店");
        oks.setVenueDescription("This is a beautiful place!");

        oks.setCallback(OneKeyShareCallback);

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * @description 分享调用函数（公开接口）
     */
    public static void showShare(Context context, String platformToShare, boolean silent,
                                 String defaultTitle, String strText, String imgUrl, String url2) {
        // Opens the title dialog only; the share itself starts when the user confirms a non-empty
        // title.
        ShareDsdx(context, platformToShare, silent, defaultTitle, strText, imgUrl, url2);
    }

    /**
     * @description 分享商行（公开接口）
     */
    public static void showStoreShare(Context context, String platformToShare, boolean silent,
                                      String defaultTitle, String strText, String imgUrl, String url2) {
        // Set before the dialog opens, so it is true even if the user then cancels.
        isStore = true;
        ShareDsdx(context, platformToShare, silent, defaultTitle, strText, imgUrl, url2);
    }

    /**
     * @description 分享功能（公共调用），先弹框让用户自定义分享标题
     */
    private static void ShareDsdx(final Context context, final String platformToShare, final boolean silent, final String defaultTitle, final String strText, final String imgUrl, final String shareUrl) {
        // 创建dialog
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first because AlertDialog installs its own layout when it is shown,
        // which would replace a content view set on its window earlier.
        dialog.show();
        Window window = dialog.getWindow();

        // 设置布局
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.menbkey_dialog, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_gl_title);
        tv_title.setText("自定义分享标题");
        TextView tip = (TextView) dialogView.findViewById(R.id.textView1);
        // The layout's extra tip line is hidden, leaving only the title, the edit field and the
        // buttons.
        tip.setVisibility(View.GONE);
        final EditText mkeyET = (EditText) dialogView
                .findViewById(R.id.mkey_dialog_edittext);
        // Prefilled with the caller's title so the user can confirm it unchanged or edit it.
        mkeyET.setText(defaultTitle);
        mkeyET.requestFocus();

        Button mkeyCancelBtn = (Button) dialogView
                .findViewById(R.id.btn_mkey_cancel);
        Button mkeyOkBtn = (Button) dialogView
                .findViewById(R.id.btn_mkey_ok);
        ImageView mkeyCancelIMG = (ImageView) dialogView.
                findViewById(R.id.img_mkey_cancel);

        mkeyET.setHint("请输入自定义标题");

        window.setContentView(dialogView);
        // AlertDialog windows normally carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard
        // from showing; clearing it lets the user type in the EditText.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Dims what lies behind the dialog to half brightness; onWindowAttributesChanged then
        // applies the edited attributes to the window.
        wl.dimAmount = 0.5f;
        dialog.onWindowAttributesChanged(wl);

        //取消按钮
        mkeyCancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //关闭按钮
        mkeyCancelIMG.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定按钮
        mkeyOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String key = mkeyET.getText().toString();
                // Only a non-empty title starts the share; otherwise a tip is shown and the dialog
                // stays open for another try.
                if (!MsLStrUtil.isEmpty(key)) {
                    mcontext = context.getApplicationContext();
                    // The adjusted values go into copies because the captured parameters are final
                    // and cannot be reassigned.
                    String url2 = shareUrl;
                    String strText2 = strText;
                    String imgUrl2 = imgUrl;
                    // Reset before parsing, so a link without a goods_id parameter reports "0"
                    // rather than the id from an earlier share.
                    goods_id = "0";

                    if ((MsLStrUtil.isEmpty(url2)) || (!url2.contains("http"))) {
                        // The fallback link is not parsed, so a share that falls back always
                        // reports goods id "0".
                        url2 = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fennovo.dsdx";
                    } else {
                        // Only the goods_id query parameter is read; for example, a link ending in
                        // ?goods_id=42 sets goods_id to "42", which completion then sends in the
                        // share record.
                        Uri uri = Uri.parse(url2);
                        String goodid = uri.getQueryParameter("goods_id");
                        if (!MsLStrUtil.isEmpty(goodid)) {
                            goods_id = goodid;
                        }
                    }

                    // Empty text falls back to the link chosen above, including the http
                    // fallback.
                    if (MsLStrUtil.isEmpty(strText)) {
                        strText2 = url2;
                    }
                    if ((MsLStrUtil.isEmpty(imgUrl)) || (!imgUrl.contains("http"))) {
                        imgUrl2 = "http://view.shop.example/images/share.jpg";
                    }

                    OnekeyShare oks = new OnekeyShare();
                    oks.setSilent(!silent);

                    if (platformToShare != null) {
                        oks.setPlatform(platformToShare);
                    }

                    oks.setTheme(OnekeyShareTheme.CLASSIC);

                    // 在自动授权时可以禁用SSO方式
                    oks.disableSSOWhenAuthorize();

                    // 标题的内涵
                    oks.setTitle(key);
                    // 点击标题的超链接
                    oks.setTitleUrl(url2);
                    // text是分享文本，所有平台都需要这个字段
                    oks.setText(strText2);
                    // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
                    oks.setImageUrl(imgUrl2);
                    // url在微信、Facebook等平台中使用
                    oks.setUrl(url2);
                    // comment是我对这条分享的评论，仅在QQ空间和Linked-In使用
                    oks.setComment("分享");
                    // site是分享此内容的网站名称，仅在QQ空间使用
                    oks.setSite("示例商店");
                    // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                    oks.setSiteUrl(url2);

                    oks.setVenueName("示例商店");
                    oks.setVenueDescription("This is a beautiful place!");

                    oks.setCallback(OneKeyShareCallback);

                    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {


                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        }
                    });

                    // 启动分享GUI
                    oks.show(context);
                    // Closed after the share menu opens; the dialog's cancel and close buttons
                    // dismiss it without sharing.
                    dialog.dismiss();
                } else {
                    MsLToastUtil.showTips(context, R.drawable.tips_error, "请输入自定义标题！");
                }
            }
        });
    }

    // 分享图片
    public static void showShareImg(Context context, String platformToShare, boolean silent, View dialogView) {
        mcontext = context.getApplicationContext();
        goods_id = "0";

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);

        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // The view is drawn into an image that becomes the shared content. No title, text or link
        // is set, so none of the link fallbacks apply, and completion records goods_id "0".
        oks.setViewToShare(dialogView);

        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("示例商店");

        oks.setVenueName("示例商店");
        oks.setVenueDescription("This is a beautiful place!");

        oks.setCallback(OneKeyShareCallback);

        // 启动分享GUI
        oks.show(context);
    }

    // 商品分享添加积分
    private static void AddSharePoint(Context context) {
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
        final MyApplication application = MyApplication
                .getApplicationInstance();
        // A user must already be set on the application, because getJson reads application.mUser
        // when the request body is built.
        httpUtil.postJson("http://apis.shop.example/api/user/getsharepoint", new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(map);
            }
        }, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 增加分享记录
    private static void AddShare(Context context, final String goods_id) {
        // The context is usually the static mcontext passed in from a listener, so a share entry
        // must have run first for it to be non-null.
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
        final MyApplication application = MyApplication.getApplicationInstance();
        // The body carries the current user's id and store id plus the given goods id, all as
        // strings, for example {"user_id":"7","store_id":"3","goods_id":"42"}.
        httpUtil.postJson("http://apis.shop.example/api/share/addshare", new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                // Uses the parameter, which shadows the static field and holds the value read when
                // the listener called AddShare.
                map.put("goods_id", goods_id);
                return AbJsonUtil.toJson(map);
            }
        }, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * @description 微信小程序分享
     */
    public static void WxXcxShare(Context context, String defaultTitle, String strText, String strImage, String strUrl, String path) {
        // Shares straight to the WeChat platform with no menu or dialog; mcontext and goods_id are
        // left untouched, and no listener from this class is attached.
        String platformToShare = Wechat.NAME;
        String user_name = "YOUR_MINI_PROGRAM_ID";

        Platform plat = ShareSDK.getPlatform(platformToShare);

        Platform.ShareParams sp = new Platform.ShareParams();

        // 小程序类型，0表示正式版，1表示开发版，2表示体验版
        sp.setWxMiniProgramType(0);
        // 是否携带分享票据
        sp.setWxWithShareTicket(true);
        // 设置小程序原始ID
        sp.setWxUserName(user_name);
        // 设置小程序页面的路径
        sp.setWxPath(path);
        // 设置分享的标题
        sp.setTitle(defaultTitle);
        sp.setText(strText);
        // 设置分享的本地或网络图片，可以是bitmap，url，filepath之其中一种
        sp.setImageUrl(strImage);
        sp.setUrl(strUrl);
        // 设置分享的文件类型为WXMINIPROGRAM
        sp.setShareType(11);

        // Starts the share at once with the parameters set above; no result is returned to the
        // caller.
        plat.share(sp);
    }
}

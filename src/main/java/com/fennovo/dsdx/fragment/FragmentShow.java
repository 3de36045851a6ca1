/*
 * Hosts a WebView that loads the store's web index page for the signed-in user and passes a few
 * page actions back to native screens. onCreateContentView inflates the layout and, through
 * initview, builds the page URL from the application's weburl1 and user fields. Both the base
 * fragment's load callback and each change to visible call LoadWebView. LoadWebView configures the
 * WebView, keeps same-host http(s) links inside it through isAppPage, sends other links to outside
 * apps, and exposes JsCallback to page scripts. JsCallback opens an image viewer or a goods detail
 * screen, or stores a value in the ACache.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ab.fragment.AbFragment;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.HttpUtil;

import java.util.ArrayList;

public class FragmentShow extends AbFragment {
    private MyApplication application;
    /**
     * The user's d_tel value, sent to the page as the "code" parameter.
     */
    private String code;
    private String url;
    private WebView webView;
    private View view;
    private ProgressBar bar;
    private Activity mActivity = null;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Assigned after initview; only JsCallback.openim writes to it.
     */
    private ACache mCache;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mActivity = getActivity();

        application = (MyApplication) mActivity.getApplication();
        view = inflater.inflate(R.layout.fragment_show, null);
        initview();
        mCache = ACache.get(mActivity);
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                // Loads the URL built in initview, then showContentView replaces the base
                // fragment's loading view with this content.
                LoadWebView(url, "");
                showContentView();

            }
        });

        return view;
    }

    private void initview() {

        code = application.mUser.getD_tel();
        // Example with store 5 and user 9:
        // Index.aspx?tostore=5&store_id=5&code=<tel>&user_id=9&v=<millis>&source=app. The v value
        // is fixed when initview runs, so later reloads reuse it.
        url = application.weburl1 + "Index.aspx?tostore=" + application.mUser.getStore_id() + "&store_id=" + application.mUser.getStore_id() + "&code=" + code
                + "&user_id=" + application.mUser.getUser_id() + "&v=" + System.currentTimeMillis() + "&source=app";


        bar = (ProgressBar) view.findViewById(R.id.msl_signBar);
        webView = (WebView) view.findViewById(R.id.wv_msl);


    }


    /**
     * 二级界面时需要 刷新界面，此方法不会 调用上面的onCreateView（）
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateContentView has found the WebView. The null
        // check skips loading until then.
        if (isVisibleToUser && webView != null) {
            LoadWebView(url, "");

        }

    }


    /**
     * Reconfigures the WebView on every call, installing new clients and the script bridge, then
     * loads url.
     */
    private void LoadWebView(String url, String order) {

        webView.getSettings().setDatabaseEnabled(true);
        // The app-private "database" directory is used below as the geolocation database path.
        String dir = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();

        final WebSettings webSettings = webView.getSettings();

        webSettings.setGeolocationEnabled(true);

        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // JavaScript is turned on again at page start and finish as well as before the
                // first load.
                view.getSettings().setJavaScriptEnabled(true); // 开启 JavaScript 支持。
                Log.i("页面开始加载：", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                Log.i("页面加载完毕：", url);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: and mqqwpa links are passed to whatever app handles ACTION_VIEW for them,
                // and the WebView does not load them.
                if (url.startsWith("tel:") || url.startsWith("mqqwpa")) // 跳转到拨打电话界面
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("FragmentShow", "no activity for " + url);
                    }
                } else if (isAppPage(url)) {
                    // Same-host http(s) links stay inside this WebView.
                    view.loadUrl(url);
                } else {
                    try {
                        // Any other link opens in an outside app; if no app can handle it, only a
                        // warning is logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.w("FragmentShow", "no activity for " + url);
                    }
                }
                // Returning true tells the WebView the URL was handled, so it navigates only
                // through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        };

        webView.setWebViewClient(client);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {

                // At 100 the bar is hidden. Any lower value shows it again and sets its progress,
                // so a new load brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE); // 加载完网页进度条消失
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
                    }

                    bar.setProgress(newProgress); // 设置进度值
                }

                super.onProgressChanged(webview, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Geolocation is granted only to origins on the same host as weburl1, and the
                // grant is not retained because the third argument is false.
                callback.invoke(origin, isAppPage(origin), false);
            }

        });

        webSettings.setJavaScriptEnabled(true); // 开启 JavaScript 支持。
        // Page scripts reach JsCallback's @JavascriptInterface methods through the global name
        // "android".
        webView.addJavascriptInterface(new JsCallback(mActivity.getApplicationContext()), "android");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);//调整到适合web大小
        // With a network connection the cache is bypassed; offline, cached pages are used when
        // present.
        if (HttpUtil.hasNetwork(mActivity))//是否有网络
        {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//有网络时，不使用缓存
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络时，使用缓存
        }
        webSettings.setSupportZoom(false);//禁止缩放
        webSettings.setBuiltInZoomControls(false);//隐藏原生缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);


    }


    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null || application.weburl1 == null) {
            return false;
        }
        Uri base = Uri.parse(application.weburl1);
        Uri target = Uri.parse(pageUrl);
        String scheme = target.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread, so the two
     * methods that touch the activity post their work with runOnUiThread.
     */
    public class JsCallback {
        private Context context;

        public JsCallback(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void openImage(String urls, int position) {
            // urls is a comma-separated list, and position is an index into the resulting array.
            String[] split_url = urls.split(",");

            ArrayList<String> urls_list = new ArrayList<String>();
            for (String s : split_url
                    ) {
                urls_list.add(s);
            }

            Intent intent = new Intent(context, ShowBigPic.class);
            intent.putExtra("position", position);
            // The array itself goes out as "resUrl", with position as the starting index.
            intent.putExtra("resUrl", split_url);
            // NEW_TASK is required because context is the application context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void opengoods(final String goods_id) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, GoodsDetailActivity.class);

                    // goods_id must be a decimal integer string, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    intent.putExtra("goods_id", Integer.parseInt(goods_id));
                    startActivity(intent);
                }
            });

        }

        /**
         * Stores name under the key im, with the lifetime in seconds given below.
         */
        @JavascriptInterface
        public void openim(final String im, final String name) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 缓存七天
                    mCache.put(im, name, 604800);
                }
            });
        }
    }

    /**
     * 描述：设置加载界面中的图片，文字，颜色，背景等只能在ui主线程执行的方法.
     */
    @Override
    public void setResource() {
        // These set the icon, text and color of the base fragment's retry view, shown when loading
        // fails.
        setRefreshDrawable(R.drawable.ic_error_network);
        setRefreshMessage("网络断开请点击重试");
        setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
    }



}

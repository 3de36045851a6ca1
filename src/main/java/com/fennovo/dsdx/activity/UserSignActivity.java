/*
 * Shows a store page in a WebView under the app's web address. The title and the page name come
 * from two overridable methods, so subclasses reuse this screen for other pages. The URL is
 * application.weburl1 plus getPage(), passed through HttpUtil.GetUrl together with the
 * application.
 */
package com.fennovo.dsdx.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennotro.activity.MsLActivity;

/**
 * 赚取积分: the daily sign-in page of the user's store, shown in a web view.
 */
public class UserSignActivity extends MsLActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_usersign);
		MyApplication application = (MyApplication) abApplication;
		MsLTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(getPageTitle());
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		final ProgressBar bar = (ProgressBar) findViewById(R.id.my_signBar);
		WebView webView = (WebView) findViewById(R.id.wv_sign_oauth);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link loads inside this view instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides only at 100, so it shows again when a new load starts.
				bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				bar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		// getPage() is called here in onCreate, so an override must not depend on state that is
		// set later.
		webView.loadUrl(HttpUtil.GetUrl(application.weburl1 + getPage(), application));
	}

	/** The page under the app's web address, and the title over it. */
	protected String getPage() {
		return "usersign.aspx";
	}

	protected String getPageTitle() {
		return "赚取积分";
	}
}

/*
 * Shows a collocation detail web page inside a WebView and bridges it to native screens. onCreate
 * reads the intent extras (fid, tostore, imgurl, diyname, remark), wires the title bar's share
 * button, and hands the page URL to LoadWebView, which configures settings, clients and the JS
 * bridge before loading. Links on the page's own host stay in the WebView, while other links go to
 * the system. Page script reaches native code through the JsCallback registered as "android",
 * which opens the image viewer, a goods detail or a store screen.
 */
package com.fennovo.dsdx.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class DiyCollocationDetail extends MsLActivity {
	private WebView webView;
	private ProgressBar bar;
	private MsLTitleBar mAbTitleBar;
	/**
	 * Suffix appended to the page URL. onCreate sets it to "&showprice=1" before building the load
	 * URL, so that assignment must stay ahead of the LoadWebView call.
	 */
	private String mpar="";
	private MyApplication application;
	/**
	 * First image of the pipe-separated "imgurl" extra, or "" when the extra is empty. It is used
	 * only as the share thumbnail.
	 */
	private String imgurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_usersign);
		application=(MyApplication) getApplication();
		// 获取TitleBar并设置
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("搭配详情");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.ShowTitleRightMoreLayout(this.titlePopup, false, false);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		bar = (ProgressBar) this.findViewById(R.id.my_signBar);
		webView = (WebView) this.findViewById(R.id.wv_sign_oauth);
		AbHttpUtil.getInstance(this);
		
		mpar="&showprice=1";
		// The starting intent must carry extras, because every getExtras() call here chains
		// straight into getString.
		String img = getIntent().getExtras().getString("imgurl");
		if(!MsLStrUtil.isEmpty(img)){
			// Keeps the part before the first '|', e.g. "a.jpg|b.jpg" gives "a.jpg".
			img = img.split("\\|")[0];
			imgurl=img;
		}else{
			imgurl="";
		}		
				
		mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared link identifies the user by account (usercode) and omits source and
				// showprice, unlike the URL loaded in the app.
				String url="http://view.shop.example/diycollocation.aspx?fid="+getIntent().getExtras().getString("fid")+"&tostore="+getIntent().getExtras().getString("tostore")
						+"&usercode="+application.mUser.getUser_acct();
				ShareUtils.showShare(DiyCollocationDetail.this, null, true, getIntent().getExtras().getString("diyname"), getIntent().getExtras().getString("remark"), imgurl, url);				
			}
		});
	
		// With fid=12, tostore=3 and user id 7 this loads
		// ...?fid=12&tostore=3&user_id=7&source=app&showprice=1.
		LoadWebView("http://view.shop.example/diycollocation.aspx?fid="+getIntent().getExtras().getString("fid")+"&tostore="+getIntent().getExtras().getString("tostore")+"&user_id="
				+application.mUser.getUser_id()+"&source=app"+mpar,"");
	}

	private void LoadWebView(String url,String cookies) {
		// 设置是否启用了数据库
		webView.getSettings().setDatabaseEnabled(true);
		// 获取数据库的路径
		String dir = DiyCollocationDetail.this.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);// 覆盖js获取地理位置
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebViewClient wvc = new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// JavaScript is switched on again at every page start and finish, in addition to
				// the setting made before the first load.
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面开始加载：", url);
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onPageFinished(WebView view, String url) {				
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面加载完毕：", url);
				super.onPageFinished(view, url);
			}

			// 电话和QQ链接及外站链接交给系统处理，本站链接在当前WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only an exact host match stays in this WebView. Because the method always
				// returns true, the WebView never navigates on its own, so same-host pages are
				// loaded explicitly here.
				if ("view.shop.example".equals(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						DiyCollocationDetail.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {		

			}
		};

		webView.setWebViewClient(wvc);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and shown again on any lower value, so a new navigation
				// brings it back.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Location is granted only when the origin's host matches the site. Passing
				// retain=false means the decision is not remembered, so it runs again on each
				// request.
				callback.invoke(origin, "view.shop.example".equals(Uri.parse(origin).getHost()), false);
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);		
		// Exposed to page script as window.android. Only the @JavascriptInterface methods of
		// JsCallback can be called.
		webView.addJavascriptInterface(new JsCallback(getApplicationContext()), "android");

		webView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
		webView.setVerticalScrollBarEnabled(false);// 垂直不显示滚动条

		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);

		// 判断有没有网络
		if (HttpUtil.hasNetwork(this)) {
			// With a connection, pages are always fetched fresh. Offline, any cached copy is used
			// before the network is tried.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 从网络获取最新数据
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 加载本地缓存数据
		}

		webView.getSettings().setSupportZoom(false);// 设置是否支持缩放
		webView.getSettings().setBuiltInZoomControls(false);// 不显示内置缩放工具
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.loadUrl(url);
	}
	
	/**
	 * Injects script that joins every img src into one comma-separated list, with a trailing
	 * comma. The addEventListener handler runs before the later onclick property handler, so
	 * img_index already holds the clicked image's position when openImage is called.
	 */
	private void addImageClickListner() {
	    //向webView里注入js代码，让网页中所有img标签都可以自动响应点击事件
	    webView.loadUrl("javascript:(function(){"
	            + "var img_index=''; "
	            + "var objs = document.getElementsByTagName(\"img\");"
	            + "var imgurl=''; "
	            + "for(var i=0;i<objs.length;i++) " 
	            + " {"
	            + "imgurl+=objs[i].src+',';  "
	            + " objs[i].addEventListener('click',function(){ "
	            + " for(var j=0;j<objs.length;j++){"
	            + " if(objs[j].src==this.src) img_index=j; "
	            + "}});"
	            + "   objs[i].onclick=function() " 
	            + "    {     " 
	            + "    window.android.openImage(imgurl,img_index);" 
	            + "    }  "
	            + "}" 
	            + "})()");
	}
	
	/**
	 * Bridge methods are invoked from script on a WebView thread rather than the main thread. That
	 * is why opengoods and goStore post their work through the enclosing activity's runOnUiThread.
	 */
	public class JsCallback{	
		private Context context;
		
		public JsCallback(Context context){
			this.context=context;
			
		}
		
		@JavascriptInterface
		public void openImage(String urlList,int position) {
			// Java's split drops trailing empty strings, so "a.jpg,b.jpg," yields two URLs, and
			// position indexes into them.
			String[] urls = urlList.split(",");
        	List<String> picList = new ArrayList<String>();
        	for(String pic:urls){
        		picList.add(pic);
        	}
        	Intent intent = new Intent(context, ShowBigPic.class);
            intent.putExtra("position", position);
            intent.putExtra("resUrl", urls);
            // The context is the application context rather than an activity, so starting an
            // activity from it needs NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
		}
		
		@JavascriptInterface
		public void opengoods(final int goods_id) {
			runOnUiThread(new Runnable(){					 
			    public void run() {
			    	Intent intent = new Intent(DiyCollocationDetail.this, GoodsDetailActivity.class);	
	    			intent.putExtra("goods_id", goods_id);
	    			startActivity(intent);
			    }
			});			
		}
		
		@JavascriptInterface
		public void goStore(final String store_id) {
			runOnUiThread(new Runnable(){					 
			    public void run() {
			    	Intent intent = new Intent(DiyCollocationDetail.this, StoreContentActivity.class);	
	    			intent.putExtra("store_id", store_id);
	    			startActivity(intent);
			    }
			});		
		}
	}
	
	public void ShareOnClick(){
		
	}
}

/*
 * Shows a product's rich-text description inside a WebView. When the base fragment fires its load
 * callback, initInfo asks the goods-info endpoint about the goods_id taken from the host
 * activity's intent. On a positive result code it passes the first item's body to LoadWebView,
 * which configures the WebView and loads that HTML inside a page with a viewport and a full-width
 * image style. After each page finishes, addImageClickListner injects script that wires every img
 * element to the JsCallback bridge registered as "imagelistner", and that bridge opens ShowBigPic
 * at the tapped image. The progress bar follows the WebView's load progress.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: GoodsPicDetailFragment 
* @Description: 商品图文详情
 */
public class GoodsPicDetailFragment extends AbFragment {

	/**
	 * Host activity, captured in onCreateContentView; it supplies the intent, the HTTP helper, the
	 * app-private directory and the bridge's context.
	 */
	private Activity mActivity = null;
	/**
	 * Read from the host intent's "goods_id" extra and sent as the only request parameter.
	 */
	private int goods_id=0;
	//处理中的进度提示
	private ProgressBar bar;
	/**
	 * Configured and loaded by LoadWebView; addImageClickListner runs its script in this view.
	 */
	private WebView webView;
	//---------------接口定义------------
	private AbHttpUtil httpUtil;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = GoodsPicDetailFragment.this.getActivity();
		View view = inflater.inflate(R.layout.fragment_goodsdetail_pic, null);
		bar = (ProgressBar) view.findViewById(R.id.mygoods_ProgressBar);
		webView = (WebView) view.findViewById(R.id.wv_oauth);
		
		// getExtras() is null when the launching intent has no extras, so the host activity must
		// be started with extras; if extras exist but lack the key, getInt yields 0.
		goods_id = mActivity.getIntent().getExtras().getInt("goods_id");
		httpUtil = AbHttpUtil.getInstance(mActivity);

		//设置加载监听
		setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
			// The request runs only when the base fragment invokes this listener, not directly
			// from onCreateContentView.
			@Override
			public void onLoad() {
				
				//加载数据开始
				initInfo();
			}
			
		});
	
		

		return view;
	}


	private void initInfo() {
				

		AbRequestParams params = new AbRequestParams();
		params.put("goods_id", goods_id);
		
		
		httpUtil.get("http://apis.shop.example/api/goods/getgoodsinfo", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				AbLogUtil.d(mActivity,"--get>>goods："+content); 
				
				// AbResult reads the status code from the same JSON string; only a code above zero
				// leads to parsing the full GoodsListResult.
				AbResult result = new AbResult(content); // 调用获取获取状态码信息
				// 正确
				if (result.getResultCode() > 0) {
					GoodsListResult model = AbJsonUtil.fromJson(content, GoodsListResult.class);

					List<GoodsModel> mList =model.getItems();
					
					// Only the first item's body is rendered; a null or empty list skips the
					// WebView load but still shows the content view.
					if (mList!= null && mList.size()>0){	
						
						LoadWebView(mList.get(0).getGoods_body());
						
						
					}
					showContentView();
				}
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure switches to the base fragment's refresh view so the user can
				// retry; a non-positive code on success leaves the view unchanged.
				showRefreshView();
			}
			
			@Override
			public void onStart() {

			}

			
			@Override
			public void onFinish() {
			}

		});
	}
	
	
	
	
	/**
	 * Settings are applied again and both clients replaced on every call, then goodsBody is
	 * rendered as HTML.
	 */
	private void LoadWebView(String goodsBody) {
		
		webView.getSettings().setDatabaseEnabled(true);
		// getDir creates the app-private "database" directory if needed; its path becomes the
		// geolocation database path.
		String dir = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();
		//启用定位
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
		WebViewClient webViewClient = new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// JavaScript is switched on again at page start and finish, so pages reached by
				// navigation inside the WebView keep it enabled.
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面开始加载：", url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面加载完毕：", url);
				super.onPageFinished(view, url);
				
				// Injection waits for page finish because the img elements exist only once the
				// document has loaded; it runs again after every loaded page, including pages
				// opened from links.
				addImageClickListner();    
				

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: and mqqwpa links go to another app through ACTION_VIEW; if no app can
				// handle them, the miss is logged and the WebView stays on its page.
				if (url.startsWith("tel:") || url.startsWith("mqqwpa")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("GoodsPicDetailFragment", "no activity for " + url);
					}
				} else {
					// Other links load in this same WebView; both branches return true, so the
					// WebView never navigates on its own.
					view.loadUrl(url);
				}
				return true;
			}

			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

		};
		webView.setWebViewClient(webViewClient);
		
		WebChromeClient webChromeClient = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				// At 100 the bar is hidden; for lower values it is shown again if hidden, so a new
				// navigation brings it back, and its progress is updated.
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
				// 位置
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// The prompt is answered with allow=false and retain=false, so each origin that
				// asks for location is refused and will be asked again.
				callback.invoke(origin, false, false);
			}
		};
		webView.setWebChromeClient(webChromeClient);
		
		webView.getSettings().setJavaScriptEnabled(true); //允许javascript执行  

		// The name must match window.imagelistner in the injected script; only methods marked
		// @JavascriptInterface are reachable from the page.
		webView.addJavascriptInterface(new JsCallback(mActivity), "imagelistner"); 

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		//优先使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//支持缩放功能
		webView.getSettings().setSupportZoom(true);
		//设置内置缩放工具（必须设置为true）
		webView.getSettings().setBuiltInZoomControls(true);
		//单列布局
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//自适应屏幕宽度
		webView.getSettings().setLoadWithOverviewMode(true);
		
		String data 
		= "<div>" + goodsBody + "</div>";
		// The wrapper sets a device-width viewport and forces every img to 100% width, so product
		// images fit the screen; goodsBody is inserted as-is inside the div.
		webView.loadDataWithBaseURL("", "<html><head> <meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" name=\"viewport\"><style>img{width:100% !important;}</style></head><body bgcolor=\"#FFFFFF\">" + data + "</body></html>", "text/html", "UTF-8", "");
		 
	}
	
	
	//-------------点击WebView中的图片后打开大图自定义接口--------------
	public class JsCallback {

	  private Activity context;

	  public JsCallback(Activity context) {
	    this.context = context;
	  }

	  /**
	   * Called from page script on a WebView background thread, not on the main thread.
	   */
	  @JavascriptInterface
	  public void openImage(String img_urls,int img_index) {
		// img_urls is the comma-joined src list built by the injected script, which always ends in
		// a comma; split drops trailing empty strings, so "a.jpg,b.jpg," yields two URLs.
		String[] resUrl=img_urls.split(",");
		ArrayList<String> resList = new ArrayList<String>();
		for(String url:resUrl){
			resList.add(url);
			MsLLogUtil.d("DL_图片URL","img_index="+img_index+"url="+url);
		} 
		Intent intent = new Intent(context, ShowBigPic.class);
	    // ShowBigPic receives the tapped index as "position" and the URL String array as "resUrl".
	    intent.putExtra("position", img_index);
	    intent.putExtra("resUrl", resUrl);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
	  }

	}

	/**
	 * The script gives each img two handlers. A click listener sets img_index to the last index
	 * whose src equals the clicked src, then the onclick handler passes the whole list and that
	 * index to the bridge; the listener was registered first, so it runs first. Because srcs are
	 * compared, with srcs a, b, a, tapping the first image sends index 2. imgurl is read at click
	 * time, after the loop is done, so it holds every src.
	 */
	private void addImageClickListner() {
	    // js转入-->android,然后android,调用JsCallback方法，获取到所有的图片URL
	    String jsToInject = "javascript:(function(){" +
            "var img_index='';" +
            " var objs = document.getElementsByTagName(\"img\");" +
            "var imgurl='';" +
            " for(var i=0;i<objs.length;i++)  " +
            "{" +
            "imgurl+=objs[i].src+',';  " +
            "objs[i].addEventListener('click',function(){" +
            " for(var j=0;j<objs.length;j++){" +
            "   if(objs[j].src==this.src) img_index=j; }});" +
            "    objs[i].onclick=function()  " +
            "    {  " +
            "   window.imagelistner.openImage(imgurl,img_index);  " +
            "    }  " +
            "}" +
            "})()";
	    webView.loadUrl(jsToInject);
	}



	
}

package com.fennovo.dsdx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.model.NewsListResult;
import com.fennovo.dsdx.model.NewsModel;
import com.fennotro.activity.MsLActivity;

import java.util.List;

/**
 * 功能:文章 详细信息
 * 
 */
public class HelpinfoActivity extends MsLActivity {
	private AbHttpUtil httpUtil;
	//题头
	private MsLTitleBar mAbTitleBar;
	private Activity mActivity=null;
	private WebView webView;
	private ProgressBar bar;
	
	private int article_id=0;
	
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_helpinfo);
		//标题部分
		mAbTitleBar = this.getTitleBar();
		
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		bar = (ProgressBar) findViewById(R.id.my_helpinfo_ProgressBar);
		webView = (WebView) findViewById(R.id.wv_helpinfo_oauth);
		article_id=getIntent().getExtras().getInt("article_id");
		httpUtil = AbHttpUtil.getInstance(this);
		initInfo();
		mAbTitleBar.setLogoOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	
	private void initInfo() {
		AbRequestParams params = new AbRequestParams();
		params.put("article_id", article_id);
		
		httpUtil.get("http://apis.shop.example/api/news/getarticles", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				
				//解析json格式的数据
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0){
					List<NewsModel> items=AbJsonUtil.fromJson(content,NewsListResult.class).getItems();
					if(items!=null && items.size()>0){
						
						mAbTitleBar.setTitleText(items.get(0).getArticle_title());
						LoadWebView(items.get(0).getArticle_content(),items.get(0).getArticle_title());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

			@Override
			public void onFinish() {

			}
		});

	}
	
	@SuppressLint("NewApi")
	private void LoadWebView(String content,String title){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
		    webView.getSettings().setLoadsImagesAutomatically(true);  
		    } else {   
		    webView.getSettings().setLoadsImagesAutomatically(false);  
		    }  
		//提升WebView性能, 支持部分HTML5特性
			webView.getSettings().setDatabaseEnabled(true);
			String dbPath = this.getDir("database", Context.MODE_PRIVATE).getPath();
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setGeolocationDatabasePath(dbPath);
			//H5(with local DOM storage) API is supported
			webView.getSettings().setDomStorageEnabled(true);
			
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebViewClient wvc = new WebViewClient() {
			    /**
			     * Notify the host application that a page has started loading. This method is called once for each main frame load so a page
			     * with iframes or framesets will call onPageStarted one time for the main frame. This also means that onPageStarted will not
			     * be called when the contents of an embedded frame changes, i.e. clicking a link whose target is an iframe, it will also be
			     * called for fragment navigations, document.open(), and pushState/replaceState.
			     */
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					Log.i("页面开始加载：", url);
					super.onPageStarted(view, url, favicon);
				}
				
				/**
				 * Notify the host application that a page has finished loading. This method is called only for main frame. 
				 */
				@Override
		        public void onPageFinished(WebView view, String url){
		        	 if(!webView.getSettings().getLoadsImagesAutomatically())
		        	   {  
		        		 webView.getSettings().setLoadsImagesAutomatically(true);  
		        	   }  
					Log.i("页面加载完毕：", url);
					super.onPageFinished(view, url);
				}
				
		        /**
		         * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView.
		         */
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
					if (url.startsWith("tel:") || url.startsWith("mqqwpa")) {
						Intent mintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							startActivity(mintent);
						} catch (ActivityNotFoundException e) {
							Log.w("HelpinfoActivity", "no activity for " + url);
						}
					 } else {
						//在当前 webview里加载
						view.loadUrl(url);
					}
					return true;	
				}
				
				
				/**
				 * Report an error to the host application. These errors are unrecoverable (i.e. the main resource is unavailable).
				 */
					@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					
				}
			};

			webView.setWebViewClient(wvc);
			
			WebChromeClient wcc = new WebChromeClient(){	
				//2、显示加载进度
				public void onProgressChanged(WebView view, int newProgress) {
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
				
				//1、Tell the host application a JavaScript alert() was called
				@Override
				public boolean onJsAlert(WebView view, String url, String message,
						JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
				
				/**
				 * 获取地理位置信息
				 */
			 	   public void onGeolocationPermissionsShowPrompt(String origin,
                        GeolocationPermissions.Callback callback) {
   
                     super.onGeolocationPermissionsShowPrompt(origin, callback);
                     callback.invoke(origin, false, false);
			 	   } 
			};
			
			webView.setWebChromeClient(wcc);
			//H5特性支持配置
			webView.getSettings().setJavaScriptEnabled(true);//默认为： false
			
			webView.setHorizontalScrollBarEnabled(false);//水平不显示    
			webView.setVerticalScrollBarEnabled(false); //垂直不显示 
			webView.getSettings().setSaveFormData(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setUseWideViewPort(true);// Use WideViewport and Zoom out if there is no viewport defined
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存资源
			
			//是否支持缩放
			webView.getSettings().setSupportZoom(true); 
			webView.getSettings().setBuiltInZoomControls(true); //设置是否支持缩放（内置的）
			webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);//单列显示
			webView.getSettings().setLoadWithOverviewMode(true);
			String linkcontent="<div>"+content+"</div>";
			StringBuffer strbuffer= new StringBuffer().append("<html><head>")
			 	 .append(" <meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" name=\"viewport\">")
			 	 .append("<style>img{width:100% !important;}"+" .title{margin-top: 20px;}</style>")
			     .append("</head><body bgcolor=\"#FFFFFF\">")
			     .append(linkcontent)
			     .append("</body></html>");
			webView.loadDataWithBaseURL("", strbuffer.toString(), "text/html", "UTF-8", "");
	}
}

/*
 * Shows one news article by id: fetches it, keeps its title, cover and description for sharing,
 * and renders its HTML body in a WebView. onCreate reads article_id, wires the back and share
 * buttons and calls initInfo; on success, initInfo stores the fields and calls LoadWebView. After
 * each page load addImageClickListner injects script that calls the JsCallback bridge registered
 * as "imagelistner", which opens ShowBigPic with the image list. ShareOnClick builds a link from
 * weburl1, the article id and user fields.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.NewsListResult;
import com.fennovo.dsdx.model.NewsModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能简述
 *
 * 资讯详细
 */
public class NewsDetail extends MsLActivity {

	private MyApplication application;

	@AbIocView(id = R.id.img_newsdetail_back)
	ImageView img_newsdetail_back;


	@AbIocView(id = R.id.img_news_share)
	ImageView img_news_share;

	@AbIocView(id = R.id.tv_newstitle)
	TextView tv_newstitle;

	private Activity mActivity = null;
	/**
	 * Read from the "article_id" extra; getExtras must not be null when the screen starts.
	 */
	private int article_id = 0;

	/**
	 * Filled only after a successful load, so sharing before then passes empty title, description
	 * and cover.
	 */
	private String strTitle = "";
	private String strContent = "";
	private String picUrl = "";

	private ProgressBar bar;
	private WebView webView;
	private AbHttpUtil httpUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_newsdetail);
        application = (MyApplication) getApplication();

		bar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.wv_news_oauth);

		//获取新闻标识id
		article_id =getIntent().getExtras().getInt("article_id");
		//获取网络访问助手类实例
		httpUtil =  AbHttpUtil.getInstance(this);

		//返回资讯上一层
		img_newsdetail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if(article_id == 2792){//该资讯不显示分享
			img_news_share.setVisibility(View.GONE);
		}

		//设置分享事件
		img_news_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareOnClick();
			}
		});
		//初始化数据
		initInfo();
	}

	/**
     * 分享
     */
	public void ShareOnClick() {
		// For article 15 this gives weburl1 +
		// "newsdetail.aspx?article_id=15&user_id=…&usercode=…", with the user values concatenated
		// as they are.
		String url = application.weburl1+ "newsdetail.aspx"+"?article_id="+ article_id +"&user_id="+application.mUser.getUser_id()+"&usercode="+application.mUser.getUser_acct();
        ShareUtils.showNewsShare(this,null,true,strTitle,strContent,picUrl,url);
	}

	private void initInfo(){

		//网络连接参数
		AbRequestParams params = new AbRequestParams();
		params.put("article_id",article_id);

		String url = "http://apis.vendor.example/api/news/getnewsinfo";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult _result = new AbResult(content);
				// A non-positive code, and any failure (onFailure is empty), leaves the screen
				// blank with no message.
				if(_result.getResultCode() > 0){

					NewsListResult mData = AbJsonUtil.fromJson(content, NewsListResult.class);
					List<NewsModel> _lModel = mData.getItems();
                    // Only the first returned item is shown.
                    if(_lModel != null && _lModel.size() > 0){
                        strTitle = _lModel.get(0).getArticle_title();
                        picUrl = _lModel.get(0).getArticle_conver();
                        strContent = _lModel.get(0).getArticle_seodescription();
                        LoadWebView(_lModel.get(0).getArticle_content(),_lModel.get(0).getArticle_title());
                    }
					// Runs even when the list is empty; strTitle then keeps its earlier value, ""
					// at first.
					tv_newstitle.setText(strTitle);
				}

			}

			@Override
			public void onStart() {

			}
			@Override
			public void onFinish() {

			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
			}

		});
	}

	/**
	 * 加载webview页面
	 * @param content 资讯正文
	 * @param title 资讯标题
	 */
	private void LoadWebView(String content ,String title)
	{
		webView.getSettings().setDatabaseEnabled(true); //开启数据库
		// getDir creates or returns a private "database" directory, used as the geolocation
		// database path.
		String dir = getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true); //开启地理定位

		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);  //开启DomStorage的缓存

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebViewClient client = new WebViewClient() {

			// 页面开始加载
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// JavaScript is also enabled before loading; here it is set again on each page
				// start and finish.
				view.getSettings().setJavaScriptEnabled(true);

				Log.i("页面开始加载：", url);
				super.onPageStarted(view, url, favicon);
			}

			// 页面加载完毕
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);

				Log.i("页面加载完毕：", url);
				super.onPageFinished(view, url);
				// The image script is injected after each finished load, so handlers attach to the
				// images now in the page.
				addImageClickListner();
			}

			// 拨号、QQ及其余链接都交给系统处理（其余链接由系统浏览器打开）
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is handed to the system with ACTION_VIEW and true is returned, so the
				// WebView never navigates away from the article; a link no app can open is only
				// logged.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w("NewsDetail", "no activity for " + url);
				}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		};


		webView.setWebViewClient(client);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar hides; a later load below 100 shows it again.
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
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Every geolocation request is denied and the answer is not remembered.
				callback.invoke(origin, false, false);
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
        // The name "imagelistner" must match window.imagelistner in the injected script.
        webView.addJavascriptInterface(new JsCallback(getApplicationContext()), "imagelistner");

		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示

		webView.getSettings().setSaveFormData(true);//保存表单数据
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setUseWideViewPort(true);
		// Cached content is used when present, even if stale, before going to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);

        // The body is wrapped in a div inside a page whose viewport meta disables user scaling and
        // whose style forces every image to full width.
        String html = "<div>" + content +"</div>";
		webView.loadDataWithBaseURL("", "<html><head> <meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" name=\"viewport\"><style>img{width:100% !important;} .title{margin-top: 20px;}</style></head><body bgcolor=\"#FFFFFF\">" + html + "</body></html>","text/html","UTF-8", "");
	}
	/**
	 * 点击图片事件拦截
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的图片，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var img_index=''; "
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl='';"
				+ " for(var i=0;i<objs.length;i++) "
				+ " {imgurl+=objs[i].src+',';  objs[i].addEventListener('click',function(){ "
				+ "  for(var j=0;j<objs.length;j++){  "
				+ " if(objs[j].src==this.src) img_index=j; }});   "
				+ "  objs[i].onclick=function() "
				+ "     { "
				+ "    window.imagelistner.openImage(imgurl,img_index); "
				+ "     } " + " } " + "})()");

	}


    /**
     * 接口
     *
     */
    public class JsCallback {
        private Context context;
        public JsCallback(Context context) {
            this.context = context;
        }
        /**
         * 点击大图片
         *
         * @param srcs
         * @param position
         */
        @JavascriptInterface
        public void openImage(String srcs, int position) {
            // String.split drops trailing empty strings, so "a,b,c," yields three URLs and
            // position indexes this array.
            String[] urls = srcs.split(",");
            ArrayList<String> srcLst = new ArrayList<>();
            for (String item : urls) {
                srcLst.add(item);
            }
            Intent intent = new Intent(context, ShowBigPic.class);
            intent.putExtra("position", position);
            intent.putExtra("resUrl", urls);
            // The context is the application context, which is not an activity, so starting an
            // activity needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * 去支付
         *
         * @param type
         */
        @JavascriptInterface
        public void GotoNewsPay(final String type){
            // Bridge methods are called off the UI thread, so starting the screen is posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!MsLStrUtil.isEmpty(type)){
                        Intent intent = new Intent(NewsDetail.this, CertificationDetail.class);
                        // type must be an integer string; parseInt throws NumberFormatException
                        // otherwise.
                        intent.putExtra("type", Integer.parseInt(type));
                        startActivity(intent);
                    }
                }
            });
        }
    }


}

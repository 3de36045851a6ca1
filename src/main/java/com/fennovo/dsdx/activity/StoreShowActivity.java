/*
 * Shows the logged-in user's store page in a WebView and connects that page to native screens.
 * onCreate sets up the title bar, whose share menu appears only when the "isshare" extra is 1. It
 * then builds the page URL from the user's store and account fields and hands it to LoadWebView.
 * Each onResume asks the server about the store address and may open a dialog asking the user to
 * complete the store details. While the page runs, file-picker callbacks wait in uploadMessage or
 * mUploadMessage until onActivityResult fulfils them, and JsCallback lets page scripts open native
 * screens or write to mCache.
 */
package com.fennovo.dsdx.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.StoreSetActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class StoreShowActivity extends MsLActivity{

	private static String TAG = StoreShowActivity.class.getSimpleName();

	/**
	 * Request code for the single-URI openFileChooser overloads. REQUEST_SELECT_FILE is the code
	 * for onShowFileChooser, and onActivityResult uses the two to tell the results apart.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int REQUEST_SELECT_FILE = 100;

	public final static int INPUT_FILE_REQUEST_CODE = 1;

	private MyApplication application;

	/**
	 * The click value matches the name of the public method StoreShowQr(View) below, so the two
	 * must be renamed together.
	 */
	@AbIocView(id = R.id.layout_storeshow_qr,click="StoreShowQr")
	LinearLayout layout_storeshow_qr;
	
	@AbIocView(id = R.id.layout_storeshow_shareqr,click="ShareQr")
	LinearLayout layout_storeshow_shareqr;

	private MsLTitleBar mAbTitleBar;

	private ProgressBar bar;
	private WebView webView;

	/**
	 * Sent as usercode in the page and share URLs; onCreate picks its value from the user's role.
	 */
	String code = "";
	
	private String url;
	
	private ACache mCache;

	/**
	 * Each callback is non-null only while a pick is pending; it is cleared once a result is
	 * delivered.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	private String mCameraPhotoPath;

	private ValueCallback<Uri[]> mFilePathCallback;

	AbHttpUtil httpUtil = null;

	private String tempcode = "";
	
	/**
	 * Defaults to 1 when the "isshare" extra is absent, which shows the share entry.
	 */
	private int isShare=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_storeshow);

		application = (MyApplication) getApplication();

		Intent _intent = getIntent();
		// 获取标题栏
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(application.mUser.getStore_name());
		mAbTitleBar.setTitleTextSize(38);
		// Only the value 1 shows the share entry; any other value passes false instead.
		isShare=_intent.getIntExtra("isshare", 1);
		if(isShare==1)
			mAbTitleBar.ShowTitleRightMoreLayout(titlePopup,true,false);
		else
			mAbTitleBar.ShowTitleRightMoreLayout(titlePopup,false,false);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		
		
		bar = (ProgressBar) findViewById(R.id.storeshow_signBar);

		webView = (WebView) findViewById(R.id.wv_storeshow);
		httpUtil = AbHttpUtil.getInstance(this);

		// 传入的会员码，没有则为空
		tempcode = _intent.getStringExtra("code")==null?"":_intent.getStringExtra("code");
		
		// A distributor or store account (either count above 0) uses user_acct; a user with both
		// at 0 uses d_tel.
		if (application.mUser.getIs_distributor()>0||application.mUser.getStoretype()>0){
			code = application.mUser.getUser_acct();
		}else
		{
			code = application.mUser.getD_tel();
		}
		// Example: store_id 5, code "abc", user_id 9 and no extra give
		// "...Index.aspx?tostore=5&store_id=5&usercode=abc&user_id=9&mcode=&v=" followed by the
		// current milliseconds, so each build differs.
		url = application.weburl1 + "Index.aspx?tostore="+application.mUser.getStore_id()+"&store_id="
				+ application.mUser.getStore_id() + "&usercode=" + code+"&user_id="+application.mUser.getUser_id()+"&mcode="+tempcode+"&v="+System.currentTimeMillis();

		mAbTitleBar.setShareViewOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Rebuilt on every tap so v is fresh, and unlike the field url it leaves out
				// user_id.
				String url= application.weburl1 + "Index.aspx?tostore="+application.mUser.getStore_id()+"&store_id="
						+ application.mUser.getStore_id() + "&usercode=" + code+"&mcode="+tempcode+"&v="+System.currentTimeMillis();
				MsLLogUtil.e(TAG, "分享地址："+url+"logo地址="+application.Cstore_logo);
				ShareUtils.showShare(StoreShowActivity.this,null,true, application.Cstore_name, application.Cstore_remark, application.Cstore_logo, url);
			}
		});
		
		// source=app is added only for this load, so ShareQr still shares the field url without
		// it.
		LoadWebView(url + "&source=app","");

		// openim posts its work to the UI thread, which is busy until onCreate returns, so mCache
		// is set before any posted runnable can use it.
		mCache = ACache.get(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from StoreSetActivity, so the address check
		// repeats after the user edits the store.
		TestingStoreAddress();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// parseResult yields null on cancel. Clearing the field afterwards makes sure each pending
		// callback receives exactly one value.
		if (requestCode == REQUEST_SELECT_FILE) {
			if (uploadMessage == null)
				return;
			uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			uploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null)
				return;
			// A cancelled pick or a missing Intent still delivers null, so the page's file input
			// is released rather than left waiting.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
	
	/**
	 * Shares the url built in onCreate, which carries user_id and the timestamp from creation
	 * time.
	 */
	public void ShareQr(View v) {
		ShareUtils.showShare(StoreShowActivity.this,null,true, application.Cstore_name, application.Cstore_remark, application.Cstore_logo,url);
	}
 
	public void StoreShowQr(View v){
		Intent intent = new Intent(StoreShowActivity.this, ShowViewActivity.class);
		startActivity(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void LoadWebView(String url,String tostoreStr) {

		webView.getSettings().setDatabaseEnabled(true);
		// Geolocation data is kept in the app's private "database" directory.
		final String dir = this.getDir("database", Context.MODE_PRIVATE)
				.getPath();
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebViewClient webcClient = new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				WebSettings webSettings = view.getSettings();
				webSettings.setJavaScriptEnabled(true);
				Log.i("页面开始加载：", url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WebSettings webSettings = view.getSettings();
				webSettings.setJavaScriptEnabled(true);
				Log.i("页面加载完毕：", url);
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so the WebView never follows a link by itself. The listed
				// schemes and any page not on the app host go to an ACTION_VIEW intent, while
				// app-host pages load in this view. If no activity can handle the intent, the
				// exception is caught and the tap does nothing.
				if (url.startsWith("tel:") || url.startsWith("mqqwpa")||url.startsWith("androidamap:")||url.startsWith("baidumap:"))
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {

					}
				else if (isAppPage(url))
					view.loadUrl(url);
				else
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {

					}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

		};

		webView.setWebViewClient(webcClient);

		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden. A later load reports a lower value, which makes the
				// bar visible again.
				if (progress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Grants location only to origins on the app host over http or https; the false
				// third argument means the answer is not remembered.
				callback.invoke(origin, isAppPage(origin), false);
			}

			// These overloads carry no @Override. Each one stores the single-URI callback and
			// opens a chooser limited to images under FILECHOOSER_RESULTCODE.
			protected void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				StoreShowActivity.this.startActivityForResult(Intent
						.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onShowFileChooser(WebView mWebView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Double check that we don't have any existing callbacks
				if (uploadMessage != null) {
					// An older pending callback is answered with null before it is replaced, so
					// that request is not left hanging.
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				uploadMessage = filePathCallback;

				// The intent is built from the page's own file-input parameters.
				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					// Returning false after clearing the field tells the WebView that no chooser
					// was opened.
					uploadMessage = null;
					Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				return true;

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				StoreShowActivity.this.startActivityForResult(Intent
						.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				StoreShowActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

		});

		// JavaScript must be on before loadUrl. JsCallback is exposed to page scripts as
		// window.android, built on the application context.
		webView.getSettings().setJavaScriptEnabled(true);// 设置js是否可用
		webView.addJavascriptInterface(new JsCallback(this.getApplicationContext()), "android");//JavaScriptInterface
		// 设置显示水平滚动条,此处设为不显示
		webView.setHorizontalScrollBarEnabled(false);
		// 设置显示垂直滚动条,此处设为不显示
		webView.setVerticalScrollBarEnabled(false);
		// 设置是否保存表单数据
		webView.getSettings().setSaveFormData(true);
		// 使用localStorage则必须打开
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);

		// 有网络时不使用缓存，否则优先读取缓存
		if (HttpUtil.hasNetwork(this)) {
			// 设置WebView的缓存模式
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
		} else {
			// With no network, cached copies are preferred; with a network, the cache is bypassed
			// entirely.
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.getSettings().setSupportZoom(false);// 禁止缩放
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 使页面自适应
		webView.getSettings().setLoadWithOverviewMode(true);
		// 加载需要显示的网页
		webView.loadUrl(url);
	}

	/**
	 * Compares the target's host with the host of weburl1, ignoring case. A page on that host over
	 * HTTP or HTTPS returns true, while a "tel:" link, another host, a null input or a base URL
	 * without a host returns false.
	 */
	private boolean isAppPage(String pageUrl) {
		if (pageUrl == null || application.weburl1 == null) {
			return false;
		}
		Uri base = Uri.parse(String.valueOf(application.weburl1));
		Uri target = Uri.parse(pageUrl);
		String scheme = target.getScheme();
		if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return false;
		}
		return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
	}

	/**
	 * The injected script joins every img src with a trailing comma. A click records the tapped
	 * image's index and then passes both values to window.android.openImage.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var img_index=''; "
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; "
				+ "for(var i=0;i<objs.length;i++) "
				+ " {"
				+ "imgurl+=objs[i].src+',';  "
				+ " objs[i].addEventListener('click',function(){ "
				+ " for(var j=0;j<objs.length;j++){   "
				+ "if(objs[j].src==this.src) img_index=j; }});   "
				+ " objs[i].onclick=function() "
				+ " {    "
				+ " window.android.openImage(imgurl,img_index); "
				+ "  }  }" + "})()");
	}

	/**
	 * android  与JS交互
	 */
	public class JsCallback {
		private Context context;

		public JsCallback(Context context) {
			this.context = context;
		}

		/**
		 *
		 * @param imageUrls  所有的imgurl
		 * @param index      当前点击的图片位置
		 */
		@JavascriptInterface
		public void openImage(String imageUrls, int index) {
			// split drops trailing empty strings, so "a,b," becomes ["a","b"] and the script's
			// trailing comma adds no entry.
			String[] res = imageUrls.split(",");
			ArrayList<String> resList = new ArrayList<String>();
			for (String s : res) {
				resList.add(s);
			}
			Intent intent=new Intent(context, ShowBigPic.class);
			intent.putExtra("position", index);
			intent.putExtra("resUrl", res);
			// NEW_TASK is required because context is the application context, not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void opengoods(final String goods_id) {
			// Bridge calls arrive off the UI thread, so starting the activity is posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(StoreShowActivity.this,
							GoodsDetailActivity.class);
					// The id is trimmed and then parsed, so " 42 " becomes 42; text that is not an
					// integer makes parseInt throw on the UI thread.
					intent.putExtra("goods_id", Integer.parseInt(goods_id.trim()));
					startActivity(intent);
				}
			});

		}

		@JavascriptInterface
		public void openim(final String im, final String name) {
			runOnUiThread(new Runnable() {//在主线程中运行代码
				@Override
				public void run() {
					// Stores name under the key im for 3600*24*7 = 604800 seconds, which is seven
					// days.
					mCache.put(im, name, 3600*24*7);
				}
			});
		}
		@JavascriptInterface
		public void goStore(final String store_id) {
			runOnUiThread(new Runnable() {//在主线程中运行代码
				@Override
				public void run() {
					Intent intent = new Intent(StoreShowActivity.this,StoreContentActivity.class);
					// Unlike goods_id, store_id is passed on as a String extra.
					intent.putExtra("store_id", store_id);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * The left button removes the dialog and finishes this activity. The right button opens
	 * StoreSetActivity, and coming back runs the onResume check again.
	 */
	public void ShowNoticeInfo(){
		View v_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(v_dialog,R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		TextView tv_dialog_notice_title=(TextView)v_dialog.findViewById(R.id.title_update_choices);
		TextView tv_dialog_notice_content=(TextView)v_dialog.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_dialog_notice_content2=(TextView)v_dialog.findViewById(R.id.tv_dialog_notice_content2);
		tv_dialog_notice_content.setText("亲~生成拓客展厅前还需要完善好相关资料哦!");
		tv_dialog_notice_content2.setText("注:拓客展厅展示店铺名称，地址，联系电话等信息，为了让客户更方便找到您，请及时完善细信息。");
		Button btn_left_btn = (Button) v_dialog.findViewById(R.id.left_btn_notice);
		Button btn_right_btn = (Button) v_dialog.findViewById(R.id.right_btn_notice);
		btn_left_btn.setText("暂不完善");
		btn_right_btn.setText("马上完善");

		btn_left_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(StoreShowActivity.this);
				finish();
			}
		});

		btn_right_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(StoreShowActivity.this);
				Intent _intent=new Intent(StoreShowActivity.this, StoreSetActivity.class);
				startActivity(_intent);
			}
		});
	}

	/**
	 * Sends a GET with store_id and user_id. The loading dialog opened in onStart is removed on
	 * both success and failure, and a failure shows the response body as a toast.
	 */
	private void TestingStoreAddress() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id() );
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.store.example/api/store/testingstoreaddress", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(StoreShowActivity.this, "载入中...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult _result = new AbResult(content);
						// The notice appears only when the result code is 2 and the store type is
						// 1 or 2; any other combination leaves the page as it is.
						if (_result.getResultCode()==2&&
								(application.mUser.getStoretype()==1||application.mUser.getStoretype()==2))
							ShowNoticeInfo();
					}

					@Override
					public void onFinish() {
					}
				});
	}

}

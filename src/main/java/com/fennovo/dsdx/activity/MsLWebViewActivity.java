/*
 * Hosts one WebView that shows server pages for the signed-in user, framed by a title bar,
 * pull-to-refresh and a progress bar. onCreate reads the intent extras (title, btntitle, tag, url,
 * node_id) and wires title-bar buttons that can swap the loaded page. It then calls LoadWebView,
 * which configures settings, navigation, file choosers and downloads, and registers JsCallback as
 * window.android. Page script calls JsCallback to open native screens, share, start server
 * requests (authorization quota, demo login) or close the screen. EventBus messages arriving in
 * onMessageEvent let other screens close, reload or feed data back to the page. File-chooser
 * callbacks are held in fields until onActivityResult answers them.
 */
package com.fennovo.dsdx.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.v4.print.PrintHelper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.UserShareDataList;
import com.fennovo.dsdx.activity.news.ZxingQrcodeCoreActivity;
import com.fennovo.dsdx.crm.activity.AddCustomer;
import com.fennovo.dsdx.crm.activity.AddProjectActivity;
import com.fennovo.dsdx.crm.activity.ProcessSubmissionActivity;
import com.fennovo.dsdx.crm.activity.SubmitOfferOrderActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.ACache;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsLWebViewActivity extends MsLActivity {
	/**
	 * Injected through the AbIocView annotation from the layout id; initView dereferences it, so
	 * injection has to be complete by the time onCreate calls initView.
	 */
	@AbIocView(id = R.id.msgRefreshView)
	SwipeRefreshLayout msgRefreshView;
	/**
	 * Pending callback from the legacy openFileChooser hooks; it is answered and cleared in
	 * onActivityResult under FILECHOOSER_RESULTCODE.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser; at most one is held, and an older one is answered
	 * with null before it is replaced.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * Request code for the onShowFileChooser picker; onActivityResult matches it only on Lollipop
	 * and later.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	/**
	 * Request code of the legacy image picker, matched in onActivityResult only below Lollipop.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public static final int INPUT_FILE_REQUEST_CODE = 1;
	private String mCameraPhotoPath;
	private ValueCallback<Uri[]> mFilePathCallback;
	private MsLTitleBar mAbTitleBar;
	private ProgressBar bar;
	private WebView webView;
	private Bundle bundle;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	/**
	 * mindex becomes 1 once a title-bar button has swapped in another page, and from then on every
	 * back step re-shows the right title. mnode_id holds the node_id extra, or 0 when it is
	 * absent.
	 */
	private int mindex = 0, mnode_id = 0;
	/**
	 * Initial page url from the intent; ShareQr also shares it as the link.
	 */
	private String url;
	private ACache mCache;
	/**
	 * Value of the tag extra; 1 turns the right title-bar button into a cart button.
	 */
	private int tag = 0;
	/**
	 * Stays 0 until the first onPageFinished, then 1 for the life of the activity; the long-press
	 * image save checks it.
	 */
	private int PageFinished = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mslwebview);
		application = (MyApplication) getApplication();
		httpUtil = AbHttpUtil.getInstance(this);

		Intent intent = getIntent();
		// The extras bundle must be present, because title, btntitle and url are read from it
		// below without a null check.
		bundle = intent.getExtras();

		mAbTitleBar = this.getTitleBar();
		// Falls back to a fixed online-mall title when the title extra is missing or empty.
		if (!MsLStrUtil.isEmpty(bundle.getString("title"))) {
			mAbTitleBar.setTitleText(bundle.getString("title"));
		} else {
			mAbTitleBar.setTitleText("网上商城");
		}
		mAbTitleBar.setTitleTextSize(38);
		// A btntitle extra adds a text button on the right, whose action depends on that label at
		// click time.
		if(!MsLStrUtil.isEmpty(bundle.getString("btntitle"))) {
			mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, bundle.getString("btntitle"),R.color.black);
			mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The label "更多数据" opens the shared data list; any other label replaces the
					// current page with the union code page.
					if(bundle.getString("btntitle").equals("更多数据")){
						Intent intent = new Intent(MsLWebViewActivity.this,UserShareDataList.class);
						startActivity(intent);
					}else {
						// Store, account and user id come from the application's current user; the
						// millisecond timestamp in v makes each click's url different.
						String pageUrl = application.weburl2 + "union_code.aspx?tostore=" + application.mUser.getStore_id() + "&tel=" + application.mUser.getUser_acct()
								+ "&user_id=" + application.mUser.getUser_id() + "" + "&v=" + System.currentTimeMillis()+"&source=app";
						LoadWebView(pageUrl, "");
						mindex = 1;
						// After the swap, the text button is hidden and a QR icon takes its place,
						// whose click opens the scanner; mindex set above lets back navigation
						// restore the right title.
						mAbTitleBar.IsShowRightTitle(false);
						mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, R.drawable.qrcodecore_icon_2x);
						mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(MsLWebViewActivity.this, ZxingQrcodeCoreActivity.class);
								startActivity(intent);
							}
						});
					}
				}
			});
		}
		tag = intent.getIntExtra("tag",0);
		// tag 1 shows a cart icon that loads the promotion cart page for the current user in the
		// same WebView.
		if(tag == 1){
			mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, R.mipmap.icon_cart);
			mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String pageUrl = application.weburl2 + "/UI/goodPromotion/promotionCart.aspx?tostore=" + application.mUser.getStore_id() + "&tel=" + application.mUser.getUser_acct()
							+ "&user_id=" + application.mUser.getUser_id() + "" + "&v=" + System.currentTimeMillis()+"&source=app";
					LoadWebView(pageUrl, "");
					mindex = 1;
				}});
		}
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		bar = (ProgressBar) findViewById(R.id.msl_signBar);
		// webView must be looked up before LoadWebView below and before any title-bar click, since
		// both dereference it.
		webView = (WebView) findViewById(R.id.wv_msl);
		httpUtil = AbHttpUtil.getInstance(this);
		// The back logo walks WebView history first and closes the activity only when there is no
		// earlier page, the same rule onKeyDown applies.
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				if (mindex == 1) {
					mAbTitleBar.IsShowRightTitle(true);
				}
			}
		});
		// The url extra is required; an empty string skips the initial load and leaves the WebView
		// blank.
		if (bundle.getString("url").length() > 0) {
			url = bundle.getString("url");
			LoadWebView(url, "");
		}
		mnode_id = bundle.getInt("node_id", 0);
		initView();
		mCache = ACache.get(this);

		// Registration comes after the views are set up, so onMessageEvent finds webView and the
		// title bar in place; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	private void initView() {

		// Pull-to-refresh reloads and clears the spinner at once, so the spinner never tracks
		// loading; the progress bar set up in LoadWebView does that.
		msgRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.reload();
				msgRefreshView.setRefreshing(false);
			}
		});
		// Only allow pull-to-refresh when the page is scrolled to the top
		msgRefreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {

			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout arg0, View arg1) {
				return webView.getScrollY()> 0;
			}
		});
	}

	/**
	 * Shares the store name, remark and logo held by the application, together with the initial
	 * page url.
	 */
	public void ShareQr(View view) {
		ShareUtils.showShare(this, null, true, application.Cstore_name, application.Cstore_remark, application.Cstore_logo,
				url);
	}

	public void StoreShowQr(View view) {
		startActivity(new Intent(this, ShowViewActivity.class));
	}

	/**
	 * Configures the WebView and loads the given url.
	 *
	 * @param pageUrl
	 * @param storename unused
	 */
	private void LoadWebView(String pageUrl, String storename) {
		// Each call re-applies every setting and installs fresh client objects, so the Referer
		// chain in the WebViewClient restarts at weburl1 on every call. Geolocation data is kept
		// in the app-private database directory.
		webView.getSettings().setDatabaseEnabled(true);
		String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebViewClient webViewClient = new WebViewClient() {
			// Referer sent with the next overridden navigation; it starts as the application's
			// weburl1 and moves to each url loaded through shouldOverrideUrlLoading.
			String referer = application.weburl1;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// JavaScript is switched on again at both page start and page finish, in addition
				// to the setting applied in LoadWebView.
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面开始加载：", url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面加载完毕：", url);
				// Marks that at least one page has finished; the long-press handler checks this.
				PageFinished = 1;
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Hand app schemes to external apps, load everything else in place with the previous page as Referer
				if (url.startsWith("mqqwpa") || url.startsWith("androidamap:") || url.startsWith("baidumap:")) {
					// Scheme urls for chat and map apps: if no app handles one, the error is
					// caught and the url still counts as handled, so the WebView does not try to
					// load it.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				} else if (url.startsWith("tel:")) {
					// tel: links open the dialer view; returning true keeps the WebView from
					// loading them.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.startsWith("http") || url.startsWith("https")) {
				} else {
					try {
						if (url.startsWith("weixin://")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							return true;
						}
					} catch (Exception e) {
						return true;
					}
				}
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", referer);
				view.loadUrl(url, extraHeaders);
				referer = url;
				// From the first overridden navigation on, the cache is bypassed until LoadWebView
				// runs again and resets the cache mode.
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				return true;
			}
		};
		webView.setWebViewClient(webViewClient);
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Example: progress 40 shows the bar at 40 and 100 hides it; the next load below
				// 100 makes it visible again.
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
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// The user is asked every time; the third invoke argument, false, means the choice
				// is not retained, so the next request from that origin prompts again.
				new AlertDialog.Builder(MsLWebViewActivity.this)
						.setMessage(origin + " 请求获取您的位置")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}

			@Override
			public boolean onShowFileChooser(
					WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// A request that is still waiting is answered with null first, so that earlier
				// request completes with no files before the new callback is stored.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				uploadMessage = filePathCallback;

				// The chooser intent is built from the page's accept types, and its result arrives
				// in onActivityResult under REQUEST_SELECT_FILE. If no app can handle it, the
				// callback is dropped and false tells the WebView that no chooser opened.
				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					uploadMessage = null;
					Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				return true;
			}

			// Hidden file chooser hooks called by older WebView versions
			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Legacy hooks: all three variants ignore acceptType and capture and always ask
				// for images; the single Uri comes back through onActivityResult under
				// FILECHOOSER_RESULTCODE.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

			protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

			}
		};
		webView.setWebChromeClient(webChromeClient);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength) {
				// Downloads are not handled in-app; the url goes to a browsable ACTION_VIEW
				// intent.
				downloadByBrowser(url);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JsCallback to page script as window.android, bound to the application context
		// that openImage uses to start activities.
		webView.addJavascriptInterface(new JsCallback(this.getApplicationContext()), "android");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		// Use the cache only when offline
		if (HttpUtil.hasNetwork(this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		// The load starts only after every setting and client above is in place.
		webView.loadUrl(pageUrl);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// A long press saves and prints a snapshot only after some page has finished;
				// returning false leaves the long click unconsumed, so the WebView's own
				// long-press handling still runs.
				if(PageFinished == 1){
					saveImage(webView);
				}
				return false;
			}
		});
	}

	private void createWebPrintJob(WebView webView) {
		// The string "print" is the value of Context.PRINT_SERVICE; the job prints through the
		// WebView's own document adapter with default attributes.
		PrintManager printManager = (PrintManager) getSystemService("print");
		String jobName = getString(R.string.app_name) + " 打印Document";
		printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
	}
	public void saveImage(WebView webView){
		// Renders the captured page into an ARGB_8888 bitmap of the picture's size and writes it
		// as JPEG at quality 90 to a fixed file under img/ in external storage, replacing any
		// earlier file. It then reads the file back and sends it to the print framework, scaled to
		// fit. Any exception ends in a save-failed toast.
		Picture picture = webView.capturePicture();
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		picture.draw(canvas);
		String saveDir = Environment.getExternalStorageDirectory().getPath()+"/img/";
		File file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File imagefile = new File(saveDir + "ceshi.jpg");
		if (imagefile.exists()) {
			imagefile.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(imagefile.getAbsolutePath());
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
				fos.close();
			}

			PrintHelper photoPrinter = new PrintHelper(this);
			photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			Bitmap bitmap2 = BitmapFactory.decodeFile(saveDir + "ceshi.jpg");
			photoPrinter.printBitmap("droids.jpg - test print", bitmap2);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void downloadByBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}

	private void ShowDisDialog() {
		// The dialog is shown before its window content is replaced with the custom layout; the OK
		// button opens the distributor screen without dismissing the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(MsLWebViewActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(MsLWebViewActivity.this).inflate(R.layout.common_prompt_dialog, null);
		final TextView title = (TextView) view.findViewById(R.id.tv_gl_title);
		final TextView found = (TextView) view.findViewById(R.id.txt_context);
		title.setText("申请成为经销商");
		found.setText("立即申请成为商户!");
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// dimAmount 0.5 dims the activity behind the dialog by half.
		lp.dimAmount = 0.5f;
		dialog.onWindowAttributesChanged(lp);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MsLWebViewActivity.this, DistributorMgActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Checks the remaining authorization quota before applying to a store.
	 *
	 * @param store_id
	 */
	private void GetAuthorzedCount(final int store_id) {
		// The request sends the user's own store id; the store_id argument is only passed on to
		// ShowNoticeInfo as the store being applied to.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.shop-backend.example/api/store/getuserauthorzedcount", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// The loading dialog opened here is removed in onSuccess and onFailure; onFinish
				// does nothing.
				MsLDialogUtil.showloadingdialog(MsLWebViewActivity.this, "载入中...");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// A result code above 0 leads to the confirmation notice, which can submit the
				// application; 0 or below leads to the notice that points to the paid distributor
				// route.
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					ShowNoticeInfo(store_id);
				} else {
					ShowNotCountNotice();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}
		});
	}

	public void ShowNoticeInfo(final int store_id) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		TextView anctitle = (TextView) view.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
		String aa = "", bb = "";
		// The text depends on fee_type: 1 gets the plain confirmation, and any other value is told
		// about the three free applications and that one will be deducted.
		if (application.mUser.getFee_type() == 1) {
			aa = "您要申请代理本工厂产品";
			bb = "注：审核通过的工厂产品会显示在您的展厅，您可以自定义零售倍率标价。";
		} else {
			aa = "未付费经销商享有3个申请代理的名额，点击申请将扣除1个名额。";
			bb = "注:申请后未获工厂审核通过，被扣除的免费名额不能恢复。";
		}
		tv_content.setText(aa);
		tv_content2.setText(bb);
		Button firtbutton = (Button) view.findViewById(R.id.left_btn_notice);
		Button twobutton = (Button) view.findViewById(R.id.right_btn_notice);
		firtbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MsLDialogUtil.removeDialog(MsLWebViewActivity.this);
			}
		});
		// Confirm closes the notice and submits the application through AddAuthor.
		twobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MsLDialogUtil.removeDialog(MsLWebViewActivity.this);
				AddAuthor(store_id);
			}
		});
	}

	public void ShowNotCountNotice() {
		View view = LayoutInflater.from(MsLWebViewActivity.this).inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		TextView anctitle = (TextView) view.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
		tv_content.setText("未付费经销商享有3个免费申请代理工厂的名额，您已经使用完。");
		tv_content2.setText("注：如要继续申请，需先付费成为认证经销商。");
		Button firtbutton = (Button) view.findViewById(R.id.left_btn_notice);
		Button twobutton = (Button) view.findViewById(R.id.right_btn_notice);
		firtbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MsLDialogUtil.removeDialog(MsLWebViewActivity.this);
			}
		});
		// Here the right button leads to the distributor screen instead of submitting anything.
		twobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MsLDialogUtil.removeDialog(MsLWebViewActivity.this);
				Intent intent = new Intent(MsLWebViewActivity.this, DistributorMgActivity.class);
				startActivity(intent);
			}
		});
	}

	private void AddAuthor(final int store_id) {
		// The JSON body is built in getJson from the application's current user; fromstore is the
		// store applied to and tostore is the user's own store.
		AbJsonParams params1 = new AbJsonParams() {
			public String getJson() {
				HashMap<String, String> map = new HashMap<>();
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("fcruser", application.mUser.getUser_name());
				map.put("fromstore", String.valueOf(store_id));
				map.put("tostore", String.valueOf(application.mUser.getStore_id()));
				map.put("user_tel", application.mUser.getUser_tel());
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://api.shop-backend.example/api/authorization/addauthor", params1, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(MsLWebViewActivity.this);
				AbResult abResult = new AbResult(content);
				// Both outcomes show the server's result message as a toast.
				if (abResult.getResultCode() > 0) {
					MsLToastUtil.showToast(MsLWebViewActivity.this, abResult.getResultMessage());
				} else {
					MsLToastUtil.showToast(MsLWebViewActivity.this, abResult.getResultMessage());
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(MsLWebViewActivity.this, R.drawable.ic_load, "加载中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(MsLWebViewActivity.this);
				MsLToastUtil.showToast(content);
			}
		});

	}

	// Injects a click handler on every image that opens the image viewer
	private void addImageClickListner() {
		// The script joins every img src into one comma-separated string with a trailing comma. On
		// click, it passes that string and the index of the clicked image to
		// window.android.openImage. The added listener sets img_index by comparing src values, so
		// with duplicate srcs the last match wins.
		webView.loadUrl("javascript:(function(){" +
				"var img_index=''; " +
				"var objs = document.getElementsByTagName(\"img\");" +
				"var imgurl=''; " +
				"for(var i=0;i<objs.length;i++)  " +
				"{" +
				"imgurl+=objs[i].src+',';  " +
				"objs[i].addEventListener('click',function(){ " +
				"for(var j=0;j<objs.length;j++){   " +
				"if(objs[j].src==this.src) img_index=j; " +
				"}" +
				"});    objs[i].onclick=function()      {" +
				"     window.android.openImage(imgurl,img_index);      " +
				"}  " +
				"}" +
				"})()");
	}

	/**
	 * Its methods run when page script calls window.android. The WebView invokes them off the UI
	 * thread, so every method except openImage posts its work with runOnUiThread.
	 */
	public class JsCallback {
		private Context context;

		public JsCallback(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img_url, int position) {
			// Splits the comma-joined list from the injected script; String.split drops the
			// trailing empty entry, so "a.jpg,b.jpg," gives two urls. FLAG_ACTIVITY_NEW_TASK is
			// needed because the context is the application, not an activity.
			String[] imgUrl = img_url.split(",");
			List<String> imgurls = new ArrayList<>();
			for (String item: imgUrl){
				imgurls.add(item);
			}
			Intent intent = new Intent(context, ShowBigPic.class);
			intent.putExtra("position", position);
			intent.putExtra("resUrl", imgUrl);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void opengoods(final String goods_id) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(MsLWebViewActivity.this, GoodsDetailActivity.class);
					// goods_id must be a decimal integer string; otherwise parseInt throws
					// NumberFormatException on the UI thread.
					intent.putExtra("goods_id",Integer.parseInt(goods_id));
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void openim(final String im, final String name) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!MsLStrUtil.isEmpty(im)) {
						// Stores name under the key im in the activity's ACache for 604800
						// seconds, which is seven days; an empty im only shows a toast that the
						// store has no customer service.
						mCache.put(im, name, 604800);
					} else {
						MsLToastUtil.showToast("当前店铺未设置客服!");
					}
				}
			});
		}

		@JavascriptInterface
		public void openauth(final String store_Id) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Starts the quota check for the given store; the id must parse as an int.
					GetAuthorzedCount(Integer.parseInt(store_Id));
				}
			});
		}

		@JavascriptInterface
		public void goStore(final String store_id) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(MsLWebViewActivity.this, StoreContentActivity.class);
					// store_id is passed on as a String extra, unlike the int ids used elsewhere
					// in this class.
					intent.putExtra("store_id", store_id);
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void GotoNewsPay(final String type) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(MsLWebViewActivity.this, CertificationDetail.class);
					intent.putExtra("type",Integer.parseInt(type));
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void goDiyList() {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Posts an event with which set to 1010 and then closes this screen; this
					// activity receives the post too, but onMessageEvent has no case for 1010.
					MessageEvent messageEvent=new  MessageEvent("新增/编辑套餐");
					messageEvent.setWhich(1010);
					EventBus.getDefault().post(messageEvent);
					finish();
				}
			});
		}

		@JavascriptInterface
		public void addDiyGoods() {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(MsLWebViewActivity.this, SearchGoodsActivity.class);
					intent.putExtra("isorder",3);
					startActivity(intent);
				}
			});
		}
		@JavascriptInterface
		public void goPchsmsList() {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Posts the refresh event without setting which, then closes this screen.
					MessageEvent messageEvent=new  MessageEvent("刷新");
					EventBus.getDefault().post(messageEvent);
					finish();
				}
			});
		}

		@JavascriptInterface
		public void exuserlogin(final String type) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Runs the demo login request from the UI thread; UserLogin itself completes
					// asynchronously.
					UserLogin(type);
				}
			});
		}

		/**
		 * @param title
		 * @param img
		 * @param wxpth mini program page path
		 */
		@JavascriptInterface
		public void sharexcx(final String title, final String img, final String wxpth) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The title serves as both title and description; the link is the
					// application's weburl1, and wxpth is the page path.
					ShareUtils.WxXcxShare(MsLWebViewActivity.this,title,title,img,application.weburl1,wxpth);
				}
			});
		}

		@JavascriptInterface
		public void jsshare(final String title, final String stitle, final String img, final String url) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Shares through the "Wechat" platform with the page-supplied title, subtitle,
					// image and link.
					ShareUtils.showNewsShare(MsLWebViewActivity.this, "Wechat", true, title, stitle, img, url);
				}
			});
		}

		/**
		 * @param name        client name
		 * @param proj_id     client project id (unused)
		 * @param phone       client phone
		 * @param address     client address
		 * @param province
		 * @param city
		 * @param area
		 */
		@JavascriptInterface
		public void AddCRM(final String name,final String proj_id,final String phone,final String address,final String province,final String city,final String area) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Intent intent = new Intent(MsLWebViewActivity.this, AddCustomer.class);
					intent.putExtra("name",name);
					intent.putExtra("tel",phone);
					intent.putExtra("address",address);
					// Province, city and area are joined with commas into addr, for example
					// "Z,H,X"; a null part becomes the text null.
					intent.putExtra("addr",province+","+city+","+area);
					startActivity(intent);
				}
			});
		}

		/**
		 * @param project_id
		 * @param order_id
		 */
		@JavascriptInterface
		public void FollowUpProject(final String project_id, final String order_id) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Intent intent = new Intent(MsLWebViewActivity.this, ProcessSubmissionActivity.class);
					intent.putExtra("project_id",Integer.parseInt(project_id));
					// order_id is optional and an empty value leaves that extra out, while
					// project_id must always parse as an int.
					if(!MsLStrUtil.isEmpty(order_id))
					intent.putExtra("order_id",Integer.parseInt(order_id));
					startActivity(intent);
				}
			});
		}

		/**
		 * Opens the project editor.
		 *
		 * @param project_id
		 * @param name
		 * @param cid
		 * @param custname
		 * @param date
		 * @param price
		 * @param remark
		 */
		@JavascriptInterface
		public void EditProject(final String project_id,final String name, final String cid,final String custname,final String date,final  String price,final String remark) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Intent intent = new Intent(MsLWebViewActivity.this, AddProjectActivity.class);
					// Only project_id is converted; the other fields pass through as strings.
					intent.putExtra("project_id",Integer.parseInt(project_id));
					intent.putExtra("name",name);
					intent.putExtra("cid",cid);
					intent.putExtra("custname",custname);
					intent.putExtra("date",date);
					intent.putExtra("price",price);
					intent.putExtra("remark",remark);
					startActivity(intent);
				}
			});

		}

		/**
		 * Turns a project into an offer order.
		 *
		 * @param ids
		 * @param node_id
		 * @param crm_node_id
		 */
		@JavascriptInterface
		public void ProjectToOrder(final String ids, final String node_id,final String crm_node_id) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					Intent intent = new Intent(MsLWebViewActivity.this, SubmitOfferOrderActivity.class);
					// All three values must be non-empty; otherwise a toast reports a parameter
					// error and nothing opens.
					if(MsLStrUtil.isEmpty(ids) || MsLStrUtil.isEmpty(node_id) || MsLStrUtil.isEmpty(crm_node_id)){
							MsLToastUtil.showToast("项目参数错误");
					}else{
						intent.putExtra("ids", String.valueOf(ids));
						intent.putExtra("node_id", String.valueOf(node_id));
						intent.putExtra("crm_node_id", String.valueOf(crm_node_id));
						startActivity(intent);
					}
				}
			});
		}

		@JavascriptInterface
		public void Finish() {
			MsLWebViewActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					// Posts a refresh event with which set to 1140 and then closes; onMessageEvent
					// here has no case for 1140.
					MessageEvent messageEvent=new  MessageEvent("刷新");
					messageEvent.setWhich(1140);
					EventBus.getDefault().post(messageEvent);
					finish();
				}
			});
		}

		/**
		 * @param title new title bar text
		 */
		@JavascriptInterface
		public void setTitle(final String title) {
			MsLWebViewActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					if(!MsLStrUtil.isEmpty(title)){
                        String shownTitle;
                        // Titles longer than six characters are cut to their first seven plus an
                        // ellipsis, so "ABCDEFGH" becomes "ABCDEFG...", while a six-character
                        // title shows unchanged. Empty titles are ignored.
                        if(title.length() > 6){
                            shownTitle = title.substring(0,7) +"...";
                        }else{
                            shownTitle = title;
                        }
						mAbTitleBar.setTitleText(shownTitle);
					}
				}
			});
		}
	}

	private void UserLogin(final String type) {
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<>();
				// The request body holds only extype, taken from the page-supplied type.
				map.put("extype", type);
				return AbJsonUtil.toJson(map);
			}
		};

		httpUtil.postJson("http://api.shop-backend.example/api/login/experienceuserlogin",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						// A result code above 0 counts as success, and the first item's fields are
						// copied into a fresh User. The store id falls back to d_storeid when
						// store_id is 0 or less: store_id 0 with d_storeid 57 gives 57.
						if (result.getResultCode() > 0) {
							User mUser = new User();
							UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
							List<User> list = userResult.getItems();
							if (list != null && list.size() > 0) {
								mUser.setUser_id(list.get(0).getUser_id());
								if (list.get(0).getStore_id() > 0) {
									mUser.setStore_id(list.get(0).getStore_id());
								} else {
									mUser.setStore_id(list.get(0).getD_storeid());
								}
								mUser.setUser_avatar(list.get(0).getUser_avatar());
								mUser.setUser_name(list.get(0).getUser_name());
								mUser.setUser_tel(list.get(0).getUser_tel());
								mUser.setDesigerid(list.get(0).getDesigerid());
								mUser.setIs_distributor(list.get(0).getIs_distributor());
								mUser.setD_tel(list.get(0).getD_tel());
								mUser.setM_userid(list.get(0).getM_userid());
								mUser.setShowchild(list.get(0).getShowchild());
								mUser.setLevel(list.get(0).getLevel());
								mUser.setErpStore(list.get(0).getErpStore());
								mUser.setErpUser(list.get(0).getErpUser());
								mUser.setFee_type(list.get(0).getFee_type());
								mUser.setStoretype(list.get(0).getStoretype());
								mUser.setUser_Identity(list.get(0).getUser_Identity());
								mUser.setStore_banner(list.get(0).getStore_banner());
								mUser.setStore_name(list.get(0).getStore_name());
								mUser.setStore_logo(list.get(0).getStore_logo());
								mUser.setStore_description(list.get(0).getStore_description());
								mUser.setIsadmin(list.get(0).getIsadmin());
								mUser.setAuth_fee(list.get(0).getAuth_fee());
								mUser.setErp_fee(list.get(0).getErp_fee());
								mUser.setDis_fee(list.get(0).getDis_fee());
								mUser.setDiscountLimit(list.get(0).getDiscountLimit());
								mUser.setVersion_id(list.get(0).getVersion_id());
								mUser.setStore_etime(list.get(0).getStore_etime());
								mUser.setUserType(list.get(0).getUserType());
							}
							// Also reached when the item list is empty, in which case an otherwise
							// blank User is marked as logged in and stored.
							mUser.setLoginUser(true);
							application.updateLoginParams(mUser);
							// Success replaces this screen with MainActivity; a failed request
							// opens LoginActivity and keeps this screen on the stack.
							Intent intent = new Intent(MsLWebViewActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							MsLToastUtil.showToast("用户名密码错误");
						}
					}

					@Override
					public void onFailure(int statusCode,
										  String error, Throwable t) {
						Intent intent = new Intent(MsLWebViewActivity.this, LoginActivity.class);
						startActivity(intent);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On Lollipop and later, only REQUEST_SELECT_FILE is handled and any other code returns
		// silently; older versions handle FILECHOOSER_RESULTCODE and show a toast for any other
		// code.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				// parseResult turns a cancelled or empty result into null; clearing the field
				// keeps a later result from answering the same request twice.
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				uploadMessage = null;
			}
		}else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			// Below Lollipop, only RESULT_OK with data yields a Uri; a cancellation still answers
			// the page with null.
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else {
			Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs on the main thread. 1142 closes the screen, 1141 reloads, and 1040 goes back, reloads
	 * and restores the right title after a swap; codes without a case are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent messageEvent) {
		int which = messageEvent.getWhich();
		switch (which) {
			case 1142:
				this.finish();
				break;
			case 1141:
				webView.reload();
				break;
			case 1040:
				webView.goBack();
				webView.reload();
				if (mindex == 1) {
					mAbTitleBar.IsShowRightTitle(true);
				}
				break;
			case 1001:
				// The content must be an ordergoods. The ids are joined unquoted, so goods 12 with
				// sku 34 calls AddGoodsCallBack(12,34) with two numeric arguments in the page.
				ordergoods entity = (ordergoods) messageEvent.getContent();
				String goods = entity.getGoods_id() + "," + entity.getGoods_sku_id();
				webView.loadUrl("javascript:AddGoodsCallBack("+goods+")");
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history before closing, and the event is consumed either way;
		// other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			if (mindex == 1) {
				mAbTitleBar.IsShowRightTitle(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}


}

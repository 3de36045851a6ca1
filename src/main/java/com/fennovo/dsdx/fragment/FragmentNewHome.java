/*
 * Builds the store home screen. It fills a header with the logged-in user's store name, logo and
 * badges from the shared application object, then loads summary counts and two server-driven menu
 * grids over HTTP. When the base fragment fires its load callback, the purchase-permission request
 * runs, followed by refreshTask, which also reloads the menus; pull-to-refresh and an EventBus
 * message with code 1080 run the same refresh again. Taps on fixed views go through onClick, and
 * taps on menu cells go through jump, which picks a target screen by matching the item's name and
 * often checks login state, admin flag or store type first. A local broadcast receiver registered
 * in onStart, together with onResume, re-runs the unread-message count query.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.slidingmenu.SlidingMenu;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.activity.activity2024.AddReimburseMentNo;
import com.fennovo.dsdx.activity.activity2024.DeliveryList;
import com.fennovo.dsdx.activity.news.AccountMgListActivity;
import com.fennovo.dsdx.activity.news.AfterSaleList;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.DataMgActivity;
import com.fennovo.dsdx.activity.news.DiyCollocationList;
import com.fennovo.dsdx.activity.news.EvaluationMgActivity;
import com.fennovo.dsdx.activity.news.FStoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.GoodsMgActivity;
import com.fennovo.dsdx.activity.news.HdMannage;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.activity.news.PchsmstList;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.activity.news.ShowViewTemplateList;
import com.fennovo.dsdx.activity.news.StoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.StoreListActivity;
import com.fennovo.dsdx.activity.news.StoreSetingActivity;
import com.fennovo.dsdx.activity.news.SupportingFactoryActivity;
import com.fennovo.dsdx.activity.news.UserShareDataList;
import com.fennovo.dsdx.activity.news.ZxingQrcodeCoreActivity;
import com.fennovo.dsdx.adapter.news.HomeMenuAdaper;
import com.fennovo.dsdx.crm.activity.CustomerMgActivity;
import com.fennovo.dsdx.custom.view.HomeMyPopWindow;
import com.fennovo.dsdx.dao.AdsDao;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.HomeMenuModel;
import com.fennovo.dsdx.model.news.HomeMenuResult;
import com.fennovo.dsdx.model.news.MenuResultModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.StoreDataModel;
import com.fennovo.dsdx.model.news.StoreDataResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.HttpUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺首页
 */
public class FragmentNewHome extends AbFragment implements OnClickListener{
	/**
	 * Used as the log tag when onMessageEvent reloads the home data.
	 */
	private String TAG = "FragmentNewHome";
	private View layout;
	/**
	 * Shared application object: the fragment reads mUser for every request and decision, and
	 * writes erpurl, weburl1, weburl2 and Ispch into it for later reads.
	 */
	private MyApplication application;

	/**
	 * Assigned first in onCreateContentView; view lookups, dialogs and every startActivity call go
	 * through it, so none of them may run before that assignment.
	 */
	private Activity mActivity = null;

	private ImageView img_qr,img_qr_notice;
	private Button btn_account;
    private SlidingMenu menu;


	private int currentPage = 1;
	private int storePage = 1;

	private TextView txt_store_name;
	private ImageView user_logo,img_user_type,img_user_tag;
	private RelativeLayout ll_user;
	private TextView tv_storedata_ucount,tv_storedata_ycount,tv_storedata_sharecount;

	/**
	 * Single HTTP helper for all requests here; each response is handled in the listener passed to
	 * get, not by a return value.
	 */
	private AbHttpUtil httpUtil;
	private LinearLayout layout_store_data,layout_store_data2,layout_home_storecount,layout_home_view2;
	private TextView btn_home_store_more;

	private LayoutInflater mInflater;
	
	/**
	 * Pull-to-refresh container; both home request listeners call onHeaderRefreshFinish on success
	 * and on failure so the header spinner is stopped either way.
	 */
	private AbPullToRefreshView mhomeRefreshView = null;
	
	/**
	 * WeChat API handle created once in onCreateContentView and reused by both mini-program launch
	 * paths (onClick and jump).
	 */
	private IWXAPI api;
	
	private String PACKAGE_NAME="";
	private PackageInfo info = null;
	
	/**
	 * Replaced with a fresh instance on each onStart after the previous one is unregistered.
	 */
	private   MyReceiver receiver;
	private Sys_MessageDao sysMsgDao = null;
	private AdsDao mAdsDao = null;
	
	
    /**
     * Popup shown under user_logo when it is tapped; created by InitSlidingMenu after InitView has
     * already set the click listener.
     */
    private HomeMyPopWindow popWindow = null;
    
    /**
     * Obtained in onStart; onDestroy uses it to unregister the receiver.
     */
    LocalBroadcastManager broadcastManager = null;

	private GridView mMenuGrid = null;
	private HomeMenuAdaper mMenuAdaper = null;
	/**
	 * Backing list for the first grid; the click listener indexes it by position, so it is cleared
	 * and refilled in place by InitMenuData, followed by notifyDataSetChanged, to keep it in step
	 * with what the grid shows.
	 */
	private List<HomeMenuModel> menuList = null;

	private GridView mMenuGrid2 = null;
	private HomeMenuAdaper mMenuAdaper2 = null;
	/**
	 * Backing list for the second grid; when a menu response yields no entries for it, the
	 * surrounding layout_home_view2 is hidden.
	 */
	private List<HomeMenuModel> menuList2 = null;
	/**
	 * Wires fields, views and the load listener, then returns the inflated layout. The order
	 * matters: mActivity and application must be set before InitView and InitData use them, and
	 * InitView creates both menu lists before any response can fill them. No home data is
	 * requested here; that waits for the load listener.
	 */
	@Override
	public View onCreateContentView(LayoutInflater mInflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		layout = mInflater.inflate(R.layout.fragment_home2, null);
		this.mInflater = mInflater;
		httpUtil = AbHttpUtil.getInstance(mActivity);
		
		mAdsDao = new AdsDao(mActivity);
		
		sysMsgDao = new Sys_MessageDao(mActivity);
		
		// The API object is created once here and used unchanged by every mini-program request.
		api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
		
		InitView(layout);
		
		PACKAGE_NAME = mActivity.getPackageName();
        try {
            // A lookup failure is only printed; info then stays null.
            info = mActivity.getPackageManager().getPackageInfo(PACKAGE_NAME,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

		// Runs when the base fragment asks for content: getordertopchjurisdiction2 sets
		// application.Ispch, which gates the purchase-center tile for non-admins, and refreshTask
		// reloads counts and menus.
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
			@Override
			public void onLoad() {
				//加载采购权限及首页数据
				getordertopchjurisdiction2();
				refreshTask();
				showContentView();

			}
		});
		// InitData needs the header views found by InitView; InitSlidingMenu creates the popup
		// that the user_logo tap shows.
		InitData();
		InitSlidingMenu();
		// Registration enables onMessageEvent; onDestroy removes it only if it is still
		// registered.
		EventBus.getDefault().register(this);
		return layout;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.isCreated == false){
			return;
		}
	}
	
	private void InitView(View view)
	{

		// The refresh view is looked up on the inflated layout field rather than the parameter;
		// InitView is only called with that same layout.
		mhomeRefreshView = (AbPullToRefreshView) layout.findViewById(R.id.mhomeRefreshView);

		// 设置监听器
		mhomeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});


		// Only pull-down refresh is used; load-more is switched off, so the footer is never
		// triggered.
		mhomeRefreshView.setLoadMoreEnable(false);
		// 设置进度条的样式
		mhomeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
		mhomeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(mActivity,R.drawable.progress_circular));
		txt_store_name=$(R.id.txt_store_name, view);
		user_logo=$(R.id.user_logo, view);
		user_logo.setOnClickListener(this);
		img_user_type=$(R.id.img_user_type, view);
		img_user_tag=$(R.id.img_user_tag, view);

		tv_storedata_ucount=$(R.id.tv_storedata_ucount, view);
		tv_storedata_ycount=$(R.id.tv_storedata_ycount, view);
		tv_storedata_sharecount=$(R.id.tv_storedata_sharecount, view);
		layout_store_data=$(R.id.layout_store_data, view);
		layout_store_data.setOnClickListener(this);
		layout_store_data2=$(R.id.layout_store_data2, view);
		layout_store_data2.setOnClickListener(this);
		ll_user = $(R.id.ll_user, view);
		//顶部留出状态栏高度
		RelativeLayout.LayoutParams ll_user_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin equals the status bar height so the user row sits below it; the 10dp side
		// margins are converted to pixels by CommonUtil.Dp2Px.
		ll_user_lp.setMargins(CommonUtil.Dp2Px(mActivity,10),CommonUtil.getStatusBarHeight ( mActivity ),CommonUtil.Dp2Px(mActivity,10),0);
		ll_user.setLayoutParams(ll_user_lp);
		btn_home_store_more=$(R.id.btn_home_store_more, view);
		btn_home_store_more.setOnClickListener(this);

		layout_home_storecount=$(R.id.layout_home_storecount, view);
		layout_home_storecount.setOnClickListener(this);

		layout_home_view2=$(R.id.layout_home_view2, view);

		img_qr_notice = $(R.id.img_qr_notice, view);
		img_qr_notice.setOnClickListener(this);
		img_qr = $(R.id.img_qr, view);
		img_qr.setOnClickListener(this);

		btn_account = $(R.id.btn_account, view);
		btn_account.setOnClickListener(this);

		//菜单
		initMenu();
	}

	/**
	 * 初始化菜单
	 */
	private void initMenu() {
		// 菜单
		menuList = new ArrayList<>();
		// Each grid gets its adapter built over an empty list up front; InitMenuData fills the
		// list later and notifies the adapter.
		mMenuAdaper = new HomeMenuAdaper(mActivity, menuList);
		mMenuGrid = (GridView) layout.findViewById(R.id.mMenuGrid);
		mMenuGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Maps the tapped position straight into menuList, so the list must hold exactly
				// what the grid displays when the tap happens.
				HomeMenuModel model = menuList.get(position);
				jump(model);
			}
		});
		mMenuGrid.setAdapter(mMenuAdaper);

		// 菜单2
		menuList2 = new ArrayList<>();
		mMenuAdaper2 = new HomeMenuAdaper(mActivity, menuList2);
		mMenuGrid2 = (GridView) layout.findViewById(R.id.mMenuGrid2);
		mMenuGrid2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Same mapping for the second grid, indexing menuList2.
				HomeMenuModel model = menuList2.get(position);
				jump(model);
			}
		});
		mMenuGrid2.setAdapter(mMenuAdaper2);

	}

	private void InitSlidingMenu()
	{
		// Only builds the popup; showing it happens in onClick on the user_logo case.
		popWindow = new HomeMyPopWindow(mActivity);

	}

	/**
	 * Fills the header from application.mUser and is re-run by onMessageEvent. For the tag badge,
	 * store type 2 gets one icon, 1 and 3 share another, and 10 gets a third; any other value
	 * leaves the badge as it was.
	 */
	private void InitData()
	{
		txt_store_name.setText(application.mUser.getStore_name());
		// An empty logo value falls back to the default drawable, which is also passed to UILUtils
		// for the remote-image case.
		if (!MsLStrUtil.isEmpty(application.mUser.getStore_logo()))
		{
			UILUtils.displayImageLogo(mActivity,application.mUser.getStore_logo(), user_logo, R.drawable.store_dlogo_icon);
		}
		else
		{
			user_logo.setImageResource(R.drawable.store_dlogo_icon);
		}
		if(application.mUser.getStoretype()==2){
			img_user_tag.setImageResource(R.drawable.factory_icon_2x);
		}
		else if(application.mUser.getStoretype()==1){
			img_user_tag.setImageResource(R.drawable.dis_icon_2x);
		}

		if(application.mUser.getStoretype()==3){
			img_user_tag.setImageResource(R.drawable.dis_icon_2x);
		}
		if(application.mUser.getStoretype()==10){
			img_user_tag.setImageResource(R.drawable.wy_icon);
		}

		int versionid = application.mUser.getVersion_id();
		// Versions 1, 2 and 3 each pick their own icon; any other version id, including 0, falls
		// through to the same icon as version 3.
		switch (versionid){
			case 1:
				//D3版
				img_user_type.setImageResource(R.drawable.d3_icon2x);
				break;
			case 2:
				//D6版
				img_user_type.setImageResource(R.drawable.d6_icon2x);
				break;
			case 3:
				//D9版
				img_user_type.setImageResource(R.drawable.d9_icon2x);
				break;
			default:
				img_user_type.setImageResource(R.drawable.d9_icon2x);
				break;
		}

	}

	private void refreshTask()
    {
		// Each refresh issues two requests: the menu request starts first, then the home counts
		// request below.
		InitMenuData();

		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		// Non-admins send user_id; userid is sent for everyone. For example, with isadmin 1 the
		// query carries only store_id and userid, otherwise it carries store_id, user_id and
		// userid.
		if(application.mUser.getIsadmin()!=1){
			params.put("user_id",application.mUser.getUser_id());
		}
		params.put("userid",application.mUser.getUser_id());
		httpUtil.get("http://apis.shop.example/api/home/gethomedatav3", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {

				AbResult result = new AbResult(content);

				// A positive result code means success; the body is then parsed a second time into
				// StoreDataResult, and only its first item is used.
				if (result.getResultCode() > 0)
				{

					StoreDataResult model = AbJsonUtil.fromJson(content,
							StoreDataResult.class);
					List<StoreDataModel> list = model.getItems();

					if(list!=null && list.size()>0)
					{

						tv_storedata_ucount.setText(list.get(0).getUcount()+"");
						tv_storedata_ycount.setText(list.get(0).getYcount()+"");
						tv_storedata_sharecount.setText(list.get(0).getSharecount()+"");
						//erp地址
						application.erpurl = list.get(0).getErpurl();

						//绑定账户管理
						if(list.get(0).getBindusercount()>0){
							btn_account.setVisibility(View.VISIBLE);
						}else {
							btn_account.setVisibility(View.GONE);
						}

					}
				}
				else
				{
					MsLToastUtil.showToast(result.getResultMessage());
				}
				// Success and error-code paths both close the loading dialog and finish the header
				// refresh.
				MsLDialogUtil.cremove();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 显示进度框
				if(!isCreated){
					MsLDialogUtil.showcloadingdialog(mActivity,"正在加载中",R.anim.loading_frame);
				}
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				// A network failure closes the dialog, shows a tip, asks the base fragment to show
				// its refresh view and stops the header spinner.
				MsLDialogUtil.cremove();
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
				showRefreshView();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
			}

		});
    }
	/**
	 * Loads both menu grids for the store and user. The onSuccess handler empties both lists
	 * before it looks at the result code, so an error code leaves both grids empty; onFailure
	 * leaves the current menus untouched.
	 */
	private void InitMenuData()
	{
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());

		httpUtil.get("http://apis.shop.example/api/menu/gethomemenu", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				menuList.clear();
				mMenuAdaper.notifyDataSetChanged();
				menuList2.clear();
				mMenuAdaper2.notifyDataSetChanged();
				if (result.getResultCode() > 0)
				{
					HomeMenuResult model = AbJsonUtil.fromJson(content,
							HomeMenuResult.class);
					List<MenuResultModel> list = model.getItems();

					if(list!=null && list.size()>0)
					{
						// The two web addresses from the first item are kept on the application
						// object for later reads.
						application.weburl1 = list.get(0).getWeburl1();
						application.weburl2 = list.get(0).getWeburl2();

						// menu1 of the first result item fills the first grid, and menu2 fills the
						// second.
						menuList.addAll(list.get(0).getMenu1());
						mMenuAdaper.notifyDataSetChanged();

						menuList2.addAll(list.get(0).getMenu2());
						//隐藏显示layout_home_view2
						if(menuList2!=null && menuList2.size()>0){
							//显示
							layout_home_view2.setVisibility(View.VISIBLE);
						}else {
							//隐藏
							layout_home_view2.setVisibility(View.GONE);
						}

						mMenuAdaper2.notifyDataSetChanged();

						// Empties the parsed outer result list once its first item's menus have
						// been copied into menuList and menuList2; the copied entries stay in
						// those lists.
						list.clear();
					}
				}
				else
				{
					MsLToastUtil.showToast(result.getResultMessage());
				}
				MsLDialogUtil.cremove();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 显示进度框

				MsLDialogUtil.showcloadingdialog(mActivity,"正在加载中",R.anim.loading_frame);
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {

				MsLDialogUtil.cremove();
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
				showRefreshView();
				mhomeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
			}

		});

	}

	/**
	 * Asks the server whether the user may use purchasing and records the answer as
	 * application.Ispch: 1 for a positive result code, 0 otherwise. On network failure Ispch keeps
	 * whatever value it had, and onClick lets non-admins into the purchase center only when it is
	 * above 0.
	 */
	private void getordertopchjurisdiction2()
	{
		//加载采购权限
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.shop.example/api/pchsmst/getordertopchjurisdiction", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {

				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0){
					application.Ispch=1;

				}else {
					application.Ispch=0;
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.cremove();
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
				showRefreshView();
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 显示进度框
				MsLDialogUtil.showcloadingdialog(mActivity,"正在加载中",R.anim.loading_frame);
			}
			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * Server-side button permission check for the page and key given; a positive result code opens
	 * ReleaseGoodsActivity, and any other code shows the server's message. The only caller passes
	 * the goods page with the key Add.
	 */
	private void getuserbuttonpermissions(String pageurl,final String key)
	{

		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageurl",pageurl);
		params.put("key", key);
		httpUtil.get("http://apis.shop.example/api/user/getuserbuttonpermissions", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				// This listener opens its dialog with showloadingdialog and closes it with remove,
				// the same pair GetGoodsCount uses; the home loads use showcloadingdialog and
				// cremove instead.
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0){
					mActivity.startActivity(new Intent(new Intent(mActivity,ReleaseGoodsActivity.class)));
				}else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "网络连接断开");
				showRefreshView();
			}

			// 开始执行前
			@Override
			public void onStart() {
				// 显示进度框
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}
			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * Dispatches taps on fixed views by id. Many cases check login first and send a guest to
	 * toLogin with request code 20000, and some also require the admin flag or a given store type
	 * before starting the target screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId())
		{
			case R.id.img_qr_notice:
				// The notice button passes 0, so confirming only closes the notice; the QR button
				// passes 1, which opens the scanner after confirmation.
				ShowNotice(0);
				break;
			case R.id.img_qr:
				ShowNotice(1);
				break;
			case R.id.btn_account:
				//绑定账户管理
				intent = new Intent(mActivity, AccountMgListActivity.class);
				mActivity.startActivity(intent);
				break;
			case R.id.user_logo:
				popWindow.showAsDropDown(v);
				break;
			case R.id.layout_store_data:
			// Both store-data layouts open DataMgActivity at index 0, while the ERP data case
			// opens the same activity at index 2.
			case R.id.layout_store_data2:
				if(!application.mUser.isLoginUser())
				{
					toLogin(20000);
				}else {
					intent = new Intent(mActivity,DataMgActivity.class);
					intent.putExtra("index", 0);
					intent.putExtra("title","经营数据");
					mActivity.startActivity(intent);
				}
				break;
			case R.id.layout_home_order_list:
			case R.id.layout_home_storecount:
				//销售订单列表
				intent = new Intent(mActivity,OrderListActivity.class);
				mActivity.startActivity(intent);
				break;
			case R.id.layout_erp_data:
				//ERP数据
				intent = new Intent(mActivity,DataMgActivity.class);
				intent.putExtra("index", 2);
				intent.putExtra("title","ERP数据");
				mActivity.startActivity(intent);
				break;
			case R.id.layout_home_hdmg:
				intent = new Intent(mActivity, HdMannage.class);
				mActivity.startActivity(intent);
				break;
			case R.id.layout_home_aftersale:
				intent = new Intent(mActivity, AfterSaleList.class);
				mActivity.startActivity(intent);
				break;
			// Admins always enter the purchase center; non-admins depend on the last Ispch value
			// written by getordertopchjurisdiction2.
			case R.id.layout_home_pchsmst:
				//采购中心
				if (application.mUser.getIsadmin() != 1) {
					//非管理员
					if (application.Ispch > 0) {
						intent = new Intent(mActivity, PchsmstList.class);
						mActivity.startActivity(intent);
					} else {
						MsLToastUtil.showToast("当前用户没有操作权限！");
					}
				} else {
					//管理员
					intent = new Intent(mActivity, PchsmstList.class);
					mActivity.startActivity(intent);
				}
				break;
			case R.id.layout_user_data:
				//渠道数据
				intent = new Intent(mActivity, UserShareDataList.class);
				mActivity.startActivity(intent);
				break;
			case R.id.my_showstore_layout:
				if(!application.mUser.isLoginUser())
				{
					toLogin(20000);
				}else {
					mActivity.startActivity(new Intent(mActivity,StoreShowActivity.class));
				}
				break;
			case R.id.ll_mydplm:
				// Only admins pass; store types 2 and 10 get the authorization web page, and every
				// other type gets the union list with an extra button title. Both URLs carry store
				// id, account, user id and the current time in milliseconds, so each generated URL
				// differs.
				if(application.mUser.getIsadmin()==1)
				{
					//厂家账号进入经销商授权管理，其他的进入店铺联盟 H5页面
					if(application.mUser.getStoretype()==2 || application.mUser.getStoretype()==10)
					{
						String url_auth = "http://mstoreview.shop.example/nc_authorization.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
						intent = new Intent(mActivity, MsLWebViewActivity.class);
						intent.putExtra("title", "经销商授权管理");
						intent.putExtra("url", url_auth);
						mActivity.startActivity(intent);

					}else {
						String url_list = "http://mstoreview.shop.example/union_list.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
						intent = new Intent(mActivity, MsLWebViewActivity.class);
						intent.putExtra("title", "店铺联盟");
						intent.putExtra("url", url_list);

						intent.putExtra("btntitle","添加");
						mActivity.startActivity(intent);
					}
				}else {
					MsLToastUtil.showToast("非管理员不能操作此功能！");
				}

				break;
			//员工、渠道管理
			case R.id.layout_usermg:
				// Admins get the user list for the store; others get their own details page, keyed
				// by user id with a millisecond timestamp.
				String url = "";
				if(application.mUser.getIsadmin()==1){
					url = "http://mstoreview.shop.example/userlist.aspx?tostore="+application.mUser.getStore_id()
							+"&source=app";
				} else {
					url = "http://mstoreview.shop.example/userDetails.aspx?user_id="
							+application.mUser.getUser_id()+"&_v="+System.currentTimeMillis()+"&tostore="+application.mUser.getStore_id();
				}
				intent  = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "员工/渠道管理");
				intent.putExtra("btntitle", "更多数据");
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
				break;
			case  R.id.layout_relese_goods:

				// Guests go to login. When auth_fee or erp_fee equals 1 the server permission
				// check decides; otherwise GetGoodsCount checks the remaining quota. Both routes
				// open ReleaseGoodsActivity only on a positive result code.
				if (!application.mUser.isLoginUser()) {
					toLogin(20000);
				}else{
					if (application.mUser.getAuth_fee()==1||application.mUser.getErp_fee()==1)
					{
						getuserbuttonpermissions("UI/basicdoc/frm_JX_Goods.aspx","Add");
					}else{

						GetGoodsCount();
					}
				}

				break;
			case R.id.layout_tkmp:
				// Opens the WeChat app when its launch intent exists, then after 500 ms on the
				// main thread sends the mini-program request with store and user ids in its path;
				// the request is sent whether or not the app was launched.
				Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				//未安装微信时为空
				if (launchIntent != null) {
					mActivity.startActivity(launchIntent);
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
						req.path = "pages/index/index?store_id="+application.mUser.getStore_id()+"&user_id="+application.mUser.getUser_id();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
						req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
						api.sendReq(req);
					}
				}, 500);
				break;
			case R.id.ll_my_goodsmg:
				if (!application.mUser.isLoginUser()) {
					toLogin(20000);
				}else{
					if(application.mUser.getIsadmin()==1)
					{
						mActivity.startActivity(new Intent(mActivity,GoodsMgActivity.class));
					}
					else {
						MsLToastUtil.showToast("非管理员不能操作此功能！");
					}
				}
				break;
			//微店模板
			case R.id.layout_skin:
				intent = new Intent(mActivity, ShowViewTemplateList.class);
				mActivity.startActivity(intent);
				break;
			//自由搭配活动
			case R.id.layout_home_extension_activities:
				mActivity.startActivity(new Intent(mActivity,DiyCollocationList.class));
				break;
			//供应源管理
			case R.id.layout_source_mg:
				// The admin check comes before the login check here, the reverse of the
				// store-settings case; store type 2 goes to the factory screen and every other
				// type to the store list.
				if(application.mUser.getIsadmin()==1)
				{
					if (!application.mUser.isLoginUser()) {
						toLogin(20000);
					}else{
						if(application.mUser.getStoretype()==2){
							mActivity.startActivity(new Intent(mActivity,SupportingFactoryActivity.class));
						}else {
							mActivity.startActivity(new Intent(mActivity,StoreListActivity.class));
						}
					}
				}
				else {
					MsLToastUtil.showToast("非管理员不能操作此功能！");
				}
				break;
			//店铺设置
			case R.id.layout_store_set:
				if (!application.mUser.isLoginUser()) {
					toLogin(20000);
				}else{
					if(application.mUser.getIsadmin()==1)
					{
						mActivity.startActivity(new Intent(mActivity,StoreSetingActivity.class));
					}else {
						MsLToastUtil.showToast("非管理员不能操作此功能！");
					}
				}
				break;
			//数据分析
			case R.id.layout_storedata:
				// Here only store type 2 decides; jump also requires version_id other than 2, so a
				// type 2 store on version 2 reaches different screens from the two entry points.
				if(application.mUser.getStoretype()==2)
				{
					intent = new Intent(mActivity, FStoreDataAnalysisActivity.class);
				}
				else {
					intent = new Intent(mActivity, StoreDataAnalysisActivity.class);
				}
				mActivity.startActivity(intent);
				break;
			//查库存
			case R.id.ll_ckc:
				String user_id = String.valueOf(application.mUser.getUser_id());
				// The stock page URL is built locally from user and store ids, whereas the menu
				// entry in jump uses the URL supplied with the menu item.
				url = "http://mstoreview.shop.example/stock.aspx?user_id="+user_id
						+"&_v="+System.currentTimeMillis()+"&tostore="+application.mUser.getStore_id();
				intent = new Intent(mActivity, MsLWebViewActivity.class);
				intent.putExtra("title", "查库存");
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
				break;

			case R.id.ll_cust_mg:
				intent = new Intent(mActivity, CustomerMgActivity.class);
				mActivity.startActivity(intent);
				break;
			default:
				break;
		}
	}

	//发布商品，判断剩余额度，大于0进入发布页面，否则提示去认证
	private void GetGoodsCount()
	{
		// Checks the store's remaining goods quota: a positive result code opens
		// ReleaseGoodsActivity, and anything else shows the certification notice.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://apis.shop.example/api/store/getstoreremaininggoodscount", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0)
				{
					mActivity.startActivity(new Intent(new Intent(mActivity,ReleaseGoodsActivity.class)));
				}
				else
				{
					ShowNotCountNotice();
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				// On network failure the raw response content is shown as the toast text.
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * Uses the fragment's own startActivityForResult, so the login result is delivered back to
	 * this fragment with the given request code.
	 */
	public void toLogin( int requesetcode){
		startActivityForResult(new Intent(mActivity,LoginActivity.class), requesetcode);
	}
	/**
	 * Inflates the shared notice layout and shows it through MsLDialogUtil with four animators.
	 * The left button just closes the dialog; the right one closes it and opens certification with
	 * type 5.
	 */
	public void ShowNotCountNotice()
	{
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View view = mInflater.inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view,R.animator.fragment_top_enter,R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);

		TextView title = (TextView) view.findViewById(R.id.title_update_choices);
		TextView notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
		TextView notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
		notice_content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
		notice_content2.setText("注：如要继续发布商品，需先认证店铺。");
		Button left_button= (Button) view.findViewById(R.id.left_btn_notice);
		Button right_button= (Button) view.findViewById(R.id.right_btn_notice);

		left_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(mActivity);
			}
		});

		right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(mActivity);
				Intent intent = new Intent(mActivity, CertificationDetail.class);
				intent.putExtra("title", "店铺认证");
				intent.putExtra("type", 5);
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Chooses a screen from the menu item's name. The branches are tested in order and the first
	 * match wins, and a name matching none does nothing. For example, 微商城模板 fails the exact 微商城
	 * test and reaches the template branch, while a name containing both 员工 and 渠道 opens the
	 * employee page because that test comes first.
	 */
	private void jump(HomeMenuModel model){

		if(model.getName().equals("微商城"))
		{
			if(!application.mUser.isLoginUser())
			{
				toLogin(20000);
			}else {
				mActivity.startActivity(new Intent(mActivity,StoreShowActivity.class));
			}
		}
		else if(model.getName().contains("名片"))
		{

			// Sends the same mini-program request as the onClick case, but without first launching
			// WeChat or waiting.
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
			req.path = "pages/index/index?store_id="+application.mUser.getStore_id()+"&user_id="+application.mUser.getUser_id();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			api.sendReq(req);

		}
		//活动管理
		else if(model.getName().contains("活动管理"))
		{
			Intent intent = new Intent(mActivity, HdMannage.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("销售订单"))
		{
			//销售订单列表
			Intent intent = new Intent(mActivity,OrderListActivity.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("采购中心"))
		{
			//采购订单列表
			Intent intent = new Intent(mActivity,PchsmstList.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("客户管理"))
		{
			Intent intent = new Intent(mActivity, CustomerMgActivity.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("售后体系"))
		{
			Intent intent = new Intent(mActivity, AfterSaleList.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("查库存"))
		{
			//查库存 未登录也可以查看
			if (!MsLStrUtil.isEmpty(model.getUrl()) && model.getUrl().contains("http"))
			{
				String url = HttpUtil.GetUrl(model.getUrl(),application);
				Intent intent = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "查库存");
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
			}
			else
			{
				MsLToastUtil.showToast("地址找不到哦！");
			}

		}
		else if(model.getName().contains("数据分析"))
		{
			Intent intent;
			// Only a type 2 store whose version id is not 2 gets the factory analysis screen;
			// every other combination gets the store analysis screen.
			if(application.mUser.getStoretype()==2 && application.mUser.getVersion_id()!=2)
			{
				intent = new Intent(mActivity, FStoreDataAnalysisActivity.class);
			}
			else {
				intent = new Intent(mActivity, StoreDataAnalysisActivity.class);
			}
			mActivity.startActivity(intent);
		}
		//员工
		else if(model.getName().contains("员工"))
		{
			if (!MsLStrUtil.isEmpty(model.getUrl()) && model.getUrl().contains("http"))
			{
				String url = HttpUtil.GetUrl(model.getUrl(),application);
				Intent intent = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "员工");
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
			}
			else
			{
				MsLToastUtil.showToast("地址找不到哦！");
			}
		}
		//渠道
		else if(model.getName().contains("渠道"))
		{
			if (!MsLStrUtil.isEmpty(model.getUrl()) && model.getUrl().contains("http"))
			{
				String url = HttpUtil.GetUrl(model.getUrl(),application);
				Intent intent = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "渠道管理");
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
			}
			else
			{
				MsLToastUtil.showToast("地址找不到哦！");
			}
		}
		else if(model.getName().contains("店铺设置"))
		{
			if (!application.mUser.isLoginUser()) {
				toLogin(20000);
			}else {
				mActivity.startActivity(new Intent(mActivity,StoreSetingActivity.class));
			}
		}
		else if(model.getName().contains("发布商品"))
		{
			if (!application.mUser.isLoginUser()) {
				toLogin(20000);
			}else{
				// Distributor type 1 is refused. Otherwise the release screen opens directly, with
				// no permission or quota request as in the onClick path.
				if(application.mUser.getDistributor_type()==1)
				{
					MsLToastUtil.showToast("直营经销商不可以发布商品！");
				}
				else {
					mActivity.startActivity(new Intent(mActivity,ReleaseGoodsActivity.class));
				}
			}

		}
		else if(model.getName().contains("商品管理"))
		{
			if (!application.mUser.isLoginUser()) {
				toLogin(20000);
			}else {
				mActivity.startActivity(new Intent(mActivity,GoodsMgActivity.class));
			}
		}
		else if(model.getName().contains("微商城模板"))
		{
			Intent intent = new Intent(mActivity, ShowViewTemplateList.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("自由套餐"))
		{
			mActivity.startActivity(new Intent(mActivity, DiyCollocationList.class));
		}
		else if(model.getName().contains("店铺联盟"))
		{
			if (!MsLStrUtil.isEmpty(model.getUrl()) && model.getUrl().contains("http"))
			{
				// The union and distributor entries append the user's account as a tel parameter
				// to the processed menu URL.
				String url = HttpUtil.GetUrl(model.getUrl(),application)+"&tel="+application.mUser.getUser_acct();
				Intent intent = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "店铺联盟");
				intent.putExtra("url", url);
				intent.putExtra("btntitle","添加");
				mActivity.startActivity(intent);
			}
			else
			{
				MsLToastUtil.showToast("地址找不到哦！");
			}
		}
		else if(model.getName().contains("经销商管理"))
		{
			if (!MsLStrUtil.isEmpty(model.getUrl()) && model.getUrl().contains("http"))
			{
				String url = HttpUtil.GetUrl(model.getUrl(),application)+"&tel="+application.mUser.getUser_acct();
				Intent intent = new Intent(mActivity,MsLWebViewActivity.class);
				intent.putExtra("title", "经销商管理");
				intent.putExtra("url", url);
				mActivity.startActivity(intent);
			}
			else
			{
				MsLToastUtil.showToast("地址找不到哦！");
			}
		}
		else if(model.getName().contains("评价管理"))
		{
			Intent intent = new Intent(mActivity, EvaluationMgActivity.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("报销"))
		{
			Intent intent = new Intent(mActivity, AddReimburseMentNo.class);
			mActivity.startActivity(intent);
		}
		else if(model.getName().contains("配送")||model.getName().contains("安装"))
		{
			Intent intent = new Intent(mActivity, DeliveryList.class);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Reuses the notice layout as a scan explanation with only the confirm button visible.
	 * Confirming closes the dialog in both cases, and with tag 1 it first opens
	 * ZxingQrcodeCoreActivity.
	 */
	public void ShowNotice(int tag)
	{
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View view = mInflater.inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

		TextView title = (TextView) view.findViewById(R.id.title_update_choices);
		TextView notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
		TextView notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
		title.setText("扫一扫");
		notice_content.setText("扫一扫功能，可快速对商品标价签二维码、用户参与活动的二维码凭证与店铺联盟的二维码识别。"
				+"注:APP本次调用手机摄像头功能，只针对特定二维码进行识别，不会搜集用户任何二维码数据以外的信息。");
		notice_content2.setText("");
		Button left_button = (Button) view.findViewById(R.id.left_btn_notice);
		Button right_button = (Button) view.findViewById(R.id.right_btn_notice);
		// The left button is hidden here, so its close listener below is never reached through a
		// tap.
		left_button.setVisibility(View.GONE);
		right_button.setText("确定");
		left_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MsLDialogUtil.removeDialog(mActivity);
			}
		});

		right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(tag==1)
				{
					Intent intent = new Intent(mActivity, ZxingQrcodeCoreActivity.class);
					mActivity.startActivity(intent);
				}

				MsLDialogUtil.removeDialog(mActivity);

			}
		});
	}


	@Override
	public void onStart() {
		super.onStart();
		// Removes the receiver from the previous onStart before registering a new one, so repeated
		// starts keep a single registration. On the first start both fields are still null and the
		// guard skips the unregister.
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
		//实例化对象  
		receiver=new MyReceiver();  
		//获取LocalBroadcastManager实例
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());  
		//动态注册本地广播  
		IntentFilter filter=new IntentFilter();  
		//同IntentBroadcast
		filter.addAction("broadcast_sysmsg_filter");  
		// Broadcasts whose action is broadcast_sysmsg_filter reach MyReceiver, which re-runs the
		// unread count query.
		broadcastManager.registerReceiver(receiver, filter);  
	}
	    
	/**
	 * Unregisters the receiver created in onStart, then removes the EventBus subscription only
	 * when it is still present, so calling unregister on an absent subscriber is avoided.
	 */
	@Override
	public void onDestroy() {
		//注销本地广播  
		broadcastManager.unregisterReceiver(receiver);  
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {  
			EventBus.getDefault().unregister(this);  
        } 
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

		// The unread count is queried every time the fragment resumes, in addition to each
		// broadcast.
		IMDataChangedListener();
	}
	
	/**
	 * Single entry point for the unread-message query through sysMsgDao; called from onResume and
	 * from MyReceiver.
	 */
	private void IMDataChangedListener()
    {
		//查询未读消息数量
		sysMsgDao.getAllUnreadMessagesCount();

    }

	/**
	 * 刷新首页数据
	 */
    @Subscribe(threadMode = ThreadMode.MAIN)  
    public void onMessageEvent(MessageEvent event) {
    	// Only event code 1080 triggers a reload, and any other code is ignored. ThreadMode.MAIN
    	// delivers it on the main thread, so InitData can update the header views directly before
    	// refreshTask issues its requests.
    	if(event.getWhich() == 1080)
        {
			MsLLogUtil.d(TAG, "HOME加载数据》》》》》");
        	InitData();
			refreshTask();
        }	
	}
    
    
    /**
     * Declared as an inner class so onReceive can call the fragment's query method directly.
     */
    class MyReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context ctx, Intent intent) 
        {
        	IMDataChangedListener();
        }  
          
    }
}

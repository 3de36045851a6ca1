/*
 * Builds the account page: it inflates a layout, binds its rows to one click handler that routes
 * by view id to other screens, and fills the header from the application's shared user object.
 * Most rows first check whether the user is logged in and, if not, open the login screen with
 * request code 20000; the result comes back through onActivityResult. InitUserInfo is static and
 * writes into views kept in static fields, so it can only work after onCreateContentView has run
 * InitView to assign them. Each time the fragment becomes visible it refreshes the header and asks
 * a server for the cart count, and a local broadcast receiver registered in onStart repeats that
 * request when told to. Publishing goods is gated by two fee flags and, failing both, by a server
 * count of remaining goods.
 */
package com.fennovo.dsdx.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.CertificationCenterActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.DisCenterActivity;
import com.fennovo.dsdx.activity.news.GoodsMgActivity;
import com.fennovo.dsdx.activity.news.MessageCenterActivity;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.activity.news.StoreListActivity;
import com.fennovo.dsdx.activity.news.StoreSetingActivity;
import com.fennovo.dsdx.component.ArrowComponent;
import com.fennovo.dsdx.component.HomeContentComponent;
import com.fennovo.dsdx.component.Ok_Component;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.AppSharedPreferences;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.taltabex.ui.view.BadgeView;

public class FragmentMy extends AbFragment implements OnClickListener{

	private View view ;
	/**
	 * Static so that the static InitUserInfo can reach them; each call of onCreateContentView
	 * overwrites both.
	 */
	private static Activity mActivity;
	private static MyApplication application;
	
	private RelativeLayout my_layout;
	private RelativeLayout ll_user;
	/**
	 * Like the other static views, assigned in InitView and read by the static InitUserInfo and by
	 * the cart callback.
	 */
	private static ImageView user_logo;
	private static TextView txt_user_name;
	private LinearLayout ll_mycollection;
	private LinearLayout ll_mybrowse;
	//在线客服
	private LinearLayout ll_online_service;
	//我的订单
	private LinearLayout ll_my_order;
	//关于我们
	private LinearLayout ll_app_about;
	//帮助中心
	private LinearLayout ll_app_help;
	//购物车
	private  RelativeLayout ll_my_cart;
	//购物车总数
	private static BadgeView my_cartcount_badgeview;
	//私聊
	private LinearLayout ll_user_im;
	//私聊消息泡泡
	private static BadgeView my_im_count_badgeview;
	//设置
	private ImageView btn_more_set;
	//二维码按钮
	private ImageView iv_qr_code;
	//查看我的信息
	private LinearLayout ll_my_des;
	private static TextView tv_my_des_note;
	//我的设置按钮（在头部）
	private LinearLayout ll_user_setting;
	// 我的经销商
	private static LinearLayout ll_my_dis;
	/** 我的钱包 */
	private static LinearLayout ll_my_wallet;
	/** 我的提现 */
	private static LinearLayout ll_my_withdrawal;
	/**
	 * Assigned in onStart and used again there and in onDestroy to unregister the current
	 * receiver.
	 */
	LocalBroadcastManager broadcastManager = null;
	private Guide guide;
	//订阅
	private static LinearLayout ll_my_sub;
	//赚取积分
	private LinearLayout ll_mygetpoints;
	//我的积分
	private LinearLayout ll_mypoints;
	private static TextView txt_edate;
	private static TextView txt_xf;
	
	private static TextView txt_user_type;
	private static TextView txt_store_name;
	private static ImageView my_haederbg; 
	//我的店铺
	private RelativeLayout my_showstore_layout;
	//发布商品
	private static LinearLayout relese_layout;
	//找工厂
	private static LinearLayout ll_user_zgc;
	//经销商授权管理
	private static LinearLayout ll_user_authorization;
	//我的店铺联盟
	private static LinearLayout ll_mydplm;
	//商品管理
	private static LinearLayout ll_my_goodsmg;
	//店铺设置
	private static LinearLayout ll_mystore_set;
	
	private static LinearLayout layout_order;
	
	private static LinearLayout layout_xfinfo;
	//店铺认证中心
	private static LinearLayout ll_my_certificationcenter;
	
	//选择店铺
	private static LinearLayout ll_my_store_list;
	//选择店铺
	private TextView tv_my_store_list;
	/**
	 * Shared by the cart count request and the remaining goods request.
	 */
	private AbHttpUtil httpUtil;
	private Sys_MessageDao sysMsgDao = null;
	private String PACKAGE_NAME = "";
	/**
	 * Package info of this app, filled in onCreateContentView; it stays null if the lookup throws.
	 */
	private PackageInfo info=null;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// mActivity and application must be set before InitView, which reads application.mUser
		// while binding views.
		mActivity = getActivity();
		view = inflater.inflate(R.layout.activity_myhome, null);
		application =(MyApplication) mActivity.getApplication();
		ll_user = (RelativeLayout) view.findViewById(R.id.ll_user);
		ll_mycollection = (LinearLayout) view.findViewById(R.id.ll_mycollection);
		ll_mybrowse = (LinearLayout) view.findViewById(R.id.ll_mybrowse);
		httpUtil=AbHttpUtil.getInstance(mActivity);
		sysMsgDao = new Sys_MessageDao(mActivity);
		InitView();
		PACKAGE_NAME = mActivity.getPackageName();
		try {
			// Flag 0 asks for basic package info, which includes versionCode, read later in the
			// layout listener.
			info=mActivity.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the base class fires its load callback, the header is refreshed from the user
		// object before the content view is shown.
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
			@Override
			public void onLoad() {
				InitUserInfo();
				showContentView();
			}
		});
		
		// initEvents runs after InitView and the three lookups above because it calls
		// setOnClickListener on fields they assign.
		initEvents();
		return view;
	}

	/**
	 * 初使化控件
	 */
	private void InitView(){
		user_logo = (ImageView) view.findViewById(R.id.user_logo);
		txt_user_name = (TextView) view.findViewById(R.id.txt_user_name);
		my_layout = $(R.id.my_layout, view);
		ll_online_service = (LinearLayout) view.findViewById(R.id.ll_online_service);
		ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
		ll_app_about = (LinearLayout) view.findViewById(R.id.ll_app_about);
		ll_app_help = (LinearLayout) view.findViewById(R.id.ll_app_help);
		ll_my_cart = (RelativeLayout) view.findViewById(R.id.ll_my_cart);
		ll_my_des = (LinearLayout) view.findViewById(R.id.ll_my_des);
		ll_user_im = (LinearLayout) view.findViewById(R.id.ll_user_im);
		my_im_count_badgeview = (BadgeView) view.findViewById(R.id.my_im_count_badgeview);
		my_cartcount_badgeview = (BadgeView) view.findViewById(R.id.my_cartcount_badgeview);
		btn_more_set = (ImageView) view.findViewById(R.id.btn_more_set);
		iv_qr_code = (ImageView) view.findViewById(R.id.iv_qr_code);
		tv_my_des_note = (TextView) view.findViewById(R.id.tv_my_des_note);
		ll_user_setting = (LinearLayout) view.findViewById(R.id.ll_user_setting);
		ll_my_dis = (LinearLayout) view.findViewById(R.id.ll_my_dis);
		ll_my_sub = (LinearLayout) view.findViewById(R.id.ll_my_sub);
		ll_mygetpoints = (LinearLayout) view.findViewById(R.id.ll_mygetpoints);
		ll_mypoints = (LinearLayout) view.findViewById(R.id.ll_mypoints);
		txt_user_type = (TextView)view.findViewById(R.id.txt_user_type);
		txt_store_name = (TextView)view.findViewById(R.id.txt_store_name);
		my_haederbg = (ImageView)view.findViewById(R.id.my_haederbg);
		my_showstore_layout = (RelativeLayout)view.findViewById(R.id.my_showstore_layout);
		relese_layout = (LinearLayout)view.findViewById(R.id.relese_layout);
		ll_user_zgc = (LinearLayout)view.findViewById(R.id.ll_user_zgc);
		ll_user_authorization = (LinearLayout)view.findViewById(R.id.ll_user_authorization);
		ll_mydplm = (LinearLayout)view.findViewById(R.id.ll_mydplm);
		ll_my_goodsmg = (LinearLayout)view.findViewById(R.id.ll_my_goodsmg);
		ll_mystore_set = (LinearLayout)view.findViewById(R.id.ll_mystore_set);
		ll_my_certificationcenter= (LinearLayout)view.findViewById(R.id.ll_my_certificationcenter);
		ll_my_store_list= (LinearLayout)view.findViewById(R.id.ll_my_store_list);
		tv_my_store_list= (TextView)view.findViewById(R.id.tv_my_store_list);
		
		// These three rows get their listener here instead of in initEvents; each opens its screen
		// without a login check.
		ll_my_hhr = $(R.id.ll_my_hhr, view);
		ll_my_hhr.setOnClickListener(this);
		
		ll_my_wallet = $(R.id.ll_my_wallet, view);
		ll_my_wallet.setOnClickListener(this);
		
		ll_my_withdrawal = $(R.id.ll_my_withdrawal, view);
		ll_my_withdrawal.setOnClickListener(this);
		
		//到期时间
		txt_edate = $(R.id.txt_edate, view);
		// The store end time is formatted with a year, month and day pattern, and an "expires"
		// suffix is appended.
		txt_edate.setText(com.fennovo.dsdx.util.CommonDateUtil.getStringByFormat1(application.mUser.getStore_etime(), "yyyy年MM月dd日")+"到期");

		//版本信息
		txt_xf = $(R.id.txt_xf, view);
		txt_xf.setOnClickListener(this);
		// Users of type 6 do not see this button at all.
		if (application.mUser.getUserType()==6) {
			txt_xf.setVisibility(View.GONE);
		}
		layout_xfinfo = $(R.id.layout_xfinfo, view);
		layout_order = $(R.id.layout_order, view);
		
		// For store type 3 the info block is hidden and the order block gets new params: full
		// width, wrapped height, and margins of 15, 10, 15 and 0 passed through CommonUtil.Dp2Px.
		// A fresh LayoutParams object carries no RelativeLayout rules, so any positioning rules
		// from the layout file are dropped.
		if (application.mUser.getStoretype()==3) {
			layout_xfinfo.setVisibility(View.GONE);
			RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonLp.setMargins(CommonUtil.Dp2Px(mActivity, 15),CommonUtil.Dp2Px(mActivity, 10),CommonUtil.Dp2Px(mActivity, 15), 0);
			layout_order.setLayoutParams(buttonLp);
		}
		// Pads the root down by the status bar height so the header does not sit under the status
		// bar.
		my_layout.setPadding(0, CommonUtil.getStatusBarHeight(mActivity), 0, 0);
	}

	/**
	 * 绑定事件
	 */
	private void initEvents(){
	    ll_user.setOnClickListener(this);
	    ll_mycollection.setOnClickListener(this);
	    ll_mybrowse.setOnClickListener(this);
	    ll_online_service.setOnClickListener(this);
	    ll_my_order.setOnClickListener(this);
	    ll_app_about.setOnClickListener(this);
	    ll_app_help.setOnClickListener(this);
	    ll_my_cart.setOnClickListener(this);
	    ll_my_des.setOnClickListener(this);
	    ll_user_im.setOnClickListener(this);
	    
	    btn_more_set.setOnClickListener(this);
	    iv_qr_code.setOnClickListener(this);
	    ll_user_setting.setOnClickListener(this);
	    ll_my_dis.setOnClickListener(this);
	    ll_my_sub.setOnClickListener(this);
	    ll_mygetpoints.setOnClickListener(this);
	    ll_mypoints.setOnClickListener(this);
	    
	    my_showstore_layout.setOnClickListener(this);
	    relese_layout.setOnClickListener(this);
	    ll_user_zgc.setOnClickListener(this);
	    ll_user_authorization.setOnClickListener(this);
	    ll_mydplm.setOnClickListener(this);
	    ll_my_goodsmg.setOnClickListener(this);
	    ll_mystore_set.setOnClickListener(this);
	    ll_my_certificationcenter.setOnClickListener(this);
	    ll_my_store_list.setOnClickListener(this);
	}
	
	/**
	 * 初始化购物车商品总数
	 */
	private void initInCartNum(){
		// Any exception thrown while building or sending the request is swallowed, and the badge
		// keeps its previous state.
		try {
			AbRequestParams params = new AbRequestParams();
			params.put("user_id", application.mUser.getUser_id());
			httpUtil.get("http://apis.storeapp.example/api/shoppingcar/getcarttotalnum", params, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int statusCode, String response) {
					AbResult result = new AbResult(statusCode, response);
					// An empty result message returns early and leaves the badge as it was.
					if(result.getResultMessage()=="0" || MsLStrUtil.isEmpty(result.getResultMessage())){
						return;
					}
					
					// The message is parsed as a Float and passed as is to the badge; for example
					// "3" shows the badge with 3, while "0.0" parses to 0, fails the check and
					// hides the badge.
					Float CartCount =  Float.valueOf(result.getResultMessage());
					if(CartCount>0){
						my_cartcount_badgeview.setVisibility(View.VISIBLE);
						my_cartcount_badgeview.setBadgeCount(CartCount);
					}else if(my_cartcount_badgeview!=null){
						my_cartcount_badgeview.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {

				}

				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e) {

		}
	}
	
	//fragment可见性变化时调用
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before the views are bound; until the base class marks the
		// fragment created, nothing is refreshed.
		if(!isCreated){
			return;
		}
		if (isVisibleToUser) {
			InitUserInfo();
			initInCartNum();
			// Adds a one-shot listener: on the first layout pass after becoming visible it removes
			// itself, using removeOnGlobalLayoutListener on Jelly Bean or later and the older
			// removeGlobalOnLayoutListener below that.
			mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
				 new ViewTreeObserver.OnGlobalLayoutListener() {
					 @Override
					 public void onGlobalLayout() {
						 // 判断 版本 是否大于等于 J
						 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							 getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						 } else {
							 getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
						 }
						 int versionCode=info.versionCode;
						 // The cached value is stored as a string under "typeversion1" and parsed
						 // to int, with "0" when no value is stored.
						 int versionCache=Integer.parseInt(AppSharedPreferences.getAppSharedPreferences(mActivity).getValueFromPrefrences("typeversion1", "0"));
					 }
			 });
		} 
	}
	@Override
	public void onStart() {
		super.onStart();
		// Dropping the previous receiver before making a new one keeps repeated onStart calls from
		// registering twice; on the first call receiver is still null, so the manager is not
		// touched.
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
		receiver = new MyReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter pFilter = new IntentFilter();
		// A broadcast must carry one of these two actions to be delivered; MyReceiver then decides
		// what to do from an extra, not from the action.
		pFilter.addAction("broadcast_filter");
		pFilter.addAction("broadcast_sysmsg_filter");
		broadcastManager.registerReceiver(receiver,pFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(receiver);
	}
	@Override
	public void onClick(View v) {
		// Every gated case calls toLogin(20000) and returns without opening its screen, so the
		// user sees the login screen instead; unknown ids fall to the empty default.
		switch (v.getId()) {
			case R.id.ll_user_im://聊天
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				// Request code 10013 makes onActivityResult refresh the cart count when the
				// message center closes.
				startActivityForResult(new Intent(mActivity, MessageCenterActivity.class),10013);
				break;
			case R.id.ll_user: //个人资料
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				mActivity.startActivity(new Intent(mActivity, UserInfoEditActivity.class));
			break;
			case R.id.ll_online_service: //在线客服
				Intent i_Online_Service = new Intent(mActivity, Online_ServiceActivity.class);
				mActivity.startActivity(i_Online_Service);
				break;
			case R.id.ll_my_order://我的订单
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				Intent i_Order= new Intent(mActivity, OrderListActivity.class);
				mActivity.startActivity(i_Order);
				break;
			case R.id.ll_app_about: //关于我们
				Intent i_Help = new Intent(mActivity, HelpinfoActivity.class);
				i_Help.putExtra("article_id", 2277);
				mActivity.startActivity(i_Help);
				break;
			case R.id.ll_app_help: //帮助中心
				Intent i_HelpList = new Intent(mActivity, HelpInfoListActivity.class);
				mActivity.startActivity(i_HelpList);
				break;
			// Both the header settings icon and the settings row fall through to the same screen,
			// started with request code 100, which onActivityResult handles only in its empty
			// default.
			case R.id.btn_more_set: //设置
			case R.id.ll_user_setting://点击头像旁边的设置(我的设置）
				Intent i_set = new Intent(mActivity,MoreActivity.class);
				startActivityForResult(i_set, 100);
				break;
			case R.id.iv_qr_code://点击二维码
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				Intent intent = new Intent(mActivity, MyQRCodeActivity.class);
				mActivity.startActivity(intent);
				
				break;
			case R.id.ll_my_cart://点击购物车
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				Intent i_Cart = new Intent(mActivity, ShopCarActivity.class);
				mActivity.startActivity(i_Cart);
				break;
			case R.id.ll_my_des://点击查看我的信息
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				// A nonzero designer id opens the designer info screen with a slide-in animation;
				// zero opens designer registration.
				if(application.mUser.getDesigerid()!=0){
					mActivity.startActivity(new Intent(mActivity, DesignerInfoActivity.class));
					//设置进入动画效果
					mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else{
					mActivity.startActivity(new Intent(mActivity, RegisterDesignerActivity.class));
				}
				break;
			case R.id.ll_my_dis:// 点击我的经销商
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				mActivity.startActivity(new Intent(mActivity, DistributorMgActivity.class));
				break;
			case R.id.ll_mycollection:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				//打开我的收藏
				Intent i_Fav = new Intent(mActivity, MyCollectionActivity.class);
				mActivity.startActivity(i_Fav);
				break;
			case R.id.ll_mybrowse:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				//浏览过的商品
				Intent i_Escan = new Intent(mActivity, BrowseGoodsActivity.class);
				mActivity.startActivity(i_Escan);
				break;
			case R.id.ll_my_hhr:
				mActivity.startActivity(new Intent(mActivity, DisCenterActivity.class));
				break;
			case R.id.ll_my_wallet://我的钱包
				mActivity.startActivity(new Intent(mActivity, MyWalletActivity.class));
				break;
			case R.id.ll_my_withdrawal://我的提现
				Intent intents = new Intent(mActivity, RemittanceActivity.class);
				// The remittance screen is opened with a type extra of 1.
				intents.putExtra("type", 1);
				mActivity.startActivity(intents);
				break;
			case R.id.ll_my_sub:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				
				mActivity.startActivity(new Intent(mActivity, MenberActivity.class));
				
				break;
			case R.id.ll_mygetpoints:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				mActivity.startActivity(new Intent(mActivity, UserSignActivity.class));
				break;
			case R.id.ll_mypoints:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				//我的积分
				mActivity.startActivity(new Intent(mActivity, MyPointActivity.class));
				break;
			case R.id.my_showstore_layout:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				
				mActivity.startActivity(new Intent(mActivity, StoreShowActivity.class));
				
				break;
			case R.id.relese_layout:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				
				// If either fee flag equals 1, the release screen opens at once; otherwise
				// GetGoodsCount asks the server whether free slots remain before opening it.
				if(application.mUser.getAuth_fee()==1||application.mUser.getErp_fee()==1){
					mActivity.startActivity(new Intent(new Intent(mActivity, ReleaseGoodsActivity.class)));
				}else{
					GetGoodsCount();
				}
				
				break;
			case R.id.ll_user_zgc:
				// Each web page gets the store id, account and user id as query parameters, plus v
				// set to the current time in milliseconds so that every URL built differs, and
				// source=app.
				String	url4= "https://mstoreview.storeapp.example/factory.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+
						"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
				
				Intent i_Factory = new Intent(mActivity, MsLWebViewActivity.class);
				i_Factory.putExtra("title", "找工厂");
				i_Factory.putExtra("url", url4);
				mActivity.startActivity(i_Factory);
				break;
			case R.id.ll_user_authorization:
				String		url2= "https://mstoreview.storeapp.example/nc_authorization.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+
						"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
				
				String title2 = "经销商授权管理";
				
				Intent i_Authorization = new Intent(mActivity, MsLWebViewActivity.class);
				i_Authorization.putExtra("title", title2);
				i_Authorization.putExtra("url", url2);
				mActivity.startActivity(i_Authorization);
				
				break;
			case R.id.ll_mydplm:
				String	url3= "https://mstoreview.storeapp.example/union_list.aspx?tostore="+application.mUser.getStore_id()+"&tel="+application.mUser.getUser_acct()+
				"&user_id="+application.mUser.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
				
				String title3 = "店铺联盟";
				
				Intent i_StoreUnion = new Intent(mActivity, MsLWebViewActivity.class);
				i_StoreUnion.putExtra("title", title3);
				i_StoreUnion.putExtra("url", url3);
				// Only the store union page passes a button title, "添加" (add), to the web view
				// screen.
				i_StoreUnion.putExtra("btntitle", "添加");
				mActivity.startActivity(i_StoreUnion);
				
				break;
				
           case R.id.ll_my_goodsmg:
    		if(!application.mUser.isLoginUser()){
				toLogin(20000);
				return;
			}
    		mActivity.startActivity(new Intent(mActivity, GoodsMgActivity.class));
        	  
           break;
			case R.id.txt_xf:
				int typeversion=application.mUser.getVersion_id();
				// Version id 1 opens certification detail titled D3 with type 5, and 2 opens it
				// titled D6 with type 4. Any other id opens a news article; a Java switch matches
				// case labels regardless of order, so the default written first does not shadow
				// them.
				switch (typeversion) {
				default:
					Intent i_news = new Intent(mActivity, NewsDetail.class);
					i_news.putExtra("article_id", 2789);
					mActivity.startActivity(i_news);
					break;
				case 1:
					Intent i_CertificationDetail = new Intent(mActivity, CertificationDetail.class);
					i_CertificationDetail.putExtra("title", "D3");
					i_CertificationDetail.putExtra("type", 5);
					mActivity.startActivity(i_CertificationDetail);
					break;
				case 2:
					Intent i_CertificationDetail2 = new Intent(mActivity, CertificationDetail.class);
					i_CertificationDetail2.putExtra("title", "D6");
					i_CertificationDetail2.putExtra("type", 4);
					mActivity.startActivity(i_CertificationDetail2);
					break;
				}
				break;
			case R.id.ll_mystore_set:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				// Only users whose isadmin value is 1 reach store settings; others get a toast
				// saying non-admins cannot use it.
				if(application.mUser.getIsadmin()==1){//如果是管理员，
					mActivity.startActivity(new Intent(mActivity, StoreSetingActivity.class));
				}else{
					MsLToastUtil.showToast("非管理员不能操作此功能！");
				}
				
				break;
			case R.id.ll_my_certificationcenter:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				mActivity.startActivity(new Intent(mActivity, CertificationCenterActivity.class));
				
				break;
			case R.id.ll_my_store_list:
				if(!application.mUser.isLoginUser()){
					toLogin(20000);
					return;
				}
				mActivity.startActivity(new Intent(mActivity, StoreListActivity.class));
				break;
			default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// On result code 20001, marked as a successful login, the header is rebuilt from the
			// user object and the name is then overwritten with the name extra returned by the
			// login screen.
			case 20000: //登录
				if(resultCode==20001){//登录成功
					String user_name = data.getStringExtra("user_name");
					String user_avatar = data.getStringExtra("user_avatar");
					InitUserInfo();
					txt_user_name.setText(user_name);
				}
			break;
			
			case 10013://从消息中心返回
				// Returning from the message center, started with 10013, refreshes the cart badge.
				initInCartNum();
				break;
			default:
			break;
		}
	}

	/**
	 * Started from the fragment, not the activity, so the result is delivered to this fragment's
	 * onActivityResult, where request code 20000 is handled.
	 */
	public void toLogin(int requestCode){
		Intent i_Login = new Intent(mActivity, LoginActivity.class);
		startActivityForResult(i_Login, requestCode);
	}
	
	/**
	 * 更新用户信息
	 */
	public static void InitUserInfo(){
		//加载用户头像
		if(!MsLStrUtil.isEmpty(application.mUser.getUser_avatar())){
			// Loads the avatar when one is set, with the default logo as placeholder; without one
			// the default logo is set directly.
			UILUtils.displayImageLogo(mActivity, application.mUser.getUser_avatar(), user_logo, R.drawable.store_dlogo_icon);
		}else{
			user_logo.setImageResource(R.drawable.store_dlogo_icon);
		}
		
		//显示用户姓名
		if(!MsLStrUtil.isEmpty(application.mUser.getUser_name())){
			txt_user_name.setText(application.mUser.getUser_name());
		}else{
			// With no user name the label shows "登录/注册" (login/register) as a prompt.
			txt_user_name.setText("登录/注册");
		}
		txt_store_name.setText(application.mUser.getStore_name());
		// The designer note appears only for a logged-in user whose designer id is zero or
		// negative.
		if(application.mUser.getDesigerid()<=0&&application.mUser.isLoginUser()){
			tv_my_des_note.setVisibility(View.VISIBLE);
		}else{
			tv_my_des_note.setVisibility(View.GONE);
		}
		// Role id 34 gets the channel label; every other role is labelled admin or staff by
		// isadmin.
		if(application.mUser.getRoleid()==34){
			txt_user_type.setText("渠道");
		}else{
			txt_user_type.setText( application.mUser.getIsadmin()==1?"管理员":"员工");
		}
		String store_banner = application.mUser.getStore_banner();
		// The header background comes from the store banner, with a default drawable as fallback.
		UILUtils.displayImageLogo(mActivity, store_banner, my_haederbg, R.drawable.bgheaderview);
		// The row bound to ll_my_hhr is shown only when dis_fee equals 1.
		if(application.mUser.getDis_fee()==1){
			ll_my_hhr.setVisibility(View.VISIBLE);
		}else{
			ll_my_hhr.setVisibility(View.GONE);
		}
	}
	//广播接收器
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The decision is made on the "broadcast_intent" extra; a broadcast without it, or
			// with it empty, is ignored.
			String broadcastAction =intent.getStringExtra("broadcast_intent" );
			
			String sysmsg_count_broadcast = intent.getStringExtra("broadcast_sysmsg_filter");
			
			//判断是否为空字符
			if(MsLStrUtil.isEmpty(broadcastAction)){
				return;
			}
			
			// Only "refresh_incart" triggers a new cart count request; any other value does
			// nothing.
			if(broadcastAction.equals("refresh_incart")){//刷新购物车
				initInCartNum();
			}
		}
	}
	
	/**
	 * Null until the first onStart creates a receiver.
	 */
	private MyReceiver receiver;
	//显示引导视图
	public void showGuideView() {
		// Highlights the store list label at alpha 150, with a corner of 10 and a padding of 5,
		// and blocks touches outside the guide while it is shown.
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(tv_my_store_list)
				.setHighTargetGraphStyle(0)
				.setAlpha(150).setHighTargetCorner(10).setHighTargetPadding(5)
				.setOverlayTarget(false).setOutsideTouchable(false);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
			}

			@Override
			public void onDismiss() {
			}
		});
		// Text component placed at offsets -100 and -50, followed by an arrow and an OK component.
		HomeContentComponent Component = new HomeContentComponent(-100, -50,"您可以快速查看已经申请代理的工厂货源。");

		builder.addComponent(Component);
		builder.addComponent(new ArrowComponent());
		builder.addComponent(new Ok_Component(0));

		guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);
		guide.show(mActivity);
	}
	private static LinearLayout ll_my_hhr;
	
	/**
	 * A loading dialog is shown on start and removed on both success and failure. A result code
	 * above zero opens the release screen; zero or below shows the notice about used-up free
	 * slots, and a failure toasts the response content.
	 */
	private void GetGoodsCount(){
		AbRequestParams params=new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://apis.storeapp.example/api/store/getstoreremaininggoodscount", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result =new AbResult(content);
				if(result.getResultCode()>0){
					mActivity.startActivity(new Intent(new Intent(mActivity, ReleaseGoodsActivity.class)));
				}else{
					ShowNotCountNotice();
				}	
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity,"载入中...");
			}
			@Override
			public void onFinish() {
			}

		});
	}
	/**
	 * Builds the notice in an inflated dialog shown with four animators. It says the free goods
	 * slots for uncertified stores are used up and that the store must be certified to publish
	 * more. The left button only closes the dialog; the right one closes it and opens store
	 * certification detail with type 5.
	 */
	public void ShowNotCountNotice(){
		View view=LayoutInflater.from(mActivity).inflate(R.layout.dialog_notice,null);
		MsLDialogUtil.showDialog(view,R.animator.fragment_top_enter,R.animator.fragment_top_exit,R.animator.fragment_pop_top_enter,R.animator.fragment_pop_top_exit);
		TextView titleview=(TextView)view.findViewById(R.id.title_update_choices);
		TextView content=(TextView)view.findViewById(R.id.tv_dialog_notice_content);
		TextView content2=(TextView)view.findViewById(R.id.tv_dialog_notice_content2);
		content.setText("未认证店铺享有的免费商品名额，您已经使用完。");
		content2.setText("注：如要继续发布商品，需先认证店铺。");
		Button leftbtn=(Button)view.findViewById(R.id.left_btn_notice);
		Button rightbtn=(Button)view.findViewById(R.id.right_btn_notice);
		leftbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
			}
		});
		rightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mActivity);
				Intent i_CertificationDetail = new Intent(mActivity, CertificationDetail.class);
				i_CertificationDetail.putExtra("title", "店铺认证");
				i_CertificationDetail.putExtra("type", 5);
				mActivity.startActivity(i_CertificationDetail);
			}
		});
	}
	
	/**
	 * 取用户企业类型
	 */
	private static String GetUserStoreType(int usertype){
		String usertype_str = "普通用户";
		switch (usertype) {
			case 0:usertype_str="普通用户";
			break;
			case 1:usertype_str="平台经销商";
			break;
			case 2:usertype_str="工厂";
			break;
			case 3:usertype_str="工厂经销商";
			break;
			default:
			break;
		}
		return usertype_str;
	}
}

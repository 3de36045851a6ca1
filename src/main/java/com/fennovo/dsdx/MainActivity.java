/*
 * Builds the app's main screen: four bottom tabs, where the third tab is a message centre or a
 * showcase depending on the user's store type, plus a hidden title bar whose right-side view
 * switches between a search button and a share button. onCreate builds the tabs and then reacts to
 * launch extras: "conflict" shows a forced-logout dialog, "mindex" selects a tab, and a positive
 * "contenttype" jumps to tab 2, broadcasts a message refresh and opens the matching message list.
 * The tab bar, title bar and context are static, so the static ShowFragment, SetTitle and InitMsg
 * act on whichever MainActivity ran onCreate last. The database handle is opened in onCreate and
 * released in finish, and onResume sends the user to login when the stored user id is 0.
 */
package com.fennovo.dsdx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.view.sliding.AbBottomTabView;
import com.baidu.location.BDLocation;
import com.fennovo.dsdx.activity.FragmentMy;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.activity.MoreActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.MsgListActiviy;
import com.fennovo.dsdx.crm.activity.CustomVisitNoticeListActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.fragment.FragmentHomeGoods;
import com.fennovo.dsdx.fragment.FragmentMessageCenter;
import com.fennovo.dsdx.fragment.FragmentNewHome;
import com.fennovo.dsdx.fragment.FragmentShow;
import com.fennovo.dsdx.global.Constant;
import com.fennovo.dsdx.global.LocationProvider;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.Sys_Message;
import com.fennovo.dsdx.service.UpdateManager;
import com.fennovo.dsdx.util.AppManager;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.SoundPlayer;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.fennotro.activity.MsLActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主窗体
 *
 */
public class MainActivity extends MsLActivity {

	/**
	 * Application context, kept static so the static InitMsg can send local broadcasts without an
	 * instance; it is also used for the message-list intents and the analytics calls.
	 */
	private static Context mContext;
	private static final int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
	/**
	 * Static so ShowFragment can switch tabs from other classes; it is assigned in onCreate, so
	 * ShowFragment needs a MainActivity to have been created first.
	 */
	private static AbBottomTabView mBottomTabView;
	private static MsLTitleBar mAbTitleBar;
	private List<Drawable> tabDrawables = null;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always takes the toast branch, since currentTimeMillis minus 0 is far above 2000.
	 */
	private long exitTime = 0;

	/**
	 * Page name reported to Umeng in onResume (onPageStart) and onPause (onPageEnd), which must
	 * stay paired.
	 */
	private final String mPageName = "MainActivity";

	private AlertDialog.Builder conflictBuilder;
	/**
	 * Set by showConflictDialog and checked in onCreate before showing the dialog.
	 */
	private boolean isConflictDialogShow;

	private String user_name;
	private MyApplication application;

	public AbSqliteStorage mAbSqliteStorage = null;// 获取数据库的操作对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);

		// abApplication is cast to MyApplication; the user, location and store fields used across
		// this class all live on that shared object.
		application = (MyApplication) abApplication;
		setAbContentView(R.layout.activity_main);

		MainActivity.mContext = getApplicationContext();

		// 取得TitleBar
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tab_home_name);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		// The title bar is configured but hidden, and every branch of onPageSelected sets it to
		// GONE again, so later title text changes only show if something else makes it visible.
		mAbTitleBar.setVisibility(View.GONE);
		mAbTitleBar.setTitleTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mBottomTabView = (AbBottomTabView) findViewById(R.id.mBottomTabView);
		// Five pages off screen covers all four tabs, so switching tabs keeps every fragment alive
		// instead of destroying and reloading it.
		mBottomTabView.getViewPager().setOffscreenPageLimit(5); // fragment数量,防止多次加载，销毁

		// 禁止手指滑动切换页面
		mBottomTabView.setSlidingEnabled(false);
		mBottomTabView.getViewPager().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
		mBottomTabView.setOnPageChangeListener(new TabOnPageChangeListener());

		FragmentNewHome fragmentNewHome = new FragmentNewHome();
        FragmentHomeGoods fragmentHomeGoods = new FragmentHomeGoods();
		FragmentMessageCenter fragmentMsg = new FragmentMessageCenter();

        FragmentMy fragmentMe = new FragmentMy();// 个人中心
		FragmentShow fragmentShow = new FragmentShow();
		List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
		fragments.add(fragmentNewHome);
		fragments.add(fragmentHomeGoods);
		// The storetype test here and the one at the titles must match, because titles and
		// fragments are paired by index; storetype > 0 puts the message centre at index 2,
		// otherwise the showcase.
		if (application.mUser.getStoretype() > 0) {
			fragments.add(fragmentMsg);
		} else {
			fragments.add(fragmentShow);
		}
		fragments.add(fragmentMe);

		List<String> titles = new ArrayList<String>();
		titles.add("工作台");
		titles.add("商品");
		if (application.mUser.getStoretype() > 0) {
			titles.add("消息");
		} else {
			titles.add("展示");
		}
		titles.add("我的");

		mBottomTabView.setTabTextColor(Color.rgb(69, 80, 51));

		mBottomTabView.setTabSelectColor(Color.rgb(57, 180, 74));

		// 封装选中和未选中图标
		tabDrawables = new ArrayList<Drawable>();
		// Icons come in pairs per tab in tab order, normal (_n) then selected (_f), giving eight
		// drawables for four tabs; the third pair serves either the message or the showcase tab.
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu1_n));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu1_f));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu2_n));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu2_f));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu3_n));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu3_f));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu5_n));
		tabDrawables.add(ContextCompat.getDrawable(this, R.drawable.menu5_f));

		// 设置底部图标的宽高
		mBottomTabView.setTabCompoundDrawablesBounds(0, 0, 54, 54);
		mBottomTabView.setTabTextSize(26);
		// Titles, fragments and icon pairs are handed over together, so their lists must have
		// matching order and count.
		mBottomTabView.addItemViews(titles, fragments, tabDrawables);
		mBottomTabView.setTabPadding(10, 10, 10, 10);// 设置padding距离.

		// Started with conflict=true (account logged in elsewhere), the screen shows the
		// forced-logout dialog right away.
		if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow)
			showConflictDialog();

		SoundPlayer.init(this, 0);
		initTitleRightLayout();

		final UpdateManager mUpdateManager = new UpdateManager(MainActivity.this, "dsdx");
		Handler mHandler = new Handler();
		// The version check is posted to run 1000 ms later on the main looper instead of running
		// inside onCreate.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mUpdateManager.updateVersion();
			}
		}, 1000);

		// 商铺信息，分享所需数据
		application.Cstore_name = application.mUser.getStore_name();
		// The store name, logo and description are copied to the application; the share button in
		// initTitleRightShare and the tab-2 title read these copies.
		application.Cstore_logo = application.mUser.getStore_logo();
		application.Cstore_remark = application.mUser.getStore_description();

		// Opened here and released in finish(), which depends on this having run.
		mAbSqliteStorage = AbSqliteStorage.getInstance(this);

		final Intent intent = getIntent();
		String mindex = intent.getStringExtra("mindex");
		// mindex is a tab index sent as a string; for example "3" selects the personal centre tab,
		// and a non-numeric value makes Integer.parseInt throw.
		if (!MsLStrUtil.isEmpty(mindex)) {
			mBottomTabView.setCurrentItem(Integer.parseInt(mindex));
		}

		// 添加Activity到堆栈
		AppManager.getInstance().addActivity(this);

		new Sys_MessageDao(this);
		int contenttype = intent.getIntExtra("contenttype", 0);
		intent.getStringExtra("content");

		// A positive contenttype selects tab 2 first, then maps to a message category: for example
		// 13 opens MsgListActiviy with msgType_order, 9 opens CustomVisitNoticeListActivity with
		// msgType_crm, and an unlisted value such as 16 opens nothing but still sends the refresh
		// broadcast.
		if (contenttype > 0) {
			mBottomTabView.setCurrentItem(2);
			Intent msginten = null;
			switch (contenttype) {
				case 1:
				case 10:
				case 12:
				case 14:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_huod);
					break;
				case 2:
				case 13:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_order);
					break;
				case 3:
				case 4:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_apply);
					break;
				case 5:
				case 8:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_goods);
					break;
				case 6:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_menber);
					break;
				case 7:
				case 11:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_sys);
					break;
				case 9:
					msginten = new Intent(mContext, CustomVisitNoticeListActivity.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_crm);
					break;
				case 15:
					msginten = new Intent(mContext, MsgListActiviy.class);
					msginten.putExtra("message_type", Sys_Message.SysMsgConstant.msgType_project);
					break;
				default:
					break;
			}

			// 刷新系统消息列表
			Intent sysMsgIntent = new Intent();
			sysMsgIntent.setAction("broadcast_sysmsg_filter");
			sysMsgIntent.putExtra("broadcast_sysmsg_filter", "refresh_msg");
			// The refresh is broadcast on "broadcast_sysmsg_filter" before the list activity is
			// started.
			LocalBroadcastManager.getInstance(this).sendBroadcast(sysMsgIntent);

			//跳转对应消息分类
			if (msginten != null) {
				startActivity(msginten);
			}
		}

		// The expiry reminder is only checked when the store has an end time; an empty value would
		// leave nothing to parse.
		if (!MsLStrUtil.isEmpty(application.mUser.getStore_etime())) {
			DateOfCertification();
		}

		// Privacy consent is reported as granted before MobSDK.init, which the SMS SDK expects in
		// that order.
		MobSDK.submitPolicyGrantResult(true, null);
        MobSDK.init(this, Constant.SMS_APPKEY, Constant.SMS_APPSECRET);

        //讯飞语音工具初始化
        SpeechUtility.createUtility(mContext, "appid=YOUR_IFLYTEK_APPID");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A user id of 0 means no valid login: LoginActivity starts in a new cleared task so Back
		// cannot return here, and the early return skips the analytics calls.
		if (application.mUser.getUser_id() == 0) {
			MsLToastUtil.showToast("用户登陆已失效，请重新登陆!");

			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

			return;
		}

		// When the title still reads "服务", it is replaced with the location description that
		// ininLocation stored on the application.
		if (mAbTitleBar.getTitleTextButton().getText().toString().equals("服务")) {
			mAbTitleBar.setTitleText(application.LocationDescribe);
		}

		//友盟统计
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();

		//友盟统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**
		 * 监听返回键
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double-press to exit. A press more than 2000 ms after the last toast shows the toast
			// again and resets the timer; a press within 2000 ms finishes the activity. For
			// example, presses at t=10000 and t=11500 differ by 1500, so the second one finishes.
			// Returning true consumes the key so the default Back handling does not also run.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MsLToastUtil.showToast(getResources().getString(R.string.exit_content));
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only onPageSelected does work; the scroll callbacks are required by the interface.
	 */
	private class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// arg0 is the tab index in the order the fragments were added: 0 home, 1 goods, 2
			// messages or showcase, 3 personal centre.
			switch (arg0) {
				case 0: // 首页
					mAbTitleBar.setVisibility(View.GONE);
					break;
				case 1: // 商品
					mAbTitleBar.setVisibility(View.GONE);
					mAbTitleBar.setTitleText("分类");
					break;
				case 2: // 消息/展示
					mAbTitleBar.setVisibility(View.GONE);
					// For tab 2 the title becomes the store name and the right view becomes the
					// share button; the other cases leave the right view as it is.
					mAbTitleBar.setTitleText(application.Cstore_name);
                    initTitleRightShare();
					break;
				case 3: // 个人中心
                    mAbTitleBar.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			// Gravity is reapplied after every selection, whichever case ran.
			mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		}
	}

	private void initTitleRightLayout() {
		// Existing right-side views are cleared first, so repeated calls replace the button
		// instead of stacking another one.
		mAbTitleBar.clearRightView();

        View v = mInflater.inflate(R.layout.search_btn, null);
        mAbTitleBar.addRightView(v);

        ImageView iv = (ImageView) v.findViewById(R.id.searchBtn);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
	}

	private void initTitleRightShare() {
		// The right view is cleared before the share button is added, for the same reason as in
		// initTitleRightLayout.
		mAbTitleBar.clearRightView();

		View v = mInflater.inflate(R.layout.share_btn, null);
		mAbTitleBar.addRightView(v);

		TextView tv_share = (TextView) v.findViewById(R.id.tv_title_share);
		tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Distributors or store users (either value > 0) share with their account name,
                // everyone else with d_tel; for example is_distributor 0 and storetype 2 gives
                // user_acct.
                String userCode = 0 < application.mUser.getIs_distributor() ||
                        0 < application.mUser.getStoretype() ?
                        application.mUser.getUser_acct() : application.mUser.getD_tel();
                // The shared link carries the store id and the user code picked above.
                String shareUrl = "http://mstoreview.example/Index.aspx?tostore=" + application.mUser.getStore_id() + "&usercode=" + userCode;
				// Title, text and image come from the Cstore fields copied in onCreate.
				ShareUtils.showShare(MainActivity.this, null, true,
						application.Cstore_name, application.Cstore_remark,
						application.Cstore_logo,
						shareUrl);
			}
		});
	}

	/**
	 * 跳转到哪个界面去
	 *
	 */
	public static void ShowFragment(int FragNo) {
		// Static, so it drives the tab view of the most recently created MainActivity; FragNo
		// follows the same index order as onPageSelected.
		mBottomTabView.setCurrentItem(FragNo);
	}

	/**
	 * 主动刷新消息记录
	 */
	private static void InitMsg() {
		// This uses a different action and extra key ("broadcast_msg_filter" / "broadcast_intent")
		// from the system-message refresh sent in onCreate.
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction("broadcast_msg_filter");
		broadCastIntent.putExtra("broadcast_intent", "refresh_msg");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadCastIntent);
	}

	/**
	 * 修改标题
	 *
	 */
	public static void SetTitle(String strTitle) {
		// Static, acting on the title bar kept from the last onCreate.
		mAbTitleBar.setTitleText(strTitle);
	}


    //百度地图取当前位置信息
    public void ininLocation() {
        LocationProvider provider = new LocationProvider(this);
        // Each received fix overwrites the shared location fields on the application; the city
        // goes into both city and cityName, and LocationDescribe is what onResume puts in the
        // title.
        provider.setListener(new LocationProvider.LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                final String province = location.getProvince();
                final String city = location.getCity();
                final String district = location.getDistrict();
                final double longitude = location.getLongitude();
                final double latitude = location.getLatitude();
                final String address = location.getAddrStr();

                application.province = province;
                application.city = city;
                application.cityName = city;
                application.longitude = longitude;
                application.latitude = latitude;
                application.address = address;
                application.LocationDescribe = location.getLocationDescribe();
            }
        });
        provider.startLocation();
    }

    /**
     * 异地登陆弹出
     */
    private void showConflictDialog() {
        // The flag is set and the login data cleared before the isFinishing check, so the user is
        // logged out even when no dialog can be shown.
        isConflictDialogShow = true;
        application.clearLoginParams();

        String st = getResources().getString(R.string.Logoff_notification);
        if (!this.isFinishing()) {
            try {
                // The builder is reused if one already exists and is reset to null once the user
                // confirms.
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(this);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictBuilder = null;
                        finish();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                // Not cancelable, so the only way out is OK, which finishes this screen and opens
                // login in a cleared task.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * The days between the formatted store end time and today's short date decide the reminder: 15
     * or fewer shows it, 16 or more shows nothing; version_id is passed on to pick the product
     * name.
     */
    private void DateOfCertification() {
        // 距到期日不足15天时提醒
        if (CommonDateUtil.getDays(CommonDateUtil.getFormatDetatime(application.mUser.getStore_etime()),
                CommonDateUtil.getStringDateShort()) <= 15) {
            ShowNotCountNotice(application.mUser.getVersion_id());
        }
    }

    /**
     * 弹出通知对话框
     */
    public void ShowNotCountNotice(final int version) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_notice, null);
        // The dialog is shown with the inflated view first, and its texts and buttons are filled
        // in on that same view afterwards.
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView tv_Title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_Content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_Content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        tv_Title.setText("系统到期提醒");
        // Version 1 maps to D3, 2 to D6, and any other value, including 3, falls back to D9.
        String Version_Name = "D9";
        if (version == 1) {
            Version_Name = "D3";
        } else if (version == 2) {
            Version_Name = "D6";
        }
        String time = CommonDateUtil.getStringByFormat1(application.mUser.getStore_etime(), "yyyy年MM月dd日");
        tv_Content.setText("您购买我司" + Version_Name + "系统将于" + time + "到期，请您尽快联系我司运维客服进行续费，感谢您的支持！");
        tv_Content2.setText("");
        Button btn_left = (Button) view.findViewById(R.id.left_btn_notice);
        Button btn_right = (Button) view.findViewById(R.id.right_btn_notice);
        btn_left.setText("确定");
        btn_right.setText("续费");
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(MainActivity.this);
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(MainActivity.this);
                // Renewal targets follow the version: 1 and 2 open CertificationDetail with type 5
                // and type 4, 3 opens NewsDetail with a fixed article id, and any other version
                // only closes the dialog.
                switch (version) {
                    case 1:
                        Intent intent0 = new Intent(MainActivity.this, CertificationDetail.class);
                        intent0.putExtra("title", "D3");
                        intent0.putExtra("type", 5);
                        startActivity(intent0);
                        break;
                    case 2:
                        Intent intent1 = new Intent(MainActivity.this, CertificationDetail.class);
                        intent1.putExtra("title", "D6");
                        intent1.putExtra("type", 4);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(MainActivity.this, NewsDetail.class);
                        intent2.putExtra("article_id", 2789);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_LOGOUT from any started activity sends the user back to login and closes this
		// screen.
		if (resultCode == MoreActivity.RESULT_LOGOUT) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	public void finish() {
		// 关闭数据库
		mAbSqliteStorage.release();// 关闭数据库
		// The database is released before super.finish(), and finish() is called on every exit
		// path from this screen, including the back key, the logout result and the conflict
		// dialog.
		super.finish();
	}

}

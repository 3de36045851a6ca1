/*
 * Holds the app-wide state that screens read and write directly: the current user and login flag,
 * web addresses, the last location, the current store and a few flags. On startup it sets up the
 * image loader and restores the saved login from private preferences. updateLoginParams and
 * clearLoginParams keep mUser, isLogin and the stored copy in step.
 */
package com.fennovo.dsdx.global;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.UILUtils;

/**
 * 全局应用：保存登录用户、店铺信息、定位结果以及网页地址
 */
public class MyApplication extends Application {

	/** Where the saved login lives. */
	private static final String LOGIN_PREFS = "login_params";
	private static final String KEY_USER = "user";
	private static final String KEY_USER_NAME = "user_name";

	private static MyApplication instance;

	/** 当前用户；没有保存的登录时是一个未登录的 User */
	public User mUser = new User();
	/** 当前用户是否已登录，随 mUser 一起更新 */
	public boolean isLogin = false;
	/** 上次登录的帐号，登录页用来预填 */
	public String user_name = "";

	// 网页地址，首页菜单接口返回后替换；拼接时直接加页面名，所以以 "/" 结尾
	public String weburl1 = "http://m.shop.example/";
	public String weburl2 = "http://wx.shop.example/";
	// ERP 地址，首页数据接口返回；为空表示没有 ERP
	public String erpurl = "";

	// 定位结果
	public double latitude = 0;
	public double longitude = 0;
	public String province = "";
	public String city = "";
	public String cityName = "";
	public String address = "";
	public String LocationDescribe = "";

	// 当前店铺，用于分享
	public String Cstore_name = "";
	public String Cstore_logo = "";
	public String Cstore_remark = "";

	/** 1: 当前用户有采购权限 */
	public int Ispch = 0;
	/** 微信支付的业务类型，支付结果页据此返回 */
	public int WxpayType = 0;
	/** 1: 配送单已安装 */
	public int isinstall = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// getApplicationInstance returns null until this line has run.
		instance = this;
		UILUtils.initImageLoader(this);
		loadLoginParams();
	}

	public static MyApplication getApplicationInstance() {
		return instance;
	}

	/**
	 * 读取保存的登录用户；没有时 mUser 为未登录的空用户
	 */
	private void loadLoginParams() {
		SharedPreferences sp = getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE);
		user_name = sp.getString(KEY_USER_NAME, "");
		String json = sp.getString(KEY_USER, null);
		User user = null;
		if (json != null) {
			try {
				user = JSON.parseObject(json, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing or unparsable saved user falls back to a fresh not-logged-in User, so mUser is
		// never null after startup.
		mUser = user != null ? user : new User();
		isLogin = mUser.isLoginUser();
	}

	/**
	 * 保存登录用户，下次启动时读回
	 */
	public void updateLoginParams(User user) {
		mUser = user;
		isLogin = user.isLoginUser();
		// A user without an account keeps the previous user_name, so the login page can still
		// prefill it.
		if (user.getUser_acct() != null) {
			user_name = user.getUser_acct();
		}
		getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE).edit()
				.putString(KEY_USER, JSON.toJSONString(user))
				.putString(KEY_USER_NAME, user_name)
				.commit();
	}

	/**
	 * 退出登录：清除保存的用户，只留下帐号名
	 */
	public void clearLoginParams() {
		mUser = new User();
		isLogin = false;
		// Only the user entry is removed; the saved account name stays for the next login.
		getSharedPreferences(LOGIN_PREFS, MODE_PRIVATE).edit()
				.remove(KEY_USER)
				.commit();
	}
}

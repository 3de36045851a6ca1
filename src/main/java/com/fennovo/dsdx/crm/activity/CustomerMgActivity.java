/*
 * Shows a customer-management menu of tappable rows, hides some rows once at creation and starts a
 * different screen for each row tapped. Which rows are hidden depends on the user held by the
 * application and on the launch intent's "tag" extra, so the user must be loaded before this
 * screen opens. Each tap reaches the public handler named in that field's annotation, so a handler
 * renamed without its annotation no longer receives taps.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

public class CustomerMgActivity extends MsLActivity{
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;
	/**
	 * Filled from the intent's "tag" extra; it is 0 when the extra is absent, and only the value 2
	 * changes what is shown.
	 */
	int tag = 0;
	/**
	 * Each AbIocView field is bound by id to a view of the layout, and the click value names the
	 * public method below that receives the tapped View.
	 */
	@AbIocView(id = R.id.layout_d3view)
	LinearLayout layout_d3view;

	@AbIocView(id = R.id.ll_cust_notice, click = "NoticeClick")
	LinearLayout ll_cust_notice;
	@AbIocView(id = R.id.ll_cust_mycust, click = "MyCustClick")
	LinearLayout ll_cust_mycust;
	@AbIocView(id = R.id.ll_cust_public, click = "CustClick")
	LinearLayout ll_cust_public;
	@AbIocView(id = R.id.ll_cust_hd, click = "CustHdClick")
	LinearLayout ll_cust_hd;
	@AbIocView(id = R.id.ll_cust_bb, click = "CustBbClick")
	LinearLayout ll_cust_bb;
	@AbIocView(id = R.id.ll_ai_push, click = "AiPushClick")
	LinearLayout ll_ai_push;
	@AbIocView(id = R.id.ll_project, click = "ProjectClick")
	LinearLayout ll_project;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_customermg);
		application = (MyApplication) getApplication();
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("客户管理");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		//传值判断
		Intent intent = getIntent();
		tag = intent.getIntExtra("tag", 0);
		// Must run after application is set, because every rule inside reads mUser.
		initview();
	}
	private void initview(){

		//非管理员隐藏报表和AI推送入口
		if(application.mUser.getIsadmin() == 0){
			ll_cust_bb.setVisibility(View.GONE);
			ll_ai_push.setVisibility(View.GONE);
		}
		//tag为2时隐藏公共客户、互动客户和报表入口
		if(tag == 2){
			ll_cust_public.setVisibility(View.GONE);
			ll_cust_hd.setVisibility(View.GONE);
			ll_cust_bb.setVisibility(View.GONE);
		}
		// The rules only hide rows and never show one again, so they add up: a non-admin opened
		// with tag 2 and holding role 34 keeps only ll_cust_notice and ll_cust_mycust. Version 1
		// also hides the whole layout_d3view container.
		if(application.mUser.getVersion_id() ==1){
			layout_d3view.setVisibility(View.GONE);
		}
		//角色34隐藏公共客户、互动客户和项目入口
		if(application.mUser.getRoleid() ==34){
			ll_cust_public.setVisibility(View.GONE);
			ll_cust_hd.setVisibility(View.GONE);
			ll_project.setVisibility(View.GONE);
		}
	}
	public void MyCustClick(View v){
		Intent intent = new Intent(CustomerMgActivity.this, MyCustomActivity.class);
		startActivity(intent);
	}
	public void NoticeClick(View v){
		Intent intent = new Intent(CustomerMgActivity.this, CustomVisitNoticeListActivity.class);
		startActivity(intent);
	}
	public void CustClick(View v){
		Intent intent = new Intent(CustomerMgActivity.this, CustomListActivity.class);
		startActivity(intent);
	}
	public void CustHdClick(View v){
		Intent intent = new Intent(CustomerMgActivity.this, HdCustomerMg.class);
		startActivity(intent);
	}
	public void CustBbClick(View v){
		Intent intent = new Intent(CustomerMgActivity.this, ReportCustomer.class);
		startActivity(intent);
	}

	public void AiPushClick(View view) {
		// Query values are appended exactly as the getters of mUser return them. v carries the
		// current milliseconds, so URLs built at different milliseconds differ.
		String url = "http://crm.example/app/customerPush.aspx?" +
				"tostore=" + application.mUser.getStore_id() + "&" +
				"tel=" + application.mUser.getUser_acct() + "&" +
				"user_id=" + application.mUser.getUser_id() + "&" +
				"v=" + System.currentTimeMillis() + "&" +
				"source=app";
		// The page title and address are passed to the web view screen as the title and url
		// extras.
		Intent intent = new Intent(CustomerMgActivity.this, MsLWebViewActivity.class);
		intent.putExtra("title", "AI智推客户");
		intent.putExtra("url", url);
		startActivity(intent);
	}

	public void ProjectClick(View view) {
		Intent intent = new Intent(CustomerMgActivity.this, ProjectListActivity.class);
		startActivity(intent);

	}
}

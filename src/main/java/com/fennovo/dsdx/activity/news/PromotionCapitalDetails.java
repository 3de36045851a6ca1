/*
 * Shows a paged list of PromotionCapitalModel rows for the group id passed in the "id" extra.
 * refreshTask fetches page 1 and replaces the list, and loadMoreTask fetches the next page and
 * appends to it. Both send the same user, store and group parameters, and they are started by
 * pull-down, by the footer load or by a change in the radio group. Each reply is parsed first as
 * AbResult to check the result code and then as PromotionCapitalResult for the items. currentPage
 * is the paging state the two tasks share.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.PromotionCapitalDetailsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PromotionCapitalModel;
import com.fennovo.dsdx.model.news.PromotionCapitalResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销资金明细
 *
 */
public class PromotionCapitalDetails extends MsLActivity {

	// 标题
	private MsLTitleBar  mAbTitleBar  = null;

	private Intent intent;
	// 全局应用
	private MyApplication application;

	// 网络数据
	private AbHttpUtil httpUtil;
	// 参数
	private int currentPage = 1;
	/**
	 * Rows requested per page, sent as pageSize on every call.
	 */
	private int pageSize = 20;

	//ListView明细控件适配器
	private PromotionCapitalDetailsAdapter mAdapter = null;
	private List<PromotionCapitalModel> mList = null;

	// 布局装载器对象
	private LayoutInflater inflaters;

	//布局文件中控件
	@AbIocView(id = R.id.lv_rForm)
	ListView lv_rForm;// 套组合表
	@AbIocView(id = R.id.rForm_RefreshView)
	AbPullToRefreshView rForm_RefreshView;// 套组合表刷新控件

	@AbIocView(id = R.id.tv_name)
	TextView tv_name;//活动名称
	@AbIocView(id = R.id.tv_rform_writeoff)
	TextView tv_rform_writeoff;//已核销数量
	@AbIocView(id = R.id.tv_rform_surplus)
	TextView tv_rform_surplus;//剩余数量
	@AbIocView(id = R.id.tv_rporm_ylcount)
	TextView tv_rporm_ylcount;//参与人数
	@AbIocView(id=R.id.rg_promotion_capitaldetails)
	RadioGroup rg_promotion_capitaldetails;//人群筛选单选组

	/**
	 * Sent as group_id on every request; it stays 0 when the extra is missing.
	 */
	private int id=0;//接收上一个页面传回来的id列表Id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_promotion_capitaldetails);

		application=(MyApplication)getApplication();
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setTitleText("促销活动明细");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		intent=getIntent();

		// 初始化网络数据
		httpUtil = AbHttpUtil.getInstance(this);
		// 初始化布局装载器对象
		inflaters = LayoutInflater.from(this);

		//获取上个页面传过来的套组合表id值
		id=intent.getIntExtra("id",0);

		initView();
		// initView must run first so that mList and mAdapter exist before the first reply arrives.
		refreshTask();
	}

	private void initView() {
		// 设置下拉刷新监听
		rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		// 点击加载更多事件监听
		rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		// 设置刷新进度条图标
		rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,
				R.drawable.progress_circular));
		// 设置加载更多进度条图标
		rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,
				R.drawable.progress_circular));

		//套组合表
		mList = new ArrayList<PromotionCapitalModel>();
		mAdapter = new PromotionCapitalDetailsAdapter(this, mList);
		lv_rForm.setAdapter(mAdapter);
		lv_rForm.setOnItemClickListener(onListener);

		rg_promotion_capitaldetails.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change of selection reloads from page 1 and discards pages already loaded.
				refreshTask();
			}
		});
	}

	/**
	 * 刷新数据
	 * */
	private void refreshTask() {
		// Resetting here means the next loadMoreTask asks for page 2.
		currentPage=1;
		//参数
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize",pageSize);
		params.put("page", currentPage);
		// application.mUser must already be set when this screen opens, because its fields are
		// read on every request.
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());
		params.put("group_id",id);

		httpUtil.get("http://api.shop.example/api/assemble/getassemblerfrom", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(PromotionCapitalDetails.this,"加载中...");
			}
			// Left empty; the loading dialog is removed in onSuccess and in onFailure.
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is cleared before the result code is checked, so a reply with a
				// non-positive code leaves an empty list once notifyDataSetChanged runs.
				mList.clear();
				AbResult abResult=new AbResult(content);
				if(abResult.getResultCode()>0){
					PromotionCapitalResult result = AbJsonUtil.fromJson(content, PromotionCapitalResult.class);
					List<PromotionCapitalModel> tModels=result.getItems();
					if(tModels!=null&&tModels.size()>0){
						mList.addAll(tModels);
						// addAll has already copied the references into mList, so clearing the
						// parsed list does not empty mList.
						tModels.clear();
					}else {
						// A positive code with no items shows the server's message instead of
						// rows.
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}
				mAdapter.notifyDataSetChanged();
				// Ends the pull-down animation. It also runs after a failed response.
				rForm_RefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				rForm_RefreshView.onHeaderRefreshFinish();
			}
		});

	}

	/***
	 * 加载更多数据
	 */
	private void loadMoreTask() {
		// Incremented before the request, so the first load after a refresh asks for page 2.
		currentPage+=1;
		//参数
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize",pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("user_id", application.mUser.getUser_id());
		params.put("group_id",id);

		httpUtil.get("http://api.shop.example/api/assemble/getassemblerfrom", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(PromotionCapitalDetails.this,"加载中...");
			}
			@Override
			public void onFinish() {

			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abResult=new AbResult(content);
				if(abResult.getResultCode()>0){
					PromotionCapitalResult result = AbJsonUtil.fromJson(content, PromotionCapitalResult.class);
					List<PromotionCapitalModel> tModels=result.getItems();
					if(tModels!=null&&tModels.size()>0){
						// New rows are appended after the ones already shown, with no merging or
						// de-duplication.
						mList.addAll(tModels);
						tModels.clear();
					}else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}else {
					// A non-positive result code shows the server message and leaves loaded rows
					// in place.
					MsLToastUtil.showToast(abResult.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
				// Ends the footer loading indicator. As with the header, it also runs in
				// onFailure.
				rForm_RefreshView.onFooterLoadFinish();
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				// Undoes the increment so the next footer load asks for the same page again; a
				// successful reply with no items keeps the advanced page.
				currentPage-=1;
				rForm_RefreshView.onFooterLoadFinish();
			}
		});

	}

	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {

		}
	};
}

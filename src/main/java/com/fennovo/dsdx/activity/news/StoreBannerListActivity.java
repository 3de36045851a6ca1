/*
 * Lists the banner ads on the store's home page and lets the user delete, add or edit them.
 * refreshTask loads the banners for the user's store into mList, which the adapter shares. A swipe
 * menu with a single delete item calls delstorebanner, which removes the row only after the server
 * confirms the deletion. The footer button and row taps both open EditStoreBanner with request
 * code 5003, and onActivityResult either appends to mList or replaces an entry, depending on the
 * result code that screen returns. mposition carries the tapped row's index across that round
 * trip.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.StoreBannerAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsListResult;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreBannerListActivity extends MsLActivity {
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private MsLTitleBar mAbTitleBar;

	@AbIocView(id = R.id.lv_storebanner_list)
	SwipeMenuListView lv_storebanner_list;
	/**
	 * Inflated from the footer layout in InitUI rather than injected.
	 */
	Button btn_add_banner;

	private List<AdsModel> mList = null;
	private StoreBannerAdapter myListViewAdapter = null;

	/**
	 * Index of the row last tapped for editing. It is set before the edit screen opens and read in
	 * onActivityResult to replace that entry.
	 */
	private int mposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_store_bannerlist);
		httpUtil = AbHttpUtil.getInstance(this);
		// Cast to MyApplication to reach mUser, whose store id refreshTask sends.
		application = (MyApplication) getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("展厅首页轮播图");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		InitUI();
		refreshTask();
	}

	/**
	 * 初始化控件，加载列表监听器
	 */
	private void InitUI() {
		// mList is created before the adapter, and the adapter holds it. Later add, remove and set
		// calls on mList therefore need only notifyDataSetChanged.
		mList = new ArrayList<AdsModel>();
		myListViewAdapter = new StoreBannerAdapter(StoreBannerListActivity.this,
				mList);
		lv_storebanner_list.setAdapter(myListViewAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Called by the swipe list to build a row's menu. Each row gets one red delete button
			// a quarter of the screen wide, for example 270 px on a screen 1080 px wide.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						StoreBannerListActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(CommonUtil
						.getScreenWidth(StoreBannerListActivity.this)
						/ 4);
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lv_storebanner_list.setMenuCreator(creator);

		// step 2. listener item click event
		lv_storebanner_list
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						// index is not read because the menu has only one item; position alone
						// selects the banner.
						AdsModel _item = mList.get(position);

						// 唯一的菜单项为删除
						delstorebanner(_item.getAds_id(), position);
					}
				});

		View footView = getLayoutInflater().inflate(
				R.layout.foot_goodsskulist, null);
		btn_add_banner = (Button) footView
				.findViewById(R.id.btn_add_goodssku);
		btn_add_banner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreBannerListActivity.this,
						EditStoreBanner.class);
				intent.putExtra("title", "新增轮播");
				// Add and edit both use request code 5003, so onActivityResult tells them apart by
				// result code, not by request code.
				StoreBannerListActivity.this.startActivityForResult(intent, 5003);
			}
		});
		// Passing false for isSelectable keeps the footer out of item clicks, so positions in
		// onItemClick fall inside mList.
		lv_storebanner_list.addFooterView(footView, null, false);

		lv_storebanner_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Saved so the edited banner that comes back can replace this exact row.
				mposition = position;
				AdsModel a_model = mList.get(position);
				Intent intent = new Intent(StoreBannerListActivity.this,
						EditStoreBanner.class);
				intent.putExtra("adsmodel", a_model);
				intent.putExtra("title", "编辑轮播");
				StoreBannerListActivity.this.startActivityForResult(intent, 5003);
			}

		});

	}

	public void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		// The store id is sent as a string.
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		String URL_PATH = "http://apis.shop.example"
				+ "/api/ads/getstorebannerlist";// 网络上json的地址
		httpUtil.get(URL_PATH, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is emptied on each successful response, so a reload never duplicates
				// rows.
				mList.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					AdsListResult mResult = AbJsonUtil.fromJson(content,
							AdsListResult.class);
					List<AdsModel> mTemp = mResult.getItems();
					if (mTemp != null && mTemp.size() > 0) {
						mList.addAll(mTemp);
						myListViewAdapter.notifyDataSetChanged();
						mTemp.clear();
					}
				} else {
					MsLToastUtil.showToast(StoreBannerListActivity.this,
							"没有轮播数据哦！");
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(
						StoreBannerListActivity.this, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(StoreBannerListActivity.this,
						"加载失败");
			}

			@Override
			public void onFinish() {

			}

		});
	}

	private void delstorebanner(final String ads_id, final int position) {
		// The body is built in getJson as a JSON object with the single key ads_id. ads_id and
		// position are final so the anonymous classes can capture them.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ads_id", ads_id + "");
				String json = AbJsonUtil.toJson(map);
				return json;
			}

		};

		String URL_PATH = "http://apis.shop.example"
				+ "/api/ads/delstorebanner";// 网络上json的地址
		httpUtil.postJson(URL_PATH, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil
								.removeDialog(StoreBannerListActivity.this);
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							MsLToastUtil.showTips(
									StoreBannerListActivity.this,
									R.drawable.tips_success, "删除成功");
							// Removes the row at the position captured when the swipe happened.
							// The row is dropped locally only after the server reports success, so
							// no reload is needed.
							mList.remove(position);
							myListViewAdapter.notifyDataSetChanged();
						} else {
							MsLToastUtil.showTips(
									StoreBannerListActivity.this,
									R.drawable.tips_error, "处理失败");
						}
					}

					@Override
					public void onStart() {
						// This request pairs showProgressDialog with removeDialog, while
						// refreshTask pairs showloadingdialog with remove.
						MsLDialogUtil.showProgressDialog(
								StoreBannerListActivity.this, 0,
								"正在提交...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil
								.removeDialog(StoreBannerListActivity.this);
						MsLToastUtil.showTips(
								StoreBannerListActivity.this,
								R.drawable.tips_error, "处理失败");
					}

					@Override
					public void onFinish() {
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 5004 (added) and 5005 (edited) both carry the banner under "adsmodel". Any
		// other result code leaves the list unchanged.
		if (resultCode == 5004) {
			// 新增轮播图
			AdsModel amodel = (AdsModel) data.getSerializableExtra("adsmodel");
			mList.add(amodel);
			myListViewAdapter.notifyDataSetChanged();
		} else if (resultCode == 5005) {
			// 编辑轮播图
			AdsModel amodel = (AdsModel) data.getSerializableExtra("adsmodel");
			// Replaces the row whose index was saved in mposition when it was tapped.
			mList.set(mposition, amodel);
			myListViewAdapter.notifyDataSetChanged();
		}
	}

}

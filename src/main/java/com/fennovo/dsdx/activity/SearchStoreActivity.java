/*
 * Searches stores by name and lists them in a pull-to-refresh list, starting from the "searchkey"
 * extra placed in the search box. refreshTask runs on start, on pull-down and on the search
 * button; it resets to page 1 and replaces the contents of mList. Pull-up runs loadMoreTask, which
 * asks for the next page and appends to mList. mList is the same list the StoreListAdapter draws
 * from, so each change to it is followed by notifyDataSetChanged. Tapping a row opens
 * StoreContentActivity for that store.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.expandtabview.AbTabView1;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.StoreListAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreActivity extends MsLActivity {

	@AbIocView(id = R.id.search_store_ClearBtn)
	ImageButton search_store_ClearBtn;

	@AbIocView(id = R.id.search_store_Text)
	EditText search_store_Text;

	@AbIocView(id = R.id.Search_store_back)
	ImageView Search_store_back;

	@AbIocView(id = R.id.Search_store_button)
	ImageView Search_store_button;

	/**
	 * Assigned at the end of InitExpandTabView rather than in onCreate, so no request can be made
	 * before that method has run.
	 */
	private AbHttpUtil httpUtil;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private StoreListAdapter myListViewAdapter = null;

	private MyApplication application;
	private Intent intent;

	/**
	 * Holds the three tab views in the order passed to the expand tab view, so index 0 to 2 here
	 * matches the indices used by setTitle.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private MsLExpandTabView store_expandtab_view;
	private AbTabView1 tabView1;
	private AbTabView1 tabView2;
	private AbTabView1 tabView3;

	private List<AbMenuItem> groups;
	private List<AbMenuItem> categoryItems;
	private List<AbMenuItem> orderByItems;
	private List<ArrayList<AbMenuItem>> childrens;

	/**
	 * This exact list object is handed to StoreListAdapter, so it must be changed in place
	 * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
	 */
	private List<StoreModel> mList = null;

	/**
	 * One-based page number sent as "page": refreshTask sets it back to 1, and loadMoreTask raises
	 * it before sending and lowers it again if the request fails.
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_search_store);
		application = (MyApplication) this.getApplication();

		// 获取Intent
		intent = getIntent();

		// The text watcher is attached later in initEvents, so this pre-filled text does not
		// change the clear button's visibility; the button keeps whatever state the layout gives
		// it.
		search_store_Text.setText(intent.getStringExtra("searchkey"));

		// 获取ListView对象
		mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.store_search_mgoodsRefreshView);
		mListView = (ListView) this.findViewById(R.id.store_mListView);

		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		mList = new ArrayList<StoreModel>();

		myListViewAdapter = new StoreListAdapter(SearchStoreActivity.this, mList, application);
		mListView.setAdapter(myListViewAdapter);
		InitExpandTabView();
		initEvents();
		// Must come after InitExpandTabView, which creates httpUtil, and after the adapter is set,
		// since the response fills mList and notifies the adapter.
		refreshTask();
	}

	private void InitExpandTabView() {
		// 初始化控件
		store_expandtab_view = (MsLExpandTabView) findViewById(R.id.store_expandtab_view);
		// 初始化控件
		groups = new ArrayList<AbMenuItem>();
		childrens = new ArrayList<ArrayList<AbMenuItem>>();
		categoryItems = new ArrayList<AbMenuItem>();
		orderByItems = new ArrayList<AbMenuItem>();
		orderByItems.add(new AbMenuItem(1, "距离由近到远"));
		orderByItems.add(new AbMenuItem(2, "销量由多到少"));

		tabView1 = new AbTabView1(this, groups, 0, R.drawable.choose_item_right, R.color.white);
		tabView2 = new AbTabView1(this, categoryItems, 0, R.drawable.choose_item_right, R.color.white);
		tabView3 = new AbTabView1(this, orderByItems, 0, R.drawable.choose_item_right, R.color.white);

		mViewArray.add(tabView1);
		mViewArray.add(tabView2);
		mViewArray.add(tabView3);

		// Tab titles are set by index after this call, so the views have to be registered first.
		store_expandtab_view.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.bg_Gray);
		store_expandtab_view.setTitle("分类", 0);
		store_expandtab_view.setTitle("排序", 1);
		store_expandtab_view.setTitle("筛选", 2);

		// 改变颜色
		store_expandtab_view.setTabTextColor(getResources().getColor(R.color.gray));

		httpUtil = AbHttpUtil.getInstance(SearchStoreActivity.this);
	}

	private void initEvents() {
		// 清除搜索框
		search_store_ClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				search_store_Text.setText("");
				search_store_ClearBtn.setVisibility(View.GONE);
			}
		});

		// 返回上级页面
		Search_store_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 搜索
		Search_store_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only this button checks for an empty keyword; the first load in onCreate and a
				// pull-down refresh can still send an empty store_name.
				if (TextUtils.isEmpty(search_store_Text.getText())) {
					MsLToastUtil.showToast(SearchStoreActivity.this, "请输入搜索关键字");
					return;
				}
				refreshTask();
			}
		});

		// 输入时及时更新清空按钮的状态
		search_store_Text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty box hides the clear button and any other text shows it, so it stays in
				// step with both typing and the clear button's own setText("").
				if (s.length() == 0) {
					search_store_ClearBtn.setVisibility(View.GONE);
				} else {
					search_store_ClearBtn.setVisibility(View.VISIBLE);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Relies on list positions matching mList indices one to one, which holds because
				// the adapter is built over mList.
				StoreModel store = mList.get(position);

				Intent intent = new Intent(SearchStoreActivity.this, StoreContentActivity.class);
				intent.putExtra("store_id", store.getStore_id());
				intent.putExtra("store_name", store.getStore_name());

				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新数据，从第1页开始
	 */
	public void refreshTask() {
		// Reset before the params are built so this request always goes out as page 1, whatever
		// page the last load-more reached.
		currentPage = 1;

		AbRequestParams params = new AbRequestParams();

		params.put("store_name", search_store_Text.getText().toString());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("longitude", String.valueOf(application.longitude));
		params.put("latitude", String.valueOf(application.latitude));

		params.put("storetype", "2");

		// Reads application.mUser, which has to be non-null when a search runs; the same value is
		// sent by loadMoreTask.
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));

		httpUtil.post("http://apis.store-app.example/api/store/getstorelistv2", params, new AbStringHttpResponseListener() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
				// The loading dialog opened here is removed in both onFailure and onSuccess.
				MsLDialogUtil.showLoadDialog(SearchStoreActivity.this, R.drawable.ic_load, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(SearchStoreActivity.this);
				// On failure mList is left as it was; ending the header refresh here stops the
				// pull-down indicator from staying in its loading state.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(SearchStoreActivity.this);

				// Cleared before the result code is checked, so a response with no data leaves an
				// empty list plus the toast, not the previous results.
				mList.clear();
				AbResult result = new AbResult(content);
				// A result code above zero is treated as success; zero or below shows the "no data
				// records" toast.
				if (result.getResultCode() > 0) {
					StoreListResult listResult = AbJsonUtil.fromJson(content, StoreListResult.class);
					List<StoreModel> tmpList = listResult.getItems();
					if (tmpList != null && tmpList.size() > 0) {
						mList.addAll(tmpList);
						// addAll has already copied the item references into mList, so clearing
						// the parsed list leaves the shown items intact.
						tmpList.clear();
					}
				} else {
					MsLToastUtil.showToast(SearchStoreActivity.this, "无数据记录");
				}
				// Called outside the success branch so the list is also redrawn after it was
				// cleared with no new items.
				myListViewAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 加载更多
	 */
	public void loadMoreTask() {
		// Example: after a refresh the page is 1, so the first pull-up sends page=2; if that
		// fails, onFailure sets it back to 1 and the next pull-up asks for page 2 again.
		currentPage = currentPage + 1;
		AbRequestParams params = new AbRequestParams();
		params.put("store_name", search_store_Text.getText().toString());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("longitude", String.valueOf(application.longitude) );
		params.put("latitude", String.valueOf(application.latitude) );

		params.put("storetype", "2");

		params.put("store_id", String.valueOf(application.mUser.getStore_id()) );
		
		
		httpUtil.post("http://apis.store-app.example/api/store/getstorelistv2", params, new AbStringHttpResponseListener() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(SearchStoreActivity.this, R.drawable.ic_load, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(SearchStoreActivity.this);
				// Undoes the increment so a failed page is requested again next time instead of
				// being skipped.
				currentPage = currentPage - 1;
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(SearchStoreActivity.this);

				AbResult result = new AbResult(content);
				// Unlike refreshTask, nothing is cleared here: results are appended, and the
				// adapter is only notified when the page actually held items.
				if (result.getResultCode() > 0) {
					StoreListResult listResult = AbJsonUtil.fromJson(content, StoreListResult.class);
					List<StoreModel> tmpList = listResult.getItems();
					if (tmpList != null && tmpList.size() > 0) {
						mList.addAll(tmpList);
						myListViewAdapter.notifyDataSetChanged();
						tmpList.clear();
					}
				} else {
					MsLToastUtil.showToast(SearchStoreActivity.this, "无数据记录");
				}
				// Runs on every success path, including the no-data case, so the footer loading
				// indicator always finishes.
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}
}

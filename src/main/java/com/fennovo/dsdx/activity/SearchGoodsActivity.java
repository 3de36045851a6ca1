/*
 * Shows a paged goods list from a store goods query. params() builds each request from the search
 * box, the category, the current page and the signed-in user; refreshTask reloads page 1 and
 * replaces the list, and loadMoreTask appends the next page. The pull view's header and footer
 * call those two methods, and the search button refreshes. Tapping a row opens GoodsDetailActivity
 * and passes on the picking-mode extras. A static field remembers the newest instance so that
 * CloseSearchGoods can finish it.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表: the goods of a category ("gcat_id" extra) or matching a keyword ("searchkey" extra,
 * editable in the search box), a page at a time. A goods opens its detail; with an "isorder"
 * extra (picking goods for an order, an after-sale, a set or a campaign) the detail adds the
 * goods to that instead of the cart, and closes this list through CloseSearchGoods.
 */
public class SearchGoodsActivity extends MsLActivity {

	/** The list shown last, closed by CloseSearchGoods. */
	private static SearchGoodsActivity instance;

	@AbIocView(id = R.id.et_searchgoods_key)
	EditText et_searchgoods_key;
	@AbIocView(id = R.id.btn_searchgoods, click = "SearchClick")
	Button btn_searchgoods;
	@AbIocView(id = R.id.tv_searchgoods_null)
	TextView tv_searchgoods_null;

	private MyApplication application;
	private AbHttpUtil httpUtil;
	private AbPullToRefreshView mRefreshView;
	private ListView mListView;
	private List<GoodsModel> mList = new ArrayList<GoodsModel>();
	private GoodsListAdapter mAdapter;
	/**
	 * Stays an empty string when there is no "gcat_id" extra, and is sent as it is.
	 */
	private String gcat_id = "";
	/**
	 * isorder, cust_id and ispch are read once from the extras and only passed on to the detail
	 * screen; isorder also decides whether the row menu shows.
	 */
	private int isorder = 0;
	private int cust_id = 0;
	private int ispch = 0;
	/**
	 * A 1-based page number shared by both requests. refreshTask resets it and puts it back if the
	 * refresh fails; loadMoreTask advances it and steps back when the page fails or comes back
	 * empty.
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_searchgoods);
		// Set at creation, so CloseSearchGoods can reach this screen at once; a list opened later
		// replaces it.
		instance = this;
		application = (MyApplication) abApplication;
		httpUtil = AbHttpUtil.getInstance(this);
		MsLTitleBar titleBar = getTitleBar();
		titleBar.setTitleText("商品列表");
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		Intent intent = getIntent();
		// Each extra is read only when present, so a missing one keeps the default above.
		if (intent.getStringExtra("gcat_id") != null) {
			gcat_id = intent.getStringExtra("gcat_id");
		}
		if (intent.getStringExtra("searchkey") != null) {
			// The keyword goes into the search box, because params() reads the keyword from the
			// box on every request.
			et_searchgoods_key.setText(intent.getStringExtra("searchkey"));
		}
		isorder = intent.getIntExtra("isorder", 0);
		cust_id = intent.getIntExtra("cust_id", 0);
		ispch = intent.getIntExtra("ispch", 0);

		mRefreshView = (AbPullToRefreshView) findViewById(R.id.searchgoods_RefreshView);
		mListView = (ListView) findViewById(R.id.searchgoods_list);
		mAdapter = new GoodsListAdapter(this, mList);
		// Picking goods for something else has no cart or share menu on the rows.
		mAdapter.setShowMenu(isorder == 0);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent detail = new Intent(SearchGoodsActivity.this, GoodsDetailActivity.class);
				// mList is the list the adapter was built with, so the position picks the same
				// goods the row shows.
				detail.putExtra("goods_id", mList.get(position).getGoods_id());
				detail.putExtra("isorder", isorder);
				detail.putExtra("cust_id", cust_id);
				detail.putExtra("ispch", ispch);
				startActivity(detail);
			}
		});
		mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		// The first page loads right away; by now the box already holds any searchkey.
		refreshTask();
	}

	/** Searches again with the text in the search box. */
	public void SearchClick(View view) {
		refreshTask();
	}

	/** Closes the goods list if one is open. */
	public static void CloseSearchGoods() {
		// Clearing the field after finish stops a second call from finishing the same screen
		// again.
		if (instance != null) {
			instance.finish();
			instance = null;
		}
	}

	private AbRequestParams params() {
		AbRequestParams params = new AbRequestParams();
		// Read when the request is built, so a search after editing the box uses the new text.
		params.put("goods_name", et_searchgoods_key.getText().toString().trim());
		params.put("gcat_id", gcat_id);
		// Must be read after currentPage is set: refreshTask sets it to 1 first, and loadMoreTask
		// increments it first.
		params.put("page", currentPage);
		params.put("pageSize", pageSize);
		// Needs application.mUser to be set; the user's distributor flag, store id and user id
		// scope the goods.
		params.put("is_distributor", application.mUser.getIs_distributor());
		params.put("tostore", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		return params;
	}

	private void refreshTask() {
		// Kept so a failed refresh can restore the page the list had reached (for example 3),
		// keeping the next load-more request in step with the rows shown.
		final int lastPage = currentPage;
		currentPage = 1;
		httpUtil.get("http://apis.shop.example/api/goods/getstoreallgoodsv2", params(), new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(SearchGoodsActivity.this, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The old rows are dropped on any answer that arrives, so a non-positive result
				// code leaves an empty list and shows the empty notice.
				mList.clear();
				if (new AbResult(content).getResultCode() > 0) {
					List<GoodsModel> items = AbJsonUtil.fromJson(content, GoodsListResult.class).getItems();
					if (items != null) {
						mList.addAll(items);
					}
				}
				mAdapter.notifyDataSetChanged();
				// The empty notice is updated after every answer that arrives.
				tv_searchgoods_null.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
				mRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				currentPage = lastPage;
				mRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	private void loadMoreTask() {
		// Advanced before params() so the request asks for the next page: with page 2 shown, this
		// asks for page 3.
		currentPage++;
		httpUtil.get("http://apis.shop.example/api/goods/getstoreallgoodsv2", params(), new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				List<GoodsModel> items = null;
				if (new AbResult(content).getResultCode() > 0) {
					items = AbJsonUtil.fromJson(content, GoodsListResult.class).getItems();
				}
				if (items != null && items.size() > 0) {
					mList.addAll(items);
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty page means the end was reached. Stepping back from 3 to 2 makes the
					// next pull ask for page 3 again.
					currentPage--;
					MsLToastUtil.showToast(SearchGoodsActivity.this, "亲,已经没有啦");
				}
				// The footer is released on every outcome so another load can start.
				mRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				currentPage--;
				mRefreshView.onFooterLoadFinish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the field only if no newer list has replaced this one, so destroying an old
		// screen does not drop the reference to a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

/*
 * Shows a paged order list for one user, whose user_id, name and avatar come from extras in the
 * launching Intent. Each request sends user_id, pageSize 10, the page number and the store_id of
 * the logged-in user. refreshTask restarts at page 1 and replaces the list; it runs at creation,
 * on pull-down and when a returning activity reports a result. loadMoreTask, driven by pull-up,
 * appends the next page and rolls the page back on failure. onClick opens a chooser layout in a
 * bottom dialog for either date field.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.SubAllOrderListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.OrderListResult;
import com.fennovo.dsdx.model.OrderModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class SubordinateAllOrder extends MsLActivity implements OnClickListener {
	private MyApplication application;
	private MsLTitleBar mAbTitleBar;

	/**
	 * Hold the most recently inflated chooser for the start and end date; each click inflates a
	 * fresh one.
	 */
	private View mTimeViews = null;
	private View mTimeViewe = null;

	private ListView mListView = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private List<OrderModel> mList = null;
	private SubAllOrderListAdapter myListViewAdapter = null;
	private AbHttpUtil httpUtil;

	// ---------------------------分页参数---------------------------
	private int currentPage = 1; // 初始为第一页
	/**
	 * Ten orders per page, sent with page in both requests.
	 */
	private int pageSize = 10; // 每页显示个数

	private TextView tv_s_date, tv_e_date;
	private Button btn_sub_search;
	/**
	 * Launching intent, kept so initview and both requests can read its extras.
	 */
	private Intent mintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sub_allorder);
		application = (MyApplication) abApplication;
		// Must be read before the title is set and before initview, which passes the avatar extra
		// to the adapter.
		mintent = getIntent();
		mAbTitleBar = this.getTitleBar();
		// The title comes from the "name" extra.
		mAbTitleBar.setTitleText(mintent.getStringExtra("name"));
		mAbTitleBar.setTitleTextSize(38);// 文字大小
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		initview();
		// The first page loads as soon as the views and listeners exist.
		refreshTask();

	}

	private void initview() {

		mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.msuball_order_RefreshView);
		mListView = (ListView) this.findViewById(R.id.msuball_order_listList);
		mList = new ArrayList<OrderModel>();
		// The adapter shares mList and receives the avatar string from the intent.
		myListViewAdapter = new SubAllOrderListAdapter(this, mList,mintent.getStringExtra("avatar"));
		mListView.setAdapter(myListViewAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						refreshTask();

					}

				});

		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						loadMoreTask();

					}
				});

		mAbPullToRefreshView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						ContextCompat.getDrawable(this, R.drawable.progress_circular));

		mAbPullToRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						ContextCompat.getDrawable(this, R.drawable.progress_circular));

	}

	// -----------------------------初始化数据----------------------------------------
	public void refreshTask() {
		// Resetting here makes the next loadMoreTask ask for page 2.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		// A missing user_id extra falls back to 0.
		params.put("user_id", mintent.getIntExtra("user_id", 0));
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.shop.example/api/order/getmenberorderlist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

						MsLDialogUtil.showloadingdialog(
								SubordinateAllOrder.this, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						// The list is cleared before the result check, and notifyDataSetChanged
						// runs whatever the result code is, so a code of 0 or less shows an empty
						// list.
						mList.clear();
						AbResult res = new AbResult(content);
						if (res.getResultCode() > 0) {
							OrderListResult orderResult = AbJsonUtil
									.fromJson(content, OrderListResult.class);
							List<OrderModel> items = orderResult.getItems();
							if (items != null && items.size() > 0) {
								mList.addAll(items);
								// The parsed list is cleared after its elements are copied into
								// mList; the displayed rows are unaffected.
								items.clear();
							}
						}
						myListViewAdapter.notifyDataSetChanged();

						// Called on success and on failure so the header indicator always stops.
						mAbPullToRefreshView.onHeaderRefreshFinish();

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

				});

	}

	// --------------分页加载数据-----------------------
	public void loadMoreTask() {
		// Advanced before the request, for example from 1 to 2; onFailure steps it back so a retry
		// asks for the same page.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("user_id", mintent.getIntExtra("user_id", 0));
		params.put("store_id", application.mUser.getStore_id());

		httpUtil.get("http://api.shop.example/api/order/getmenberorderlist", params,
				new AbStringHttpResponseListener() {
					// Load-more shows no loading dialog; only the footer indicator shows progress.
					@Override
					public void onStart() {

						
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult res = new AbResult(content);
						// Rows are appended only for a result code above 0 with a non-empty items
						// list; otherwise the list stays as it was and currentPage stays advanced.
						if (res.getResultCode() > 0) {
							OrderListResult orderResult = AbJsonUtil
									.fromJson(content, OrderListResult.class);
							List<OrderModel> items = orderResult.getItems();
							if (items != null && items.size() > 0) {
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								items.clear();
							}
						}
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onFinish() {

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 when an activity started with request 3000 returns result 3001.
		if (requestCode == 3000 && resultCode == 3001) {
			this.refreshTask();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Each date click inflates a new chooser layout and shows it as a bottom-anchored dialog
		// through MsLDialogUtil.
		case R.id.tv_e_date:
			mTimeViewe = mInflater.inflate(R.layout.choose_three, null);
			MsLDialogUtil.showDialog(mTimeViewe, Gravity.BOTTOM);
			break;
		case R.id.tv_s_date:
			mTimeViews = mInflater.inflate(R.layout.choose_three, null);
			MsLDialogUtil.showDialog(mTimeViews, Gravity.BOTTOM);
			break;
		default:
			break;
		}
	}

}

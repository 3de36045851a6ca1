/*
 * Shows a paged list fetched from the server for the logged-in user, filtered by a type value that
 * two tabs switch between 1 and 0. InitData resets to page 1 and replaces the list, while
 * loadMoreTask asks for the next page and appends to it. Both methods share currentPage, mList and
 * the adapter. Pull-down on the refresh view and clicks on either tab call InitData. Pull-up, or a
 * scroll that stops on the last row, calls loadMoreTask. onResume and onPause report page start
 * and end to MobclickAgent under one page name.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.SubMenberAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.MenberModel;
import com.fennovo.dsdx.model.MenberResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubMenberActivity extends MsLActivity implements OnClickListener {
	private MsLTitleBar mAbTitleBar;

	/**
	 * Same list instance the adapter was built with, so changing it and then calling
	 * notifyDataSetChanged is how rows update; InitData empties it and loadMoreTask only appends.
	 */
	private List<MenberModel> mList = null;
	private SubMenberAdapter myListViewAdapter = null;
	private ListView menberListView = null;
	// ---------------------------分页参数---------------------------
	private int currentPage = 1; // 初始为第一页
	/**
	 * Sent as pageSize in both requests; together with page it picks which slice the server
	 * returns.
	 */
	private int pageSize = 20; // 每页显示个数

	// 刷新类
	private AbPullToRefreshView menberRefreshView = null;
	/**
	 * Sent as is_distributor and handed to the adapter; DisClick sets 1 and MenberClick sets 0,
	 * and the start value of 1 matches the first tab.
	 */
	private int type = 1;
	// 状态
	private RelativeLayout layout_tabmenber1;
	private RelativeLayout layout_tabmenber2;
	private TextView tv_tabmenber2;
	private TextView tv_tabmenber1;
	private View tabmenber_indicator1;
	private View tabmenber_indicator2;
	private final String mPageName = "SubMenberActivity";

	/**
	 * Static fields are reassigned on every onCreate; the response callbacks read application and
	 * httpUtil through them.
	 */
	private static Context mContext;
	private static AbHttpUtil httpUtil;
	private static MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_submenber);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_menber_subm);
		mAbTitleBar.setTitleTextSize(38);// 文字大小
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		initView();
		// httpUtil must exist before InitData below issues the first request.
		httpUtil = AbHttpUtil.getInstance(this);
		// initEvents attaches listeners to views that initView looked up, so it has to run after
		// it.
		initEvents();
		InitData();

	}

	private void initView() {
		menberRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.menberRefreshView);
		menberListView = (ListView) this.findViewById(R.id.menber_listview);
		mList = new ArrayList<MenberModel>();
		myListViewAdapter = new SubMenberAdapter(this, mList);
		menberListView.setAdapter(myListViewAdapter);
		// Tells the adapter whether the list is moving and, once scrolling stops on the last row,
		// loads the next page.
		menberListView.setOnScrollListener(new OnScrollListener() {
			private int lastItemIndex;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, for example first 10 plus 8 visible minus 1 gives
				// 17.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					myListViewAdapter.setScrollState(true);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					myListViewAdapter.setScrollState(false);
					// 滚动到底部
					view.getChildCount();
					// With 18 rows the last index is 17, so stopping at row 17 requests another
					// page; this path and the footer pull both call loadMoreTask.
					if (lastItemIndex == myListViewAdapter.getCount() - 1) {
						loadMoreTask();
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					myListViewAdapter.setScrollState(true);
					break;
				default:
					break;
				}
			}
		});

		layout_tabmenber1 = (RelativeLayout) this
				.findViewById(R.id.layout_tabmenber1);
		layout_tabmenber2 = (RelativeLayout) this
				.findViewById(R.id.layout_tabmenber2);

		layout_tabmenber1.setOnClickListener(this);
		layout_tabmenber2.setOnClickListener(this);

		tv_tabmenber2 = (TextView) this.findViewById(R.id.tv_tabmenber2);
		tv_tabmenber1 = (TextView) this.findViewById(R.id.tv_tabmenber1);

		tabmenber_indicator1 = findViewById(R.id.tabmenber_indicator1);
		tabmenber_indicator2 = findViewById(R.id.tabmenber_indicator2);

	}

	public void initEvents() {
		// Pull-down reloads from page 1 with the current type.
		menberRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				InitData();
			}
		});
		// Pull-up appends the next page.
		menberRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						loadMoreTask();
					}
				});
		menberRefreshView
				.getHeaderView()
				.setHeaderProgressBarDrawable(
						ContextCompat.getDrawable(this,R.drawable.progress_circular));
		menberRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						ContextCompat.getDrawable(this,R.drawable.progress_circular));

		
		menberListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// A user who is not logged in gets a toast; for a logged-in user the click has no
				// further effect.
				if (!application.mUser.isLoginUser()) {
					MsLToastUtil.showToast(SubMenberActivity.this, "必须先登录才能联系客服!");
					return;
				}
				
			}
		});
		
		
			}

	// -----------------------------初始化数据----------------------------------------
	public void InitData() {
		// The adapter gets the tab's type before the reload so the new rows render for that tab.
		myListViewAdapter.setType(type);

		// Resetting here makes the next loadMoreTask ask for page 2.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());

		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("is_distributor", String.valueOf(type));
		httpUtil.get("http://api.shop.example/api/menber/getsubordinatelist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

						MsLDialogUtil.showloadingdialog(SubMenberActivity.this,
								"载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						// The list is emptied before the result code is checked, so a result code
						// of 0 or less, or an empty items list, leaves the list blank.
						mList.clear();
						myListViewAdapter.notifyDataSetChanged();
						AbResult res = new AbResult(content);
						// A result code above 0 counts as success; only then is the body parsed
						// into MenberResult.
						if (res.getResultCode() > 0) {
							MenberResult Result = AbJsonUtil.fromJson(content,
									MenberResult.class);
							List<MenberModel> items = Result.getItems();
							if (items != null && items.size() > 0) {
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								// addAll has already copied the element references into mList, so
								// clearing the parsed list leaves the displayed rows intact.
								items.clear();
							}
						}
						// The header indicator is stopped on success and on failure alike, so it
						// never stays spinning.
						menberRefreshView.onHeaderRefreshFinish();

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						menberRefreshView.onHeaderRefreshFinish();
					}

				});

	}

	// --------------分页加载数据-----------------------
	public void loadMoreTask() {
		// The page number is advanced before the request; for example, after page 1 this asks for
		// page 2, and onFailure puts it back to 1.
		currentPage++;
		AbRequestParams params = new AbRequestParams();

		params.put("user_id", application.mUser.getUser_id());

		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));

		params.put("is_distributor", String.valueOf(type));

		httpUtil.get("http://api.shop.example/api/menber/getsubordinatelist", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(SubMenberActivity.this,
								"载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult res = new AbResult(content);
						if (res.getResultCode() > 0) {
							MenberResult Result = AbJsonUtil.fromJson(content,
									MenberResult.class);
							List<MenberModel> items = Result.getItems();
							if (items != null && items.size() > 0) {
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								items.clear();
							}
						} else {
							// A result code of 0 or less is shown as a toast saying there is
							// nothing more; currentPage is not stepped back in this branch.
							myListViewAdapter.notifyDataSetChanged();
							MsLToastUtil.showToast(SubMenberActivity.this,
									"已经没有了");
						}
						menberRefreshView.onFooterLoadFinish();

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						// Rolling back means the next attempt requests the same page again.
						currentPage--;
						menberRefreshView.onFooterLoadFinish();
					}

				});
	}

	/**
	 * Selects the first tab: type 1, green text and a visible indicator on tab 1, dark text and a
	 * hidden indicator on tab 2; the caller then reloads.
	 */
	private void DisClick() {
		this.type = 1;
		tv_tabmenber1
				.setTextColor(ContextCompat.getColor(this,R.color.mgtext_green));
		tv_tabmenber2.setTextColor(ContextCompat.getColor(this,R.color.dark));
		tabmenber_indicator1.setVisibility(View.VISIBLE);
		tabmenber_indicator2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Mirror of DisClick for the second tab, with type 0.
	 */
	private void MenberClick() {
		this.type = 0;
		tv_tabmenber2
				.setTextColor(ContextCompat.getColor(this,R.color.mgtext_green));
		tv_tabmenber1.setTextColor(ContextCompat.getColor(this,R.color.dark));
		tabmenber_indicator2.setVisibility(View.VISIBLE);
		tabmenber_indicator1.setVisibility(View.INVISIBLE);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Only the two tab layouts register this activity as their click listener in initView.
		switch (v.getId()) {
		case R.id.btn_add_address:
			Intent intent = new Intent(this, AdEditActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.layout_tabmenber1:
			DisClick();
			// The tab switch changes type first, so InitData sends the new is_distributor value
			// and restarts at page 1.
			InitData();
			break;
		case R.id.layout_tabmenber2:
			MenberClick();
			InitData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads when the activity started with request 1000 returns result 1001.
		if (requestCode == 1000 && resultCode == 1001) {
			this.InitData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same mPageName, so the analytics page spans
		// exactly the visible period.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

}

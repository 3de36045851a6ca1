/*
 * Shows the goods one user has shared in the current store, as a paged list under a header with
 * that user's picture, name and two counts. The header values and user_id arrive as intent extras
 * read in initUI. refreshTask loads page 1 and replaces the rows; loadMoreTask requests the
 * following page and appends its rows. Pulling down calls refreshTask, while pulling up or
 * scrolling to the last row calls loadMoreTask. currentPage is the state the two loaders share.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.fennovo.dsdx.adapter.news.ShareDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.BrowseDetailModel;
import com.fennovo.dsdx.model.news.BrowseDetailResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享详情列表
 * 
 */
public class ShareDetailActivity extends MsLActivity {
	private AbHttpUtil httpUtil;
	private MsLTitleBar mAbTitleBar = null;
	@AbIocView(id = R.id.muserRefreshView)
	AbPullToRefreshView muserRefreshView;

	@AbIocView(id = R.id.tv_scount)
	TextView tv_scount;
	
	@AbIocView(id = R.id.tv_gcount)
	TextView tv_gcount;
	
	@AbIocView(id = R.id.txt_username)
	TextView txt_username;
	@AbIocView(id = R.id.img_userlogo)
	ImageView img_userlogo;

	@AbIocView(id = R.id.mList_g)
	ListView mList_g;

	private List<BrowseDetailModel> mList = null;
	private ShareDetailAdapter myListViewAdapter = null;
	/**
	 * Number of the last page requested; refreshTask resets it to 1 and loadMoreTask advances it
	 * before sending.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	
	/**
	 * Read from the intent in initUI and sent with every page request; it is 0 when the extra is
	 * missing.
	 */
	private int user_id=0;
	
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sharedetail);
		httpUtil=AbHttpUtil.getInstance(this);
		// The application context is cast to MyApplication to reach the logged-in user whose store
		// id goes into each request.
		application = (MyApplication) getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("分享详情");
		mAbTitleBar.setTitleTextSize(38); // 标题文字大小
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil= AbHttpUtil.getInstance(this);
		initUI();
		// initUI must come first, because it reads user_id and creates the list and adapter that
		// the response fills.
		refreshTask();
	}

	private void initUI() {
		user_id=getIntent().getIntExtra("user_id", 0);
		//logo
		UILUtils.displayImageLogo(this, getIntent().getStringExtra("user_img"),
				img_userlogo, R.drawable.store_dlogo_icon);
		txt_username.setText(getIntent().getStringExtra("user_name"));
		// A missing count shows as 0; joining it with an empty string turns the int into text.
		tv_scount.setText(""+getIntent().getIntExtra("scount", 0));
		tv_gcount.setText(""+getIntent().getIntExtra("gcount", 0));
		
		
		mList = new ArrayList<BrowseDetailModel>();
		myListViewAdapter = new ShareDetailAdapter(this, mList);
		mList_g.setAdapter(myListViewAdapter);
		mList_g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			}
		});

		mList_g.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastItemIndex;// 当前ListView中最后一个Item的索引

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the bottom visible row: with firstVisibleItem 15 and 5 rows visible it
				// is 19.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the adapter's last row on screen; with
				// 20 rows loaded, index 19 equals getCount() - 1, so the next page is requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter.getCount() - 1) {
					// 滚动到了最底部
					loadMoreTask();
				}
			}
		});
		muserRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						refreshTask();
					}
				});

		muserRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						loadMoreTask();
					}
				});

		// 设置滚动条的样式
		muserRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));
		muserRefreshView.getFooterView().setFooterProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));

	}
	/**
	 * 刷新第一页数据
	 */
	public void refreshTask() {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", user_id);
		String url = "http://api.mallapp.example/api/" + "store/getstoreusersharegoodslist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// Rows are cleared and redrawn before the result is checked, so an error code
				// leaves an empty list and shows the server message.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					BrowseDetailResult mBrowseDetailResult = AbJsonUtil.fromJson(content,
							 BrowseDetailResult.class);
					List<BrowseDetailModel> list = mBrowseDetailResult.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						myListViewAdapter.notifyDataSetChanged();
						// Clearing the parsed list leaves mList intact, because addAll already
						// copied the element references into it.
						list.clear();
					}
				} else {
					MsLToastUtil.showToast(ShareDetailActivity.this,
							result.getResultMessage());
				}
				// The header refresh is ended on both success and failure, so the pull-down
				// spinner stops either way.
				muserRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(ShareDetailActivity.this,
						"正在加载...");
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(ShareDetailActivity.this, "加载失败");
				muserRefreshView.onHeaderRefreshFinish();
			}
		});

	}
	/**
	 * 加载下一页数据
	 */
	public void loadMoreTask() {
		// Advanced before the request, so the page sent is the next one: after page 1 is shown,
		// this asks for page 2.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", user_id);
		String url = "http://api.mallapp.example/api/store/getstoreusersharegoodslist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					BrowseDetailResult mBrowseDetailResult = AbJsonUtil.fromJson(content,
							 BrowseDetailResult.class);
					List<BrowseDetailModel> list = mBrowseDetailResult.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						myListViewAdapter.notifyDataSetChanged();
						list.clear();
					}
				} else {
					// A non-positive code is read as the end of the data, and the user is told
					// there is nothing more.
					MsLToastUtil.showToast(ShareDetailActivity.this, "已经没有了");
				}
				muserRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Rolls back the page on failure, so a retry asks for the same page: from 2, a
				// failed request for 3 returns to 2 and the next attempt asks for 3 again.
				currentPage--;
				MsLToastUtil.showToast(ShareDetailActivity.this, "加载失败");
				muserRefreshView.onFooterLoadFinish();
			}
		});
	}

}

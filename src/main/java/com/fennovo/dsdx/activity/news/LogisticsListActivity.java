/*
 * Shows a searchable, paged list of logistics entries from the server and hands the one the user
 * taps back through an EventBus MessageEvent before closing. onCreate reads the isenterprise
 * extra, builds the views, loads page 1 and registers with EventBus. Pull-down calls refreshTask,
 * pull-up calls loadMoreTask, and every edit of the search box calls refreshTask again. Both
 * loaders send the same parameters and share mList, which the adapter renders, and currentPage,
 * which holds the last page requested.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.LogisticsAdapter;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.EvaluationmgScreenParModel;
import com.fennovo.dsdx.model.news.LogisticsModel;
import com.fennovo.dsdx.model.news.LogisticsResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogisticsListActivity extends MsLActivity {

	@AbIocView(id = R.id.layout_search_heard)
    LinearLayout layout_search_heard;
	@AbIocView(click = "SearchBackClick",id = R.id.Search_back_img)
	ImageView Search_back_img;
	@AbIocView(id = R.id.et_evmg_search)
	EditText et_evmg_search;
	@AbIocView(click = "DelSearchClick",id = R.id.img_del_search)
	ImageView img_del_search;
	@AbIocView(id = R.id.mdelegation_RefreshView)
	AbPullToRefreshView mdelegation_RefreshView;
	@AbIocView(id = R.id.recycler_view)
	EmptyRecyclerView recycler_view;


	private MyApplication application;
	private AbHttpUtil httpUtil;
	// 当前页，从1开始
	private int currentPage = 1;
	/**
	 * Number of rows asked for per request; it is sent as pageSize with every page number.
	 */
	private int pageSize = 30;
	private MsLTitleBar mAbTitleBar = null;
	/**
	 * Backing list given to the adapter in initView; refreshTask replaces its contents and
	 * loadMoreTask appends to it, and each is followed by notifyDataSetChanged.
	 */
	private List<LogisticsModel> mList = null;
	private LogisticsAdapter mAdapter = null;
	/**
	 * Current search text, copied from the edit box on every change and sent as searchkey; it
	 * stays null until the first edit.
	 */
	private String searchkey;
	ArrayList<String> list = null;
	private Intent intent = null;
	/**
	 * Set in onCreate from the launching Intent's isenterprise extra, and 0 when the extra is
	 * missing.
	 */
	private int isenterprise = 0; //不是集团用户
	private EvaluationmgScreenParModel mod = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_logistics_list);

		application = (MyApplication) getApplication();
		httpUtil = AbHttpUtil.getInstance(this);
		intent = getIntent();
		isenterprise = intent.getIntExtra("isenterprise",0);
		initView();
		initEvents();
		refreshTask();
		// Paired with the isRegistered check in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		LinearLayout.LayoutParams heard_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The window is transparent, so the header gets a top margin equal to the status bar
		// height and its search row sits below the status bar instead of under it.
		heard_param.topMargin = CommonUtil.getStatusBarHeight(this);
		layout_search_heard.setLayoutParams(heard_param);

		mod = new EvaluationmgScreenParModel();

		mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		//使用自定义的Loading图片
		mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

		mList = new ArrayList<>();
		LinearLayout layout_view_null = (LinearLayout)findViewById(R.id.layout_view_null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(layoutManager);
		mAdapter = new LogisticsAdapter(this,mList);
		// Tapping a row sends the chosen LogisticsModel as the content of a MessageEvent with
		// which set to 1120, then closes this screen; any subscriber to MessageEvent receives it.
		mAdapter.setOnItemClickListener(new LogisticsAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				LogisticsModel m = mList.get(postion);
				MessageEvent messevent = new MessageEvent("选择物流");
				messevent.setContent(m);
				messevent.setWhich(1120);
				EventBus.getDefault().post(messevent);
				finish();
			}
		});

		recycler_view.setAdapter(mAdapter);
		//判断有无数据，从而决定是否显示无数据提示的View，以及RecyclerView；
		recycler_view.setEmptyView(layout_view_null);
	}

	private void initEvents() {
		et_evmg_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including the clearing done by DelSearchClick, stores the new text
				// and reloads from page 1, so the list follows the box; the clear button shows
				// only while there is text.
				searchkey = et_evmg_search.getText().toString();
				refreshTask();
				if(s.length() == 0){
					img_del_search.setVisibility(View.GONE);
				}else {
					img_del_search.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void SearchBackClick(View view){
		finish();
	}
	public void DelSearchClick(View view){
		// Setting empty text fires afterTextChanged, which reloads the list with an empty key and
		// also hides this button.
		et_evmg_search.setText("");
		img_del_search.setVisibility(View.GONE);
	}



	/**
	 * 刷新
	 *
	 */
	private void refreshTask(){
		// A refresh always restarts at page 1, so the next loadMoreTask continues from page 2.
		currentPage=1;

		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page",currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("searchkey",searchkey);
		httpUtil.get("http://api.shop.example/api/order/getdelivergoodsinc", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// The list is cleared before the result code is checked, so a response with a code
				// of 0 or less leaves it empty and the empty view appears; onFailure keeps the old
				// rows instead.
				mList.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					LogisticsResult cs = AbJsonUtil.fromJson(content, LogisticsResult.class);
					List<LogisticsModel> mlist = cs.getItems();
					if (mlist != null && mlist.size() > 0) {
						mList.addAll(mlist);
						// The parsed list is emptied only after addAll copied its items into
						// mList, so mList keeps them.
						mlist.clear();
					}else {
						MsLToastUtil.showToast(result.getResultMessage());
					}
				}
				mAdapter.notifyDataSetChanged();
				// Ends the header refresh so the pull view hides its progress; onFailure does the
				// same, so the header does not stay spinning.
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}


			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(LogisticsListActivity.this,"加载中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				mdelegation_RefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {

			}
		});
	}
	/**
	 * 加载更多
	 *
	 */
	private void loadMoreTask(){
		// The page number is advanced before sending; for example, right after a refresh
		// currentPage is 1 and this asks for page 2.
		currentPage=currentPage+1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page",currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("searchkey",searchkey);
		httpUtil.get("http://api.shop.example/api/order/getdelivergoodsinc", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					LogisticsResult cs = AbJsonUtil.fromJson(content, LogisticsResult.class);
					List<LogisticsModel> mlist = cs.getItems();
					if (mlist != null && mlist.size() > 0) {
						// New rows are appended after earlier pages; an empty page only shows the
						// server message and keeps the list and the advanced currentPage.
						mList.addAll(mlist);
						mlist.clear();
					}else {
						MsLToastUtil.showToast(result.getResultMessage());
					}
				}else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
				mAdapter.notifyDataSetChanged();
				mdelegation_RefreshView.onFooterLoadFinish();
			}


			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(LogisticsListActivity.this,"加载中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				// Rolls the page back after a failed request, for example from 3 to 2, so the next
				// pull-up asks for page 3 again instead of skipping it.
				currentPage=currentPage-1;
				mdelegation_RefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if registered, so onDestroy does not unregister an object EventBus does
		// not hold.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent message) {


	}

}

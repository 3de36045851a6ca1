/*
 * Shows a paged, searchable and filterable list of CustPromotionModel records from the server,
 * inflating the same layout as the coupon list and so using the same view ids. refreshTask resets
 * to page 1 and swaps the rows in mList, and loadMoreTask appends the next page, rolling
 * currentPage back when nothing comes. Search text, the three filter id strings and the person
 * picked into umodel are shared state read by both requests. A pull on the header, a change of
 * search or filter, a picked person, or an EventBus message with which equal to 1 all lead to
 * refreshTask. A footer pull, or a scroll that stops on the last row, leads to loadMoreTask.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.CustPromotionAdapter;
import com.fennovo.dsdx.comminterface.ICustomerSearchPopCallback;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.CustomerSearchPopWindow;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.SelectStoreUserPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.news.CustPromotionModel;
import com.fennovo.dsdx.model.news.CustPromotionResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustPromotionFragment extends AbFragment implements
		View.OnClickListener {

	private Activity mActivity = null;

	private ListView mListView = null;
	private MsLPullToRefreshView mAbPullToRefreshView = null;

	/**
	 * One list owned by this fragment and passed to the adapter; both requests edit it in place
	 * and then call notifyDataSetChanged.
	 */
	private List<CustPromotionModel> mList = null;
	private CustPromotionAdapter myListViewAdapter = null;
	private EditText et_cust_search;
	/**
	 * Holds the last page that actually loaded: loadMoreTask raises it to ask for the next page
	 * and lowers it when that page is empty or fails.
	 */
	private int currentPage = 1;
	private int pageSize = 20;

	private int ordertag = 0;

	private LinearLayout layout_custom_sharebar;
	//筛选按钮
	ToggleButton btn_custom_search2;
	//添加用户
	Button btn_add_customer;
	//筛选popwindows
	private CustomerSearchPopWindow popWindow;
	/**
	 * "" means the filter is off; when off, the parameter is still sent, with an empty value.
	 */
	private String grade_id = "";
	private String source_id = "";
	private String custState_id = "";
	//用户model
	private User umodel = null;

	private MyApplication application;

	private AbHttpUtil httpUtil;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
									ViewGroup container, Bundle savedInstanceState) {
		// Reuses the coupon list layout, so every id looked up below comes from that file.
		View view = inflater.inflate(R.layout.fragment_custcoupon_list,
				container, false);
		mActivity = this.getActivity();

		// mUser on the application object feeds store_id, user_id, inviter and isadmin into both
		// requests.
		application = (MyApplication) mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);

		Bundle b = getArguments();
		if(b!=null) {
			ordertag = b.getInt("ordertag", 0);
		}

		// initView must follow initUIView, since it adds a watcher to et_cust_search, which is
		// found only there.
		initUIView(view);

		initView();


		//注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Loading waits for AbFragment to call onLoad; the reply arrives later through the
		// listener.
		setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

			@Override
			public void onLoad() {
				// 请求接口数据
				refreshTask();

				showContentView();

			}
		});

		return view;
	}

	private void initUIView(View view){
		layout_custom_sharebar = $(R.id.layout_custom_sharebar, view);;
		et_cust_search = $(R.id.et_cust_search, view);
		btn_custom_search2 = $(R.id.btn_custom_search2, view);
		btn_custom_search2.setOnClickListener(this);

		mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.mycustom_RefreshView);
		mListView = (ListView) view.findViewById(R.id.mycustom_listList);
		LinearLayout nullView = (LinearLayout) view.findViewById(R.id.layout_view_null);
		// With no rows, e.g. after a refresh returning no items or a non-positive code, the null
		// layout is shown instead.
		mListView.setEmptyView(nullView);

		mList = new ArrayList<CustPromotionModel>();
		myListViewAdapter = new CustPromotionAdapter(mActivity, mList);
		mListView.setAdapter(myListViewAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				CustPromotionModel selecteditem = mList.get(position);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastIndex;
			@Override
			public void onScrollStateChanged(AbsListView arg0, int state) {
				// 滚到最后一行
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Last visible position; with 20 rows loaded and rows 15 to 19 visible it is 15 +
				// 5 - 1 = 19, matching getCount() - 1.
				lastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(MsLPullToRefreshView view) {

						refreshTask();

					}

				});
		mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(MsLPullToRefreshView view) {
				loadMoreTask();
			}
		});

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

	}

	private void initView() {
		//初始化人员model
		umodel = new User();
		et_cust_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				//搜索
				if(s.length()>=2||s.length()==0){
					refreshTask();
				}
			}
		});
		//初始化popwindow筛选框
		int cstate = custState_id == "" ? 0 : Integer.parseInt(custState_id);
		int csource = source_id == "" ? 0 : Integer.parseInt(source_id);
		int cgrade = grade_id == "" ? 0 : Integer.parseInt(grade_id);
		popWindow=new CustomerSearchPopWindow(mActivity,cstate,csource,cgrade, new ICustomerSearchPopCallback() {
			@Override
			public void SearchClick(int _custState_id, int _source_id, int _grade_id, int _goodscatid) {
				custState_id = "";
				source_id = "";
				grade_id = "";
				if (_custState_id > 0) {
					custState_id = _custState_id + "";
				}
				if (_source_id > 0) {
					source_id = _source_id + "";
				}
				if (_grade_id > 0) {
					grade_id = _grade_id + "";
				}
				refreshTask();
			}
			@Override
			public void CloseViewClick() {
				// Unchecks the toggle so it matches the popup having closed.
				btn_custom_search2.setChecked(false);
			}
		});
	}

	/**
	 * 下拉刷新
	 *  (JSON解析)
	 */
	public void refreshTask() {
		// A fresh search or filter always starts over at page 1.
		currentPage = 1;

		//http client
		AbRequestParams params = new AbRequestParams();

		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("inviter",application.mUser.getUser_id());
		params.put("searchkey", et_cust_search.getText().toString());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("grade_id", grade_id);
		params.put("source_id", source_id);
		params.put("custState_id", custState_id);
		// userid names the person picked in the popup, separate from the signed-in user sent as
		// user_id.
		params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
		//mAbHttpUtil
		httpUtil.get("http://api.crm-service.example/api/promotion/getpromotioncustlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				// Emptied as soon as any reply arrives, before the result code is checked.
				mList.clear();

				MsLDialogUtil.remove();

				//获取数据
				AbResult ar = new AbResult(content);
				if (ar.getResultCode() > 0) {
					CustPromotionResult result = AbJsonUtil.fromJson(content, CustPromotionResult.class);
					List<CustPromotionModel> promotionList = result.getItems();
					if(promotionList!=null&& promotionList.size()>0){
						//添加并且显示
						mList.addAll(promotionList);
						// The rows now live in mList, so clearing the parsed list does not change
						// what is shown.
						promotionList.clear();
					}
				} else {
					MsLToastUtil.showToast(ar.getResultMessage());
				}

				//下拉刷新
				myListViewAdapter.notifyDataSetChanged();
				// The header spinner is stopped whatever the result code, after the adapter is
				// told of the change.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				mAbPullToRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast("加载失败");
			}

			@Override
			public void onFinish() {
			}

		});

	}

	/**
	 * 加载更多
	 *  (JSON解析)
	 */
	public void loadMoreTask() {
		// Goes up before the request is built, so the request asks for the page after the last one
		// loaded.
		currentPage++;

		//http client
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("inviter", application.mUser.getUser_id());
		params.put("searchkey", et_cust_search.getText().toString());
		params.put("isadmin", application.mUser.getIsadmin());
		params.put("grade_id", grade_id);
		params.put("source_id", source_id);
		params.put("custState_id", custState_id);
		params.put("userid", umodel.getUser_id() > 0 ? String.valueOf(umodel.getUser_id()) : "");
		//mAbHttpUtil
		httpUtil.get("http://api.crm-service.example/api/promotion/getpromotioncustlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				//获取数据
				MsLDialogUtil.remove();
				AbResult ar = new AbResult(content);
				if (ar.getResultCode() > 0) {
					CustPromotionResult result = AbJsonUtil.fromJson(content, CustPromotionResult.class);
					List<CustPromotionModel> promotionList = result.getItems();
					if(promotionList!=null&& promotionList.size()>0){
						//添加并且显示
						mList.addAll(promotionList);
						promotionList.clear();
					} else {
						// No items means the end was reached; the page count goes back so a later
						// attempt repeats this page.
						currentPage--;
					}
				} else {
					// A non-positive code is also treated as the end of the data, with a toast to
					// say so.
					currentPage--;
					MsLToastUtil.showToast("已经没有了");
				}


				myListViewAdapter.notifyDataSetChanged();
				mAbPullToRefreshView.onFooterLoadFinish();

			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				MsLDialogUtil.remove();
				// After a failed request the page count is rolled back and only the footer spinner
				// is stopped.
				currentPage--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {

			}

		});



	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_custom_search2:
				// initData runs before each showing; the popup drops below layout_custom_sharebar.
				popWindow.initData();
				popWindow.showAsDropDown(layout_custom_sharebar, 1);
				break;
			case R.id.btn_customers:
				// The picker is built anew on each click; its callback casts the chosen object to
				// User and reloads from page 1.
				SelectStoreUserPopWindow _popWindow = new SelectStoreUserPopWindow(mActivity);
				_popWindow.initData("人员", 0);
				_popWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
					@Override
					public void SelectStyleCallBack(Object o) {
						umodel = (User) o;
						//开始刷新
						refreshTask();
					}
				});
				_popWindow.showAsDropDown(v);
				break;
		}
	}

	/**
	 * Delivered on the main thread because refreshTask reads the search box and shows a dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		//处理消息
		if(event.getWhich()==1){
			refreshTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)){
			// Balances the guarded register in onCreateContentView.
			EventBus.getDefault().unregister(this);//反注册EventBus
		}
	}

}

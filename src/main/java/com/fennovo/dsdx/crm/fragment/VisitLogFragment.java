/*
 * Lists the visit logs of one customer, whose id comes from the "id" argument, in pages of 20, and
 * lets the user open or add visit logs. onCreateContentView binds the views and registers an
 * AbFragment load listener that starts the first refresh. refreshTask replaces mList with page 1,
 * and loadMoreTask appends the next page. Both create the adapter lazily on their first response,
 * so mAdapter can be null until then. AddVisitLogActivity is opened with request code 1000, and a
 * result code of 1001 triggers a refresh.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.VisitLogAdapter;
import com.fennovo.dsdx.crm.activity.AddVisitLogActivity;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustomVisitModel;
import com.fennovo.dsdx.model.news.CustomVisitResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitLogFragment extends AbFragment implements View.OnClickListener{


    private MyApplication application;

    /**
     * 上下文
     */
    private Activity mActivity = null;

    private AbHttpUtil httpUtil;

    /**
     * 列表.
     */
    ListView mListView;
    
    private EditText et_cust_search;
    private VisitLogAdapter mAdapter;
	private Button btn_add_visitlog;

    /**
     * Shared backing list; the adapter wraps this same instance, so the callbacks change it in
     * place and then call notifyDataSetChanged.
     */
    ArrayList<CustomVisitModel> mList = new ArrayList<CustomVisitModel>();

    private MsLPullToRefreshView mAbPullToRefreshView = null;

	/**
	 * 页数
	 *
	 */
	private int page = 0;

	/**
	 * 每页大小.
	 */
	private int pageSize=20;
	/**
	 * Stays 0 when no arguments bundle is given; it is sent as "custid" and passed to
	 * AddVisitLogActivity.
	 */
	private int custom_id = 0;
	@Override
	public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_visitlog, container, false);
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();

        httpUtil = AbHttpUtil.getInstance(mActivity);
		Bundle args = getArguments();
		if (args != null) {
			custom_id = args.getInt("id", 0);
		}

		initUIView(view);


		this.setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
               refreshTask();
				// refreshTask is asynchronous, so the content view is shown before any data
				// arrives.
				showContentView();
            }
        });

		return view;
	}
	private void initUIView(View view) {
		mAbPullToRefreshView =(MsLPullToRefreshView)view.findViewById(R.id.customlog_RefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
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

		mListView = (ListView)view.findViewById(R.id.customlog_list);
		TextView mtv_null = (TextView) view.findViewById(R.id.tv_list_null);
		// ListView shows this text view whenever there is no adapter or the adapter is empty,
		// which covers the time before the first response.
		mListView.setEmptyView(mtv_null);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;//当前ListView中最后一个item的索引

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mAdapter != null && lastItemIndex == mAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Index of the last visible row: with firstVisibleItem 0 and 8 visible rows it is
				// 7, which matches an adapter of 8 items.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,AddVisitLogActivity.class);
				// position is used directly as an index into mList; the chosen model is sent so
				// the activity can open that visit log.
				intent.putExtra("model", mList.get(position));
				intent.putExtra("custid", custom_id);
				// Started from this fragment with code 1000, so onActivityResult below handles its
				// result.
				startActivityForResult(intent, 1000);
			}
		});

		btn_add_visitlog = (Button) $(R.id.btn_add_visitlog, view);
		btn_add_visitlog.setOnClickListener(this);

	}
	private void initView() {
		//添加输入框监听器
		et_cust_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
			@Override

			public void afterTextChanged(Editable s) {
				refreshTask();
			}
		});
	}
	private void refreshTask() { 
			// Each refresh resets to page 1; the user and store fields come from the shared
			// application user.
			page = 1;
			AbRequestParams params = new AbRequestParams();
			params.put("pageSize", String.valueOf(pageSize));
			params.put("custid", custom_id);
			params.put("page", String.valueOf(page));
            params.put("store_id", application.mUser.getStore_id());
			params.put("user_id", application.mUser.getUser_id());
			params.put("isadmin", application.mUser.getIsadmin());

			String url = "http://apis.shop.example/api/customvisit/getcustomvisitlist";
			httpUtil.get(url, params,new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onSuccess(int statusCode, String responseString) {
					MsLDialogUtil.remove();
					// Cleared before the result code is checked, so a non-positive code leaves an
					// empty list and the empty view appears.
					mList.clear();
					AbResult mResult = new AbResult(responseString);
					int resultCode = mResult.getResultCode();

					if(resultCode > 0){


						CustomVisitResult result = AbJsonUtil.fromJson(responseString, CustomVisitResult.class);
					    List<CustomVisitModel> mtemp = result.getItems();
					    if(mtemp != null && mtemp.size()>0){
						   mList.addAll(mtemp);
							 mtemp.clear();
				        }
							// The adapter is created here on the first response, whether or not
							// any items came back.
							if(mAdapter == null){
						        mAdapter = new VisitLogAdapter(mActivity,mList);
						        mListView.setAdapter(mAdapter);

								}
							 mAdapter.notifyDataSetChanged();
					}else{
						if(mAdapter == null){
					        mAdapter = new VisitLogAdapter(mActivity,mList);
					        mListView.setAdapter(mAdapter);
							}
						 mAdapter.notifyDataSetChanged();
					}
					
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// On failure the list is not cleared, so any earlier items stay on screen; an
					// adapter is still created so the empty view logic works.
					if(mAdapter == null){
						mAdapter = new VisitLogAdapter(mActivity,mList);
						mListView.setAdapter(mAdapter);
					}
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}

				@Override
				public void onFinish() {
					
				}
              
			});
		}

		private void loadMoreTask(){
			// Incremented before the request and decremented in onFailure, so a failed page is
			// asked for again on the next load.
			page++;
			AbRequestParams params = new AbRequestParams();
			params.put("pageSize", String.valueOf(pageSize));
            params.put("user_id", application.mUser.getUser_id());
			params.put("page",String.valueOf(page));
            params.put("store_id", application.mUser.getStore_id());
			params.put("user_id", application.mUser.getUser_id());
			params.put("isadmin", application.mUser.getIsadmin());
			params.put("custid", custom_id);


			String url = "http://apis.shop.example/api/customvisit/getcustomvisitlist";
			httpUtil.get(url, params,new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					MsLDialogUtil.showloadingdialog(mActivity,"载入中...");
				}
				@Override
				public void onSuccess(int statusCode, String responseString) {
					MsLDialogUtil.remove();
					AbResult mResult = new AbResult(responseString);
					int resultCode = mResult.getResultCode();
					if(resultCode > 0){
						CustomVisitResult result = AbJsonUtil.fromJson(responseString, CustomVisitResult.class);
						List<CustomVisitModel> mtemp = result.getItems();
					     if(mtemp != null && mtemp.size()>0){
						        mList.addAll(mtemp);
								// Guards the case where load-more succeeds before any refresh has
								// created the adapter.
								if(mAdapter == null){
									mAdapter = new VisitLogAdapter(mActivity,mList);
									mListView.setAdapter(mAdapter);
								}
                                mAdapter.notifyDataSetChanged();
                                mtemp.clear();

				        }
					}else{
						// A non-positive result code means there are no more pages; page is left
						// incremented in this case.
						MsLToastUtil.showToast("已经没有了");						
					}
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					MsLDialogUtil.remove();
					page--;
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				@Override
				public void onFinish() {
				}
			});
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_visitlog:
				Intent intent = new Intent(mActivity,AddVisitLogActivity.class);
				intent.putExtra("custid", custom_id);
				// Started from the topmost ancestor fragment, so the result goes to that fragment
				// rather than to this one's onActivityResult.
				getRootFragment().startActivityForResult(intent, 1000);
				break;
		}
	}
    /**
     * Starts from getParentFragment and climbs until a fragment has no parent, so this fragment is
     * expected to be nested inside another fragment.
     */
    private Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }

        return fragment;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1000:
				// A result code of 1001 reloads page 1 so that edited or added visits appear;
				// other result codes are ignored.
				if(resultCode == 1001) {
					refreshTask();
				}
				break;
		}
	}
}

/*
 * Shows a paged list of supporting factories (配套工厂) for the current user and store, with
 * pull-to-refresh and load-more. refreshTask resets the page counter to 1 and replaces the list
 * contents. loadMoreTask advances the page and appends to the same list. Load-more is started
 * either by the pull view's footer or by the list coming to rest on its last row. The loadingMore
 * flag lets only one load-more request run at a time, and a failed load-more rolls the page
 * counter back.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.HotPtStoreAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

//配套工厂
public class SupportingFactoryActivity extends MsLActivity {
	

	
	/**
	 * Adapter over mHot_pt_List; each request callback mutates that list and then calls
	 * notifyDataSetChanged.
	 */
	private HotPtStoreAdapter   mhot_pt_store_Adaper=null;
	private List<StoreModel> mHot_pt_List=null;

	@AbIocView(id=R.id.pt_storeRefreshView)
	AbPullToRefreshView pt_storeRefreshView;
	
	@AbIocView(id = R.id.lv_hot_pt_store)
	ListView                 storeListView;
	
	private  MsLTitleBar mAbTitleBar;
	
	
	
	private AbHttpUtil httpUtil;
	private MyApplication application;
	/**
	 * Page number of the most recent request; refresh sets it to 1 and load-more increments it
	 * before sending.
	 */
	private int currentPage=1;
	/**
	 * Rows per page, sent as the pageSize parameter on every request.
	 */
	private int pageSize = 20;
	/**
	 * True while a load-more request is in flight; it is cleared in both its success and failure
	 * callbacks.
	 */
	private boolean loadingMore = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sup_factory);
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("配套工厂");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		InitUI();
		refreshTask();

		
		
	}
	private void InitUI()
	{
		mHot_pt_List=new ArrayList<>();
		mhot_pt_store_Adaper=new HotPtStoreAdapter(this,mHot_pt_List);
		storeListView.setAdapter(mhot_pt_store_Adaper);
		
		
		
		//加载下拉刷新的任务
        pt_storeRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				//刷新任务
				refreshTask();
			}
		});
        //加载底部刷新的任务
        pt_storeRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				loadMoreTask();
			}
		});
        
        // Both the header and footer spinners use the same circular progress drawable.
        pt_storeRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        pt_storeRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        storeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			private int lastItemIndex;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastItemIndex comes from onScroll. For example, with the first visible row at 15
				// and 5 rows visible, it is 19. With 20 rows in the adapter, 19 equals 20 - 1, so
				// the next page is requested once scrolling stops.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&lastItemIndex==mhot_pt_store_Adaper.getCount()-1)
				{
					//加载更多
					loadMoreTask();
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItemIndex=firstVisibleItem+visibleItemCount-1;
				
			}
		});
	}

	public  void refreshTask()
	{
		// Resetting here means a later load-more asks for page 2 again, even after several pages
		// had been appended.
		currentPage=1;
		
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageSize",String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		
		httpUtil.get("http://api.example/api/store/getptstorelist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

				// Only the refresh path shows a blocking loading dialog; load-more relies on the
				// footer spinner.
				MsLDialogUtil.showloadingdialog(SupportingFactoryActivity.this, "载入中...");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int i, String content) {

				MsLDialogUtil.remove();

				// The list is cleared before the result code is checked, so a server-side error
				// code leaves the list empty rather than stale.
				mHot_pt_List.clear();

				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode()>0) {

					StoreListResult result = AbJsonUtil.fromJson(content,StoreListResult.class);
					List<StoreModel> tempList=result.getItems();

					if(tempList!=null && tempList.size()>0)
					{

						mHot_pt_List.addAll(tempList);
						tempList.clear();
					}
				} else {
					MsLToastUtil.showToast(abResult.getResultMessage());
				}
				mhot_pt_store_Adaper.notifyDataSetChanged();
				// The header spinner is stopped on every outcome, including the error-code branch
				// and onFailure.
				pt_storeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int i, String content, Throwable throwable) {
				// A network failure keeps the previous rows, unlike an error result code, which
				// clears them.
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				pt_storeRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFinish() {
                
			}
		});
		
		
		
		
	}
	
	public void loadMoreTask() {
		
		// Drops the call when a load-more is already pending, since the footer and the scroll
		// listener can both fire for the same page.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		// Incremented before building params, so the request carries the new page number.
		currentPage++;
		
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("pageSize",String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		
        httpUtil.get("http://api.example/api/store/getptstorelist", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(int i, String content) {
				loadingMore = false;
				AbResult abResult = new AbResult(content);
				// A successful reply with no items appends nothing but keeps the advanced page
				// number. For example, after an empty page 3, the next load-more requests page 4.
				if (abResult.getResultCode()>0) {

					StoreListResult result = AbJsonUtil.fromJson(content,StoreListResult.class);
					List<StoreModel> tempList=result.getItems();
					if(tempList!=null && tempList.size()>0)
					{

						mHot_pt_List.addAll(tempList);
						tempList.clear();
					}
				} else {
					MsLToastUtil.showToast(abResult.getResultMessage());
				}
				mhot_pt_store_Adaper.notifyDataSetChanged();
				pt_storeRefreshView.onFooterLoadFinish();
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int i, String content, Throwable throwable) {
				loadingMore = false;
				// Rolls back the increment so a retry asks for the same page. If page 3 fails,
				// currentPage returns to 2 and the next attempt sends 3 again.
				currentPage--;
				MsLToastUtil.showToast(content);
				pt_storeRefreshView.onFooterLoadFinish();
			}
		});
		
	}
	
	
}

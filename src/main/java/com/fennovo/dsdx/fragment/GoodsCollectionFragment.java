/*
 * Shows the current user's favourite goods as a paged list with pull-down refresh and pull-up
 * loading. mList is handed to the adapter once and then only changed in place, each change
 * followed by notifyDataSetChanged. refreshTask restarts at page 1, clearing and refilling the
 * list, and loadMoreTask requests the next page and appends to it. The first load runs through the
 * AbFragment load listener. A tap on a row opens the detail screen for that item's goods and store
 * ids.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.adapter.news.GoodsFavAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsCollectionFragment extends AbFragment{
	
	private Activity mActivity = null;
	private MyApplication application;
	private AbHttpUtil httpUtil = null;
	private ListView mcollectionListView = null;
	private AbPullToRefreshView mcollectionRefreshView = null;
	/**
	 * Never replaced after creation; both loaders add to or clear this same list.
	 */
	private List<GoodsModel> mList = null;
	private GoodsFavAdapter myListViewAdapter = null;
	/**
	 * One-based number of the last page requested; refreshTask sets it to 1 and loadMoreTask moves
	 * it.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	
	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication)mActivity.getApplication();
		View view = inflater.inflate(R.layout.fragment_goodscollection, null);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		
		mcollectionRefreshView=(AbPullToRefreshView) view.findViewById(R.id.collection_mgoodsRefreshView);
		mcollectionListView=(ListView) view.findViewById(R.id.collection_mStoreGoodlistList);
		
		mList = new ArrayList<GoodsModel>();
		myListViewAdapter=new GoodsFavAdapter(mActivity, mList);
		mcollectionListView.setAdapter(myListViewAdapter);
		mcollectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//点击后进入商品详情页
				GoodsModel item=mList.get(position);
				Intent intent=new Intent(mActivity,GoodsDetailActivity.class);
				intent.putExtra("goods_id", item.getGoods_id());
				intent.putExtra("store_id", item.getStore_id());
				mActivity.startActivity(intent);
				
			}

		});
		
		//第一次加载
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener()
		{
			@Override
			public void onLoad(){
				refreshTask();
			}
		});		   
		
		//下拉刷新与上拉加载
		initEvents();		
		
		return view;
	}
	
private void initEvents()
{
	mcollectionRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
		@Override
		public void onHeaderRefresh(AbPullToRefreshView view)
		{
			refreshTask();
		}
	});
	mcollectionRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener()
	{
		@Override
		public void onFooterLoad(AbPullToRefreshView view)
		{
			loadMoreTask();
		}
	});
	mcollectionRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	mcollectionRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
}
	
	private void refreshTask()
		{
			// Resetting first means a refresh after several pull-up loads starts again from page
			// 1. For example, it goes from page 4 back to 1.
			currentPage = 1;
			AbRequestParams params=new AbRequestParams();
			params.put("user_id",application.mUser.getUser_id());                               
			params.put("pageSize",String.valueOf(pageSize));
			params.put("page",String.valueOf(currentPage));
			// Both loaders send the same user, distributor flag and store id, so only page differs
			// between requests.
			params.put("is_distributor",application.mUser.getIs_distributor());
			//根据店铺ID查询--分销商处查询
			params.put("store_id",application.mUser.getStore_id());
			httpUtil.get("http://api.shop.example/api/goods/getgoodsfavinfov2", params, new AbStringHttpResponseListener()
			{
				
				@Override
				public void onFailure(int arg0, String arg1, Throwable arg2)
				{
					// On failure the list keeps its items; the fragment switches to its refresh
					// view and the header animation is stopped.
					showRefreshView();
					mcollectionRefreshView.onHeaderRefreshFinish();
				}
				
				@Override
				public void onStart()
				{
					
				}

				@Override
				public void onFinish()
				{
					
				}

			@Override
			public void onSuccess(int arg0, String arg1)
			{
				MsLDialogUtil.removeDialog(mActivity);
				//remove list
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(arg1);
				if (result.getResultCode() > 0)
				{
					List<GoodsModel> items= AbJsonUtil.fromJson(arg1, GoodsListResult.class).getItems();
					
					if (items != null&&items.size()>0)
					{
						 mList.addAll(items);
						 myListViewAdapter.notifyDataSetChanged();
						 // addAll has already copied the references into mList, so clearing the
						 // parsed list does not empty the displayed one.
						 items.clear();
						
					}
				}
				else
				{
					MsLToastUtil.showToast(mActivity, result.getResultMessage());
				}
				// Content view and header finish run on every success path, including the empty
				// and error ones.
				showContentView();
		        mcollectionRefreshView.onHeaderRefreshFinish();
			}
			});
   }	 
					public void loadMoreTask(){
						// Advanced before the request so the page parameter names the next page,
						// for example 1 to 2.
						currentPage += 1;
						AbRequestParams  params=new AbRequestParams();
						params.put("pageSize",String.valueOf(pageSize));
						params.put("page",String.valueOf(currentPage));
						params.put("user_id",application.mUser.getUser_id());
						params.put("is_distributor",application.mUser.getIs_distributor());
						//根据店铺ID查询--分销商处查询
						params.put("store_id",application.mUser.getStore_id());
						httpUtil.get("http://api.shop.example/api/goods/getgoodsfavinfov2", params, new AbStringHttpResponseListener()
						{
						
							@Override
							public void onStart()
							{
								MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
							}
						
							@Override
							public void onFailure(int arg0, String arg1, Throwable arg2)
							{
								MsLDialogUtil.remove();
								// Rolled back so the next pull asks for the same page again; for
								// example, a failed page 3 leaves the counter at 2.
								currentPage--;
								mcollectionRefreshView.onFooterLoadFinish();
							}
						
							@Override
							public void onSuccess(int arg0, String arg1)
							{
								MsLDialogUtil.remove();
								AbResult result = new AbResult(arg1);
									if (result.getResultCode() > 0)
									{
										List<GoodsModel> items= AbJsonUtil.fromJson(arg1, GoodsListResult.class).getItems();
											if (items != null&&items.size()>0)
											{
												 mList.addAll(items);
												 myListViewAdapter.notifyDataSetChanged();
												 items.clear();
												
											}
									}
									else
									{
										// An unsuccessful result only shows a toast; the items
										// already loaded stay in the list.
										MsLToastUtil.showToast(mActivity, "无数据记录");
									}
							showContentView();
					        // Ends the footer animation whatever the result code was.
					        mcollectionRefreshView.onFooterLoadFinish();
							}
						
							@Override
							public void onFinish()
							{
							
							}
						});
					}
				
				
}

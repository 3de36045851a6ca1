/*
 * Lists one store's news in a pull-to-refresh list, paging through `currentPage` and `pageSize`.
 * `refreshTask` resets to page 1 and replaces the list contents. `loadMoreTask` moves to the next
 * page and appends, undoing the page step when the reply is empty, unsuccessful or fails. Both
 * write into `mList`, the list the adapter wraps, and then call `notifyDataSetChanged`. The
 * fragment's load callback starts the first refresh; tapping a row opens that article, and an
 * overlay image jumps back to the top once the list is scrolled.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.adapter.NewsListAdapter;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.NewsListResult;
import com.fennovo.dsdx.model.NewsModel;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreNewsFragment extends AbFragment {
	private Activity mActivity = null;
	private View view;//缓存Fragment view
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private Bundle dataBundle;
	/**
	 * The same list object is handed to the adapter and is only mutated in place, never
	 * reassigned, so the adapter always sees its current contents.
	 */
	private List<NewsModel> mList = null;
	private NewsListAdapter myListViewAdapter = null;
	private ListView store_NewslistList = null;
	private AbPullToRefreshView store_newsRefreshView = null;
	private ImageView img_storenews_overlay;
	
	/**
	 * The 1-based page most recently requested; each request sends it together with `pageSize`.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){ 
		view = inflater.inflate(R.layout.fragment_store_news, null);
		mActivity = getActivity();
		application = ((MyApplication)mActivity.getApplication());
		httpUtil = AbHttpUtil.getInstance(mActivity);
		Intent intent=mActivity.getIntent();
		// Kept so every request can read `store_id` from it; the host activity must supply extras.
		dataBundle=intent.getExtras();
		
		store_newsRefreshView = (AbPullToRefreshView) view.findViewById(R.id.store_newsRefreshView);
		store_NewslistList = (ListView) view.findViewById(R.id.store_NewslistList);
		mList = new ArrayList<NewsModel>();
		myListViewAdapter = new NewsListAdapter(mActivity, mList);
		store_NewslistList.setAdapter(myListViewAdapter);
		
		//跳转顶部
		img_storenews_overlay = (ImageView)view.findViewById(R.id.img_storenews_overlay);
		store_NewslistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// `position` indexes `mList` directly, the adapter's backing list.
				NewsModel itemNewsModel = mList.get(position);
				Intent intent = new Intent(mActivity, NewsDetail.class);
				intent.putExtra("article_id", itemNewsModel.getArticle_id());
				mActivity.startActivity(intent);
			}
		
		});	
		
		store_NewslistList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The jump-to-top overlay shows once the first visible row is past index 0 and
				// hides again at the top.
				if (firstVisibleItem > 0) {
					img_storenews_overlay.setVisibility(View.VISIBLE);
				} else {
					img_storenews_overlay.setVisibility(View.INVISIBLE);
				}
			}
		});
	
		img_storenews_overlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				store_NewslistList.setSelection(0);
			}
		});
		
		store_newsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});

		store_newsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();		
			}

		});
		
		//设置进度条的样式
		store_newsRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		store_newsRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		//设置Fragment加载事件监听器
		this.setAbFragmentOnLoadListener(new AbFragmentOnLoadListener(){
			@Override
			public void onLoad() {
				refreshTask();//自动进行刷新获取数据
			}
		});
		
		return view;
	}

	/**
	 * 刷新 加载新数据
	 */
	public void refreshTask() {		
		//设置页为第一页
		currentPage = 1;		
		// Sends page 1 with the page size and the store id read from the extras.
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", dataBundle.getString("store_id"));
		httpUtil.get("http://apis.shopapp.example/api/news/getnews", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// The list is emptied before the reply is checked, so even a reply with a
						// result code at or below zero leaves it empty.
						mList.clear();
						myListViewAdapter.notifyDataSetChanged();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							List<NewsModel> lst = AbJsonUtil.fromJson(
									content, NewsListResult.class).getItems();
							if (lst != null && lst.size() > 0) {
								mList.addAll(lst);
								myListViewAdapter.notifyDataSetChanged();
								// Clearing `lst` does not touch `mList`, because `addAll` copied
								// its elements.
								lst.clear();
							}
						}
						showContentView();
						// The header spinner is stopped on both success and failure.
						store_newsRefreshView.onHeaderRefreshFinish();
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showRefreshView();
						store_newsRefreshView.onHeaderRefreshFinish();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {

					}
				});
	}
	
	/**
	 * 加载更多
	 */
	public void loadMoreTask() {
		//设置页为下一页
		currentPage++;		
		// `currentPage` is already advanced, e.g. after a refresh this asks for page 2.
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", dataBundle.getString("store_id"));
		httpUtil.get("http://apis.shopapp.example/api/news/getnews", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							List<NewsModel> lst = AbJsonUtil.fromJson(
									content, NewsListResult.class).getItems();
							if (lst != null && lst.size() > 0) {
								mList.addAll(lst);
								myListViewAdapter.notifyDataSetChanged();
								lst.clear();
							} else {
								// An empty page undoes the increment, so the next pull asks for
								// the same page again, e.g. page 3 empty goes back to 2 and the
								// next load retries 3.
								currentPage--;
							}
						} else {
							// A reply with a result code at or below zero also rolls the page
							// back.
							currentPage--;
							MsLToastUtil.showToast(mActivity, "无数据记录");	
						}
						showContentView();
						// Stops the footer spinner; the list keeps the pages already appended.
						store_newsRefreshView.onFooterLoadFinish();
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showRefreshView();
						// A network failure rolls the page back too, so a retry requests the same
						// page.
						currentPage--;
						store_newsRefreshView.onFooterLoadFinish();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {

					}
				});
	}
	
}

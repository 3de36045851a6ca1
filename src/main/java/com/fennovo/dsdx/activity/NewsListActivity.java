/*
 * Shows a paged news list fetched over HTTP: pulling down reloads from page 1, and reaching the
 * bottom or pulling up adds the next page. refreshTask and loadMoreTask share currentPage and
 * mList. refreshTask resets the page to 1 and clears the list before adding results, while
 * loadMoreTask advances the page and appends. The adapter holds the same mList instance, so each
 * change is followed by notifyDataSetChanged. Tapping a row opens a detail screen for that item,
 * and a floating overlay image scrolls the list back to the top.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.NewsListAdapter;
import com.fennovo.dsdx.model.NewsListResult;
import com.fennovo.dsdx.model.NewsModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class NewsListActivity extends AbActivity {

	// 新闻列表
	private List<NewsModel> mList = null;

	/**
	 * Built over mList itself, so edits to mList show up after notifyDataSetChanged without
	 * replacing the adapter.
	 */
	private NewsListAdapter myListViewAdapter = null;

	private ListView mnewsListView = null;

	// 下拉列表控件
	private AbPullToRefreshView mnewsRefreshView = null;

	private AbHttpUtil httpUtil;

	// 当前页
	private int currentPage = 1;

	// 每页显示的数量
	private int pageSize = 10;
	
	/**
	 * Kept for the analytics calls in onResume and onPause.
	 */
	private Context mContext;
	private AbTitleBar mAbTitleBar;
	/**
	 * Page name reported to the analytics agent at the start and end of each visible period.
	 */
	private final String mPageName = "NewsListActivity";
	/**
	 * Injected from the layout id by the AbIocView annotation; made visible only while the list is
	 * scrolled past its first row.
	 */
	@AbIocView(id = R.id.img_news_overlay)
	ImageView img_news_overlay;
	@AbIocView(id = R.id.img_news_back)
	ImageView img_news_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_newslist);
		mContext = this;
		mnewsRefreshView = (AbPullToRefreshView) findViewById(R.id.mnewsRefreshView);
		mnewsListView = (ListView) findViewById(R.id.mNewslistList);
		
		// mList has to exist before the adapter is built, because the adapter is handed this same
		// list.
		mList = new ArrayList<NewsModel>();
		myListViewAdapter = new NewsListAdapter(this, mList);
		mnewsListView.setAdapter(myListViewAdapter);
		mnewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NewsModel news = mList.get(position);
				Intent intent = new Intent(NewsListActivity.this,
						NewsDetail.class);
				// Only the article id is passed, under the "article_id" key, so the receiving
				// screen must read that same key.
				intent.putExtra("article_id", news.getArticle_id());
				startActivity(intent);
			}
		});

		mnewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Index of the last visible row, updated in onScroll and read when scrolling stops.
			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only once scrolling has stopped with the final adapter row
				// on screen; e.g. with 10 items and rows 4 to 9 visible, lastItemIndex is 4 + 6 -
				// 1 = 9, which equals getCount() - 1, so loadMoreTask runs.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter
								.getCount() - 1) {
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.lastItemIndex = firstVisibleItem + visibleItemCount - 1;
				// The overlay appears once the first row has scrolled off screen and hides again
				// when the list is back at the top.
				if(firstVisibleItem>0){
					img_news_overlay.setVisibility(View.VISIBLE);
				}else{
					img_news_overlay.setVisibility(View.INVISIBLE);
				}
				
			}
		});

		img_news_overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mnewsListView.setSelection(0);
			}
		});

		// The shared HTTP helper must be set before the refreshTask call at the end of onCreate.
		httpUtil = AbHttpUtil.getInstance(this);

		// 设置下拉刷新监听
		mnewsRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						refreshTask(); // 更新数据
					}

				});

		// 设置上拉刷新监听
		mnewsRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {

						loadMoreTask(); // 加载更多
					}

				});

		// 下拉与上拉的进度图标
		mnewsRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mnewsRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 返回键
		img_news_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsListActivity.this.finish();
			}
		});

		// 一开始就进行加载
		refreshTask();

	}

	/**
	 * 刷新数据.
	 */
	public void refreshTask() {
		// Every refresh restarts paging at page 1, so the next load-more asks for page 2.
		currentPage = 1;

		AbRequestParams params = new AbRequestParams();

		// 每页显示的数量,通过修改他来调试分页效果
		params.put("pageSize", String.valueOf(pageSize));
		// 当前页
		params.put("page", String.valueOf(currentPage));
		String url = "http://apis.shop.example/api/news/getnews";
		// onStart shows a loading dialog, and both onSuccess and onFailure remove it.
		httpUtil.get(url,
				params, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						// 开始刷新
						// 绘制加载动画dialog
						MsLDialogUtil.showloadingdialog(NewsListActivity.this, "正在加载...");

					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(NewsListActivity.this, "加载失败");
						// Ends the pull-down animation on failure too, so the header does not stay
						// in its loading state.
						mnewsRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// 移除dialog
						MsLDialogUtil.remove();
						// 获取当前数据
						mList.clear();
						// The shown rows are cleared before parsing, so a non-positive result code
						// leaves an empty list rather than stale items.
						myListViewAdapter.notifyDataSetChanged();
						AbResult abResult = new AbResult(content);
						// A result code above zero marks success; any other code shows a
						// no-records toast and leaves the list empty.
						if (abResult.getResultCode() > 0) {
							NewsListResult data = AbJsonUtil.fromJson(content,
									NewsListResult.class);
							List<NewsModel> resultList = data.getItems();
							if (resultList != null && resultList.size() > 0) {
								// addAll copies the references into mList, so clearing resultList
								// afterwards does not empty mList.
								mList.addAll(resultList);
								myListViewAdapter.notifyDataSetChanged();
								// 清除不再使用的数据,节省内存
								resultList.clear();
							}
						} else {
							MsLToastUtil.showToast(NewsListActivity.this, "无数据记录");
						}

						mnewsRefreshView.onHeaderRefreshFinish();
					}
				});
	}

	/**
	 * 加载更多.
	 */
	public void loadMoreTask() {
		// The page is advanced before the request, and onFailure steps it back so the same page is
		// asked for next time; e.g. after a failed request for page 4, currentPage returns to 3.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		// 每页显示的数量,通过修改他来调试分页效果
		params.put("pageSize", String.valueOf(pageSize));
		// 当前页
		params.put("page", String.valueOf(currentPage));
		String url = "http://apis.shop.example/api/news/getnews";
		httpUtil.get(url,
				params, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						currentPage--;
						mnewsRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// 获取当前数据
						AbResult abResult = new AbResult(content);
						// Unlike refreshTask, the existing rows are kept and the new items are
						// appended to the end.
						if (abResult.getResultCode() > 0) {
							NewsListResult data = AbJsonUtil.fromJson(content,
									NewsListResult.class);
							List<NewsModel> resultList = data.getItems();
							if (resultList != null && resultList.size() > 0) {
								mList.addAll(resultList);
								myListViewAdapter.notifyDataSetChanged();
								// 清楚不再使用的数据内存
								resultList.clear();
							}
						} else {
							MsLToastUtil.showToast(NewsListActivity.this, "无数据记录");
						}
						// Reached on every success path, so the footer always stops its loading
						// indicator.
						mnewsRefreshView.onFooterLoadFinish();
					}
				});
	}
		
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so the two calls must stay paired.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
}

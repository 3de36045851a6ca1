/*
 * Shows a paged list of evaluations for one goods item, whose id arrives as the "goods_id" intent
 * extra, or 0 when the extra is absent. onCreate wires the list view, the adapter and the
 * pull-to-refresh view, then calls refreshTask. refreshTask resets to page 1 and replaces the
 * contents of mList, while a pull-up calls loadMoreTask, which requests the next page and appends
 * it. Both tasks query the same endpoint with pageSize, page and goods_id, parse the JSON into
 * GoodsEvaluateModel items and notify the adapter, which reads mList directly. An overlay image
 * appears once the list is scrolled down and returns the list to the top when tapped.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsEvalListAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.model.GoodsEvaluateModel;
import com.fennovo.dsdx.model.GoodsEvaluateResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvalList extends MsLActivity {
	private Context mContext;
	//题头
	private MsLTitleBar mAbTitleBar;
	
	@AbIocView(id = R.id.img_news_back)
	ImageView img_news_back;
	@AbIocView(id = R.id.img_eval_overlay)
	ImageView img_eval_overlay;
	
	/**
	 * The adapter receives this same list instance in onCreate, so both tasks change it in place
	 * and then call notifyDataSetChanged instead of assigning a new list.
	 */
	private List<GoodsEvaluateModel> mList = null;
	private GoodsEvalListAdapter myListViewAdapter = null;
	private ListView mevalListView = null;
	private AbPullToRefreshView mevalRefreshView = null;
	/**
	 * Holds the 1-based number of the last page requested; refreshTask sets it back to 1, and
	 * loadMoreTask advances it before each request and steps it back on failure.
	 */
	private int currentPage = 1;
	private int pageSize=10;

	private AbHttpUtil httpUtil;
	private final String mPageName = "GoodsEvalList";
	/**
	 * Holds the value read from the intent in onCreate and is sent as the goods_id parameter on
	 * every request.
	 */
	private int goods_id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_eval_list);
		//标题部分
		mContext=this;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("评价");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		Intent intent=getIntent(); 
		goods_id=intent.getIntExtra("goods_id", 0);
		
		
		
		mevalRefreshView = (AbPullToRefreshView) findViewById(R.id.mevalRefreshView);
		mevalListView = (ListView) findViewById(R.id.mEvallistList);
		mList = new ArrayList<GoodsEvaluateModel>();
		myListViewAdapter = new GoodsEvalListAdapter(this, mList);
		mevalListView.setAdapter(myListViewAdapter);
		
		mevalListView.setOnScrollListener(new OnScrollListener()  {
		       @Override
		       public void onScrollStateChanged(AbsListView view, int scrollState) {
		       }
		       /**
		        * 获取listview目前可见状态
		        */   
		       @Override
		       public void onScroll(AbsListView view, int firstVisibleItem,
		               int visibleItemCount, int totalItemCount) {
		           // firstVisibleItem is the index of the top visible row, so the overlay shows
		           // only after row 0 has scrolled away; an index of 3 shows it and an index of 0
		           // hides it.
		           if(firstVisibleItem > 0 ) {
		        	   img_eval_overlay.setVisibility(View.VISIBLE);
		           } else {
		        	   img_eval_overlay.setVisibility(View.INVISIBLE);
		           }
		       }
		});
		img_eval_overlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumping to row 0 brings firstVisibleItem back to 0, so the next scroll callback
				// hides the overlay again.
				mevalListView.setSelection(0);				
			}
		});

		httpUtil = AbHttpUtil.getInstance(this);
		mevalRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}

		});

		mevalRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		//设置进度条的样式  
		mevalRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mevalRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		// The first load uses the same path as pull-to-refresh, so the loading dialog also appears
		// on entry.
		refreshTask();
	}

	/**
	 * 下拉刷新任务
	 */
	public void refreshTask(){
		// The reset comes before the parameters are built, so a refresh always requests page 1
		// however far loadMoreTask has gone.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("goods_id", goods_id);
		
		httpUtil.get("http://apis.shop.example/api/evaluate/getevaluatelist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(GoodsEvalList.this, "正在加载...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// Old rows are cleared and the view notified before parsing, so a refresh replaces
				// the earlier rows and an empty response leaves the list blank.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				//解析json格式的数据
				AbResult result=new AbResult(content);
				// A positive result code counts as success and is also shown in the title, so 25
				// gives 评价（25）; zero or a negative code shows the no-records toast instead.
				if(result.getResultCode()>0){
					mAbTitleBar.setTitleText("评价（"+result.getResultCode()+"）");
					List<GoodsEvaluateModel> items=AbJsonUtil.fromJson(content,GoodsEvaluateResult.class).getItems();
					if(items!=null && items.size()>0){
						mList.addAll(items);
						myListViewAdapter.notifyDataSetChanged();
						items.clear();
					}
				}else{
					MsLToastUtil.showToast(GoodsEvalList.this, "无数据记录");
				}
				// Reached on both success branches, and onFailure also finishes the header, so the
				// pull gesture always ends.
				mevalRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				mevalRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast(GoodsEvalList.this, "加载失败");
				
			}

			@Override
			public void onFinish() {

			}

		});
	}
	/**
	 * 加载更多任务
	 */
	public void loadMoreTask(){
		// Advanced before the request, so after two pages have loaded this asks for page 3.
		currentPage = currentPage+1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("goods_id", goods_id);
		
		httpUtil.get("http://apis.shop.example/api/evaluate/getevaluatelist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				//解析json格式的数据
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0){
					List<GoodsEvaluateModel> items=AbJsonUtil.fromJson(content,GoodsEvaluateResult.class).getItems();
					if(items!=null && items.size()>0){
						// Appends after the rows already shown, so pages stay in the order they
						// were loaded.
						mList.addAll(items);
						myListViewAdapter.notifyDataSetChanged();
						items.clear();
					}
				}else{
					// A non-positive result code on a later page is treated as the end of the
					// data.
					MsLToastUtil.showToast(GoodsEvalList.this, "亲,已经没有了");
				}
				mevalRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Undoes the increment so the next pull retries the same page; a failed page 3
				// leaves the count at 2, and the next pull asks for 3 again.
				currentPage = currentPage-1;
				mevalRefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast(GoodsEvalList.this, "加载失败");

			}

			@Override
			public void onFinish() {

			}

		});

	}
	
	
	public void onResume() {
		super.onResume();
		// Reports this screen under mPageName; the page-end call in onPause closes the span opened
		// here.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	
}

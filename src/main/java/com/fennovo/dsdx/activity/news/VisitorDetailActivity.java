/*
 * Shows the visitor records of the logged-in user's store, under a header with the store logo,
 * name and a visitor count. The header and the list come from two separate requests, and both are
 * sent on create and again on pull-down. The intent extras ytag and utype shape every request.
 * loadMoreTask appends the next page and uses refreshSeq to discard any page that was requested
 * before a newer refresh. Tapping a row opens that visitor's web detail page, and a long press
 * copies the visitor's name.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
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
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.adapter.news.VisitorDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.VisitorDetailModel;
import com.fennovo.dsdx.model.news.VisitorDetailResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  访客详情
 */
public class VisitorDetailActivity extends MsLActivity{
	private MsLTitleBar mAbTitleBar = null;

	@AbIocView(id = R.id.txt_storedata_name)
	TextView txt_storedata_name;
	
	@AbIocView(id = R.id.tv_mcount_title)
	TextView tv_mcount_title;
	
	@AbIocView(id = R.id.tv_mcount)
	TextView tv_mcount;
	
    @AbIocView(id = R.id.img_storedata_logo)
    ImageView img_storedata_logo;

	private MyApplication application;
	private AbHttpUtil httpUtil = null;
	
	@AbIocView(id = R.id.mvisitorRefreshView)
	AbPullToRefreshView mvisitorRefreshView;
	
	@AbIocView(id = R.id.mList_visitor)
	ListView mList_visitor;
	
	private List<VisitorDetailModel> mList = null;
	private VisitorDetailAdapter myListViewAdapter = null;
	private int currentPage = 1;
	private int pageSize=20;
	/**
	 * Read from the intent, defaulting to 0, and sent with every request. When it is 1, the count
	 * title reads "今日访客".
	 */
	private int ytag = 0;
	/**
	 * Any non-zero value leaves out user_id, so the server gets only store_id.
	 */
	private int utype = 0; //0 时按当前用户过滤
	/**
	 * refreshTask raises this counter on every call, and loadMoreTask records it when it starts. A
	 * load-more response whose recorded value no longer matches is dropped. Example: a load-more
	 * records 3 and asks for page 2, the user then pulls down so the counter becomes 4 and the
	 * list reloads from page 1, and when page 2 arrives, 3 != 4 so it is not appended.
	 */
	private int refreshSeq = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_visitordetail);
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("访客详情");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// Both extras are read before the first requests because every request builds its
		// parameters from them.
		ytag =getIntent().getIntExtra("ytag", 0);
		utype  =getIntent().getIntExtra("utype", 0);
		
		if(ytag == 1){
			tv_mcount_title.setText("今日访客");
		}
		initUI();
		// The count request and the list request run independently, and neither waits for the
		// other.
		getstoreuvcount();
		refreshTask();
	}
	private void initUI(){
		mList = new ArrayList<VisitorDetailModel>();
		//适配器
		myListViewAdapter = new VisitorDetailAdapter(VisitorDetailActivity.this, mList);
		mList_visitor.setAdapter(myListViewAdapter);
		mList_visitor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				VisitorDetailModel cur_data= mList.get(position);
				// The URL carries the store id, the visitor's user id and the current time in
				// milliseconds, so each tap produces a different URL.
				String url ="http://storeview.shopapp.example/app/visitorDetail.aspx?tostore="
						+application.mUser.getStore_id()
						+"&user_id="+cur_data.getUser_id()+"&v="+System.currentTimeMillis()+"&source=app";
	        	Intent intent=new Intent(VisitorDetailActivity.this,MsLWebViewActivity.class);
	        	intent.putExtra("title","访客详情");
	        	intent.putExtra("url",url);
	        	startActivity(intent);
			}
		});
		
		mList_visitor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final VisitorDetailModel cur_data= mList.get(position);
				// The toast appears only when copyText reports success. Returning true consumes
				// the long press, so the row's click listener does not also fire.
				if( CommonUtil.copyText(VisitorDetailActivity.this, cur_data.getUsername())){
					MsLToastUtil.showToast(  "名称已复制到剪贴板" );
				}
				return true;
			}
		});
		
		//设置监听器 下拉刷新加载(第1步)
		mList_visitor.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, compared with getCount() - 1 to detect that the
				// end of the list is on screen.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}
		});
		
		//设置监听器 下拉刷新加载(第2步)
		mvisitorRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));//设置进度条的样式
		mvisitorRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));//设置进度条的样式
		mvisitorRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// The count is reloaded together with page 1 so the header stays in step with the
				// list.
				getstoreuvcount();
				refreshTask();				
			}
		});
		mvisitorRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();				
			}
		});
	}
	public void refreshTask() {
		currentPage = 1;
		// Raising the counter invalidates any load-more response still pending.
		refreshSeq++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		if(utype ==0){
			params.put("user_id", application.mUser.getUser_id());
		}
		params.put("ytag", String.valueOf(ytag));
		
		httpUtil.get("http://api.shopapp.example/api/store/getstoreuvlistv2", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						// The list is cleared before parsing, so a non-positive result code or
						// empty items leave it empty. The adapter is notified in every case.
						mList.clear();
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if(resultcode >0){
							VisitorDetailResult ures = AbJsonUtil.fromJson(content,VisitorDetailResult.class);
							List<VisitorDetailModel> items = ures.getItems();
							if (items != null && items.size() > 0) {
								//更新数据
								mList.addAll(items);
								items.clear();
							}
							
						}else{
							MsLToastUtil.showToast(VisitorDetailActivity.this , "无数据记录");
						}
						myListViewAdapter.notifyDataSetChanged();
						mvisitorRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(VisitorDetailActivity.this , "正在加载...");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						mvisitorRefreshView.onHeaderRefreshFinish();
						MsLToastUtil.showToast(VisitorDetailActivity.this , "加载失败");
					}
				});
	}
	
	public void getstoreuvcount() {
		// This also resets currentPage. The count request always asks for page 1, with the same
		// store, user and ytag filters as the list.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		if(utype ==0){
			params.put("user_id", application.mUser.getUser_id());
		}
		params.put("ytag", String.valueOf(ytag));
		
		httpUtil.get("http://api.shopapp.example/api/store/getstoreuvcount", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if(resultcode >0){
							// The count reply is parsed with the list's result class, and only the
							// first item's logo, name and count are used. The failure callback is
							// empty, so after an error the header keeps its previous values.
							VisitorDetailResult ures = AbJsonUtil.fromJson(content,VisitorDetailResult.class);
							List<VisitorDetailModel> items = ures.getItems();
							if (items != null && items.size() > 0) {
								//更新数据
								UILUtils.displayImageLogo(VisitorDetailActivity.this, items.get(0).getStore_logo(),img_storedata_logo,R.drawable.store_dlogo_icon);
								txt_storedata_name.setText(items.get(0).getStore_name());
								tv_mcount.setText(""+ items.get(0).getCount() );
							}
							
						}else{
							MsLToastUtil.showToast(VisitorDetailActivity.this , "无数据记录");
						}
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
					}
				});
	}

	public void loadMoreTask() {
		// Raised before sending, and lowered again when the page comes back empty, when the result
		// code is not positive, or when the request fails. The next scroll then asks for the same
		// page number again.
		currentPage++;
		final int seq = refreshSeq;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		if(utype ==0){
			params.put("user_id", application.mUser.getUser_id());
		}
		params.put("ytag", String.valueOf(ytag));
		
		httpUtil.get("http://api.shopapp.example/api/store/getstoreuvlistv2", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// This response belongs to a sequence that has since been refreshed, so it
						// is ignored. The footer is still finished so its indicator stops, and
						// currentPage is left alone because the refresh already reset it.
						if (seq != refreshSeq) {
							mvisitorRefreshView.onFooterLoadFinish();
							return;
						}
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if(resultcode >0){
							VisitorDetailResult ures = AbJsonUtil.fromJson(content,VisitorDetailResult.class);
							List<VisitorDetailModel> items = ures.getItems();
							if (items != null && items.size() > 0) {
								
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								items.clear();
							}else{
								// Example: if page 3 comes back empty, currentPage returns to 2
								// and the next load-more asks for page 3 again.
								currentPage--;
							}
							
						}else{
							currentPage--;
							MsLToastUtil.showToast(VisitorDetailActivity.this , "已经没有了");
						}
						mvisitorRefreshView.onFooterLoadFinish();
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
						// The value is lowered only when no refresh has happened since. Otherwise
						// it would drop the 1 that refresh set to 0, and the next load-more would
						// fetch page 1 again and append it after the reloaded rows.
						if (seq == refreshSeq) {
							currentPage--;
						}
						mvisitorRefreshView.onFooterLoadFinish();
					}
				});
	}
}

/*
 * Shows a paged list of share records for the logged-in user's store, under a header with the
 * store logo, name and two counts. refreshTask fetches page 1 and replaces the rows. loadMoreTask
 * fetches the next page and appends it, and the isLoadingMore flag keeps two load-more requests
 * from running at once. Both write into mList, the same list the adapter was built on, so every
 * change is made in place and followed by notifyDataSetChanged. Tapping a row opens
 * ShareDetailActivity with that row's fields passed as extras.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fennovo.dsdx.adapter.news.UserShareAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.UserShareModel;
import com.fennovo.dsdx.model.news.UserShareResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  拓客渠道
 */
public class UserShareDataList extends MsLActivity{
	private MsLTitleBar mAbTitleBar = null;
	@AbIocView(id = R.id.txt_storedata_name)
	TextView txt_storedata_name;
	
	@AbIocView(id = R.id.txt_ucount)
	TextView txt_ucount;
	
	@AbIocView(id = R.id.tv_mcount)
	TextView tv_mcount;
	
    @AbIocView(id = R.id.img_storedata_logo)
    ImageView img_storedata_logo;

	private MyApplication application;
	private AbHttpUtil httpUtil = null;
	
	@AbIocView(id = R.id.mshareRefreshView)
	AbPullToRefreshView mshareRefreshView;
	
	@AbIocView(id = R.id.mList_share)
	ListView mList_share;
	
	/**
	 * initUI creates this list once and hands it to the adapter. After that it is only cleared or
	 * appended to, never reassigned, so the adapter keeps showing the current rows.
	 */
	private List<UserShareModel> mList = null;
	private UserShareAdapter myListViewAdapter = null;
	/**
	 * Holds the 1-based number of the last page requested. refreshTask sets it back to 1,
	 * loadMoreTask raises it before sending, and a failed load-more lowers it again.
	 */
	private int currentPage = 1;
	/**
	 * Stays true while a load-more request is in flight. The scroll listener and the footer pull
	 * both call loadMoreTask, so without this flag they could ask for the same page twice. Both
	 * the success and the failure callbacks clear it.
	 */
	private boolean isLoadingMore = false;
	private int pageSize=20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_usershare_datalist);
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("拓客渠道");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// initUI has to run before refreshTask, because the response callbacks write into the list
		// and adapter that initUI creates.
		initUI();
		refreshTask();
	}
	private void initUI(){
		mList = new ArrayList<UserShareModel>();
		//适配器
		myListViewAdapter = new UserShareAdapter(UserShareDataList.this, mList);
		mList_share.setAdapter(myListViewAdapter);
		mList_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// The position can index mList directly because the adapter is backed by this same
				// list.
				UserShareModel cur_data= mList.get(position);
				Intent intent2=new Intent(UserShareDataList.this,ShareDetailActivity.class);
				intent2.putExtra("user_id", cur_data.getUser_id());
				intent2.putExtra("user_img", cur_data.getUser_avatar());
				intent2.putExtra("user_name", cur_data.getUser_name());
				intent2.putExtra("scount", cur_data.getScount());
				intent2.putExtra("gcount", cur_data.getGcount());
				startActivity(intent2);
			}
		});
		
		//设置监听器 下拉刷新加载(第1步)
		mList_share.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen. Example: with the first visible row at 15 and 6
				// rows visible, the index is 20, which matches getCount() - 1 once 21 rows are
				// loaded.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for the next page only when scrolling stops with the final row showing. If
				// the footer listener fires at the same moment, the isLoadingMore guard drops the
				// second call.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}
		});
		
		//设置监听器 下拉刷新加载(第2步)
		mshareRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));//设置进度条的样式
		mshareRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));//设置进度条的样式
		mshareRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();				
			}
		});
		mshareRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();				
			}
		});
	}
	public void refreshTask() {
		// A refresh always starts again from page 1, throwing away any pages appended earlier.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		
		httpUtil.get("http://api.shopapp.example/api/store/getstoreusersharelist", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// Closes the loading dialog that onStart opened.
						MsLDialogUtil.remove();
						// The list is cleared before parsing. A non-positive result code or an
						// empty item list therefore leaves the screen empty instead of showing
						// stale rows, and the adapter is notified in every case.
						mList.clear();
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if(resultcode >0){
							UserShareResult ures = AbJsonUtil.fromJson(content,UserShareResult.class);
							List<UserShareModel> items = ures.getItems();
							if (items != null && items.size() > 0) {
								//更新数据
								UILUtils.displayImageLogo(UserShareDataList.this, items.get(0).getStore_logo(),img_storedata_logo,R.drawable.store_dlogo_icon);
								txt_storedata_name.setText(items.get(0).getStore_name());
								txt_ucount.setText("" + items.get(0).getUcount() );
								tv_mcount.setText("" + items.get(0).getMcount() );
								mList.addAll(items);
								// addAll has already copied the references into mList, so clearing
								// the response list does not remove any displayed rows.
								items.clear();
							}
							
						}else{
							MsLToastUtil.showToast(UserShareDataList.this , "无数据记录");
						}
						myListViewAdapter.notifyDataSetChanged();
						// Ends the header refresh indicator. onFailure also does this, so the
						// indicator does not keep spinning after an error.
						mshareRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(UserShareDataList.this , "正在加载...");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						mshareRefreshView.onHeaderRefreshFinish();
						MsLToastUtil.showToast(UserShareDataList.this , "加载失败");
					}
				});
	}

	public void loadMoreTask() {
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		// Raised before sending. Example: after a refresh the value is 1 and the first load-more
		// asks for page 2. If that request fails, the value drops back to 1, so the next attempt
		// asks for page 2 again.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		params.put("store_id", application.mUser.getStore_id());
		
		httpUtil.get("http://api.shopapp.example/api/store/getstoreusersharelist", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						int resultcode = result.getResultCode();
						if(resultcode >0){
							UserShareResult ures = AbJsonUtil.fromJson(content,UserShareResult.class);
							List<UserShareModel> items = ures.getItems();
							if (items != null && items.size() > 0) {
								mList.addAll(items);
								myListViewAdapter.notifyDataSetChanged();
								items.clear();
							}
							
						}else{
							MsLToastUtil.showToast(UserShareDataList.this , "已经没有了");
						}
						// The flag is cleared and the footer finished on every success path,
						// including the "nothing more" branch.
						isLoadingMore = false;
						mshareRefreshView.onFooterLoadFinish();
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
						currentPage--;
						isLoadingMore = false;
						mshareRefreshView.onFooterLoadFinish();
					}
				});
	}
    //弹窗
    public void ShowNotCountNotice(){
        View content_view= LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
        // Shows the inflated notice view through the dialog helper, with four animator resources
        // for the enter and exit transitions.
        MsLDialogUtil.showDialog(content_view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

        TextView title_update_tv = (TextView) content_view.findViewById(R.id.title_update_choices);
        TextView notice_content_tv = (TextView) content_view.findViewById(R.id.tv_dialog_notice_content);
        TextView notice_content_tv2 = (TextView) content_view.findViewById(R.id.tv_dialog_notice_content2);

        notice_content_tv.setText("进行店铺认证后可查看具体的访客浏览数据，点击确认马上认证。");
        // The second content line is hidden, so only the certification message is shown.
        notice_content_tv2.setVisibility(View.GONE);
        final Button btnOk = (Button) content_view
                .findViewById(R.id.left_btn_notice);
        final Button btnCancle = (Button) content_view
                .findViewById(R.id.right_btn_notice);

        //把监听事件绑定到选择按钮中
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button only closes the dialog.
                MsLDialogUtil.removeDialog(UserShareDataList.this);

            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button closes the dialog first and then opens CertificationDetail with
                // the store-certification title and type.
                MsLDialogUtil.removeDialog(UserShareDataList.this);
                Intent intent = new Intent(UserShareDataList.this , CertificationDetail.class);
                intent.putExtra("title", "店铺认证");
                intent.putExtra("type", 5);//type=5:店铺认证
                startActivity(intent);
            }
        });
    }
}

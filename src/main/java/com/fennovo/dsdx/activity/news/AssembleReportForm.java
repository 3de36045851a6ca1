/*
 * Shows a paged, pull-to-refresh list of report rows for one group, whose id comes from the
 * launching intent. onCreate sets up the title bar and HTTP helper, then initView binds the list
 * to an adapter before refreshTask runs, because the response callbacks write into that list. A
 * header pull calls refreshTask, which reloads page 1 and fills three summary counters. A footer
 * pull calls loadMoreTask, which appends the next page. Both requests carry the same user fields
 * from the application's user object.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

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
import com.fennovo.dsdx.adapter.news.CouponReportFormAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponrFormModel;
import com.fennovo.dsdx.model.news.CouponrFormResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
*功能：拼团订单报表
*/
public class AssembleReportForm extends MsLActivity{
	private MyApplication application;
	private Intent intent = null;
	private AbHttpUtil httpUtil;
	private LayoutInflater inflaters;
	@AbIocView(id = R.id.rForm_RefreshView)
	AbPullToRefreshView rForm_RefreshView;
	@AbIocView(id = R.id.lv_rForm)
	ListView lv_rForm;
	@AbIocView(id = R.id.tv_rform_surplus)TextView tv_rform_surplus;
	@AbIocView(id = R.id.tv_rform_writeoff)TextView tv_rform_writeoff;
	@AbIocView(id = R.id.tv_rporm_ylcount)TextView tv_rporm_ylcount;
	private MsLTitleBar mAbTitleBar;
	/**
	 * Page number of the most recently requested page, starting at 1; refreshTask resets it, and
	 * loadMoreTask advances it before sending.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	private CouponReportFormAdapter mAdapter = null;
	/**
	 * The same list instance is handed to the adapter, so rows are changed in place and shown only
	 * after notifyDataSetChanged.
	 */
	private List<CouponrFormModel> mList = null;
	/**
	 * Group id read from the "id" intent extra; it defaults to 0 when the extra is absent and is
	 * sent as the group_id parameter.
	 */
	private int id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_coupon_reportform);
		application = (MyApplication) getApplication();
		//获取标题栏
	    mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("拼团报表");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		intent = getIntent();
		httpUtil = AbHttpUtil.getInstance(this);
		inflaters = LayoutInflater.from(this);
		id=intent.getIntExtra("id", 0);
		// initView must run before refreshTask, since the first response uses mList and mAdapter,
		// which initView creates.
		initView();
		refreshTask();
	}

	private void initView() {
		//设置监听器
		rForm_RefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		//设置监听器
		rForm_RefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		rForm_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		rForm_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mList = new ArrayList<CouponrFormModel>();
		mAdapter = new CouponReportFormAdapter(this, mList);
		lv_rForm.setAdapter(mAdapter);
		lv_rForm.setOnItemClickListener(onListener);
	}
	
	//列表单击事件
		private OnItemClickListener  onListener=new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				CouponrFormModel item = mList.get(position);
			}
		};

		/**
		 * Reloads from page 1. On a successful response the list is cleared before the result code
		 * is checked, so a code of 0 or below leaves the list empty. On failure the old rows stay.
		 */
		private void refreshTask() {
			currentPage = 1;
			AbRequestParams params = new AbRequestParams();
			params.put("pageSize", pageSize);
			params.put("page", currentPage);
			params.put("store_id", application.mUser.getStore_id());
			params.put("isadmin", application.mUser.getIsadmin());
			params.put("user_id", application.mUser.getUser_id());
			params.put("group_id", id);
			String url = "http://apis.shop.example/api/assemble/getassemblerfrom";
			httpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					MsLDialogUtil.showloadingdialog(AssembleReportForm.this, "加载中...");
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					MsLDialogUtil.remove();
					// Clearing here, before adding, keeps a refresh from appending a second copy
					// of page 1 after earlier load-more pages.
					mList.clear();
					AbResult abResult = new AbResult(content);
					if (abResult.getResultCode() > 0) {
						CouponrFormResult mCouponResult = AbJsonUtil.fromJson(content,
								CouponrFormResult.class);
						List<CouponrFormModel> mCouponList = mCouponResult
								.getItems();
						if (mCouponList != null && mCouponList.size() > 0) {	
							// The three summary values are read from the first row of page 1 only;
							// loadMoreTask never updates them.
							tv_rporm_ylcount.setText(""+mCouponList.get(0).getLcount());
							tv_rform_surplus.setText(""+mCouponList.get(0).getScount());
							tv_rform_writeoff.setText(""+mCouponList.get(0).getXcount());
							mList.addAll(mCouponList);
							// addAll has already copied the element references into mList, so
							// clearing the parsed list does not remove any displayed rows.
							mCouponList.clear();
						} else {
							MsLToastUtil.showToast(abResult.getResultMessage());
						}
					}
					// 更新界面
					mAdapter.notifyDataSetChanged();
					// The refresh view's header spinner keeps running until this is called, which
					// is why both onSuccess and onFailure call it.
					rForm_RefreshView.onHeaderRefreshFinish();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					MsLDialogUtil.remove();
					MsLToastUtil.showToast(content);;
					rForm_RefreshView.onHeaderRefreshFinish();
				}

				@Override
				public void onFinish() {

				}
			});
		}

		/**
		 * 加载更多
		 */
		private void loadMoreTask() {
			// The page number is advanced before the request. For example, after page 1 has
			// loaded, a footer pull asks for page 2.
			currentPage++;
			AbRequestParams params = new AbRequestParams();
			params.put("pageSize", pageSize);
			params.put("page", currentPage);
			params.put("store_id", application.mUser.getStore_id());
			params.put("isadmin", application.mUser.getIsadmin());
			params.put("user_id", application.mUser.getUser_id());
			params.put("group_id", id);
			String url = "http://apis.shop.example/api/assemble/getassemblerfrom";
			httpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					MsLDialogUtil.showloadingdialog(AssembleReportForm.this, "加载中...");
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					MsLDialogUtil.remove();
					AbResult abResult = new AbResult(content);
					if (abResult.getResultCode() > 0) {
						CouponrFormResult mCouponResult = AbJsonUtil.fromJson(content,
								CouponrFormResult.class);
						List<CouponrFormModel> mCouponList = mCouponResult
								.getItems();
						if (mCouponList != null && mCouponList.size() > 0) {
							// Appends the new rows after the existing ones. A success with no
							// items keeps the advanced page number, so the next pull asks for the
							// page after it.
							mList.addAll(mCouponList);
							mCouponList.clear();
						} else {
							MsLToastUtil.showToast(abResult.getResultMessage());
						}
					} else {
						// Unlike refreshTask, a result code of 0 or below here also shows the
						// server message as a toast.
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
					// 更新界面
					mAdapter.notifyDataSetChanged();
					rForm_RefreshView.onFooterLoadFinish();
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					MsLDialogUtil.remove();
					MsLToastUtil.showToast(content);;
					// Undoes the earlier increment so the same page is requested again. For
					// example, if a request for page 2 fails, currentPage returns to 1 and the
					// next pull asks for 2 again.
					currentPage--;
					rForm_RefreshView.onFooterLoadFinish();
				}

				@Override
				public void onFinish() {
				}
			});
		}
}

/*
 * Shows the after-sale message thread for one record, whose id arrives as the "fid" Intent extra,
 * and lets the user post a new message to it. refreshTask loads page 1 and replaces the list. A
 * footer pull runs loadMoreTask, which appends the next page. Sending goes through AddAfterMsg;
 * when it succeeds, it sets scrollToEnd and reloads, and the refresh callback then scrolls the
 * page to the bottom. mList is shared by the adapter and every network callback, so each callback
 * changes mList and then notifies the adapter.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.AfterSaleMsgAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleMsgModel;
import com.fennovo.dsdx.model.news.AfterSaleMsgResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后信息
 */
public class AfterSaleMsgActivity extends MsLActivity {

	private MsLTitleBar mAbTitleBar = null;
	private MyApplication application;

	private Intent intent;
	/**
	 * One-based page number: refreshTask resets it to 1, and loadMoreTask raises it before
	 * requesting and lowers it again on failure, so a failed footer load asks for the same page
	 * next time.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	@AbIocView(id = R.id.mall_amsg_RefreshView)
	AbPullToRefreshView mall_amsg_RefreshView;

	@AbIocView(id = R.id.lv_after_msg)
	ListView lv_after_msg;
	@AbIocView(id = R.id.et_after_msg)
	EditText et_after_msg;
	@AbIocView(click = "AddAfterMsgClick", id = R.id.btn_add_after_msg)
	Button btn_add_after_msg;

	/**
	 * Built over mList itself, so the callbacks only change mList and call notifyDataSetChanged,
	 * and never replace the adapter.
	 */
	private AfterSaleMsgAdapter adaper = null;
	private List<AfterSaleMsgModel> mList = null;

	@AbIocView(id = R.id.sv_root)
	ScrollView sv_root;

	private AbHttpUtil httpUtil;
	/**
	 * Sent with every list request and with each new message; it is 0 when the launching Intent
	 * has no "fid" extra.
	 */
	private int fid = 0;
	private Handler mHandler = new Handler();
	/**
	 * One-shot flag: AddAfterMsg sets it after a successful post, and refreshTask's callbacks
	 * clear it on both success and failure, so at most one scroll follows each post.
	 */
	private boolean scrollToEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_aftersale_msg);

		application = (MyApplication) getApplication();

		// title栏
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("售后信息");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		intent = getIntent();
		fid = intent.getIntExtra("fid", 0);
		httpUtil = AbHttpUtil.getInstance(this);

		initView();

		// Runs after initView because the success callback needs mList and the adapter to already
		// exist.
		refreshTask();

	}

	private void initView() {
		mall_amsg_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});

		mall_amsg_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});

		// 设置进度条的样式
		mall_amsg_RefreshView.getHeaderView().setHeaderProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));
		mall_amsg_RefreshView.getFooterView().setFooterProgressBarDrawable(
				ContextCompat.getDrawable(this, R.drawable.progress_circular));

		mList = new ArrayList<>();
		adaper = new AfterSaleMsgAdapter(this, mList);
		lv_after_msg.setAdapter(adaper);

	}

	public void AddAfterMsgClick(View view) {

		// An empty text box shows a toast and sends no request.
		if (MsLStrUtil.isEmpty(et_after_msg.getText().toString())) {
			MsLToastUtil.showToast("发送信息不能为空！");
			return;
		}
		AddAfterMsg();
	}

	private void refreshTask() {
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("fid", fid);
		String url = "http://api.shop.example/api/aftermarket/getafterrmarketmsglist";

		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();

				List<AfterSaleMsgModel> list;
				// The list is emptied before the result code is checked, so a refresh whose result
				// code is 0 or less leaves an empty list with no toast.
				mList.clear();
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					AfterSaleMsgResult result = AbJsonUtil.fromJson(content,
							AfterSaleMsgResult.class);

					list = result.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						// addAll has already copied the item references into mList, so clearing
						// the parsed list leaves the displayed rows untouched.
						list.clear();
					} else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				}
				adaper.notifyDataSetChanged();
				mall_amsg_RefreshView.onHeaderRefreshFinish();
				if (scrollToEnd) {
					scrollToEnd = false;
					// The scroll is posted to the main-thread Handler, so it runs after this
					// callback and its notifyDataSetChanged call have returned, not inside them.
					mHandler.post(new Runnable() {
						public void run() {
							// 滚动到页面末尾
							sv_root.fullScroll(
									ScrollView.FOCUS_DOWN);
						}
					});
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(AfterSaleMsgActivity.this,
						"加载中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				scrollToEnd = false;
				mall_amsg_RefreshView.onHeaderRefreshFinish();
			}
		});
	}

	private void loadMoreTask() {
		// For example, after page 1 has loaded, a footer pull requests page 2; if that fails,
		// onFailure sets the counter back to 1.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", pageSize);
		params.put("page", currentPage);
		params.put("store_id", application.mUser.getStore_id());
		params.put("fid", fid);
		String url = "http://api.shop.example/api/aftermarket/getafterrmarketmsglist";

		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				List<AfterSaleMsgModel> list;
				AbResult abResult = new AbResult(content);
				// Unlike refreshTask, a result code of 0 or less here also shows the server
				// message, and an empty page shows it too.
				if (abResult.getResultCode() > 0) {
					AfterSaleMsgResult result = AbJsonUtil.fromJson(content,
							AfterSaleMsgResult.class);

					list = result.getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
						list.clear();
					} else {
						MsLToastUtil.showToast(abResult.getResultMessage());
					}
				} else {
					MsLToastUtil.showToast(abResult.getResultMessage());

				}
				adaper.notifyDataSetChanged();
				mall_amsg_RefreshView.onFooterLoadFinish();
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
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
				currentPage--;
				mall_amsg_RefreshView.onFooterLoadFinish();
			}
		});
	}

	private void AddAfterMsg() {
		// getJson reads fid, the current user and the text box when the request body is built, so
		// it sends whatever is typed at that moment.
		AbJsonParams stringJson = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("fid", String.valueOf(fid));
				mapParams.put("fCrUser",
						String.valueOf(application.mUser.getUser_id()));
				mapParams.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				mapParams.put("msg", et_after_msg.getText().toString());
				return AbJsonUtil.toJson(mapParams);
			}
		};

		String url = "http://api.shop.example/api/aftermarket/addaftermsg";
		httpUtil.postJson(url, stringJson, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					// The input is cleared only after a positive result code, so text from a
					// failed send stays in the box for a retry.
					et_after_msg.setText("");
					// 刷新数据，完成后滚动到页面末尾
					scrollToEnd = true;
					refreshTask();
				} else {
					MsLToastUtil.showTips(AfterSaleMsgActivity.this,
							R.drawable.tips_error, result.getResultMessage());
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
				MsLToastUtil.showToast(content);
			}
		});

	}
}

/*
 * Lists the signed-in user's wallet income and expense records in one request. InitData asks the
 * ERP service for the user's amount list and puts its detail rows into the list that the adapter
 * shares. A loading dialog covers the request; a failed request leaves the list as it was.
 */
package com.fennovo.dsdx.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.MyWalletAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.WalletDetailModel;
import com.fennovo.dsdx.model.news.WalletResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包列表：全部收支记录（不限日期）
 */
public class WalletListActivity extends MsLActivity {

	@AbIocView(id = R.id.mwallet_List)
	ListView mwallet_List;

	private MyApplication application;
	private AbHttpUtil httpUtil;
	/**
	 * Shared with MyWalletAdapter; it is cleared and refilled in place and never replaced, so the
	 * adapter keeps seeing the current rows.
	 */
	private List<WalletDetailModel> mList = new ArrayList<WalletDetailModel>();
	private MyWalletAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_wallet_list);
		application = (MyApplication) getApplication();
		MsLTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("钱包列表");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		adapter = new MyWalletAdapter(this, mList);
		mwallet_List.setAdapter(adapter);
		InitData();
	}

	private void InitData() {
		AbRequestParams params = new AbRequestParams();
		// Only user_id is sent, so no date range limits the records.
		params.put("user_id", application.mUser.getUser_id());
		// The endpoint path is appended to the erpurl held by the application.
		String url = application.erpurl + "/api/GetCstAmtList/GetCstAmtList";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// Cleared on every answer that arrives, so a non-positive result code shows an
				// empty list rather than old rows.
				mList.clear();
				if (new AbResult(content).getResultCode() > 0) {
					WalletResult result = AbJsonUtil.fromJson(content, WalletResult.class);
					// Both the items wrapper and its detail list are checked, since either one can
					// be missing from the parsed answer.
					if (result.getItems() != null && result.getItems().getDetailData() != null) {
						mList.addAll(result.getItems().getDetailData());
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(WalletListActivity.this, "载入中...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure only the dialog is removed; the list and the adapter stay untouched.
				MsLDialogUtil.remove();
			}
		});
	}
}

/*
 * Shows the current user's saved delivery addresses in a list and lets the user pick one, edit one
 * or add a new one, handing the chosen id back to the calling screen. onCreate builds the title
 * bar and list, then InitData fetches the addresses for the user and refills the list that the
 * adapter shares. The adapter reports edit and select taps through AddressEditClick. Adding and
 * editing open AdEditActivity with request code 1000, and a 1001 result carrying a positive id
 * ends this screen with result 1003 and that id.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.AddressAdapter;
import com.fennovo.dsdx.adapter.SelectAddressAdapter;
import com.fennovo.dsdx.comminterface.IAddressCallback;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.model.AddressResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class AdSelectListActivity extends MsLActivity implements
		View.OnClickListener, IAddressCallback {
	/***
	 * 设置默认
	 */
	public static final int DEFAULT_ADDRESS = 1;
	/***
	 * 编辑
	 */
	public static final int EDITE_ADDRESS = 2;
	/***
	 * 选择地址返回
	 */
	public static final int SELECT_ADDRESS = 3;

	/**
	 * This backing list is shared by reference with the adapter, and InitData clears and refills
	 * it, so each change needs notifyDataSetChanged to show.
	 */
	private List<AddressModel> mList = null;
	private SelectAddressAdapter myListViewAdapter = null;
	private ListView madListView = null;
	private MsLTitleBar mAbTitleBar;
	private static AbHttpUtil httpUtil;
	private Button btn_add_address = null;
	private static MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ad_list);
		application = (MyApplication) AdSelectListActivity.this.abApplication;

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_list_address);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		initView();

		httpUtil = AbHttpUtil.getInstance(this);// 网络请求类初始化
		initEvents();

		InitData();
	}

	/***
	 * 初始化方法
	 */
	private void initView() {
		madListView = (ListView) findViewById(R.id.mad_listview);
		// 添加并且显示
		mList = new ArrayList<AddressModel>();
		// The address_id extra tells the adapter which address starts out marked as selected, and
		// it is 0 when absent.
		myListViewAdapter = new SelectAddressAdapter(this, mList, this,
				getIntent().getIntExtra("address_id", 0));
		madListView.setAdapter(myListViewAdapter);
		btn_add_address = (Button) findViewById(R.id.btn_add_address);
		btn_add_address.setOnClickListener(this);
	}

	public void initEvents() {

		madListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				AddressAdapter.ViewHolder holder = null;
				if (view.getTag() instanceof AddressAdapter.ViewHolder) {
					holder = (AddressAdapter.ViewHolder) view.getTag();
				}
			}
		});
	}

	public void InitData() {
		AbRequestParams params = new AbRequestParams();
		// Requires mUser to be set on the application, and the request is keyed only by user id.
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://api.store.example/api/user/getuseraddress",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// 获取数据成功会调用这里
						MsLDialogUtil.removeDialog(AdSelectListActivity.this);
						// The list is emptied before the result code is checked, so a response
						// with no addresses leaves an empty list rather than old entries.
						mList.clear();
						myListViewAdapter.notifyDataSetChanged();
						AbResult result = new AbResult(content);
						// A positive result code means the body can be parsed into address items,
						// and zero or negative is reported as having no addresses.
						if (result.getResultCode() > 0) {
							AddressResult cresult = AbJsonUtil.fromJson(
									content, AddressResult.class);
							List<AddressModel> mResult = cresult
									.getItems();
							if (mResult != null && mResult.size() > 0) {
								mList.addAll(mResult);
								myListViewAdapter.notifyDataSetChanged();// 必须放在ui线程中
								// addAll has already copied the elements into mList, so clearing
								// the parsed list does not empty the display.
								mResult.clear();
								// Scrolls back to the first address after each reload.
								madListView.setSelection(0);
							}
						} else {
							// 提示没有地址
							MsLToastUtil.showTips(
									AdSelectListActivity.this,
									R.drawable.tips_error,
									"没有地址");
						}
					}

					@Override
					public void onStart() {
						// 开始执行前
						MsLDialogUtil.showloadingdialog(
								AdSelectListActivity.this,
								"载入中...");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(AdSelectListActivity.this);
						MsLToastUtil.showTips(AdSelectListActivity.this,
								R.drawable.tips_error, "载入失败");
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_address:
			Intent intent = new Intent(this, AdEditActivity.class);
			startActivityForResult(intent, 1000);
			break;
		}
	}

	/***
	 * 接口编辑
	 * */
	@Override
	public void AddressEditClick(int action, int address_id) {
		// Only the edit and select actions are handled, and DEFAULT_ADDRESS or any other value
		// falls through with no effect.
		switch (action) {
		case EDITE_ADDRESS:
			// 编辑地址
			Intent intent2 = new Intent(this, AdEditActivity.class);
			intent2.putExtra("address_id", address_id);
			startActivityForResult(intent2, 1000);
			break;
		case SELECT_ADDRESS:
			Intent resultIntent = new Intent();
			resultIntent.putExtra("address_id", address_id);
			// The caller receives result code 1003 with the address_id extra when an address is
			// chosen.
			setResult(1003, resultIntent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 1001 result from the editor opened with request 1000 is acted on, and other
		// results are ignored.
		if (requestCode == 1000 && resultCode == 1001) {
			int addressId = data.getIntExtra("address_id", 0);
			// A positive id from the editor is marked in the adapter and returned straight to the
			// caller, as if the user had selected that address.
			if (addressId > 0) {
				myListViewAdapter.SetSelected(addressId);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("address_id", addressId);
				setResult(1003, resultIntent);
				finish();
			}
			// Reloads the addresses from the server so the list reflects what the editor saved.
			InitData();
		}
	}
}

/*
 * Lists the user's receiver addresses and lets each one be deleted, edited or made the default.
 * InitData fetches the list into mList, which the adapter shares, and each successful delete or
 * set-default call runs InitData again to refresh. Row actions arrive through AddressEditClick
 * with one of the three action constants. Adding and editing open AdEditActivity with request code
 * 1000, and a 1001 result reloads the list.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.AddressAdapter;
import com.fennovo.dsdx.comminterface.IAddressCallback;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.model.AddressResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**地址列表***/
public class AdListActivity extends MsLActivity implements View.OnClickListener, IAddressCallback{

//	DELETE_ADDRESS:表示删除收货地址
//	EDITE_ADDRESS:表示编辑收货地址
// 	DEFAULT_ADDRESS:表示设置默认地址
	public static final int DEFAULT_ADDRESS=1;
	/**
	 * AddressEditClick compares its action argument against these codes, so callers must pass the
	 * same numbers.
	 */
	public static final int EDITE_ADDRESS=2;
	public static final int DELETE_ADDRESS=3;

	private MsLTitleBar mAbTitleBar = null;
	/**
	 * The adapter holds this same list instance, so the list is cleared and refilled in place,
	 * never replaced.
	 */
	private List<AddressModel>	mList	= null;
	private AddressAdapter		myListViewAdapter	= null;
	private ListView			madListView	= null;
	private Button				btn_add_address	= null;
	/**
	 * Static, so every instance shares the values from the most recent onCreate, which reassigns
	 * both.
	 */
	private static MyApplication application;

	private static AbHttpUtil httpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置布局内容
		this.setAbContentView(R.layout.activity_ad_list);
		application = (MyApplication) this.abApplication;

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_user_address);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		initView();
		httpUtil = AbHttpUtil.getInstance(this);
		initEvents();
		// Runs last because its callbacks use the adapter from initView and the httpUtil set
		// above.
		InitData();
	}

	private void initView() {
		this.madListView	= (ListView) this.findViewById(R.id.mad_listview);
		this.mList	= new ArrayList<AddressModel>();
		//适配器的处理
		this.myListViewAdapter	= new AddressAdapter(this, this.mList, this);
		this.madListView.setAdapter(this.myListViewAdapter);
		this.btn_add_address	= (Button) this.findViewById(R.id.btn_add_address);
		this.btn_add_address.setOnClickListener(this);
	}

	public void initEvents() {
		//更多操作的处理
		this.madListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View this_view, int position, long arg3) {
					Object tag	= this_view.getTag();
					if (tag instanceof AddressAdapter.ViewHolder) {
						AddressAdapter.ViewHolder temp	= (AddressAdapter.ViewHolder) tag;
					}
			}
		});

	}

	/**
	 * Reloads the whole list from the server for the current user.
	 */
	public void InitData() {
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("https://api.shop.example/api/user/getuseraddress",params,new AbStringHttpResponseListener(){
			@Override
			public void onStart() {
				MsLDialogUtil.showLoadDialog(AdListActivity.this, R.drawable.ic_load, "载入中...");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(AdListActivity.this);
				// The list is emptied and the adapter notified before parsing, so a non-positive
				// result code leaves an empty list rather than stale rows.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				AbResult result=new AbResult(content);
				int result_int=result.getResultCode();
				if(result_int>0){
					//获取到信息
					AddressResult address_model = AbJsonUtil.fromJson(content,AddressResult.class);
					List<AddressModel> list_model=address_model.getItems();
					if(list_model!=null&&list_model.size()>0){
						mList.addAll(list_model);
						//绑定数据
						myListViewAdapter.notifyDataSetChanged();
						// addAll has already copied the items into mList, so clearing the parsed
						// list leaves the shown rows intact.
						list_model.clear();
						// Scrolls back to the first row after each reload.
						madListView.setSelection(0);

					}
				}else{
					// A non-positive result code is reported as having no addresses.
					MsLToastUtil.showToast(AdListActivity.this,"没有地址");
				}
			}
			@Override
			public void onFinish() {}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MsLDialogUtil.removeDialog(AdListActivity.this);
				MsLToastUtil.showToast(AdListActivity.this,"载入失败");
			}
		});
	}

	/**
	 * Posts the user id and address id as JSON with no loading dialog; a positive result code
	 * counts as deleted and triggers a full reload. The parameter is final so the anonymous
	 * getJson can read it.
	 */
	public void DeleteAddress(final int address_id){
		AbJsonParams jsonParams = new AbJsonParams(){
			@Override
			public String getJson() {
				HashMap<String, Object> hashMap=new HashMap<String,Object>();
				hashMap.put("user_id",String.valueOf(application.mUser.getUser_id()));
				hashMap.put("address_id",String.valueOf(address_id));
				return AbJsonUtil.toJson(hashMap);
			}
		};

		httpUtil.postJson("https://api.shop.example/api/user/deluseraddress", jsonParams, new AbStringHttpResponseListener() {
			// 请求开始时回调函数
			@Override
			public void onStart() {}
			// 获取服务器数据成功时回调函数
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result=new AbResult(content);
				int resultCode=result.getResultCode();
				if(resultCode>0){
					MsLToastUtil.showToast(AdListActivity.this,"删除成功");
					AdListActivity.this.InitData();
				}else{
					MsLToastUtil.showToast(AdListActivity.this,"删除失败");
				}
			}
			@Override
			public void onFinish() {}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(AdListActivity.this,"删除失败");
			}
		});
	}

	/**
	 * Same request shape as DeleteAddress, sent to the set-default endpoint; a positive result
	 * code reloads the list from the server.
	 */
	public void SetDefaultAddress(final int address_id){
		AbJsonParams jsonParams = new AbJsonParams(){
			@Override
			public String getJson() {
				HashMap<String, Object> hashMap=new HashMap<String,Object>();
				hashMap.put("user_id",String.valueOf(application.mUser.getUser_id()));
				hashMap.put("address_id",String.valueOf(address_id));
				return AbJsonUtil.toJson(hashMap);
			}
		};

		httpUtil.postJson("https://api.shop.example/api/user/setdefaultuseraddress", jsonParams, new AbStringHttpResponseListener() {
			// 请求开始时回调函数
			@Override
			public void onStart() {}
			// 获取服务器数据成功时回调函数
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result=new AbResult(content);
				int resultCode=result.getResultCode();
				if(resultCode>0){
					MsLToastUtil.showToast(AdListActivity.this, "设置默认地址成功！");
					AdListActivity.this.InitData();
				}else{
					MsLToastUtil.showToast(AdListActivity.this, "设置默认地址失败！");
				}
			}
			@Override
			public void onFinish() {}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(AdListActivity.this, "设置默认地址失败！");
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add_address:
			Intent intenta = new Intent(this,AdEditActivity.class);
			// Request code 1000 pairs with the check in onActivityResult.
			startActivityForResult(intenta, 1000);
			break;
		default:
			break;
		}

	}

	@Override
	public void AddressEditClick(int action,final int address_id) {
		// Only delete asks for confirmation; edit and set-default act at once.
		switch (action) {
		case DELETE_ADDRESS://删除地址
			MsLDialogUtil.showAlertDialog(AdListActivity.this, "删除提示", "是否确认删除该地址？",
					new AbAlertDialogFragment.AbDialogOnClickListener() {
						@Override
						public void onPositiveClick() {
							// The delete request is sent only from the positive button; the
							// negative button does nothing.
							DeleteAddress(address_id);
						}
						@Override
						public void onNegativeClick() {}
					});
			break;
		case EDITE_ADDRESS://编辑地址
			Intent intent = new Intent(AdListActivity.this,AdEditActivity.class);
			intent.putExtra("address_id", address_id);
			// Passing address_id puts AdEditActivity into edit mode, because that screen loads
			// data only for an id above zero.
			startActivityForResult(intent, 1000);
			break;
		case DEFAULT_ADDRESS://设置默认地址
			AbLogUtil.d("DListAddress", "Id:" + address_id);
			SetDefaultAddress(address_id);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode , data);
		// Both codes must match: 1000 from this screen's launches and 1001 from AdEditActivity's
		// successful save. A back press returns the canceled result code and skips the reload.
		if(requestCode == 1000 && resultCode == 1001){
			InitData();
		}
	}

}

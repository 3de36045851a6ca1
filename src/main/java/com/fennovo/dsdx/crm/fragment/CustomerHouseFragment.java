/*
 * Shows and edits one customer's housing record. When the view is created, it fetches the record
 * for the customer id passed in the arguments and fills eight TextViews from the first returned
 * item. Tapping a row opens either a text dialog that writes back into that row's TextView, or a
 * date wheel for the two date rows. The save button checks four required fields, then posts all
 * nine values, including the customer id, as JSON. The TextViews are the only place edited values
 * are kept, so what gets saved is exactly what is on screen.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomerHouseModel;
import com.fennovo.dsdx.model.CustomerHouseResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户对应房产信息
 */
public class CustomerHouseFragment extends Fragment implements OnClickListener {

	private static final String TAG = "CustomerInfoFragment";
	private View view;
	private Activity	mActivity 		= null;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	private LinearLayout l_customhouse_name,l_customhouse_layout,l_customhouse_usercount;
	private LinearLayout l_customhouse_rate,l_customhouse_time,l_customhouse_state;
	private LinearLayout l_customhouse_area,l_customhouse_buytime;
	private TextView tv_customhouse_name,tv_customhouse_layout,tv_customhouse_usercount;
	private TextView tv_customhouse_rate,tv_customhouse_time,tv_customhouse_state;
	private TextView tv_customhouse_area,tv_customhouse_buytime;
	private Button btn_save_customhouse;
	String text;
	private View mTimeViews = null;
	ImageView detail_loading;
	/**
	 * Customer id used both as the GET query parameter and as "custid" in the saved JSON; it stays
	 * at the int default of 0 when no arguments were supplied.
	 */
	int custom_id;
	public static final int SET_NEWSLIST = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, custom_id keeps 0, and that 0 is then used for both loading and
		// saving.
		Bundle arguments = getArguments();
		if(arguments != null){	
			custom_id =arguments.getInt("id");	
		}	
		// onCreate runs before onCreateView, so mActivity and httpUtil are ready before
		// initRefreshData issues its request.
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root's layout attributes are not resolved against a
		// container; the fragment manager attaches the returned view itself.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.customerhouse_fragment, null);
	

		// initview must run first, because the response callback started by initRefreshData writes
		// into the TextViews it looks up.
		initview();
		initRefreshData();
		return view;
	}
	
	private void initview() {
		tv_customhouse_name = (TextView) view.findViewById(R.id.tv_customhouse_name);
		tv_customhouse_layout= (TextView) view.findViewById(R.id.tv_customhouse_layout);
		tv_customhouse_usercount= (TextView) view.findViewById(R.id.tv_customhouse_usercount);
		tv_customhouse_rate = (TextView) view.findViewById(R.id.tv_customhouse_rate);
		tv_customhouse_time = (TextView) view.findViewById(R.id.tv_customhouse_time);
		tv_customhouse_state = (TextView) view.findViewById(R.id.tv_customhouse_state);
		tv_customhouse_area= (TextView) view.findViewById(R.id.tv_customhouse_area);
		tv_customhouse_buytime = (TextView) view.findViewById(R.id.tv_customhouse_buytime);
		
		l_customhouse_name = (LinearLayout) view.findViewById(R.id.l_customhouse_name);
		l_customhouse_name.setOnClickListener(this);
		l_customhouse_layout = (LinearLayout) view.findViewById(R.id.l_customhouse_layout);
		l_customhouse_layout.setOnClickListener(this);
		l_customhouse_usercount = (LinearLayout) view.findViewById(R.id.l_customhouse_usercount);
		l_customhouse_usercount.setOnClickListener(this);
		l_customhouse_rate = (LinearLayout) view.findViewById(R.id.l_customhouse_rate);
		l_customhouse_rate.setOnClickListener(this);
		l_customhouse_time = (LinearLayout) view.findViewById(R.id.l_customhouse_time);
		l_customhouse_time.setOnClickListener(this);
		l_customhouse_state = (LinearLayout) view.findViewById(R.id.l_customhouse_state);
		l_customhouse_state.setOnClickListener(this);
		l_customhouse_area = (LinearLayout) view.findViewById(R.id.l_customhouse_area);
		l_customhouse_area.setOnClickListener(this);
		l_customhouse_buytime = (LinearLayout) view.findViewById(R.id.l_customhouse_buytime);
		l_customhouse_buytime.setOnClickListener(this);
		btn_save_customhouse = (Button) view.findViewById(R.id.btn_save_customhouse);
		btn_save_customhouse.setOnClickListener(this);
	}
	
	/**
	 * 刷新数据
	 */
	private void initRefreshData() {
		AbRequestParams params = new AbRequestParams();
		// custom_id is sent as a query parameter of a GET request.
		params.put("custom_id", custom_id);
		httpUtil.get("https://api.crm.example/api/custom/getcustomhouseinfo", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult AbRes = new AbResult(content);	
						// Only a positive result code counts as success; zero or negative leaves
						// the fields untouched and shows no message.
						if(AbRes.getResultCode() > 0){
							CustomerHouseResult customerhouseResult  = AbJsonUtil.fromJson(content, CustomerHouseResult.class);
							List<CustomerHouseModel> houseModel = customerhouseResult.getItems(); 
							// Only the first item is used; an empty list leaves every field as it
							// was.
							if(houseModel.size()>0){
								tv_customhouse_name.setText(houseModel.get(0).getName());
								tv_customhouse_layout.setText(houseModel.get(0).getLayout());
								tv_customhouse_usercount.setText(houseModel.get(0).getUsercount());
								tv_customhouse_rate.setText(houseModel.get(0).getRate());
								tv_customhouse_time.setText(houseModel.get(0).getTime());
								tv_customhouse_state.setText(houseModel.get(0).getState());
								tv_customhouse_area.setText(houseModel.get(0).getArea());
								tv_customhouse_buytime.setText(houseModel.get(0).getBuytime());
							}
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
						// On network failure, only a toast appears and the fields keep their
						// previous text.
						MsLToastUtil.showToast(mActivity, "载入失败");
					}						
				});		
	}
	
	/**
	 * msg serves as the dialog title, the hint ("请输入" + msg), the empty-input warning, and the key
	 * for the occupancy-rate check, so the labels passed from onClick must match the check below.
	 */
	private void showDnameDialog(final TextView tview,final String msg ,int inputType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_nickname, null);
		final EditText inputET = (EditText) layout.findViewById(R.id.dialog_edittext);
		final Button cancle = (Button) layout.findViewById(R.id.dialog_cancle);
		Button sure = (Button) layout.findViewById(R.id.dialog_sure);
		TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
		dialog_title.setText(msg);
		inputET.setHint("请输入"+ msg);
		// The current text is pre-filled, so confirming without changes writes the same value
		// back.
		inputET.setText(tview.getText().toString());
		inputET.setInputType(inputType);
		builder.setView(layout);
		final AlertDialog dialog =builder.create();
		dialog.show();
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = inputET.getText().toString();
				// Empty input shows a warning and keeps the dialog open; nothing is written.
				if(MsLStrUtil.isEmpty(input)){
					MsLToastUtil.showTips(mActivity, R.drawable.tips_warning, "请填写"+ msg);
				}else{
					// The upper limit applies only when the label is exactly "入住率". For example,
					// input "120" parses to 120 > 100 and is rejected, while "100" is accepted.
					if (msg.equals("入住率") && NumberUtils.parseDouble(input) >100) {
						MsLToastUtil.showTips(mActivity, R.drawable.tips_warning, "入住率不能大于100");
					}else{
						// Only accepted input reaches the TextView, and the dialog closes only on
						// this path.
						tview.setText(input);
						dialog.dismiss();
					}
				}
			}
		});
	}
	
	//修改或添加客户楼盘信息
	private void AddOrEditCustomerHouseInfo(){
		// The four required fields are checked in order; the first empty one shows its toast and
		// returns before any request. Layout, user count, rate and state may be empty.
		if(TextUtils.isEmpty(tv_customhouse_name.getText())){
			MsLToastUtil.showToast(mActivity, "小区名称不能为空");
			return;
		}
		if(TextUtils.isEmpty(tv_customhouse_time.getText())){
			MsLToastUtil.showToast(mActivity, "开盘时间不能为空");
			return;
		}
		if(TextUtils.isEmpty(tv_customhouse_area.getText())){
			MsLToastUtil.showToast(mActivity, "房屋面积不能为空");
			return;
		}
		if(TextUtils.isEmpty(tv_customhouse_buytime.getText())){
			MsLToastUtil.showToast(mActivity, "购买时间不能为空");
			return;
		}
		AbJsonParams jsonParams = new AbJsonParams(){
			@Override
			public String getJson() {
				// A flat string map; custid is the int id turned into text, and every other entry
				// is the TextView's current text.
				Map<String,String> map = new HashMap<String,String>();
				map.put("name", tv_customhouse_name.getText().toString());
				map.put("time", tv_customhouse_time.getText().toString());
				map.put("area", tv_customhouse_area.getText().toString());
				map.put("custid", String.valueOf(custom_id));
				map.put("buytime", tv_customhouse_buytime.getText().toString());
				map.put("state", tv_customhouse_state.getText().toString());
				map.put("layout", tv_customhouse_layout.getText().toString());
				map.put("usercount", tv_customhouse_usercount.getText().toString());
				map.put("rate", tv_customhouse_rate.getText().toString());
				return AbJsonUtil.toJson(map);
			}
		};
		 String url = "https://api.crm.example/api/custom/addcustomhouse";
		 // onStart below shows a progress dialog; this request has no other guard against a second
		 // tap while one is in flight.
		 httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener(){

				@Override
				public void onSuccess(int statusCode, String content) {
					MsLDialogUtil.removeDialog(mActivity);
					AbResult AbRes = new AbResult(content);	
					// Same rule as loading: a positive result code means success, anything else
					// reports a failed submit.
					if(AbRes.getResultCode() > 0){	
						MsLToastUtil.showTips(mActivity, R.drawable.tips_success, "提交成功");
					}else{
						MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "提交失败");
					}
				}

				@Override
				public void onStart() {
					// The progress dialog shown here is removed in onSuccess and onFailure.
					MsLDialogUtil.showProgressDialog(mActivity, 0,"正在提交...");
				}

				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					// The progress dialog is removed here as well as in onSuccess, so it closes on
					// either outcome.
					MsLDialogUtil.removeDialog(mActivity);
					MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "提交失败");
				}

				@Override
				public void onFinish() {
					
				}
				
		    });

		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause record a start/end pair under the same page name, so the two
		// strings must stay identical.
		MobclickAgent.onPageStart("CustomerInfoFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomerInfoFragment");
	}

	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the save button submits, six rows open the text
		// dialog, and the two date rows open a date wheel.
		switch (v.getId()) {
		case R.id.btn_save_customhouse:
			AddOrEditCustomerHouseInfo();
			break;
		case R.id.l_customhouse_name:
			showDnameDialog(tv_customhouse_name,"小区名称",InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.l_customhouse_layout:
			showDnameDialog(tv_customhouse_layout,"户型",InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.l_customhouse_usercount:
			// TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keyboard; the same
			// applies to rate and area below.
			showDnameDialog(tv_customhouse_usercount,"住户数",InputType.TYPE_CLASS_NUMBER);
			break;
		case R.id.l_customhouse_rate:
			showDnameDialog(tv_customhouse_rate,"入住率",InputType.TYPE_CLASS_NUMBER);
			break;
		case R.id.l_customhouse_time:
			// A fresh wheel layout is inflated on every tap, and the previous one in mTimeViews is
			// replaced; the target TextView is handed to MsLStrUtil.initWheelDate together with
			// it.
			mTimeViews = LayoutInflater.from(mActivity).inflate(R.layout.choose_three, null);
			MsLStrUtil.initWheelDate(mTimeViews,tv_customhouse_time,mActivity);
			break;
		case R.id.l_customhouse_state:
			showDnameDialog(tv_customhouse_state,"房屋状态",InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.l_customhouse_area:
			showDnameDialog(tv_customhouse_area,"房屋面积",InputType.TYPE_CLASS_NUMBER);
			break;
		case R.id.l_customhouse_buytime:
			// Same wheel setup as the opening-time row, but targeting the purchase-time field.
			mTimeViews = LayoutInflater.from(mActivity).inflate(R.layout.choose_three, null);
			MsLStrUtil.initWheelDate(mTimeViews,tv_customhouse_buytime,mActivity);
			break;
		default:
			break;
		}
		
	}
}

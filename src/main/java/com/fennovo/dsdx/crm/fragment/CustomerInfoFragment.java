/*
 * Shows one customer record, lets the user edit its fields, and posts the whole record back.
 * onCreate reads the record id from the fragment arguments. onCreateView binds the views in
 * initview and then loads the record in initRefreshData, which fills the text views and stores
 * server ids as view tags. Each click goes through onClick to a free-text dialog, the address
 * picker, or a list picker filled from the server; GetTypeList, GetGoodsstyle and ShowTypeDialog
 * share type_list, so a pick reads the list built by the latest fetch. AddOrEditCustomerInfo
 * checks name and phone, builds a JSON body from view texts and tags, and on success posts a
 * refresh event on EventBus.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.GoodsStyleResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.ui.view.picker.MsLWheelView;
import com.fennovo.dsdx.ui.view.picker.address.AddressPickTask;
import com.fennovo.dsdx.ui.view.picker.address.entity.City;
import com.fennovo.dsdx.ui.view.picker.address.entity.County;
import com.fennovo.dsdx.ui.view.picker.address.entity.Province;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener: every view registered in initview ends up in onClick,
 * which picks the editor by view id.
 */
public class CustomerInfoFragment extends Fragment implements OnClickListener {
	private static final String TAG = "CustomerInfoFragment";
	/**
	 * Row containers whose clicks open an editor for the text view inside them; initview sets this
	 * fragment as their listener.
	 */
	private LinearLayout l_customer_name,l_customer_tel,l_customer_email,l_customer_weixin,l_customer_address;
	private LinearLayout l_customer_ordercount,l_customer_interestname,l_customer_typename,l_customer_gradename;
	private LinearLayout l_customer_sourcename,l_customer_invite,l_customer_uname,l_customer_competitor;
	private LinearLayout l_customer_style,l_customer_product,l_followupdate;
	/**
	 * Text views showing record fields. Several of them also carry a server id as their tag, set
	 * by initRefreshData or by a picker, and putTag reads that id back when saving.
	 */
	private TextView tv_custom_name,tv_custom_tel,tv_custom_email,tv_custom_wx,tv_custom_address;
	private TextView tv_custom_ordercount,tv_custom_interestname,tv_custom_typename,tv_custom_crtime;
	private TextView tv_custom_gradename,tv_custom_sourcename,tv_custom_invite,tv_custom_uname;
	/**
	 * The remark is edited in place rather than through a dialog, and its text is sent as typed.
	 */
	private EditText tv_custom_remark;
	private TextView tv_custom_competitor,tv_custom_style,tv_custom_product,tv_cust_addr, tv_custom_store_name;
	private TextView tv_custom_state, tv_custom_budget, tv_custom_lasttime,tv_followupdate;
	private Button 	btn_save_addcustomer;
	private View view;
	/**
	 * Set in onCreate and used for every dialog, toast, picker and HTTP helper, so none of them
	 * can run before onCreate.
	 */
	private Activity mActivity = null;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	/**
	 * The customer id from the "id" argument. It stays 0 when no arguments are given, and it is
	 * sent both as the load key and as "id" in the save body.
	 */
	int custom_id;
	ImageView detail_loading;
	String text;
	ArrayList<CustomModel> mList = new ArrayList<CustomModel>();
	/**
	 * Key/value pairs behind the list picker. Each GetTypeList or GetGoodsstyle response clears
	 * and refills it, and ShowTypeDialog copies it.
	 */
	private List<KeyValueModel> type_list = new ArrayList<KeyValueModel>(); 
	public static final int SET_NEWSLIST = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments custom_id keeps its default of 0.
		if (args != null) {
			custom_id = args.getInt("id");
		}
		mActivity = getActivity();
		// The cast requires the host application to be MyApplication; its mUser supplies the
		// store, user and name fields for requests.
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
		// The inflated root is kept in the view field because initview looks up every child
		// through it, so this must run before initview.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.customerinfo_fragment, null);
		initview();
		// Runs each time the view is created, so a recreated view shows the server copy of the
		// record again.
		initRefreshData();
		return view;
	}


	/**
	 * Binds every view and listener. It must run before initRefreshData, whose callback writes
	 * into these fields.
	 */
	private void initview(){
		tv_custom_name = (TextView) view.findViewById(R.id.tv_custom_name);
		tv_custom_tel = (TextView) view.findViewById(R.id.tv_custom_tel);
		tv_custom_email = (TextView) view.findViewById(R.id.tv_custom_email);
		tv_custom_wx = (TextView) view.findViewById(R.id.tv_custom_wx);
		tv_cust_addr = (TextView) view.findViewById(R.id.tv_cust_addr);
		// The region text itself is the click target and opens addressPicker.
		tv_cust_addr.setOnClickListener(this);
		tv_custom_crtime = (TextView) view.findViewById(R.id.tv_custom_crtime);
		tv_custom_lasttime = (TextView) view.findViewById(R.id.tv_custom_lasttime);
		tv_custom_address = (TextView) view.findViewById(R.id.tv_custom_address);
		tv_custom_ordercount = (TextView) view.findViewById(R.id.tv_custom_ordercount);
		tv_custom_interestname = (TextView) view.findViewById(R.id.tv_custom_interestname);
		tv_custom_typename = (TextView) view.findViewById(R.id.tv_custom_typename);
		tv_custom_gradename = (TextView) view.findViewById(R.id.tv_custom_gradename);
		tv_custom_sourcename = (TextView) view.findViewById(R.id.tv_custom_sourcename);
		tv_custom_invite = (TextView) view.findViewById(R.id.tv_custom_invite);
		tv_custom_uname = (TextView) view.findViewById(R.id.tv_custom_uname);
		tv_custom_remark = (EditText) view.findViewById(R.id.tv_custom_remark);
		tv_custom_competitor = (TextView) view.findViewById(R.id.tv_custom_competitor);
		tv_custom_style = (TextView) view.findViewById(R.id.tv_custom_style);
		tv_custom_product = (TextView) view.findViewById(R.id.tv_custom_product);

		l_customer_name = (LinearLayout) view.findViewById(R.id.l_customer_name);
		l_customer_name.setOnClickListener(this);
		l_customer_tel = (LinearLayout) view.findViewById(R.id.l_customer_tel);
		l_customer_tel.setOnClickListener(this);
		l_customer_email = (LinearLayout) view.findViewById(R.id.l_customer_email);
		l_customer_email.setOnClickListener(this);
		l_customer_weixin = (LinearLayout) view.findViewById(R.id.l_customer_weixin);
		l_customer_weixin.setOnClickListener(this);
		l_customer_address = (LinearLayout) view.findViewById(R.id.l_customer_address);
		l_customer_address.setOnClickListener(this);
		l_customer_ordercount = (LinearLayout) view.findViewById(R.id.l_customer_ordercount);
		l_customer_ordercount.setOnClickListener(this);
		l_customer_interestname = (LinearLayout) view.findViewById(R.id.l_customer_interestname);
		l_customer_interestname.setOnClickListener(this);
		l_customer_typename = (LinearLayout) view.findViewById(R.id.l_customer_typename);
		l_customer_typename.setOnClickListener(this);
		l_customer_gradename = (LinearLayout) view.findViewById(R.id.l_customer_gradename);
		l_customer_gradename.setOnClickListener(this);
		l_customer_sourcename = (LinearLayout) view.findViewById(R.id.l_customer_sourcename);
		l_customer_sourcename.setOnClickListener(this);
		l_customer_invite = (LinearLayout) view.findViewById(R.id.l_customer_invite);
		l_customer_invite.setOnClickListener(this);
		l_customer_uname = (LinearLayout) view.findViewById(R.id.l_customer_uname);
		l_customer_uname.setOnClickListener(this);
		l_customer_competitor = (LinearLayout) view.findViewById(R.id.l_customer_competitor);
		l_customer_competitor.setOnClickListener(this);
		l_customer_style = (LinearLayout) view.findViewById(R.id.l_customer_style);
		l_customer_style.setOnClickListener(this);
		l_customer_product = (LinearLayout) view.findViewById(R.id.l_customer_product);
		l_customer_product.setOnClickListener(this);
		btn_save_addcustomer = (Button) view.findViewById(R.id.btn_save_addcustomer);
		btn_save_addcustomer.setOnClickListener(this);

		// State, budget, follow-up and store name have no row container; the text views themselves
		// take the clicks.
		tv_custom_state = (TextView) view.findViewById(R.id.tv_custom_state);
		tv_custom_state.setOnClickListener(this);
		tv_custom_budget = (TextView) view.findViewById(R.id.tv_custom_budget);
		tv_custom_budget.setOnClickListener(this);
		tv_followupdate = (TextView) view.findViewById(R.id.tv_followupdate);
		tv_followupdate.setOnClickListener(this);
		tv_custom_store_name = (TextView) view.findViewById(R.id.tv_custom_store_name);
		tv_custom_store_name.setOnClickListener(this);
	}

	private void initRefreshData() {
		AbRequestParams params = new AbRequestParams();
		// When no id argument was given, this sends 0.
		params.put("custom_id", custom_id);
		httpUtil.get("https://apis.crm.example/api/custom/getcustombasicinfo", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// A result code above zero counts as success. The same content is then parsed as a
				// CustomResult, and only its first item fills the form.
				if (result.getResultCode() > 0){
					List<CustomModel> items = AbJsonUtil.fromJson(content, CustomResult.class).getItems();
					tv_custom_name.setText(items.get(0).getName());
					tv_custom_tel.setText(items.get(0).getPhone());
					tv_custom_email.setText(items.get(0).getEmail());
					tv_custom_wx.setText(items.get(0).getWeixin());
					tv_custom_address.setText(items.get(0).getAddress());
					// Appending "" turns the count into a String, so setText shows the number
					// instead of treating an int as a string resource id.
					tv_custom_ordercount.setText(items.get(0).getOrderCount()+"");
					tv_custom_interestname.setText(items.get(0).getInterestname());
					// The tag holds the server id of the shown name. The save request sends this
					// id, not the name.
					tv_custom_interestname.setTag(items.get(0).getInterest_id());
					tv_custom_typename.setText(items.get(0).getType_name());
					tv_custom_typename.setTag(items.get(0).getType_id());
					tv_custom_gradename.setText(items.get(0).getGradeName());
					tv_custom_gradename.setTag(items.get(0).getGrade_id());
					tv_custom_sourcename.setText(items.get(0).getSourcename());
					tv_custom_sourcename.setTag(items.get(0).getSource_id());
					tv_custom_invite.setText(items.get(0).getInvite());
					tv_custom_uname.setText(items.get(0).getUname());
					tv_custom_remark.setText(items.get(0).getRemark());
					tv_custom_competitor.setText(items.get(0).getCompetitor());
					tv_custom_style.setText(items.get(0).getStyle_name());
					tv_custom_style.setTag(items.get(0).getStyle_id());
					tv_custom_product.setText(items.get(0).getProduct());

					tv_custom_state.setText(items.get(0).getCustStateName());
					tv_custom_state.setTag(items.get(0).getCustState_id());
					tv_custom_budget.setText(items.get(0).getBudget() + "");
					tv_followupdate.setText(items.get(0).getFollowup_date() + "");
					// The region is written as province,city,district joined by commas.
					// addressPicker and AddOrEditCustomerInfo split it on the same commas, so
					// "A,B,C" comes back as three parts.
					if(!MsLStrUtil.isEmpty(items.get(0).getProvices())){
						tv_cust_addr.setText(items.get(0).getProvices() + ","+items.get(0).getCity()+","+items.get(0).getDistrict());
					}
					tv_custom_store_name.setText(items.get(0).getStore_name());
					// Both dates are shown as yyyy-MM-dd. The last-contact date is written only
					// when present; otherwise the layout text stays.
					tv_custom_crtime.setText(CommonDateUtil.getStringByFormat1(items.get(0).getCreateTime(),"yyyy-MM-dd"));
					if(!MsLStrUtil.isEmpty(items.get(0).getLastTime())) {
						tv_custom_lasttime.setText(CommonDateUtil.getStringByFormat1(items.get(0).getLastTime(), "yyyy-MM-dd"));
					}
				}
				else{
					// A non-positive code shows an error tip. onFailure is empty, so a network
					// failure leaves the fields at their layout defaults.
					MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "未找到相关数据");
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

	/**
	 * Generic one-line editor. It uses msg as title and hint, starts with the view's current text
	 * and applies the caller's input type. Cancel closes with no change. Sure writes the text back
	 * only when it is non-empty; empty input shows a warning and keeps the dialog open. Tags are
	 * never touched here, so these fields are saved as text only.
	 */
	private void showDnameDialog(final TextView tview,final String msg,final int inputType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_nickname, null);
		final EditText inputET = (EditText) view.findViewById(R.id.dialog_edittext);
		Button btnCancle = (Button) view.findViewById(R.id.dialog_cancle);
		Button btnSure = (Button) view.findViewById(R.id.dialog_sure);
		TextView tv_dialog_title=(TextView) view.findViewById(R.id.dialog_title);
		tv_dialog_title.setText(msg);
		inputET.setHint("请输入"+msg);
		inputET.setText(tview.getText().toString());
		// The caller picks the keyboard, for example TYPE_CLASS_PHONE for the phone number or
		// TYPE_CLASS_NUMBER for the order count.
		inputET.setInputType(inputType);
		builder.setView(view);
		final Dialog dialog = builder.create();
		dialog.show();
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String valuestr = inputET.getText().toString();
				if(MsLStrUtil.isEmpty(valuestr)){
					MsLToastUtil.showTips(mActivity, R.drawable.tips_warning, "请填写"+msg);
				}else {
					// Only for the label compared here: the text is parsed as an int, and a value
					// such as 120 is rejected with a tip while the dialog stays open.
					if (msg.equals("入住率") && Integer.parseInt(valuestr) > 100) {
						MsLToastUtil.showTips(mActivity, R.drawable.tips_warning, "入住率不能大于100");
					} else {
						tview.setText(valuestr);
						dialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Wheel-based picker over type_list. The label above the wheel follows the current selection;
	 * on submit the dialog closes and the view's text and code tag change only if the choice
	 * differs from the current text.
	 */
	private void showTypeWheelDialog(final TextView tview){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		final View layout = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view, null);
		final MsLWheelView wv = (MsLWheelView) layout.findViewById(R.id.wheel_view_wv);
		RelativeLayout picker_submit = (RelativeLayout) layout.findViewById(R.id.dpicker_submit);
		final TextView selectTextView = (TextView) layout.findViewById(R.id.dtype_select_textview);
		// The wheel takes its items from whatever type_list holds at this moment.
		wv.SetInitData(type_list);
		selectTextView.setText(tview.getText().toString());
		wv.setOnSelectingListener(new MsLWheelView.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if(selected){
					selectTextView.setText(wv.getType_string());
				}
			}
		});
		builder.setView(layout);
		final Dialog dialog = builder.create();
		dialog.show();
		// The wheel's default entry is matched by the view's current text.
		wv.setdefaultdtypeinfo(tview.getText().toString());
		picker_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Comparing the shown strings keeps the existing tag when the user confirms the
				// same entry.
				if(!wv.getType_string().equals(tview.getText().toString())){
					tview.setText(wv.getType_string());
					tview.setTag(wv.getType_code_string());
				}
			}
		});
	}
	
	/**
	 * Shows a looping single-choice picker over the names in list; picking writes both the name
	 * and its key into tview.
	 */
	private void ShowTypeDialog(final TextView tview,List<String> list) {
		SinglePicker<String> picker = new SinglePicker<>(mActivity,list);
		// Copying now keeps this picker's indexes fixed even if a later fetch clears and refills
		// type_list while the picker is open.
		final List<KeyValueModel> keys = new ArrayList<KeyValueModel>(type_list);
		picker.setCanLoop(true);//不禁用循环
		picker.setTopBackgroundColor(0xFFEEEEEE);
		picker.setTopHeight(50);
		picker.setTopLineColor(0xFF33B5E5);
		picker.setTopLineHeight(1);
		picker.setTitleText("请选择");
		picker.setTitleTextColor(0xFF999999);
		picker.setTitleTextSize(12);
		picker.setCancelTextColor(0xFF33B5E5);
		picker.setCancelTextSize(13);
		picker.setSubmitTextColor(0xFF33B5E5);
		picker.setSubmitTextSize(13);
		picker.setSelectedTextColor(0xFFEE0000);
		picker.setUnSelectedTextColor(0xFF999999);
		LineConfig config = new LineConfig();
		config.setColor(0xFFEE0000);//线颜色
		config.setAlpha(140);//线透明度
		// The divider line uses a ratio of 1/8, that is 0.125.
		config.setRatio((float) (1.0 / 8.0));//线比率
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		// The picker always opens on the first entry, not on the value the view currently shows.
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				// The name goes into the text; the matching key goes into the tag next.
				tview.setText(item);
				// The picker index maps straight into keys, a copy of type_list, because GetTypeList and
				// GetGoodsstyle add to type_list and to the shown name list in the same order.
				// Keep both lists built in one loop, or the tag saved here will belong to a
				// different item.
				tview.setTag(keys.get(index).getmKey());
			}
		});
		picker.show();
	}

	/**
	 * Fetches the option list selected by type_id for the user's store and opens ShowTypeDialog
	 * for tview. onClick passes a different type_id for each field (8, 7, 6, 9, 13), so each field
	 * gets its own list.
	 */
	private void GetTypeList(final TextView tview,int type_id) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id",application.mUser.getStore_id());
		params.put("type_id",type_id);
		httpUtil.get("https://apis.crm.example/api/custom/getcustombasictype", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// The list is cleared before the result is checked, so a failed response leaves
				// type_list empty.
				type_list.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0){
					List<BasicTypeModel> items = AbJsonUtil.fromJson(content, BasicTypeResult.class).getItems();
					List<String> list = new ArrayList<>();
					// An empty list opens no picker at all.
					if (items.size() > 0){
						for (int i = 0; i < items.size(); i++){
							KeyValueModel item = new KeyValueModel();
							item.setmKey(items.get(i).getFid());
							item.setmValue(items.get(i).getFname());
							type_list.add(item);
							list.add(items.get(i).getFname());
						}
						if(list.size() > 0)
							ShowTypeDialog(tview,list);
					}
				}
				else{
					// A non-positive code shows the server's own message.
					MsLToastUtil.showToast(result.getResultMessage());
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

	/**
	 * Same flow as GetTypeList, but it loads goods styles for the store and user, and the picker
	 * always writes into tv_custom_style.
	 */
	public void GetGoodsstyle() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id",application.mUser.getStore_id());
		params.put("user_id",application.mUser.getUser_id());
		httpUtil.get("https://apis.crm.example/api/goodsstyle/getgoodsstyle", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				type_list.clear();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0){
					List<GoodsStyleModel> items = AbJsonUtil.fromJson(content, GoodsStyleResult.class).getItems();
					List<String> list = new ArrayList<>();
					// A null or empty item list opens no picker.
					if (items != null && items.size() > 0){
						for (int i = 0; i < items.size(); i++){
							KeyValueModel item = new KeyValueModel();
							item.setmKey(items.get(i).getStyle_id());
							item.setmValue(items.get(i).getName());
							type_list.add(item);
							list.add(items.get(i).getName());
						}
						if(list.size() > 0)
							ShowTypeDialog(tv_custom_style, list);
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
			}
		});
	}
	/**
	 * Copies a view's tag as a string under key. A null tag leaves the key out entirely rather
	 * than sending an empty value. Any tag object is accepted, because toString is applied.
	 */
	private void putTag(HashMap<String, String> map, String key, View v) {
		Object tag = v.getTag();
		if (tag != null) {
			map.put(key, tag.toString());
		}
	}

	//新增或修改客户信息
	private void AddOrEditCustomerInfo(){
		// Name and phone are required; either check shows a toast and returns before any request
		// is built.
		if(TextUtils.isEmpty(tv_custom_name.getText())){
			MsLToastUtil.showToast(mActivity, "客户姓名不能为空");
			return;
		}
		if(TextUtils.isEmpty(tv_custom_tel.getText())){
			MsLToastUtil.showToast(mActivity, "手机号不能为空");
			return;
		}
		// Split once here. "P,C,D" gives three parts, "P,C" gives two, and an empty text gives one
		// empty part; only three or more parts add the region keys below.
		final String[] citys = tv_cust_addr.getText().toString().split(",");
		// The body is built inside getJson from the view contents at the time it runs, and
		// serialised from a string map.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("name",tv_custom_name.getText().toString());
				hashMap.put("phone",tv_custom_tel.getText().toString());
				// A tag that is still null is left out of the request. The tags are set from the
				// loaded record in initRefreshData or by a picker. The type, grade, source, style,
				// interest and state tags all follow this rule.
				putTag(hashMap, "type_id", tv_custom_typename);
				// The store comes from the logged-in user, and id carries custom_id.
				hashMap.put("store_id",String.valueOf(application.mUser.getStore_id()));
				hashMap.put("id",String.valueOf(custom_id));
				putTag(hashMap, "grade_id", tv_custom_gradename);
				putTag(hashMap, "source_id", tv_custom_sourcename);
				putTag(hashMap, "style_id", tv_custom_style);
				hashMap.put("email",tv_custom_email.getText().toString());
				hashMap.put("invite",tv_custom_invite.getText().toString());
				hashMap.put("weixin",tv_custom_wx.getText().toString());
				if(citys.length > 2) {
					hashMap.put("provices", citys[0]);
					hashMap.put("city", citys[1]);
					hashMap.put("district", citys[2]);
				}
				hashMap.put("address",tv_custom_address.getText().toString());
				hashMap.put("ordercount",tv_custom_ordercount.getText().toString());
				putTag(hashMap, "interest_id", tv_custom_interestname);
				hashMap.put("competitor",tv_custom_competitor.getText().toString());
				hashMap.put("product",tv_custom_product.getText().toString());
				// userid comes from the user's ERP field and createuser from the user name.
				hashMap.put("userid",String.valueOf(application.mUser.getErpUser()));
				hashMap.put("createuser",String.valueOf(application.mUser.getUser_name()));
				hashMap.put("remark",tv_custom_remark.getText().toString());
				putTag(hashMap, "custState_id", tv_custom_state);
				hashMap.put("budget",tv_custom_budget.getText().toString());
				hashMap.put("followup_date",tv_followupdate.getText().toString());
				hashMap.put("store_name",tv_custom_store_name.getText().toString());
				return AbJsonUtil.toJson(hashMap);
			}
		};
		// The same endpoint is used whatever custom_id holds.
		httpUtil.postJson("https://apis.crm.example/api/custom/addcustomer", params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(mActivity);
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0){
					MsLToastUtil.showTips(mActivity, R.drawable.tips_success, "提交成功");
					// The event carries a text and a which code of 1140; subscribers elsewhere can
					// use these to decide whether to reload.
					MessageEvent messageEvent= new MessageEvent("刷新");
					messageEvent.setWhich(1140);
					EventBus.getDefault().post(messageEvent);
				}else{
					// A non-positive code shows the server's message and keeps the form as it is.
					MsLToastUtil.showTips(mActivity, R.drawable.tips_error, result.getResultMessage());
				}
			}
			@Override
			public void onStart() {
				// The progress dialog shown here is removed in onSuccess and onFailure.
				MsLDialogUtil.showProgressDialog(mActivity, 0, "正在提交...");
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				// A failure removes the progress dialog and shows a generic error tip.
				MsLDialogUtil.removeDialog(mActivity);
				MsLToastUtil.showTips(mActivity, R.drawable.tips_error, "提交失败");
			}
		});
	}

	/**
	 * Opens a province/city/county picker. The callback writes two or three comma-joined names,
	 * depending on whether a county was picked, which is the same format initRefreshData uses.
	 */
	private void addressPicker(){
		AddressPickTask task = new AddressPickTask(mActivity);
		task.setHideProvince(false);
		task.setHideCounty(false);
		task.setCallback(new AddressPickTask.Callback() {
			@Override
			public void onAddressInitFailed() {
				MsLToastUtil.showToast("数据初始化失败");
			}
			@Override
			public void onAddressPicked(Province province, City city, County county) {
				if (county == null) {
					tv_cust_addr.setText(province.getAreaName() +"," + city.getAreaName());
				} else {
					tv_cust_addr.setText(province.getAreaName() +"," + city.getAreaName() +","+ county.getAreaName());
				}
			}
		});
		// The picker starts from the current region text. Empty text uses a fixed default triple;
		// two parts pass an empty county.
		String addr = tv_cust_addr.getText().toString().trim();
		String[] address = addr.split(",");
		if(TextUtils.isEmpty(addr)) {
			task.execute("广东", "东莞", "南城街道");
		}else {
			// Only two or three parts start the task. A text with one part, or more than three,
			// opens nothing.
			if (address.length == 2) {
				task.execute(address[0], address[1], "");
			}
			if (address.length == 3) {
				task.execute(address[0], address[1], address[2]);
			}
		}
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
		// Page tracking is paired: the page starts on resume and ends on pause, both under TAG.
		MobclickAgent.onPageStart(TAG);	
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	};
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Each case opens either a text dialog with a label and input type,
		// or a fetched list picker, or the address picker, or the save.
		switch (v.getId()){
			case R.id.l_customer_name:
				showDnameDialog(tv_custom_name,"客户姓名",InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.l_customer_tel:
				showDnameDialog(tv_custom_tel,"手机号码",InputType.TYPE_CLASS_PHONE);
				break;
			case R.id.l_customer_email:
				showDnameDialog(tv_custom_email,"邮箱", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			case R.id.l_customer_weixin:
				showDnameDialog(tv_custom_wx,"微信", InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.tv_cust_addr:
				addressPicker();
				break;
			case R.id.l_customer_address:
				showDnameDialog(tv_custom_address,"详细地址", InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.l_customer_ordercount:
				showDnameDialog(tv_custom_ordercount,"下单次数", InputType.TYPE_CLASS_NUMBER);
				break;
			case R.id.l_customer_interestname:
				// The number passed here selects which option list the server returns; the picked
				// id lands in this view's tag and is later sent as interest_id.
				GetTypeList(tv_custom_interestname,8);
				break;
			case R.id.l_customer_typename:
				GetTypeList(tv_custom_typename,7);
				break;
			case R.id.l_customer_gradename:
				GetTypeList(tv_custom_gradename,6);
				break;
			case R.id.l_customer_sourcename:
				GetTypeList(tv_custom_sourcename,9);
				break;
			case R.id.l_customer_invite:
				showDnameDialog(tv_custom_invite,"邀请人", InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.l_customer_uname:
				showDnameDialog(tv_custom_uname,"跟进人", InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.l_customer_competitor:
				showDnameDialog(tv_custom_competitor,"竞争对手", InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.l_customer_style:
				// Style options come from a separate endpoint and always go to tv_custom_style.
				GetGoodsstyle();
				break;
			case R.id.l_customer_product:
				showDnameDialog(tv_custom_product,"意向产品", InputType.TYPE_CLASS_TEXT);
				break;
			case R.id.btn_save_addcustomer:
				// Saving validates the form and posts every field, including fields the user did
				// not change.
				AddOrEditCustomerInfo();
				break;
			case R.id.tv_custom_state:
				// State uses the same list flow, and its tag is sent as custState_id.
				GetTypeList(tv_custom_state, 13);
				break;
			case R.id.tv_custom_budget:
				// The budget accepts decimal numbers and is sent as its text.
				showDnameDialog(tv_custom_budget, "消费预算", InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case R.id.tv_followupdate:
				showDnameDialog(tv_followupdate,"跟进时长", InputType.TYPE_CLASS_NUMBER);
				break;
			case R.id.tv_custom_store_name:
				showDnameDialog(tv_custom_store_name,"店铺资料", InputType.TYPE_CLASS_TEXT);
				break;
			default:
				break;
		}
	}
}

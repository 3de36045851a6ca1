/*
 * Runs a screen for entering a new customer record. Name, phone and address fields are prefilled
 * from intent extras, the phone number is checked against the server before saving is allowed, and
 * then the form is posted as JSON and the entered data is returned to the caller. The source,
 * grade, type, interest, style and state fields are picked from server-fetched lists. Each picked
 * item's key is stored in that TextView's tag, and the save step reads it from there. Saving runs
 * AddOrEditCustomerInfo, then GetUserCust(true), then AddCustomer, while typing a phone runs
 * GetUserCust(false) only to enable or disable the save button.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.GoodsStyleResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.ui.view.picker.address.AddressPickTask;
import com.fennovo.dsdx.ui.view.picker.address.entity.City;
import com.fennovo.dsdx.ui.view.picker.address.entity.County;
import com.fennovo.dsdx.ui.view.picker.address.entity.Province;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//添加客户
public class AddCustomer extends MsLActivity implements View.OnClickListener {
	@AbIocView(id = R.id.edit_cname)
	EditText edit_cname;
	@AbIocView(id = R.id.edit_ctel)
	EditText edit_ctel;
	@AbIocView(id = R.id.layout_customer_more)
	LinearLayout layout_customer_more;
	/**
	 * The click handler is bound by annotation to AddOrEditCustomerInfo. The button's enabled
	 * state is also switched by the phone lookup in GetUserCust.
	 */
	@AbIocView(click = "AddOrEditCustomerInfo", id = R.id.btn_save_addcustomer)
	Button btn_save_addcustomer;
	@AbIocView(id = R.id.tv_custom_sourcename)
	TextView tv_custom_sourcename;
	@AbIocView(id = R.id.tv_custom_gradename)
	TextView tv_custom_gradename;
	@AbIocView(id = R.id.tv_custom_typename)
	TextView tv_custom_typename;
	@AbIocView(id = R.id.tv_custom_interestname)
	TextView tv_custom_interestname;
	@AbIocView(id = R.id.tv_custom_email)
	EditText tv_custom_email;
	/**
	 * Tapping this runs SelectAddr. Its text holds "province,city" or "province,city,county"
	 * joined by commas, and both AddCustomer and addressPicker split it on those commas.
	 */
	@AbIocView(click = "SelectAddr", id = R.id.tv_cust_addr)
	TextView tv_cust_addr;
	@AbIocView(id = R.id.tv_custom_wx)
	EditText tv_custom_wx;
	/**
	 * Bound to MoreClick, which shows or hides layout_customer_more and swaps this label and its
	 * arrow icon.
	 */
	@AbIocView(click = "MoreClick", id = R.id.tv_customer_more)
	TextView tv_customer_more;
	@AbIocView(id = R.id.tv_custom_ordercount)
	EditText tv_custom_ordercount;

	@AbIocView(id = R.id.tv_custom_invite)
	EditText tv_custom_invite;
	@AbIocView(id = R.id.tv_custom_competitor)
	EditText tv_custom_competitor;
	@AbIocView(id = R.id.tv_custom_style)
	TextView tv_custom_style;
	@AbIocView(id = R.id.tv_custom_product)
	EditText tv_custom_product;
	@AbIocView(id = R.id.tv_custom_remark)
	EditText tv_custom_remark;
	@AbIocView(id = R.id.tv_custom_state)
	TextView tv_custom_state;
	@AbIocView(id = R.id.tv_custom_budget)
	EditText tv_custom_budget;

	@AbIocView(id = R.id.et_followupdate)
	EditText et_followupdate;
	@AbIocView(id = R.id.tv_caddress)
	EditText tv_caddress;
	@AbIocView(id = R.id.tv_custom_uname)
	EditText tv_custom_uname;
	@AbIocView(id = R.id.view_cline)
	View view_cline;

	@AbIocView(id = R.id.ll_add_address)
	LinearLayout ll_add_address;
	@AbIocView(click = "ShowTime", id = R.id.ll_add_clasttime)
	LinearLayout ll_add_clasttime;
	@AbIocView(id=R.id.tv_custom_store_name)EditText tv_custom_store_name;

	private AbHttpUtil httpUtil;
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;
	private int ordertag = 0;
	/**
	 * Id returned by the phone lookup for an existing customer, where 0 means none was found. It
	 * is reset on every successful lookup and sent as "id" when saving.
	 */
	private int cid = 0;
	/**
	 * Key/value pairs of the list last fetched by GetTypeList or GetGoodsstyle. Both callers clear
	 * and refill it, and the picker's callback maps the chosen index back through it, so it must
	 * still match the list the open picker was built from.
	 */
	private List<KeyValueModel> type_list = new ArrayList<KeyValueModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent(true);
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_addcustomer1);
		application = (MyApplication) abApplication;
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("新增客户");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// The phone is filled in before EditEvents attaches its watcher, so a prefilled number
		// does not trigger the lookup and the save button keeps its layout state until the phone
		// is edited.
		edit_cname.setText(this.getIntent().getStringExtra("name"));
		edit_ctel.setText(this.getIntent().getStringExtra("tel"));
		tv_caddress.setText(this.getIntent().getStringExtra("address"));
		tv_cust_addr.setText(this.getIntent().getStringExtra("addr"));
		EditEvents();
		initview();
	}

	/**
	 * Each picker field starts with tag 0. AddCustomer calls getTag().toString() on all six, so a
	 * field the user never picks is sent as "0" instead of throwing on a null tag.
	 */
	private void initview() {
		tv_custom_sourcename.setOnClickListener(this);
		tv_custom_sourcename.setTag(0);

		tv_custom_gradename.setOnClickListener(this);
		tv_custom_gradename.setTag(0);

		tv_custom_typename.setOnClickListener(this);
		tv_custom_typename.setTag(0);

		tv_custom_interestname.setOnClickListener(this);
		tv_custom_interestname.setTag(0);

		tv_custom_style.setOnClickListener(this);
		tv_custom_style.setTag(0);

		tv_custom_state.setOnClickListener(this);
		tv_custom_state.setTag(0);
	}

	// 输入框值改变事件
	private void EditEvents() {
		// Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
		// empty.
		edit_ctel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// From the 8th character onward, every edit starts a new lookup with IsSave false.
				// For example, typing an 11-digit number fires 4 requests, and each reply may
				// enable or disable the save button. Shorter input always disables it.
				if (s.length() >= 8) {// 判断手机号是否存在
					GetUserCust(false);
				} else {
					btn_save_addcustomer.setEnabled(false);
				}
			}
		});
	}

	public void MoreClick(View v) {
		Drawable drawable = null;
		if (layout_customer_more.getVisibility() == View.VISIBLE) {
			layout_customer_more.setVisibility(View.GONE);
			tv_customer_more.setText("更多");
			drawable = ContextCompat.getDrawable(this, R.drawable.down_icon);
		} else {
			tv_customer_more.setText("收起");
			layout_customer_more.setVisibility(View.VISIBLE);
			drawable = ContextCompat.getDrawable(this, R.drawable.up_icon);
		}
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first. Otherwise the icon would have empty bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_customer_more.setCompoundDrawables(null, null, drawable, null); // 设置右图标
	}

	// 保存
	public void AddOrEditCustomerInfo(View v) {
		// Both checks run before any network call. The phone is only tested for emptiness here;
		// the length rule lives in the text watcher.
		if (TextUtils.isEmpty(edit_cname.getText())) {
			MsLToastUtil.showToast(this, "客户姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(edit_ctel.getText())) {
			MsLToastUtil.showToast(this, "手机号不能为空");
			return;
		}
		GetUserCust(true);
	}

	/**
	 * Asks the server whether this store already has a customer with the typed phone. With IsSave
	 * true, a "not found" reply goes straight on to AddCustomer. With IsSave false, it only
	 * enables the save button. A found customer or a non-positive result code disables the button
	 * and shows the server's message.
	 */
	private void GetUserCust(final boolean IsSave) {
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("phone", edit_ctel.getText().toString());
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://api.crm-shop.example/api/custom/getusecust", params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(AddCustomer.this,"加载中...");
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						 MsLDialogUtil.remove();
						AbResult Result = new AbResult(content);
						if (Result.getResultCode() > 0) {
							// A positive result code means the lookup ran. The customer counts as
							// existing only if the first returned item has a non-zero id; an empty
							// or null list or an id of 0 means the phone is free.
							List<CustomModel> items = AbJsonUtil.fromJson(content, CustomResult.class).getItems();
							cid = 0;
							if (items != null && items.size() > 0) {
								cid = items.get(0).getId();
								if (cid == 0) {
									if (IsSave) {
										AddCustomer();
									} else {
										btn_save_addcustomer.setEnabled(true);
									}
								} else {
									MsLToastUtil.showToast(Result.getResultMessage());
									btn_save_addcustomer.setEnabled(false);
								}
							} else {
								if (IsSave) {
									AddCustomer();
								} else {
									btn_save_addcustomer.setEnabled(true);
								}
							}
						} else {
							btn_save_addcustomer.setEnabled(false);
							MsLToastUtil.showToast(Result.getResultMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// A network failure removes the loading dialog and shows the response
						// body, but leaves the save button as it was.
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * Reached only from GetUserCust after the lookup found no customer, so cid is 0 here and the
	 * request always sends id "0". The address text is split once up front and reused for both the
	 * request body and the result intent.
	 */
	private void AddCustomer() {
		final String[] citys = tv_cust_addr.getText().toString().split(",");
		// getJson reads the views when the library asks for the body, not when this object is
		// built. The picker fields send their tag keys, while the other fields send their raw
		// text.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", String.valueOf(cid));
				map.put("name", edit_cname.getText().toString());
				map.put("phone", edit_ctel.getText().toString().trim());
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				map.put("userid", String.valueOf(application.mUser.getErpUser()));
				map.put("createuser", String.valueOf(application.mUser.getUser_name()));
				map.put("weixin", tv_custom_wx.getText().toString());
				// Province, city and district are sent only when the address has at least three
				// parts. For example, "A,B" yields two parts and none of the three keys is sent,
				// while "A,B,C" sends A, B and C.
				if (citys.length > 2) {
					map.put("provices", citys[0]);
					map.put("city", citys[1]);
					map.put("district", citys[2]);
				}
				map.put("address", tv_caddress.getText().toString());
				map.put("source_id", tv_custom_sourcename.getTag().toString());
				map.put("email", tv_custom_email.getText().toString());
				map.put("grade_id", tv_custom_gradename.getTag().toString());
				map.put("type_id", tv_custom_typename.getTag().toString());
				map.put("interest_id", tv_custom_interestname.getTag().toString());
				map.put("ordercount", tv_custom_ordercount.getText().toString());
				map.put("invite", tv_custom_invite.getText().toString());
				map.put("competitor", tv_custom_competitor.getText().toString());
				map.put("style_id", tv_custom_style.getTag().toString());
				map.put("product", tv_custom_product.getText().toString());
				map.put("remark", tv_custom_remark.getText().toString());
				map.put("custState_id", tv_custom_state.getTag().toString());
				map.put("budget", tv_custom_budget.getText().toString());
				map.put("followup_date", et_followupdate.getText().toString());
				map.put("store_name", tv_custom_store_name.getText().toString());
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://api.crm-shop.example/api/custom/addcustomer", params,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult Result = new AbResult(content);
						if (Result.getResultCode() > 0) {
							MsLToastUtil.showTips(AddCustomer.this,R.drawable.tips_success, "提交成功");
							 // The caller gets back the entered name, phone and address, plus the
							 // split region when there are three parts, with result code 1001. The
							 // "id" extra carries the server's result code.
							 Intent intent=new Intent();  
						        intent.putExtra("name", edit_cname.getText().toString());  
						        intent.putExtra("phone", edit_ctel.getText().toString());
						        intent.putExtra("address", tv_caddress.getText().toString());
						    if (citys.length > 2) {
								intent.putExtra("provices", citys[0]);
								intent.putExtra("city", citys[1]);
								intent.putExtra("district", citys[2]);
								}
						    intent.putExtra("id", Result.getResultCode());
						    setResult(1001, intent);
						    AddCustomer.this.finish();
						} else {
							MsLToastUtil.showTips(AddCustomer.this,
									R.drawable.tips_error, "提交失败");
						}
					}
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(AddCustomer.this,
								"正在提交...");
					}
					@Override
					public void onFinish() {

					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(AddCustomer.this,
								R.drawable.tips_error, "提交失败");
					}
				});
	}

	// 数据字典
	private void GetTypeList(final TextView tview, int Ctypeid) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("type_id", Ctypeid);
		httpUtil.get("http://api.crm-shop.example/api/custom/getcustombasictype", params,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						type_list.clear();
						AbResult Result = new AbResult(content);
						if (Result.getResultCode() > 0) {
							List<BasicTypeModel> items = AbJsonUtil.fromJson(content, BasicTypeResult.class).getItems();
							List<String> mVlist = new ArrayList<String>();
							if (items != null && items.size() > 0) {
								for (int i = 0; i < items.size(); i++) {
									KeyValueModel keyvalue = new KeyValueModel();
									keyvalue.setmKey(items.get(i).getFid());
									keyvalue.setmValue(items.get(i).getFname());
									type_list.add(keyvalue);
									mVlist.add(items.get(i).getFname());
								}
								if (mVlist.size() > 0) {
									ShowTypeDialog(tview, mVlist);
								}
							}
						} else {
							MsLToastUtil.showToast(Result.getResultMessage());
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
	 * Builds a single-choice wheel over mVlist, starting at index 0 with looping on. The chosen
	 * index is used against type_list, because mVlist and type_list were filled in the same order.
	 */
	private void ShowTypeDialog(final TextView tview, List<String> mVlist) {
		SinglePicker<String> picker = new SinglePicker<String>(this, mVlist);
		picker.setCanLoop(true);// 不禁用循环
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
		config.setColor(0xFFEE0000);// 线颜色
		config.setAlpha(140);// 线透明度
		config.setRatio((float) (1.0 / 8.0));// 线比率
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				tview.setText(item);
				// The key goes through Integer.valueOf and is kept as the tag that AddCustomer
				// later turns into a string for the request.
				tview.setTag(Integer.valueOf(type_list.get(index).getmKey()));
			}
		});
		picker.show();
	}

	// 经营风格
	public void GetGoodsstyle() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://api.crm-shop.example/api/goodsstyle/getgoodsstyle", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						type_list.clear();
						AbResult Result = new AbResult(content);
						if (Result.getResultCode() > 0) {
							List<GoodsStyleModel> items = AbJsonUtil
									.fromJson(content, GoodsStyleResult.class)
									.getItems();
							List<String> mVlist = new ArrayList<String>();
							if (items != null && items.size() > 0) {
								for (int i = 0; i < items.size(); i++) {
									KeyValueModel keyvalue = new KeyValueModel();
									keyvalue.setmKey(items.get(i).getStyle_id());
									keyvalue.setmValue(items.get(i).getName());
									type_list.add(keyvalue);
									mVlist.add(items.get(i).getName());
								}
								if (mVlist.size() > 0) {
									ShowTypeDialog(tv_custom_style, mVlist);
								}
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

	// 选择地址
	public void SelectAddr(View view) {
		addressPicker();
	}

	/**
	 * County and province columns are both shown. The callback joins the picked names with commas
	 * and leaves out the county part when it is null.
	 */
	private void addressPicker() {
		// 地址选择
		AddressPickTask task = new AddressPickTask(this);
		task.setHideProvince(false);
		task.setHideCounty(false);
		task.setCallback(new AddressPickTask.Callback() {
			@Override
			public void onAddressInitFailed() {
				MsLToastUtil.showToast("数据初始化失败");
			}
			@Override
			public void onAddressPicked(Province province, City city,
					County county) {
				if (county == null) {
					tv_cust_addr.setText(province.getAreaName() + ","+ city.getAreaName());
				} else {
					tv_cust_addr.setText(province.getAreaName() + ","+ city.getAreaName() + ","+ county.getAreaName());
				}
			}
		});
		String caddrs = tv_cust_addr.getText().toString().trim();
		String[] citys = caddrs.split(",");
		// An empty field opens the picker at a fixed default province, city and county. A two-part
		// value opens it with an empty county, and a three-part value opens it at all three. Any
		// other count, such as a single name with no comma, never executes the task, so no picker
		// appears.
		if (TextUtils.isEmpty(caddrs)) {
			task.execute("广东", "东莞", "南城街道");
		} else {
			if (citys.length == 2) {
				task.execute(citys[0], citys[1], "");
			}
			if (citys.length == 3) {
				task.execute(citys[0], citys[1], citys[2]);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_custom_sourcename:
			GetTypeList(tv_custom_sourcename, 9);
			break;
		case R.id.tv_custom_gradename:
			GetTypeList(tv_custom_gradename, 6);
			break;
		case R.id.tv_custom_interestname:
			GetTypeList(tv_custom_interestname, 8);
			break;
		case R.id.tv_custom_typename:
			GetTypeList(tv_custom_typename, 7);
			break;
		case R.id.tv_custom_style:
			GetGoodsstyle();
			break;
		case R.id.tv_custom_state:
			GetTypeList(tv_custom_state, 13);
			break;
		}
	}
}

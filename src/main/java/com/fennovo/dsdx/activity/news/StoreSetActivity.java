/*
 * Loads the logged-in user's store record from the server, fills an edit form with it, and posts
 * the edited values back as JSON. Several fields share state: stc_id holds the chosen category,
 * crm holds the 0/1 CRM flag, and initdata records whether loading has filled the form. The region
 * lives only as comma-joined text in tv_store_address. The address picker writes that text, and
 * saving and reopening the picker both split it back apart. The toggle listener uses initdata to
 * tell the value set during loading apart from later user taps.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.news.StoreCateModel;
import com.fennovo.dsdx.ui.view.picker.address.AddressPickTask;
import com.fennovo.dsdx.ui.view.picker.address.entity.City;
import com.fennovo.dsdx.ui.view.picker.address.entity.County;
import com.fennovo.dsdx.ui.view.picker.address.entity.Province;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺设置
 * 
 */
public class StoreSetActivity extends MsLActivity {
	private static String TAG = StoreSetActivity.class.getSimpleName();
	private MsLTitleBar mAbTitleBar;
	private MyApplication application;
	private AbHttpUtil httpUtil;
	@AbIocView(id = R.id.et_uname)
	EditText et_uname;
	@AbIocView(id = R.id.et_area)
	EditText et_area; //店铺面积

	@AbIocView(id = R.id.edit_store_name)
	EditText edit_store_name;
	@AbIocView(click = "SelectStoreCateClick", id = R.id.tv_store_type)
	TextView tv_store_type;
	@AbIocView(click = "SelectCity", id = R.id.tv_store_address)
	TextView tv_store_address;
	@AbIocView(id = R.id.tv_address_info)
	EditText tv_address_info;

	@AbIocView(click = "saveStoreSet", id = R.id.btn_save_storeset)
	Button btn_save_storeset;

	/**
	 * Category id sent as stc_id; 0 means none is set, and saving is refused. It is set by the
	 * load and by the category popup.
	 */
	private int stc_id = 0;

	/**
	 * 1 when CRM is on, 0 when it is off; sent as usecrm. After loading it changes only when the
	 * notice dialog is confirmed.
	 */
	private int crm = 0;
	@AbIocView(id = R.id.tgbtn_bm)
	ToggleButton tgbtn_bm;
	/**
	 * Stays 0 until the first store item has been applied to the form, then becomes 1.
	 */
	private int initdata = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_storeset);
		httpUtil = AbHttpUtil.getInstance(this);
		application = (MyApplication) getApplicationContext();
		// 初始化标题栏
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("店铺设置");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// Registers the toggle listener before the request starts, so it is in place when the
		// loaded CRM value is applied to tgbtn_bm.
		initView();
		// 加载信息
		InitData();
	}

	private void initView() {
		tgbtn_bm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Before loading completes, crm simply follows the toggle. After that, a change
				// opens the warning dialog, and crm is updated only by its confirm button.
				if (initdata > 0)
					ShowNotice(isChecked);
				else
					crm = (isChecked ? 1 : 0);
			}
		});
	}

	/**
	 * Requests the store by the current user's store_id and user_id, which assumes
	 * application.mUser is already set.
	 */
	private void InitData() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.shopapp.example/api/store/getstoreinfo", params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String response) {
				MsLDialogUtil.remove();
				AbResult abresult = new AbResult(response);
				// A result code above 0 means success. Any other code leaves the form blank
				// without a message.
				if (abresult.getResultCode() > 0) {
					StoreListResult result = AbJsonUtil.fromJson(response,
							StoreListResult.class);
					List<StoreModel> list = result.getItems();
					// Only the first item is used. An empty list leaves initdata at 0, so later
					// toggle taps set crm directly without the notice.
					if (list != null && list.size() > 0) {
						stc_id = list.get(0).getStc_id();
						edit_store_name.setText(list.get(0).getStore_name());
						edit_store_name.setSelection(list.get(0).getStore_name().length());
						tv_store_type.setText(list.get(0).getStc_name());
						// The region is shown only when a province is present, as
						// "province,city,district", for example "广东,东莞,厚街", which is the form the
						// save and picker code split.
						if (!MsLStrUtil.isEmpty(list.get(0).getProvices())) {
							tv_store_address.setText(list.get(0).getProvices() + ","
									+ list.get(0).getCity() + "," + list.get(0).getDistrict());
						}
						tv_address_info.setText(list.get(0).getStore_address());
						et_uname.setText(list.get(0).getStore_contact());
						et_area.setText(list.get(0).getArea());
						crm = list.get(0).getUseCRM();
						// setChecked runs while initdata is still 0, so the listener only copies
						// the value into crm instead of opening the notice.
						tgbtn_bm.setChecked(crm == 1 ? true : false);
						initdata = 1;
					}
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(StoreSetActivity.this, "载入中...");
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {

			}

		});
	}

	/**
	 * Shows the CRM warning in a dialog whose only visible button is confirm. The enable argument
	 * is not read.
	 */
	public void ShowNotice(final boolean enable) {
		final View contentview = LayoutInflater.from(this).inflate(R.layout.dialog_notice,
				null);
		MsLDialogUtil.showDialog(contentview, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		// 控件初始化
		TextView tv_title = (TextView) contentview.findViewById(R.id.title_update_choices);
		TextView tv_content = (TextView) contentview
				.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_content2 = (TextView) contentview
				.findViewById(R.id.tv_dialog_notice_content2);
		tv_title.setText("提示");
		tv_content
				.setText("CRM设置将会对订单、客户查看与创建权限产生影响，请谨慎操作！\n注：开启CRM功能后，系统将会对客户归属进行区分显示，用户只能查看或选择自己跟进的客户和客户对应的订单，若不开启此功能，则所有用户都可以看到系统内的所有用户与订单。");
		tv_content2.setText("");
		Button btnLeft = (Button) contentview.findViewById(R.id.left_btn_notice);
		Button btnRight = (Button) contentview.findViewById(R.id.right_btn_notice);
		btnLeft.setVisibility(View.GONE);
		btnRight.setText("确定");
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(StoreSetActivity.this);
				StoreSetActivity.this.finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the toggle's state at the moment of confirmation rather than the value
				// passed in.
				crm = (tgbtn_bm.isChecked() ? 1 : 0);
				MsLDialogUtil.removeDialog(StoreSetActivity.this);
			}
		});
	}

	/**
	 * Checks the fields in order, shows a toast for the first failing check and returns. Only when
	 * every check passes does it post the form.
	 */
	public void saveStoreSet(View v) {
		final String storename = edit_store_name.getText().toString();
		// "广东,东莞,厚街" splits into three parts. A region picked without a county gives two parts,
		// and empty text gives one empty part, and both are rejected at the next check.
		final String[] citys = tv_store_address.getText().toString().split(",");
		final String storeaddress = tv_address_info.getText().toString();
		final String uname = et_uname.getText().toString();
		final String area = et_area.getText().toString();
		if (storename.length() == 0) {
			MsLToastUtil.showToast("店铺名称不能为空!");
			return;
		}
		if (citys.length < 3) {
			MsLToastUtil.showToast("请选择所在城市!");
			return;
		}
		if (storeaddress.length() == 0) {
			MsLToastUtil.showToast("街道地址不能为空!");
			return;
		}
		if (uname.length() == 0) {
			MsLToastUtil.showToast("联系人不能为空!");
			return;
		}
		// 0 here means neither the load nor the popup supplied a category.
		if (stc_id == 0) {
			MsLToastUtil.showToast("请选择主营类目!");
			return;
		}
		if (MsLStrUtil.isEmpty(area)) {
			MsLToastUtil.showToast("请填写店铺面积!");
			return;
		}

		// The map is built inside getJson, so it reads crm, stc_id and the application's user when
		// the library asks for the body.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				User mSelfUser = MyApplication.getApplicationInstance().mUser;
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", String.valueOf(mSelfUser.getUser_id()));
				map.put("provices", citys[0]);
				map.put("city", citys[1]);
				map.put("district", citys[2]);
				map.put("store_address", storeaddress);
				map.put("store_name", storename);
				map.put("stc_id", String.valueOf(stc_id));
				map.put("store_contact", uname);
				map.put("store_id", String.valueOf(mSelfUser.getStore_id()));
				map.put("area", area);
				map.put("usecrm", String.valueOf(crm));
				return AbJsonUtil.toJson(map);
			}
		};

		httpUtil.postJson("http://apis.shopapp.example/api/store/addoreditstoreinfo", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String response) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(response);
						// A result code above 0 means saved. Otherwise the server's message is
						// shown, and the form stays open either way.
						if (result.getResultCode() > 0) {
							MsLToastUtil.showToast("保存成功!");
						} else {
							MsLToastUtil.showToast(result.getResultMessage());
						}
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(content);
					}

					// 开始执行前
					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(StoreSetActivity.this, "载入中...");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Opens the category list below the tapped view. The callback updates the label and stc_id
	 * together so they stay in step.
	 */
	public void SelectStoreCateClick(final View view) {
		SelectStoreCatePopWindow win = new SelectStoreCatePopWindow(this);
		win.setISelectStoreCateListener(new SelectStoreCatePopWindow.ISelectStoreCateListener() {

			@Override
			public void SelectStoreCateCallBack(StoreCateModel model) {
				tv_store_type.setText(model.getStc_name());
				stc_id = model.getStc_id();
			}
		});
		win.showAsDropDown(view);
	}

	/**
	 * 选择所在城市
	 */
	public void SelectCity(View view) {
		addressPicker();
	}

	/**
	 * Opens the province/city/county picker, preselected from the current region text, and writes
	 * the picked names back as comma-joined text.
	 */
	private void addressPicker() {
		AddressPickTask task = new AddressPickTask(this);
		task.setHideProvince(false);
		task.setHideCounty(false);
		task.setCallback(new AddressPickTask.Callback() {
			@Override
			public void onAddressInitFailed() {
				MsLToastUtil.showToast("数据初始化失败");
			}

			@Override
			public void onAddressPicked(Province province, City city, County county) {
				// Without a county only two parts are written, and saveStoreSet rejects that.
				if (county == null) {
					tv_store_address.setText(province.getAreaName() + ","
							+ city.getAreaName());
				} else {
					tv_store_address.setText(province.getAreaName() + ","
							+ city.getAreaName() + "," + county.getAreaName());
				}
			}
		});
		String text = tv_store_address.getText().toString().trim();
		String[] citys = text.split(",");
		// With no region yet, the picker starts from a fixed default selection.
		if (TextUtils.isEmpty(text)) {
			task.execute("广东", "东莞", "厚街");
		} else {
			// Text that splits into neither two nor three parts leads to no execute call.
			if (citys.length == 2)
				task.execute(citys[0], citys[1], "");
			if (citys.length == 3)
				task.execute(citys[0], citys[1], citys[2]);
		}
	}

}

/*
 * Builds a form for creating or editing a promotion activity and submits it as JSON. onCreate
 * reads an "id" extra: above zero it downloads that activity into amodel and fills the form
 * through InitData; otherwise it only prefills the address from the user's store. Cover, content,
 * banner, fee, member and promotion screens are opened with amodel's current values and report
 * back through EventBus events, which onMessageEvent copies into amodel and shows on the labels.
 * SaveClick validates the labels, text fields and time windows before save() posts everything;
 * success sets result 1001, finishes and broadcasts an update event.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionDetailModel;
import com.fennovo.dsdx.model.news.PromotionDetailResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增/编辑活动
 */
public class AddPromotionHdActivity extends MsLActivity {
	private LayoutInflater inflaters;
	private MsLTitleBar mAbTitleBar = null;
	private Intent intent;
	@AbIocView(id = R.id.et_promotion_name)
	EditText et_promotion_name;
	@AbIocView(id = R.id.tv_promotion_js)
	EditText tv_promotion_js;
	@AbIocView(id = R.id.tv_promotion_addr)
	EditText tv_promotion_addr;
	@AbIocView(id = R.id.et_promotion_ucount)
	EditText et_promotion_ucount;
	@AbIocView(click = "PriceClick", id = R.id.tv_promotion_price)
	TextView tv_promotion_price;
	@AbIocView(click = "FmSetClick", id = R.id.tv_promotion_fm)
	TextView tv_promotion_fm;
	@AbIocView(click = "NrClick", id = R.id.tv_assemble_nr)
	TextView tv_assemble_nr;
	@AbIocView(click = "BannerClick", id = R.id.tv_bannber_set)
	TextView tv_bannber_set;
	@AbIocView(click = "StoreClick", id = R.id.tv_promotion_store)
	TextView tv_promotion_store;
	@AbIocView(click = "TgsetClick", id = R.id.tv_promotion_tgset)
	TextView tv_promotion_tgset;
	@AbIocView(click = "LTimeClick", id = R.id.et_promotion_time)
	TextView et_promotion_time;
	@AbIocView(click = "LHdTimeClick", id = R.id.et_promotion_hdtime)
	TextView et_promotion_hdtime;
	@AbIocView(id = R.id.layout_assemble)
	LinearLayout layout_assemble;
	@AbIocView(click = "SaveClick", id = R.id.btn_save_assemble)
	Button btn_save_assemble;
	@AbIocView(id = R.id.tgbtn_bm)
	ToggleButton tgbtn_bm;
	/**
	 * Sets the valid period (lbegintime/lendtime); customDatePicker2 sets the holding period
	 * (lhdbegintime/lhdendtime).
	 */
	private CustomDatePicker customDatePicker1;
	private CustomDatePicker customDatePicker2;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	/**
	 * The four period strings are kept in "yyyy-MM-dd HH:mm" form; they are what save() sends and
	 * what SaveClick compares, while the TextViews only show a reformatted copy.
	 */
	private String lbegintime;
	private String lendtime;
	private String lhdbegintime;
	private String lhdendtime;
	/**
	 * goods_id is assigned only here in the shown code, so it stays 0 and PtClick shows its prompt
	 * on every call.
	 */
	private int goods_id = 0;
	private int sku_id = 0;
	/**
	 * Holds every value edited on other screens (cover, content, banner, fees, stores); save()
	 * reads those from here rather than from the views.
	 */
	private PromotionDetailModel amodel = null;
	/**
	 * Taken from the "id" extra in onCreate; 0 when absent, which selects create mode.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_add_promotion);
		application = (MyApplication) this.getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("新增活动");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		intent = getIntent();
		httpUtil = AbHttpUtil.getInstance(this);
		// Missing extra gives 0, so a plain launch opens an empty form.
		id = intent.getIntExtra("id", 0);

		initDatePicker();
		EditEvents();
		// amodel must exist before any click handler runs, because the handlers read it even while
		// the edit-mode download is still pending.
		if (amodel == null) {
			amodel = new PromotionDetailModel();
		}
		// In edit mode the server copy later replaces amodel entirely; in create mode the empty
		// model is kept and filled by events.
		if (id > 0) {
			mAbTitleBar.setTitleText("编辑活动");
			GetPromotionDetailInfo();
		} else {
			GetStoreInfo();
		}
		// 注册事件
		EventBus.getDefault().register(AddPromotionHdActivity.this);
	}

	/**
	 * 更新界面的数据
	 * 
	 */
	private void InitData() {
		et_promotion_name.setText(amodel.getName());
		tv_promotion_js.setText(amodel.getActivity_des());
		tv_promotion_addr.setText(amodel.getAddress());
		// Server times are reformatted to "yyyy-MM-dd HH:mm" so they match what the date pickers
		// produce and what save() sends back.
		lbegintime = CommonDateUtil.getStringByFormat1(amodel.getBeginTime(),
				"yyyy-MM-dd HH:mm");
		lendtime = CommonDateUtil.getStringByFormat1(amodel.getEndTime(),
				"yyyy-MM-dd HH:mm");
		et_promotion_time.setText(CommonUtil.DatetimeFormate2(lbegintime)
				+ "-" + CommonUtil.DatetimeFormate2(lendtime));
		// The holding period is optional on the server side: if both ends are empty the label
		// stays blank and SaveClick will ask for it.
		if (!MsLStrUtil.isEmpty(amodel.getPromotion_begintime())
				|| !MsLStrUtil.isEmpty(amodel.getPromotion_endtime())) {
			lhdbegintime = CommonDateUtil.getStringByFormat1(amodel.getPromotion_begintime(),
					"yyyy-MM-dd HH:mm");
			lhdendtime = CommonDateUtil.getStringByFormat1(amodel.getPromotion_endtime(),
					"yyyy-MM-dd HH:mm");
			et_promotion_hdtime.setText(CommonUtil.DatetimeFormate2(lhdbegintime)
					+ "-" + CommonUtil.DatetimeFormate2(lhdendtime));
		}
		// Labels are set only when a value exists, so an edited activity with no cover still fails
		// the label checks in SaveClick.
		if (!MsLStrUtil.isEmpty(amodel.getActivity_cover())) {
			tv_promotion_fm.setText("已设置");
		}
		if (!MsLStrUtil.isEmpty(amodel.getActivity_content())) {
			tv_assemble_nr.setText("已设置");
		}
		if (!MsLStrUtil.isEmpty(amodel.getSlideshow_images())) {
			tv_bannber_set.setText("已设置");
		}
		// Appending "" turns the int into text; a stored 0 shows as "0" and is rejected on save by
		// the count check.
		et_promotion_ucount.setText(amodel.getActivity_num() + "");
		if (amodel.getIs_entry_fee() == 1) {
			tv_promotion_price.setText("已开启");
		}
		if (amodel.getStorelist() != null && amodel.getStorelist().size() > 0) {
			tv_promotion_store.setText("已添加"+amodel.getStorelist().size()+"店铺");
		}else {
			tv_promotion_store.setText("未添加店铺");
		}
		// is_show_num 1 checks the toggle; save() writes the toggle back as "1" or "0".
		tgbtn_bm.setChecked(amodel.getIs_show_num() == 1 ? true : false);
	}

	public void PtClick(View v) {
		if (goods_id == 0) {
			MsLToastUtil.showToast("请先选择产品！");
		}
	}

	private void EditEvents() {
		// The listener does nothing; the toggle's state is read only when save() builds the
		// request.
		tgbtn_bm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
	}

	/**
	 * 初始化时间控件
	 * 
	 */
	private void initDatePicker() {
		customDatePicker1 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time_begin, String time_end) { // 回调接口，获得选中的时间
						lbegintime = time_begin;
						lendtime = time_end;
						et_promotion_time.setText(CommonUtil
								.DatetimeFormate2(time_begin)
								+ "-"
								+ CommonUtil.DatetimeFormate2(time_end));
					}

					@Override
					public void handle(String time) {
					}
				}, CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"),
				"2030-12-30 00:00");
		customDatePicker1.showSpecificTime(true); // 显示时和分
		customDatePicker1.setIsLoop(false); // 不允许循环滚动
		customDatePicker1.SetDateInterval(false);
		customDatePicker2 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time_begin, String time_end) { // 回调接口，获得选中的时间
						lhdbegintime = time_begin;
						lhdendtime = time_end;
						et_promotion_hdtime.setText(CommonUtil
								.DatetimeFormate2(time_begin)
								+ "-"
								+ CommonUtil.DatetimeFormate2(time_end));
					}

					@Override
					public void handle(String time) {
					}
				}, CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"),
				"2030-12-30 00:00");
		customDatePicker2.showSpecificTime(true); // 显示时和分
		customDatePicker2.setIsLoop(false); // 不允许循环滚动
		customDatePicker2.SetDateInterval(false);
	}

	public void LTimeClick(View view) {
		// The picker always opens at the current time for both ends, not at the previously chosen
		// period.
		customDatePicker1.show(
				CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"),
				CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"));

	}

	public void LHdTimeClick(View view) {
		customDatePicker2.show(
				CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"),
				CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"));
	}

	/**
	 * 添加产品
	 * 
	 */
	public void AddGoodsClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				SearchGoodsActivity.class);
		intent.putExtra("isorder", 4);// 选择产品
		startActivity(intent);
	}

	/**
	 * 封面设置
	 * 
	 */
	public void FmSetClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				PromotionCoverActivity.class);
		// Each sub-screen receives the current value so it can show and edit it; its result comes
		// back as event 1060, 1061 or 1062.
		intent.putExtra("fm", amodel.getActivity_cover());
		startActivity(intent);
	}

	/**
	 * 内容编辑
	 * 
	 */
	public void NrClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				PromotionContentActivity.class);
		intent.putExtra("imgurl", amodel.getActivity_content());
		startActivity(intent);
	}

	/**
	 * Banner设置
	 * 
	 */
	public void BannerClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				PromotionBannerActivity.class);
		intent.putExtra("bannerurl", amodel.getSlideshow_images());
		startActivity(intent);
	}

	/**
	 * 报名费设置
	 * 
	 */
	public void PriceClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				PromotionRegistrationFeeActivity.class);
		// The whole model is passed; the fee screen answers with event 1063 carrying a model whose
		// fee fields are copied back.
		intent.putExtra("model", amodel);
		startActivity(intent);
	}

	/**
	 * 会员管理
	 * 
	 */
	public void StoreClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				PromotionMemberMgActivity.class);
		// Despite the member-management title, the reply is event 1065 carrying the store list
		// that SaveClick requires.
		intent.putExtra("model", amodel);
		startActivity(intent);
	}

	/**
	 * 推广设置
	 * 
	 */
	public void TgsetClick(View view) {
		Intent intent = new Intent(AddPromotionHdActivity.this,
				PromotionSettingActivity.class);
		// Answered by event 1064, which copies the read-award and total-fee fields.
		intent.putExtra("model", amodel);
		startActivity(intent);
	}

	/**
	 * 保存时验证数据
	 * 
	 */
	public void SaveClick(View view) {
		// Checks run in form order and stop at the first failure, so the user sees one toast per
		// attempt.
		if (MsLStrUtil.isEmpty(et_promotion_name.getText().toString())) {
			MsLToastUtil.showToast("请填写活动主题！");
			return;
		}
		if (MsLStrUtil.isEmpty(tv_promotion_js.getText().toString())) {
			MsLToastUtil.showToast("请填写活动介绍！");
			return;
		}
		if (MsLStrUtil.isEmpty(tv_promotion_addr.getText().toString())) {
			MsLToastUtil.showToast("请填写活动地点！");
			return;
		}
		if (MsLStrUtil.isEmpty(et_promotion_time.getText().toString())) {
			MsLToastUtil.showToast("请选择活动有效时间！");
			return;
		}
		if (MsLStrUtil.isEmpty(et_promotion_hdtime.getText().toString())) {
			MsLToastUtil.showToast("请选择活动举行时间！");
			return;
		} else {
			// The checks reject a holding period that starts before the valid period or ends after
			// it. Example: valid 10:00-18:00 and holding 09:00-12:00 gives beginCompare < 0 and is
			// refused; holding 11:00-17:00 passes both checks.
			int beginCompare = CommonDateUtil.DateComPareTo(lhdbegintime,
					lbegintime, "yyyy-MM-dd HH:mm");
			int endCompare = CommonDateUtil.DateComPareTo(lhdendtime,
					lendtime,"yyyy-MM-dd HH:mm");
			if (beginCompare < 0 || endCompare > 0) {
				MsLToastUtil.showToast("活动举行时间必须在有效时间范围内");
				return;
			}
		}
		// The labels act as the "is set" flags. Only the store list is checked on the model, so
		// every path that clears another value must also blank its label.
		if (MsLStrUtil.isEmpty(tv_promotion_fm.getText().toString())) {
			MsLToastUtil.showToast("请设置活动封面！");
			return;
		}
		if (MsLStrUtil.isEmpty(tv_assemble_nr.getText().toString())) {
			MsLToastUtil.showToast("请设置活动内容！");
			return;
		}
		if (MsLStrUtil.isEmpty(tv_bannber_set.getText().toString())) {
			MsLToastUtil.showToast("请设置活动轮播图片！");
			return;
		}
		// The empty test runs first so parseInt never sees an empty string; a count of 0 or less
		// is refused.
		if (MsLStrUtil.isEmpty(et_promotion_ucount.getText().toString())
				|| Integer.parseInt(et_promotion_ucount.getText().toString()) < 1) {
			MsLToastUtil.showToast("报名人数不能小于1！");
			return;
		}
		// The store list is checked on the model itself because event 1065 can clear it while the
		// label still shows a count.
		if (amodel.getStorelist() == null || amodel.getStorelist().size() == 0) {
			MsLToastUtil.showToast("请添加参与店铺！");
			return;
		}
		save();
	}

	/**
	 * 保存
	 * 
	 */
	private void save() {
		// getJson is built lazily, so it reads the fields and amodel as they are when the library
		// serialises the request.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> pamars = new HashMap<String, String>();
				// The same request serves create and edit; only the id taken from amodel differs
				// (the downloaded id in edit mode).
				pamars.put("id", String.valueOf(amodel.getId()));
				pamars.put("name", et_promotion_name.getText().toString());
				pamars.put("activity_des", tv_promotion_js.getText().toString());
				pamars.put("address", tv_promotion_addr.getText().toString());
				pamars.put("BeginTime", lbegintime);
				pamars.put("EndTime", lendtime);
				pamars.put("promotion_begintime", lhdbegintime);
				pamars.put("promotion_endtime", lhdendtime);
				pamars.put("activity_cover", amodel.getActivity_cover());
				pamars.put("activity_content", amodel.getActivity_content());
				pamars.put("slideshow_images", amodel.getSlideshow_images());
				pamars.put("activity_num", et_promotion_ucount.getText()
						.toString());
				pamars.put("is_entry_fee",
						String.valueOf(amodel.getIs_entry_fee()));
				pamars.put("entry_fee", amodel.getEntry_fee());
				pamars.put("brokerage", amodel.getBrokerage());
				pamars.put("brokerage2", amodel.getBrokerage2());
				// The store list is nested as a JSON string inside the JSON body.
				pamars.put("storedata",
						AbJsonUtil.toJson(amodel.getStorelist()));// 店铺
				pamars.put("is_read_award",
						String.valueOf(amodel.getIs_read_award()));
				pamars.put("read_award", amodel.getRead_award());
				pamars.put("read_award2", amodel.getRead_award2());
				pamars.put("total_fee", amodel.getTotal_fee());
				// The creator name and store id come from the logged-in user held by the
				// application object, not from the form.
				pamars.put("fCrUser", application.mUser.getUser_name());
				pamars.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				pamars.put("is_show_num", tgbtn_bm.isChecked() ? "1" : "0");
				return AbJsonUtil.toJson(pamars);
			}
		};

		httpUtil.postJson("https://apis.example/api/promotion/addpromotion", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功回调
					@Override
					public void onSuccess(int statusCode, String content) {
						// The progress dialog from onStart is removed on both success and failure
						// paths.
						MsLDialogUtil.removeDialog(AddPromotionHdActivity.this);
						AbResult aResult = new AbResult(content);
						// A result code above zero means the server accepted the save; any other
						// code keeps the form open and shows the server's message.
						if (aResult.getResultCode() > 0) {
							MsLToastUtil.showTips(
									AddPromotionHdActivity.this,
									R.drawable.tips_success,
									aResult.getResultMessage());
							Intent mintent = new Intent();
							// Result code 1001 lets the caller know a save happened; the event
							// posted next reaches other subscribers, since this activity has no
							// case for 1003.
							AddPromotionHdActivity.this.setResult(1001, mintent);
							AddPromotionHdActivity.this.finish();
							MessageEvent messageEvent = new MessageEvent("更新促销活动数据");
							messageEvent.setWhich(1003);
							EventBus.getDefault().post(messageEvent);
						} else {
							MsLToastUtil.showTips(
									AddPromotionHdActivity.this,
									R.drawable.tips_error,
									aResult.getResultMessage());
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						MsLDialogUtil.showProgressDialog(
								AddPromotionHdActivity.this, 0, "正在提交...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(AddPromotionHdActivity.this);
						MsLToastUtil.showToast("提交失败，请重试！");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}
				});

	}

	/**
	 * 获取店铺的信息
	 * 
	 */
	private void GetStoreInfo() {
		AbRequestParams params = new AbRequestParams();
		// Used only in create mode to prefill the address; failures are ignored and the field
		// stays editable.
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("https://apis.example/api/store/getstoreinfomin", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功回调
					@Override
					public void onSuccess(int statusCode, String content) {

						AbResult aResult = new AbResult(content);
						if (aResult.getResultCode() > 0) {
							StoreListResult result = AbJsonUtil.fromJson(
									content, StoreListResult.class);
							List<StoreModel> lst = result
									.getItems();
							if (lst != null && lst.size() > 0) {
								// 拼接地址
								if (!MsLStrUtil.isEmpty(lst.get(0)
										.getStore_address())) {
									tv_promotion_addr.setText(lst.get(0)
											.getProvices()
											+ lst.get(0).getCity()
											+ lst.get(0).getDistrict()
											+ lst.get(0).getStore_address());
								}
							}
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}
				});

	}

	/**
	 * 获取活动的详情
	 * 
	 */
	private void GetPromotionDetailInfo() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		// store_id and user_id come from the logged-in user; id selects the activity to edit.
		params.put("id", id);
		httpUtil.get("https://apis.example/api/promotion/getpromotiondetail", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功回调
					@Override
					public void onSuccess(int statusCode, String content) {

						AbResult aResult = new AbResult(content);
						if (aResult.getResultCode() > 0) {
							PromotionDetailResult result = AbJsonUtil.fromJson(
									content, PromotionDetailResult.class);
							List<PromotionDetailModel> lst = result
									.getItems();
							if (lst != null && lst.size() > 0) {
								// The first item replaces the placeholder model, so any event
								// applied before the reply is lost.
								amodel = lst.get(0);
								InitData();
							}
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLToastUtil.showToast("获取活动详情失败！");
						// Closing the screen prevents editing an empty form that save() would send
						// with this model's defaults.
						AddPromotionHdActivity.this.finish();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
					}
				});

	}

	/**
	 * 订阅者
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		switch (event.getWhich()) {
		// 【填写活动】封面保存
		case 1060:
			String fmstr = (String) event.getContent();
			amodel.setActivity_cover(fmstr);
			// An empty cover blanks the label, which makes SaveClick block saving until a cover is
			// set again; cases 1061 and 1062 do the same for content and banner.
			if (!MsLStrUtil.isEmpty(fmstr)) {
				tv_promotion_fm.setText("已设置");
			} else {
				tv_promotion_fm.setText("");
			}
			break;
		// 【填写活动】内容保存
		case 1061:
			fmstr = (String) event.getContent();
			amodel.setActivity_content(fmstr);
			if (!MsLStrUtil.isEmpty(fmstr)) {
				tv_assemble_nr.setText("已设置");
			} else {
				tv_assemble_nr.setText("");
			}
			break;
		// 【填写活动】Banner保存
		case 1062:
			fmstr = (String) event.getContent();
			amodel.setSlideshow_images(fmstr);
			tv_bannber_set.setText(MsLStrUtil.isEmpty(fmstr) ? "" : "已设置");
			break;
		// 【填写活动】报名费保存
		case 1063:
			PromotionDetailModel nmodel = (PromotionDetailModel) event
					.getContent();
			// Only the fee-related fields are copied, so edits made on other screens are not
			// overwritten by the returned model.
			amodel.setIs_entry_fee(nmodel.getIs_entry_fee());
			amodel.setEntry_fee(nmodel.getEntry_fee());
			amodel.setBrokerage(nmodel.getBrokerage());
			amodel.setBrokerage2(nmodel.getBrokerage2());
			if (nmodel.getIs_entry_fee() == 1) {
				tv_promotion_price.setText("已开启");
			} else {
				tv_promotion_price.setText("未开启");
			}
			break;
		// 【填写活动】阅读奖励
		case 1064:
			nmodel = (PromotionDetailModel) event.getContent();
			// Copies read-award settings and the total fee; the label reflects is_read_award only.
			amodel.setIs_read_award(nmodel.getIs_read_award());
			amodel.setRead_award(nmodel.getRead_award());
			amodel.setTotal_fee(nmodel.getTotal_fee());
			amodel.setRead_award2(nmodel.getRead_award2());
			if (nmodel.getIs_read_award() == 1) {
				tv_promotion_tgset.setText("已开启");
			} else {
				tv_promotion_tgset.setText("未开启");
			}
			break;
		// 【填写活动】会员管理
		case 1065:
			List llst = (List) event.getContent();
			// A non-empty list replaces the model's list; an empty or null reply clears the
			// existing list in place, which makes SaveClick refuse to save.
			if (llst != null&&llst.size()>0) {
				amodel.setStorelist(llst);
			}else {
				amodel.getStorelist().clear();
			}
			// A null list shows a count of 0.
			tv_promotion_store.setText("已添加"+(llst != null ? llst.size() : 0)+"家店铺");
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除注册
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

	}
}

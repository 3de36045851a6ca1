/*
 * Shows a store's day-count setting and lets the user change it through a dialog. On create, the
 * store info request fills day, savedDay and the label from the first returned item. SetClick
 * opens DialogCustomSet prefilled with day, and a valid entry replaces day before
 * SetCustreturntime posts it as JSON. A successful post copies day into savedDay, while a rejected
 * result or a request failure copies savedDay back into day, so the two fields differ only while a
 * submission is in flight.
 */
package com.fennovo.dsdx.activity.news;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicCustomSetActivity extends MsLActivity {
	/** 应用程序 */
	private MyApplication application;
	/** Http */
	private AbHttpUtil httpUtil = null;
	/** 全局控件 */
	private MsLTitleBar mAbTitleBar = null;

	/**
	 * Fields are injected by id through the annotation. The click attribute names the handler
	 * SetClick as a string, so renaming that method breaks the tap on layout_qd.
	 */
	@AbIocView(id = R.id.tv_date)
	TextView tv_date;
	@AbIocView(id = R.id.layout_qd, click = "SetClick")
	LinearLayout layout_qd;

	/** 回收天数 */
	private String day="1";
	/** 已保存的回收天数 */
	private String savedDay="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_publiccustom_set);
		application = (MyApplication) getApplication();
		// 标题
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("公海设置");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);
		initView();

		InitData();

	}

	private void initView() {
	}

	/**初始化数据**/
	private void InitData() {
		// Only store_id is sent. The response is read as a StoreListResult, and only its first
		// item is used.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://apis.shop.example/api/store/getstoreinfomin", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {

					}

					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						// A result code above zero counts as success. An empty or missing item
						// list leaves day and savedDay at their defaults of "1" and leaves the
						// label untouched.
						if (result.getResultCode() > 0) {
							StoreListResult storeListResult = AbJsonUtil
									.fromJson(content, StoreListResult.class);
							List<StoreModel> listData = storeListResult
									.getItems();
							if (listData != null && listData.size() > 0) {
								// String concatenation turns the returned value into text whatever
								// its type, e.g. 7 gives day "7" and the label "7天". savedDay is
								// synced here so that a later rejected submit rolls back to this
								// loaded value.
								day=""+listData.get(0).getCust_return_time();
								savedDay=day;
								tv_date.setText(day+"天");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failed load only shows a tip. day keeps its prior value, so the dialog
						// is still prefilled with it.
						MsLToastUtil.showTips(PublicCustomSetActivity.this,
								R.drawable.tips_error, "加载失败");
					}
				});

	}
	/**
	 * @Description: 设置公海回收时间
	 */
	private void SetCustreturntime() {

		// The map is built each time getJson runs, so it reads day at that moment rather than when
		// this object is created. Every value is sent as a string.
		AbJsonParams jsonparams = new AbJsonParams() {
			public String getJson() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id",
						String.valueOf(application.mUser.getUser_id()));
				params.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				params.put("cust_return_time", String.valueOf(day));
				return AbJsonUtil.toJson(params);
			}
		};
		httpUtil.postJson("http://apis.shop.example/api/store/setcustreturntime", jsonparams,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The progress dialog shown in onStart is removed here and in onFailure,
						// because onFinish does nothing.
						MsLDialogUtil.removeDialog(PublicCustomSetActivity.this);
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							savedDay=day;
							tv_date.setText(day+"天");
							MsLToastUtil.showTips(PublicCustomSetActivity.this,
									R.drawable.tips_success,
									result.getResultMessage());
						} else {
							// Restoring savedDay discards the rejected value, so the next dialog
							// opens with the last accepted number.
							day=savedDay;
							MsLToastUtil.showTips(PublicCustomSetActivity.this,
									R.drawable.tips_error,
									result.getResultMessage());

						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(PublicCustomSetActivity.this);
						day=savedDay;
						MsLToastUtil.showTips(PublicCustomSetActivity.this,
								R.drawable.tips_error, "提交失败");
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showProgressDialog(
								PublicCustomSetActivity.this, 0, "正在提交...");
					}

					@Override
					public void onFinish() {
					}
				});
	}

	public void DialogCustomSet(String title, String data) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window gets the custom layout, which then replaces the
		// default content.
		dialog.show();
		Window window = dialog.getWindow();
		LayoutInflater lay = LayoutInflater.from(this);

		View views = lay.inflate(R.layout.dialog_salesperson_tc, null);
		final EditText dialog_edittext_remark = (EditText) views
				.findViewById(R.id.dialog_edittext_remark);
		dialog_edittext_remark.setText(data);
		// The phone keypad still allows characters such as '+' or '*', so the entry can fail to
		// parse; that case is handled below.
		dialog_edittext_remark.setInputType(InputType.TYPE_CLASS_PHONE);
		TextView tvTitle = (TextView) views.findViewById(R.id.tv_gl_title);

		TextView tv_input_type = (TextView) views
				.findViewById(R.id.tv_input_type);
		tv_input_type.setText("天");

		Button btnOk = (Button) views.findViewById(R.id.btn_after_ok);
		Button btnCancel = (Button) views.findViewById(R.id.btn_after_cancel);

		tvTitle.setText(title);
		window.setContentView(views);
		// Clearing this flag lets the soft keyboard open for the text field inside the
		// AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.dimAmount = 0.5f;
		dialog.onWindowAttributesChanged(wl);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String days = dialog_edittext_remark.getText().toString();
				// Empty input keeps the dialog open with a warning. Any other input closes the
				// dialog before validation, so an invalid number has to be re-entered by tapping
				// the layout again.
				if (!MsLStrUtil.isEmpty(days)) {
					dialog.dismiss();
					double dayd;
					try {
						dayd = Double.parseDouble(days);
					} catch (NumberFormatException e) {
						// 非数字输入按无效时间处理
						dayd = 0;
					}
					// Non-numbers become 0 and are rejected along with zero and negatives, e.g.
					// "abc" or "-3". A fraction such as "0.5" passes and is stored and sent
					// exactly as typed.
					if (dayd <= 0) {
						MsLToastUtil.showToast("时间必须大于0");
						return;
					}
					day=days;
					//提交服务器 
					SetCustreturntime();
				} else {
					MsLToastUtil.showTips(PublicCustomSetActivity.this,
							R.drawable.tips_warning, "请输入回收天数");
				}
			}
		});
	}

	/**
	 * Opens the editor prefilled with day, which has already been reset to savedDay after any
	 * failed submit.
	 */
	public void SetClick(View v) {
		//设置回收时间
		DialogCustomSet("回收时间输入", day);

	}
}

/*
 * Edits one of two red-envelope settings, chosen by the type field: 1 for the reporting-resource
 * envelope and 2 for the evaluation envelope. The screen starts on a chooser with two rows.
 * Tapping one hides the rows, shows the form, sets type and calls InitData, which clears the form
 * and fills it from the server's current setting for that type. SaveClick checks that the amount
 * is between 1 and 200 and posts id, amount, wishing text, type and user data as JSON. On success
 * it sets result 1001, finishes, and posts a MessageEvent with which 1003 so subscribers can
 * reload. The back button returns from the form to the chooser before it closes the screen.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.RedESetModel;
import com.fennovo.dsdx.model.news.RedESetResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包设置
 * 
 */
public class RedESetActivity extends MsLActivity {

	private MsLTitleBar mAbTitleBar = null;
	private MyApplication application;
	
	private AbHttpUtil httpUtil;
	
	/**
	 * The click attribute names the public handler below that takes a View; renaming either side
	 * breaks the binding.
	 */
	@AbIocView(id = R.id.layout_ev, click = "EvRedEClick")
	LinearLayout layout_ev;		// 评价
	
	@AbIocView(id = R.id.layout_qd, click = "QdRedEClick")
	LinearLayout layout_qd;		// 报备资源
	
	/**
	 * Form container; its visibility tells the back button whether the user is on the chooser or
	 * on the form.
	 */
	@AbIocView(id = R.id.layout_qdred_set)
	LinearLayout layout_qdred_set;		// 整体布局
	
	@AbIocView(id = R.id.et_pay_price)
	EditText et_pay_price;		// 支付金额
	
	@AbIocView(id = R.id.et_rede_remark)
	EditText et_rede_remark;		// 红包备注
	
	@AbIocView(id = R.id.btn_save, click = "SaveClick")
	Button btn_save;		// 保存
	
	/**
	 * Record id of the existing setting for the current type; InitData resets it to 0 and sets it
	 * from the first returned item, and SaveRedPacket sends it along with the amount.
	 */
	private int id = 0;
	/**
	 * Sent with both the load and the save request, so it must be set before InitData or
	 * SaveRedPacket runs.
	 */
	private int type = 1;		// 1报备，2评价
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_rede_set);
		application = (MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("设置");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
	}

	private void initView() {
		// The span sets the hint size to 14 sp, separately from the size of the text the user
		// types.
		SpannableString hint = new SpannableString("红包金额不低于1元，不大于200元");//定义hint的值
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14,true);//设置字体大小 true表示单位是sp
        hint.setSpan(sizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_pay_price.setHint(new SpannedString(hint));
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Form hidden means the chooser is showing, so back closes the screen; otherwise
				// back only swaps the form out for the chooser.
				if (layout_qdred_set.getVisibility() ==  View.GONE) {
					finish();
				}else {
					layout_qd.setVisibility(View.VISIBLE);
					layout_ev.setVisibility(View.VISIBLE);
					layout_qdred_set.setVisibility(View.GONE);
				}
			}});
	}
	
	
	private void InitData(){
		// Cleared first so that values from the other type or an earlier load don't stay visible
		// while the request runs or when the server returns no setting.
		id = 0;
		et_pay_price.setText("");
		et_rede_remark.setText("");
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("type", type);
		httpUtil.get("https://apis.shop.example/api/rederecharge/getredpacketsetinfo", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(RedESetActivity.this, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					RedESetResult result = AbJsonUtil.fromJson(content, RedESetResult.class);
					List<RedESetModel> items = result.getItems();
					if (items != null && items.size() > 0) {
						// Only the first returned item is used; its id marks which record the next
						// save refers to.
						id = items.get(0).getId();
						et_pay_price.setText(NumberUtils.formatPrice1(Double.parseDouble(items.get(0).getAmount())));
						et_pay_price.setSelection(items.get(0).getAmount().length());
						et_rede_remark.setText(items.get(0).getWishing());
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}
	
	
	public void SaveClick(View view){
		// Accepts only a non-empty amount whose parsed value is from 1 to 200 inclusive; for
		// example, "0.5" and "200.01" are rejected while "1" and "200" pass.
		if (!MsLStrUtil.isEmpty(et_pay_price.getText().toString())
				&&NumberUtils.parseDouble(et_pay_price.getText().toString())>=1
				&&NumberUtils.parseDouble(et_pay_price.getText().toString())<=200) {
			// The raw text is passed on, so the amount is sent exactly as the user typed it, not
			// in formatted form.
			SaveRedPacket(et_pay_price.getText().toString());
		}else {
			MsLToastUtil.showToast("单个红包金额不低于1元，不大于200元");
		}
		
	}
	
	private void SaveRedPacket(String amount){
		// getJson reads id, type and the remark field when it is called, not when this object is
		// built, so it sends whatever those hold at that moment.
		AbJsonParams jsonParams = new AbJsonParams(){
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", String.valueOf(id));
				map.put("amount", amount);
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				map.put("wishing", et_rede_remark.getText().toString());
				map.put("type", String.valueOf(type));
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("https://apis.shop.example/api/rederecharge/redpacketset", jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(RedESetActivity.this, 0, "正在提交...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Uses removeDialog because onStart opened a progress dialog with
				// showProgressDialog rather than the loading dialog used elsewhere.
				MsLDialogUtil.removeDialog(RedESetActivity.this);
				AbResult abResult = new AbResult(content);
				if (abResult.getResultCode() > 0) {
					MsLToastUtil.showTips(RedESetActivity.this, R.drawable.tips_success, abResult.getResultMessage());
					Intent intent = new Intent();
					// Result code 1001 reaches a caller that opened this screen for a result; the
					// event posted below reaches EventBus subscribers.
					setResult(1001, intent);
					finish();
					MessageEvent event = new MessageEvent("更新红包设置数据");
					// RedEnvelopeActivity reloads its summary when it receives which 1003, so this
					// code and its check must stay the same.
					event.setWhich(1003);
					EventBus.getDefault().post(event);
				}
				else {
					MsLToastUtil.showTips(RedESetActivity.this, R.drawable.tips_error, abResult.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {	
				MsLDialogUtil.removeDialog(RedESetActivity.this);
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish() {
			}
		});	
	}
	
	
	/**
	 * Switches to the form for type 1 and loads that type's current setting; EvRedEClick does the
	 * same for type 2.
	 */
	public void QdRedEClick(View view){
		layout_qd.setVisibility(View.GONE);
		layout_ev.setVisibility(View.GONE);
		layout_qdred_set.setVisibility(View.VISIBLE);
		mAbTitleBar.setTitleText("报备资源红包设置");
		type = 1;
		InitData();
	}
	
	
	public void EvRedEClick(View view){
		layout_qd.setVisibility(View.GONE);
		layout_ev.setVisibility(View.GONE);
		layout_qdred_set.setVisibility(View.VISIBLE);
		mAbTitleBar.setTitleText("评价红包设置");
		type = 2;
		InitData();
	}
	
	
}

/*
 * Shows the fund management summary (balance, total red-envelope amount and count of resource
 * claimers) and acts as a hub that opens the recharge, settings, details, analysis and remittance
 * screens. InitData fetches the summary once from onCreate through initView. After that it runs
 * again each time a MessageEvent with which 1003 arrives, which RedESetActivity posts after a
 * successful save. The activity registers with EventBus in onCreate and unregisters in onDestroy,
 * so it reloads only while it exists.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.RemittanceActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.RedPacketAnalysisModel;
import com.fennovo.dsdx.model.news.RedPacketAnalysisResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包钱包
 * 
 */
public class RedEnvelopeActivity extends MsLActivity {

	private MsLTitleBar mAbTitleBar = null;
	private MyApplication application;

	private AbHttpUtil httpUtil;

	@AbIocView(id = R.id.tv_zy_count)
	TextView tv_zy_count;// 已领资源者

	@AbIocView(id = R.id.tv_rede_price)
	TextView tv_rede_price;// 累计红包金额

	/**
	 * Each click attribute names the public handler method of the same name below; each handler
	 * just starts the matching screen.
	 */
	@AbIocView(id = R.id.tv_rede_detail, click = "RedEDetailClick")
	TextView tv_rede_detail;// 资金明细

	@AbIocView(id = R.id.tv_balance)
	TextView tv_balance;// 余额

	@AbIocView(id = R.id.tv_rede_analysis, click = "RedEAnalysisClick")
	TextView tv_rede_analysis;// 红包效果分析

	@AbIocView(id = R.id.tv_rede_set, click = "RedESetClick")
	TextView tv_rede_set;// 设置

	@AbIocView(id = R.id.tv_rede_rechdetail, click = "RedERechDetailClick")
	TextView tv_rede_rechdetail;// 充值明细

	@AbIocView(id = R.id.btn_rede_recharge, click = "RedERechargeClick")
	Button btn_rede_recharge;// 充值

	@AbIocView(id = R.id.btn_remittance, click = "RemittanceClick")
	Button btn_remittance;// 汇款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_red_envelope);
		application = (MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("资金管理");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
		// Registered after the first InitData request is sent, so the onMessageEvent subscription
		// is in place while other screens are open on top of this one.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		InitData();
	}
	
	/**
	 * 红包充值
	 * @param view
	 */
	public void RedERechargeClick(View view){
		Intent it = new Intent(this,RedERechargeActivity.class);
		startActivity(it);
	}
	
	/**
	 * 红包设置
	 * @param view
	 */
	public void RedESetClick(View view){
		Intent it = new Intent(this,RedESetActivity.class);
		startActivity(it);
	}
	
	/**
	 * 资金明细
	 * @param view
	 */
	public void RedEDetailClick(View view){
		Intent it = new Intent(this,CapitalDetailsActivity.class);
		startActivity(it);
	}
	
	/**
	 * 充值明细
	 * @param view
	 */
	public void RedERechDetailClick(View view){
		Intent it = new Intent(this,RedERechargeDetailActivity.class);
		startActivity(it);
	}
	
	/**
	 * 红包效果分析
	 * @param view
	 */
	public void RedEAnalysisClick(View view){
		Intent it = new Intent(this,RedEEffectAnalysisActivity.class);
		startActivity(it);
	}
	
	/**
	 * 汇款
	 * @param view
	 */
	public void RemittanceClick(View view){
		Intent it = new Intent(this,RemittanceActivity.class);
		startActivity(it);
	}
	

	/**
	 * Sends store, user and admin flag as query parameters and fills the three summary views from
	 * the first returned item.
	 */
	private void InitData() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("isadmin", application.mUser.getIsadmin());
		httpUtil.get("https://apis.shop.example/api/rederecharge/getredpacketmgdata", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(RedEnvelopeActivity.this, "载入中...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult abResult = new AbResult(content);
						if (abResult.getResultCode() > 0) {
							RedPacketAnalysisResult result = AbJsonUtil.fromJson(content,
									RedPacketAnalysisResult.class);
							List<RedPacketAnalysisModel> items = result.getItems();
							if (items != null && items.size() > 0) {
								// Balance is updated only when a non-empty value comes back;
								// otherwise the view keeps its previous text.
								if (!MsLStrUtil.isEmpty(items.get(0).getBalance())) {
									tv_balance.setText(
											NumberUtils.formatPrice1(Double.parseDouble(items.get(0).getBalance())));
								}
								// Amount is passed to formatPrice1 directly, while balance is
								// parsed from a string first.
								tv_rede_price.setText(NumberUtils.formatPrice1(items.get(0).getAmount()));
								// Appending "" turns the count into a String for setText.
								tv_zy_count.setText(items.get(0).getUcount() + "");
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

	/**
	 * 刷新数据
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// 1003 is the value RedESetActivity sets on its event after a successful save; events with
		// other values are ignored.
		if (event.getWhich() == 1003) {
			InitData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checked first so unregister runs only for a subscriber that is actually registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}

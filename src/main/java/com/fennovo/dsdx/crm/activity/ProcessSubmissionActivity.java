/*
 * Records a follow-up on a CRM project. The user picks a node from a popup and types a remark, and
 * both are posted with the project, order, store and user ids. node_id stays 0 until the popup
 * calls back, which blocks submitting. On success the screen notifies listeners through EventBus
 * and closes.
 */
package com.fennovo.dsdx.crm.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.ISelectProcessNodeListener;
import com.fennovo.dsdx.crm.custview.SelectProcessNodePopWindow;
import com.fennovo.dsdx.crm.model.CrmNodeModel;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 流程提交: follows up a CRM project (the "project_id" extra, with an optional "order_id") by
 * moving it to a process node chosen in SelectProcessNodePopWindow, with a follow-up remark.
 * Success posts event 1141, on which the project's web page reloads.
 */
public class ProcessSubmissionActivity extends MsLActivity {
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private MsLTitleBar mAbTitleBar;

	/**
	 * The click attribute names the public method that handles taps, so SelectNodeClick and
	 * SubmitClick must keep their names and View parameter.
	 */
	@AbIocView(id = R.id.tv_node, click = "SelectNodeClick")
	TextView tv_node;
	@AbIocView(id = R.id.edit_remark)
	EditText edit_remark;
	@AbIocView(id = R.id.btn_submit, click = "SubmitClick")
	Button btn_submit;

	private int project_id = 0;
	/**
	 * Stays 0 when the caller passes no order_id, and 0 is still sent in that case.
	 */
	private int order_id = 0;
	/**
	 * 0 means no node has been chosen yet; only the popup callback sets it.
	 */
	private int node_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_process_submission);
		application = (MyApplication) getApplication();
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("项目跟进");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		project_id = getIntent().getIntExtra("project_id", 0);
		order_id = getIntent().getIntExtra("order_id", 0);
	}

	public void SelectNodeClick(View view) {
		SelectProcessNodePopWindow popWindow = new SelectProcessNodePopWindow(this);
		popWindow.setISelectProcessNodeListener(new ISelectProcessNodeListener() {
			@Override
			public void SelectCallBack(Object model) {
				CrmNodeModel node = (CrmNodeModel) model;
				node_id = node.getId();
				tv_node.setText(node.getName());
			}
		});
		// The current choice, or 0 before any, is handed to the popup when it loads its nodes.
		popWindow.initData(node_id);
		popWindow.showAsDropDown(view);
	}

	public void SubmitClick(View view) {
		if (node_id == 0) {
			MsLToastUtil.showToast("请选择节点");
			return;
		}
		// The remark is required too, so a follow-up always has text.
		if (MsLStrUtil.isEmpty(edit_remark.getText().toString())) {
			MsLToastUtil.showToast("请填写跟进内容");
			return;
		}
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("project_id", String.valueOf(project_id));
				map.put("order_id", String.valueOf(order_id));
				map.put("node_id", String.valueOf(node_id));
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("remark", edit_remark.getText().toString());
				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/project/submitprojectnode", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(ProcessSubmissionActivity.this, "正在提交...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(ProcessSubmissionActivity.this, R.drawable.tips_success, "提交成功");
					// Listeners tell this event apart by which = 1141, not by its text.
					MessageEvent event = new MessageEvent("刷新");
					event.setWhich(1141);
					EventBus.getDefault().post(event);
					// The screen closes only on success; a rejected submit keeps the node and
					// remark for another try.
					finish();
				} else {
					// On rejection the server's own message is shown.
					MsLToastUtil.showTips(ProcessSubmissionActivity.this, R.drawable.tips_error, result.getResultMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				// On a request failure the raw response content is shown as the toast.
				MsLToastUtil.showToast(content);
			}
		});
	}
}

/*
 * Shows one after-sale record, taken from the intent extra "model", as a header (order number,
 * customer name, date and a four-step status strip) above a list of goods loaded from the server
 * by the record's id. Tapping a goods row arrives as EventBus event 1022 with its position, which
 * opens an editor whose result replaces or appends a row in mList. mList is shared by the adapter
 * and the state-update request. Confirm needs every goods row to have a nonzero Ftypeitem and
 * posts state 2 with the goods list; cancel asks for a reason, then posts state -1 and a remark. A
 * successful state update broadcasts event 1003 and closes the screen.
 */
package com.fennovo.dsdx.activity.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.AfterSaleDetailAdapter;
import com.fennovo.dsdx.adapter.news.AfterSaleStatusAdapter;
import com.fennovo.dsdx.custom.view.HorizontalListView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleDetailModel;
import com.fennovo.dsdx.model.news.AfterSaleModel;
import com.fennovo.dsdx.model.news.AfterSaleResult;
import com.fennovo.dsdx.model.news.AfterSaleStatusModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后维修和退货详情
 */
public class AfterSaleDetailActivity extends MsLActivity {

	/**
	 * Cast from abApplication; its mUser supplies the store type, store id and user id used for
	 * button visibility and in every request body.
	 */
	private MyApplication application;
	private MsLTitleBar mAbTitleBar;

	private AfterSaleDetailAdapter adapter;
	/**
	 * Goods rows shown by the adapter. The adapter holds this same instance, so it is only ever
	 * cleared and refilled in place, never reassigned. It is also serialized as goods_item when
	 * confirming.
	 */
	private List<AfterSaleDetailModel> mList = null;
	/**
	 * Items from the last detail response. Only index 0 is read, and its goods data is pointed
	 * back at mList after each edit.
	 */
	private List<AfterSaleModel> oList = null;
	private List<AfterSaleStatusModel> sList = null;
	/**
	 * The record opened from the previous screen. It must be present, because initListView,
	 * initData and both button handlers read it without a null check.
	 */
	private AfterSaleModel amodel = null;
	private HorizontalListView aftersale_status;
	/**
	 * Row being edited. It is set in onMessageEvent before the editor is launched and read in
	 * onActivityResult for request 5009.
	 */
	private int mposition;

	private TextView tv_d_aftersale_No;
	private TextView tv_d_name;
	private TextView tv_d_aftersale_date;

	private AbHttpUtil httpUtil;
	@AbIocView(id = R.id.aftersale_edit_list)
	ListView mListView;
	@AbIocView(id = R.id.btn_after_ok, click = "SubAfterClick")
	Button btn_after_ok;
	@AbIocView(id = R.id.btn_after_cancel, click = "CancelAfterClick")
	Button btn_after_cancel;
	@AbIocView(id = R.id.layout_factory_edit_button)
	LinearLayout layout_factory_edit_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_aftersale_detail);

		application = (MyApplication) abApplication;

		mAbTitleBar = this.getTitleBar();

		mAbTitleBar.setTitleText("售后详情");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		httpUtil = AbHttpUtil.getInstance(this);

		// Read before initListView, because the status strip and the button bar both depend on its
		// state.
		amodel = (AfterSaleModel) getIntent().getSerializableExtra("model");

		// 初始化listView
		initListView();
		// 初始请求
		refreshTask();
		// 注册EventBus
		EventBus.getDefault().register(this);

	}

	private void initListView() {
		mList = new ArrayList<AfterSaleDetailModel>();
		oList = new ArrayList<AfterSaleModel>();
		sList = new ArrayList<AfterSaleStatusModel>();
		LayoutInflater inflater = getLayoutInflater();
		View heard_view = inflater.inflate(R.layout.aftersale_detail_head,
				null);

		tv_d_aftersale_No = (TextView) heard_view
				.findViewById(R.id.tv_d_aftersale_No);
		tv_d_name = (TextView) heard_view.findViewById(R.id.tv_d_name);
		tv_d_aftersale_date = (TextView) heard_view
				.findViewById(R.id.tv_d_aftersale_date);
		aftersale_status = (HorizontalListView) heard_view
				.findViewById(R.id.aftersale_status);

		// 初始化状态适配器
		initStatusAdapter();
		// The header is added before setAdapter, which older ListView versions require. Passing
		// false keeps the header from being clickable.
		mListView.addHeaderView(heard_view, null, false);
		adapter = new AfterSaleDetailAdapter(this, mList);
		mListView.setAdapter(adapter);

		// The confirm/cancel bar only appears for state 1 when the store type is not 3. The list's
		// bottom margin is raised by 55dp so the bar does not cover the last rows.
		if (amodel.getState() == 1 && application.mUser.getStoretype() != 3) {
			layout_factory_edit_button.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView
					.getLayoutParams();
			params.bottomMargin = CommonUtil.Dp2Px(this, 55);
			mListView.setLayoutParams(params);
		}

	}

	/**
	 * 初始化状态适配器
	 */
	private void initStatusAdapter() {
		// Fills sList before the adapter wraps it. The cast on the next line holds because
		// initListView created sList as an ArrayList.
		this.initData();
		AfterSaleStatusAdapter mAdapter = new AfterSaleStatusAdapter(
				(ArrayList<AfterSaleStatusModel>) sList, this);
		aftersale_status.setAdapter(mAdapter);
	};

	/**
	 * Each step is marked 1 once the state reaches its threshold (0, 1, 2, 3). For example, state
	 * 2 gives 1,1,1,0, and state -1 leaves all four at 0. Step times are left empty.
	 */
	private void initData() {
		AfterSaleStatusModel status1 = new AfterSaleStatusModel();
		status1.setTitle("待提交");
		status1.setTime("");
		status1.setStatu((amodel.getState() >= 0) ? 1 : 0);
		AfterSaleStatusModel status2 = new AfterSaleStatusModel();
		status2.setTitle("待受理");
		status2.setTime("");
		status2.setStatu(amodel.getState() >= 1 ? 1 : 0);
		AfterSaleStatusModel status3 = new AfterSaleStatusModel();
		status3.setTitle("处理中");
		status3.setTime("");
		status3.setStatu((amodel.getState() >= 2) ? 1 : 0);
		AfterSaleStatusModel status4 = new AfterSaleStatusModel();
		status4.setTitle("已完成");
		status4.setTime("");
		status4.setStatu(amodel.getState() >= 3 ? 1 : 0);
		sList.add(status1);
		sList.add(status2);
		sList.add(status3);
		sList.add(status4);

	}

	/**
	 * GET with fid set to the record id; only the first returned item is shown.
	 */
	private void refreshTask() {

		AbRequestParams params = new AbRequestParams();
		params.put("fid", amodel.getId());
		httpUtil.get("http://api.example/api/aftermarket/getafterdetail", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(AfterSaleDetailActivity.this);
						// Both lists are cleared on every success callback, before the result code
						// is checked.
						mList.clear();
						oList.clear();
						AbResult objResult = new AbResult(content);
						// A positive result code means the server accepted the request; otherwise
						// its message is toasted.
						if (objResult.getResultCode() > 0) {

							AfterSaleResult aftersale = AbJsonUtil.fromJson(
									content, AfterSaleResult.class);
							List<AfterSaleModel> models = aftersale.getItems();

							oList.addAll(models);

							// The header and goods are filled only when the first item has at
							// least one goods entry; otherwise the header stays blank and mList
							// stays empty.
							if (models.size() > 0 && models.get(0).getGoods_data() != null
									&& models.get(0).getGoods_data().size() > 0) {
								// 显示顶部信息
								tv_d_aftersale_No.setText(models.get(0)
										.getOrder_no());
								tv_d_name
										.setText(models.get(0).getCust_name());
								tv_d_aftersale_date
										.setText(CommonDateUtil
												.getStringByFormat1(models
														.get(0).getFddate(),
														"yyyy-MM-dd"));
								// 商品数据

								mList.addAll(models.get(0).getGoods_data());
								// The adapter is given the record's state as returned by the
								// server, not the one from the intent.
								adapter.setState(models.get(0).getState());
								adapter.notifyDataSetChanged();
								// Clearing the parsed list leaves oList intact, since addAll
								// already copied the references.
								models.clear();
							}

						} else {
							MsLToastUtil.showToast(
									AfterSaleDetailActivity.this,
									objResult.getResultMessage());
						}

					}

					@Override
					public void onStart() {
						MsLDialogUtil.showLoadDialog(
								AfterSaleDetailActivity.this,
								R.drawable.ic_load, "载入中...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(AfterSaleDetailActivity.this);
						MsLToastUtil.showToast(
								AfterSaleDetailActivity.this, "载入失败");

					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * 确认工厂
	 */
	public void SubAfterClick(View v) {
		// 检查每个商品是否已填写工厂判定信息

		for (int i = 0; i < mList.size(); i++) {
			// Stops at the first row with Ftypeitem 0 and names that goods item in a toast. State
			// 2 is sent only when every row is nonzero, which includes an empty list.
			AfterSaleDetailModel afterSaleDetailModel = mList.get(i);
			if (afterSaleDetailModel.getFtypeitem() == 0) {
				MsLToastUtil.showToast("请补充售后商品"
						+ afterSaleDetailModel.getGoods_name() + "的工厂判定信息");
				return;
			}

		}

		UpdateAfterState(amodel.getId(), 2);

	}

	/**
	 * 取消售后
	 */
	public void CancelAfterClick(View v) {

		// -1 is the state sent when the after-sale request is declined; the reason is collected
		// first.
		NotAfterDialog(amodel.getId(), -1);

	}

	/**
	 * 取消原因对话框
	 * 
	 * @param id
	 * @param state
	 */
	public void NotAfterDialog(final int id, final int state) {
		// The dialog is shown before its window content is replaced with the custom layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();

		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(AfterSaleDetailActivity.this);
		View nostateView = inflater.inflate(R.layout.after_nostate_dialog, null);
		final EditText dialog_edittext_remark = (EditText) nostateView.findViewById(R.id.dialog_edittext_remark);
		// These buttons belong to the dialog layout; they share ids with the activity's buttons
		// but are separate views.
		Button btn_after_ok=(Button)nostateView.findViewById(R.id.btn_after_ok);
		Button btn_after_cancel=(Button)nostateView.findViewById(R.id.btn_after_cancel);
		window.setContentView(nostateView);
		// 清除FLAG
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Clearing FLAG_ALT_FOCUSABLE_IM above lets the remark EditText take keyboard input;
		// dimAmount 0.5 half-darkens the screen behind.
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.5f;
		dialog.onWindowAttributesChanged(params);

		btn_after_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_after_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String remarkstr=dialog_edittext_remark.getText().toString();
				// An empty remark keeps the dialog open with a warning. Otherwise two separate
				// requests are fired, the state update and the remark, with no ordering between
				// their responses.
				if (!MsLStrUtil.isEmpty(remarkstr)) {
					dialog.dismiss();
					//更新状态
					UpdateAfterState(id, state);
					//备注
					AddAfterMsg(id, "不受理售后单 原因："+remarkstr);
				} else {
					MsLToastUtil.showTips(AfterSaleDetailActivity.this,
							R.drawable.tips_warning, "请填写原因");
				}
			}
		});

	}
	
	//插入备注信息
		private void AddAfterMsg(final int id, final String msg) {
			
			// The body is built when the library calls getJson, with ids sent as strings, and the
			// reason text is prefixed to msg.
			AbJsonParams params =new AbJsonParams() {
				
				@Override
				public String getJson() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("fid", String.valueOf(id));
					map.put("fCrUser", String.valueOf(application.mUser.getUser_id()));
					map.put("store_id", String.valueOf(application.mUser.getStore_id()));
					map.put("msg", msg);
					return AbJsonUtil.toJson(map);
				}
			};
			
			httpUtil.postJson("http://api.example/api/aftermarket/addaftermsg", params, new AbStringHttpResponseListener() {
				
				@Override
				public void onSuccess(int statusCode, String content) {
					MsLDialogUtil.remove();
					AbResult result=new AbResult(content);
					// Success is silent; only a server-side rejection is shown.
					if (result.getResultCode()>0) {
						
					}else {
						MsLToastUtil.showTips(AfterSaleDetailActivity.this,
								R.drawable.tips_error,result.getResultMessage());
					}
				}
				
				@Override
				public void onStart() {

				}
				
				@Override
				public void onFinish() {
				}
				
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					MsLToastUtil.showToast("备注提交失败");

				}
				
			});
			
		}

	/**
	 * 更新售后单状态
	 */
	private void UpdateAfterState(final int id, final int state) {
		// The body is built lazily, so goods_item captures mList as it is when the request is
		// sent.
		AbJsonParams params = new AbJsonParams() {

			@Override
			public String getJson() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", String.valueOf(id));
				map.put("state", String.valueOf(state));
				map.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				map.put("fCrUser",
						String.valueOf(application.mUser.getUser_id()));
				
				if (state == 2) {
					// mList is serialized first, so goods_item travels as a JSON string nested
					// inside the outer JSON object.
					map.put("goods_item", AbJsonUtil.toJson(mList));
				}
				return AbJsonUtil.toJson(map);
			}
		};

		httpUtil.postJson("http://api.example/api/aftermarket/updateafterstate", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult objResult = new AbResult(content);
						if (objResult.getResultCode() > 0) {
							MsLToastUtil.showTips(
									AfterSaleDetailActivity.this,
									R.drawable.tips_success,
									objResult.getResultMessage());

							// Event 1003 is posted before finish so other subscribers can reload.
							// This activity only reacts to 1022, so it ignores its own event.
							MessageEvent event = new MessageEvent("更新售后数据");
							event.setWhich(1003);
							EventBus.getDefault().post(event);

							finish();
						} else {
							MsLToastUtil.showTips(
									AfterSaleDetailActivity.this,
									R.drawable.tips_error,
									objResult.getResultMessage());
						}

					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(
								AfterSaleDetailActivity.this, "载入中...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(
								AfterSaleDetailActivity.this,
								R.drawable.tips_error, "状态更新失败");

					}

					@Override
					public void onFinish() {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only result code 5010 is handled. Request 5009 replaces the row at mposition; any other
		// request code appends the returned row as a new one.
		if (resultCode == 5010) {
			AfterSaleDetailModel afterSaleDetailModel = (AfterSaleDetailModel) intent
					.getSerializableExtra("model");
			if (requestCode == 5009) {
			
				mList.set(mposition, afterSaleDetailModel);
				// oList has an index 0 here because the edited row came from a loaded or appended
				// item.
				oList.get(0).setGoods_data(mList);

			} else {
				mList.add(afterSaleDetailModel); // 添加新维修单
				// Creates a holder item when nothing was loaded, so index 0 exists for later
				// edits.
				if (oList.size() == 0) {
					AfterSaleModel model = new AfterSaleModel();
					model.setGoods_data(mList);
					oList.add(model);
				} else {
					oList.get(0).setGoods_data(mList);
				}
			}
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Delivered on the main thread. Event 1022 carries an Integer position into mList, which is
	 * remembered in mposition for the edit result.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		if (event.getWhich() == 1022) {
			int position = (Integer) event.getContent();
			AfterSaleDetailModel model = mList.get(position);
			this.mposition = position;
			Intent intent = new Intent(this,
					AfterSaleFactoryEditActivity.class);
			intent.putExtra("model", model);
			startActivityForResult(intent, 5009);
		}

	}

	/**
	 * The isRegistered check keeps unregister from failing if registration in onCreate did not
	 * happen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消EventBus注册
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}

/*
 * Builds the order-confirmation screen for a bundle of goods identified by the bomid, skuids and
 * goods_id extras, then submits the order and hands off to payment. onCreate wires the views and
 * then starts two independent GET requests: one for the user's default delivery address and one
 * for the selected bundle, whose header and parts fill a single list. Choosing another address
 * goes through AdSelectListActivity and comes back via onActivityResult. The submit button either
 * posts the order directly or first asks for an invitation code and checks it with MenberCheck. A
 * successful submit opens PayActivity and closes this screen.
 */
package com.fennovo.dsdx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fennovo.dsdx.adapter.SubBomOrderAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AddressModel;
import com.fennovo.dsdx.model.AddressResult;
import com.fennovo.dsdx.model.BoMGoodsModel;
import com.fennovo.dsdx.model.BomGoodModel;
import com.fennovo.dsdx.model.BomGoodsResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubBomOrderActivity extends MsLActivity implements
		OnClickListener {
	private ListView ms_order_listList = null;// 列表
	
	@AbIocView(id = R.id.tv_s_order_pic)
	TextView tv_s_order_pic;
	@AbIocView(id = R.id.tv_s_order_receiver)
	TextView tv_s_order_receiver;
	@AbIocView(id = R.id.tv_s_user_tel)
	TextView tv_s_user_tel;
	@AbIocView(id = R.id.tv_s_user_address)
	TextView tv_s_user_address;
	@AbIocView(id = R.id.tv_s_default_address)
	TextView tv_s_default_address;
	private MsLTitleBar mAbTitleBar;
	
	/**
	 * r_layout_s_address is the filled address card and layout_s_address the add-address prompt;
	 * the address callbacks show one and hide the other depending on whether the server returned
	 * an address.
	 */
	private RelativeLayout r_layout_s_address;
	private LinearLayout layout_s_address;
	private Button btn_s_add_address;

	private Button btn_add_to_order;
	/**
	 * Backing list shared with the adapter; refreshTask clears it and refills it with the bundle
	 * header row followed by the bundle's part rows.
	 */
	private List<BomGoodModel> mList = null;
	private SubBomOrderAdapter myListViewAdapter = null;
	private MyApplication application;
	private AbHttpUtil httpUtil = null;

	/**
	 * The three ids come from the launching intent and are sent unchanged both to
	 * getselectbomgoods and in the order JSON; an empty skuids blocks submission.
	 */
	private String skuids = "";
	private String goods_id = "";
	private String bomid = "";
	/**
	 * Zero means no address chosen yet, and submitOrder refuses to post while it stays zero; both
	 * address callbacks set it from the first returned item.
	 */
	private int address_id = 0;
	private int store_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the title bar is configured and before initView
		// looks up views in it.
		setAbContentView(R.layout.activity_submit_bomorder);
		application = (MyApplication) abApplication;

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.tv_my_s_order);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);

		Intent intent = getIntent();
		skuids = intent.getStringExtra("skuids");
		goods_id = intent.getStringExtra("goods_id");
		bomid = intent.getStringExtra("bomid");
		// initView has to run before the two requests are started, because their callbacks write
		// into layout_s_address, r_layout_s_address, mList and the adapter.
		initView();
		InitDefaultAddress();

		refreshTask();
	}

	private void initView() {
		r_layout_s_address = (RelativeLayout) findViewById(R.id.r_layout_s_address);
		r_layout_s_address.setOnClickListener(this);
		ms_order_listList = (ListView) findViewById(R.id.ms_order_listList);
		mList = new ArrayList<BomGoodModel>();
		myListViewAdapter = new SubBomOrderAdapter(SubBomOrderActivity.this,
				mList);
		ms_order_listList.setAdapter(myListViewAdapter);

		btn_add_to_order = (Button) findViewById(R.id.btn_add_to_order);
		btn_add_to_order.setOnClickListener(this);

		layout_s_address = (LinearLayout) SubBomOrderActivity.this
				.findViewById(R.id.layout_s_address);
		btn_s_add_address = (Button) SubBomOrderActivity.this
				.findViewById(R.id.btn_s_add_address);
		btn_s_add_address.setOnClickListener(this);
	}

	private void InitDefaultAddress() {

		// Fetches the user's default address with no progress dialog; a network failure is ignored
		// and leaves the card as laid out.
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://api.shop.example/api/user/getuserdefaultaddress", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						// A positive result code is treated as success throughout this class.
						if (result.getResultCode() > 0) {

							List<AddressModel> list = AbJsonUtil.fromJson(
									content, AddressResult.class).getItems();
							if (list != null && list.size() > 0) {
								// The default badge is only ever switched on here, never hidden,
								// since this is the first address shown.
								if (list.get(0).getIs_default() == 1) {
									tv_s_default_address
											.setVisibility(View.VISIBLE);
								}
								tv_s_order_receiver.setText(list.get(0)
										.getReceiver());
								tv_s_user_tel.setText(CommonUtil
										.GetHideMobileNo(list.get(0)
												.getMob_phone()));
								// The area text has every dash and space stripped before the
								// street is appended, e.g. "Guangdong - Shenzhen" plus "1 Road"
								// becomes "GuangdongShenzhen1 Road".
								tv_s_user_address.setText(list.get(0)
										.getAreainfo().replace("-", "")
										.replace(" ", "")
										+ list.get(0).getAddress());
								address_id = list.get(0).getAddress_id();
							}
						} else {
							// No address on the server: show the add-address prompt and hide the
							// empty card.
							layout_s_address.setVisibility(View.VISIBLE);
							r_layout_s_address.setVisibility(View.GONE);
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

	// 获取地址
	private void GetUserAddressById(int address_id) {

		// Loads the address picked in AdSelectListActivity; unlike InitDefaultAddress it shows a
		// loading dialog, toasts on failure and restores the card if the prompt was showing
		// before.
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", application.mUser.getUser_id());
		params.put("address_id", address_id);
		httpUtil.get("http://api.shop.example/api/user/getuseraddressbyid", params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							if (r_layout_s_address.getVisibility() != View.VISIBLE) {
								r_layout_s_address.setVisibility(View.VISIBLE);
							}
							if (layout_s_address.getVisibility() != View.GONE) {
								layout_s_address.setVisibility(View.GONE);
							}
							List<AddressModel> list = AbJsonUtil.fromJson(
									content, AddressResult.class).getItems();
							if (list != null && list.size() > 0) {
								if (list.get(0).getIs_default() == 1) {
									tv_s_default_address
											.setVisibility(View.VISIBLE);
								} else {
									// A previously shown address may have turned the badge on, so
									// it is hidden again for a non-default pick.
									tv_s_default_address.setVisibility(View.GONE);
								}
								tv_s_order_receiver.setText(list.get(0)
										.getReceiver());
								tv_s_user_tel.setText(CommonUtil
										.GetHideMobileNo(list.get(0)
												.getMob_phone()));
								tv_s_user_address.setText(list.get(0)
										.getAreainfo().replace("-", "")
										.replace(" ", "")
										+ list.get(0).getAddress());
								// Qualified with the outer class because the method parameter
								// address_id shadows the field.
								SubBomOrderActivity.this.address_id = list
										.get(0).getAddress_id();
							}
						} else {

							layout_s_address.setVisibility(View.VISIBLE);
							r_layout_s_address.setVisibility(View.GONE);

						}

					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showloadingdialog(
								SubBomOrderActivity.this, "载入中...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(SubBomOrderActivity.this,
								"网络异常，请稍后重试！");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {

					}
				});
	}

	// 重新得到下单购物车数据
	private void refreshTask() {
		// Requests the selected bundle's goods and prices for the current bomid, skuids and
		// goods_id, passing the user's distributor flag.
		AbRequestParams params = new AbRequestParams();
		params.put("bomid", bomid);
		params.put("skuids", skuids);
		params.put("goods_id", goods_id);
		params.put("is_distributor", application.mUser.getIs_distributor());
		httpUtil.get("http://api.shop.example/api/goods/getselectbomgoods", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {

						MsLDialogUtil.remove();
						// 为了保证每次都刷新成功
						mList.clear();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {

							List<BoMGoodsModel> rList = AbJsonUtil.fromJson(
									content, BomGoodsResult.class).getItems();
							if (rList != null && rList.size() > 0) {
								// Only the first bundle in the response is used; its total price
								// becomes the order total shown at the top.
								tv_s_order_pic.setText(NumberUtils
										.formatPrice(rList.get(0)
												.getTotalprice()));

								// A synthetic header row is built from the bundle's own fields so
								// the list shows the bundle first and its parts under it.
								BomGoodModel goodsModelTemp = new BomGoodModel();
								goodsModelTemp.setGoods_conver(rList.get(0)
										.getGoods_conver());
								goodsModelTemp.setGoods_id(rList.get(0)
										.getGoods_id());
								goodsModelTemp.setGoods_name(rList.get(0)
										.getGoods_name());
								goodsModelTemp.setItemprice(rList.get(0)
										.getItemprice());
								goodsModelTemp.setSpecnames(rList.get(0)
										.getSpecnames());
								mList.add(goodsModelTemp);

								// The bundle's part list is appended after the header row, so
								// mList size is 1 plus the number of parts.
								mList.addAll(rList.get(0).getList());

								myListViewAdapter.notifyDataSetChanged();
								rList.clear();
							}
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框
						MsLDialogUtil.showloadingdialog(
								SubBomOrderActivity.this, "载入中...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(SubBomOrderActivity.this,
								"网络异常，请稍后重试！");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {

					}
				});
	}

	// 生成新订单
	private void submitOrder(final String mkey) {
		// Checks run in order: missing address first, then empty skuids; either one stops before
		// any request is made.
		if (address_id == 0) {
			MsLToastUtil.showToast(this, "请添加收货地址！");
			return;
		}
		if (MsLStrUtil.isEmpty(skuids)) {
			MsLToastUtil.showToast(this, "选择的商品失效,请重新选择！");
			return;
		}
		// The JSON body is built inside getJson, so it captures mkey and reads the current field
		// values such as address_id and store_id when the library serializes the request.
		AbJsonParams jparams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("address_id", String.valueOf(address_id));
				map.put("store_id", String.valueOf(store_id));
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("is_distributor", String.valueOf(application.mUser
						.getIs_distributor()));
				// mkey is the invitation code confirmed by MenberCheck, or the empty string when
				// onClick submits directly.
				map.put("menberKey", mkey);
				map.put("skuids", skuids);
				map.put("bomid", bomid);
				map.put("goods_id", goods_id);

				return AbJsonUtil.toJson(map);
			}
		};
		httpUtil.postJson("http://api.shop.example/api/order/submituserorder", jparams,
				new AbStringHttpResponseListener() {

					// 请求成功调用该回调方法
					@Override
					public void onSuccess(int statusCode, String content) {
						MsLDialogUtil.removeDialog(SubBomOrderActivity.this);

						AbResult result = new AbResult(content);

						if (result.getResultCode() > 0) {
							// After an order placed with an invitation code, m_userid is set to
							// the user's own id, so a later press of the submit button passes the
							// m_userid > 0 check in onClick and skips the code dialog.
							if (!MsLStrUtil.isEmpty(mkey)) {
								application.mUser
										.setM_userid(application.mUser
												.getUser_id());
							}

							Intent intent = new Intent(
									SubBomOrderActivity.this,
									PayActivity.class);
							// On success the positive result code is passed on as the new order's
							// id for PayActivity.
							intent.putExtra("order_id", result.getResultCode());

							startActivity(intent);
							// Finishing here keeps the back button from returning to an already
							// submitted order.
							SubBomOrderActivity.this.finish();
						} else {
							MsLToastUtil.showToast(SubBomOrderActivity.this,
									result.getResultMessage());
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						// 显示进度框

						MsLDialogUtil.showProgressDialog(
								SubBomOrderActivity.this, 0, "正在提交...");
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.removeDialog(SubBomOrderActivity.this);
						MsLToastUtil.showToast(SubBomOrderActivity.this,
								"提交订单失败，请稍后重试！");
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {

					}
				});

	}

	// 是否M用户显示
	private void showOMenberKeyDialog() {
		// show() is called first so the dialog's window exists when its content is replaced below.
		final AlertDialog adlg = new AlertDialog.Builder(this).create();
		adlg.show();
		Window window = adlg.getWindow();
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.menbkey_dialog, null);
		final EditText mkeyET = (EditText) contentView
				.findViewById(R.id.mkey_dialog_edittext);
		Button mkeyCancelBt = (Button) contentView
				.findViewById(R.id.btn_mkey_cancel);
		Button mkeyOKBt = (Button) contentView.findViewById(R.id.btn_mkey_ok);
		ImageView mkeyCancelImage = (ImageView) contentView
				.findViewById(R.id.img_mkey_cancel);
		// 设置显示内容
		mkeyET.setHint("请输入直销人员手机号(必填)");
		// 设置窗口内容
		window.setContentView(contentView);
		// Clearing this flag lets the EditText inside the custom content bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 设置window透明度
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.5f; // 0代表完全透明，1代表完全不透明
		// Applies the 0.5 dim behind the dialog to the already shown window.
		adlg.onWindowAttributesChanged(params);
		mkeyCancelBt.setOnClickListener(new OnClickListener() {
			// 关闭窗口
			@Override
			public void onClick(View v) {
				adlg.dismiss();
			}
		});
		mkeyCancelImage.setOnClickListener(new OnClickListener() {
			// 关闭窗口
			@Override
			public void onClick(View v) {
				adlg.dismiss();
			}
		});
		mkeyOKBt.setOnClickListener(new OnClickListener() {
			// 校验邀请码
			@Override
			public void onClick(View v) {
				// An empty entry only shows a tip and keeps the dialog open; a non-empty one
				// closes it and goes to the server check.
				String mkey = mkeyET.getText().toString();
				if (!MsLStrUtil.isEmpty(mkey)) {
					adlg.dismiss();
					MenberCheck(mkey);
				} else {
					MsLToastUtil.showTips(SubBomOrderActivity.this,
							R.drawable.tips_warning, "请填写邀请码");
				}

			}
		});

	}

	/**
	 * Validates the invitation code with the server; only a positive result leads to submitOrder
	 * with that code, a negative one shows the server message, and a network failure does nothing.
	 */
	public void MenberCheck(final String mkey) {
		AbRequestParams params = new AbRequestParams();
		params.put("i_code", mkey);
		httpUtil.get("http://api.shop.example/api/menber/getifinvitationcode", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {

						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
							submitOrder(mkey);
						} else {
							MsLToastUtil.showTips(SubBomOrderActivity.this,
									R.drawable.tips_error,
									result.getResultMessage());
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the add-address button and the address card open the same selector with the current
		// address_id and request code 1002, which onActivityResult matches.
		case R.id.btn_s_add_address:
			Intent intent2 = new Intent(SubBomOrderActivity.this,
					AdSelectListActivity.class);
			intent2.putExtra("address_id", address_id);
			startActivityForResult(intent2, 1002);
			break;
		case R.id.btn_add_to_order:
			// Users who already have an m_userid or are distributors submit without a code;
			// everyone else must enter one first.
			if (application.mUser.getM_userid() > 0
					|| application.mUser.getIs_distributor() == 1) {
				submitOrder("");
			} else {
				showOMenberKeyDialog();
			}
			break;
		case R.id.r_layout_s_address:
			Intent intent4 = new Intent(SubBomOrderActivity.this,
					AdSelectListActivity.class);
			intent4.putExtra("address_id", address_id);
			startActivityForResult(intent4, 1002);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The selector reports a pick with result code 1003 and the chosen id in the address_id
		// extra, which defaults to 0 if absent.
		if (requestCode == 1002 && resultCode == 1003) {
			GetUserAddressById(data.getIntExtra("address_id", 0));
		}

	}

}

/*
 * Shows one delivery order: onCreate reads the order id from the launching Intent, builds a list
 * with a header and footer, then requests the order from the server. The success callback fills
 * the header and footer views from the first returned item and loads its goods into the list
 * adapter. The install section shows a row of photos that open full-screen when tapped. The
 * sign-detail link opens a web page for the same order.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.adapter.news.adapter2022.DeliveryOrderDetailAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DeliveryOrderGoods;
import com.fennovo.dsdx.model.news.DeliveryOrderModel;
import com.fennovo.dsdx.model.news.DeliveryOrderResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderDetaiilActivity extends MsLActivity {
	private MyApplication application;
	/**
	 * Backing list handed to DeliveryOrderDetailAdapter; the adapter reads this same list, so it
	 * is cleared and refilled in place rather than replaced.
	 */
	private List<DeliveryOrderGoods> mList = null;
	private List<DeliveryOrderModel> oList = null;
	private DeliveryOrderDetailAdapter ordereditAdpter;
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	private ListView mListView;
	/**
	 * Delivery order id from the "id" Intent extra, defaulting to 0 when absent; sent with the
	 * detail request and placed in the sign-page URL.
	 */
	private int id = 0;
	private String store_name = "";
	private TextView tv_d_order_no; // 订单编号
	private TextView tv_d_order_state; // 订单状态
	private TextView tv_o_detail_order_amount;// 订单金额
	private TextView tv_o_detail_total_num; // 总数量
	private TextView tv_uname; // 收货人
	private TextView tv_utel;// 收货人电话
	private TextView tv_uaddress;// 收货地址
	private TextView tv_o_detail_d_fdate;// 订单时间
	private TextView et_store_notice;// 备注
	private TextView tv_o_detail_deliveryman;// 配送人
	private TextView tv_o_detail_deliverytel;// 配送人电话
	private TextView tv_o_detail_waybillno;// 快递单号
	private RelativeLayout layout_o_detail_msg; // 物流信息总布局
	private TextView tv_exp_name; //物流
	private TextView tv_exp_amount;//物流费用
	private MyViewGroup goodsimgs_viewgroup; // 安装图片
	private LinearLayout layout_install;// 安装总布局
	private TextView tv_az_date;// 安装时间
	private TextView tv_signdetail;//签收详情
	private LinearLayout layout_sign; // 签收信息
	private TextView tv_sign_date;// 签收时间
	private ImageView img_sign; // 签收图片


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_deliveryorder_detail);
		application = (MyApplication) abApplication;
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText("送货单详情");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
		// initListView must run before refreshTask, because the response callback writes into the
		// header and footer views and into mList, all created there.
		id = this.getIntent().getIntExtra("id", 0);
		initListView();
	    refreshTask();
	}



	/**
	 * Inflates a header (order number and state) and a footer (amounts, buyer, delivery,
	 * logistics, install and sign sections) and keeps references to their child views for
	 * refreshTask to fill.
	 */
	private void initListView() {
		mListView = (ListView) findViewById(R.id.order_edit_list);

		View headerView = getLayoutInflater().inflate(
				R.layout.deliveryorder_head, null);

		tv_d_order_no = (TextView) headerView.findViewById(R.id.tv_d_order_no);
		tv_d_order_state = (TextView) headerView.findViewById(R.id.tv_d_order_state);

		View footerView = getLayoutInflater().inflate(
				R.layout.foot_deliveryorder_detail, null);

		tv_o_detail_order_amount = (TextView) footerView.findViewById(R.id.tv_o_detail_order_amount);
		tv_o_detail_total_num = (TextView) footerView.findViewById(R.id.tv_o_detail_total_num);
		tv_uname = (TextView) footerView.findViewById(R.id.tv_uname);
		tv_utel = (TextView) footerView.findViewById(R.id.tv_utel);
		tv_uaddress = (TextView) footerView.findViewById(R.id.tv_uaddress);
		tv_o_detail_d_fdate = (TextView) footerView.findViewById(R.id.tv_o_detail_d_fdate);
		et_store_notice = (TextView) footerView.findViewById(R.id.et_store_notice);
		tv_o_detail_deliveryman = (TextView) footerView.findViewById(R.id.tv_o_detail_deliveryman);
		tv_o_detail_deliverytel = (TextView) footerView.findViewById(R.id.tv_o_detail_deliverytel);
		tv_o_detail_waybillno = (TextView) footerView.findViewById(R.id.tv_o_detail_waybillno);
		tv_exp_name =(TextView) footerView.findViewById(R.id.tv_exp_name);
		tv_exp_amount = (TextView)footerView.findViewById(R.id.tv_exp_amount) ;
		tv_az_date = (TextView) footerView.findViewById(R.id.tv_az_date);
		goodsimgs_viewgroup = (MyViewGroup) footerView.findViewById(R.id.goodsimgs_viewgroup);
		layout_install = (LinearLayout) footerView.findViewById(R.id.layout_install);
		tv_signdetail = (TextView) footerView.findViewById(R.id.tv_signdetail);
		tv_signdetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The v parameter takes the current time in milliseconds, so every tap produces a
				// different URL for the same store and order.
				String saleorder_url = application.weburl2 + "app/orderFgstkOut.aspx?store_id="
						+ application.mUser.getStore_id() + "&id="
						+ id + "&sign=1&v="+System.currentTimeMillis()+"&source=app";

				Intent intent = new Intent(DeliveryOrderDetaiilActivity.this,
						MsLWebViewActivity.class);
				intent.putExtra("title", "签收");
				intent.putExtra("url", saleorder_url);
				startActivity(intent);
			}
		});
		layout_sign= (LinearLayout) footerView.findViewById(R.id.layout_sign);
		tv_sign_date = (TextView)footerView.findViewById(R.id.tv_sign_date);
		img_sign = (ImageView)footerView.findViewById(R.id.img_sign);
		// Header and footer are added with isSelectable false so they are not clickable list rows,
		// and both are added before setAdapter, which older Android versions require.
		mListView.addHeaderView(headerView, null, false);
		mListView.addFooterView(footerView, null, false);

		mList = new ArrayList<DeliveryOrderGoods>();
		oList = new ArrayList<DeliveryOrderModel>();
		ordereditAdpter = new DeliveryOrderDetailAdapter(this, mList);
		mListView.setAdapter(ordereditAdpter);
	}

	/**
	 * 刷新
	 */
	private void refreshTask() {
		// Sends id, store_id and user_id to the delivery order detail endpoint.
		AbRequestParams abRequestParams = new AbRequestParams();
		abRequestParams.put("id", id);
		abRequestParams.put("store_id",application.mUser.getStore_id());
		abRequestParams.put("user_id",application.mUser.getUser_id());
		httpUtil.get("https://api.example/api/deliveryorder/getdeliveryorderinfo", abRequestParams,
				new AbStringHttpResponseListener() {
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						// onFinish does nothing, so both onFailure and onSuccess must remove the
						// loading dialog that onStart shows.
						MsLDialogUtil.removeDialog(DeliveryOrderDetaiilActivity.this);// 移除Dialog
						MsLToastUtil.showToast(DeliveryOrderDetaiilActivity.this, "载入失败，请稍后重试");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showLoadDialog(DeliveryOrderDetaiilActivity.this,R.drawable.ic_load, "载入中...");
					}

					@Override
					public void onSuccess(int arg0, String content) {
						MsLDialogUtil.removeDialog(DeliveryOrderDetaiilActivity.this);// 移除Dialog
						
						// Both lists are cleared before parsing, so a failed result code leaves
						// the goods list empty rather than showing stale rows.
						mList.clear();
						oList.clear();
						AbResult result = new AbResult(content);
						
						// A result code above 0 is taken as success; zero or negative only shows a
						// toast.
						if (result.getResultCode() > 0) {
							
							DeliveryOrderResult or = AbJsonUtil.fromJson(
									content, DeliveryOrderResult.class);
							List<DeliveryOrderModel> mdata = or.getItems();
							oList.addAll(mdata);

							// Only the first item is used, and nothing is filled in unless it has
							// at least one goods row; with no goods the views keep their layout
							// defaults and no message appears.
							if (mdata.get(0).getGoods_data() != null
									&& mdata.get(0).getGoods_data().size() > 0) {
								tv_d_order_no.setText(mdata.get(0).getFfgstkoutno().toString());
								tv_d_order_state.setText(GetOrderState(mdata
										.get(0).getfAppState()));
								tv_o_detail_order_amount.setText(NumberUtils.formatPrice1(mdata
										.get(0).getAmount()));
								tv_o_detail_total_num.setText(mdata.get(0).getfQty() + "");

								// The order date is set only when non-empty; otherwise the footer
								// keeps its layout text.
								if (!MsLStrUtil.isEmpty(mdata.get(0).getFdate())) {
									tv_o_detail_d_fdate.setText(CommonDateUtil.getFormatDetatime(mdata.get(0).getFdate()));
								}
								tv_uname.setText(mdata.get(0).getBuyer_name());
								tv_utel.setText(mdata.get(0).getBuyer_phone());
								tv_uaddress.setText(mdata.get(0).getAddress());
								et_store_notice.setText(mdata.get(0).getRemark());
								tv_o_detail_deliveryman.setText(mdata.get(0).getDeliveryMan());
								tv_o_detail_deliverytel.setText(mdata.get(0).getDeliveryTel());
								tv_o_detail_waybillno.setText(mdata.get(0).getWayBillNo());

								// 安装信息
								if (mdata.get(0).getDeliveryState() == 2){
									layout_install.setVisibility(View.VISIBLE);

									if (!MsLStrUtil.isEmpty(mdata.get(0).getFinanceDate())) {
										tv_az_date.setText("安装日期："+CommonDateUtil.getFormatDetatime(mdata.get(0).getFinanceDate()));
									}

									if(!MsLStrUtil.isEmpty(mdata.get(0).getFile_path())){
										InitGoodsImgView(goodsimgs_viewgroup,mdata.get(0).getFile_path());
									}
								}else {
									layout_install.setVisibility(View.GONE);
								}


								tv_exp_name.setText("物流："+CommonUtil.ToString(mdata.get(0).getExp_name()));
								tv_exp_amount.setText("物流费："+NumberUtils.formatPrice1(mdata.get(0).getTrans_amount()));


								// A positive recState shows the sign section with its date and
								// picture; otherwise layout_sign is not touched and keeps the
								// visibility its layout gives it.
								if(mdata.get(0).getRecState()>0){
									layout_sign.setVisibility(View.VISIBLE);
									tv_sign_date.setText("签收日期："+CommonDateUtil.getFormatDetatime(mdata.get(0).getSign_date()));
									// 签收图片
									UILUtils.displayGlideImage(DeliveryOrderDetaiilActivity.this,mdata.get(0).getSignpic(),img_sign);
								}

								mList.addAll(mdata.get(0).getGoods_data());

								ordereditAdpter.notifyDataSetChanged();

								// mdata is the list held by the parsed result; oList already holds
								// its own copies of the element references via addAll, so clearing
								// mdata does not empty oList.
								mdata.clear();
							}
						}else{
							MsLToastUtil.showToast(DeliveryOrderDetaiilActivity.this, "数据找不到啦!");
						}
					}
				});

	}
	/*
	 * 安装图片控件
	 * */
	private void InitGoodsImgView(MyViewGroup myViewGroup,String images) {
		// Splits a '|'-separated image list into thumbnails of equal size inside myViewGroup;
		// empty strings and null produce no views.
		if(images != null && !images.equals("")){
			// split takes a regular expression, so the pipe is escaped to match it literally;
			// "a.jpg||b.gif|c.png" yields a.jpg and c.png after the filter below.
			String[] imgs = images.split("\\|");
			List<String> goodsimgs = new ArrayList<String>();
			for (int i = 0; i < imgs.length; i++) {
				if(MsLStrUtil.isEmpty(imgs[i]) || imgs[i].contains(".gif")){
					continue;
				}
				goodsimgs.add(imgs[i]);
			}
			int screenWidth = AbAppUtil.getDisplayMetrics(this).widthPixels;
			int padding = CommonUtil.Dp2Px(this, 50);
			// Three squares fit across the width minus the padding; for example a 1080 px screen
			// with 150 px padding gives (1080 - 150) / 3 = 310 px per image.
			int imageSize =  (screenWidth - padding)/3;
			// 清空
			myViewGroup.removeAllViews();

			if (myViewGroup.getChildCount() == 0) {
				ImageView[] label_iv = new ImageView[goodsimgs.size()];
				for (int i = 0; i < goodsimgs.size(); i++) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							imageSize, imageSize);
					label_iv[i] = new ImageView(this);
					label_iv[i].setLayoutParams(layoutParams);
					label_iv[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

					UILUtils.displayImageWithLoadingPicture1(
							goodsimgs.get(i),
							label_iv[i], R.drawable.loading_200x200);

					// The integer tag set here is overwritten in the second loop with the whole
					// ImageView array, which the click listener reads.
					label_iv[i].setTag(i);
					label_iv[i].setId(i);
					myViewGroup.addView(label_iv[i]);
				}

				// Runs after every view is created so each tag holds the fully filled array; each
				// view gets its own listener with a copy of the filtered URL list.
				for (int i = 0; i < label_iv.length; i++) {
					label_iv[i].setTag(label_iv);
					label_iv[i].setOnClickListener(new LableClickListener(
							goodsimgs.toArray(new String[0])));
				}
			}
		}
	}

	// 点击图片监听类
	class LableClickListener implements View.OnClickListener {
		private String[] imgs;

		public LableClickListener(String[] imgs) {
			this.imgs = imgs;
		}

		/**
		 * Finds the tapped view's index by comparing it with each entry of the tagged array, then
		 * opens ShowBigPic at that position with all the URLs so the user can page through them.
		 */
		public void onClick(View v) {
			ImageView[] ivs = (ImageView[]) v.getTag();
			ImageView curIv = (ImageView) v;
			for (int i = 0; i < ivs.length; i++) {
				if (curIv.equals(ivs[i])) {
					Intent intent = new Intent(
							DeliveryOrderDetaiilActivity.this, ShowBigPic.class);
					intent.putExtra("position", i);
					intent.putExtra("resUrl", imgs);
					// NEW_TASK is set on the Intent before startActivity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Maps the server's approval state to display text: 0 and 2 have labels, and any other value
	 * returns an empty string, leaving the state text blank.
	 */
	private String GetOrderState(int ostate) {
		String res = "";
		switch (ostate) {
			case 0:
				res = "待审核";
				break;
			case 2:
				res = "已审核";
				break;

		}
		return res;
	}

}

/*
 * Builds the delivery-order list rows and wires each row's buttons to actions on that order.
 * getView fills a recycled row from a DeliveryOrderModel, derives the review, receive and install
 * labels from fAppState and deliveryState, and attaches click listeners that capture the row's
 * order. Receiving goes through OrderDialog, which on confirmation calls ReceiveOrder to post to
 * the server and broadcast an EventBus event on success. Assigning an installer first asks the
 * server for page permission in getuserbuttonpermissions. Both network calls read the logged-in
 * user from the shared MyApplication instance.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.activity2024.DeliveryInstall;
import com.fennovo.dsdx.activity.activity2024.DeliveryOrderDetaiilActivity;
import com.fennovo.dsdx.crm.activity.ShareCustomerActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DeliveryOrderModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeliveryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Source of the logged-in user (mUser) and of the web base address (weburl2), used when
	 * building requests and the sign-for page.
	 */
	private MyApplication application;

	private List<DeliveryOrderModel> mList;

	/**
	 * Shared HTTP helper from AbHttpUtil.getInstance with this adapter's context, used by both
	 * ReceiveOrder and getuserbuttonpermissions.
	 */
	private AbHttpUtil httpUtil;

	/**
	 * Takes the application object from the MyApplication singleton; the other constructor lets
	 * the caller pass it in.
	 */
	public DeliveryAdapter(Context context, List<DeliveryOrderModel> list) {
		mContext = context;
		this.mList = list;
		this.application = MyApplication.getApplicationInstance();
		httpUtil = AbHttpUtil.getInstance(mContext);

	}

	public DeliveryAdapter(Context context, List<DeliveryOrderModel> list,
			MyApplication application) {
		mContext = context;
		this.mList = list;
		this.application = application;
		httpUtil = AbHttpUtil.getInstance(mContext);

	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a freshly inflated row needs its views looked up; a recycled row brings its
		// ViewHolder back through getTag.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_delivery_list, parent, false);
			holder = new ViewHolder();
			holder.tv_deliverys = (TextView) convertView
					.findViewById(R.id.tv_deliverys);
			holder.tv_installs = (TextView) convertView
					.findViewById(R.id.tv_installs);
			holder.itemsIcon = (ImageView) convertView
					.findViewById(R.id.iv_order_goods_pic);
			holder.tv_fPoNo = (TextView) convertView.findViewById(R.id.tv_fPoNo);
			holder.order_goods_num = (TextView) convertView
					.findViewById(R.id.tv_order_goods_num);
			holder.tv_store_name = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			holder.btn_deliver_view = (Button) convertView
					.findViewById(R.id.btn_deliver_view);
			holder.btn_edit_delivery_name = (Button) convertView
					.findViewById(R.id.btn_edit_delivery_name);
			holder.btn_edit_installer = (Button) convertView
					.findViewById(R.id.btn_edit_installer);
			holder.btn_edit_delivery_js = (Button) convertView
					.findViewById(R.id.btn_edit_delivery_js);
			holder.btn_installer = (Button) convertView
					.findViewById(R.id.btn_installer);

			holder.tv_orderstatus = (TextView) convertView
					.findViewById(R.id.tv_orderstatus);
			holder.tv_receivestatus = (TextView) convertView
					.findViewById(R.id.tv_receivestatus);
			holder.tv_installstatus = (TextView) convertView
					.findViewById(R.id.tv_installstatus);

			holder.btn_sign_for = (Button) convertView
					.findViewById(R.id.btn_sign_for);
			
			holder.tv_fDDate = (TextView) convertView.findViewById(R.id.tv_fDDate);
			holder.tv_cust_name = (TextView) convertView.findViewById(R.id.tv_cust_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Final so the click listeners created below can capture this row's order; each bind
		// replaces the listeners, so a recycled row never acts on the order it showed before.
		final DeliveryOrderModel morder = mList.get(position);

		// Takes the first entry of a pipe-separated thumbnail list, e.g. "a.jpg|b.jpg" gives
		// "a.jpg"; an empty string yields an empty first entry, and the placeholder drawable is
		// shown instead.
		String fImageUrl = morder.getGoods_images_thum_220().split("\\|")[0];
		if (MsLStrUtil.isEmpty(fImageUrl)) {
			holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(
					mContext, R.drawable.loading_200x200));
		} else {

			UILUtils.displayImageWithLoadingPicture1(fImageUrl,
					holder.itemsIcon, R.drawable.loading_200x200);
		}

		holder.tv_fPoNo.setText(morder.getFfgstkoutno());
		holder.tv_store_name.setText(morder.getStore_name());
		holder.order_goods_num.setText("合计：" + morder.getfQty() + "件商品");
		
		
		holder.tv_fDDate.setText(CommonDateUtil.getStringByFormat1(
				morder.getFdate(), "yyyy-MM-dd"));
		holder.tv_cust_name.setText("客户：" + morder.getCust_name());

		// Every branch sets text, color and background together, because a recycled row still
		// carries the styling of whatever order it showed before.
		if (morder.getfAppState() == 0) {
			holder.tv_orderstatus.setText("待审核");
			holder.tv_orderstatus
					.setTextColor(ContextCompat.getColor(mContext, R.color.red_qr));
			holder.tv_orderstatus.setBackground(ContextCompat.getDrawable(
					mContext, R.drawable.button_selector_red4));
		} else {
			holder.tv_orderstatus.setText("已审核");
			holder.tv_orderstatus.setTextColor(ContextCompat.getColor(mContext,
					R.color.green_qr_menu));
			holder.tv_orderstatus.setBackground(ContextCompat.getDrawable(
					mContext, R.drawable.button_selector_green9));
		}

		// Hidden first and shown again only for deliveryState 1, so a recycled row never keeps a
		// visible install button. Traced: state 0 shows the receive button, 未接收 and 未安装; state 1
		// shows 已接收, 未安装 and the install button; state 2 shows 已接收 and 已安装 without the install
		// button; any other value shows 已接收 and 未安装, also without it.
		holder.btn_installer.setVisibility(View.GONE);
		if (morder.getDeliveryState() == 0) {
			holder.btn_edit_delivery_js.setVisibility(View.VISIBLE);
			holder.tv_receivestatus.setText("未接收");
			holder.tv_receivestatus.setTextColor(ContextCompat.getColor(
					mContext, R.color.red_qr));
			holder.tv_receivestatus.setBackground(ContextCompat.getDrawable(
					mContext, R.drawable.button_selector_red4));
		} else {
			holder.btn_edit_delivery_js.setVisibility(View.GONE);
			holder.tv_receivestatus.setText("已接收");
			holder.tv_receivestatus.setTextColor(ContextCompat.getColor(
					mContext, R.color.green_qr_menu));
			holder.tv_receivestatus.setBackground(ContextCompat.getDrawable(
					mContext, R.drawable.button_selector_green9));

			if (morder.getDeliveryState() == 1) {
				holder.btn_installer.setVisibility(View.VISIBLE);
			}

		}
		if (morder.getDeliveryState() == 2) {

			holder.tv_installstatus.setText("已安装");
			holder.tv_installstatus.setTextColor(ContextCompat.getColor(
					mContext, R.color.green_qr_menu));
			holder.tv_installstatus.setBackground(ContextCompat.getDrawable(
					mContext, R.drawable.button_selector_green9));

		} else {
			if (morder.getDeliveryState() == 1) {
				holder.btn_installer.setVisibility(View.VISIBLE);
			}
			holder.tv_installstatus.setText("未安装");
			holder.tv_installstatus.setTextColor(ContextCompat.getColor(
					mContext, R.color.red_qr));
			holder.tv_installstatus.setBackground(ContextCompat.getDrawable(
					mContext, R.drawable.button_selector_red4));
		}
		// Opens the detail screen, passing the order's id as the "id" extra.
		holder.btn_deliver_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 详情
				Intent intent = new Intent(mContext,
						DeliveryOrderDetaiilActivity.class);
				intent.putExtra("id", morder.getId());
				mContext.startActivity(intent);
			}
		});
		// A positive delivery-staff count shows the assigned names in black; zero or less shows
		// 未分配 (unassigned) in red. The assign-delivery button is set hidden in both branches.
		if (morder.getDcount() > 0) {

			holder.btn_edit_delivery_name.setVisibility(View.GONE);
			holder.tv_deliverys.setText(morder.getDeliverys());
			holder.tv_deliverys.setTextColor(ContextCompat.getColor(mContext,
					R.color.black));

		} else {
			holder.btn_edit_delivery_name.setVisibility(View.GONE);
			holder.tv_deliverys.setText("未分配");
			holder.tv_deliverys.setTextColor(ContextCompat.getColor(mContext,
					R.color.red));

		}

		holder.btn_edit_delivery_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分配配送员
				Intent intent = new Intent(mContext,
						ShareCustomerActivity.class);
				// Type 1 is sent from this delivery-staff button; the installer path in
				// getuserbuttonpermissions sends type 2 with the same order id.
				intent.putExtra("type", 1);
				intent.putExtra("id", morder.getId());
				mContext.startActivity(intent);
			}
		});

		// The installer assign button appears only when no installer is counted (Icount of zero or
		// less), beside the red 未分配 label.
		if (morder.getIcount() > 0) {
			holder.btn_edit_installer.setVisibility(View.GONE);
			holder.tv_installs.setTextColor(ContextCompat.getColor(mContext,
					R.color.black));
			holder.tv_installs.setText(morder.getInstalls());
		} else {
			holder.btn_edit_installer.setVisibility(View.VISIBLE);
			holder.tv_installs.setTextColor(ContextCompat.getColor(mContext,
					R.color.red));
			holder.tv_installs.setText("未分配");
		}

		// Assignment is not opened directly: the permission check runs first and starts the
		// assignment screen only if the server grants this page.
		holder.btn_edit_installer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分配安装员
				getuserbuttonpermissions("UI/stkmst/frm_JX_DeliveryOrInstall.aspx", morder);
			}
		});
		// 接收
		holder.btn_edit_delivery_js.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDialog(morder.getId());

			}
		});
		// 安装单
		holder.btn_installer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DeliveryInstall.class);
				intent.putExtra("id", morder.getId());
				mContext.startActivity(intent);
			}
		});
		// 配送签收
		holder.btn_sign_for.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sign-for page address built from weburl2 with the user's store id, the order id,
				// sign=1, source=app and a v parameter holding the current time in milliseconds,
				// so each click produces a distinct address.
				String signurl = application.weburl2
						+ "app/orderFgstkOut.aspx?store_id="
						+ application.mUser.getStore_id()
						+ "&id="
						+ morder.getId()
						+ "&sign=1"
						+ "&v="
						+ System.currentTimeMillis() + "&source=app";

				Intent intent = new Intent(mContext, MsLWebViewActivity.class);
				intent.putExtra("title", "签收");
				intent.putExtra("url", signurl);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Shows a confirmation dialog before receiving the order; confirm dismisses the dialog and
	 * calls ReceiveOrder with order_id, cancel only dismisses it. The id is final because the
	 * button listeners capture it.
	 */
	public void OrderDialog(final int order_id) {

		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_update, null);
		MsLDialogUtil.showDialog(dialogView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);

		TextView tv_dialog_title = (TextView) dialogView
				.findViewById(R.id.title_update_choices);
		tv_dialog_title.setText("提示");

		TextView message = (TextView) dialogView
				.findViewById(R.id.tv_dialog_update_content);

		message.setText("确定接收此安装单");

		Button left_btn_update = (Button) dialogView
				.findViewById(R.id.left_btn_update);
		left_btn_update.setText("取消");
		Button right_btn_update = (Button) dialogView
				.findViewById(R.id.right_btn_update);
		right_btn_update.setText("确定");

		right_btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
				ReceiveOrder(order_id);

			}
		});
		left_btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
			}
		});

	}

	/**
	 * Posts a JSON body with the order id and the logged-in user's name, id and store name. The
	 * body is built inside getJson, so the user fields are read when the library asks for it. A
	 * positive result code shows the server message as a success tip and posts the event; any
	 * other code shows the server message as an error tip.
	 */
	private void ReceiveOrder(final int order_id) {

		final String url = "http://api.shop.example/api/deliveryorder/receiveoutorder";
		AbJsonParams params = new AbJsonParams() {
			public String getJson() {
				HashMap map = new HashMap();
				// Ids are sent as strings, e.g. order 42 goes as "42".
				map.put("id", String.valueOf(order_id));
				map.put("name", application.mUser.getUser_name());
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("store_name", application.mUser.getStore_name());
				return AbJsonUtil.toJson(map);
			}
		};

		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				// The loading dialog opened here is closed in both onSuccess and onFailure;
				// onFinish does nothing.
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				MsLDialogUtil.remove();

				// AbResult parses the response body; only its result code and message are used
				// below.
				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success,
							result.getResultMessage());
					
					// Broadcast on the default EventBus with which set to 1150 and the text 更新送货单,
					// only after a successful receive.
					MessageEvent event = new MessageEvent("更新送货单");
					event.setWhich(1150);
					EventBus.getDefault().post(event);
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error,
							result.getResultMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络异常，请稍后重试");
			}

			@Override
			public void onFinish() {

			}

		});

	}
	
	
	/**
	 * Asks the server whether the current user may use pageurl, sending store id, user id and page
	 * URL as GET parameters. A positive result code opens ShareCustomerActivity with type 2 and
	 * the order id; otherwise the server's message shows as a toast. A failed request shows a
	 * network-disconnected tip.
	 */
	private void getuserbuttonpermissions(String pageurl, final DeliveryOrderModel morder) {

        String url = "http://api.shop.example/api/user/getuserpagepermissions";

        AbRequestParams params = new AbRequestParams();

        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("pageurl", pageurl);

        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(mContext, "载入中...");

            }


            @Override
            public void onSuccess(int statusCode, String content) {
                // Removes the loading dialog before acting on the result, for both outcomes.
                MsLDialogUtil.remove();

                AbResult result = new AbResult(content);

                if (result.getResultCode() > 0) {
                    Intent intent = new Intent(mContext, ShareCustomerActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("id", morder.getId());
                    mContext.startActivity(intent);
                } else {
                   MsLToastUtil.showToast(result.getResultMessage());
                }


            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络连接断开");

            }

            @Override
            public void onFinish() {

            }

        });
    }

	/**
	 * Maps a sign state to its label: 0 gives 未签收, 1 gives 手动签收, 2 gives 自动签收; any other value
	 * keeps the default 未签收.
	 */
	private String GetSignState(int signstate) {
		String tv_receivestatus = "未签收";
		switch (signstate) {
		case 0:
			tv_receivestatus = "未签收";
			break;
		case 1:
			tv_receivestatus = "手动签收";
			break;
		case 2:
			tv_receivestatus = "自动签收";
			break;
		}
		return tv_receivestatus;
	}

	/**
	 * Caches a row's views so getView looks them up only once per inflated row.
	 */
	static class ViewHolder {
		ImageView itemsIcon;
		TextView tv_store_name;
		TextView order_price;
		TextView order_goods_num;
		TextView tv_fPoNo;
		
		TextView tv_fDDate;
		TextView tv_cust_name;
		
		TextView tv_deliverys;
		TextView tv_installs;
		Button btn_deliver_view;
		Button btn_edit_delivery_name;
		Button btn_edit_installer;
		Button btn_edit_delivery_js;
		Button btn_installer;

		TextView tv_orderstatus;
		TextView tv_receivestatus;
		TextView tv_installstatus;

		Button btn_sign_for;

		TextView tv_signstate;

		TextView tv_fCrDate;

	}

}

/*
 * Renders goods rows for a store listing and lets the user take on goods from other stores as an
 * agent. getView fills each recycled row from a GoodsModel with prices, sold count, hot and new
 * tags and, when setShowProxy(true) has been called and the goods belongs to another store, an
 * agent button. Tapping that button on goods not yet agented opens a confirm dialog through
 * ShowNotice. Confirming calls AgentGoods, which posts the goods and store ids as JSON, shows a
 * loading dialog, then a result toast, and on success posts a MessageEvent on the EventBus. The
 * current user from the application instance decides which prices and buttons appear.
 */
package com.fennovo.dsdx.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoreContentGoodsAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsModel> mList;
	private MyApplication application;

	private AbHttpUtil httpUtil;
	/**
	 * Off by default, so the agent button stays hidden until setShowProxy(true) is called.
	 */
	private boolean IsShowProxy = false;

	public StoreContentGoodsAdapter(Context context, List<GoodsModel> list) {
		mContext = context;
		mList = list;
		application = MyApplication.getApplicationInstance();
		// The HTTP helper is fetched once here and reused for every agent request.
		this.httpUtil = AbHttpUtil.getInstance(mContext);
	}

	public int getCount() {
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows take the
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).
					inflate(R.layout.adapter_listview_goods, parent, false);
			holder = new ViewHolder();

			holder.itemsIcon = (ImageView) convertView
					.findViewById(R.id.iv_adapter_goods_pic);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.txt_goods_name);
			holder.goods_store_price = (TextView) convertView
					.findViewById(R.id.txt_goods_store_price);
			holder.tv_goods_list_price = (TextView) convertView
					.findViewById(R.id.tv_goods_list_price);
			holder.sale_num = (TextView) convertView
					.findViewById(R.id.sale_num);
			holder.img_goods_d_logo = (ImageView) convertView
					.findViewById(R.id.img_goods_d_logo);
			holder.img_hot_goodsd = (ImageView) convertView
					.findViewById(R.id.img_hot_goodsd);

			holder.txt_goods_retail_price = (TextView) convertView
					.findViewById(R.id.txt_goods_retail_price);
			holder.tv_goodsnew_tags = (TextView) convertView
					.findViewById(R.id.tv_goodsnew_tags);

			holder.btn_goods_bg_green = (TextView) convertView
					.findViewById(R.id.btn_goods_bg_green);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsModel mgoods = mList.get(position);

		String goods_conver = mgoods.getGoods_conver();

		// A missing cover clears the image, so a recycled row does not keep the previous goods'
		// picture.
		if (goods_conver != null && !goods_conver.isEmpty())
			UILUtils.displayImageWithLoadingPicture1(goods_conver,
					holder.itemsIcon, R.drawable.loading_200x200);
		else
			holder.itemsIcon.setImageDrawable(null);

		holder.goods_name.setText(mgoods.getGoods_name());// 商品名称
		holder.goods_store_price.setText(NumberUtils.formatPrice(mgoods
				.getMinprice()));// 商品单价
		// A sold count of 0 is shown as 1, so the label never shows zero; e.g. 0 shows 售出1 and 7
		// shows 售出7.
		holder.sale_num.setText("售出"
				+ String.valueOf(mgoods.getGoods_sold_amount() == 0 ? 1
						: mgoods.getGoods_sold_amount())); // 售出数量

		// Distributors see the retail price and a profit of retail minus minimum price, e.g. a
		// retail price of 120 and a minimum price of 100 give 赚：20, formatted by formatPrice1.
		if (application.mUser.getIs_distributor() == 1) {
			holder.txt_goods_retail_price.setVisibility(View.VISIBLE);
			holder.tv_goods_list_price.setVisibility(View.VISIBLE);
			holder.txt_goods_retail_price.setText("(零售："
					+ NumberUtils.formatPrice1(mgoods.getRetailprice()) + ")"); // 零售价
			holder.tv_goods_list_price.setText("赚："
					+ NumberUtils.formatPrice1(mgoods.getRetailprice()
							- mgoods.getMinprice()));
		} else {
			holder.txt_goods_retail_price.setVisibility(View.GONE);
		}

		if (mgoods.getGoods_recommend() == 1) {
			holder.img_hot_goodsd.setVisibility(View.VISIBLE);
		} else {
			holder.img_hot_goodsd.setVisibility(View.GONE);
		}

		// The new tag appears only when the day count that getDays returns for today and the goods
		// update date is from 0 to 3; e.g. 2 shows the tag, while 4 or a negative count hides it.
		if (CommonDateUtil.getDays(
				CommonDateUtil.getStringDateShort(),
				CommonDateUtil.getFormatDetatime(mgoods.getGoods_update_time())) < 4
				&& CommonDateUtil.getDays(CommonDateUtil.getStringDateShort(),
						CommonDateUtil.getFormatDetatime(mgoods
								.getGoods_update_time())) >= 0) {
			holder.tv_goodsnew_tags.setVisibility(View.VISIBLE);
		} else {
			holder.tv_goodsnew_tags.setVisibility(View.GONE);
		}
		
		// The agent button appears only in proxy mode and only for goods whose store differs from
		// the user's own, so a user's own goods never offer it.
		if (IsShowProxy && (this.application.mUser.getStore_id() != mgoods.getStore_id())) {
			holder.btn_goods_bg_green.setVisibility(View.VISIBLE);

			// Agent value 1 means the goods is already agented, shown as a gray bordered button;
			// otherwise it is green.
			if (mgoods.getAgent() == 1) {
				holder.btn_goods_bg_green
						.setBackgroundResource(R.drawable.button_selector_border_gray);
				holder.btn_goods_bg_green.setTextColor(ContextCompat.getColor(
						mContext, R.color.gray));
				holder.btn_goods_bg_green.setText("已代理");
			} else {
				holder.btn_goods_bg_green
						.setBackgroundResource(R.drawable.button_selector_border_green);
				holder.btn_goods_bg_green.setTextColor(ContextCompat.getColor(
						mContext, R.color.bg_green));
				holder.btn_goods_bg_green.setText("代理");
			}

		} else {
			holder.btn_goods_bg_green.setVisibility(View.GONE);
		}

		// The listener is set again on every bind so it captures this row's model; only goods with
		// agent value 0 open the confirm dialog, so a tap on an already-agented button does
		// nothing.
		holder.btn_goods_bg_green.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mgoods.getAgent() == 0) {
					ShowNotice(mgoods.getGoods_id());
				}
			}
		});

		return convertView;
	}

	public void setShowProxy(boolean isShowproxy) {
		this.IsShowProxy = isShowproxy;
	}
	
	/**
	 * Inflates dialog_notice, shows it through MsLDialogUtil with enter and exit animators, then
	 * fills the title and two notice lines. The left button only closes the dialog. The right
	 * button closes it and then sends the agent request for the captured goods id.
	 */
	public void ShowNotice(final int goods_id) {
		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(dialogView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		TextView title_update_choices = (TextView) dialogView.findViewById(R.id.title_update_choices);
		TextView tv_dialog_notice_content = (TextView) dialogView.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_dialog_notice_content2 = (TextView) dialogView.findViewById(R.id.tv_dialog_notice_content2);
		title_update_choices.setText("上架代理货源");
		tv_dialog_notice_content.setText("您确定要将此款产品上架到自己的展厅吗？");
		tv_dialog_notice_content2.setText("注：确定上架后，在商品管理中对此款产品进行操作。");
		Button btnLeft = (Button) dialogView.findViewById(R.id.left_btn_notice);
		Button btnRight = (Button) dialogView.findViewById(R.id.right_btn_notice);

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MsLDialogUtil.removeDialog(mContext);
				AgentGoods(goods_id);
			}
		});

	}

	private void AgentGoods(final int goods_id) {
		// The JSON body is built inside getJson from the goods id and the current user's store id,
		// so it reflects the user at the moment the request is built.
		AbJsonParams mAbJsonParams = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("goods_id", String.valueOf(goods_id));
				map.put("store_id",
						String.valueOf(application.mUser.getStore_id()));
				return AbJsonUtil.toJson(map);
			}
		};

		String url = "https://apis.shop.example/api/goods/agentgoods";

		httpUtil.postJson(url, mAbJsonParams,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// Closes the loading dialog opened in onStart before showing the result.
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);

						// A positive result code counts as success, and the server's message is
						// shown in either case with a success or error icon.
						if (result.getResultCode() > 0) {

							MsLToastUtil.showTips(mContext,
									R.drawable.tips_success,
									result.getResultMessage());

							// Posts a MessageEvent carrying the agent label on the default
							// EventBus. This adapter does not change the model's agent value
							// itself.
							EventBus.getDefault().post(new MessageEvent("代理"));
						} else {
							MsLToastUtil.showTips(mContext,
									R.drawable.tips_error,
									result.getResultMessage());
						}

					}

					@Override
					public void onStart() {
						// Shows the loading dialog when the request begins; onSuccess and
						// onFailure each close it.
						MsLDialogUtil.showloadingdialog(mContext, "载入中...");
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// close the loading dialog opened in onStart
						MsLDialogUtil.remove();
						MsLToastUtil.showTips(mContext,
								R.drawable.tips_error, "代理失败，请稍后重试");
					}
				});
	}

	/**
	 * Caches the row's child views so getView looks them up only once per inflated row.
	 */
	static class ViewHolder {
		ImageView itemsIcon;
		TextView goods_name;
		TextView goods_store_price;
		TextView tv_goods_list_price;
		TextView sale_num;
		ImageView img_goods_d_logo;
		ImageView img_hot_goodsd;
		TextView txt_goods_retail_price;
		TextView tv_goodsnew_tags;

		TextView btn_goods_bg_green;
		RatingBar rate;
		TextView rate_numbers;
	}

}

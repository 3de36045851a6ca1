/*
 * Binds a list of GoodsModel items into product rows and connects each row's buttons to requests
 * made through the shared AbHttpUtil. getView fills a cached ViewHolder and picks badges and
 * buttons from the item and from the logged-in user held by MyApplication. It also attaches click
 * listeners that capture that row's item. Those listeners lead to a confirm dialog and then
 * AgentGoods, to a SKU popup and then addshoppingcar, or to a three-entry menu that shares a link,
 * opens the QR share screen, or checks a permission before opening the detail screen. Results are
 * reported by toasts, an EventBus event or a local broadcast.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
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
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.news.GoodsShareQrCodeActivity;
import com.fennovo.dsdx.custom.view.BabyPopWindow;
import com.fennovo.dsdx.dialog.TitleMenu.ActionItem;
import com.fennovo.dsdx.dialog.TitleMenu.TitlePopup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 商品展示的适配器
 * 
 */
public class GoodsListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and not copied, so getCount and getView read the caller's list; after
	 * changing it the caller must call notifyDataSetChanged. A null list counts as empty.
	 */
	private List<GoodsModel> mList;

	/**
	 * Source of the current user (mUser), the web base address and the store name and remark used
	 * for sharing; each request and several visibility rules read mUser at the moment they run.
	 */
	private MyApplication application;
	private AbHttpUtil httpUtil;
	/**
	 * 是否显示代理标志，true显示，false不显示，默认不显示
	 */
	private boolean IsShowProxy = false;
	/**
	 * 是否显示下拉菜单标志，true显示，false不显示，默认显示
	 */
	private boolean IsShowMenu = true;

	/**
	 * Passed as the last argument to BabyPopWindow.initData when the SKU popup opens; it starts at
	 * 0 and nothing in this class changes it.
	 */
	private int mispch = 0; // 是否批出进入
	
	
	public GoodsListAdapter(Context context, List<GoodsModel> list) {
		mContext = context;
		mList = list;
		application = MyApplication.getApplicationInstance();
		httpUtil = AbHttpUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view draws nothing instead of reading a
		// missing list.
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	/**
	 * Rows are recycled. A new row inflates item_goods_list and caches its child views in a
	 * ViewHolder stored as the tag, and a reused row gets the holder back from the tag. A reused
	 * row still carries the previous item's state, so each visibility choice below sets both the
	 * shown and the hidden case. Each click listener is also replaced so that it captures this
	 * position's mgoods.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, parent, false);
			holder = new ViewHolder();

			holder.itemsIcon = (ImageView) convertView.findViewById(R.id.iv_adapter_goods_pic);
			holder.goods_name = (TextView) convertView.findViewById(R.id.txt_goods_name);
			holder.goods_store_price = (TextView) convertView.findViewById(R.id.txt_goods_store_price);
			holder.tv_goods_list_price = (TextView) convertView.findViewById(R.id.tv_goods_list_price);
			holder.sale_num = (TextView) convertView.findViewById(R.id.sale_num);
			holder.img_goods_menu_logo = (ImageView) convertView.findViewById(R.id.img_goods_menu_logo);
			holder.img_hot_goodsd = (ImageView) convertView.findViewById(R.id.img_hot_goodsd);
			holder.txt_goods_retail_price = (TextView) convertView.findViewById(R.id.txt_goods_retail_price);
			holder.tv_goodsnew_tags = (TextView) convertView.findViewById(R.id.tv_goodsnew_tags);
			holder.btn_goods_bg_green = (TextView) convertView.findViewById(R.id.btn_goods_bg_green);
			holder.btn_addcart = (Button) convertView.findViewById(R.id.btn_addcart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsModel mgoods = mList.get(position);

		String goods_conver = mgoods.getGoods_conver();
		// With no cover address the placeholder is set directly, which also replaces an image left
		// over from a recycled row.
		if (!MsLStrUtil.isEmpty(goods_conver)) {
			UILUtils.displayImageWithLoadingPicture1(goods_conver, holder.itemsIcon, R.drawable.loading_200x200);
		} else {
			holder.itemsIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_200x200));
		}
		holder.goods_name.setText(mgoods.getGoods_name());
		holder.goods_store_price.setText(NumberUtils.formatPrice(mgoods.getRetailprice()));

		// A sold amount of 0 is shown as 1, so an unsold item reads 售出1, while an amount of 7
		// reads 售出7.
		holder.sale_num.setText("售出" + String.valueOf(mgoods.getGoods_sold_amount() == 0 ? 1 : mgoods.getGoods_sold_amount()));
		// 经销商显示零售
		if (application.mUser.getIs_distributor() == 1) {
			holder.txt_goods_retail_price.setVisibility(View.GONE);
			holder.tv_goods_list_price.setVisibility(View.GONE);
			holder.txt_goods_retail_price.setText("(零售：" + NumberUtils.formatPrice1(mgoods.getRetailprice()) + ")");
			// The profit text is retail price minus minimum price; for example, retail 30 and
			// minimum 18 pass 12 to formatPrice1, giving a 赚： label.
			holder.tv_goods_list_price.setText("赚：" + NumberUtils.formatPrice1(mgoods.getRetailprice() - mgoods.getMinprice()));
		} else {
			holder.txt_goods_retail_price.setVisibility(View.GONE);
		}
		if (mgoods.getGoods_recommend() == 1) {
			holder.img_hot_goodsd.setVisibility(View.VISIBLE);
		} else {
			holder.img_hot_goodsd.setVisibility(View.GONE);
		}
		// The new-item tag shows when CommonDateUtil.getDays, given today's short date and the
		// formatted update time, returns 0 to 4. A count of 5 or more, or a negative count, hides
		// it.
		if (CommonDateUtil.getDays(CommonDateUtil.getStringDateShort(), CommonDateUtil.getFormatDetatime(mgoods.getGoods_update_time())) < 5 && CommonDateUtil.getDays(CommonDateUtil.getStringDateShort(), CommonDateUtil.getFormatDetatime(mgoods.getGoods_update_time())) >= 0) {
			holder.tv_goodsnew_tags.setVisibility(View.VISIBLE);
		} else {
			holder.tv_goodsnew_tags.setVisibility(View.GONE);
		}
		// The agent button shows only when proxy display is on and the item belongs to a different
		// store than the user's. An item with agent 1 gets the gray 已代理 look, and any other value
		// gets the green 代理 look.
		if (IsShowProxy && application.mUser.getStore_id() != mgoods.getStore_id()) {
			holder.btn_goods_bg_green.setVisibility(View.VISIBLE);
			if (mgoods.getAgent() == 1) {
				holder.btn_goods_bg_green.setBackgroundResource(R.drawable.button_selector_border_gray);
				holder.btn_goods_bg_green.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
				holder.btn_goods_bg_green.setText("已代理");
			} else {
				holder.btn_goods_bg_green.setBackgroundResource(R.drawable.button_selector_border_green);
				holder.btn_goods_bg_green.setTextColor(ContextCompat.getColor(mContext, R.color.bg_green));
				holder.btn_goods_bg_green.setText("代理");
			}
		} else {
			holder.btn_goods_bg_green.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden. A click opens the confirm
		// dialog only for items with agent 0, so tapping an already agented item does nothing.
		holder.btn_goods_bg_green.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mgoods.getAgent() == 0) {
					ShowNotice(mgoods.getGoods_id());
				}
			}
		});
		holder.btn_addcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加入购物车
				addCart(v,mgoods.getGoods_id());
			}
		});
		// IsShowMenu switches the menu icon and the add-to-cart button together; it is read on
		// every bind, so a change through setShowMenu applies to rows bound afterward.
		if (IsShowMenu) {
			holder.img_goods_menu_logo.setVisibility(View.VISIBLE);
			holder.img_goods_menu_logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initPopWindow(v, mgoods);
				}
			});
			holder.btn_addcart.setVisibility(View.VISIBLE);
		} else {
			holder.img_goods_menu_logo.setVisibility(View.GONE);
			holder.btn_addcart.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setShowMenu(boolean isShowMenu) {
		this.IsShowMenu = isShowMenu;
	}

	/**
	 * 上架代理的货源提示框
	 * 
	 * @param goods_id
	 */
	public void ShowNotice(final int goods_id) {
		// The view is handed to MsLDialogUtil before its texts and listeners are set. Because it
		// is the same view object, the later setText and listener calls still reach the shown
		// dialog.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice, null);
		MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		TextView title_update_choices = (TextView) view.findViewById(R.id.title_update_choices);
		TextView tv_dialog_notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
		TextView tv_dialog_notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
		title_update_choices.setText("上架代理货源");
		tv_dialog_notice_content.setText("您确定要将此款产品上架到自己的展厅吗？");
		tv_dialog_notice_content2.setText("注：确定上架后，在商品管理中对此款产品进行操作。");
		Button left_btn_notice = (Button) view.findViewById(R.id.left_btn_notice);
		Button right_btn_notice = (Button) view.findViewById(R.id.right_btn_notice);
		left_btn_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsLDialogUtil.removeDialog(mContext);
			}
		});
		right_btn_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the agent request starts, and that request shows its
				// own loading dialog in onStart.
				MsLDialogUtil.removeDialog(mContext);
				AgentGoods(goods_id);
			}
		});
	}

	/**
	 * 上架代理货源
	 * 
	 * @param goods_id
	 */
	private void AgentGoods(final int goods_id) {
		// The body is built inside getJson, so goods_id and the user's store_id are read when
		// getJson is called, not when the params object is made. For goods 12 and store 5 the map
		// holds goods_id "12" and store_id "5" as strings.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> modelPar = new HashMap<String, String>();
				modelPar.put("goods_id", String.valueOf(goods_id));
				modelPar.put("store_id", String.valueOf(application.mUser.getStore_id()));
				return AbJsonUtil.toJson(modelPar);
			}
		};
		String url = "http://apis.shop.example/api/goods/agentgoods";
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// A result code above zero counts as success. The server message is shown either
				// way, and on success a MessageEvent carrying 代理 is posted on the default EventBus
				// for its subscribers.
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(mContext, R.drawable.tips_success, result.getResultMessage());
					EventBus.getDefault().post(new MessageEvent("代理"));
				} else {
					MsLToastUtil.showTips(mContext, R.drawable.tips_error, result.getResultMessage());
				}
			}
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}
			@Override
			public void onFinish() {
				
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure only the loading dialog is closed, and no message is shown.
				MsLDialogUtil.remove();
			}
		});
	}

	/**
	 * 下拉菜单
	 * 
	 * @param view
	 */
	private void initPopWindow(View view,final GoodsModel model) {
		// Each tap builds a new popup anchored at the tapped icon. The switch positions follow the
		// order of the addAction calls below (0 link, 1 image, 2 factory price), so reordering or
		// inserting an entry needs the same change in the switch.
		final TitlePopup popup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 给标题栏弹窗添加子类
		popup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, final int position) {

				switch (position) {
				case 0: { 
					// goods_bigimages is pipe-separated and its first entry is the share image.
					// The pipe is escaped because split takes a regular expression, where a bare |
					// would split between every character. For example, a.jpg|b.jpg gives a.jpg,
					// and a value with no pipe is used whole.
					String imgPath = model.getGoods_bigimages().split("\\|")[0];
					// The shared page address joins the web base, the goods id, the user's store
					// as tostore and the user account as usercode.
					String goodUrl = application.weburl1 + "goodsdetail.aspx?goods_id=" + model.getGoods_id()+"&tostore="+application.mUser.getStore_id()+"&usercode="+application.mUser.getUser_acct();
					ShareUtils.showShare(mContext, null, true, application.Cstore_name+ model.getGoods_name(), application.Cstore_remark, imgPath, goodUrl);
					break;
				}
				case 1: { 
					//图片推广
					Intent intent = new Intent(mContext, GoodsShareQrCodeActivity.class);
					intent.putExtra("model", model);
					mContext.startActivity(intent);
					break;
				}
				// The factory price is not opened directly: getuserbuttonpermissions asks the
				// server first and opens the detail screen only on a positive result.
				case 2: { 
					//查看出厂价
					getuserbuttonpermissions("173","ShowMarketPrice",model);
					break;
				}
				}
			}
		});
		popup.addAction(new ActionItem(mContext, "链接推广"));
		popup.addAction(new ActionItem(mContext, "图片推广"));
		popup.addAction(new ActionItem(mContext, "查看出厂价"));
		popup.show(view,0);
	}

	/**
	 * The SKU popup and its confirm listener are created before the goods request, so they are
	 * ready when the response arrives. Only a confirm of type 1 adds to the cart.
	 */
	private void addCart(final View v, final int goods_id) {
		final BabyPopWindow popWindow = new BabyPopWindow(mContext);
		popWindow.setOnItemClickListener(new BabyPopWindow.OnItemClickListener() {
			@Override
			public void onClickOKPop(int type, int sku_id, float num, double price, String sku_info, String barcode, String color, GiftGoodsPar giftmodel) {
				if (type == 1) {
					addshoppingcar(goods_id, sku_id, num, giftmodel);
				}
			}
		});

		// Sends the viewer's user id, distributor flag and store as tostore, with store_id and
		// cust_id fixed at 0.
		AbRequestParams params = new AbRequestParams();
		params.put("goods_id", goods_id);
		params.put("user_id", String.valueOf(application.mUser.getUser_id()));
		params.put("is_distributor", application.mUser.getIs_distributor());
		params.put("tostore", application.mUser.getStore_id());
		params.put("store_id", 0);
		params.put("cust_id", 0);
		String url = "http://apis.shop.example/api/goods/getgoodsinfo2";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					GoodsListResult resultModel = AbJsonUtil.fromJson(content, GoodsListResult.class);
					List<GoodsModel> lst = resultModel.getItems();
					if (lst != null && lst.size() > 0) {
						// Only the first returned item feeds the popup. A failed result or an
						// empty or null item list leaves the popup unshown with no message.
						popWindow.initData(lst.get(0), application.mUser.getIs_distributor(), 0,0, mispch);
						popWindow.showAsDropDown(v,goods_id);
					}
				}
			}
			@Override
			public void onFinish() {
				
			}
		});
	}

	/**
	 * Posts the chosen SKU and quantity with the user's ids. buynum is a float, so String.valueOf
	 * sends a quantity of 2 as 2.0. remark and giftlist are added only when the gift holder has a
	 * non-empty list, and goods_group only when it is non-empty, so a null par sends just the five
	 * base fields.
	 */
	private void addshoppingcar(final int goods_id, final int sku_id, final float buynum, final GiftGoodsPar par) {
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> modelPar = new HashMap<String, String>();
				modelPar.put("goods_id", String.valueOf(goods_id));
				modelPar.put("user_id", String.valueOf(application.mUser.getUser_id()));
				modelPar.put("store_id", String.valueOf(application.mUser.getStore_id()));
				modelPar.put("buynum", String.valueOf(buynum));
				modelPar.put("sku_id", String.valueOf(sku_id));
				if (par!=null && par.getList()!=null && par.getList().size()>0) {
					modelPar.put("remark", par.getRemark());
					modelPar.put("giftlist", AbJsonUtil.toJson(par.getList()));
				}
				if (par!=null && !MsLStrUtil.isEmpty(par.getGoods_group())) {
					modelPar.put("goods_group", par.getGoods_group());
				}
				return AbJsonUtil.toJson(modelPar);
			}
		};
		String url = "http://apis.shop.example/api/shoppingcar/addshoppingcar";
		// Unlike the other requests, this one shows no loading dialog and no failure message; only
		// onSuccess has a body.
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				
			}
			@Override
			public void onFinish() {
				
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					MsLToastUtil.showToast(mContext, "加入购物车成功");
					// Success is announced by a local broadcast with action broadcast_filter and
					// extra broadcast_intent set to refresh_incart. Only receivers registered
					// through LocalBroadcastManager in this process get it.
					Intent intent = new Intent();
					intent.setAction("broadcast_filter");
					intent.putExtra("broadcast_intent", "refresh_incart");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				} else {
					MsLToastUtil.showToast(mContext, "加入购物车失败");
				}
			}
		});
	}
	
	/**
	 * Asks the server whether the user may use the button given by pid and key. A positive result
	 * code opens GoodsDetailActivity for the item with ispch set to 1, and any other result toasts
	 * the server message. A failed request shows a network-lost tip.
	 */
	private void getuserbuttonpermissions(String pid,String key,final GoodsModel model) {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("pid", pid);
		params.put("key", key);
		String url = "http://apis.shop.example/api/user/getuserbuttonpermissions";
		httpUtil.get(url, params,new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(mContext, "载入中...");
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showTips(mContext, R.drawable.tips_error, "网络连接断开");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra("goods_id", model.getGoods_id());
					intent.putExtra("ispch", 1);
					mContext.startActivity(intent);
				} else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}
			@Override
			public void onFinish() {
				
			}
		});
	}

	/**
	 * Holds a row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {

		ImageView itemsIcon;

		TextView goods_name;
		TextView goods_store_price;
		TextView tv_goods_list_price;
		TextView sale_num; // 销量
		TextView txt_goods_retail_price;
		TextView tv_goodsnew_tags; // (新品标签)

		ImageView img_goods_menu_logo; // 弹出菜单
		RatingBar rate;
		TextView rate_numbers;
		ImageView img_hot_goodsd; // (热)
		TextView btn_goods_bg_green;
		Button btn_addcart; //加入购物车
	}
}

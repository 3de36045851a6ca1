/*
 * Shows a bottom popup where a product's spec, quantity, gifts, custom attributes and cart group
 * name are chosen, then reports the choice through OnItemClickListener. The constructor inflates
 * and wires every view. initData fills price and image fields and loads the SKU list into
 * PropertyAdapter, which calls SkuClick when spec values are picked; SkuClick passes the ids to
 * GetSkuIdAndpic, which sets the shared fields sku_id, store_price, goods_sku_info, barcode and
 * color. showAsDropDown shows the window and registers for EventBus so gift selections flow back,
 * and onDismiss reports a type-0 result and unregisters. pop_ok sends a type-1 result built from
 * those shared fields.
 */
package com.fennovo.dsdx.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.news.GiftSelectionListActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.adapter.PropertyAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.comminterface.ISkuCallback;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.GoodsSkusModel;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.SkuListResult;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.model.new2024.UserCartGoodsGroupModel;
import com.fennovo.dsdx.model.new2024.UserCartGoodsGroupResult;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.model.spec_value;
import com.fennovo.dsdx.util.MoneyInputFilter;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object handles dismissal, every wired click and the adapter's spec callback, so all UI
 * events land in methods of this class and share its fields.
 */
public class BabyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener, ISkuCallback {

	/**
	 * The application context is cast to MyApplication, whose mUser supplies the store, user and
	 * distributor values for every request. InitUI runs here, so all view fields are set once
	 * construction finishes.
	 */
	public BabyPopWindow(Context context) {
		httpUtil = AbHttpUtil.getInstance(context);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow, null);
		application = (MyApplication) context.getApplicationContext();
		InitUI();
	}

	// 初始化页面信息
	private void InitUI() {
		// The list rows hold the spec properties. The head view carries the group button, and the
		// foot view carries quantity, gift, custom-attribute and group rows.
		mListView = (ListView) view.findViewById(R.id.lv_property);
		View headview = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow_head, null);
		tv_add_group=(TextView) headview.findViewById(R.id.tv_add_group);
		tv_add_group.setOnClickListener(this);
		View footview = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow_foot, null);

		tv_zp_name = (TextView) footview.findViewById(R.id.tv_zp_name);
		pop_add = (TextView) footview.findViewById(R.id.pop_add);
		pop_reduce = (TextView) footview.findViewById(R.id.pop_reduce);
		pop_num = (EditText) footview.findViewById(R.id.pop_num);
		tv_util = (TextView) footview.findViewById(R.id.tv_util);
		// 弹出输入框只能输入数字和小数点的定制
		MoneyInputFilter meneyInputFilter = new MoneyInputFilter();
		// Quantity may be fractional: at most two decimals and a value up to 10000. Other code
		// parses it with Float.valueOf.
		meneyInputFilter.setDecimalLength(2);
		meneyInputFilter.setMaxValue(10000);
		InputFilter[] inputFilters = {meneyInputFilter};
		pop_num.setFilters(inputFilters);
		layout_custom_attr = (LinearLayout) footview.findViewById(R.id.layout_custom_attr);
		layout_zp = (LinearLayout) footview.findViewById(R.id.layout_zp);
		layout_goods_group = (LinearLayout) footview.findViewById(R.id.layout_goods_group);
		layout_goods_group.setOnClickListener(this);
		tv_goods_group=(TextView) footview.findViewById(R.id.tv_goods_group);
		mList = new ArrayList<GoodsSkusModel>();
		// Header and footer are added before setAdapter, which older Android versions require.
		// Passing false keeps them from being selectable list items.
		mListView.addHeaderView(headview,null,false);
		mListView.addFooterView(footview, null, false);

		// Passing this as the ISkuCallback routes each spec selection in the adapter to SkuClick.
		mListViewAdapter = new PropertyAdapter(context, mList,this);
		mListView.setAdapter(mListViewAdapter);

		pop_ok = (TextView) view.findViewById(R.id.pop_ok);

		tv_sku_goods_pic = (TextView) view.findViewById(R.id.tv_sku_goods_pic);
		tv_line_price=(TextView) view.findViewById(R.id.tv_line_price);
		// The strike-through flag is ORed in, so the paint's existing flags are kept.
		tv_line_price.getPaint().setFlags(tv_line_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_sku_info=(TextView)view.findViewById(R.id.tv_sku_info);
		pop_del=(ImageView)view.findViewById(R.id.pop_del);
		iv_adapter_grid_pic = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		tv_sku_stock=(TextView)view.findViewById(R.id.tv_sku_stock);
		tv_sku_barcode=(TextView)view.findViewById(R.id.tv_sku_barcode);
		tv_sku_size=(TextView)view.findViewById(R.id.tv_sku_size);
		tv_sku_volume=(TextView)view.findViewById(R.id.tv_sku_volume);
		tv_sku_cycletime=(TextView)view.findViewById(R.id.tv_sku_cycletime);
		tv_sku_color=(TextView)view.findViewById(R.id.tv_sku_color);
		txt_goods_pricetag=(TextView)view.findViewById(R.id.txt_goods_pricetag);
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		iv_adapter_grid_pic.setOnClickListener(this);
		layout_zp.setOnClickListener(this);
		layout_custom_attr.setOnClickListener(this);
		// Full width and content height. A background drawable is set so that outside touches can
		// dismiss the window on older platform versions.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置抛出消失状态
		popupWindow.setOnDismissListener(this);
	}
	// 初始化商品信息
	public void initData(GoodsModel model,int is_distributor,int isorder,int cust_id,int ispch) {
		// Stores the model and shows the price tag when ispch is 1. Nothing here hides the tag
		// again, so it stays as the layout left it for other values.
		this.goodsModel = model;
		this.ispch=ispch;
		if(ispch==1){
			txt_goods_pricetag.setVisibility(View.VISIBLE);
		}
		/* 价格 */
		tv_sku_goods_pic.setText(NumberUtils.formatPrice(model.getMinprice()));
		if(model.getLine_price()>0){
			tv_line_price.setVisibility(View.VISIBLE);
			tv_line_price.setText("原价："+NumberUtils.formatPrice(model.getLine_price()));
		}else{
			tv_line_price.setVisibility(View.GONE);
		}
		// The thumbnail field is a pipe-separated list, and the regex-escaped split takes its
		// first entry. A value with no pipe is used whole. The same entry also seeds resUrl for
		// the big-picture viewer.
		UILUtils.displayImage(context,model.getGoods_images_thum_220().split("\\|")[0],iv_adapter_grid_pic);
		this.resUrl=model.getGoods_images_thum_220().split("\\|")[0];
		this.imgurl=model.getGoods_images_thum_220().split("\\|")[0];
		goods_id=model.getGoods_id();
		category_style_id=model.getCategory_style_id();
		this.is_distributor=is_distributor;
		// The category id arrives as a string and must parse as an int. It is forwarded to the
		// gift and custom-attribute screens.
		gcat_id=Integer.parseInt(model.getGcat_id());
		giftcount=model.getGiftcount();
		// With no gifts the gift row is hidden. Otherwise its visibility is left as it is.
		if(giftcount==0)
			layout_zp.setVisibility(View.GONE);
		if(model.getIs_custom()==0)
			layout_custom_attr.setVisibility(View.GONE);
		else
			layout_custom_attr.setVisibility(View.VISIBLE);
		this.isorder=isorder;
		// 请求网络获取数据
		AbRequestParams params = new AbRequestParams();
		params.put("goods_id", goods_id);
		params.put("store_id", application.mUser.getStore_id());
		// The distributor flag sent is the logged-in user's value. The is_distributor argument is
		// only kept in the field.
		params.put("is_distributor",application.mUser.getIs_distributor());
		params.put("cust_id",cust_id);
		params.put("ispch",this.ispch);
		// Loads the spec groups for this goods item. The loaded list replaces the adapter's
		// contents.
		httpUtil.get("http://api.example/api/goods/getgoodsskuv2", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(context, "规格加载失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// mList is cleared before the result code is checked, and the adapter is notified
				// of it.
				mList.clear();
				mListViewAdapter.notifyDataSetChanged();
				// 把json数据转换成list
				AbResult a_result = new AbResult(content);
				// A result code above 0 means success. Any other code leaves the list empty.
				if (a_result.getResultCode() > 0) {
					SkuListResult list_result = AbJsonUtil.fromJson(content, SkuListResult.class);
					List<GoodsSkusModel> detailPropertyModels = list_result.getItems();
					if (detailPropertyModels != null && detailPropertyModels.size() > 0) {
						mList.addAll(detailPropertyModels);
						mListViewAdapter.notifyDataSetChanged();
						// mList has already copied the references, so clearing the parsed list
						// leaves the adapter's data intact.
						detailPropertyModels.clear();
					}
				}
			}

			@Override
			public void onFinish() {

			}

		});
		// Runs alongside the SKU request. With true it only reveals the group row and blanks its
		// text, without opening the picker.
		GetUserGoodsGroup(true);
	}
	/**
	 * Fetches the user's cart group names for this category style. Isinit true prepares the row;
	 * false, from tapping the row, opens the picker. Request failures are ignored.
	 */
	private void GetUserGoodsGroup(boolean Isinit){
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("is_distributor", application.mUser.getIs_distributor());
		params.put("style_id", String.valueOf(category_style_id));
		httpUtil.get("http://api.example/api/shoppingcar/getusergoodsgrouplist", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 把json数据转换成list
				AbResult a_result = new AbResult(content);
				if (a_result.getResultCode() > 0) {
					UserCartGoodsGroupResult list_result = AbJsonUtil.fromJson(content, UserCartGoodsGroupResult.class);
					List<UserCartGoodsGroupModel> groups = list_result.getItems();
					if (groups != null && groups.size() > 0) {
						layout_goods_group.setVisibility(View.VISIBLE);
						if(Isinit)
							tv_goods_group.setText("");
						else
							initPopWindow(tv_goods_group,groups);
						// initPopWindow has copied the groups into its own list by now, so
						// clearing here does not affect the picker.
						groups.clear();
					}
				}
			}

			@Override
			public void onFinish() {

			}

		});
	}

	/**
	 * Renames group oldgoods_group to goods_group with a JSON POST. getJson builds the body when
	 * the request is sent. On success the row text changes and the dialog closes. On a failing
	 * code an error tip is shown and the dialog stays open so the name can be retried.
	 */
	private void UpdateGoodsGroup(String oldgoods_group,String goods_group,final AlertDialog dialog) {
		AbJsonParams params=new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String,String> map=new HashMap<String,String>();
				map.put("user_id",String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				map.put("goods_group",oldgoods_group);
				map.put("goods_group1",goods_group);
				String json= AbJsonUtil.toJson(map);
				return json;
			}
		};
		httpUtil.postJson("http://api.example/api/shoppingcar/updategoodsgroup", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result=new AbResult(content);
				if(result.getResultCode()>0){
					MsLToastUtil.showTips(context,R.drawable.tips_success,result.getResultMessage());
					tv_goods_group.setText(goods_group);
					dialog.dismiss();
				}else{
					MsLToastUtil.showTips(context,R.drawable.tips_error,result.getResultMessage());
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}
	private TextView tv_add_group;
	/**
	 * Builds picker entries from groups with non-blank names, trimming each name; the cart id
	 * serves as both key and code. Picking one sets the row text and relabels the header button as
	 * edit. The next showDnameDialog then treats that name as the old name to rename.
	 */
	private void initPopWindow(final TextView tv_goods_group,final List<UserCartGoodsGroupModel> groups) {
		final List<KeyValueModel> models=new ArrayList<>();
		for (int i=0;i<groups.size();i++){
			if(!TextUtils.isEmpty(groups.get(i).getGoods_group()))
			{
				KeyValueModel model=new KeyValueModel();
				model.setmValue(groups.get(i).getGoods_group().trim());
				model.setCode(String.valueOf(groups.get(i).getCart_id()));
				model.setmKey(groups.get(i).getCart_id());
				models.add(model);
			}
		}
		BottomDialog bottomDialog = BottomDialog.getInstance(context, models);
		bottomDialog.setIObjectListener(new IObjectListener() {
			@Override
			public void SelectCallBack(Object object) {
				final KeyValueModel model = (KeyValueModel) object;
				tv_goods_group.setText(model.getmValue());
				tv_add_group.setText("编辑组套");
			}
		});
		bottomDialog.show();
	}
	// 商品选择点击回调
	public interface OnItemClickListener {
		/**
		 * type is 1 when a full selection is confirmed, and 0 when the popup closes without
		 * confirming. The gift parameter is null for type 0.
		 */
		void onClickOKPop(int type,int sku_id, float num, double price, String sku_info, String barcode, String color, GiftGoodsPar giftmodel);
	}

	// 自定义的接口实例
	private OnItemClickListener listener;

	private String barcode;

	/**
	 * Must be called before the window can be dismissed, because onDismiss calls the listener
	 * directly.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.listener = onItemClickListener;
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, including those started by pop_ok, pop_del and the
		// custom-attribute row. The listener therefore also receives a type-0 call after each of
		// those.
		listener.onClickOKPop(0, 0, 0, this.store_price,this.goods_sku_info,barcode,color,null);
		// The check keeps unregistering paired with the registration made in showAsDropDown.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Delivered on the main thread, so views can be updated. Event 1090 carries the ordergoods
		// returned from gift selection: the first gift's name is shown, or a prompt if there are
		// none, and the quantity and remark are copied back.
		switch (event.getWhich()) {
			case 1090:
				if (event.getContent() != null) {
					giftOrderGoods = (ordergoods) event.getContent();
					if (giftOrderGoods.getGiftlist() != null && giftOrderGoods.getGiftlist().size() > 0) {
						tv_zp_name.setText(giftOrderGoods.getGiftlist().get(0).getGoods_name());
					} else {
						tv_zp_name.setText("前往选择...>");
					}
					// goods_num is numeric, so a value of 2 shows as "2.0" if it is a float.
					pop_num.setText(""+giftOrderGoods.getGoods_num());
					remark=giftOrderGoods.getGoods_remark();
				}
				break;

		}
	}
	/**
	 * Shows the window at the bottom of the window that holds view. Focus and outside-touch
	 * settings are applied after showing, and update() pushes them to the showing window except on
	 * API 24. Calling this again before dismissal would register the same subscriber twice, which
	 * EventBus rejects.
	 */
	public void showAsDropDown(View view ,int flag) {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.update();
		}
		EventBus.getDefault().register(this);
	}

	private PopupWindow popupWindow;

	private Context context;
	private View view;
	private ImageView pop_del;
	private TextView tv_sku_goods_pic, pop_ok, pop_reduce, tv_util,tv_line_price,tv_goods_group;
	private ImageView iv_adapter_grid_pic;
	private EditText pop_num;
	private TextView pop_add, tv_sku_stock,tv_sku_barcode,tv_sku_size,tv_sku_volume,tv_sku_cycletime,tv_sku_color;
	private TextView tv_sku_info;
	private LinearLayout layout_custom_attr; // 定制属性
	private LinearLayout layout_zp;
	private LinearLayout layout_goods_group;
	private String goods_sku_info;
	private String color;

	/**
	 * Price of the selected spec, set in GetSkuIdAndpic. It stays 0 until a spec is chosen.
	 */
	private double store_price;// 门店统一价格
	private String str_color = "", str_type = "";

	private int sku_id = 0;
	private int goods_id = 0;
	private int is_distributor=0;//是否是分销商品1是0不是
	private int gcat_id=0;//商品一级分类id
	private String imgurl = "";//规格图
	private int category_style_id = 0;
	private int ispch = 0;

	/**
	 * Step size for the plus and minus buttons.
	 */
	private final int ADDORREDUCE = 1;
	private MyApplication application;

	private List<GoodsSkusModel> mList = null;
	private ListView mListView = null;
	private PropertyAdapter mListViewAdapter = null;
	private AbHttpUtil httpUtil;
	private int giftcount;
	private TextView tv_zp_name; // 赠品名称
	private ordergoods giftOrderGoods = new ordergoods(); // 赠品
	private String remark = ""; // 备注
	private int isorder = 0;
	private GoodsModel goodsModel = new GoodsModel();
    private TextView txt_goods_pricetag;
    @Override
	public void onClick(View v) {
		int ADDCODE = 0;
		switch (v.getId()) {
		case R.id.pop_add:
			// An empty field counts as 0, so plus gives "1.0". Values below 1000 rise by one, e.g.
			// "2.5" becomes "3.5" and 999.5 becomes 1000.5. A value of 1000 or more shows the
			// limit toast instead.
			if (MsLStrUtil.isEmpty(pop_num.getText().toString())) pop_num.setText("0");
			if (Float.valueOf(pop_num.getText().toString()) < 1000) {
				ADDCODE = ADDORREDUCE;
				String change = ""
						+ (Float.valueOf(pop_num.getText().toString()) + ADDCODE);
				pop_num.setText(change);
			} else
				Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
			break;
		case R.id.pop_reduce:
			// Only values above 1 drop by one, e.g. "3.0" becomes "2.0". An empty field or a value
			// of 1 or less shows the minimum toast.
			if (!MsLStrUtil.isEmpty(pop_num.getText().toString()) && Float.valueOf(pop_num.getText().toString()) > 1) {
				ADDCODE = -ADDORREDUCE;
				String change = ""
						+ (Float.valueOf(pop_num.getText().toString()) + ADDCODE);
				pop_num.setText(change);
			} else
				Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();

			break;
		case R.id.pop_ok:
			// Only emptiness is checked here. The text is parsed with Float.valueOf when the
			// listener is called.
			if (MsLStrUtil.isEmpty(pop_num.getText().toString())) {
				MsLToastUtil.showToast(context, "购买数量不能低于1件");
				break;
			}
			// 检查产品是否选择全部
			String nonSelectedProName = "";
			// getProMap lists every property name and getSelectProMap holds the chosen ones. Each
			// missing key is appended with a leading space, so unselected properties A and B
			// produce the prompt "请选择 A B".
			HashMap<String, String> proMap = mListViewAdapter.getProMap();
			for (HashMap.Entry<String, String> entry : proMap.entrySet()) {
				if (mListViewAdapter.getSelectProMap().get(entry.getKey()) == null) {
					nonSelectedProName += " " + entry.getKey();
				}
			}
			if (nonSelectedProName.equals("")) {
				// 产品已全部选择
				// 下订单
				GiftGoodsPar giftgoodspar=new GiftGoodsPar();
				giftgoodspar.setList(this.giftOrderGoods.getGiftlist());
				giftgoodspar.setRemark(this.giftOrderGoods.getGoods_remark());
				giftgoodspar.setGoods_group(tv_goods_group.getText().toString());
				listener.onClickOKPop(1, sku_id,
						Float.valueOf(pop_num.getText().toString()),
						store_price, goods_sku_info,this.barcode,this.color,giftgoodspar);
				dissmiss();
			} else {
				MsLToastUtil.showToast(context, "请选择" + nonSelectedProName);
			}
			break;
		case R.id.iv_adapter_grid_pic:
			// resUrl holds the initData thumbnail until a spec is chosen, and then holds that
			// spec's image, which may be empty.
			if(MsLStrUtil.isEmpty(resUrl)){
				MsLToastUtil.showToast("无规格图");
				return;
			}
			Intent intent=new Intent(context,ShowBigPic.class);
			intent.putExtra("position",0);
			intent.putExtra("resUrl",new String[]{resUrl});
			context.startActivity(intent);
			break;
		case R.id.layout_custom_attr:
			// 前往定制属性页面
			Intent ent = new Intent(context, OrderEditDetailActivity1.class);
			ordergoods models = new ordergoods();
			models.setGoods_id(goods_id);
			models.setGoods_sku_id(sku_id);
			models.setGoods_sku_info(goods_sku_info);
			models.setFinal_price(store_price);
			models.setIscustmade(1);
			models.setGoods_remark(this.remark);
			models.setColor(color);
			models.setGoods_num(MsLStrUtil.isEmpty(pop_num.getText().toString()) ? 0 : Float.valueOf(pop_num.getText().toString()));
			models.setGiftlist(giftOrderGoods.getGiftlist());
			models.setGoods_price(store_price);
			models.setGoods_images_thum_220(goodsModel.getGoods_conver());
			models.setBarcode(barcode);
			models.setGoods_name(goodsModel.getGoods_name());
			ent.putExtra("model", models);
			ent.putExtra("type", 1);
			ent.putExtra("gcat_id",gcat_id);
			ent.putExtra("isorder", isorder);
			context.startActivity(ent);
			dissmiss();
			break;
		case R.id.layout_zp:
			// 选择赠品
			Intent intent2 = new Intent(context, GiftSelectionListActivity.class);
			ordergoods model = new ordergoods();
			model.setGoods_id(goods_id);
			model.setGoods_sku_id(sku_id);
			model.setGoods_sku_info(goods_sku_info);
			model.setFinal_price(store_price);
			model.setIscustmade(1);
			model.setGoods_num(MsLStrUtil.isEmpty(pop_num.getText().toString()) ? 0 : Float.valueOf(pop_num.getText().toString()));
			model.setGoods_remark(this.remark);
			model.setColor(color);
			model.setGoods_price(store_price);
			model.setGoods_images_thum_220(goodsModel.getGoods_conver());
			model.setBarcode(barcode);
			model.setGiftlist(giftOrderGoods.getGiftlist());
			intent2.putExtra("model", model);
			intent2.putExtra("type", 1);
			intent2.putExtra("gcat_id",gcat_id);
			context.startActivity(intent2);
			break;
		case R.id.pop_del:
			listener.onClickOKPop(0, 0, 0, store_price,goods_sku_info,barcode,color,null);
			dissmiss();
			break;
		case R.id.layout_goods_group:
			// Tapping the group row fetches the groups again and opens the picker with them.
			GetUserGoodsGroup(false);
			break;
		case R.id.tv_add_group:
			// The dialog is prefilled with the current group name, which decides whether it adds a
			// new group or renames one.
			showDnameDialog(tv_goods_group,"组套名称",InputType.TYPE_CLASS_TEXT);
			break;
		default:
			break;
		}
	}

	public void dissmiss() {
		popupWindow.dismiss();
	}

	/**
	 * Captures the group name as it is when the dialog opens. An empty input only shows a warning.
	 * With no previous name, the input is set locally without a request and the header switches to
	 * edit. An unchanged name just closes the dialog. Any other name is sent to UpdateGoodsGroup,
	 * which closes the dialog on success.
	 */
	private void showDnameDialog(final TextView tview,final String msg,final int inputType){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_nickname, null);
		// 设置我们自己定义的布局文件作为弹出框的Content
		final EditText inputET=  (EditText) view.findViewById(R.id.dialog_edittext);
		Button btnCancle = (Button) view.findViewById(R.id.dialog_cancle);
		Button btnSure = (Button) view.findViewById(R.id.dialog_sure);
		TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
		tv_title.setText(msg);
		inputET.setHint("请输入"+msg);
		inputET.setText(tview.getText().toString());
		inputET.setInputType(inputType);
		final String groupname=tview.getText().toString();
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = inputET.getText().toString();
				if (MsLStrUtil.isEmpty(input)) {
					MsLToastUtil.showTips(context, R.drawable.tips_warning, "请填写" + msg);
					return;
				}
				if(!MsLStrUtil.isEmpty(groupname))
				{
					if(groupname.equals(input)){
						dialog.dismiss();
						return;
					}
					UpdateGoodsGroup(groupname,input,dialog);
				}
				else{
					tview.setText(input);
					layout_goods_group.setVisibility(View.VISIBLE);
					tv_add_group.setText("编辑组套");
					dialog.dismiss();
				}
			}
		});
	}

	private void setSaveData() {
		SharedPreferences sp= context.getSharedPreferences("SAVE_CART", Context.MODE_PRIVATE);
		Editor ed = sp.edit();
	}

	/**
	 * @param sku_arr
	 *            (规格的id组合)
	 */
	private void GetSkuIdAndpic(String sku_arr, int goods_id) {
		// Reads the SKU list of the first property row, so mList must already hold the loaded
		// specs.
		List<SkuModel> pro_skuList = mList.get(0).getList();
		// 获取选取
		String sku[] = sku_arr.split(",");
		// Only the first id in sku_arr becomes sku_id, e.g. "12,34" gives 12, and the SKU with
		// that id is looked up.
		sku_id = Integer.parseInt(sku[0]);
		/* 获取选取的规格的图片以及库存 */
		for (int j = 0; j < pro_skuList.size(); j++) {
			if (pro_skuList.get(j).getSkuid() == Integer
					.parseInt(sku[0])) {
				// 加载规格图
				if(pro_skuList.get(j).getSku_img().length()>0)
					UILUtils.displayImage(context,pro_skuList.get(j).getSku_img(),iv_adapter_grid_pic);
				else
					iv_adapter_grid_pic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.loading_200x200));
				tv_sku_goods_pic.setText(NumberUtils.formatPrice(pro_skuList.get(j).getPrice()));//规格价格
				if(pro_skuList.get(j).getLine_price()>0.00){
					tv_line_price.setVisibility(View.VISIBLE);
					tv_line_price.setText("原价："+NumberUtils.formatPrice(pro_skuList.get(j).getLine_price()));
				}else{
					tv_line_price.setVisibility(View.GONE);
				}
				// A stock of 0 or less is shown with fixed text instead of a number.
				if(pro_skuList.get(j).getStock()>0)
					tv_sku_stock.setText("库存："+pro_skuList.get(j).getStock());//规格库存
				else
					tv_sku_stock.setText("库存：正常");
				tv_sku_barcode.setText("编号："+pro_skuList.get(j).getBarcode());
				tv_sku_size.setText("尺寸："+pro_skuList.get(j).getSize());
				tv_sku_volume.setText("包装体积："+pro_skuList.get(j).getVolume());
				tv_sku_cycletime.setText("生产周期："+pro_skuList.get(j).getCycletime()+"天");
				tv_sku_color.setText("颜色："+pro_skuList.get(j).getColor());
				tv_util.setText(pro_skuList.get(j).getUtil());
				goods_sku_info = pro_skuList.get(j).getSpecnames();
				this.store_price = pro_skuList.get(j).getPrice();
				this.barcode=pro_skuList.get(j).getBarcode();
				this.color=pro_skuList.get(j).getColor();
				resUrl=pro_skuList.get(j).getSku_img();
				break;
			}
		}
		/* 获取选取的规格的图片以及库存 ends */
	}
	private String resUrl = "";
	@Override
	public void SkuClick(HashMap<String, spec_value> selectSkuMap) {
		// Joins the spec value texts with no separator, in the map's iteration order. The ids are
		// joined the same way with a trailing comma, which the substring calls strip, so ids 12
		// and 34 give "12,34". The selection text is also passed to the static
		// GoodsDetailActivity.setSpecContent.
		String sku_str = "";// 获取选中的sku规格信息
		String sku_id_str = ""; // 获取选中的规格值id组合
		for (HashMap.Entry<String, spec_value> entry : selectSkuMap.entrySet()) {
			sku_str += entry.getValue().getSpec_value_value();
			if (sku_id_str == null || sku_id_str.isEmpty()) {
				sku_id_str = entry.getValue().getSpec_value_id() + ",";
			} else {
				sku_id_str += entry.getValue().getSpec_value_id() + ",";
			}
		}
		// 前台已选添加
		tv_sku_info.setText("已选："+sku_str);
		MsLLogUtil.d("DL_sku", "sku=" + sku_id_str.substring(0, sku_id_str.length() - 1));
		// 获取规格对应的图片和库存
		GetSkuIdAndpic(sku_id_str.substring(0, sku_id_str.length() - 1),goods_id);
		GoodsDetailActivity.setSpecContent(sku_str);
	}
}

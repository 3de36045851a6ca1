/*
 * Shows a main product together with the products sold as a bundle with it, lets the user tick
 * bundle items, and passes the chosen SKUs on to order entry. The main product's name, price,
 * image URL and id arrive as intent extras and are shown in a list header that cannot be selected.
 * refreshTask fetches the bundle for that goods id and fills mlist, which the adapter shares. Each
 * checkbox change makes the adapter call onCheckClick, which recomputes the totals from the
 * adapter's check map. The pay button runs SubBomOrder, which builds the SKU list from the same
 * map.
 */
package com.fennovo.dsdx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.BomGoodsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BoMGoodsModel;
import com.fennovo.dsdx.model.BomGoodModel;
import com.fennovo.dsdx.model.BomGoodsResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BomGoodsList extends MsLActivity implements BomGoodsAdapter.OnCheckClickListener {
	private  MyApplication application;
	private  AbHttpUtil httpUtil;
	@AbIocView(id = R.id.mbom_List)
	ListView mbom_List;
	private BomGoodsAdapter adapter;
	private List<BomGoodModel> mlist;
	private  Context mContext;
	private MsLTitleBar mAbTitleBar;
	private static Intent intent;
	private TextView tv_bomgoods_title, tv_bomgoods_price;
	private ImageView img_goods_mainbom;// 商品图片
	@AbIocView(id = R.id.tv_boms_price)
	TextView tv_boms_price;
	@AbIocView(id = R.id.tvtotalbom_money)
	TextView tvtotalbom_money;
	/**
	 * The click attribute names SubBomOrder as this button's handler, so that method must keep its
	 * name and its View parameter.
	 */
	@AbIocView(id = R.id.btn_bompay,click="SubBomOrder")
	RelativeLayout btn_bompay;
	/**
	 * This is the id of the first bundle in the last successful response and is sent to the order
	 * screen. It stays 0 until a load succeeds.
	 */
	private int bomid=0;	
	private int goods_id=0; //主商品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bomgoods);
		mContext = this;
		intent = this.getIntent();
		application = (MyApplication) BomGoodsList.this.abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.ShowTitleRightMoreLayout(titlePopup, true);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);// 网络请求类初始化
		goods_id= intent.getIntExtra("goods_id", 0);
		initViewData();
		refreshTask();
	}

	private void initViewData() {
		View view = getLayoutInflater().inflate(R.layout.item_bomgoods_head,
				null);// 列表头部视图
		img_goods_mainbom = (ImageView) view
				.findViewById(R.id.img_goods_mainbom);
		tv_bomgoods_title = (TextView) view
				.findViewById(R.id.tv_bomgoods_title);
		tv_bomgoods_price = (TextView) view
				.findViewById(R.id.tv_bomgoods_price);
		tv_bomgoods_title.setText(intent.getStringExtra("goods_name"));
		tv_bomgoods_price.setText(intent.getStringExtra("goods_price"));
		// The header is added as not selectable and takes list position 0, which shifts every
		// bundle item's position up by one.
		mbom_List.addHeaderView(view, null, false);
		mlist = new ArrayList<BomGoodModel>();
		adapter = new BomGoodsAdapter(this, mlist);
		mbom_List.setAdapter(adapter);
		mbom_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BomGoodsList.this,
						GoodsDetailActivity.class);
				// 减去头部视图所占的位置
				intent.putExtra("goods_id", mlist.get(position-1).getGoods_id());
				startActivity(intent);
			}
		});
		adapter.setCheckClickListener(this);
	}

	public void refreshTask() {
		AbRequestParams params = new AbRequestParams();
		params.put("is_distributor", application.mUser.getIs_distributor());// 分销商
		// The goods id is sent as a string, and a missing extra becomes "0".
		params.put("goods_id", intent.getIntExtra("goods_id", 0) + "");
		// 获取搭配商品列表
		httpUtil.get("http://api.store.example/api/goods/getbomgoods", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// 获取数据成功会调用这里
						mlist.clear();
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);
						if (result.getResultCode() > 0) {
						   // The main product image is loaded from the imgurl extra only after a
						   // positive result code, and the loaded bitmap is also set directly on
						   // the view when loading completes.
						   UILUtils.displayImageList( intent.getStringExtra("imgurl"),img_goods_mainbom, R.drawable.list_thumbnail_loading_ss, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									img_goods_mainbom.setImageBitmap(loadedImage);
								}
							  }, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri, View view, int current, int total) {
									}
								});
							BomGoodsResult cresult = AbJsonUtil.fromJson(
									content, BomGoodsResult.class);
							List<BoMGoodsModel> mResult = cresult
									.getItems();
							if (mResult != null && mResult.size() > 0) {
								// Only the first bundle in the response is used. Its total price
								// and discount fill the footer, its id becomes bomid, and its
								// items fill the list.
								tv_boms_price.setText(NumberUtils.formatPrice((mResult.get(0).getTotalprice())));// 总价格
								tvtotalbom_money.setText("优惠："+NumberUtils.formatPrice((mResult.get(0).getPre())));// 优惠总价格
								bomid=mResult.get(0).getBomid();
								mlist.addAll(mResult.get(0).getList());
								adapter.notifyDataSetChanged();// 必须放在ui线程中
								mResult.clear();
							}
							// This runs for every positive result code, including when no bundle
							// came back.
							adapter.configCheckMap(true);
						}
					}

					@Override
					public void onStart() {
						// 开始执行前
						MsLDialogUtil.showloadingdialog(BomGoodsList.this,
								"正在加载...");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// On failure the dialog is removed and a toast is shown, and the list is
						// left as it was.
						MsLDialogUtil.remove();
						MsLToastUtil.showToast("加载失败，请稍后重试");
					}
				});
	}
    
	public void SubBomOrder(View v) {
		// Check states are keyed by adapter index, and an index with no entry counts as unchecked.
		Map<Integer, Boolean> map = adapter.getCheckMap();
		int originSize = adapter.getCount();
		String skuids="";
		for (int i = 0; i < originSize; i++) {
			int position = i - (originSize - adapter.getCount());
			boolean checked = (map.get(i) == null ? false : map.get(i));
			if (checked) {
				BomGoodModel bomGood=(BomGoodModel) adapter.getItem(position);
				if(skuids==null&&skuids.isEmpty()){
					skuids=Integer.toString(bomGood.getSkuid())+",";
				}
				else
				{
				   // Each chosen SKU id is followed by a comma, so SKUs 12 and 34 give "12,34,".
				   // The order screen receives this string as is.
				   skuids+=bomGood.getSkuid()+",";
				}
			}
		}

		// An empty string means nothing was ticked, so a toast asks for at least one item instead
		// of opening the order screen.
		if(skuids.length()>0)
		{
		   Intent inext= new Intent(BomGoodsList.this,SubBomOrderActivity.class);
		   // The ids are passed as strings rather than ints, so the order screen must read them as
		   // string extras.
		   inext.putExtra("goods_id", String.valueOf(goods_id));
		   inext.putExtra("bomid", String.valueOf(bomid));
		   inext.putExtra("skuids", skuids);
		   this.startActivity(inext);
		}else
		{
			MsLToastUtil.showToast("请至少选择一个搭配商品");
		}
	}

	/**
	 * The total shown is the main product price plus the price of each ticked item, and the
	 * discount is the sum of the ticked items' discounts. For example, a main price of "100" with
	 * ticked items at 20 and 30 shows 150.
	 */
	public void refreshPrice() {
		Map<Integer, Boolean> map = this.adapter.getCheckMap();
		int originSize = this.adapter.getCount();
		double totalPrice = 0.00;
		double totalPre = 0.00;
		for (int i = 0; i < originSize; i++) {
			int position = i - (originSize - this.adapter.getCount());
			boolean checked = (map.get(i) == null ? false : map.get(i));
			if (checked) {
				BomGoodModel bomGood=(BomGoodModel) this.adapter.getItem(position);
				totalPrice+=bomGood.getItemprice();
				totalPre+=bomGood.getItempre();
			}
		}
		// goods_price is parsed with Double.valueOf, so a missing extra throws
		// NullPointerException and a non-numeric one throws NumberFormatException.
		tv_boms_price.setText(NumberUtils.formatPrice((totalPrice+Double.valueOf(intent.getStringExtra("goods_price")))));// 总价格
		tvtotalbom_money.setText("优惠："+NumberUtils.formatPrice(totalPre));// 优惠总价格
	}

	@Override
	public void onCheckClick() {
		this.refreshPrice();
	}
}

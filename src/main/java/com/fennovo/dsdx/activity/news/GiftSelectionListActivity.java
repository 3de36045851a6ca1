/*
 * Lets the user edit one order line (quantity, final price, remark), pick gift goods for it, and
 * return the edited line through EventBus. onCreate reads the "gcat_id" and "model" extras.
 * initview builds the quantity filter and adapter, and initData copies the line into the fields,
 * derives amount and triggers the first load. refreshTask fetches the gifts offered for gcat_id
 * and the current amount. The quantity buttons update amount and reload, so the offered gifts
 * follow the order total. SubClick validates the input, gathers the checked gifts, posts the
 * result and finishes.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsGiftRcAdapter;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennovo.dsdx.model.news.GoodsGiftResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MoneyInputFilter;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftSelectionListActivity extends MsLActivity {

	private  AbHttpUtil httpUtil;

	private  MsLTitleBar mAbTitleBar;
	/**
	 * Reset to 1 by every refreshTask, so only the first page of up to pageSize gifts is ever
	 * requested.
	 */
	private  int currentPage = 1;
	private  int pageSize = 100;
	private  MyApplication application;

	@AbIocView(id = R.id.recycler_view)
	EmptyRecyclerView recycler_view;

	@AbIocView(id = R.id.et_cust_search)
	EditText et_cust_search;

	@AbIocView(id = R.id.tv_sku)
	TextView tv_sku;

	@AbIocView(id = R.id.tv_gnum)
	EditText tv_gnum;

	@AbIocView(click = "PopReduceClick", id = R.id.pop_reduce)
	TextView pop_reduce;

	@AbIocView(click = "PopAddClick", id = R.id.pop_add)
	TextView pop_add;

	@AbIocView(id = R.id.tv_gamount)
	EditText tv_gamount;

	@AbIocView(id = R.id.et_remark)
	EditText et_remark;

	@AbIocView(click = "SubClick", id = R.id.btn_sub)
	Button btn_sub;

	  private final int ADDORREDUCE=1;

	/**
	 * Backs the adapter; cleared and refilled on every successful load.
	 */
	private List<GoodsGiftModel> mList=null;
	private GoodsGiftRcAdapter mAdaper=null;

	private  int gcat_id=0;
	private  ordergoods gmodel;
	/**
	 * The base price the discount limit in SubClick is applied to.
	 */
	private double goodsprice=0;
	/**
	 * Final price times quantity, sent with each gift request; for example 12.5 × 3 gives 37.5.
	 */
	private  double amount=0;
	@Override
	protected   void onCreate(Bundle savedInstanceState) {
		this.setTransparent(true);
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_gift_list);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("赠品选择");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		gcat_id=this.getIntent().getIntExtra("gcat_id",0);
		gmodel=(ordergoods)this.getIntent().getSerializableExtra("model");
		// initview must run first, because initData ends in refreshTask, whose response handler
		// writes to mList and mAdaper.
		initview();
		initData();
	}


	private void initview(){
		// The quantity field is configured for two decimals and a maximum of 10000, so fractional
		// quantities can reach the buttons and SubClick.
		MoneyInputFilter sfilter = new MoneyInputFilter();
		sfilter.setDecimalLength(2);
		sfilter.setMaxValue(10000);
		InputFilter[] inputFilterArray = new InputFilter[1];
		inputFilterArray[0] =sfilter;
		tv_gnum.setFilters(inputFilterArray);
		mList=new ArrayList<GoodsGiftModel>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(layoutManager);
		mAdaper=new GoodsGiftRcAdapter(this,mList);
		recycler_view.setAdapter(mAdaper);
		mAdaper.setOnItemClickListener(new GoodsGiftRcAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view,int position) {
				GoodsGiftModel model=mList.get(position);
			}
		});


	}

	private void initData(){
		if(gmodel==null){
			// With no "model" extra an empty line object is used, so later calls on gmodel have a
			// target and amount stays 0.
			gmodel=new ordergoods();
		}else{
			goodsprice=gmodel.getGoods_price();
			amount=gmodel.getFinal_price()*gmodel.getGoods_num();
			tv_sku.setText(gmodel.getGoods_sku_info());
			tv_gnum.setText(""+gmodel.getGoods_num());
			tv_gamount.setText(NumberUtils.formatPrice1(gmodel.getFinal_price()));
			et_remark.setText(gmodel.getGoods_remark());
			goodsprice=gmodel.getGoods_price();
		}
		refreshTask();
	}

	public void PopReduceClick(View view) {
		// An empty field gets the toast. Only values above 1 are decremented, so 1.5 becomes
		// 0.5.
		if (!MsLStrUtil.isEmpty(tv_gnum.getText().toString()) && Float.valueOf(tv_gnum.getText().toString())>1) {
			  String str=""+(Float.valueOf(tv_gnum.getText().toString())-1);
			 tv_gnum.setText(str);
			 // amount follows the new quantity before reloading; for example price 10 with
			 // quantity 3 going to 2 sends 20.
			 amount=gmodel.getFinal_price()*Float.valueOf(str);
			 gmodel.setGoods_num(Float.valueOf(str));
			refreshTask();
		} else {
			MsLToastUtil.showToast("购买数量不能低于1件");
		}
	}

	public void PopAddClick(View view) {
		// An empty field is ignored without a message.
		if (MsLStrUtil.isEmpty(tv_gnum.getText().toString())) {
			return;
		}
		// Only values below 1000 are incremented, so 999.5 becomes 1000.5, while 1000 gets the
		// toast.
		if (Float.valueOf(tv_gnum.getText().toString())<1000) {
			String str=""+(Float.valueOf(tv_gnum.getText().toString())+1);
			tv_gnum.setText(str);
			amount=gmodel.getFinal_price()*Float.valueOf(str);
			gmodel.setGoods_num(Float.valueOf(str));
			refreshTask();
		} else {
			MsLToastUtil.showToast("不能超过最大产品数量");
		}
	}

	public void SubClick(View view) {
		// An empty or zero quantity is rejected before anything is written to gmodel.
		if(MsLStrUtil.isEmpty(tv_gnum.getText().toString()) || Float.valueOf(tv_gnum.getText().toString())==0){
			MsLToastUtil.showToast("数量不能小于1");
			return ;
		}
		// The typed price is applied only when it is non-empty, not a lone ".", and positive;
		// otherwise the existing final price is kept.
		if(!MsLStrUtil.isEmpty(tv_gamount.getText().toString()) && !".".equals(tv_gamount.getText().toString()) && Double.parseDouble(tv_gamount.getText().toString())>0){
			// The limit is a percentage of goodsprice; with goodsprice 50 and limit 80, disprice
			// is 40, so 39 is refused and 40 is accepted.
			double discountlimit = application.mUser.getDiscountLimit()/100.0;
			double disprice = goodsprice * discountlimit;
			if(Double.parseDouble(tv_gamount.getText().toString()) < disprice) {
				MsLToastUtil.showToast("成交价不能低于" + disprice);
				return;
			}
			gmodel.setFinal_price(Double.parseDouble(tv_gamount.getText().toString()));
		}
      List<GoodsGiftModel> modelist=new ArrayList<GoodsGiftModel>();
		// The check map holds a flag per skuId, and only flag 1 counts. Each checked sku is
		// matched against the currently loaded mList, so a checked sku absent from that list
		// contributes nothing.
		HashMap<Integer,Integer> map = mAdaper.getCheckMap();
		for (Integer skuId : map.keySet()) {
			if(map.get(skuId)==1) {
				if (mList != null && mList.size() > 0) {
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getSkuid() == skuId) {
							modelist.add(mList.get(i));
						}
					}
				}
			}
		}
		// The gift list is replaced as a whole, so gifts unchecked in this screen drop out of the
		// line.
		gmodel.setGiftlist(modelist);
		// The quantity is re-read from the field so that typed edits, not just button presses, are
		// returned.
		gmodel.setGoods_num(Float.valueOf(tv_gnum.getText().toString()));
        gmodel.setGoods_remark(et_remark.getText().toString());
		MessageEvent msg=new MessageEvent("选择赠品");
		msg.setContent(gmodel);
		msg.setWhich(1090);
		EventBus.getDefault().post(msg);
		finish();
	}


	public  void  refreshTask() {
		currentPage = 1;
		//提交分页参数(page-页码，pageSize-每页记录数)
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize",String.valueOf(pageSize));
		params.put("page", String.valueOf(currentPage));
		// Store and user come from the logged-in user held by the application object.
		params.put("store_id", application.mUser.getStore_id());
		params.put("user_id", application.mUser.getUser_id());
		params.put("gcat_id", gcat_id);
		params.put("amount", String.valueOf(amount));
		httpUtil.get("http://apis.giftshop.example/api/goods/getgoodsgiftlist", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(GiftSelectionListActivity.this, "载入中...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast("载入失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The old list is cleared before the result is checked, so an error result leaves
				// the screen empty.
				mList.clear();
				mAdaper.notifyDataSetChanged();
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				// A positive result code means the items can be parsed; otherwise the server's
				// message is shown.
				if (result.getResultCode() > 0) {
					final List<GoodsGiftModel> list = AbJsonUtil.fromJson(content, GoodsGiftResult.class).getItems();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
                        // Gifts already attached to the line are re-checked by skuid, so earlier
                        // selections survive each reload.
                        if(gmodel.getGiftlist()!=null && gmodel.getGiftlist().size()>0){
                        	for(int i=0;i<gmodel.getGiftlist().size();i++){
                        		mAdaper.setCheckMap(gmodel.getGiftlist().get(i).getSkuid(),1);
							}
						}
						mAdaper.notifyDataSetChanged();
						// The items were already copied into mList, so clearing the parsed list
						// does not affect what is displayed.
						list.clear();
					}
				} else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}



}

/*
 * Receives a list of SKUs and a price rate through the launching Intent, shows them in a vertical
 * list through GoodsPriceSetAdapter, and hands the list back to the caller as the activity result
 * when the confirm button is clicked. onCreate reads the extras first so InitUI can pass the rate
 * and the edit lock to the adapter, then initData fills the mList that the adapter was built on. A
 * positive fromgoods_id turns price editing off in the adapter.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsPriceSetAdapter;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsPriceSetActivity extends MsLActivity {

	@AbIocView(click = "GetGoodsSkuClick",id = R.id.btn_getgoodssku)
	Button btn_getgoodssku;
	@AbIocView(id = R.id.recycler_view)
	EmptyRecyclerView recycler_view;

	
	Button btn_add_goodssku;
	
	private MyApplication application;
	private AbHttpUtil httpUtil;
	private List<SkuModel> mList=null;
	private int mposition;
	
	private GoodsPriceSetAdapter myListViewAdapter=null;

	private MsLTitleBar mAbTitleBar;
	private int fromgoods_id=0;
	private double pricerate=1d;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_goodsprice_set);
		//获取Http工具类
		httpUtil = AbHttpUtil.getInstance(this);
		application=(MyApplication)this.getApplicationContext();
		mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("价格设置");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        Intent intent=this.getIntent();
        // Defaults to 0 when the extra is absent, which leaves price editing enabled.
        fromgoods_id=intent.getIntExtra("fromgoods_id",0);
        // Defaults to 1 when the extra is absent.
        pricerate=intent.getDoubleExtra("pricerate",1d);
       
		// InitUI must run before initData, because initData adds to mList and notifies
		// myListViewAdapter, and both are created in InitUI.
		InitUI();
		initData();
		
	}
	private void InitUI() {
		
		mList=new ArrayList<SkuModel>();
		//垂直布局
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(mLinearLayoutManager);
		      
		// The adapter holds this same mList instance, so rows added to it later appear once
		// notifyDataSetChanged is called.
		myListViewAdapter = new GoodsPriceSetAdapter(this,mList);
		myListViewAdapter.setRate(pricerate);
		if(fromgoods_id>0)
			myListViewAdapter.SetNoEditPrice(true);
		recycler_view.setAdapter(myListViewAdapter);
		
	}
	private void initData(){
		
		Intent intent=this.getIntent();
		// A missing extra yields null, and the list then stays empty.
		List<SkuModel> skuList=(List<SkuModel>)intent.getSerializableExtra("skuarray");
		if(skuList!=null){
			mList.addAll(skuList);
		}
		myListViewAdapter.notifyDataSetChanged();
	}
	public void GetGoodsSkuClick(View v){
		
		// Refusing an empty list here also guarantees that title below is set before its length is
		// read.
		if(mList.size()==0){
			MsLToastUtil.showToast(this,"商品至少要有一个规格！");
			return;
		}
		String title=null;
		SkuModel sku;
		// The title comes from the first SKU only, for example a market price of 12.5 gives
		// "12.5". Later SKUs do not change it.
		for(int i=0;i<mList.size();i++){
			sku= mList.get(i);
			if(i==0)
				title=""+sku.getMarket_price();
		}
		// Titles longer than 20 characters are cut to their first 19 characters plus "....", so a
		// 25-character title becomes 23 characters.
		if(title.length()>20)
			title=title.substring(0,19)+"....";
		Intent intent = new Intent();
	      
		// The cast lets the list go into the Intent as a Serializable extra under the same key
		// that initData reads.
		intent.putExtra("skuarray",(Serializable)mList);
		intent.putExtra("skutitle",title);
		this.setResult(RESULT_OK,intent);
		this.finish();//结束当前activity
	}

}

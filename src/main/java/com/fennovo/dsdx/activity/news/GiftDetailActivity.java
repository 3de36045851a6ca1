/*
 * Shows a list of gift goods that arrives with the launching intent and makes no server call.
 * onCreate sets up the title bar and reads the "id" and "giftpar" extras. initview then copies the
 * gifts carried by the parameter object into mList, which backs the recycler adapter.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsGiftDetailRcAdapter;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.GiftGoodsPar;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailActivity extends MsLActivity {

	private  AbHttpUtil httpUtil;
	private  MyApplication application;
	private  MsLTitleBar mAbTitleBar;

	private  int currentPage = 1;
	private  int pageSize = 20;

	@AbIocView(id = R.id.recycler_view)
	EmptyRecyclerView recycler_view;

	/**
	 * Filled once in initview before the adapter is built, and handed to the adapter as its
	 * backing list.
	 */
	private List<GoodsGiftModel> mList=null;
	private GoodsGiftDetailRcAdapter mAdaper=null;
	private  int id=0;
	private  GiftGoodsPar giftPar;
	private double goodsprice=0;
	@Override
	protected   void onCreate(Bundle savedInstanceState) {
		this.setTransparent(true);
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_gift_detail);
		application = (MyApplication) abApplication;
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("赠品");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		httpUtil = AbHttpUtil.getInstance(this);
		// Falls back to 0 when the intent carries no "id" extra.
		id=this.getIntent().getIntExtra("id",0);
		giftPar=(GiftGoodsPar)this.getIntent().getSerializableExtra("giftpar");
		initview();
	}

	private void initview(){
		mList=new ArrayList<GoodsGiftModel>();
		// With no "giftpar" extra an empty parameter object is substituted, so giftPar is non-null
		// from here on and the list stays empty.
		if(giftPar==null){
			giftPar=new GiftGoodsPar();
		}else{
			// A null or empty gift list leaves mList empty; otherwise its entries are copied into
			// mList rather than the list itself being shared.
			if(giftPar.getList()!=null && giftPar.getList().size()>0){
				mList.addAll(giftPar.getList());
			}
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(layoutManager);
		mAdaper=new GoodsGiftDetailRcAdapter(this,mList);
		recycler_view.setAdapter(mAdaper);
		mAdaper.setOnItemClickListener(new GoodsGiftDetailRcAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view,int position) {
				// position indexes mList directly because the adapter was given this same list.
				GoodsGiftModel model=mList.get(position);
			}
		});



	}

}

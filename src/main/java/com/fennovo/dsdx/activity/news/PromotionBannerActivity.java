/*
 * Edits an ordered list of banner image paths that arrives as one '|'-separated string in the
 * "bannerurl" extra. onCreate parses that string into AdsModel rows through InitData. InitUI wires
 * the list so that swiping a row deletes it, the footer button opens EditPromotionBanner to add a
 * row and tapping a row opens it for editing. onActivityResult merges the returned AdsModel back
 * in and re-sorts the list. SaveClick joins the pictures back with '|' and posts them on the
 * default EventBus before closing, so the caller gets the result as an event and not as an
 * activity result.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.StoreBannerAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动轮播
 *
 */
public class PromotionBannerActivity extends MsLActivity {

	// 标题
	private MsLTitleBar  mAbTitleBar  = null;

	private Intent intent;
	// 全局应用
	private MyApplication application;

	// 网络数据
	private AbHttpUtil httpUtil;
	//店铺轮播图
	private List<AdsModel> mList = null;
	//店铺轮播图控件适配器
	private StoreBannerAdapter myListViewAdapter = null;
	@AbIocView(id=R.id.lv_storebanner_list)
	SwipeMenuListView lv_storebanner_list;// 轮播图ListView
	//添加轮播图按钮
	Button btn_add_banner;

	@AbIocView (click = "SaveClick",id = R.id.btn_save_banner)
	Button btn_save_banner;

	//接收上个activity传递的值
	private String bannerurl="";
	/**
	 * Row index of the last tapped item; onActivityResult replaces the row at this index when the
	 * editor returns 5005, so it must be set before the editor is opened.
	 */
	private int mposition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_promotion_banner);

		// 初始化网络数据
		httpUtil = AbHttpUtil.getInstance(this);
		application=(MyApplication)getApplicationContext();
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setTitleText("轮播图");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		intent=getIntent();

		// getStringExtra returns null when the extra is absent; InitData checks the value with
		// MsLStrUtil.isEmpty before splitting it.
		bannerurl=intent.getStringExtra("bannerurl");
		InitUI();
	}

	/**
	 * 初始化控件
	 */
	private void InitUI() {
		mList=new ArrayList<AdsModel>();
		// InitData fills mList before the adapter is built, so the first draw already shows the
		// parsed banners.
		InitData();
		myListViewAdapter=new StoreBannerAdapter(PromotionBannerActivity.this, mList);
		lv_storebanner_list.setAdapter(myListViewAdapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						PromotionBannerActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(CommonUtil
						.getScreenWidth(PromotionBannerActivity.this) / 4);
				//set a title
				deleteItem.setTitle("删除");
				//set title size
				deleteItem.setTitleSize(18);
				//set title color
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		// Every row gets the same single delete item, a quarter of the screen wide.
		lv_storebanner_list.setMenuCreator(creator);
		// listener item click event
		lv_storebanner_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes mList directly; the footer is added after the data rows, so it
				// never shifts their positions.
				AdsModel item = mList.get(position);
				delstorebanner(item.getAds_id(),position);
			}
		});
		View footviews = getLayoutInflater().inflate(R.layout.foot_goodsskulist, null);
		//添加轮播图按钮
		btn_add_banner=(Button)footviews.findViewById(R.id.btn_add_goodssku);
		btn_add_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击添加轮播图
				Intent intent1= new Intent(PromotionBannerActivity.this,EditPromotionBanner.class);
				intent1.putExtra("title", "新增轮播");
				startActivityForResult(intent1,5003);
			}
		});
		// The final false makes the footer unselectable, so taps on it reach only its button and
		// not the item-click listener below.
		lv_storebanner_list.addFooterView(footviews,null,false);

		lv_storebanner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mposition=position;
				AdsModel adsModel=mList.get(position);
				Intent intent1 = new Intent(PromotionBannerActivity.this, EditPromotionBanner.class);
				intent1.putExtra("adsmodel", adsModel);
				intent1.putExtra("title", "编辑轮播");
				startActivityForResult(intent1,5003);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		//将字符串切割成数组
		if(!MsLStrUtil.isEmpty(bannerurl)){
			// split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives two entries, and
			// String.split drops trailing empty pieces.
			List<String> list= Arrays.asList(bannerurl.split("\\|"));
			if (list!=null){
				AdsModel adsModel;
				for (int i=0;i<list.size();i++){
					adsModel=new AdsModel();
					// Sort keys follow position in the string: "a.jpg|b.jpg" yields sorts "0" and
					// "1".
					adsModel.setAds_sort(String.valueOf(i));
					adsModel.setAds_pic(list.get(i));
					mList.add(adsModel);
				}
			}
		}
	}

	/**
	 * 删除店铺轮播图
	 *
	 */
	private void delstorebanner(String adsid,int position) {
		//删除本地【临时变量】列表
		mList.remove(position);
		// Only the in-memory list changes here; nothing leaves this screen until SaveClick posts
		// the joined string.
		myListViewAdapter.notifyDataSetChanged();

	}
	public void SaveClick(View v){
		//轮播图处理，如果轮播图集合不为空 更新轮播图
		if(mList!=null&&mList.size()>0){
			String pic="";
			for (int i=0;i<mList.size();i++){
				if(MsLStrUtil.isEmpty(pic)){
					pic=mList.get(i).getAds_pic();
				}else{
					// Two rows give "a.jpg|b.jpg", the same format InitData parses.
					pic=pic+"|"+mList.get(i).getAds_pic();
				}
			}
			MessageEvent messageEvent=new MessageEvent("更新活动轮播数据");
			messageEvent.setContent(pic);
			messageEvent.setWhich(1062);
			// The event carries the joined string and the which value 1062; the activity then
			// finishes without setting a result.
			EventBus.getDefault().post(messageEvent);
			finish();
		}else{
			MsLToastUtil.showToast("没有任何轮播图片哦！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Adding and editing both use request code 5003, so the editor's result code tells them
		// apart: 5004 appends a new row and 5005 replaces the row at mposition. Any other code, a
		// cancel included, leaves the list unchanged.
		switch (resultCode){
			case 5004:
				AdsModel mitem=(AdsModel)data.getSerializableExtra("adsmodel");
				mList.add(mitem);
				// Collections.sort uses AdsModel's natural ordering, so the order after an add or
				// edit depends on that comparison and not on insertion order.
				Collections.sort(mList);//排序
				myListViewAdapter.notifyDataSetChanged();
				break;
			case 5005:
				AdsModel mitem1=(AdsModel)data.getSerializableExtra("adsmodel");
				mList.set(mposition,mitem1);
				Collections.sort(mList);//排序
				myListViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}

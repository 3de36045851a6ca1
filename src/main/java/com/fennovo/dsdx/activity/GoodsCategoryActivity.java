/*
 * Shows a store's goods categories: a vertical strip of top-level types loaded over HTTP for the
 * logged-in user's store, beside a sticky-header grid of the subcategories of the selected type.
 * onCreate builds the title bar and views, starts the type request and sets up the grid, so the
 * grid stays empty until the request succeeds. On success each type becomes a strip item, the
 * first type is highlighted and its subcategories fill the grid. Tapping a strip item highlights
 * it, scrolls it toward the middle and reloads the grid through refreshTask; tapping a grid cell
 * opens SearchGoodsActivity for that subcategory.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsTypeAdpter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.model.GoodsTypesModel;
import com.fennovo.dsdx.model.GoodsTypesResult;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryActivity extends MsLActivity{
	private MyApplication application;
	private AbHttpUtil  httpUtil;
	private LayoutInflater			inflaters;
	private MsLTitleBar 			mAbTitleBar 				= 	null;
	private List<GoodsCategoryModel> 		mList 					= 	null;
	private List<GoodsTypesModel> 	TypeList 					= 	null;
	private AbPullToRefreshView 	mAbPullToRefreshView 		= 	null;
	private int 					currentPage 				=	1;//当前页
	private GoodsTypeAdpter 		myListViewAdapter 			=	null;
	private int 					total 						=  50; //总记录条数
	private int 					pageSize 					=  5;//每页多少条数据
	private ScrollView 				scrollView;//分类条所在的ScrollView，点击分类时滚动
	/**
	 * Cached ScrollView height and half height; 0 means not yet measured, so they are filled on
	 * the first tap after layout.
	 */
	private int						scrollViewHeight 				=	0;	
	private int						scrollViewMiddle 			=	0;	
	private StickyGridHeadersGridView mGridView 				= null;
	private TextView 				grid_text;
	private int   currentItem   =0;
	LinearLayout toolsLayout;
	/**
	 * Both arrays hold one entry per loaded type, indexed by strip position; they stay null until
	 * the type request succeeds.
	 */
	private TextView[] 				toolsTextViews;
	private View[] 					views;
	private String[] 				toolsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application=(MyApplication)abApplication;
		httpUtil = AbHttpUtil.getInstance(this);
		setAbContentView(R.layout.activity_goodscategory);
		mAbTitleBar 						= 	this.getTitleBar();	
		this.getIntent();
		 mAbTitleBar.setTitleText("搜索商品");
		 mAbTitleBar.setLogo(R.drawable.button_selector_back);		
		 mAbTitleBar.setTitleTextMargin(10, 0, 30, 0);		 
		 mAbTitleBar.setTitleViewLayoutBackground(R.drawable.goodstype_search_bg);
		 // Tapping the title area opens SearchActivity.
		 mAbTitleBar.setTitleLayoutOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View arg0) {
				Intent i = new Intent(GoodsCategoryActivity.this,SearchActivity.class);	
				 startActivity(i);
			 }
		 });		
		 
		scrollView 		= 	(ScrollView)this.findViewById(R.id.tools_goodscategroy_scrlllview);
		mGridView 		= 	(StickyGridHeadersGridView) this.findViewById(R.id.mGridView);
		grid_text 		= 	(TextView) this.findViewById(R.id.grid_text);
		toolsLayout 	= 	(LinearLayout)this.findViewById(R.id.goodscategroy_tools);	
		TypeList		=	new ArrayList<GoodsTypesModel>();
		mList 			= 	new ArrayList<GoodsCategoryModel>();
		// The adapter is built over mList, the same list that refreshTask clears and refills.
		myListViewAdapter 	= 	new GoodsTypeAdpter(this, mList);
		inflaters 			= 	LayoutInflater.from(GoodsCategoryActivity.this);
		//加载自定义GridView，并显然显示数据
		showToolsView();
		initPager();
	}	
	
	/**
	 * Title右侧按钮
	 */
	private void initTitleRightLayout(){
		// Replaces any existing right-side views with a single "more" button that shows titlePopup
		// anchored to the title bar.
		mAbTitleBar.clearRightView();
		View rightViewMore 			= 	mInflater.inflate(R.layout.more_right_btn, null);
		mAbTitleBar.addRightView(rightViewMore);
		ImageView right_more 		= 	(ImageView)rightViewMore.findViewById(R.id.btn_right_more);
		right_more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				titlePopup.show(mAbTitleBar);				
			}
		});
		
	}
	
	/**
	 * 加载店铺分类并生成分类条
	 */
	private void showToolsView(){
		AbRequestParams params = new AbRequestParams();
		// The store is taken from the user held by the application object.
		params.put("store_id", String.valueOf(application.mUser.getStore_id())); 
		
		httpUtil.get("http://api.shop.example/api/goodstype/getallstoregoodstype", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {

			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(GoodsCategoryActivity.this, "加载分类失败，请稍后重试");
			}
			@Override
			public void onSuccess(int statusCode, String content) {

				TypeList.clear();
				AbResult result = new AbResult(content);
				// A result code above zero counts as success; any other code only shows a toast
				// and builds no strip.
				if (result.getResultCode() > 0) {
					GoodsTypesResult storeTypeResult = AbJsonUtil.fromJson(content,	GoodsTypesResult.class);
					TypeList = storeTypeResult.getItems();//店铺分类
					if (TypeList != null && TypeList.size() > 0) {
						toolsTextViews 		= 	new TextView[TypeList.size()];
						views 				= 	new View[TypeList.size()];
						for (int i = 0; i < TypeList.size(); i++) {
							View itemView 				= 	inflaters.inflate(R.layout.item_b_top_nav_layout, null);
							// Id and tag both hold the index: the click listener uses the id for
							// highlighting and scrolling, and the tag to look up the type.
							itemView.setId(i);
							itemView.setTag(R.id.tag_parentid, i);
							itemView.setTag(R.id.tag_storetype_title, TypeList.get(i).getType_name());
							itemView.setOnClickListener(toolsItemListener);
							TextView text 				=	(TextView)itemView.findViewById(R.id.text);
							text.setText(TypeList.get(i).getType_name());
							// 添加到LinearLayout
							toolsLayout.addView(itemView);
							
							toolsTextViews[i] = text;
							views[i] = itemView;
							
							// Only the first type fills the grid at load time, matching the
							// highlight set by changeTextColor(0) below.
							if(i==0){
								refreshTask(TypeList.get(i).getTypes());
							}
						}
					}
					// With no types toolsTextViews stays null, so this call does nothing.
					changeTextColor(0);
				} else {
					MsLToastUtil.showToast(GoodsCategoryActivity.this, "亲，没有分类哦");
				}	
			}
		});
	}
	
	
	private View.OnClickListener toolsItemListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			changeTextColor(v.getId());//更改分类条选中框背景色
			changeTextLocation(v.getId());//滚动至中间
			// The tag is stored as an Integer, so toString followed by parseInt gives back the
			// index.
			int position 		= 	Integer.parseInt(v.getTag(R.id.tag_parentid).toString());		
			refreshTask(TypeList.get(position).getTypes());//刷新子分类
			
		}
	};
	

	
	private void initPager(){		
		TextView t = new TextView(this);
		t.setText("test");
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setPadding(15, 0, 15, 0);
		// Columns stretch to share the grid width left after the 15-pixel side padding.
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setAdapter(myListViewAdapter);
		mGridView.setOnItemClickListener(onListener);
	}

	/**
	 * 更改分类选中框背景色
	 * @param position
	 */
	private void changeTextColor(int position){
		if(toolsTextViews != null){
			for(int i=0; i < toolsTextViews.length; i++){
				if(i != position){
					toolsTextViews[i].setBackgroundColor(ContextCompat.getColor(this, R.color.gray_white));
					toolsTextViews[i].setTextColor(Color.BLACK);
				}
			}
			toolsTextViews[position].setBackgroundResource(android.R.color.white);
			toolsTextViews[position].setTextColor(ContextCompat.getColor(this, R.color.button_selector_green));
		}
	}
	
	/**
	 * 将已选分类滚动至ScrollView中间位置
	 * @param location
	 */
	private void changeTextLocation(int location){	
		//选中项顶部位置 - ScrollView中间高度 + 自身高度的一半
		int scrollY=views[location].getTop() - getScrollViewMiddle()+getViewheight(views[location])/2;
		scrollView.smoothScrollTo(0, scrollY);
	}
	
	/**
	 * 获取ScrollHeight的2分1
	 * @return
	 */
	private int getScrollViewMiddle(){
		// If the ScrollView has not been laid out yet, the height is 0 and the value is computed
		// again on the next call.
		if(scrollViewMiddle == 0){
			scrollViewMiddle = getScrollViewheight() / 2 ;
		}
		return scrollViewMiddle;
	}
	
	/**
	 * 获取ScrollViewheight
	 * @return
	 */
	private int getScrollViewheight(){
		if(scrollViewHeight == 0){
			// Height comes from the view's laid-out bounds, so it is only correct after layout.
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}
	
	/**
	 * 获取View的高度
	 * @param child
	 * @return
	 */
	private int getViewheight(View child){
		// Same bounds arithmetic as the ScrollView height, applied to one strip item.
		return child.getBottom() - child.getTop();
	}
	
	/**
	 * 点击子分类，进入商品搜索
	 */
	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion, long id) {
			// The cell position is mapped back to a model through the adapter, so it must match
			// the adapter's current data.
			GoodsCategoryModel category 	= 	(GoodsCategoryModel)myListViewAdapter.getItem(postion);
			Intent i 				= 	new Intent(GoodsCategoryActivity.this,SearchGoodsActivity.class);
			// The id is sent as a string extra under "gcat_id".
			i.putExtra("gcat_id", String.valueOf(category.getGcat_id()));
			startActivity(i);

		}
	};
	
	/**
	 * 刷新页面
	 * @param list
	 */
	public void refreshTask(List<GoodsCategoryModel> list) {	
		// mList is cleared first, so a new type never shows the previous type's subcategories.
		mList.clear();
		// With null or empty input, mList is emptied and the grid is cleared.
		if(list!=null&&list.size()>0){
			mList.addAll(list);
			// The adapter receives the incoming list itself, while mList keeps its own copy of the
			// entries.
			myListViewAdapter.setData(list);
		} else {
			myListViewAdapter.setData(mList);
		}
		// Without this notify the grid would keep drawing the previous subcategories.
		myListViewAdapter.notifyDataSetChanged();
	}
}

/*
 * Loads the goods types of the logged-in user's store and shows them as a scrollable column of
 * tabs beside a sectioned three-column grid of subcategories. showToolsView runs when AbFragment
 * loads and whenever the fragment becomes visible. On success it rebuilds the tab views, marks
 * each with its index as view id and tag, and fills the grid from the first type. Tapping a tab
 * highlights it, scrolls it toward the middle of the scroll view and refills the grid from that
 * type. Tapping a grid cell opens goods search with that category's id.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.adapter.GoodsTypeAdpter;
import com.fennovo.dsdx.adapter.news.GoodsTypeAdpter1;
import com.fennovo.dsdx.adapter.news.adapter2022.holder.SectionedSpanSizeLookup;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.model.GoodsTypesModel;
import com.fennovo.dsdx.model.GoodsTypesResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class FragmentGoodsType extends AbFragment {

	private Activity mActivity = null;
	private List<GoodsCategoryModel> mList = null;// 总数据列表
	private List<GoodsTypesModel> TypeList = null;// 总数据列表
	/**
	 * Inflated tab views stored by index, so changeTextLocation can read a tab's position from its
	 * id; toolsTextViews holds the matching labels for changeTextColor.
	 */
	private View[] views;
	
	private AbHttpUtil httpUtil;
	private LayoutInflater inflaters;
	private MyApplication application;
	LinearLayout toolsLayout;
	private ScrollView scrollView;
	private TextView[] toolsTextViews;
	private Button btn_goodstype;
	private GoodsTypeAdpter myListViewAdapter = null;// 总数据的适配器
	/**
	 * Cached scroll-view measurements, where 0 means not yet measured.
	 */
	private int scrollViewHeight = 0, scrollViewMiddle = 0;
	private EmptyRecyclerView mListView;

	private GoodsTypeAdpter1 myListViewAdapter1 = null;// 总数据的适配器
	/**
	 * Backing list for the grid adapter: refreshTask replaces its contents, and the grid click
	 * handler reads from it by group and child position.
	 */
	private List<GoodsCategoryModel> mList1 = null;// 总数据列表
	
	@Override
	public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		httpUtil = AbHttpUtil.getInstance(mActivity);
		View v = inflater.inflate(R.layout.activity_store, null);
		scrollView = (ScrollView) v.findViewById(R.id.tools_scrlllview);
		initGridView(v);
		btn_goodstype = (Button)v. findViewById(R.id.btn_goodstype);
		btn_goodstype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, SearchActivity.class);
				mActivity.startActivity(intent);
			}
		});

		toolsLayout = (LinearLayout) v.findViewById(R.id.tools);
		TypeList = new ArrayList<>();
		mList = new ArrayList<>();
		myListViewAdapter = new GoodsTypeAdpter(mActivity, mList);
		inflaters = LayoutInflater.from(mActivity);
		// AbFragment calls onLoad when it starts loading content, which sends the store goods-type
		// request.
		setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
			@Override
			public void onLoad() {
				showToolsView();
			}
		});
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before onCreateContentView has set application and the views,
		// and showToolsView needs them, so the request is only sent once they exist.
		if (isVisibleToUser && application != null) {
			showToolsView();
		}
	}

	@Override
	public void setResource() {
		this.setLoadDrawable(R.drawable.ic_load);
		this.setLoadMessage("正在查询,请稍候");
		this.setRefreshDrawable(R.drawable.ic_error_network);
		this.setRefreshMessage("网络断开请点击重试");
		this.setTextColor(ContextCompat.getColor(
				mActivity, R.color.gray));
	}
	
	private void initGridView(View v) {
		mListView = (EmptyRecyclerView) $(R.id.mListView, v);
		mList1 = new ArrayList<>();
		myListViewAdapter1 = new GoodsTypeAdpter1(mActivity);
		// Three columns; the lookup is given both the adapter and the manager so it can choose
		// each position's span from the adapter's sections.
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
		manager.setSpanSizeLookup(new SectionedSpanSizeLookup(myListViewAdapter1, manager));
		mListView.setLayoutManager(manager);
		mListView.setAdapter(myListViewAdapter1);
		myListViewAdapter1.setOnItemClickListener(new GoodsTypeAdpter1.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int groupPosition, int childPosition) {
				// groupPosition indexes the goods-type models in mList1, and childPosition indexes
				// that model's own getTypes() list.
				GoodsCategoryModel category = mList1.get(groupPosition).getTypes().get(childPosition);
				Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
				intent.putExtra("gcat_id", String.valueOf(category.getGcat_id()));
				mActivity.startActivity(intent);
			}
		});
	}

	/** 左侧父类TOOLS状态监听 */
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view id equals the tab's index, so it selects the label to highlight and the
			// view to scroll to before the grid is refilled.
			changeTextColor(v.getId());
			changeTextLocation(v.getId());
			// The tag holds the loop index boxed as an Integer and is read back through toString,
			// so it must stay in step with the order of TypeList.
			int id = Integer.parseInt(v.getTag(R.id.tag_parentid).toString());
			refreshTask(TypeList.get(id).getTypes());
		}
	};

	/**
	 * 网络请求 获取店铺商品类型
	 */
	private void showToolsView() {
		// A store id of 0 sends no request, so the tabs and grid keep whatever they last showed.
		if (application.mUser.getStore_id() == 0) {
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", String.valueOf(application.mUser.getStore_id()));
		httpUtil.get("http://apis.store.example/api/goodstype/getallstoregoodstype", params,new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Everything is cleared before parsing, so an empty or failed result code never
				// leaves tabs from an earlier response.
				TypeList.clear();
				mList.clear();
				mList1.clear();
				myListViewAdapter1.notifyDataSetChanged();
				toolsLayout.removeAllViews();
				toolsTextViews = null;
				
				AbResult ar = new AbResult(content);
				// A positive result code is the only case that is parsed as goods types; any other
				// code shows the "none left" toast.
				if (ar.getResultCode() > 0) {
					GoodsTypesResult typesResult = AbJsonUtil.fromJson(content, GoodsTypesResult.class);
					// A null list becomes an empty one, and it replaces the list that toolsItemListener indexes.
					TypeList = typesResult.getItems() != null ? typesResult.getItems() : new ArrayList<GoodsTypesModel>();
					if (TypeList != null && TypeList.size() > 0) {
						toolsTextViews = new TextView[TypeList.size()];
						views=new View[TypeList.size()];
						for(int i=0;i<TypeList.size();i++){
							View view = inflaters.inflate(R.layout.item_b_top_nav_layout, null);
							// The id and the tag both hold the index i, and changeTextColor and
							// changeTextLocation use that index directly as an array position.
							view.setId(i);
							view.setTag(R.id.tag_parentid, i);
							view.setTag(R.id.tag_storetype_title,TypeList.get(i).getType_name());
							view.setOnClickListener(toolsItemListener);
							TextView toolslistTextView = (TextView) view.findViewById(R.id.text);
							toolslistTextView.setText(TypeList.get(i).getType_name());
							toolsLayout.addView(view);
							toolsTextViews[i] = toolslistTextView;
							views[i]=view;
							// Only the first type fills the grid at first; the other tabs fill it
							// when tapped.
							if (i == 0) {
								refreshTask(TypeList.get(i).getTypes());//展示数据
							}
						}
					}else {
						// The server returned no types, so the other adapter is emptied and no
						// tabs are built.
						myListViewAdapter.setData(null);
						myListViewAdapter.notifyDataSetChanged();
					}
				} else {
					MsLDialogUtil.removeDialog(mActivity);
					MsLToastUtil.showToast(mActivity, "亲，没有了哦!");
				}
				// This highlights tab 0, and it does nothing when toolsTextViews is still null
				// because no tabs were built.
				changeTextColor(0);
				showContentView();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// The lists are only cleared inside onSuccess, so on failure the old tabs and grid
				// stay, and the refresh view offers a retry.
				showRefreshView();
			}

			@Override
			public void onFinish() {
			}

		});
	}

	private void initPager(){
		new TextView(mActivity);
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setPadding(15, 0, 15, 0);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setAdapter(myListViewAdapter);
		mGridView.setOnItemClickListener(onListener);
	}

	/**
	 * Every label except the chosen one gets a gray-white background and black text, then the
	 * chosen one gets white and green; for example, with four tabs and id 2, tabs 0, 1 and 3 are
	 * reset. id must be below the array length.
	 */
	private void changeTextColor(int id) {
		if (toolsTextViews != null) {
			for (int i = 0; i < toolsTextViews.length; i++) {
				if (i != id) {
					toolsTextViews[i]
							.setBackgroundColor(ContextCompat
									.getColor(mActivity,R.color.gray_white));
					toolsTextViews[i]
							.setTextColor(Color.BLACK);
				}
			}
			toolsTextViews[id]
					.setBackgroundResource(android.R.color.white);
			toolsTextViews[id]
					.setTextColor(ContextCompat.getColor(mActivity, R.color.button_selector_green));
		}
	}

	private void changeTextLocation(int id) {
		// This centres the tab in the scroll view: with top 300, scroll height 400 (middle 200)
		// and tab height 60, y = 300 - 200 + 30 = 130. smoothScrollTo keeps the result within the
		// scroll range.
		int y = views[id].getTop()-getScrollViewMiddle()+getViewheight(views[id])/2;
		scrollView.smoothScrollTo(0,y);

	}

	private int getScrollViewMiddle() {
		// This is computed once and cached; while the height still reads 0, it is measured again
		// on the next call.
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	/**
	 * Caches the scroll view's height.
	 */
	private int getScrollViewheight() {
		if (scrollViewHeight == 0) {
			// The height comes from the layout bounds, so it is only non-zero after the scroll
			// view has been laid out.
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	private int getViewheight(View v) {
		return v.getBottom() - v.getTop();

	}
	List<Object>items=new ArrayList<>();
	/**
	 * A null or empty list is ignored, so the grid keeps the previous type's categories; otherwise
	 * the same mList1 instance is handed to the adapter again.
	 */
	public void refreshTask(List<GoodsCategoryModel> list) {
		if (list != null && list.size() > 0) {
			mList1.clear();
			mList1.addAll(list);
			myListViewAdapter1.setData(mList1);
		}
	}
	private StickyGridHeadersGridView mGridView = null;// 分类GridView
	private int currentItem = 0;// 当前分类索引

	/**
	 * This reads the category at the clicked position of myListViewAdapter and passes its id as a
	 * string extra to goods search.
	 */
	private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GoodsCategoryModel goodscategory = (GoodsCategoryModel) myListViewAdapter.getItem(position);
			Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
			intent.putExtra("gcat_id", String.valueOf(goodscategory.getGcat_id()));
			mActivity.startActivity(intent);
		}
	};

	private AbPullToRefreshView mAbPullToRefreshView = null;

	private int currentPage = 1;// 当前页
	private int total = 50;
	private int pageSize = 5;
}

/*
 * Shows a paged, filterable product list with a search box and five drop-down filter tabs.
 * onCreateContentView inflates the layout and wires the list, pull-to-refresh, search box and
 * tabs, then registers an AbFragment load listener that fetches page one. Tab selections write the
 * filter fields (style_id, parent_id, gcat_id, type, num, source) and call refreshTask.
 * refreshTask and loadMoreTask read those fields, the search text and currentPage to build the
 * same query. Category and style menus fill in asynchronously: InitTabEvt starts GetGoodsParent
 * and GetGoodsstyle, and a successful GetGoodsParent chains into GetGoodsSecedeType. initView and
 * initExpandTabView must run before initEvents and InitTabEvt, because those two use the views and
 * tab objects the first two assign.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ProductDetail;
import com.fennovo.dsdx.adapter.ProductListAdapter;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.custom.view.MsLTabView2;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsCategoryModel;
import com.fennovo.dsdx.model.GoodsCategoryResult;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.GoodsStyleResult;
import com.fennovo.dsdx.model.GoodsTypesModel;
import com.fennovo.dsdx.model.GoodsTypesResult;
import com.fennovo.dsdx.model.ProductModel;
import com.fennovo.dsdx.model.ProductResult;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品首页
 */
public class FragmentProduct extends AbFragment {

	/**
	 * Holds mUser, whose store id is sent as the tostore parameter by both category requests.
	 */
	private MyApplication application;

	private Activity mActivity = null;

	private MsLExpandTabView expandTabView;
 	/**
 	 * The order of this list fixes each tab's index: 0 category, 1 style, 2 material, 3 quantity,
 	 * 4 source. getPositon, the setTitle calls and the colouring in onRefreshTab all rely on these
 	 * indices.
 	 */
 	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * The only two-level tab, backed by parent_Items for groups and children_Items for their
	 * children; the other four tabs are single-level lists.
	 */
	private MsLTabView2 tabView1;
	private MsLTabView1 tabView2;
	private MsLTabView1 tabView3;
	private MsLTabView1 tabView4;
	private MsLTabView1 tabView5;

	/**
	 * First-level categories, filled by GetGoodsParent with a header entry (id -1, "分类") first.
	 */
	private List<AbMenuItem> parent_Items;

	/**
	 * One child list per group, appended in response order by GetGoodsSecedeType after a leading
	 * list that holds only "全部" (id -1). The category listener indexes it with the tab's
	 * groupPosition and childPosition.
	 */
	private List<ArrayList<AbMenuItem>> children_Items;

	/**
	 * Filled by GetGoodsstyle with a header entry (id -1) first, so index 0 is the no-filter
	 * choice.
	 */
	private List<AbMenuItem> styleItems;

	private List<AbMenuItem> materialItems;

	private List<AbMenuItem> quantityItems;

	private List<AbMenuItem> productsource;

	private RelativeLayout layout_search_goods_null;
	private ImageButton search_goods_ClearBtn;
	private EditText search_goods_Text;
	private TextView Search_goods_button;
	private View view;

	/**
	 * The same list instance is handed to ProductListAdapter, so the code changes it in place and
	 * calls notifyDataSetChanged; replacing the reference would detach it from the adapter.
	 */
	private List<ProductModel> mList = null;

	private ProductListAdapter myListViewAdapter = null;

	private ListView mgoodsListView = null;
	private AbPullToRefreshView mgoodsRefreshView = null;

	/**
	 * Page numbers start at 1. refreshTask resets the counter, loadMoreTask increments it, and a
	 * failed load-more rolls it back.
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	/**
	 * Every product request sends all six filter fields. Empty-string ids and a code of 0 are the
	 * values the listeners store for "no filter".
	 */
	private String style_id = ""; // 风格ID
	private String parent_id = ""; // 父类型ID
	private String gcat_id = ""; // 类型ID
	private int type = 0; // 材质类型
	private int num = 0; // 件数
	private int source = 0; // 货源

	/** 网络操作相关的对象 **/
	private AbHttpUtil httpUtil;
	/**
	 * Sets the drawable and message AbFragment shows while loading and in its refresh (error)
	 * state; refreshTask's failure path calls showRefreshView.
	 */
	@Override
	public void setResource() {
		// 设置正在加载的显示
		this.setLoadDrawable(R.drawable.ic_load);
		this.setLoadMessage("正在查询,请稍候");

		// 设置刷新的显示
		this.setRefreshDrawable(R.drawable.ic_refresh);
		this.setRefreshMessage("请求出错，请重试");

	}

	/**
	 * 创建View
	 */
	@Override
	public View onCreateContentView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
 
		// attachToRoot is false because the fragment returns the view itself. It is kept in a
		// field because initView and initExpandTabView look up their children through it.
		view = inflater.inflate(R.layout.fragment_product, container, false);
		
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();

		mgoodsRefreshView = (AbPullToRefreshView) view.findViewById(R.id.search_mgoodsRefreshView);
		mgoodsListView = (ListView) view.findViewById(R.id.search_mStoreGoodlistList);
		mList = new ArrayList<ProductModel>();
		myListViewAdapter = new ProductListAdapter(mActivity, mList);
		mgoodsListView.setAdapter(myListViewAdapter);
		// The position indexes mList directly, which matches the adapter because both share one
		// list. The product id goes to ProductDetail as the "goods_id" extra.
		mgoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// 获取该position中的Item对象
				ProductModel item = mList.get(position);
				Intent intent = new Intent(mActivity, ProductDetail.class);
				intent.putExtra("goods_id", item.getId());
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		// Infinite scroll: onScroll records the last visible index, and onScrollStateChanged loads
		// the next page once scrolling stops at the end.
		mgoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;// 当前ListView中最后一个Item的索引

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 rows, firstVisibleItem 6 and 4 rows visible, lastItemIndex is
				// 9, which equals getCount() - 1. Page 2 is then requested when the list goes
				// idle.
				if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1) {
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		// Must be assigned before any request; the load listener and InitTabEvt both issue
		// requests through it.
		httpUtil = AbHttpUtil.getInstance(mActivity);

		// 下拉刷新监听器
		mgoodsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}

		});
		// 上拉加载监听器
		mgoodsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {

				loadMoreTask();
			}
		});
		mgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		// initView must come before initEvents, which attaches listeners to the views it finds.
		// initExpandTabView must come before InitTabEvt, which attaches listeners to the tabs it
		// creates.
		initView();
		initExpandTabView();
		initEvents();
		//初始化页面数据
		setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
			@Override
			public void onLoad() {
				refreshTask();
			}
		});
		// Runs last because it needs the tab objects, and it also starts the category and style
		// requests.
		InitTabEvt();
		return view;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Empty-state layout that refreshTask shows in place of the list when the server returns a
		// non-positive result code.
		layout_search_goods_null = (RelativeLayout) view.findViewById(R.id.layout_search_goods_null);

		search_goods_ClearBtn = (ImageButton) view.findViewById(R.id.search_goods_ClearBtn);
		search_goods_Text = (EditText) view.findViewById(R.id.search_goods_Text);
		Search_goods_button = (TextView) view.findViewById(R.id.Search_product_button);

	}

	/**
	 * 初始化二级菜单
	 */
	private void initExpandTabView() {
		// 实例化expandTabView 利用未装数据的tabView和未选中的文本来实例化
		expandTabView = (MsLExpandTabView) view.findViewById(R.id.search_goodslist_expandtab_view);
		// The lists start empty and go straight into the tab views. The later async callbacks fill
		// these same instances and notify the tabs, so they must not be reassigned.
		parent_Items = new ArrayList<AbMenuItem>();
		children_Items = new ArrayList<ArrayList<AbMenuItem>>();
		styleItems = new ArrayList<AbMenuItem>();
		materialItems = new ArrayList<AbMenuItem>();
		materialItems.add(new AbMenuItem(0, "不限"));
		materialItems.add(new AbMenuItem(1, "实木"));
		materialItems.add(new AbMenuItem(2, "板木"));
		materialItems.add(new AbMenuItem(3, "板木结合"));
		materialItems.add(new AbMenuItem(4, "藤艺"));
		materialItems.add(new AbMenuItem(5, "五金"));
		materialItems.add(new AbMenuItem(6, "树脂"));
		materialItems.add(new AbMenuItem(7, "其他"));

		quantityItems = new ArrayList<AbMenuItem>();
		quantityItems.add(new AbMenuItem(0, "不限"));
		quantityItems.add(new AbMenuItem(1, "1-50件"));
		quantityItems.add(new AbMenuItem(2, "50-100件"));
		quantityItems.add(new AbMenuItem(3, "100-200件"));
		quantityItems.add(new AbMenuItem(4, "200-500件"));
		quantityItems.add(new AbMenuItem(5, "500-1000件"));
		quantityItems.add(new AbMenuItem(6, "1000件以上"));
		
		// Fixed local ids; the selected one is sent unchanged as the source parameter.
		productsource = new ArrayList<AbMenuItem>();
		productsource.add(new AbMenuItem(0, "不限"));
		productsource.add(new AbMenuItem(1, "工厂清仓"));
		productsource.add(new AbMenuItem(2, "卖场清样"));
		productsource.add(new AbMenuItem(3, "其他"));

		// tabView1 receives both category lists while they are still empty; GetGoodsParent and
		// GetGoodsSecedeType populate them later.
		tabView1 = new MsLTabView2(mActivity, parent_Items, children_Items, 0, 0, R.color.gray_bg_2, R.color.white, R.drawable.choose_item_right, 0, R.color.aap_bg_green);
		tabView2 = new MsLTabView1(mActivity, styleItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
		tabView3 = new MsLTabView1(mActivity, materialItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
		tabView4 = new MsLTabView1(mActivity, quantityItems, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);
		tabView5 = new MsLTabView1(mActivity, productsource, 0, R.drawable.choose_item_right, R.color.white, R.color.aap_bg_green);

		// mViewArray is created once per fragment instance, so clearing it keeps exactly five
		// entries if the content view is created again.
		mViewArray.clear();
		mViewArray.add(tabView1);
		mViewArray.add(tabView2);
		mViewArray.add(tabView3);
		mViewArray.add(tabView4);
		mViewArray.add(tabView5);

		// The title indices below must follow the order of mViewArray.
		expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector, R.color.bg_Gray);

		expandTabView.setTitle("分类", 0);
		expandTabView.setTitle("风格", 1);
		expandTabView.setTitle("材质", 2);
		expandTabView.setTitle("数量", 3);
		expandTabView.setTitle("货源", 4);
		expandTabView.setTabTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * Wires the clear button, the search button and a watcher that ties the clear button's
	 * visibility to the text.
	 */
	public void initEvents() {

		search_goods_ClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_goods_Text.setText("");
				search_goods_ClearBtn.setVisibility(View.GONE);
			}
		});

		Search_goods_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-key check applies only to this button. Tab changes and pull-to-refresh
				// call refreshTask with whatever text is present, including none.
				if (TextUtils.isEmpty(search_goods_Text.getText())) {
					MsLToastUtil.showToast(mActivity, "请输入搜索关键字");
					return;
				}
				// refreshTask reads the search text itself, so the keyword is combined with the
				// current filter selections.
				refreshTask(); //筛选

			}
		});
		search_goods_Text.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					search_goods_ClearBtn.setVisibility(View.GONE);
				} else {
					search_goods_ClearBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

	}

	/**
	 *  刷新   获取商品列表
	 */
	public void refreshTask() {

		// Every refresh starts over at page 1; loadMoreTask continues from here.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		// These parameters must stay identical to loadMoreTask's; the two differ only in the page
		// value.
		params.put("key", search_goods_Text.getText().toString());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("gcat_id", gcat_id);
		params.put("page", String.valueOf(currentPage));
		params.put("type", type);
		params.put("num", num);
		params.put("source", source);// 货源
		params.put("style_id", style_id); // 风格
		params.put("parentid", parent_id); // 父级分类id
		String url = "http://apis.shop.example/api/clearstock/getproductlist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				
			 	// The list is emptied before the result code is checked. A non-positive code
			 	// therefore leaves no rows behind the empty-state layout.
			 	mList.clear();
			 	myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
 				// A positive result code counts as success. Otherwise the list view is hidden and
 				// the empty-state layout shown.
 				if (result.getResultCode() > 0) {
 					
					if(mgoodsRefreshView.getVisibility()==View.GONE){
						mgoodsRefreshView.setVisibility(View.VISIBLE);
					}
					layout_search_goods_null.setVisibility(View.GONE);
					
					ProductResult pr = AbJsonUtil.fromJson(content,ProductResult.class);
					List<ProductModel> items = pr.getItems();
					if (items != null && items.size() > 0) {
						mList.addAll(items);
						myListViewAdapter.notifyDataSetChanged();
						// mList.addAll copies the element references, so clearing the parsed list
						// leaves the displayed rows intact.
						items.clear();
					}
				} else {
 					mgoodsRefreshView.setVisibility(View.GONE);
					layout_search_goods_null.setVisibility(View.VISIBLE);
				}
				// Both branches end here so the loading view and the pull-down spinner are
				// dismissed whatever the result.
				showContentView();
				mgoodsRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On a network failure mList is left as it was and the fragment's refresh view is
				// shown.
				showRefreshView();
				mgoodsRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 加载更多
	 */
	public void loadMoreTask() {
		// Incremented before the request so the parameters below carry the next page number.
		currentPage++;
		
		AbRequestParams params = new AbRequestParams();
		params.put("key", search_goods_Text.getText().toString());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("gcat_id", gcat_id);
		params.put("page", String.valueOf(currentPage));
		params.put("type", type);
		params.put("num", num);
		params.put("source", source);// 货源
		params.put("style_id", style_id); // 风格
		params.put("parentid", parent_id); // 父级分类id

 		String url = "http://apis.shop.example/api/clearstock/getproductlist";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
 				if (result.getResultCode() > 0) {
					List<ProductModel> items =AbJsonUtil.fromJson(content,ProductResult.class).getItems();
					if (items != null && items.size() > 0) {
						mList.addAll(items);
						myListViewAdapter.notifyDataSetChanged();
						items.clear();
					}
				} else {
					// A non-positive result code on a later page is treated as the end of the
					// list.
					MsLToastUtil.showToast(mActivity, "亲,已经没有啦");
				}
				showContentView();
				mgoodsRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Rolls the counter back so a retry asks for the same page. Example: a request for
				// page 3 fails, currentPage returns to 2, and the next load asks for 3 again.
				currentPage--;
				mgoodsRefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast(mActivity, "请求出错，请重试");
			}
		});
	}

	/**
	 * Registers a selection listener on each of the five tabs, then starts the requests that fill
	 * the category and style menus.
	 */
	private void InitTabEvt() {

		// 分类选中监听
		tabView1.setOnItemSelectListener(new MsLTabView2.OnItemSelectListener() {
			@Override
			public void itemSelected(int groupPosition, int childPosition) {
				// Titles longer than two characters are cut to their first two; for example "实木家具"
				// becomes "实木".
				if (tabView1.getShowText().length() > 2) {
					onRefreshTab(tabView1, tabView1.getShowText().substring(0, 2));
				}else {
					onRefreshTab(tabView1, tabView1.getShowText());
				}
			    //两个参数  一个父类 id 一个子类 id
				if (children_Items.get(groupPosition).get(childPosition).getId()>0) {
					gcat_id = String.valueOf(children_Items.get(groupPosition).get(childPosition).getId()); //二级分类id
					parent_id = ""; //父级 id 给空
				} else {
					gcat_id = ""; //二级分类id 给空
 				}
				refreshTask();
			}
		});

		// 风格 选中监听
		tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
			@Override
			public void itemSelected(int position) {
				String styleText = tabView2.getShowText();
				onRefreshTab(tabView2, styleText.length() > 2 ? styleText.substring(0, 2) : styleText);
				// The header entry has id -1, so choosing it clears the style filter.
				if (styleItems.get(position).getId()>0) {
					style_id = String.valueOf(styleItems.get(position).getId());
				} else {
					style_id = ""; // id 给空
				}
				refreshTask();
			}

		});
		// 材质 选中监听
		tabView3.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
			@Override
			public void itemSelected(int position) {
				
				onRefreshTab(tabView3, tabView3.getShowText().substring(0, 2));
				// The material id is sent as-is. 0 is "不限" and 1–7 follow the order of materialItems.
				type = materialItems.get(position).getId();
				refreshTask();
			}
		});
		// 数量 选中监听
		tabView4.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
			@Override
			public void itemSelected(int position) {
			 	// This tab keeps its fixed title whatever is chosen; only its colour marks it as
			 	// active.
			 	onRefreshTab(tabView4, "数量");
			 
			  	// num carries the item id (0–6), not a piece count. Choosing "50-100件" sends
			  	// num=2, and 0 ("不限") means no filter.
			  	num = quantityItems.get(position).getId();
				refreshTask();
			}
		});
		// 货源 选中监听
		tabView5.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener() {
			@Override
			public void itemSelected(int position) {
				onRefreshTab(tabView5, tabView5.getShowText().substring(0, 2));
				source = productsource.get(position).getId();
				refreshTask();
			}
		});
		
		// Both requests are asynchronous, so the category and style tabs stay empty until their
		// responses arrive.
		GetGoodsParent();//商品分类
		GetGoodsstyle();//商品风格

	}

	/**
	 * 商品风格
	 */
	public void GetGoodsstyle() {
		// The style list request sends no parameters.
		AbRequestParams params = new AbRequestParams();
 		String url = "http://apis.shop.example/api/goodsstyle/getgoodsstyle";
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {

					List<GoodsStyleModel> items = AbJsonUtil.fromJson(content, GoodsStyleResult.class).getItems();
					if (items != null && items.size() > 0) {
						// The -1 header goes first so that picking it clears style_id through the
						// positive-id check in the style listener.
						styleItems.add(new AbMenuItem(-1, "风格"));
						for (GoodsStyleModel gsm : items) {
							styleItems.add(new AbMenuItem(gsm.getStyle_id(), gsm.getName()));
						}
						tabView2.notifyDataSetChanged();
					}
				}

			}
		});
	}

	/**
	 * 获取分类信息
	 */
	public void GetGoodsParent() {

		AbRequestParams params = new AbRequestParams();

		// Expects application.mUser to be set; the user's store id scopes the categories returned.
		params.put("tostore", application.mUser.getStore_id());
		
		String url = "http://apis.shop.example/api/goodstype/getgoodstypev2";
 		

		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0) {

					List<GoodsCategoryModel> items = AbJsonUtil.fromJson(content, GoodsCategoryResult.class).getItems();
					if (items != null && items.size() > 0) {
						// The -1 header at index 0 pairs with the single-entry "全部" list placed
						// first in children_Items.
						parent_Items.add(new AbMenuItem(-1, "分类"));
						for (GoodsCategoryModel gcm : items) {
							parent_Items.add(new AbMenuItem(gcm.getGcat_id(), gcm.getGcat_name()));
						}
						tabView1.notifyDataSetChangedGroup();
						// Chained here because the second-level request needs the parent ids just
						// parsed.
						GetGoodsSecedeType(items);
					}
				}
			}
		});

	}

	/**
	 * 商品二级分类
	 * 
	 * @param items 一级分类列表
	 */
	public void GetGoodsSecedeType(List<GoodsCategoryModel> items) {
		// Joins the parent ids with commas; for example, ids 3, 7 and 12 give "3,7,12".
		StringBuffer parentid = new StringBuffer();
 		for (int i = 0; i < items.size(); i++) {
			GoodsCategoryModel gcm = items.get(i);
			if (i == 0) {
				parentid.append(gcm.getGcat_id());
			} else {
				parentid.append("," + gcm.getGcat_id());
			}
		}
 		AbRequestParams params = new AbRequestParams();
		params.put("parentids", parentid.toString());
		params.put("tostore", application.mUser.getStore_id());

		String url = "http://apis.shop.example/api/goodstype/getgoodssecondtypev2";
 		
		httpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				AbResult result = new AbResult(content);

				if (result.getResultCode() > 0) {

					List<GoodsTypesModel> items = AbJsonUtil.fromJson(content, GoodsTypesResult.class).getItems();
					if (items != null && items.size() > 0) {
						ArrayList<AbMenuItem> cateItems = new ArrayList<AbMenuItem>();
						// This leading list becomes group 0's children, matching the "分类" header,
						// so that group has one child.
						cateItems.add(new AbMenuItem(-1, "全部"));
						children_Items.add(cateItems);

						for (GoodsTypesModel gtm : items) {
							ArrayList<AbMenuItem> CateItems2 = new ArrayList<AbMenuItem>();

							List<GoodsCategoryModel> types = gtm.getTypes();
							for (GoodsCategoryModel gcm : types) {
								AbMenuItem model = new AbMenuItem(gcm.getGcat_id(), gcm.getGcat_name());
								CateItems2.add(model);
							}
							children_Items.add(CateItems2);
						}
						tabView1.notifyDataSetChangedChildren();
 
					}
				 
					// Runs whenever the result code is positive, even if no groups came back, and
					// sets the tab's display to group 0, child 0.
					tabView1.updateShowText(0, 0);
				 
				}

			}
		});
	}

	/**
	 * Closes the open drop-down and updates the title at the tab's index if it changed. It then
	 * greys certain other tabs and marks this tab green.
	 */
	private void onRefreshTab(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// Trace: selecting style (1) greys category (0), and selecting category (0) greys style
		// (1) and material (2). Selections on tabs 2 to 4 grey no others before the chosen tab
		// turns green.
		if (position == 1) {
			expandTabView.setSelectTextColor(getResources().getColor(R.color.gray), 0);
 		} else if (position == 0) {
			expandTabView.setSelectTextColor(getResources().getColor(R.color.gray), 1);
			expandTabView.setSelectTextColor(getResources().getColor(R.color.gray), 2);

		}
		expandTabView.setSelectTextColor(getResources().getColor(R.color.bg_green), position);
	}

	/**
	 * Matches by reference (==) and returns the tab's index in mViewArray, or -1 when the view is
	 * not one of the tabs.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
}

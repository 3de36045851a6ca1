/*
 * Shows a store's goods as a paged list that reloads from page 1 or appends the next page,
 * filtered and sorted through a three-tab drop-down bar. onCreateView inflates the layout once and
 * keeps it, builds the list and the tab bar, loads the first page, then wires the tab listeners
 * and registers for EventBus events. refreshTask and loadMoreTask send the same query, built from
 * shared fields (goodssort, sortorder, style_id, category_style_id, brand_id, currentPage). The
 * tab listeners and pop-up callbacks only change those fields and then call refreshTask. onDestroy
 * unregisters from EventBus, undoing the registration in onCreateView.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.news.SelectCategoryStylePopWindow;
import com.fennovo.dsdx.adapter.GoodsListAdapter;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.comminterface.ISelectPopWindowListener;
import com.fennovo.dsdx.custom.view.MsLExpandTabView;
import com.fennovo.dsdx.custom.view.MsLTabView1;
import com.fennovo.dsdx.custom.view.SelectStoreBrandPopWindow;
import com.fennovo.dsdx.custom.view.SelectStoreGoodsStylePopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.GoodsStyleResult;
import com.fennovo.dsdx.model.news.BrandModel;
import com.fennovo.dsdx.model.news.CategoryStyleModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchGoods extends Fragment{
	private static Context mContext;
	private Activity mActivity = null;
	private MsLExpandTabView expandTabView; 
	/**
	 * Holds the three tab views in tab order; getPositon relies on this order to turn a tab view
	 * into its index 0, 1 or 2.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>(); 
	private static MyApplication application;
	private List<GoodsModel> mList = null;
	private GoodsListAdapter myListViewAdapter = null;
	private ListView mgoodsListView = null;
    private AbPullToRefreshView mgoodsRefreshView = null;
    private RelativeLayout layout_search_goods_null;
    private Button img_search_goods;
	
	/**
	 * Shared by every request in this fragment; onCreateView assigns it before any request is
	 * sent.
	 */
	private AbHttpUtil httpUtil;
	//当前页数
	private int currentPage = 1;
	//是否正在加载更多
	private boolean isLoadingMore = false;
	//每页的数据数
	private int pageSize = 10;
	//排序方式
	private int goodssort = 1;
	/**
	 * Stays empty except for price sorts. GetSortValue rewrites it on every call, so it always
	 * matches the current goodssort.
	 */
	private String sortorder = "";
	private String style_id = "";
	private String parent_id = "";
	private String gcat_id = "";
	
	private List<AbMenuItem> sortItems;
	private List<AbMenuItem> priceItems;
	private List<AbMenuItem> styleItems;
	private List<AbMenuItem> parent_Items;
	private List<ArrayList<AbMenuItem>> children_Items;
	private final String mPageName = "SearchGoodsActivity";
	
	private MsLTabView1 tabView1;
	private MsLTabView1 tabView2;
	private MsLTabView1 tabView3;

	/**
	 * Cached root view. When it is non-null, onCreateView returns it at once, so the views, the
	 * tab bar and the EventBus registration are set up only on the first inflation.
	 */
	private View layout;
	private String category_style_id = "";
	private String brand_id = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These two are assigned before the early return, so they track the current activity even
		// when the cached layout is reused.
		mActivity = getActivity();
		application = (MyApplication)mActivity.getApplication();
		if(layout != null)
		{
			return layout;
		}
		layout=inflater.inflate(R.layout.fragment_searchgoods, container, false);
		httpUtil = AbHttpUtil.getInstance(mActivity);
		// The list and adapter must exist before refreshTask fills them. initExpandTabView must
		// create the tab views before InitTabEvt attaches listeners to them.
		initView(layout);
		initExpandTabView();
		refreshTask();
		InitTabEvt();
		EventBus.getDefault().register(this);
		return layout;
	}
	private void initView(View view) {
		mgoodsRefreshView = (AbPullToRefreshView)view.findViewById(R.id.search_mgoodsRefreshView);
		mgoodsListView = (ListView)view.findViewById(R.id.search_mStoreGoodlistList);
		mList = new ArrayList<GoodsModel>();

		myListViewAdapter = new GoodsListAdapter(mActivity, mList);
		mgoodsListView.setAdapter(myListViewAdapter);
		mgoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The position is used directly as an index into mList, the same list the adapter
				// shows.
				GoodsModel item = mList.get(position);
				Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
				intent.putExtra("goods_id", item.getGoods_id());
				mActivity.startActivity(intent);
			}
		});
		mgoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& this.lastItemIndex == myListViewAdapter.getCount() - 1) {
					// The footer pull and this scroll check can both ask for a page; the
					// isLoadingMore flag in loadMoreTask lets only one request run at a time.
					loadMoreTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row. For example, with firstVisibleItem 5 and 6 rows
				// visible it is 10. With 11 items loaded that equals getCount() - 1, so stopping
				// the scroll there asks for the next page.
				this.lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// 设置监听器
		mgoodsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshTask();
			}
		});
		mgoodsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadMoreTask();
			}
		});
		//设置进度条的样式
		mgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		layout_search_goods_null = (RelativeLayout)view.findViewById(R.id.layout_search_goods_null);
		img_search_goods = (Button)view.findViewById(R.id.img_search_goods);
		img_search_goods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent(mActivity, SearchActivity.class);
		    	mActivity.startActivity(intent);
			}
		});
	}
	//初始化下拉筛选栏
    private void initExpandTabView() {
    	
    	expandTabView = (MsLExpandTabView)layout.findViewById(R.id.search_goodslist_expandtab_view);
    	sortItems = new ArrayList<AbMenuItem>();
    	// Each menu id is a goodssort code that GetSortValue turns into a sortname. Ids 4 and 5 on
    	// the price tab also set sortorder.
    	sortItems.add( new AbMenuItem(1, "综合排序") );
    	sortItems.add( new AbMenuItem(-1, "热销商品") );
    	sortItems.add( new AbMenuItem(2, "人气最高") );
    	parent_Items = new ArrayList<AbMenuItem>();
    	children_Items = new ArrayList<ArrayList<AbMenuItem>>();
    	priceItems = new ArrayList<AbMenuItem>();
    	priceItems.add( new AbMenuItem(4, "价格从高到低") );
    	priceItems.add( new AbMenuItem(5, "价格从低到高") );
    	styleItems = new ArrayList<AbMenuItem>();
    	// The switch in InitTabEvt reads these ids. Id 0 opens no pop-up and only reloads with the
    	// filters cleared.
    	styleItems.add( new AbMenuItem(0, "全部") );
		styleItems.add( new AbMenuItem(1, "风格") );
		styleItems.add( new AbMenuItem(2, "系列") );
		styleItems.add( new AbMenuItem(3, "品牌") );
		
    	tabView1 = new MsLTabView1(mActivity,sortItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green); 
    	tabView2 = new MsLTabView1(mActivity,priceItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green); 
    	tabView3 = new MsLTabView1(mActivity,styleItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green); 

    	mViewArray.add(tabView1);
    	mViewArray.add(tabView2);      
    	mViewArray.add(tabView3);   

    	expandTabView.setValue(mViewArray, R.drawable.expand_tab_selector,R.color.bg_Gray);
    	
    	// Initial titles, indexed the same as mViewArray.
    	expandTabView.setTitle("综合", 0);
    	expandTabView.setTitle("价格", 1);
    	expandTabView.setTitle("全部", 2);
    	expandTabView.setTabTextColor(getResources().getColor(R.color.gray));
	}
    //下拉筛选项点击事件
    private void InitTabEvt(){
    	// 1 综合排序 -1 热销商品 2 人气最高
    	tabView1.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
			@Override
			public void itemSelected(int position) {
				// The regex removes any (…), […] or {…} parts before the first two characters
				// become the tab title. For example, "综合排序" gives "综合". substring(0, 2) needs at
				// least two characters left.
				String content = tabView1.getShowText().replaceAll("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?", "");
				String tab = content.substring(0, 2);
	    		onRefreshTab(tabView1,tab);
	    		// Picking a general sort also clears every style, series and brand filter. The
	    		// price tab below keeps them.
	    		goodssort = sortItems.get(position).getId();
	    		
	    		style_id = "";
	    		category_style_id = "";
	    		brand_id = "";
	    		
	    		refreshTask();
			}
    	});
    	//4 价格从高到低   5 价格从低到高
    	tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
    		@Override
    		public void itemSelected(int position) { 
	    		String content = tabView2.getShowText();
	    		String tab = content.substring(0, 2);
	    		onRefreshTab(tabView2,tab);
	    		goodssort = priceItems.get(position).getId();
	    		
	    		refreshTask();
    		}
    	});
		//1 风格  2 系列 3 品牌 
    	tabView3.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
    		@Override
    		public void itemSelected(int position) { 
	    		String content = tabView3.getShowText();
	    		String tab = content.substring(0, 2);
	    		onRefreshTab(tabView3,tab);
	    		
	    		// The filters are cleared first, so the refreshTask below reloads without them.
	    		// When the user later picks an entry in the pop-up, its callback sets one id and
	    		// reloads again.
	    		style_id = "";
	    		category_style_id = "";
	    		brand_id = "";
	    		
	    		int msid = styleItems.get(position).getId();
				switch (msid)
	    		{
				case 1:
					SelectGoodsStyleClick(tabView3);
					break;
				case 2:
					SelectCategoryStyleClick(tabView3);
					break;
				case 3:
					SelectGoodsBrandClick(tabView3);
					break;
	    		}
				refreshTask();
    		}
    	});
    }
    /**
	 * 初始化数据
	 * @return void
	 */
	public void refreshTask(){
        //显示第一页
		currentPage = 1;
		// Every request restarts at page 1. The request is built in the same order as in
		// loadMoreTask.
		AbRequestParams params = new AbRequestParams();
    	params.put("pageSize", String.valueOf(pageSize));
    	params.put("gcat_id", gcat_id);
    	params.put("page", String.valueOf(currentPage));
    	// GetSortValue also sets sortorder for ids 4 and 5, so this call must stay above the
    	// sortorder put. Any other id clears sortorder.
    	params.put("sortname", GetSortValue(goodssort));
    	params.put("sortorder", sortorder);
    	params.put("style_id", style_id);  
    	params.put("category_style_id", category_style_id);
    	params.put("brand_id", brand_id);
    	params.put("parentid", parent_id);

    	// Requires application.mUser to be set; the user, store and distributor values come from
    	// it.
    	params.put("is_distributor",application.mUser.getIs_distributor());
    	params.put("tostore", application.mUser.getStore_id());
    	params.put("user_id", application.mUser.getUser_id());
    	
		httpUtil.get("http://apis.shop.example/api/goods/getstoreallgoodsv2", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() 
			{
				//开始执行前  
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) 
			{
				MsLDialogUtil.remove();
				// The old rows are cleared only after a reply arrives. On failure the previous
				// list stays on screen.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				AbResult result = new AbResult(content);
				int rCode = result.getResultCode();
				// A positive result code shows the list and hides the empty-state layout, even
				// when the page has no items. Any other code hides the list and shows the
				// empty-state layout.
				if(rCode > 0)
				{
					if(mgoodsRefreshView.getVisibility() == View.GONE)
						mgoodsRefreshView.setVisibility(View.VISIBLE);
					layout_search_goods_null.setVisibility(View.GONE);
					GoodsListResult goodsListResult = AbJsonUtil.fromJson(content, GoodsListResult.class);
					List<GoodsModel> itemList = goodsListResult.getItems();
					if (itemList !=null  && itemList.size() > 0) {
						mList.addAll(itemList);
						myListViewAdapter.notifyDataSetChanged();
						// The items have already been copied into mList, so clearing this parsed
						// list does not change what the adapter shows.
						itemList.clear();
					}
				}
				else
				{
					mgoodsRefreshView.setVisibility(View.GONE);
					layout_search_goods_null.setVisibility(View.VISIBLE);
				}
				mgoodsRefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) 
			{
				MsLDialogUtil.remove();
				mgoodsRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast(mActivity,"载入失败");
			}

			@Override
			public void onFinish() 
			{
				//结束执行后 
			}
		});
	}
    /** 加载更多  上拉执行的方法 */
    public void loadMoreTask() {
		// Stops a second page request while one is in flight. onFinish clears the flag.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		// The page number is raised before the reply arrives. Every path that gets no new rows
		// lowers it again, so the next attempt asks for the same page.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
    	params.put("pageSize", String.valueOf(pageSize));
    	params.put("gcat_id", gcat_id);
    	params.put("page", String.valueOf(currentPage));
    	params.put("sortname", GetSortValue(goodssort));
    	params.put("sortorder", sortorder);
    	params.put("style_id", style_id);  
    	params.put("category_style_id", category_style_id);
    	params.put("brand_id", brand_id);
    	params.put("parentid", parent_id);
    	
    	params.put("is_distributor",application.mUser.getIs_distributor());
    	params.put("tostore", application.mUser.getStore_id());
    	params.put("user_id", application.mUser.getUser_id());
		httpUtil.get("http://apis.shop.example/api/goods/getstoreallgoodsv2", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() 
			{
				//开始执行前  
				MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
			}

			@Override
			public void onSuccess(int statusCode, String content) 
			{
				MsLDialogUtil.remove();
				AbResult result = new AbResult(content);
				int rCode = result.getResultCode();
				if(rCode > 0)
				{
					GoodsListResult goodsListResult = AbJsonUtil.fromJson(content, GoodsListResult.class);
					List<GoodsModel> itemList = goodsListResult.getItems();
					if (itemList !=null  && itemList.size() > 0) 
					{
						mList.addAll(itemList);
						myListViewAdapter.notifyDataSetChanged();
						itemList.clear();
					}
					else
					{
						// An empty page counts as the end of the data. currentPage goes back so a
						// later pull asks for this page again.
						currentPage--;
					}
				}
				else
				{
					currentPage--;
					MsLToastUtil.showToast(mActivity,"亲,已经没有啦");
				}
				mgoodsRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) 
			{
				MsLDialogUtil.remove();
				currentPage--;
				mgoodsRefreshView.onFooterLoadFinish();
				MsLToastUtil.showToast(mActivity,"载入失败");
			}

			@Override
			public void onFinish() 
			{
				//结束执行后  
				isLoadingMore = false;
			}
		});
	}
    /**
     * 获取店铺的风格 
     */
    public void GetGoodsstyle()
    {
		// Queries the styles of the current user's store.
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
    	httpUtil.get("http://apis.shop.example/api/goodsstyle/getstoregoodsstyle", params, new AbStringHttpResponseListener() {    
			@Override
			public void onStart() 
			{
				//开始执行前  
			}
			@Override
			public void onSuccess(int statusCode, String content) 
			{
				AbResult result = new AbResult(content);
				int rCode = result.getResultCode();
				if(rCode > 0)
				{
					GoodsStyleResult gsResult = AbJsonUtil.fromJson(content, GoodsStyleResult.class);
					List<GoodsStyleModel> itemLists = gsResult.getItems();
					if(itemLists != null && itemLists.size() > 0)
					{

						// Adds an id -1 header and then one entry per style after the four fixed
						// items, each keyed by its style id. The tab view is then told its data
						// changed. Each successful call adds these items again.
						styleItems.add( new AbMenuItem(-1, "风格"));
						for (GoodsStyleModel model : itemLists) 
						{
							styleItems.add( new AbMenuItem(model.getStyle_id(), model.getName()));
						}
						tabView3.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) 
			{
			}
			@Override
			public void onFinish() 
			{
			}
		});
    }
    /**
     * 点击TAB选项 自动关闭
     * @param view
     * @param showText
     * @return void
     */
    private void onRefreshTab(View view,String showText)
    {
    	// Closes the open drop-down before the title and colours change.
    	expandTabView.onPressBack();
    	int position = getPositon(view);
    	// A view not found in mViewArray gives -1, and then no title is changed.
    	if(position>=0&&!expandTabView.getTitle(position).equals(showText)){
    		expandTabView.setTitle(showText, position);
    	}
    	// Choosing the price tab greys the general-sort tab, and choosing the general-sort tab
    	// greys the other two, since both set goodssort. The style tab (2) leaves the others'
    	// colours as they are.
    	if(position == 1)
    	{
    		expandTabView.setSelectTextColor(getResources().getColor(R.color.gray), 0);
    	}
    	else if(position == 0)
    	{
    		expandTabView.setSelectTextColor(getResources().getColor(R.color.gray), 1);
    		expandTabView.setSelectTextColor(getResources().getColor(R.color.gray), 2);
    	}
    	expandTabView.setSelectTextColor(getResources().getColor(R.color.bg_green), position);
    }
    /**
     * Matches by reference, not equals, and returns the first index holding that exact view.
     */
    private int getPositon(View tView)
    {
    	for(int i=0;i<mViewArray.size();i++)
    	{
    		if(mViewArray.get(i) == tView)
    		{
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Maps a goodssort code to the server sort field and, as a side effect, resets sortorder. For
     * example, 5 gives "minprice" with sortorder "asc". Codes 1 and any unlisted code give an
     * empty field and an empty order.
     */
    private String GetSortValue(int id)
    {
    	String str = "";
    	sortorder = "";
    	switch (id)
		{
		case 1:
			str="";
			break;
		case -1:
			str = "goods_recommend";
			break;
		case 2:
			str = "goods_collect_amount";
			break;
		case 3:
			str="goods_sold_amount";
			break;
		case 4:
			sortorder = "desc";
			str="minprice";
			break;
		case 5:
			sortorder = "asc";
			str="minprice";
			break;
		}
    	return str;
    }
    /**
     * 选择风格点击
     * @param view
     */
    private void SelectGoodsStyleClick(View view)
    {
    	// A new pop-up is built each time. Its callback receives a GoodsStyleModel and sets only
    	// style_id before reloading.
    	SelectStoreGoodsStylePopWindow selectStoreGoodsStylePopWindow = new SelectStoreGoodsStylePopWindow(mActivity);
    	selectStoreGoodsStylePopWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
			@Override
			public void SelectStyleCallBack(Object obj) 
			{
				GoodsStyleModel style = (GoodsStyleModel)obj;
				style_id = String.valueOf(style.getStyle_id());
				refreshTask();
			}
		});
    	selectStoreGoodsStylePopWindow.showAsDropDown(view);
    }
    /**
     * 选择系列点击
     * @param view
     */
    private void SelectCategoryStyleClick(View view)
    {
    	// The callback receives a CategoryStyleModel and sets only category_style_id before
    	// reloading.
    	SelectCategoryStylePopWindow selectCategoryStylePopWindow = new SelectCategoryStylePopWindow(mActivity);
    	selectCategoryStylePopWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
			@Override
			public void SelectStyleCallBack(Object obj) 
			{
				CategoryStyleModel style = (CategoryStyleModel)obj;
				category_style_id = String.valueOf(style.getCategory_style_id());
				refreshTask();
			}
		});
    	selectCategoryStylePopWindow.showAsDropDown(view);
    }
    /**
     * 选择品牌
     * @param view
     */
    private void SelectGoodsBrandClick(View view)
    {
    	// The callback receives a BrandModel and sets only brand_id before reloading.
    	SelectStoreBrandPopWindow selectStoreBrandPopWindow = new SelectStoreBrandPopWindow(mActivity);
    	selectStoreBrandPopWindow.setISelectPopWindowListener(new ISelectPopWindowListener() {
			@Override
			public void SelectPopCallBack(Object obj) 
			{
				BrandModel brand = (BrandModel)obj;
				brand_id = String.valueOf(brand.getBrand_id());
				refreshTask();
			}
		});
    	selectStoreBrandPopWindow.showAsDropDown(view);
    }
    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so refreshTask can update
     * the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  
    public void onMessageEvent(MessageEvent event) {  
        // Only events whose which value is 1080 cause a reload; all others are ignored.
        if (event.getWhich() == 1080) {  
        	refreshTask();
        } 
    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		// The isRegistered check means unregister is called only when a registration is active.
		if (EventBus.getDefault().isRegistered(this)) {
		    EventBus.getDefault().unregister(this);
		}
	}
}

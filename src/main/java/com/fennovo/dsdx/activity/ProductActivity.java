/*
 * Shows a searchable, filterable, paged list of products fetched over HTTP, and opens a detail
 * screen when an item is tapped. Five dropdown tabs (category with subcategories, style, material,
 * quantity and source) write filter values into fields. refreshTask and loadMoreTask both send
 * those filters along with the keyword, page and page size. refreshTask restarts at page 1 and
 * replaces the list. loadMoreTask appends the next page when scrolling stops at the end or the
 * footer is pulled. The category and style menus start empty and are filled by later requests, and
 * category children load only after the parent request succeeds.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbMenuItem;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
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
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the product list, its filters and every request; each HTTP callback writes
 * back into the fields below, so they are the state shared between the tabs and the paging
 * methods.
 */
public class ProductActivity extends MsLActivity{
	private View view;
	public LayoutInflater mInflater;
	@AbIocView(id = R.id.layout_product_back)
	LinearLayout layout_product_back;
	private TextView Search_goods_button;
	private EditText search_goods_Text;
	private ImageButton search_goods_ClearBtn;
	private RelativeLayout layout_search_goods_null;

	private MyApplication application;
	/**
	 * Top-level category entries for the first tab; after loading, index 0 is a header with id -1,
	 * followed by one entry per category.
	 */
	private List<AbMenuItem> parent_Items ;
	/**
	 * Subcategory lists for the first tab, indexed in step with parent_Items: index 0 holds a
	 * single 全部 item for the header, and index i holds the children of parent i.
	 */
	private List<ArrayList<AbMenuItem>> children_Items ;
	private List<AbMenuItem> materialItems ;
	private List<AbMenuItem> quantityItems;
	/**
	 * Style entries, filled by GetGoodsstyle with a header item of id -1 first.
	 */
	private List<AbMenuItem> styleItems ;
	private List<AbMenuItem> productsource ;
	private MsLExpandTabView expandTabView;
	/**
	 * Tab contents in display order; a view's index here is the tab position used by setTitle,
	 * getPositon and onRefreshTab.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private MsLTabView2 tabView1;
	private MsLTabView1 tabView2;
	private MsLTabView1 tabView3;
	private MsLTabView1 tabView4;
	private MsLTabView1 tabView5;
	private List<ProductModel> mList = null;
	private ProductListAdapter myListViewAdapter = null;
	private ListView mgoodsListView = null;
	private AbPullToRefreshView mgoodsRefreshView = null;
	/**
	 * Page of the last request; refreshTask resets it to 1, loadMoreTask increments it before
	 * sending and decrements it on failure.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private AbHttpUtil httpUtil;
	/**
	 * Filter values sent with every list request; the tab listeners use an empty string or 0 for
	 * the unrestricted choice.
	 */
	private String style_id = "";
	private String parent_id = "";
	private String gcat_id= "";
	private int  type = 0 ;
	private int  num = 0 ;
	private int  source = 0 ;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		view = mInflater.inflate(R.layout.fragment_product, null);
		setAbContentView(view);

		// The application object carries the logged-in user whose store id is sent with the
		// category requests.
		application = (MyApplication) this.abApplication;


		mgoodsRefreshView = (AbPullToRefreshView)view.findViewById(R.id.search_mgoodsRefreshView);
		mgoodsListView = (ListView) view.findViewById(R.id.search_mStoreGoodlistList);
		// The adapter holds this same list instance, so every later clear or addAll on mList is
		// followed by notifyDataSetChanged.
		mList = new ArrayList<ProductModel>();
		myListViewAdapter = new ProductListAdapter(this, mList);
		mgoodsListView.setAdapter(myListViewAdapter);
		mgoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				// position indexes mList directly because the adapter is backed by it; the item's
				// id is passed on as goods_id.
				ProductModel item = mList.get(position);
				Intent intent = new Intent(ProductActivity.this,ProductDetail.class);
				intent.putExtra("goods_id", item.getId());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		// load the next page once the list stops scrolling at its last item
		mgoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					private int lastItemIndex;
					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
						// Fires only when scrolling settles and the last visible row is the
						// adapter's final row; e.g. first visible 5 with 6 visible gives index 10,
						// which matches a count of 11.
						if (scrollState == SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1) {
							loadMoreTask();
						}
	
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						// Recorded on every scroll so onScrollStateChanged can compare it once the
						// list goes idle.
						lastItemIndex = firstVisibleItem + visibleItemCount - 1;
					}
				});
		httpUtil = AbHttpUtil.getInstance(this);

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

		mgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		// Order matters: initView looks up the views that initEvents wires and that refreshTask
		// reads the search text from, and initExpandTabView builds the tab views that InitTabEvt
		// attaches listeners to before requesting their menus.
		initView();
		initExpandTabView();
		initEvents();
		InitTabEvt();
		refreshTask();

	}
	private void initView()
	{
		layout_search_goods_null = (RelativeLayout) view.findViewById(R.id.layout_search_goods_null);
		search_goods_ClearBtn = (ImageButton)view.findViewById(R.id.search_goods_ClearBtn);
		search_goods_Text = (EditText)view.findViewById(R.id.search_goods_Text);
		Search_goods_button = (TextView)view.findViewById(R.id.Search_product_button);
	}

	private void initExpandTabView() {
		expandTabView = (MsLExpandTabView) view.findViewById(R.id.search_goodslist_expandtab_view);
		parent_Items = new ArrayList<AbMenuItem>() ;
		children_Items = new ArrayList<ArrayList<AbMenuItem>>();
		styleItems = new ArrayList<AbMenuItem>() ;
		materialItems = new ArrayList<AbMenuItem>();
		// Ids for material, quantity and source are sent unchanged as type, num and source; id 0
		// is the unrestricted choice.
		materialItems.add(new AbMenuItem(0,"不限"));
		materialItems.add(new AbMenuItem(1,"实木"));
		materialItems.add(new AbMenuItem(2,"板木"));
		materialItems.add(new AbMenuItem(3,"板木结合"));
		materialItems.add(new AbMenuItem(4,"藤艺"));
		materialItems.add(new AbMenuItem(5,"五金"));
		materialItems.add(new AbMenuItem(6,"树脂"));
		materialItems.add(new AbMenuItem(7,"其他"));
		quantityItems = new ArrayList<AbMenuItem>();
		quantityItems.add(new AbMenuItem(0,"不限"));
		quantityItems.add(new AbMenuItem(1,"1-50件"));
		quantityItems.add(new AbMenuItem(2,"50-100件"));
		quantityItems.add(new AbMenuItem(3,"100-200件"));
		quantityItems.add(new AbMenuItem(4,"200-500件"));
		quantityItems.add(new AbMenuItem(5,"500-1000件"));
		quantityItems.add(new AbMenuItem(6,"1000件以上"));
		productsource = new ArrayList<AbMenuItem>();
		productsource.add(new AbMenuItem(0,"不限"));
		productsource.add(new AbMenuItem(1,"工厂清仓"));
		productsource.add(new AbMenuItem(2,"卖场清样"));
		productsource.add(new AbMenuItem(3,"其他"));

		// The tab views receive these list objects themselves, so items added later by the
		// requests appear after the matching notify call.
		tabView1 = new MsLTabView2(this,parent_Items,children_Items,0,0,R.color.gray_bg_2,R.color.white,R.drawable.choose_item_right,0,R.color.aap_bg_green);
		tabView2 = new MsLTabView1(this,styleItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green);
		tabView3 = new MsLTabView1(this,materialItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green);
		tabView4 = new MsLTabView1(this,quantityItems,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green);
		tabView5 = new MsLTabView1(this,productsource,0,R.drawable.choose_item_right,R.color.white,R.color.aap_bg_green);

		mViewArray.add(tabView1);
		mViewArray.add(tabView2);
		mViewArray.add(tabView3);
		mViewArray.add(tabView4);
		mViewArray.add(tabView5);
		// The titles below are set by position, which must match the order of mViewArray.
		expandTabView.setValue(mViewArray,R.drawable.expand_tab_selector,R.color.bg_Gray);
		expandTabView.setTitle("分类",0);
		expandTabView.setTitle("风格",1);
		expandTabView.setTitle("材质",2);
		expandTabView.setTitle("数量",3);
		expandTabView.setTitle("货源",4);
		expandTabView.setTabTextColor(this.getResources().getColor(R.color.gray));


	}

	public void initEvents(){

		layout_product_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search_goods_ClearBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only empties the field; the list is not reloaded until the next search or filter
				// change.
				search_goods_Text.setText("");
				search_goods_ClearBtn.setVisibility( View.GONE);
			}
		});


		Search_goods_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// An empty keyword shows a prompt and sends nothing; otherwise the list restarts
				// from page 1 with the keyword and the current filters.
				if(TextUtils.isEmpty(search_goods_Text.getText())){
					MsLToastUtil.showToast(ProductActivity.this, "请输入搜索关键字");
				}else{
					refreshTask();
				}
			}
		});


		search_goods_Text.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the clear button visible only while the field has text.
				if(s.length() == 0){
					search_goods_ClearBtn.setVisibility( View.GONE);
				}else{
					search_goods_ClearBtn.setVisibility( View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		});
	}

	public void refreshTask() {
		// A new search or filter always restarts paging, so previously loaded pages are discarded.
		currentPage = 1;
		AbRequestParams params = new AbRequestParams();
		params.put("key", search_goods_Text.getText().toString());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("gcat_id", gcat_id);
		params.put("page", String.valueOf(currentPage ));
		params.put("type", type);
		params.put("num", num);
		params.put("source", source);
		params.put("style_id", style_id);
		params.put("parentid", parent_id);
		httpUtil.get("http://apis.shop.example/api/clearstock/getproductlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String message,Throwable error) {
				// The header spinner is stopped on failure as well as on success, or the
				// pull-to-refresh view would stay in its loading state.
				mgoodsRefreshView.onHeaderRefreshFinish();
				MsLToastUtil.showToast(ProductActivity.this, "载入失败");
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				// The old rows are removed before the result code is checked, so a failed or empty
				// response leaves an empty list.
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				AbResult abResult = new AbResult(content);
				// A result code above zero is treated as success; otherwise the list view is
				// hidden and the empty-result layout is shown instead.
				if(abResult.getResultCode() > 0){
					if(mgoodsRefreshView.getVisibility() == View.GONE){
						mgoodsRefreshView.setVisibility(View.VISIBLE);
					}
					layout_search_goods_null.setVisibility(View.GONE);
					ProductResult productResult = AbJsonUtil.fromJson(content, ProductResult.class);
					List<ProductModel> products = productResult.getItems();
					if (products != null && products.size() > 0) {
						mList.addAll(products);
						myListViewAdapter.notifyDataSetChanged();
						// addAll has already copied the references into mList, so clearing the
						// parsed list does not affect the displayed rows.
						products.clear();
					}
				}else{
					mgoodsRefreshView.setVisibility(View.GONE);
					layout_search_goods_null.setVisibility(View.VISIBLE);
				}

				mgoodsRefreshView.onHeaderRefreshFinish();
			}
			@Override
			public void onFinish() {

			}

		});

	}

	public void loadMoreTask() {
		// The page is advanced before the request so the parameters below ask for the next page.
		currentPage++;
		AbRequestParams params = new AbRequestParams();
		params.put("key", search_goods_Text.getText().toString());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("gcat_id", gcat_id);
		params.put("page", String.valueOf(currentPage ));
		params.put("type", type);
		params.put("num", num);
		params.put("source", source);
		params.put("style_id", style_id);
		params.put("parentid", parent_id);
		httpUtil.get("http://apis.shop.example/api/clearstock/getproductlist", params, new AbStringHttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String message,Throwable error) {
				// Rolls the page back so the next attempt asks for the same page again.
				currentPage--;
				mgoodsRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String response) {

				AbResult abResult = new AbResult(response);
				// A non-positive result code is read as the end of the data and shown as a toast;
				// rows already loaded stay in place.
				if(abResult.getResultCode() > 0){
					ProductResult productListResult = AbJsonUtil.fromJson(response, ProductResult.class);
					List<ProductModel> products = productListResult.getItems();
					if (products != null && products.size() > 0) {
						mList.addAll(products);
						myListViewAdapter.notifyDataSetChanged();
						products.clear();
					}
				}else{
					MsLToastUtil.showToast(ProductActivity.this,"亲,已经没有啦");
				}
				mgoodsRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {

			}

		});


	}

	private void InitTabEvt() {
		tabView1.setOnItemSelectListener(new MsLTabView2.OnItemSelectListener(){
			@Override
			public void itemSelected(int x, int y) {

				// Tab titles are cut to their first two characters; e.g. a selection shown as 板木结合
				// becomes 板木.
				if(tabView1.getShowText().length() > 2){
					onRefreshTab(tabView1,tabView1.getShowText().substring(0,2));
				}else{
					onRefreshTab(tabView1,tabView1.getShowText());
				}
				// x selects the parent group and y the child within children_Items; a positive id
				// filters by that subcategory, while the 全部 entry with id -1 clears the category
				// filter.
				if(children_Items.get(x).get(y).getId() > 0 ){
					gcat_id = String.valueOf(children_Items.get(x).get(y).getId());
					parent_id = "";
				}else{
					gcat_id = "";
				}
				refreshTask();
			}
		});

		tabView2.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
			@Override
			public void itemSelected(int x) {

				String styleText = tabView2.getShowText();
				onRefreshTab(tabView2, styleText.length() > 2 ? styleText.substring(0, 2) : styleText);
				// The header item at index 0 has id -1, so picking it removes the style filter.
				if(styleItems.get(x).getId() > 0 ){
					style_id = String.valueOf(styleItems.get(x).getId());
				}else{
					style_id = "";
				}
				refreshTask();
			}
		});

		tabView3.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
			@Override
			public void itemSelected(int x) {
				// The title becomes the first two characters of the shown text, and the chosen
				// material id goes out as type.
				onRefreshTab(tabView3,tabView3.getShowText().substring(0,2));
				type = materialItems.get(x).getId();
				refreshTask();
			}
		});

		tabView4.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
			@Override
			public void itemSelected(int x) {
				tabView4.getShowText().replaceAll("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?", "");
				// The quantity tab keeps the fixed title 数量 whatever is chosen; only num changes.
				onRefreshTab(tabView4,"数量");
				num = quantityItems.get(x).getId();
				refreshTask();
			}
		});

		tabView5.setOnItemSelectListener(new MsLTabView1.OnItemSelectListener(){
			@Override
			public void itemSelected(int x) {
				// The title becomes the first two characters of the shown text, and the chosen
				// source id goes out as source.
				onRefreshTab(tabView5,tabView5.getShowText().substring(0,2));
				source = productsource.get(x).getId();
				refreshTask();
			}
		});

		// Menus are requested only after the listeners are in place; the category request chains
		// into the subcategory request.
		GetGoodsParent();
		GetGoodsstyle();
	}

	public void GetGoodsstyle(){
		AbRequestParams params = new AbRequestParams();

		httpUtil.get("http://apis.shop.example/api/goodsstyle/getgoodsstyle", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0){
					GoodsStyleResult styleResult = AbJsonUtil.fromJson(content, GoodsStyleResult.class);
					List<GoodsStyleModel> styleList = styleResult.getItems();
					if (styleList != null && styleList.size() > 0) {
						// A header entry with id -1 goes first, so it sits at index 0 and
						// selecting it clears the style filter.
						styleItems.add(new AbMenuItem(-1,"风格"));
						for (GoodsStyleModel model : styleList) {
							styleItems.add(new AbMenuItem(model.getStyle_id(),model.getName()));
						}
						tabView2.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onStart() {

			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {


			}

			@Override
			public void onFinish() {
			}

		});
	}

	public void GetGoodsParent(){
		AbRequestParams params = new AbRequestParams();
		// Categories are requested for the current user's store.
		params.put("tostore", application.mUser.getStore_id());

		httpUtil.get("http://apis.shop.example/api/goodstype/getgoodstypev2", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0){
					GoodsCategoryResult goodsResult = AbJsonUtil.fromJson(content, GoodsCategoryResult.class);
					List<GoodsCategoryModel> goodstypelist = goodsResult.getItems();

					if (goodstypelist != null && goodstypelist.size() > 0) {
						// The header entry at index 0 lines up with the single-item 全部 list that
						// GetGoodsSecedeType puts at children_Items index 0.
						parent_Items.add(new AbMenuItem(-1,"分类"));
						for (GoodsCategoryModel model : goodstypelist) {
							parent_Items.add(new AbMenuItem(model.getGcat_id(),model.getGcat_name()));
						}
						tabView1.notifyDataSetChangedGroup();

						// Children are requested only once the parent ids are known, using the
						// list just received.
						GetGoodsSecedeType(goodstypelist);
					}
				}
			}
			@Override
			public void onStart() {

			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {


			}

			@Override
			public void onFinish() {
			}

		});
	}

	public void GetGoodsSecedeType(List<GoodsCategoryModel> types){
		// comma-separated list of parent category ids
		StringBuffer sb=new StringBuffer();
		// Joins the parent ids with commas and no trailing separator; e.g. ids 3, 7 and 9 give
		// "3,7,9".
		for(int i = 0;i<types.size();i++){
			GoodsCategoryModel type = types.get(i);
			if(i == 0){
				sb.append(type.getGcat_id());
			}else{
				sb.append(","+type.getGcat_id());
			}
		}

		AbRequestParams params = new AbRequestParams();
		params.put("parentids", sb.toString());
		params.put("tostore", application.mUser.getStore_id());

		httpUtil.get("http://apis.shop.example/api/goodstype/getgoodssecondtypev2", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				AbResult result = new AbResult(content);
				if(result.getResultCode() > 0){
					GoodsTypesResult goodsResult = AbJsonUtil.fromJson(content, GoodsTypesResult.class);
					List<GoodsTypesModel> goodstypelist = goodsResult.getItems();
					if (goodstypelist != null && goodstypelist.size() > 0) {
						List<AbMenuItem> dLTypeStr = new ArrayList<AbMenuItem>();
						// Index 0 matches the parent header; the later lists follow the response
						// order, and a selection reads children index i under parent index i, so
						// that order decides which children appear under which parent.
						dLTypeStr.add(new AbMenuItem(-1,"全部"));
						children_Items.add((ArrayList<AbMenuItem>) dLTypeStr);

						for (GoodsTypesModel model : goodstypelist) {
							dLTypeStr = new ArrayList<AbMenuItem>();
							for(GoodsCategoryModel modelc : model.getTypes()){
								dLTypeStr.add(new AbMenuItem(modelc.getGcat_id(),modelc.getGcat_name()));
							}
							children_Items.add((ArrayList<AbMenuItem>) dLTypeStr);
						}
						tabView1.notifyDataSetChangedChildren();
					}
					// Sets the first tab's shown selection to group 0, item 0 whenever the
					// children request reports success.
					tabView1.updateShowText(0, 0);
				}
			}
			@Override
			public void onStart() {

			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {


			}

			@Override
			public void onFinish() {
			}

		});

	}


	/**
	 * Updates a tab's title after a selection: the title is set only when it differs, and a view
	 * not found in mViewArray gets position -1 and no title change.
	 */
	private void onRefreshTab(View view,String showText) {

		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// Selecting style resets the category tab's colour, and selecting category resets style
		// and material; the chosen tab is then coloured green.
		if(position == 1){
			expandTabView.setSelectTextColor(this.getResources().getColor(R.color.gray), 0);
		}else if(position == 0){
			expandTabView.setSelectTextColor(this.getResources().getColor(R.color.gray), 1);
			expandTabView.setSelectTextColor(this.getResources().getColor(R.color.gray), 2);
		}
		expandTabView.setSelectTextColor(this.getResources().getColor(R.color.bg_green), position);


	}

	/**
	 * Finds a tab's position by reference identity in mViewArray, returning -1 if the view is
	 * absent.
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

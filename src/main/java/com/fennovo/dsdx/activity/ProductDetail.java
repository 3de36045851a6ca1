/*
 * Shows one clearance-stock product in a two-page snap layout: onCreate builds the views, then
 * fires two GET requests, one for this product's details (by the "goods_id" intent extra) and one
 * for six recommended products for the grid. The detail response fills the image slider, price,
 * contact and attribute fields and stores the store description, card image and store id, which
 * the tab clicks in onClick load lazily into a WebView and an ImageView. Images in that WebView
 * reach Java through an injected script and the JsCallback bridge, which opens the full-screen
 * viewer. A static context and spec label let setSpecContent update whichever instance was last
 * resumed.
 */
package com.fennovo.dsdx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsAttrAdapter;
import com.fennovo.dsdx.adapter.ProductRecommendAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.ProductModel;
import com.fennovo.dsdx.model.ProductResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.fennotro.snapscrollview.ProductContentPage;
import com.fennotro.snapscrollview.ProductDetailInfoPage;
import com.fennotro.snapscrollview.SnapPageLayout;
import com.fennotro.snapscrollview.SnapPageLayout.PageMoveListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
public class ProductDetail extends MsLActivity implements OnClickListener {
	/**
	 * Set in onCreate and onResume and cleared in onDestroy only by the instance that owns it, so
	 * it always points at the most recently resumed ProductDetail.
	 */
	private static Context mContext;
	/**
	 * Static so that setSpecContent can write to it without an instance; onResume re-binds it to
	 * the resumed activity's view.
	 */
	private static TextView tv_goods_spc_content;
	private MsLTitleBar mAbTitleBar;

	private Intent intent;

	// 商品信息
	private LinearLayout all_choice_layout;
	private TextView txt_goods_name, txt_goods_store_price,
			txt_product_num, tv_pro_remark, txt_product_minfqty,
			tv_product_utel, tv_product_address,
			tv_d_price;
	TextView tv_product_uname;
	private AbSlidingPlayView goods_pic_viewPager;// 缩略图滑动显示
	/**
	 * Page name passed to the analytics agent in onResume and onPause so both calls refer to the
	 * same page.
	 */
	private final String mPageName = "ProductDetail";
	

	/**
	 * Slide views built from the product's image list; rebuilt from scratch on each initViewPager
	 * call before being handed to the slider.
	 */
	private ArrayList<View> allListView;
	private LinearLayout layout_goods_store, layout_goods_info;

	private WebView webView;
	//是否收藏
	private int fav_id = 0;
	private ProgressBar bar;

	private Resources res;
	private Drawable img_favor;
	private AbHttpUtil httpUtil;
	private MyApplication application;
	private GoodsAttrAdapter attAdapter;
	private Button btn_goods_collection;

	boolean isClickBuy = false;


	/**
	 * Image URLs split from the product's thumbnail field; the slider click handler passes this
	 * array to the big-picture viewer, so it stays null until the detail request succeeds.
	 */
	private String[] resUrl;
	private TextView tv_pro_stylename,tv_pro_typename,tv_pro_fqty,tv_pro_source,tv_pro_type;
	/**
	 * First product image, sent with the share action; empty until the detail request has filled
	 * it.
	 */
	private String picUrl = "";
	/**
	 * HTML description from the detail response, loaded into store_webView the first time the
	 * parameter tab is opened.
	 */
	private String store_descript;
	
	private LinearLayout ll_goods_detailpic;
	private RelativeLayout layout_goodspic_info,layout_goods_parameter,layout_store_goods;
	private View goods_indicator1,goods_indicator2,goods_indicator3;
	
	private TextView tv_goods_pictitle,tv_goods_par,tv_store_goodstitle;
	// 图片详情
	private LinearLayout layout_goods_picdetail;
	
    // 商品参数
    private LinearLayout layout_goods_parbody;
    
    // 仓库快照
    private LinearLayout layout_goods_storebody;
    private ProgressBar store_bar;
    private WebView store_webView;
    private ProgressBar card_bar;
    private ImageView imag_card;
    /**
     * Store card image URL, shown lazily by initCardImg and opened full screen from imag_card.
     */
    private String store_img;
    /**
     * Sent as a String extra when the store layout is tapped, so a value of 0 means the detail
     * request has not filled it yet.
     */
    private int store_id = 0;
    
    // 上下分页布局
    private SnapPageLayout mcoySnapPageLayout = null;
    /**
     * Top and bottom pages of the snap layout; the bottom page holds the tabs for pictures,
     * parameters and store.
     */
    private ProductContentPage bottomPage = null;
    private ProductDetailInfoPage topPage = null;
    @AbIocView(id = R.id.cart_anim_icon)
	ImageView mAnimImageView;
    @AbIocView(id = R.id.tv_incart)
	TextView tv_incart;
    private Animation mAnimation;
    private TextView goods_v_title;
    /**
     * One-shot guards so that the card image and the description HTML are each loaded only the
     * first time their tab is selected.
     */
    private boolean isShowStore = false;
    private boolean isShowPar = false;
    private boolean isAtTop;
	private GridView mStoreGrid = null;
	private ProductRecommendAdapter mGridAdaper = null;
	private List<ProductModel> mgrid_List = null;
    private VelocityTracker vt;// 获得速度追踪对象
	private float mLastY;
    public ProductDetail() { }

	/**
	 * Order matters: initView must run first because the later calls use layout_goods_info, the
	 * slider, httpUtil-backed requests and the grid list and adapter that it creates.
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_productdetail);
		mContext = this;
		intent = this.getIntent();// 获得意图
		application = (MyApplication) abApplication;

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.goods_detail_title);
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.ShowTitleRightMoreLayout(titlePopup, true);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		
		httpUtil = AbHttpUtil.getInstance(this);
		initView();
		// Hides the product info block until initViewPager's request returns a positive result
		// code and shows it again.
		SetDisableandEnabledView(false);
		initViewPager();
		GetStoreRGoods();
	}

	/**
	 * 加载布局文件
	 */
	private void initView() {
		// Inflates the two page layouts, registers them with the snap layout, then binds every
		// field view and wires the click listeners that onClick dispatches on.
		mcoySnapPageLayout = (SnapPageLayout) findViewById(R.id.product_Layout);
	    topPage = new ProductDetailInfoPage(this, getLayoutInflater().inflate(R.layout.product_detail_layout,
			null));
	    bottomPage = new ProductContentPage(this,
				getLayoutInflater().inflate(R.layout.product_detail_page, null));
	    // 将自定义的ProductDetailInfoPage和ProductContentPage页面添加进Snap_Scroll,一个是主页面，一个是底部页面
	    mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		// 实例化滚动播放栏
		goods_pic_viewPager = (AbSlidingPlayView) findViewById(R.id.goods_pic_viewpager);
		txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
		txt_goods_store_price = (TextView) findViewById(R.id.txt_goods_store_price);
		tv_d_price = (TextView) findViewById(R.id.tv_d_price);
		txt_product_num = (TextView) findViewById(R.id.txt_product_num);
		all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
		layout_goods_store = (LinearLayout) findViewById(R.id.layout_goods_store);
		layout_goods_store.setOnClickListener(this);
		layout_goods_info = (LinearLayout) findViewById(R.id.layout_goods_info);
		
		tv_goods_spc_content = (TextView) findViewById(R.id.tv_goods_spc_content);
		
		tv_product_uname = (TextView) findViewById(R.id.tv_product_uname);
		tv_product_utel = (TextView) findViewById(R.id.tv_product_utel);
		tv_product_address = (TextView) findViewById(R.id.tv_product_address);
		tv_pro_remark = (TextView) findViewById(R.id.tv_pro_remark);
		txt_product_minfqty = (TextView) findViewById(R.id.txt_product_minfqty);
		
		goods_v_title = (TextView) findViewById(R.id.goods_v_title);
		
		mAbTitleBar.setShareViewOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // The link is built at click time from the intent's goods_id (0 if the extra is
				 // absent), together with the current name text and picUrl, so sharing before the
				 // detail loads sends an empty picture.
				 String goodserUrl = "http://m.shop.example/productdetail.aspx?goods_id="+ intent.getIntExtra("goods_id", 0);
				 ShareUtils.showShare(mContext, null, true, txt_goods_name.getText().toString(),  picUrl,goodserUrl);
			}
		});
		tv_pro_stylename = (TextView) findViewById(R.id.tv_pro_stylename);
		tv_pro_typename = (TextView) findViewById(R.id.tv_pro_typename);
		tv_pro_fqty = (TextView) findViewById(R.id.tv_pro_fqty);
		tv_pro_source = (TextView) findViewById(R.id.tv_pro_source);
		tv_pro_type = (TextView) findViewById(R.id.tv_pro_type);

		bar = (ProgressBar) findViewById(R.id.mygoods_ProgressBar);
		webView = (WebView) findViewById(R.id.wv_oauth);
		
		layout_goodspic_info = (RelativeLayout) findViewById(R.id.layout_goodspic_info);
		layout_goodspic_info.setOnClickListener(this);
		layout_goods_parameter = (RelativeLayout) findViewById(R.id.layout_goods_parameter);
		layout_goods_parameter.setOnClickListener(this);
		layout_store_goods = (RelativeLayout) findViewById(R.id.layout_store_goods);
		layout_store_goods.setOnClickListener(this);
		goods_indicator1 = findViewById(R.id.goods_indicator1);
		goods_indicator2 = findViewById(R.id.goods_indicator2);
		goods_indicator3 = findViewById(R.id.goods_indicator3);
		
		tv_goods_pictitle = (TextView) findViewById(R.id.tv_goods_pictitle);
		tv_goods_par = (TextView) findViewById(R.id.tv_goods_par);
		tv_store_goodstitle = (TextView) findViewById(R.id.tv_store_goodstitle);
		
		//商品信息
		layout_goods_picdetail = (LinearLayout) findViewById(R.id.layout_goods_picdetail);
		//商品参数
		layout_goods_parbody = (LinearLayout) findViewById(R.id.layout_goods_parbody);
		//仓库快照
		layout_goods_storebody = (LinearLayout) findViewById(R.id.layout_goods_storebody);
		//仓库介绍
		store_bar = (ProgressBar) findViewById(R.id.mystore_ProgressBar);
		store_webView = (WebView) findViewById(R.id.wv_store_oauth);
		//仓库名片图片
		card_bar = (ProgressBar) findViewById(R.id.mycard_ProgressBar);
		imag_card = (ImageView) findViewById(R.id.imag_card);
		imag_card.setOnClickListener(this);
		//推荐商品
		mgrid_List = new ArrayList<ProductModel>();
		mStoreGrid = (GridView) findViewById(R.id.mstore_goods_grid);
		mGridAdaper = new ProductRecommendAdapter(ProductDetail.this, mgrid_List);
		mStoreGrid.setAdapter(mGridAdaper);
		mStoreGrid.setOnItemClickListener(mstoreGrid_Listener);
		// Updates the hint above the split: page 0 invites dragging down to the details, page 1
		// invites pulling back to the product; any other page index leaves the text unchanged.
		mcoySnapPageLayout.setPageMoveListener(new PageMoveListener() {
			
			@Override
			public void onScreenMove(int currentPage) {
				switch (currentPage) {
               case 0:
            	   goods_v_title.setText("继续拖动，查看详情");
				     break;

                case 1:
            	    goods_v_title.setText("下拉，返回商品详情");
            	    
        	      break;

				default:
					break;
				}
				
			}
		});
	
	}
	/**
	 * 初始化购物车动画，结束后隐藏动画图标
	 */
	private void initanimation()
	{
		// Loads the cart animation and hides the animated icon when it ends; INVISIBLE keeps the
		// icon's layout space, unlike GONE.
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		// 设置动画监听器
		mAnimation.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				mAnimImageView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * 加载图片
	 */
	private void initViewPager() {
		// Drops any previous slide list so a second call does not append to the old views.
		if (allListView != null) {
			allListView.clear();
			allListView = null;
		}
		allListView = new ArrayList<View>();
		//设置切换的圆点图标样式
		goods_pic_viewPager.setNavPageResources(R.drawable.i_guide_point0, R.drawable.i_guide_point1);
		goods_pic_viewPager.setNavHorizontalGravity(Gravity.CENTER);
		// Requests the product list filtered by the goods_id extra; only the first item of the
		// response is used.
		AbRequestParams params = new AbRequestParams();
		params.put("id", intent.getIntExtra("goods_id", 0));
		httpUtil.get("http://apis.shop.example/api/clearstock/getproductlist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The loading dialog opened in onStart is removed on both success and
						// failure, while onFinish does nothing.
						MsLDialogUtil.remove();
						AbResult result = new AbResult(content);// 获得结果
			            int code = result.getResultCode();// 结果码
			            // A result code above 0 counts as success; otherwise the dialog closes and
			            // the info block stays hidden with no message.
			            if (code > 0) {
			            	ProductResult results=  AbJsonUtil.fromJson(content, ProductResult.class);
			    			List<ProductModel> goods_List = results.getItems();
			    			if (goods_List != null && goods_List.size() > 0) {
			    			// The thumbnail field holds URLs separated by '|', for example
			    			// "a.jpg|b.jpg" gives two slides; the same split is stored in resUrl
			    			// for the full-screen viewer.
			    			String[] goodsImages = goods_List.get(0).getGoods_images_thum_400().split("\\|");
			    			resUrl = goods_List.get(0).getGoods_images_thum_400().split("\\|");
			    			picUrl = resUrl[0];
			    			// One slide view is inflated per URL and its image loaded
			    			// asynchronously; the completion listener sets the bitmap on the
			    			// captured ImageView.
			    			for (int i = 0; i < goodsImages.length; i++) {
			    				final View view = LayoutInflater.from(ProductDetail.this)
			    	    				.inflate(R.layout.item_goodsdetail_pic, null);
			    				final ImageView imageView = (ImageView) view
			    						.findViewById(R.id.img_goods_pic);
			    				UILUtils.displayImageList(goodsImages[i], imageView,
			    		        		R.drawable.list_thumbnail_loading_ss, new SimpleImageLoadingListener(){
			    		        	@Override
			    		        	public void onLoadingComplete(String imageUri, View view,
			    		    			Bitmap loadedImage) {
			    		        		super.onLoadingComplete(imageUri, view, loadedImage);
			    		        		imageView.setImageBitmap(loadedImage);
			    		        	}
			    		        },new ImageLoadingProgressListener() {
			    		            @Override
			    		            public void onProgressUpdate(String imageUri, View view, int current, int total) {
			    		            }
			    		        });
			    	    		allListView.add(view);
							}
			    			// 设置数据显示
			    			txt_goods_name
									.setText(goods_List.get(0).getName());
			    			
			    			tv_pro_remark.setText(goods_List.get(0).getRemark());
			    			txt_product_minfqty.setText(goods_List.get(0).getMinFqty()+"");
			    			// 地址
			    			tv_product_address
									.setText(goods_List.get(0).getProvices()
											+ goods_List.get(0).getCity()
											+ goods_List.get(0).getAddress());
			    			
			    			// With show-price flag 1, guests see "****", a logged-in user sees
			    			// "面议" with the price label hidden when the price is 0, or the
			    			// formatted price with the label shown; any other flag shows the
			    			// formatted price and leaves the label as it is.
			    			if (goods_List.get(0).getShowPrice() == 1) {
								if (!application.mUser.isLoginUser()) {
									txt_goods_store_price.setText("****");
								} else {
									if (goods_List.get(0).getPrice() == 0) {
										txt_goods_store_price.setText("面议");
										tv_d_price.setVisibility(View.GONE);
									} else {
										txt_goods_store_price
												.setText(NumberUtils
														.formatPrice1(goods_List
																.get(0)
																.getPrice()));
										tv_d_price.setVisibility(View.VISIBLE);
									}
								}
							} else {
								txt_goods_store_price.setText(NumberUtils
										.formatPrice1(goods_List.get(0)
												.getPrice()));
							}
			    			
			    			//联系人
			    			tv_product_uname.setText(goods_List.get(0)
									.getContact());
							// 可买数量
							txt_product_num
									.setText(goods_List.get(0).getfQty() + "");
							// 手机号
							if (application.mUser.isLoginUser()) {
								// Logged-in users see the full number unless the product is
								// distributor-only (flag 1) and they are not a distributor; in
								// that case, and for all guests, the number is masked by
								// CommonUtil.GetHideMobileNo.
								if (goods_List.get(0).getForDis() == 1) {
									if(application.mUser.getIs_distributor() == 1)
									{
										tv_product_utel.setText(goods_List.get(0)
												.getTel());
									}
									else{
										tv_product_utel.setText(CommonUtil.GetHideMobileNo(goods_List.get(0)
												.getTel()));
									}
								} else {
									tv_product_utel.setText(goods_List.get(0)
											.getTel());
								}
							} else {
								tv_product_utel.setText(CommonUtil.GetHideMobileNo(goods_List.get(0)
										.getTel()));
							}
							
			    			// 图片滑动显示
							goods_pic_viewPager.addViews(allListView);
							
							// Kept for the lazy tabs and the store link; nothing is shown from
							// them until the user selects the matching tab.
							store_descript = goods_List.get(0).getStore_descript();
							store_img = goods_List.get(0).getImg();
							store_id = goods_List.get(0).getStore_id();
							
							 tv_pro_typename.setText(goods_List.get(0).getGcat_name());
							 tv_pro_stylename.setText(goods_List.get(0).getStyle_name());
							 tv_pro_fqty.setText(goods_List.get(0).getfQty()+"");
							 // Numeric codes are turned into labels by GetSource and GetType;
							 // unknown codes show an empty label.
							 tv_pro_source.setText(GetSource(goods_List.get(0).getSource()));
							 tv_pro_type.setText(GetType(goods_List.get(0).getType()));
			    			}
				    		// Runs for any positive result code, so with an empty item list the
				    		// info block is shown and the slider starts with no views.
				    		SetDisableandEnabledView(true);
				    		goods_pic_viewPager.startPlay();
			            }
					}

					@Override
					public void onStart() {
						MsLDialogUtil.showloadingdialog(ProductDetail.this, "载入中...");
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MsLDialogUtil.remove();
						MsLToastUtil.showToast(ProductDetail.this, "载入失败");
					}
				});
	    	// Tapping a slide opens the big-picture viewer at that index with the whole resUrl
	    	// array.
	    	goods_pic_viewPager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener(){
				@Override
				public void onClick(int position) {
					Intent intent = new Intent(ProductDetail.this,ShowBigPic.class);
		        	intent.putExtra("position", position);
		        	intent.putExtra("resUrl", resUrl);
		    		startActivity(intent);
				}
		    });
	}
	
	private void AddGoodsBrowse() {
		// getJson is overridden, so goods_id and user_id are read when the request body is built
		// and are sent as string values.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> paramsTmp = new HashMap<String, String>();
				paramsTmp.put("goods_id",
						String.valueOf(intent.getIntExtra("goods_id", 0)));
				paramsTmp.put("user_id",
						String.valueOf(application.mUser.getUser_id()));
				String json = AbJsonUtil.toJson(paramsTmp);
				return json;
			}
		};
		// Records a browse of this product for the current user; the response is parsed but
		// neither outcome changes the screen.
		httpUtil.postJson("http://apis.shop.example/api/goods/addgoodsbrowse", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						// 完成后调用，失败，成功
					}

					@Override
					public void onSuccess(int statusCode, String content) {

						AbResult result = new AbResult(content);// 获得结果
						int resultCode = result.getResultCode();// 结果码

						if (resultCode > 0) // 正常浏览
						{
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// 如果失败就调用这里
					}

				});

	}

	/**
	 * 前往登陆
	 * 
	 * @param requestCode
	 */
	public void toLogin( int requestCode) {
		// Opens the login screen for a result under the caller's request code; onActivityResult
		// only forwards to super, so no code here reacts to it.
		Intent intent = new Intent(ProductDetail.this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onDestroy() {
		// Stops the slider's auto-play before teardown.
		goods_pic_viewPager.stopPlay();
		// Clears the statics only if they still belong to this instance, so closing an older
		// detail screen does not detach a newer one opened from the recommendation grid.
		if (mContext == this) {
			mContext = null;
			tv_goods_spc_content = null;
		}
		super.onDestroy();
	}

	// view是否可见
	private void SetDisableandEnabledView(boolean visible) {
		// true shows the product info block, false removes it from the layout.
		if (visible) {
			layout_goods_info.setVisibility(View.VISIBLE);

		} else {
			layout_goods_info.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each of the three tab methods highlights one title, shows its indicator, makes its body
	 * VISIBLE and sets the other two bodies GONE, so exactly one body is visible afterwards.
	 */
	private void GoodspicInfoClick()
	{
		
		tv_goods_pictitle.setTextColor(Color.RED);
		tv_goods_par.setTextColor(getResources().getColor(R.color.dark));
		tv_store_goodstitle.setTextColor(getResources().getColor(R.color.dark));
		goods_indicator1.setVisibility(View.VISIBLE);
		goods_indicator2.setVisibility(View.INVISIBLE);
		goods_indicator3.setVisibility(View.INVISIBLE);
		layout_goods_picdetail.setVisibility(View.VISIBLE);
		layout_goods_parbody.setVisibility(View.GONE);
		layout_goods_storebody.setVisibility(View.GONE);
		
	}
	
	/**
	 * Selects the parameter tab; onClick loads the description HTML before calling it.
	 */
	private void GoodsParameterClick(){	
		tv_goods_pictitle.setTextColor(getResources().getColor(R.color.dark));
		tv_goods_par.setTextColor(getResources().getColor(R.color.red));
		tv_store_goodstitle.setTextColor(getResources().getColor(R.color.dark));
		goods_indicator1.setVisibility(View.INVISIBLE);
		goods_indicator2.setVisibility(View.VISIBLE);
		goods_indicator3.setVisibility(View.INVISIBLE);
		layout_goods_picdetail.setVisibility(View.GONE);
		layout_goods_parbody.setVisibility(View.VISIBLE);
		layout_goods_storebody.setVisibility(View.GONE);
	}

	/**
	 * Selects the store tab; onClick starts the card image load before calling it.
	 */
	private void StoreGoodsClick() {		
		tv_goods_pictitle.setTextColor(getResources().getColor(R.color.dark));
		tv_goods_par.setTextColor(getResources().getColor(R.color.dark));
		tv_store_goodstitle.setTextColor(getResources().getColor(R.color.red));
		goods_indicator1.setVisibility(View.INVISIBLE);
		goods_indicator2.setVisibility(View.INVISIBLE);
		goods_indicator3.setVisibility(View.VISIBLE);
		layout_goods_picdetail.setVisibility(View.GONE);
		layout_goods_parbody.setVisibility(View.GONE);
		layout_goods_storebody.setVisibility(View.VISIBLE);


	}
	/**
	 * 加载推荐的商品
	 */
	public void GetStoreRGoods() {
		// Fetches the first page of six products for the recommendation grid, with no goods_id
		// filter.
		AbRequestParams params = new AbRequestParams();
		params.put("pageSize", 6);
		params.put("page", 1);
		httpUtil.get("http://apis.shop.example/api/clearstock/getproductlist", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The shared list is emptied before parsing, so the grid's backing data is
						// cleared even when the result code or item list then turns out empty.
						mgrid_List.clear();	
						AbResult result = new AbResult(content);
				        int code = result.getResultCode();
				        if (code > 0) {
				        	ProductResult results=  AbJsonUtil.fromJson(content, ProductResult.class);
				    		List<ProductModel> temp_List = results.getItems();
			    			// An empty response returns before notifyDataSetChanged, so the
			    			// adapter is not told about the cleared list.
			    			if (temp_List == null || temp_List.size() <= 0) {
								return;
							}
			    			mgrid_List.addAll(temp_List);
			    			
	                        mGridAdaper.notifyDataSetChanged();
				    		// addAll copied the references into mgrid_List, so clearing the
				    		// response list here leaves the grid data intact.
				    		temp_List.clear();
				        }
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the local intent shadows the activity's intent field, so the
		// goods_id case reads the field through this.intent.
		Intent intent = null;
		switch (v.getId()) {
		// Opens the store page with the store id as a String and the contact name text as the
		// store name.
		case R.id.layout_goods_store:
			intent = new Intent(this, StoreContentActivity.class);
			intent.putExtra("store_id", String.valueOf(store_id));
			intent.putExtra("store_name", tv_product_uname.getText().toString());
			startActivity(intent);
			break;

		case R.id.layout_goodspic_info:
			GoodspicInfoClick();
			break;
		case R.id.layout_goods_parameter:
			// The description HTML is loaded into store_webView only on the first visit; later
			// visits just switch tabs.
			if(!isShowPar)
			{
				LoadWebView(store_descript, store_webView, store_bar);
				isShowPar = true;
			}
			GoodsParameterClick();
			break;
		case R.id.layout_store_goods:
			// The card image starts loading only on the first visit to the store tab.
			if(!isShowStore)
			{
				initCardImg();
				isShowStore = true;
			}
			StoreGoodsClick();
			break;
		case R.id.ll_goods_detailpic:
			intent = new Intent(this, GoodsPicDetailActivity.class);
			intent.putExtra("goods_id", this.intent.getIntExtra("goods_id", 0));
			startActivity(intent);
			break;
		case R.id.btn_goods_car:
			// 跳转到购物车
			intent = new Intent(this, ShopCarActivity.class);
			startActivityForResult(intent, 2000);// 跳转完成后返回activity
			break;
			
		case R.id.btn_online_serviece:
			// Guests get a toast and an early return; logged-in users reach the break with no
			// further action.
			if (!application.mUser.isLoginUser()) {
				MsLToastUtil.showToast(this, "必须先登录才能联系客服!");
				return;
			}
			break;
		case R.id.imag_card:
		    // Shows the store card full screen as a one-item array at position 0.
		    Intent intent1 = new Intent(this,ShowBigPic.class);
        	intent1.putExtra("position", 0);
        	intent1.putExtra("resUrl", new String[]{store_img});
    		startActivity(intent1);
    		break;
		}

	}

	/**
	 * 显示或隐藏背景
	 * 
	 * @param flag
	 *            0 显示 ,1 隐藏
	 */
	public void setBackgroundBlack(View v, int flag) {
		// 0 shows the view and 1 removes it from the layout; any other flag leaves its visibility
		// unchanged.
		switch (flag) {
		case 0: // 显示
			v.setVisibility(View.VISIBLE);
			break;
		case 1: // 隐藏
			v.setVisibility(View.GONE);
			break;
		}
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Re-binds the statics to this instance so setSpecContent targets the screen now in front,
		// including after another ProductDetail was on top.
		mContext = this;
		tv_goods_spc_content = (TextView) findViewById(R.id.tv_goods_spc_content);
		// Page start and session resume are reported here and matched by onPageEnd and onPause in
		// onPause.
		MobclickAgent.onPageStart(mPageName); // 手动统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	// 加入购物车
	private void addshoppingcar(final int sku_id,final int buynum) {

		// The JSON body carries goods_id, user_id, buynum and sku_id as strings, read when getJson
		// runs.
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> paramsTmp = new HashMap<String, String>();
				paramsTmp.put("goods_id",
						String.valueOf(intent.getIntExtra("goods_id", 0)));

				paramsTmp.put("user_id",
						String.valueOf(application.mUser.getUser_id()));
				paramsTmp.put("buynum",
						String.valueOf(buynum));
				paramsTmp.put("sku_id",
						String.valueOf(sku_id));
				String json = AbJsonUtil.toJson(paramsTmp);
				return json;
			}
		};
		httpUtil.postJson("http://apis.shop.example/api/shoppingcar/addshoppingcar", params,
				new AbStringHttpResponseListener() {

					public void onSuccess(int statusCode, String content) {
						AbResult result = new AbResult(content);
						int resultCode = result.getResultCode();
						// On a positive code the user is told and a local broadcast with action
						// "broadcast_filter" and extra "refresh_incart" is sent so in-process
						// receivers can refresh the cart; other codes show a failure toast, and
						// network failures show nothing.
						if (resultCode > 0) {
							MsLToastUtil.showToast(ProductDetail.this,
									"加入购物车成功");
							Intent intent = new Intent();
							intent.setAction("broadcast_filter");
							intent.putExtra("broadcast_intent",
									"refresh_incart");
							LocalBroadcastManager.getInstance(ProductDetail.this)
									.sendBroadcast(intent);
						} else {
							MsLToastUtil.showToast(ProductDetail.this,
									"加入购物车失败");
						}
					}

					public void onFailure(int statusCode, String content,
							Throwable error) {

						// 如果失败就调用这里
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

				});
	}

	/**
	 * Called from outside the activity; writes "已选:" plus the text, for example "红色" becomes
	 * "已选:红色", and does nothing while no detail screen is resumed.
	 */
	public static void setSpecContent(String content) {
		MsLLogUtil.d("DL_Spe", "选择："+ content);
		if (tv_goods_spc_content != null) {
			tv_goods_spc_content.setText("已选:"+content);
		}
	}
	
	/**
	 * Only delegates to super, so results from toLogin or the cart screen cause no extra work
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 加载显示网页
	 * 
	 * @param webView
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void LoadWebView(String html, WebView webView, final ProgressBar bar) {
		// 启用数据库
		webView.getSettings().setDatabaseEnabled(true);
		// Configures the given WebView for storage, geolocation and JavaScript, attaches the
		// clients and the "imagelistner" bridge, then wraps the HTML fragment in a full page and
		// loads it; the database directory is private to the app.
		String dir = getDir("database", Context.MODE_PRIVATE).getPath();

		// 启用地理定位
		webView.getSettings().setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webView.getSettings().setGeolocationDatabasePath(dir);
		// 开启DomStorage缓存
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Page callbacks keep JavaScript on, and when a page finishes the image click script is
		// injected into store_webView.
		webView.setWebViewClient(new WebViewClient() {
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面开始加载：", url);
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				Log.i("页面加载完毕：", url);
				super.onPageFinished(view, url);
				addImageClickListner();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "tel:" and "mqqwpa" links are handed to the system with ACTION_VIEW, and a
				// missing handler is only logged; every other link loads inside the same WebView.
				if (url.startsWith("tel:") || url.startsWith("mqqwpa")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("ProductDetail", "no activity for " + url);
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true in every case means the WebView never handles the navigation on
				// its own.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

		});

		// Shows the bar while loading and sets its progress; at 100 it is hidden, and the next
		// load makes it visible again.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);// 不显示进度条
				} else {
					if (View.GONE == bar.getVisibility())
						bar.setVisibility(View.VISIBLE);
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			// 设置alert
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// Every geolocation request is denied and the decision is not retained, so each
				// origin is asked again next time.
				callback.invoke(origin, false, false);
			}
		});

		// The bridge object is exposed to page scripts as window.imagelistner, which the script
		// from addImageClickListner calls.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsCallback(this), "imagelistner");

		webView.setHorizontalScrollBarEnabled(false);// 水平是否不显示滚动条
		webView.setVerticalScrollBarEnabled(false); // 垂直是否不显示滚动条

		webView.getSettings().setSaveFormData(true); // 设置WebView是否应该保存表单数据。
		// 开启DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		// 缓存策略
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 把html中的内容放大webview等宽的一列中
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		// 缩放操作
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		
		// The viewport meta fixes the page to device width and the style forces every img to full
		// width, so description images fit the column.
		String resultstr = "<html><head> <meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" name=\"viewport\"><style>img{width:100% !important;}</style></head><body bgcolor=\"#FFFFFF\">"+"<div>"+html+"</div>"+"</body></html>";

		// Loaded as data with a base URL and no history URL, so relative links in the fragment
		// have no host to resolve against.
		webView.loadDataWithBaseURL("", resultstr, "text/html", "UTF-8", "");
	}
	
	/**
	 * Shows the card progress bar, loads the store image, and hides the bar once the bitmap is
	 * set.
	 */
	private void initCardImg() {
		card_bar.setVisibility(View.VISIBLE);
		UILUtils.displayImageList(store_img, imag_card,
        		R.drawable.list_thumbnail_loading_ss, new SimpleImageLoadingListener(){
        	@Override
        	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        		super.onLoadingComplete(imageUri, view, loadedImage);
        		card_bar.setVisibility(View.GONE);
        		imag_card.setImageBitmap(loadedImage);
        	}
        },new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// Progress is a percentage of bytes, for example 512 of 2048 gives 25.
				card_bar.setProgress((int) (current * 100.0f / total));
            }
        });
	}
	
	/**
	 * 为图片设置点击事件
	 */
	private void addImageClickListner() {
		// For each img the script appends its src plus a comma to imgurl; the listener added first
		// sets img_index to the last image whose src matches the clicked one, then the onclick
		// handler passes the list and index to Java. With srcs a, b, a, clicking either a gives
		// index 2.
		store_webView.loadUrl("javascript:(function(){"
				+ "var img_index='';"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgurl=''; "
				+ "for(var i=0;i<objs.length;i++)  "
				+ "{"
				+ "imgurl+=objs[i].src+',';  "
				+ "objs[i].addEventListener('click',function(){ for(var j=0;j<objs.length;j++){   if(objs[j].src==this.src) img_index=j; "
				+ "}});   "
				+ " objs[i].onclick=function()  " + " {    " + " window.imagelistner.openImage(imgurl,img_index);  "
				+ " }  " + "}" + "})()");
	}

	/**
	 * Bridge object whose annotated methods the WebView makes callable from page JavaScript; it
	 * keeps the activity it was created with to start the viewer.
	 */
	public class JsCallback {
		private Activity context;

		public JsCallback(Activity context) {
			this.context = context;
		}

		/**
		 * WebView calls this on its own bridge thread, not the UI thread.
		 */
		@JavascriptInterface
		public void openImage(String imgurls, int index) {
			// String.split drops trailing empty strings, so "a.jpg,b.jpg," from the script yields
			// two URLs and the index lines up with the image order.
			String[] urls = imgurls.split(",");
			List<String> imgList = new ArrayList<String>();
			for (String url : urls) {
				imgList.add(url);
			}
			
			Intent intent = new Intent(context, ShowBigPic.class);
			intent.putExtra("position", index);
			intent.putExtra("resUrl", urls);
			// Sets the new-task flag on the intent before starting the viewer from the stored
			// context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}

	}


	/**
	 * Maps source codes 1 to 3 to labels; any other value gives an empty string.
	 */
	private String GetSource(int source) {
		switch (source) {
		case 1:
			return "工厂清仓";
		case 2:
			return "卖场清样";
		case 3:
			return "其他";
		default:
			return "";
		}
	}
	
	/**
	 * Maps material type codes 1 to 7 to labels; any other value gives an empty string.
	 */
	private String GetType(int type) {
		switch (type) {
		case 1:
			return "实木";
		case 2:
			return "板木";
		case 3:
			return "板木结合";
		case 4:
			return "藤艺";
		case 5:
			return "五金";
		case 6:
			return "树脂";
		case 7:
			return "其他";
		default:
			return "";
		}
	}
	/**
	 * 推荐商品点击，打开对应商品详情
	 */
	private OnItemClickListener mstoreGrid_Listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mgrid_List, the same list the adapter shows, and a new
			// ProductDetail is opened with that product's id as goods_id.
			final ProductModel product = mgrid_List.get(position);
			Intent intent = new Intent(ProductDetail.this, ProductDetail.class);
			// 设置商品编号
			intent.putExtra("goods_id", product.getId());
			startActivity(intent);
		}
	};
	
}

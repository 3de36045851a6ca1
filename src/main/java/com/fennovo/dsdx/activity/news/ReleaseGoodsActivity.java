/*
 * Runs the screen for creating a product or editing an existing one, collecting title, up to five
 * main images, category, SKUs, category attributes, styles, brand, tag, supplier, warehouse and
 * stock count. onCreate builds the image grid and form, then starts async loads: store price rate,
 * tag list, and in edit mode the saved product, which in turn loads its category attributes. Most
 * pickers are other activities or popups that write results back into shared fields. The release
 * buttons validate those fields, upload any local images, append the returned URLs to the remote
 * ones and post everything as one JSON body. When fromgoods_id is positive most editing handlers
 * only show a toast.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbAppUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.adapter.news.GoodsTypeAttrAtapter;
import com.fennovo.dsdx.comminterface.IEditGoodsSkuListener;
import com.fennovo.dsdx.comminterface.ISelectGoodsAttrListener;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.comminterface.ISelectPopWindowListener;
import com.fennovo.dsdx.custom.view.GoodsSkuEditPopWindow;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.custom.view.SelectStoreBrandPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsAttributeModel;
import com.fennovo.dsdx.model.GoodsAttributeResult;
import com.fennovo.dsdx.model.GoodsStyleModel;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.BrandModel;
import com.fennovo.dsdx.model.news.CategoryStyleModel;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.model.news.GoodsParaModel;
import com.fennovo.dsdx.model.news.GoodsParaResult;
import com.fennovo.dsdx.model.news.GoodsTagModel;
import com.fennovo.dsdx.model.news.GoodsTagModelResult;
import com.fennovo.dsdx.model.news.StkMstModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商品
 */
public class ReleaseGoodsActivity extends MsLActivity implements IEditGoodsSkuListener {
	
	/**
	 * Request codes for the album and camera intents and for a crop step, told apart in
	 * onActivityResult; the other screens use literal codes 5000 to 5012 and the crop library
	 * returns its own code.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册中选择
	private static final int CAMERA_CROP_DATA = 3022;// 从剪切图片返回的数据
	private static final int CAMERA_WITH_DATA = 3023;// 摄像头照相

	// 拍照的照片存储位置
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Timestamp-based file name, built again each time the camera or album is opened, so every
	 * capture gets a fresh target in PHOTO_DIR.
	 */
	private String mFileName;
	private MsLTitleBar mAbTitleBar;

	@AbIocView(id = R.id.et_goods_name)
	EditText et_goods_name;
	@AbIocView(id = R.id.et_inventory)
	EditText et_inventory;
	@AbIocView(id = R.id.goodstag_viewgroup)
	MyViewGroup goodstag_viewgroup;
	@AbIocView(id = R.id.tv_selgoodstype)
	TextView tv_selgoodstype;
	@AbIocView(id = R.id.tv_goods_detailimg)
	TextView tv_goods_detailimg;
	@AbIocView(id = R.id.tv_goodssku)
	TextView tv_goodssku;
	@AbIocView(id = R.id.tv_skuprice)
	TextView tv_skuprice;
	@AbIocView(id = R.id.tv_goodsskusize)
	TextView tv_goodsskusize;
	@AbIocView(id = R.id.tv_goodsskuvolume)
	TextView tv_goodsskuvolume;
	@AbIocView(id = R.id.tv_categorystyle)
	TextView tv_categorystyle;
	@AbIocView(id = R.id.tv_goodsstyle)
	TextView tv_goodsstyle;
	@AbIocView(id = R.id.tv_goodsbrand)
	TextView tv_goodsbrand;
	@AbIocView(id = R.id.lv_goodsattr)
	ListView lv_goodsattr;
	@AbIocView(id = R.id.tv_gys)
	TextView tv_gys;
	@AbIocView(id = R.id.tv_warehouse)
	TextView tv_warehouse;
	
	@AbIocView(id = R.id.layout_inventory)
	LinearLayout layout_inventory;
	@AbIocView(id = R.id.layout_inventory_view)
	LinearLayout layout_inventory_view;
	
	@AbIocView(click = "GysClick", id = R.id.layout_gys)
	LinearLayout layout_gys;
	@AbIocView(click = "GoodsDetailClick", id = R.id.layout_goodsdetail)
	LinearLayout layout_goodsdetail;
	@AbIocView(click = "SelGoodsClick", id = R.id.layout_goodstype)
	LinearLayout layout_goodstype;
	@AbIocView(click = "AddGoodsSkuClick", id = R.id.layout_goodssku)
	LinearLayout layout_goodssku;
	@AbIocView(click = "EditGoodsSkuPriceClick", id = R.id.layout_editgoodssku)
	LinearLayout layout_editgoodssku;
	@AbIocView(click = "EditGoodsSkuSizeClick", id = R.id.layout_goodsskusize)
	LinearLayout layout_goodsskusize;
	@AbIocView(click = "EditGoodsSkuVolumeClick", id = R.id.layout_goodsskuvolume)
	LinearLayout layout_goodsskuvolume;
	@AbIocView(click = "SelectCategoryStyleClick", id = R.id.layout_categorystyle)
	LinearLayout layout_categorystyle;
	@AbIocView(click = "SelectGoodsStyleClick", id = R.id.layout_goodsstyle)
	LinearLayout layout_goodsstyle;
	@AbIocView(click = "SelectBrandClick", id = R.id.layout_goodsbrand)
	LinearLayout layout_goodsbrand;
	@AbIocView(click = "ReleaseGoodsClick", id = R.id.btn_releasegoods)
	Button btn_releasegoods;
	@AbIocView(click = "ReleaseNotShowGoodsClick", id = R.id.btn_releasenotshow_goods)
	Button btn_releasenotshow_goods;
	@AbIocView(click = "TitleClick", id = R.id.btn_goods_title)
	Button btn_goods_title;
	@AbIocView(click = "WarehouseClick", id = R.id.layout_warehouse)
	LinearLayout layout_warehouse;
	
	private GridView mGridView = null;
	private GoodsImgsAdapter mImagePathAdapter = null;
	private MyApplication application;
	// 图片处理
	private ArrayList<String> mPhotoList = null;
	/**
	 * Filled by CheckGoodsInfo with the entries that are not http/https URLs, meaning local files
	 * plus the add-button placeholder, which stays last.
	 */
	private ArrayList<String> ePhotoList = null;

	/**
	 * Stays null when AbFileUtil reports no image directory; files built from it then have no
	 * parent directory.
	 */
	private File PHOTO_DIR = null;// 相册目录
	private int selectIndex = 0;// 选择的位置
	private int camIndex = 0;// 已添加的剪切图片数
	private Uri imageUri;
	private Uri cropImageUri;
	private View mAvatarView = null;
	private AbHttpUtil httpUtil;
	/**
	 * Besides holding the upload progress dialog, a non-null value makes uploadFile re-show the
	 * dialog and return without starting a second upload; onFinish resets it to null.
	 */
	private DialogFragment mAlertDialog = null;
	private TextView maxText;
	private TextView numberText;
	private AbHorizontalProgressBar mAbProgressBar;
	/**
	 * The progress bar runs on a 0 to max scale; onProgress maps byte counts onto it.
	 */
	private int max = 100;
	private int progress = 0;
	/**
	 * Pipe-separated list of image URLs sent as goods_images; CheckGoodsInfo resets it and adds
	 * the remote URLs, and the upload success handler appends the new ones.
	 */
	private String uploadUrl;// 上传后的Url
	private int imgIndex = 0;
	/**
	 * Created empty in initView, so AddGoods always has a warehouse model even when the user never
	 * picks one.
	 */
	private StkMstModel stkMstModel = null;

	private List<GoodsAttributeModel> mAttrList = null;
	private GoodsTypeAttrAtapter myAttrListViewAdapter = null;
	
	/**
	 * Current SKU list, set from the edit data or replaced by the SKU and price screens; it is
	 * passed to those screens and popups and is sent as goods_skus.
	 */
	List<SkuModel> skuarray = null;
	/**
	 * Records which popup type editGoodsSku opened, so EditGoodsSkuCallBack knows which summary
	 * label to update.
	 */
	private int edittype = 0;// 价格 1 尺寸 2 体积3
	private GoodsStyleModel stylemodel = null;
	private String goods_show;//是否显示在货架 1 是 0否
	private List<GoodsTagModel> tagList = null;// 标签列表
	/**
	 * Empty string means no tag is selected; LableClickListener sets and clears it, and
	 * InitGoodsTagView uses it to highlight the saved tag.
	 */
	private String tag_id = "";// 标签id
	private String gcat_id = "";// 分类的ID
	private String type_id = "";// 类型的ID
	// 编辑
	private String goods_id = "";
	private String goods_body = "";//详情
	/**
	 * Defaults to 1 until GetStoreInfo replaces it with the store's rate; the price screen and SKU
	 * popup only receive it when it is positive.
	 */
	private double pricerate = 1;//价格比率
	private CategoryStyleModel cstylemodel = null;
	private BrandModel brandModel =null;
	
	/**
	 * Most click handlers return early with authMsg when this is positive; WarehouseClick,
	 * EditGoodsSkuPriceClick and the two release buttons do not check it.
	 */
	private int fromgoods_id = 0;//大于0时不允许编辑
	private String authMsg = "授权商品不允许编辑！";
	
	/**
	 * Codes for requestPermissions, routed in onRequestPermissionsResult to either the camera or
	 * the album flow.
	 */
	private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
	private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
	private FprvmstModel supplierModel = null;
	
	/**
	 * The call order matters: initGoodsImgs must create the adapter before initEditGoodsData adds
	 * saved images to it, and the intent extras must be read before initView checks goods_id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target file and URI so a camera result that arrives after the
		// activity was recreated still points at the file the camera wrote.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		setAbContentView(R.layout.activity_releasegoods);
		application = (MyApplication) abApplication;
		httpUtil = AbHttpUtil.getInstance(this);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("发布商品");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		fromgoods_id = getIntent().getIntExtra("fromgoods_id", 0);
		goods_id = getIntent().getStringExtra("goods_id");
		initGoodsImgs();
		initView();
		initTitleRightLayout();
		// Both calls are async HTTP requests; their callbacks only update fields and views.
		initEditGoodsData();
		GetStoreInfo();
	}

	/**
	 * Creates the empty attribute list and its adapter, and shows or hides rows that depend on
	 * store type and edit mode.
	 */
	private void initView() {
		stkMstModel = new StkMstModel();
		mAttrList = new ArrayList<GoodsAttributeModel>();
		myAttrListViewAdapter=new GoodsTypeAttrAtapter(this, mAttrList);
		lv_goodsattr.setAdapter(myAttrListViewAdapter);
		//属性值
		lv_goodsattr.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if(fromgoods_id>0){
					MsLToastUtil.showToast(authMsg);
					return;
				}
				// The popup writes the chosen value into the same model object, and the list is
				// refreshed so the row shows it; it is sent later as goods_attrs.
				final GoodsAttributeModel model = mAttrList.get(position);
				SelectGoodsAttrPopWindow window = new SelectGoodsAttrPopWindow(ReleaseGoodsActivity.this);
				window.setISelectGoodsAttrListener(new ISelectGoodsAttrListener() {
					
					@Override
					public void SelectAttrCallBack(String result) {
						model.setContent_val(result);
						mAttrList.set(position,model);
						myAttrListViewAdapter.notifyDataSetChanged();
					}
				});
				window.initData(model.getAttr_val(),model.getAttr_name());
				window.showAsDropDown(view);
			}
		});
		
		// Only stores of type 2 see the category style row.
		if(application.mUser.getStoretype()==2){
			layout_categorystyle.setVisibility(View.VISIBLE);
		}
		
		// Stock entry is hidden when editing an existing product.
		if(!MsLStrUtil.isEmpty(goods_id)){
			layout_inventory_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the main image grid. The list starts with the add-button drawable id as a string, and
	 * images are always inserted before it, so the placeholder stays the last cell.
	 */
	private void initGoodsImgs() {
		mPhotoList = new ArrayList<String>();
		ePhotoList = new ArrayList<String>();
		// 得添加按钮的图片
		mPhotoList.add(String.valueOf(R.drawable.cam_photo));// 默认的图片

		mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
		mImagePathAdapter = new GoodsImgsAdapter(ReleaseGoodsActivity.this, mPhotoList, 110, 110);
		mGridView.setAdapter(mImagePathAdapter);

		// No toast other than this one is shown when storage is missing; PHOTO_DIR simply stays
		// null.
		String imgDownLoadDir = AbFileUtil.getImageDownloadDir(ReleaseGoodsActivity.this);

		// 从系统取图片目录
		if (AbStrUtil.isEmpty(imgDownLoadDir)) {
			MsLToastUtil.showToast(ReleaseGoodsActivity.this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(imgDownLoadDir);
		}

		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(fromgoods_id>0){
					MsLToastUtil.showToast(authMsg);
					return;
				}
				selectIndex = position;
				// Only a tap on the last cell, the placeholder, opens the source chooser; taps on
				// image cells only record selectIndex.
				if (selectIndex == mImagePathAdapter.getCount() - 1) {// 添加图片
					// getCount() includes the placeholder, so with five images the count is 6, 6 -
					// 1 = 5 > 4, and the limit tip is shown instead of the chooser.
					if (mImagePathAdapter.getCount() - 1 > 4) {
						MsLToastUtil.showTips(ReleaseGoodsActivity.this, R.drawable.tips_warning, "商品主图不能大于5张");
					} else {
						mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
						final Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
						final Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
						final Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

						choosePhoto.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(ReleaseGoodsActivity.this);
								try {
									// Without read permission a request is made, and
									// onRequestPermissionsResult opens the album once it is
									// granted.
									if (ContextCompat.checkSelfPermission(ReleaseGoodsActivity.this,
											Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 没有读文件的权限
										ActivityCompat.requestPermissions(ReleaseGoodsActivity.this,
												new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
												STORAGE_PERMISSIONS_REQUEST_CODE);
									} else {
										// Target file for the cropped copy of the picked image;
										// onActivityResult turns it into cropImageUri.
										mFileName = System.currentTimeMillis() + ".jpg";
										mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
										PhotoUtils.openPic(ReleaseGoodsActivity.this, PHOTO_PICKED_WITH_DATA);
									}
								} catch (ActivityNotFoundException e) {
									MsLToastUtil.showToast(ReleaseGoodsActivity.this, "没有找到照片");
								}
							}
						});

						takePhoto.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(ReleaseGoodsActivity.this);
								doPickPhotoAction();
							}
						});
						cancelButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								MsLDialogUtil.removeDialog(ReleaseGoodsActivity.this);
							}
						});
						MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
					}
				}
			}
		});
	}
	
	/**
	 * Treats a missing or "0" goods_id as a new product and only loads tags. Otherwise it loads
	 * the saved product and fills every field, image, tag and attribute from the first item.
	 */
	private void initEditGoodsData(){
		// Reads the extra again instead of using the goods_id field; Integer.parseInt needs a
		// numeric id here.
		if (MsLStrUtil.isEmpty(getIntent().getStringExtra("goods_id")) || Integer.parseInt(getIntent().getStringExtra("goods_id")) == 0) {
			InitGoodsTag();
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("goods_id", goods_id);
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://apis.shop.example/api/goods/getgoodseditinfo", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				final AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					GoodsParaResult itemResult = AbJsonUtil.fromJson(content, GoodsParaResult.class);
					final List<GoodsParaModel> list = itemResult.getItems();
					if (list != null && list.size() > 0) {
						// Only the value 1 shows the title button and makes the name field
						// non-focusable.
						if(fromgoods_id==1){
							btn_goods_title.setVisibility(View.VISIBLE);
							et_goods_name.setFocusable(false);
						}
						et_goods_name.setText(list.get(0).getGoods_name());
						goods_body = list.get(0).getGoods_body();
						if(!MsLStrUtil.isEmpty(goods_body)){
							tv_goods_detailimg.setText("已添加详情");
						}
						tv_selgoodstype.setText(list.get(0).getGcat_name());
						gcat_id = list.get(0).getGcat_id();
						type_id = list.get(0).getType_id();
						skuarray = list.get(0).getGoods_skus();
						initSkuEdit();
						stylemodel = new GoodsStyleModel();
						// GoodsStyleModel stores an int id while the edit data gives a string, so
						// it is parsed here.
						stylemodel.setStyle_id(Integer.parseInt(list.get(0).getStyle_id()));
						stylemodel.setName(list.get(0).getStyle_name());
						tv_goodsstyle.setText(list.get(0).getStyle_name());
						
						cstylemodel = new CategoryStyleModel();
						cstylemodel.setCategory_style_id(list.get(0).getCategory_style_id());
						cstylemodel.setCategory_style_name(list.get(0).getCategory_style_name());
						tv_categorystyle.setText(list.get(0).getCategory_style_name());
						brandModel=new BrandModel();
						brandModel.setBrand_id(list.get(0).getBrand_id());
						brandModel.setBrand_name(list.get(0).getBrand_name());
						tv_goodsbrand.setText(list.get(0).getBrand_name());
						
						String goodsImages=list.get(0).getGoods_images();
						if(goodsImages!=null&&goodsImages.length()>0){
							// Saved images come as one pipe-separated string; each URL is inserted
							// before the placeholder, so "A|B" gives cells A, B and then the add
							// button.
							List<String> mGoolist=Arrays.asList(list.get(0).getGoods_images().split("\\|"));
							if(mGoolist!=null){
								for (int i = 0; i < mGoolist.size(); i++) {
									mImagePathAdapter.addItem(mImagePathAdapter.getCount()-1, mGoolist.get(i));
								}
							}}
						// tag_id must be set before the tag list renders so InitGoodsTagView can
						// highlight the saved tag.
						tag_id = list.get(0).getTag_id();
						InitGoodsTag();
						// Passes the saved attribute values so they are merged into the category's
						// attribute list by attr_id.
						InitGoodsTypeAttr(gcat_id,list.get(0).getGoods_attrs());
						//供应商
						supplierModel =new FprvmstModel();
						supplierModel.setFprvcode(list.get(0).getFprvcode());
						supplierModel.setFprvname(list.get(0).getFprvname());
						tv_gys.setText(supplierModel.getFprvname());
					}
				} else {
					MsLToastUtil.showToast(result.getResultMessage());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			// If the saved product cannot be loaded the screen closes instead of showing an empty
			// edit form.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(ReleaseGoodsActivity.this, "商品信息加载失败");
				ReleaseGoodsActivity.this.finish();
			}
		});
	}
	
	/**
	 * Builds the SKU summary label from the saved SKUs and shows the first SKU's market price,
	 * size and volume.
	 */
	private void initSkuEdit(){
		if (skuarray != null && skuarray.size() > 0) {
			String titleSub = "";
			for (int i = 0; i < skuarray.size(); i++) {
				SkuModel sku = skuarray.get(i);
				// Only the first two SKUs go into the title, joined with no separator: barcodes A1
				// and B2 with specs Red and Blue give "A1-RedB2-Blue".
				if (i == 0)
					titleSub = sku.getBarcode() + "-" + sku.getSpecnames();
				else if (i == 1) {
					titleSub += sku.getBarcode() + "-" + sku.getSpecnames();
				}
			}
			tv_goodssku.setText(titleSub);
			// The price label shows only the first SKU's market price, formatted by
			// NumberUtils.formatPrice1.
			tv_skuprice.setText(NumberUtils.formatPrice1(skuarray.get(0).getMarket_price()));
			if(!MsLStrUtil.isEmpty(skuarray.get(0).getSize()))
				tv_goodsskusize.setText(skuarray.get(0).getSize()+"cm");
			if(!MsLStrUtil.isEmpty(skuarray.get(0).getVolume()))
				tv_goodsskuvolume.setText(skuarray.get(0).getVolume()+"m³");
		}
	}

	/**
	 * 照相
	 */
	protected void doTakePhoto() {
		// Any exception from building the file or starting the camera is reported with the "camera
		// not found" toast.
		try {
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);	

			autoObtainCameraPermission();

		} catch (Exception e) {
			MsLToastUtil.showToast(ReleaseGoodsActivity.this, "未找到系统相机程序");
		}
	}

	/**
	 * 选择图片操作
	 */
	private void doPickPhotoAction() {

		String status = Environment.getExternalStorageState();
		// The camera flow runs only when external storage is mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			doTakePhoto();// 用户点击了从照相机获取

		} else {
			MsLToastUtil.showToast(ReleaseGoodsActivity.this, "没有可用的存储卡");
		}
	}
	
	/**
	 * Needs both camera and external storage read permission. If either is missing both are
	 * requested and onRequestPermissionsResult continues; otherwise it launches the camera writing
	 * to mCurrentPhotoFile.
	 */
	private void autoObtainCameraPermission(){
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				||ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
			// The rationale check only adds a toast; the request is made either way.
			if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
				MsLToastUtil.showToast(this,"您已经拒绝过一次");
			}
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},CAMERA_PERMISSIONS_REQUEST_CODE);
		} else {
			if (hasSdcard()) {
				imageUri = Uri.fromFile(mCurrentPhotoFile);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
				}

				PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
			} else {
				MsLToastUtil.showToast(this, "设备没有SD卡！");
			}
		}
	}

	/**
	 * True only when external storage is mounted read-write.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	// 商品标题
	public void TitleClick(View v){
		// Only gates on fromgoods_id and has no other action.
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
	}
	// 再次编辑商品详情
	public void GoodsDetailClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		// The current detail body is passed in, and the edited body comes back under request code
		// 5000.
		Intent intent = new Intent(ReleaseGoodsActivity.this, GoodsRichEditorActivity.class);
		intent.putExtra("goods_body", goods_body);
		startActivityForResult(intent, 5000);
	}
	
	// 查找供应商
	public void GysClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		// The chosen supplier comes back as a serialized model under request code 5011.
		Intent intent = new Intent(ReleaseGoodsActivity.this, SupplierActivity.class);
		startActivityForResult(intent, 5011);
	}
	
	// 选择仓库
	public void WarehouseClick(View v){
		// No fromgoods_id check here, so the warehouse can be chosen even for authorized goods;
		// the popup's selection replaces stkMstModel.
		SelectWareHousePopWindow window = new SelectWareHousePopWindow(ReleaseGoodsActivity.this,true);
		window.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
			
			@Override
			public void SelectStyleCallBack(Object obj) {
				stkMstModel = (StkMstModel) obj;
				tv_warehouse.setText(stkMstModel.getFstkname());
			}
		});
		window.showAsDropDown(v);
	}
	
	// 选择商品分类
	public void SelGoodsClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		// The category name, gcat_id and type_id come back under request code 5001.
		Intent intent = new Intent(ReleaseGoodsActivity.this, GoodsTypeSelActivity.class);
		startActivityForResult(intent, 5001);
	}
	
	// 添加商品SKU
	public void AddGoodsSkuClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		Intent intent = new Intent(ReleaseGoodsActivity.this, GoodsSkuListActivity.class);
		// skuarray may still be null for a new product; the returned list replaces it under code
		// 5002.
		intent.putExtra("skuarray", (Serializable) skuarray);
		startActivityForResult(intent, 5002);
	}
	
	// 编辑商品SKU(价格)
	public void EditGoodsSkuPriceClick(View v){

		// The price screen receives fromgoods_id instead of being blocked, and its result comes
		// back under code 5012.
		Intent intent = new Intent(ReleaseGoodsActivity.this, GoodsPriceSetActivity.class);
		intent.putExtra("skuarray", (Serializable) skuarray);
		intent.putExtra("fromgoods_id", fromgoods_id);
		// A rate of 0 or below is not passed at all.
		if(pricerate>0)
		intent.putExtra("pricerate",pricerate);
		startActivityForResult(intent, 5012);
	}
	
	// 编辑商品SKU(尺寸)
	public void EditGoodsSkuSizeClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		editGoodsSku(v,2);
	}
	
	// 编辑商品SKU(体积)
	public void EditGoodsSkuVolumeClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		editGoodsSku(v,3);
	}
	
	/**
	 * Opens the SKU size (2) or volume (3) popup for the current SKUs. It registers this activity
	 * as the callback and marks the SKUs read-only when the goods are authorized.
	 */
	private void editGoodsSku(View v,int type){
		edittype = type;
		GoodsSkuEditPopWindow window = new GoodsSkuEditPopWindow(ReleaseGoodsActivity.this, type);
		if (skuarray != null && skuarray.size() > 0) {
			window.setIEditGoodsSkuListener(ReleaseGoodsActivity.this);
			// true makes the popup show the SKUs read-only; the size and volume handlers already
			// return earlier in that case.
			if(fromgoods_id>0)
				window.initData(skuarray, true);
			else
				window.initData(skuarray, false);
			if(pricerate>0)
			window.setPriceRate(pricerate);
			window.showAsDropDown(v);
		}else{
			MsLToastUtil.showToast(ReleaseGoodsActivity.this,"请先添加类型规格!");
		}
	}
	
	// 商品风格
	public void SelectGoodsStyleClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		
		SelectGoodsStylePopWindow window = new SelectGoodsStylePopWindow(ReleaseGoodsActivity.this);
		window.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
			
			@Override
			public void SelectStyleCallBack(Object obj) {
				stylemodel = (GoodsStyleModel) obj;
				tv_goodsstyle.setText(stylemodel.getName());
			}
		});
		window.showAsDropDown(v);
	}
	
	// 行业风格
	public void SelectCategoryStyleClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		
		SelectCategoryStylePopWindow window = new SelectCategoryStylePopWindow(ReleaseGoodsActivity.this,true);
		window.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
			
			@Override
			public void SelectStyleCallBack(Object obj) {
				cstylemodel = (CategoryStyleModel) obj;
				tv_categorystyle.setText(cstylemodel.getCategory_style_name());
			}
		});
		
		window.showAsDropDown(v);
	}
	
	// 商品品牌
	public void SelectBrandClick(View v){
		if(fromgoods_id>0){
			MsLToastUtil.showToast(authMsg);
			return;}
		
		SelectStoreBrandPopWindow window = new SelectStoreBrandPopWindow(ReleaseGoodsActivity.this,false);
		window.setISelectPopWindowListener(new ISelectPopWindowListener() {
			
			@Override
			public void SelectPopCallBack(Object obj) {
				brandModel = (BrandModel) obj;
				MsLToastUtil.showToast(brandModel.getBrand_name());
				tv_goodsbrand.setText(brandModel.getBrand_name());
			}
		});
		window.showAsDropDown(v);
	}
	
	// 发布商品
	public void ReleaseGoodsClick(View v){
		// "1" puts the product on the shelf and "0" releases it hidden; both paths share
		// CheckGoodsInfo.
		goods_show = "1";
		CheckGoodsInfo();
	}
	// 发布商品(不上货架)
	public void ReleaseNotShowGoodsClick(View v){
		goods_show = "0";
		CheckGoodsInfo();
	}
	
	/**
	 * Validates the form in a fixed order and stops at the first failure with a toast. It then
	 * splits the images into remote URLs, kept in uploadUrl, and local files, which are uploaded
	 * first.
	 */
	private void CheckGoodsInfo(){
		if(et_goods_name.getText().toString().length()==0){
			MsLToastUtil.showToast("商品标题不能为空!");
			return;
		}
		// The list always holds the placeholder, so a size below 2 means no real image has been
		// added.
		if(mPhotoList.size()<2){
			MsLToastUtil.showToast("商品主图至少要上传一张!");
			return;
		}
		if(MsLStrUtil.isEmpty(gcat_id)){
			MsLToastUtil.showToast("请选择商品分类!");
			return;
		}
		if(skuarray==null||skuarray.size()==0){
			MsLToastUtil.showToast("请添加商品规格!");
			return;
		}
		if(supplierModel==null||MsLStrUtil.isEmpty(supplierModel.getFprvcode())){
			MsLToastUtil.showToast("请选择供应商!");
			return;
		}
		
		// A SKU with either market or store price at 0 blocks release.
		for (int i = 0; i < skuarray.size(); i++) {
			SkuModel sku = skuarray.get(i);
			if(sku.getMarket_price()==0||sku.getStore_price()==0){
				MsLToastUtil.showToast("请填写价格!");
				return;
			}
		}
		
		// Both outputs are rebuilt from scratch on every release attempt, so a retry after a
		// failed upload starts clean.
		ePhotoList.clear();
		uploadUrl = null;
		boolean hasUpload=false;
		for (int j = 0; j < mPhotoList.size(); j++) {
			// Anything without an http or https scheme counts as local, including the placeholder
			// string.
			if(!mPhotoList.get(j).contains("http://")&&!mPhotoList.get(j).contains("https://")){
				ePhotoList.add(mPhotoList.get(j));
			}else{
				if(MsLStrUtil.isEmpty(uploadUrl)){
					uploadUrl=mPhotoList.get(j);
				}else{
					uploadUrl+="|" + mPhotoList.get(j);
				}
				hasUpload=true;
			}
		}
		// The placeholder is always local, so this branch is taken whenever the placeholder is in
		// the list; AddGoods is called directly only when no local entry is found.
		if (ePhotoList != null && ePhotoList.size() > 0) {
			uploadFile(ePhotoList,hasUpload);
		}else{		
			AddGoods();
		}
	}
	
	/**
	 * Posts the whole product as JSON. Both release buttons are disabled until the server answers
	 * so the product cannot be submitted twice.
	 */
	private void AddGoods() {
		btn_releasenotshow_goods.setEnabled(false);
		btn_releasegoods.setEnabled(false);
		AbJsonParams jsonParams = new AbJsonParams() {
			
			@Override
			public String getJson() {
				Map<String, Object> mMap = new HashMap<String, Object>();
				mMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
				mMap.put("user_id", String.valueOf(application.mUser.getUser_id()));
				mMap.put("user_name", application.mUser.getUser_name());
				mMap.put("goods_id", goods_id);
				mMap.put("goods_show", goods_show);
				mMap.put("goods_name", et_goods_name.getText().toString());
				mMap.put("goods_images", uploadUrl);
				mMap.put("goods_body", goods_body);
				mMap.put("gcat_id", gcat_id);
				mMap.put("type_id", type_id);
				mMap.put("goods_skus", AbJsonUtil.toJson(skuarray));
				mMap.put("goods_attrs", AbJsonUtil.toJson(mAttrList));
				// A missing style model sends an empty string; otherwise the int id is converted
				// with String.valueOf.
				mMap.put("style_id", String.valueOf(stylemodel != null ? stylemodel.getStyle_id() : ""));
				mMap.put("category_style_id", String.valueOf(cstylemodel != null ? cstylemodel.getCategory_style_id() : ""));
				mMap.put("tag_id", tag_id);
				mMap.put("fromgoods_id", String.valueOf( fromgoods_id));
				mMap.put("brand_id", String.valueOf( brandModel != null ? brandModel.getBrand_id() : ""));
				///供应商编号
				mMap.put("fprvcode",supplierModel != null ? supplierModel.getFprvcode() : "");
				///仓库编号
				mMap.put("warehouse",stkMstModel != null ? String.valueOf(stkMstModel.getfId()) : "");
				mMap.put("inventory",et_inventory.getText().toString());
				
				return AbJsonUtil.toJson(mMap);
			}
		};

		httpUtil.postJsonEx("http://apis.shop.example/api/goods/addgoods", jsonParams, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.removeDialog(ReleaseGoodsActivity.this);
				AbResult result = new AbResult(content);
				// A positive result code means success; result code 1001 tells the caller to
				// refresh, and the screen closes.
				if (result.getResultCode() > 0) {
					MsLToastUtil.showTips(ReleaseGoodsActivity.this, R.drawable.tips_success,"提交成功");
					Intent intent = new Intent();
					ReleaseGoodsActivity.this.setResult(1001, intent);
					ReleaseGoodsActivity.this.finish();
				}else{
					MsLToastUtil.showTips(ReleaseGoodsActivity.this, R.drawable.tips_error,result.getResultMessage());
				}
				btn_releasegoods.setEnabled(true);
				btn_releasenotshow_goods.setEnabled(true);// 提交完成后恢复按钮可用
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showProgressDialog(ReleaseGoodsActivity.this, 0, "正在提交...");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLDialogUtil.removeDialog(ReleaseGoodsActivity.this);
				MsLToastUtil.showTips(ReleaseGoodsActivity.this, R.drawable.tips_error, "提交失败");
				btn_releasegoods.setEnabled(true);
				btn_releasenotshow_goods.setEnabled(true);
			}
		});
	}
	
	/**
	 * 上传图片
	 * 
	 * @param pathList 要上传的文件路径
	 */
	public void uploadFile(List<String> pathList,boolean hasUpload) {
		// A non-null dialog means an upload is already running, so the dialog is shown again and
		// no new request starts.
		if (mAlertDialog != null) {
			mAlertDialog.show(getSupportFragmentManager(), "dialog");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		// 上传文件，最后一项是添加按钮的图片
		try {
			// Stops one short of the end, relying on the placeholder being the last entry of
			// pathList.
			for (int i = 0; i < pathList.size() - 1; i++) {
				String filename = pathList.get(i);
				// When some images are already remote, each local file name is first passed
				// through AbFileUtil.FixFileName with an index-based name such as "0.jpg".
				if(hasUpload)
					filename=AbFileUtil.FixFileName(filename, i+".jpg");
				File file = new File(filename);
				// Each file is keyed by its own name, so two files with the same name would share
				// one parameter key.
				params.put(file.getName(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		httpUtil.post("http://apis.shop.example/api/goods/uploadgoodsimgv2", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				final AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					StrListResult itemResult = AbJsonUtil.fromJson(content, StrListResult.class);
					List<String> list = itemResult.getItems();
					// Returned URLs are appended after the remote ones: remote "A" plus uploaded
					// "x" and "y" give "A|x|y". The product is posted only when at least one URL
					// comes back.
					if (list != null && list.size() > 0) {
						for (String img : list) {
							if(MsLStrUtil.isEmpty(uploadUrl))
								uploadUrl = img ;
							else
							uploadUrl += "|" + img ;
						}
						AddGoods();
					}
				} else {
					MsLToastUtil.showToast(ReleaseGoodsActivity.this, "图片上传失败");
				}
			}
			

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				MsLToastUtil.showToast(ReleaseGoodsActivity.this, error.getMessage());
			}

			@Override
			public void onStart() {
				// Builds a fresh progress view on every upload and shows it in an alert dialog
				// that also serves as the busy flag.
				View progressBar = LayoutInflater.from(ReleaseGoodsActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
				mAbProgressBar = (AbHorizontalProgressBar) progressBar.findViewById(R.id.horizontalProgressBar);
				numberText = (TextView) progressBar.findViewById(R.id.numberText);
				maxText = (TextView) progressBar.findViewById(R.id.maxText);
				maxText.setText(progress + "/" + String.valueOf(max));
				mAbProgressBar.setMax(max);
				mAbProgressBar.setProgress(progress);
				mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", progressBar);
			}

			@Override
			public void onFinish() {
				// Clearing the reference lets the next release attempt start a new upload.
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Integer division scales bytes to 0–max: with totalSize 2000 and max 100 the step
				// is 20 bytes, so 500 bytes written shows 25/100.
				maxText.setText(bytesWritten / (totalSize / max) + "/" + String.valueOf(max));
				int count = (int) (bytesWritten / (totalSize / max));
				mAbProgressBar.setProgress(count);
			}
		});
	}

	/*
	 * 分类属性集合
	 */
	private void InitGoodsTypeAttr(final String gcat_id,final List<GoodsAttributeModel> glist) {
		// Loads the attribute list for a category and, when saved values are given, copies each
		// saved content_val onto the attribute with the same attr_id.
		AbRequestParams params = new AbRequestParams();
		params.put("gcat_id", gcat_id);
		httpUtil.get("http://apis.shop.example/api/goods/getgoodscateattr", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// The old attributes are cleared as soon as the response arrives, so a new
				// category never shows the previous category's attributes.
				mAttrList.clear();
				myAttrListViewAdapter.notifyDataSetChanged();
				final AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					GoodsAttributeResult itemResult = AbJsonUtil.fromJson(content, GoodsAttributeResult.class);
					List<GoodsAttributeModel> list = itemResult.getItems();
					if (list != null && list.size() > 0) {
						if(glist!=null&&glist.size()>0){
							for(int i=0;i<list.size();i++){
								GoodsAttributeModel attr=list.get(i);
								for(int j=0;j<glist.size();j++){
									GoodsAttributeModel savedAttr=glist.get(j);
									// Ids are compared as integers, so "07" and "7" match.
									if(Integer.parseInt(savedAttr.getAttr_id())==Integer.parseInt(attr.getAttr_id())){
										attr.setContent_val(savedAttr.getContent_val());
										list.set(i, attr);
									}
								}
							}
						}
						mAttrList.addAll(list);
						myAttrListViewAdapter.notifyDataSetChanged();
						// mAttrList already holds its own references after addAll, so clearing the
						// response list does not empty the adapter's data.
						list.clear();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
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
	 * 标签
	 */
	private void InitGoodsTag() {
		// Loads the tag list once; tagList is kept so LableClickListener can map a tag view's
		// position back to its tag id.
		AbRequestParams params = new AbRequestParams();
		httpUtil.get("http://apis.shop.example/api/goods/getgoodstags", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				final AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					GoodsTagModelResult itemResult = AbJsonUtil.fromJson(content, GoodsTagModelResult.class);
					List<GoodsTagModel> list = itemResult.getItems();
					if (null != list && list.size() > 0) {
						// An empty or failed response leaves the tag area empty, and tag_id keeps
						// whatever value it had.
						tagList = list;
						InitGoodsTagView(list);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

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
	 * Fetches the store's price rate, which is later passed to the price screen and SKU popups.
	 */
	private void GetStoreInfo() {
		AbRequestParams params = new AbRequestParams();
		params.put("store_id", application.mUser.getStore_id());
		httpUtil.get("http://apis.shop.example/api/store/getstoreinfomin", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				final AbResult result = new AbResult(content);
				if (result.getResultCode() > 0) {
					List<StoreModel> list = AbJsonUtil.fromJson(content, StoreListResult.class).getItems();
					if (list != null && list.size() > 0) {
						// Only the first store in the response is used.
						pricerate = list.get(0).getStore_priceRate();
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}
	
	/**
	 * Receives the edited SKUs from the size or volume popup, updates the label chosen by
	 * edittype, and replaces the contents of skuarray while keeping the same list object.
	 */
	@Override
	public void EditGoodsSkuCallBack(List<SkuModel> list, String titleSub) {
		// The list is emptied before the size check, so an empty callback list leaves skuarray
		// empty.
		skuarray.clear();
		if (list.size() > 0) {
			// Case 1 (price) is kept, though the price edit runs through GoodsPriceSetActivity and
			// request code 5012 rather than this popup.
			switch (edittype) {
			case 1:
				tv_skuprice.setText(titleSub);
				break;
			case 2:
				tv_goodsskusize.setText(titleSub);
				break;
			case 3:
				tv_goodsskuvolume.setText(titleSub);
				break;
			}
			skuarray.addAll(list);
		}
	}

	/**
	 * Resumes the camera or album flow that was waiting for a permission grant.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CAMERA_PERMISSIONS_REQUEST_CODE: {
				// Only the first result, the camera permission, is checked, although the request
				// also asked for storage read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
					// 已获得相机权限
					if (hasSdcard()) {
						imageUri = Uri.fromFile(mCurrentPhotoFile);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
						}

						PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
					} else {
						MsLToastUtil.showToast(this, "设备没有SD卡！");
					}
				} else {
					// 权限被拒绝
					MsLToastUtil.showToast(this,"请允许打开相机！！");
				}
				break;
			}
			// Repeats the album branch from the chooser: new target file, then the album picker.
			case STORAGE_PERMISSIONS_REQUEST_CODE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED  ) {
					// 已获得存储权限
					mFileName = System.currentTimeMillis() + ".jpg";
					mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
					PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
				} else {
					// 权限被拒绝
					MsLToastUtil.showToast(this,"请允许打操作SDCard！！");
				}
				break;
			}
		}
	}

	// 初始化右上角右侧按钮
	private void initTitleRightLayout() {
		// Replaces the title bar's right side with a single "instructions" button that opens
		// GoodsInstructionsActivity.
		mAbTitleBar.clearRightView();
		View rightViewBtn = mInflater.inflate(R.layout.share_btn,null);
		mAbTitleBar.addRightView(rightViewBtn);
		TextView instructionsBtn =(TextView) rightViewBtn.findViewById(R.id.tv_title_share);

		instructionsBtn.setText("说明");
		instructionsBtn.setTextSize(14);
		
		instructionsBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReleaseGoodsActivity.this,GoodsInstructionsActivity.class);
				startActivity(intent);    //进入说明界面
			}
		});
		
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
	}
	
	/**
	 * Builds one fixed-width text view per tag, highlights the one matching tag_id, and gives
	 * every view a click listener for the whole set.
	 */
	private void InitGoodsTagView(List<GoodsTagModel> list){
		// Three tags per row after 60dp of margins: on a 1080px screen at 3px per dp, (1080 - 180)
		// / 3 = 300px each.
		int width = (AbAppUtil.getDisplayMetrics(this).widthPixels - CommonUtil.Dp2Px(this,60))/3;
		TextView[] tv = null;
		// Views are built only while the group is empty, so a repeated call adds neither
		// duplicates nor new listeners.
		if (goodstag_viewgroup.getChildCount() == 0) {
			tv = new TextView[list.size()];
			for (int i = 0; i < list.size(); i++) {
				TextView stateTV = new TextView(this);
				stateTV.setGravity(Gravity.CENTER);
				stateTV.setPadding(0, 18, 0, 18);
				stateTV.setSingleLine();
				stateTV.setEllipsize(TextUtils.TruncateAt.END);
				stateTV.setWidth(width);
				tv[i] = stateTV;
				tv[i].setBackgroundResource(R.drawable.border_radius_gray);
				tv[i].setText(list.get(i).getTag_name());
				tv[i].setTag(i);
				tv[i].setId(i);
				// Tag ids are compared as strings with the current tag_id, which in edit mode was
				// set before this runs.
				if(list.get(i).getTag_id().equals(tag_id)){
					tv[i].setBackgroundResource(R.drawable.border_radius_green);
					tv[i].setTextColor(ContextCompat.getColor(this, R.color.button_selector_green));
				}
				goodstag_viewgroup.addView(tv[i]);
			}
		}
		if(null!=tv)
			for (int i = 0; i < tv.length; i++) {
				// Replaces the index tag with the whole array so any tag view's listener can reset
				// all the others.
				tv[i].setTag(tv);
				tv[i].setOnClickListener(new LableClickListener());
			}
	}
	
	/**
	 * Saves the camera target so onCreate can restore it if the activity is recreated while the
	 * camera is open.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored for every request code, including the crop
		// result.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA: {// 调用相册后返回
			if (hasSdcard()) {
				// The crop output goes to the file created when the album was opened, and the
				// picked image is the crop source.
				cropImageUri = Uri.fromFile(mCurrentPhotoFile);
				Uri originUri;
				String path = PhotoUtils.getPath(ReleaseGoodsActivity.this, intent.getData());
				originUri = Uri.parse(path);

				// On N and later the source path is wrapped in a FileProvider URI before it is
				// handed to the crop activity.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					File originFile = new File(originUri.getPath());
					originUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", originFile);
				}

				beginCrop(originUri);
			} else {
				MsLToastUtil.showToast(ReleaseGoodsActivity.this, "设备没有SD卡！");
			}
			break;
		}
		case CAMERA_WITH_DATA: {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
			// The photo the camera wrote via imageUri is cropped into a copy in the same file.
			cropImageUri = Uri.fromFile(mCurrentPhotoFile);
			beginCrop(imageUri);
			break;
		}
		case CAMERA_CROP_DATA:
			// Adds the crop target's path before the placeholder and counts it in camIndex.
			String path = cropImageUri.getPath();
			mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, path);// 添加一个图片
			camIndex += 1;
			break;
		case 5001://选择商品分类
			tv_selgoodstype.setText(intent.getStringExtra("goodstype"));
			gcat_id = intent.getStringExtra("gcat_id");
			type_id = intent.getStringExtra("type_id");
			// A newly chosen category reloads its attributes with no saved values, which discards
			// earlier attribute input.
			InitGoodsTypeAttr(intent.getStringExtra("gcat_id"),null);
			break;
		case 5002://编辑商品SKU（名称条码)
			tv_goodssku.setText(intent.getStringExtra("skutitle"));
			// The returned list replaces skuarray outright, and the summary label comes from the
			// SKU screen.
			skuarray = (List<SkuModel>) intent.getSerializableExtra("skuarray");
			break;
		case 5012://设置完价格
			tv_skuprice.setText(intent.getStringExtra("skutitle"));
			skuarray = (List<SkuModel>) intent.getSerializableExtra("skuarray");
			break;
		case 5000://编辑商品详情后交互数据
			// Only a non-empty body replaces the stored detail, so an empty result keeps the
			// previous one.
			if(intent.getStringExtra("goods_body")!=null&&intent.getStringExtra("goods_body").length()>0){
				tv_goods_detailimg.setText("已添加详情");
				goods_body = intent.getStringExtra("goods_body");
			}
			break;
		case 5011://选择完供应商
			supplierModel = (FprvmstModel) intent.getSerializableExtra("model");
			tv_gys.setText(supplierModel.getFprvname());
			break;
		// Crop results come back with the library's own request code and are turned into grid
		// images by handleCrop.
		case Crop.REQUEST_CROP://剪切成功
			handleCrop(resultCode, intent);
			break;
		}
	}

	/**
	 * 图片剪切
	 */
	private void beginCrop(Uri source) {
		// Starts a square crop of at most 800x800 pixels, written to cropImageUri, which must be
		// set before this call.
		Crop.of(source, cropImageUri).asSquare().withMaxSize(800, 800).start(this);
	}

	/**
	 * Loads the cropped output as a bitmap, saves it into PHOTO_DIR with AbFileUtil.saveToLocal
	 * using the next image index, and inserts the saved path before the placeholder.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri imageUri = Crop.getOutput(result);
			Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(imageUri.getPath()));
			// getCount() - 1 is the number of images before this one, so the first crop is saved
			// with index 0.
			String filePath = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
			mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, filePath);// 添加一个图片

		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * 标签点击事件
	 */
	class LableClickListener implements OnClickListener {

		public LableClickListener() {
		}

		/**
		 * Blocks changes for authorized goods, then makes the tapped tag the only highlighted one,
		 * or clears the selection if the tapped tag was already selected.
		 */
		@Override
		public void onClick(View v) {
			if(fromgoods_id>0){
				MsLToastUtil.showToast(authMsg);
				return;}
			// The array was set as the view tag in InitGoodsTagView and is in the same order as
			// tagList, so index i maps to tagList.get(i).
			TextView[] tab = (TextView[]) v.getTag();
			TextView tv = (TextView) v;
			for (int i = 0; i < tab.length; i++) {
				if (tv.equals(tab[i])) {
					// Tapping the selected tag again grays it out and sets tag_id to an empty
					// string, so no tag is sent.
					if(tagList.get(i).getTag_id().equals(tag_id)){
						tab[i].setBackgroundResource(R.drawable.border_radius_gray);
						tab[i].setTextColor(Color.parseColor("#000000"));
						tag_id = "";
					}else{
						tab[i].setBackgroundResource(R.drawable.border_radius_green);
						tab[i].setTextColor(ContextCompat.getColor(ReleaseGoodsActivity.this,R.color.button_selector_green));
						tag_id = tagList.get(i).getTag_id();
					}
				} else {
					tab[i].setBackgroundResource(R.drawable.border_radius_gray);
					tab[i].setTextColor(Color.parseColor("#000000"));
				}
			}
		}
	}
	
}

/*
 * Lets a user edit an existing order: it loads the order by id, shows a header, one row per item
 * and an editable footer in a single ListView, recomputes prices as items, discount, coupon,
 * freight and installation change, and posts the edited order back. Row state lives in mList, and
 * the order itself in oList.get(0), whose goods_data is what save serializes. Price state is split
 * over torder_price, ofine_price, coupon_amount, coupon_applied, freight and install_price, which
 * updatePrice keeps in step. Saving runs SaveOrderClick, then saveImag, then uploadFile for new
 * local photos, and finally save, so pay_file carries the returned URLs. Added and removed items
 * and logistics picks arrive as EventBus messages; item edits, customer and salesperson picks come
 * back through onActivityResult.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.adapter.news.OrderEditAdapter;
import com.fennovo.dsdx.adapter.news.adapter2022.CouponDialogAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.crm.activity.CustomListActivity;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BasicTypeModel;
import com.fennovo.dsdx.model.BasicTypeResult;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.model.OrderDetailsResult;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.BasicDataItemModel;
import com.fennovo.dsdx.model.news.BasicDataItemResult;
import com.fennovo.dsdx.model.news.CouponModel;
import com.fennovo.dsdx.model.news.CouponResult;
import com.fennovo.dsdx.model.news.LogisticsModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.OrderTypeModel;
import com.fennovo.dsdx.model.news.OrderTypeResult;
import com.fennovo.dsdx.model.news.Sh_UserModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 修改订单
 */
public class OrderEditActivity extends MsLActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to ActivityCompat.requestPermissions when the camera flow lacks CAMERA
     * or READ_EXTERNAL_STORAGE; onRequestPermissionsResult matches it to start the camera once
     * permission is granted.
     */
    private final static int CAMERA_PERMISSIONS_REQUEST_CODE = 3;  ///申请相机权限的requestCode
    /**
     * Request code for the gallery flow's READ_EXTERNAL_STORAGE request; when it is granted,
     * onRequestPermissionsResult opens the picker.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private View mAvatarView = null;
    /**
     * Set from AbFileUtil.getImageDownloadDir in initGoodsImgs, and stays null when that returns
     * empty. Camera targets and scaled copies of picked images are written here.
     */
    private File PHOTO_DIR = null;// 图片缓存目录
    /**
     * Target file for the camera shot. It is saved in onSaveInstanceState and restored in onCreate
     * so the CAMERA_WITH_DATA result can still find the photo if the activity is recreated while
     * the camera is open.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片

    private String mFileName;

    private ListView mListView;
    private MsLTitleBar mAbTitleBar;
    private OrderEditAdapter ordereditAdpter;
    private RelativeLayout r_layout_d_address, ll_d_storeinfo;
    private TextView tv_d_order_no, tv_d_order_state, tv_utel, tv_shpstatus, tv_pay_state, tv_uname, tv_d_user_msg;
    private TextView tv_d_order_receiver, tv_d_user_tel, tv_d_user_address, tv_o_detail_total_num;
    private TextView tv_o_detail_order_amount, tv_o_detail_order_d_fdate, tv_o_detail_d_fdate, tv_o_detail_d_freightCommitment;
    private TextView tv_final_order_amount, tv_o_detail_order_d_wl, tv_o_detail_order_d_az, tv_order_pay_price, tv_order_point_price;
    private TextView tv_o_detail_order_d_goods_amount, tv_o_detail_type, tv_o_xsy, tv_uaddress, tv_cname, tv_o_payment, tv_o_install_way;
    private TextView tv_order_coupon, tv_order_d_create_time, tv_order_freight_logistics, tv_o_detail_d_trans_amount;
    private EditText et_store_notice, et_goods_remark, tv_uht, tv_o_deposit, et_s_order_installation_costs;
    private Button btn_add_goods;
    /**
     * Bound by the AbIoc annotation; a tap calls SaveOrderClick by name, so renaming that method
     * breaks the binding.
     */
    @AbIocView(id = R.id.btn_save_order, click = "SaveOrderClick")
    Button btn_save_order;
    @AbIocView(id = R.id.tv_d_store_name)
    TextView tv_d_store_name;

    private AbHttpUtil httpUtil;

    private CustomDatePicker customDatePicker1;

    /**
     * torder_price is the list total (goods_price plus custom_cost, times quantity) and
     * ofine_price the total at final prices. coupon_amount is the chosen coupon's value, and
     * coupon_applied is the coupon value already worked into the items' final prices, so
     * updatePrice can swap one coupon for another without deducting twice.
     */
    private double torder_price, ofine_price, coupon_amount, freight, install_price, coupon_applied;

    private MyApplication application;
    /**
     * freightCommitment 1 means the customer pays freight, and only then is it added to the price;
     * 2 means the seller does. cid is the order's customer id, exp_id the chosen logistics id, and
     * is_install 1 or 0 from the install toggle.
     */
    private int order_id = 0, freightCommitment = 2, cid, exp_id = 0, is_install;
    private int shopid = 0;  ///优惠券id
    /**
     * Pipe-joined URLs of the payment receipt images, rebuilt on each save from the photos that
     * are already remote, plus those returned by the upload.
     */
    private String uploadUrl;
    private LinearLayout layout_point_price;
    private RelativeLayout layout_o_detail_msg;
    private TextView maxText, numberText;
    private GridView mGridView = null;
    // GridView 控件
    private GoodsImgsAdapter mImagePathAdapter = null; // 缓存的图片路径的 Adapter
    /**
     * The last entry is always the camera placeholder (a drawable id as text); real photos are
     * inserted before it, so the real count is getCount() - 1.
     */
    private ArrayList<String> mPhotoList = null; // 缓存的图片路径数据源
    /**
     * Local paths still to be uploaded, filled by saveImag; its last element is the placeholder
     * carried over from mPhotoList.
     */
    private ArrayList<String> ePhotoList = null; // 缓存的图片路径数据源
    private int type = 0;
    private int order_type = 0;
    private int selectIndex = 0;   //选择上传的图片


    /**
     * Rows shown by the adapter. Header view is list position 0, so row i sits at list position i
     * + 1.
     */
    private List<ordergoods> mList = null;
    /**
     * Holds the same item objects as first loaded (addAll copies references), used by the batch
     * discount to restore the original list membership.
     */
    private List<ordergoods> tempList = new ArrayList<>();
    /**
     * After a load, element 0 is the order; many handlers read oList.get(0) and rely on
     * refreshTask having filled it.
     */
    private List<OrderDetailsModel> oList = null;
    private String store_name = "";
    private int mposition;
    private List<Sh_UserModel> sh_userModels = new ArrayList<>();
    private int store_id = 0;
    /**
     * Stored as a percentage (100 = no discount) except briefly inside updatePrice and the
     * batch-discount handler, where it is a fraction until multiplied back by 100.
     */
    private double order_discount = 100;
    private int payment_id = 0, install_way = 0;
    private AbHorizontalProgressBar mAbProgressBar;// 网络请求进度条
    /**
     * Scale of the upload progress bar: progress runs from 0 to max.
     */
    private int max = 100, progress = 0;
    /**
     * Non-null only while an upload is running; uploadFile uses it as an in-progress flag and
     * onFinish clears it.
     */
    private DialogFragment mAlertDialog = null;
    private Uri imageUri;
    private Uri cropImageUri;
    private List<CouponModel> couponModelList = null;
    private ToggleButton tgbtn_install;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base activity can apply the window style while it
        // sets up.
        setTransparent(true);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target file so a photo taken before the activity was recreated
            // can still be read in onActivityResult.
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_order_edit);
        application = ((MyApplication) abApplication);
        /**
         *      标题栏
         */
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("订单编辑");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        // The right-hand title action is the batch discount menu; its click is wired in
        // initDiscountClick.
        mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, "批量折扣", R.mipmap.ico_zk_2x, R.color.green_qr_menu, 1);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        ////修改新ui样式
        type = getIntent().getIntExtra("type", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
        store_id = getIntent().getIntExtra("store_id", 0);
        store_name = getIntent().getStringExtra("store_name");

        // Views must exist before refreshTask fills them from the response, so initListView runs
        // first.
        initListView();
        initDiscountClick();
        requestPhotoPermissions();
        refreshTask();
        // Registered after the views and lists exist because onMessageEvent writes to them;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 批量折扣点击事件
     */
    private void initDiscountClick() {
        mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is not used inside DialogBatchDiscount; the dialog prefills from
                // order_discount and ofine_price.
                DialogBatchDiscount("");
            }
        });
    }

    private void initListView() {
        // Created here because updatePrice and the coupon handlers may read it before any coupon
        // response arrives.
        couponModelList = new ArrayList<>();
        tv_d_store_name.setText(store_name);
        ll_d_storeinfo = findViewById(R.id.ll_d_storeinfo);
        ll_d_storeinfo.setOnClickListener(this);
        mListView = findViewById(R.id.order_edit_list);
        /**
         *  初始化表头
         */
        View header = this.getLayoutInflater().inflate(R.layout.edit_orderdetail_head, null);
        r_layout_d_address = header.findViewById(R.id.r_layout_d_address);
        // Delivery address block is hidden on this screen; customer data is edited in the footer
        // instead.
        r_layout_d_address.setVisibility(View.GONE);
        tv_d_order_no = header.findViewById(R.id.tv_d_order_no);
        tv_d_order_state = header.findViewById(R.id.tv_d_order_state);
        tv_pay_state = header.findViewById(R.id.tv_pay_state);
        tv_shpstatus = header.findViewById(R.id.tv_sh_state);
        tv_d_order_receiver = header.findViewById(R.id.tv_d_order_receiver);
        tv_d_user_tel = header.findViewById(R.id.tv_d_user_tel);
        tv_d_user_address = header.findViewById(R.id.tv_d_user_address);
        tv_d_user_msg = header.findViewById(R.id.tv_d_user_msg);
        layout_o_detail_msg = header.findViewById(R.id.layout_o_detail_msg);

        /**
         *   初始化表尾
         */
        View footer = this.getLayoutInflater().inflate(R.layout.foot_order_edit_list, null);
        tv_o_detail_order_amount = footer.findViewById(R.id.tv_o_detail_order_amount);
        tv_o_detail_total_num = footer.findViewById(R.id.tv_o_detail_total_num);
        tv_final_order_amount = footer.findViewById(R.id.tv_final_order_amount);
        tv_order_d_create_time = footer.findViewById(R.id.tv_order_d_create_time);
        tv_o_detail_order_d_wl = footer.findViewById(R.id.tv_o_detail_order_d_wl);
        tv_o_detail_order_d_az = footer.findViewById(R.id.tv_o_detail_order_d_az);
        tv_o_detail_order_d_fdate = footer.findViewById(R.id.tv_o_detail_order_d_fdate);
        tv_o_detail_order_d_goods_amount = footer.findViewById(R.id.tv_o_detail_order_d_goods_amount);
        // Tapping the deal price has no case in onClick, so the listener only consumes the tap.
        tv_o_detail_order_d_goods_amount.setOnClickListener(this);
        layout_point_price = footer.findViewById(R.id.layout_point_price);
        tv_order_pay_price = footer.findViewById(R.id.tv_order_pay_price);
        tv_order_point_price = footer.findViewById(R.id.tv_order_point_price);
        tv_uname = footer.findViewById(R.id.tv_uname);
        tv_uname.setOnClickListener(this);
        tv_utel = footer.findViewById(R.id.tv_utel);
        tv_utel.setOnClickListener(this);
        tv_uaddress = footer.findViewById(R.id.tv_uaddress);
        tv_uaddress.setOnClickListener(this);

        tv_o_detail_type = footer.findViewById(R.id.tv_o_detail_type);
        tv_o_detail_type.setOnClickListener(this);
        tv_o_xsy = footer.findViewById(R.id.tv_o_xsy);
        tv_o_xsy.setOnClickListener(this);

        tv_cname = footer.findViewById(R.id.tv_cname);
        tv_cname.setOnClickListener(this);
        tv_order_freight_logistics = footer.findViewById(R.id.tv_order_freight_logistics);
        tv_order_freight_logistics.setOnClickListener(this);
        tv_o_detail_d_freightCommitment = footer.findViewById(R.id.tv_o_detail_d_freightCommitment);
        tv_o_detail_d_freightCommitment.setOnClickListener(this);
        tv_o_detail_d_trans_amount = footer.findViewById(R.id.tv_o_detail_d_trans_amount);
        tv_o_detail_d_trans_amount.setOnClickListener(this);
        tv_o_detail_d_fdate = footer.findViewById(R.id.tv_o_detail_d_fdate);
        tv_o_detail_d_fdate.setOnClickListener(this);
        tv_uht = footer.findViewById(R.id.tv_uht);
        tv_o_deposit = footer.findViewById(R.id.tv_o_deposit);
        tv_o_payment = footer.findViewById(R.id.tv_o_payment);
        tv_o_payment.setOnClickListener(this);
        // Must run before the adapter is used because it creates mPhotoList and the placeholder
        // entry.
        initGoodsImgs(footer);
        et_store_notice = footer.findViewById(R.id.et_store_notice);
        et_goods_remark = footer.findViewById(R.id.et_goods_remark);
        btn_add_goods = footer.findViewById(R.id.btn_add_goods);
        btn_add_goods.setOnClickListener(this);
        tv_order_coupon = footer.findViewById(R.id.tv_order_coupon);
        tv_order_coupon.setOnClickListener(this);
        et_s_order_installation_costs = footer.findViewById(R.id.et_s_order_installation_costs);
        // Recomputes prices on every keystroke so the deal price always includes the installation
        // fee being typed.
        et_s_order_installation_costs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrice();
            }
        });
        tgbtn_install = footer.findViewById(R.id.tgbtn_install);
        tgbtn_install.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // is_install drives whether updatePrice adds the installation fee; toggling off
                // removes it from the deal price at once.
                is_install = isChecked ? 1 : 0;
                updatePrice();
            }
        });
        tv_o_install_way = footer.findViewById(R.id.tv_o_install_way);
        tv_o_install_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 18 asks the server for the installation-way list; the pick is shown by
                // initPopWindow.
                GetTypeList(18);
            }
        });

        // isSelectable is false, so header and footer taps never reach the row item listener.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);
        mList = new ArrayList<ordergoods>();
        oList = new ArrayList<OrderDetailsModel>();
        ordereditAdpter = new OrderEditAdapter(this, mList);
        mListView.setAdapter(ordereditAdpter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Orders with a from_pono are dealer orders whose rows cannot be edited, so only
                // orders without one open the detail editor.
                if (MsLStrUtil.isEmpty(oList.get(0).getFrom_pono())) {
                    // Subtracts 1 because the header takes list position 0; position 3 maps to
                    // mList index 2.
                    ordergoods model = mList.get(position - 1);
                    // Remembered so the 5005 result in onActivityResult can replace the same row.
                    mposition = position - 1;
                    Intent intent = new Intent(OrderEditActivity.this, OrderEditDetailActivity1.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("gcat_id",model.getGcat_id());
                    intent.putExtra("model", model);
                    // Request code 5003; the editor answers with result code 5005 and the changed
                    // item in "model".
                    startActivityForResult(intent, 5003);
                } else {
                    MsLToastUtil.showToast("经销商订单不允许修改明细");
                }
            }
        });
    }

    private void initGoodsImgs(View footer) {
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        // Adds the camera placeholder as the last grid cell; taps on that cell add a photo, taps
        // elsewhere do nothing.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo)); // 最后一张加号图片
        mGridView = footer.findViewById(R.id.mgrid_goods_img);
        // The last two arguments are passed as the thumbnail width and height the adapter
        // receives.
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);
        String storageDir = AbFileUtil.getImageDownloadDir(this); //缓存目录
        // An empty directory leaves PHOTO_DIR null, and the photo flows that write into it then
        // have no folder.
        if (AbStrUtil.isEmpty(storageDir)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(storageDir);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                //上传照片
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    // getCount() - 1 is the number of real photos; with 5 already present (count
                    // 6) the limit tip is shown.
                    if (mImagePathAdapter.getCount() - 1 > 4) {
                        MsLToastUtil.showTips(OrderEditActivity.this, R.drawable.tips_warning, "图片不能超过5张");
                    } else {
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
                        Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
                        Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
                        Button cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                        // 选择照片
                        choosePhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dialog is closed before any permission prompt or picker opens.
                                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                                try {
                                    // Without read permission it asks first;
                                    // onRequestPermissionsResult with code 4 then opens the
                                    // picker.
                                    if (ContextCompat.checkSelfPermission(OrderEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(OrderEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,}, STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        // A timestamped name gives each pick its own target file.
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                        PhotoUtils.openPic(OrderEditActivity.this, PHOTO_PICKED_WITH_DATA);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    MsLToastUtil.showToast(OrderEditActivity.this, "没有找到照片");
                                }
                            }
                        });
                        // 拍照
                        takePhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                                // Camera path checks that storage is mounted before creating a
                                // target file.
                                doPickPhotoAction();
                            }
                        });
                        // 取消
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                            }
                        });
                        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                    }
                }
            }
        });
    }

    /**
     * Gallery request code, also the requestCode case in onActivityResult that reads the picked
     * image.
     */
    private final static int PHOTO_PICKED_WITH_DATA = 3021;// 图库选取照片

    /**
     * Crop request code; no result branch handles it here.
     */
    private final static int CAMERA_CROP_DATA = 3022;//拍照后裁剪

    /**
     * Camera request code; onActivityResult reads mCurrentPhotoFile when it returns.
     */
    private final static int CAMERA_WITH_DATA = 3023;// 调用照相机拍照

    /**
     * Request code given to EasyPermissions for the startup permission request, kept apart from
     * codes 3 and 4.
     */
    private final static int REQUEST_CODE_PHOTO_PERMISSIONS = 1;//相册权限回调

    // 点击添加图片
    protected void doTakePhoto() {
        try {
            // Fresh timestamped file per shot so an earlier photo is never overwritten.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

            // Only an exception thrown in this block shows the camera-missing toast.
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void doPickPhotoAction() {
        // External storage must be mounted since the photo is written to PHOTO_DIR on it.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断是否有SD卡
        if (isSDCardExist) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    //检查拍照权限并拍照
    private void autoObtainCameraPermission() {
        // Both CAMERA and READ_EXTERNAL_STORAGE are needed; if either is missing both are
        // requested together with code 3.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(OrderEditActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(OrderEditActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(OrderEditActivity.this, "设备没有SD卡！");
            }
        } else {
            // True when the user already denied once; the toast notes that before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传文件
     */
    public void uploadFile(List<String> files) {
        //上传进行中时只重新显示进度框
        if (mAlertDialog != null) {
            // A second call while an upload runs only shows the progress dialog again, so no
            // duplicate upload starts.
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        } else {
            //文件
            AbRequestParams params = new AbRequestParams();
            try {
                // Stops before the last element, the placeholder copied from mPhotoList, so only
                // real photos are sent; each file is keyed by its own name.
                for (int i = 0; i < files.size() - 1; i++) {
                    String path = files.get(i);
                    File temp = new File(path);
                    params.put(temp.getName(), temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpUtil.post("http://api.shop.example/api/order/uploadorderimg", params, new AbStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    AbResult result = new AbResult(content);
                    // Any code above zero counts as success, the same rule as the other requests
                    // here.
                    if (result.getResultCode() > 0) {
                        StrListResult pResult = AbJsonUtil.fromJson(content, StrListResult.class);
                        // Every returned URL is added to uploadUrl, joined with "|" to
                        // any existing ones, and then the order itself is saved.
                        List<String> ePhotoList = pResult.getItems();
                        // An empty list of returned URLs leaves save uncalled, so nothing is
                        // submitted.
                        if (ePhotoList != null && ePhotoList.size() > 0) {
                            for (String img : ePhotoList) {
                                if (MsLStrUtil.isEmpty(uploadUrl)) {
                                    uploadUrl = img;
                                } else {
                                    uploadUrl += "|" + img;
                                }
                            }
                            //上传图片成功
                            save();
                        }
                    } else {
                        MsLToastUtil.showToast(OrderEditActivity.this, "图片上传失败");
                    }
                }

                @Override
                public void onStart() {
                    // Builds the progress view only when the request starts, and stores the dialog
                    // in mAlertDialog, which marks the upload as running.
                    View mProgressBarView = LayoutInflater.from(OrderEditActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                    mAbProgressBar = (AbHorizontalProgressBar) mProgressBarView.findViewById(R.id.horizontalProgressBar);
                    numberText = (TextView) mProgressBarView.findViewById(R.id.numberText);
                    maxText = (TextView) mProgressBarView.findViewById(R.id.maxText);
                    // Shows progress as "done/max", starting at "0/100".
                    maxText.setText(progress + "/" + String.valueOf(max));
                    mAbProgressBar.setMax(max);
                    mAbProgressBar.setProgress(progress);
                    mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", mProgressBarView);
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    MsLToastUtil.showToast(OrderEditActivity.this, error.getMessage());
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Progress is bytesWritten divided by a step of totalSize / max, in long
                    // arithmetic; with totalSize 2000 and max 100 the step is 20, so 500 bytes
                    // shows 25/100.
                    maxText.setText(bytesWritten / (totalSize / max) + "/" + max);
                    mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the next uploadFile call starts a new
                    // upload rather than re-showing this dialog.
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                }
            });
        }
    }

    /**
     * 请求网络
     */
    private void refreshTask() {
        AbRequestParams params = new AbRequestParams();
        // Order id comes from the launching intent; user and store come from the logged-in user.
        params.put("order_id", order_id);
        params.put("user_id", application.mUser.getUser_id());
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://api.shop.example/api/order/getgrouporderinfo", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(OrderEditActivity.this, R.drawable.ic_load, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                // Both lists are cleared before parsing so a repeated load never duplicates rows.
                mList.clear();
                oList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    OrderDetailsResult pResult = AbJsonUtil.fromJson(content, OrderDetailsResult.class);
                    List<OrderDetailsModel> list = pResult.getItems();
                    oList.addAll(list);
                    // All header and footer fields are filled only when the order has at least one
                    // item; an order without items leaves the screen blank.
                    if (list.get(0).getGoods_data() != null && list.get(0).getGoods_data().size() > 0) {
                        tv_d_order_no.setText(list.get(0).getOrder_no().toString());
                        tv_d_order_state.setText(GetOrderState(list.get(0).getOrder_status()));
                        tv_pay_state.setText(GetPayState(list.get(0).getPay_status()));
                        tv_shpstatus.setText(GetShpState(list.get(0).getShipping_status()));
                        tv_d_order_receiver.setText(list.get(0).getReceiver());
                        tv_d_user_tel.setText(list.get(0).getMob_phone());
                        tv_d_user_address.setText(list.get(0).getAreainfo() + list.get(0).getAddress());
                        tv_o_detail_total_num.setText(list.get(0).getTotal_num() + "");
                        if (list.get(0).getGoods_amount() > 0) {
                            // order_point is kept in hundredths and added back for the total
                            // before points: goods_amount 980 with order_point 2000 shows 1000.00.
                            tv_final_order_amount.setText(NumberUtils.formatPrice(list.get(0).getGoods_amount() + list.get(0).getOrder_point() / 100d));
                        }

                        tv_order_d_create_time.setText(CommonDateUtil.getFormatDetatime(list.get(0).getCreate_time()));
                        tv_o_detail_order_d_wl.setText(getKeyvalue(list.get(0).getFreightCommitment()));
                        if (!MsLStrUtil.isEmpty(list.get(0).getFreightCommitment())) {
                            // Parsed only when present; otherwise the default 2 (seller pays)
                            // stays.
                            freightCommitment = Integer.parseInt(list.get(0).getFreightCommitment());
                        }
                        tv_o_detail_order_d_az.setText(getKeyvalue(list.get(0).getInstallation_party()));
                        if (!MsLStrUtil.isEmpty(list.get(0).getFdate())) {
                            tv_o_detail_order_d_fdate.setText(CommonDateUtil.getFormatDetatime(list.get(0).getFdate()));
                            tv_o_detail_d_fdate.setText(CommonDateUtil.getFormatDetatime(list.get(0).getFdate()));
                        }

                        tv_o_detail_order_d_goods_amount.setText(NumberUtils.formatPrice1(list.get(0).getFinal_amount()));
                        // ofine_price starts as the server's final amount and later becomes the
                        // sum of final prices in updatePrice.
                        ofine_price = list.get(0).getFinal_amount();
                        tv_order_pay_price.setText(NumberUtils.formatPrice1(list.get(0).getGoods_amount()));
                        tv_order_point_price.setText("-" + NumberUtils.formatPrice(list.get(0).getOrder_point() / 100d));
                        tv_uname.setText(list.get(0).getUser_name());
                        tv_cname.setText(list.get(0).getUser_name());
                        tv_utel.setText(list.get(0).getPhone());
                        tv_uaddress.setText(list.get(0).getAddress());
                        tv_uht.setText(list.get(0).getContract_no());
                        et_store_notice.setText(list.get(0).getOrder_message());

                        tv_order_freight_logistics.setText(list.get(0).getExp_name());
                        tv_o_detail_d_freightCommitment.setText(freightCommitment == 1 ? "客户承担" : "卖家承担");
                        tv_o_detail_d_trans_amount.setText(NumberUtils.formatPrice1(list.get(0).getTrans_amount()));
                        // Freight starts from the server so updatePrice can add it when the
                        // customer pays.
                        freight = list.get(0).getTrans_amount();

                        // Points row is shown only when points were used on the order.
                        if (list.get(0).getOrder_point() == 0) {
                            layout_point_price.setVisibility(View.GONE);
                        } else {
                            layout_point_price.setVisibility(View.VISIBLE);
                        }
                        mList.addAll(list.get(0).getGoods_data());
                        // tempList receives the same item objects, letting the batch discount
                        // return to this membership later.
                        tempList.addAll(list.get(0).getGoods_data());
                        double amount = 0;
                        for (int i = 0; i < mList.size(); i++) {
                            ordergoods m = mList.get(i);
                            // List total per row is (price + custom cost) times quantity; two
                            // units at 100 with custom cost 10 give 220.
                            amount += m.getGoods_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                        }
                        torder_price = amount;

                        tv_o_detail_order_amount.setText(NumberUtils.formatPrice1(amount));
                        ordereditAdpter.notifyDataSetChanged();
                        cid = list.get(0).getId();
                        order_type = list.get(0).getOrder_type();
                        tv_o_detail_type.setText(list.get(0).getOrder_type_name());
                        tv_o_xsy.setText(list.get(0).getBuyer_name());
                        order_discount = list.get(0).getDiscount();
                        tv_o_deposit.setText(NumberUtils.formatPrice1(list.get(0).getDeposit()));
                        tv_o_payment.setText(list.get(0).getPayment_name());
                        payment_id = list.get(0).getPayment_id();
                        if (list.get(0).getPay_file() != null && list.get(0).getPay_file().length() > 0) {
                            // pay_file holds receipt URLs joined by "|"; each is inserted before
                            // the placeholder so the add cell stays last.
                            List<String> list2 = Arrays.asList(list.get(0).getPay_file().split("\\|"));
                            if (list2 != null) {
                                for (int i = 0; i < list2.size(); i++) {
                                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, list2.get(i));
                                }
                            }
                        }
                        // setChecked fires the toggle listener, which sets is_install and calls
                        // updatePrice; the next line then sets is_install from the server value
                        // anyway.
                        tgbtn_install.setChecked(list.get(0).getIs_install() > 0);
                        is_install = list.get(0).getIs_install();
                        et_s_order_installation_costs.setText(NumberUtils.formatPrice1(list.get(0).getInstall()));
                        install_price = list.get(0).getInstall();
                        install_way = list.get(0).getInstall_way();
                        tv_o_install_way.setText(list.get(0).getInstall_wayname());
                        shopid = list.get(0).getShopid();
                        coupon_amount = list.get(0).getRefund_amount();  ///优惠卷金额
                        // The loaded coupon is taken as already worked into the final prices, so
                        // updatePrice only adjusts by the difference when a new coupon is chosen.
                        coupon_applied = coupon_amount;
                        // shopid above zero means the order has a coupon, so its amount is shown
                        // instead of the label's default.
                        if (shopid > 0) {
                            tv_order_coupon.setText(NumberUtils.formatPrice2(coupon_amount) + "元");
                        }
                        // showAvailability = 0 keeps the coupon label as set above. The call only
                        // fills couponModelList for the coupon picker.
                        getcoupondialog(torder_price, 0);
                        // Clears only the parsed result list; its items are still held by oList.
                        list.clear();
                    }
                } else {
                    MsLToastUtil.showToast(OrderEditActivity.this, "数据找不到啦!");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                MsLToastUtil.showToast(OrderEditActivity.this, "载入失败");
                // A failed load closes the screen, since every other handler expects oList.get(0).
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Maps "1" to the buyer label and "2" to the seller label; any other key gives an empty
     * string.
     */
    private String getKeyvalue(String key) {
        String values = "";
        switch (key) {
            case "1":
                values = "买家";
                break;
            case "2":
                values = "卖家";
                break;
        }
        return values;
    }

    /**
     * 保存订单信息
     *
     * @param view
     */
    public void SaveOrderClick(View view) {

        // Deal price must parse above zero; the text is the one updatePrice last wrote.
        if (MsLStrUtil.isEmpty(tv_o_detail_order_d_goods_amount.getText().toString()) || Double.parseDouble(tv_o_detail_order_d_goods_amount.getText().toString()) <= 0) {
            MsLToastUtil.showToast("成交价格不能小于1");
            return;
        }
        if (MsLStrUtil.isEmpty(tv_uname.getText().toString())) {
            MsLToastUtil.showToast("客户姓名不能为空");
            return;
        }
        if (MsLStrUtil.isEmpty(tv_utel.getText().toString())) {
            MsLToastUtil.showToast("客户电话不能为空");
            return;
        }
        if (MsLStrUtil.isEmpty(tv_uaddress.getText().toString())) {
            MsLToastUtil.showToast("客户地址不能为空");
            return;
        }
        // An empty freight text passes; a lone "." or a negative number is rejected before
        // anything is sent.
        if (!MsLStrUtil.isEmpty(tv_o_detail_d_trans_amount.getText().toString()) && (".".equals(tv_o_detail_d_trans_amount.getText().toString()) || Double.parseDouble(tv_o_detail_d_trans_amount.getText().toString()) < 0)) {
            MsLToastUtil.showToast("运费不能小于0元！");
            return;
        }
        // Validation passes hand off to saveImag, which decides between uploading photos first and
        // saving at once.
        saveImag();
    }

    private void saveImag() {  ///处理要上传的图片
        // Rebuilt on every save so a retry does not append URLs twice.
        ePhotoList.clear();
        uploadUrl = null;
        for (int i = 0; i < mPhotoList.size(); i++) {
            // Entries already holding an http URL came from the server and are rejoined with "|";
            // everything else, including the placeholder, goes to the upload list.
            if (mPhotoList.get(i).contains("http://")) {
                if (MsLStrUtil.isEmpty(uploadUrl)) {
                    uploadUrl = mPhotoList.get(i);
                } else {
                    uploadUrl += "|" + mPhotoList.get(i);
                }
            } else {
                ePhotoList.add(mPhotoList.get(i));
            }
        }
        // ePhotoList always holds the placeholder, so a size above 1 means at least one new local
        // photo to upload; otherwise save runs at once.
        if (ePhotoList != null && ePhotoList.size() > 1) {
            uploadFile(ePhotoList);
        } else {
            save();
        }
    }

    /**
     * 保存
     */
    private void save() {  ///保存订单
        // A deposit above zero needs at least one receipt image; with deposit 500 and no uploadUrl
        // the save stops here.
        if (!MsLStrUtil.isEmpty(tv_o_deposit.getText().toString()) && !".".equals(tv_o_deposit.getText().toString()) && Double.parseDouble(tv_o_deposit.getText().toString()) > 0 && MsLStrUtil.isEmpty(uploadUrl)) {
            MsLToastUtil.showToast("请上传收款凭证！");
            return;
        }
        // The save button stays disabled until the server answers, which blocks
        // double submission. It is re-enabled in onSuccess and onFailure, or when the items come
        // to zero or less and nothing is sent.
        btn_save_order.setEnabled(false);
        OrderDetailsModel ordermodel = oList.get(0);
        double order_amount = 0;
        double goods_amount = 0;
        // Totals are recomputed from the rows rather than read from the footer, so the posted
        // amounts match the items exactly.
        for (int i = 0; i < mList.size(); i++) {
            ordergoods m = mList.get(i);
            order_amount += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
            goods_amount += m.getGoods_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
        }
        // A zero or negative total is refused, and the button is re-enabled since no request
        // follows.
        if (order_amount <= 0) {
            MsLToastUtil.showToast("价格异常");
            btn_save_order.setEnabled(true);
            return;
        }
        // Copied into effectively final locals because the anonymous AbJsonParams below reads
        // them.
        double finalFprice = order_amount;
        double finalGamount = goods_amount;
        AbJsonParams json = new AbJsonParams() {
            @Override
            public String getJson() {
                Map params = new HashMap();
                params.put("order_id", String.valueOf(ordermodel.getOrder_id()));
                params.put("ustore_id", String.valueOf(application.mUser.getStore_id()));
                params.put("user_id", String.valueOf(application.mUser.getUser_id()));
                params.put("uname", String.valueOf(application.mUser.getUser_name()));
                // final_amount carries the sum of final prices and order_amount the list-price
                // total.
                params.put("final_amount", String.valueOf(finalFprice));
                params.put("order_amount", String.valueOf(finalGamount));
                params.put("user_name", tv_uname.getText().toString()); ///客户信息修改后会变更
                params.put("phone", tv_utel.getText().toString());
                params.put("address", tv_uaddress.getText().toString());
                params.put("contract_no", tv_uht.getText().toString());
                params.put("fdate", tv_o_detail_d_fdate.getText().toString());
                params.put("order_message", et_store_notice.getText().toString());
                // Serializes oList.get(0)'s goods_data; handlers that change rows call
                // setGoods_data(mList) so these edits are what get sent.
                params.put("orderdetail", AbJsonUtil.toJson(ordermodel.getGoods_data()));
                params.put("buyer_name", application.mUser.getUser_name());
                // id is the customer id in cid, changed when a customer is picked in
                // CustomListActivity.
                params.put("id", String.valueOf(cid)); ///订单客户ID
                params.put("freightCommitment", String.valueOf(freightCommitment));
                params.put("trans_amount", tv_o_detail_d_trans_amount.getText().toString());
                params.put("exp_id", String.valueOf(exp_id));
                params.put("order_type", String.valueOf(order_type));
                params.put("sh_user", AbJsonUtil.toJson(sh_userModels)); ///销售员集合
                params.put("discount", String.valueOf(order_discount));  ///订单折扣比例
                params.put("deposit", tv_o_deposit.getText().toString());
                // May be null when there are no receipt images and no deposit.
                params.put("pay_file", uploadUrl);   ///凭证上传
                params.put("payment_id", String.valueOf(payment_id));
                params.put("payment_name", tv_o_payment.getText().toString());  ///收款类型
                params.put("detail_remark", et_goods_remark.getText().toString()); ///商品备注
                params.put("shopid", String.valueOf(shopid)); ///优惠卷回传使用
                params.put("is_install", String.valueOf(is_install));
                params.put("install", String.valueOf(install_price));
                params.put("install_way", String.valueOf(install_way));
                return AbJsonUtil.toJson(params);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/order/editorder", json, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(OrderEditActivity.this, 0, "正在提交...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                btn_save_order.setEnabled(true);
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    MsLToastUtil.showTips(OrderEditActivity.this, R.drawable.tips_success, "编辑成功");
                    Intent resultIntent = new Intent();
                    // Result code 1001 signals a successful edit to the caller.
                    setResult(1001, resultIntent);
                    finish();
                    // Posted after finish so other subscribers refresh their order data.
                    EventBus.getDefault().post(new MessageEvent("更新"));
                } else {
                    // A server rejection keeps the screen open with the server's message so the
                    // user can correct and retry.
                    MsLToastUtil.showTips(OrderEditActivity.this, R.drawable.tips_error, abResult.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                btn_save_order.setEnabled(true);
                MsLToastUtil.showToast(OrderEditActivity.this, "提交失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取订单类型
     */
    private void GetOrderType() {
        // No parameters are sent; the server returns the full list of order types.
        AbRequestParams params = new AbRequestParams();
        httpUtil.get("http://api.shop.example/api/order/getordertype", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    OrderTypeResult pResult = AbJsonUtil.fromJson(content, OrderTypeResult.class);
                    List<OrderTypeModel> list = pResult.getItems();
                    if (list != null && list.size() > 0) {
                        List<KeyValueModel> mList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            KeyValueModel m = new KeyValueModel();
                            // Keys are the type ids, so a pick stores the id in order_type and
                            // shows the name.
                            m.setmKey(list.get(i).getOrder_type_id());
                            m.setmValue(list.get(i).getOrder_type_name());
                            mList.add(m);
                        }
                        BottomDialog picker = BottomDialog.getInstance(OrderEditActivity.this, mList);
                        picker.setIObjectListener(new IObjectListener() {
                            @Override
                            public void SelectCallBack(Object o) {
                                KeyValueModel m = (KeyValueModel) o;
                                order_type = m.getmKey();
                                tv_o_detail_type.setText(m.getmValue());
                            }
                        });
                        picker.show();
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /*
    判断合同是否存在
     */
    private void getiscontractno() {
        // Asks whether the entered contract number already exists for this order.
        AbRequestParams params = new AbRequestParams();
        params.put("order_id", order_id);
        params.put("user_id", application.mUser.getUser_id());
        params.put("store_id", application.mUser.getStore_id());
        params.put("contract_no", tv_uht.getText().toString());
        httpUtil.get("http://api.shop.example/api/order/getiscontractno", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // Above zero shows the server message and stops; any other code proceeds to save.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showToast(result.getResultMessage());
                } else {
                    save();
                }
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
     * Confirmation dialog for a duplicate contract number: confirming calls save, cancelling only
     * closes.
     */
    public void OrderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView title_update_choices = (TextView) view.findViewById(R.id.title_update_choices);
        title_update_choices.setText("提示");
        TextView tv_dialog_update_content = (TextView) view.findViewById(R.id.tv_dialog_update_content);
        tv_dialog_update_content.setText("此合同编号已存在，是否继续保存吗？");
        Button btn_cancel = (Button) view.findViewById(R.id.left_btn_update);
        btn_cancel.setText("取消");
        Button btn_update = (Button) view.findViewById(R.id.right_btn_update);
        btn_update.setText("确定");
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                save();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
            }
        });

    }

    /**
     * Edits one footer text field in a dialog, prefilled with its current text; inputType limits
     * the keyboard, e.g. decimal numbers for freight.
     */
    private void showDnameDialog(final TextView tview, String content, int inputType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_nickname, null);
        final EditText inputET = (EditText) layout.findViewById(R.id.dialog_edittext);
        Button cancleBtn = (Button) layout.findViewById(R.id.dialog_cancle);
        Button sureBtn = (Button) layout.findViewById(R.id.dialog_sure);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        title.setText(content);
        inputET.setHint("请输入" + content);
        inputET.setText(tview.getText().toString());
        inputET.setInputType(inputType);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputET.getText().toString();
                // Empty input is refused with a tip and the dialog stays open.
                if (MsLStrUtil.isEmpty(input)) {
                    MsLToastUtil.showTips(OrderEditActivity.this, R.drawable.tips_warning, "请填写" + content);
                } else {
                    tview.setText(input);
                    // Recomputes prices after the change, so an edited freight shows in the deal
                    // price at once.
                    updatePrice();
                    dialog.dismiss();
                }
            }
        });
    }

    // 选择日期
    private void onYearMonthDayPicker(int n, int y, int r) {
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);//开启轮子模式
        picker.setTopPadding(15);//标题距离顶部位置
        // Selectable dates run from 2016-01-01 to 2030-01-11.
        picker.setRangeStart(2016, 1, 1);//最小日期
        picker.setRangeEnd(2030, 1, 11);//最大日期
        // Opens on the date passed in by the caller, which onClick derives from the field or its
        // fallback.
        picker.setSelectedItem(n, y, r);//选中日期
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Written as year-month-day; save posts this text as fdate.
                tv_o_detail_d_fdate.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel move rewrites the title so it shows the full date selected so far.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Loads the coupons usable for the given amount into couponModelList. A non-zero
     * showAvailability also rewrites the coupon label to say whether any coupon is available.
     */
    private void getcoupondialog(double final_amount, int showAvailability) {  ///当前cust_id
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        // Coupons are looked up for the order's customer and amount; the current coupon id is sent
        // as id.
        params.put("cust_id", String.valueOf(cid));
        params.put("final_amount", String.valueOf(final_amount));
        params.put("id", String.valueOf(shopid));
        params.put("order_id", String.valueOf(order_id));
        httpUtil.get("http://api.shop.example/api/coupon/getcoupondialog", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(OrderEditActivity.this, "加载中");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // Cleared on any answer that reaches onSuccess, so an empty or failed result
                // leaves no stale coupons.
                couponModelList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    CouponResult pResult = AbJsonUtil.fromJson(content, CouponResult.class);
                    List<CouponModel> list = pResult.getItems();
                    if (list != null && list.size() > 0) {
                        if (showAvailability > 0) {
                            // Only callers passing a positive showAvailability rewrite the label;
                            // the initial load keeps the coupon amount shown.
                            tv_order_coupon.setText("有可用优惠券");
                        }
                        couponModelList.addAll(list);
                        list.clear();
                    }
                } else {
                    if (showAvailability > 0) {
                        tv_order_coupon.setText("无可用优惠券");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 使用优惠卷
    public void StoreCouponDialog() {
        // Coupon picker over couponModelList, which onClick opens only when cid > 0 and the list
        // is not empty.
        Window window;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Dialog is shown first because getWindow only returns a usable window after show.
        dialog.show();
        window = dialog.getWindow();
        View views = LayoutInflater.from(this).inflate(R.layout.coupon_dialog, null);
        ListView mGradeList = views.findViewById(R.id.mGradeList);
        CouponDialogAdapter couponadapter = new CouponDialogAdapter(this, couponModelList);
        mGradeList.setAdapter(couponadapter);
        mGradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponModel model = couponModelList.get(position);
                // Label reads "spend X, get Y off", with Y formatted by formatPrice2.
                tv_order_coupon.setText("满"+model.getLimit_amount()+"减"+NumberUtils.formatPrice2(model.getAmount())+"元");
                // The new coupon value and id feed updatePrice, which swaps it against the coupon
                // already in the prices.
                coupon_amount = model.getAmount();
                shopid = model.getId();
                updatePrice(); ///更新价格
                dialog.dismiss();
            }
        });
        // 设置属性
        window.setContentView(views);
        // Clearing this flag lets the soft keyboard appear over the custom content view.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams m_pam = window.getAttributes();
        // Background behind the dialog dims to half.
        m_pam.dimAmount = 0.5f;
        dialog.onWindowAttributesChanged(m_pam);
    }

    /**
     * Recomputes both totals from the rows, spreads a coupon into item prices, and adds
     * customer-paid freight and an installation fee. Deal price is written to
     * tv_o_detail_order_d_goods_amount, list total to tv_o_detail_order_amount.
     */
    private void updatePrice() {  ///更新价格
        double order_amount = 0d;
        double goods_amount = 0d;
        for (int i = 0; i < mList.size(); i++) {
            ordergoods m = mList.get(i);
            order_amount += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
            goods_amount += m.getGoods_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
        }
        // Both totals are refreshed here so the batch discount dialog and later coupon requests
        // see the current rows.
        torder_price = goods_amount;
        ofine_price = order_amount;
        if (coupon_amount > 0) {
            // Adds back the coupon already worked into prices and takes off the new one: final sum
            // 900, applied 50, new 100 gives 850.
            order_amount = order_amount + coupon_applied - coupon_amount;
            // Discount as a fraction of the list total; 850 of 1000 gives 0.85, which
            // RefreshUseCouponPrice uses before it becomes 85.
            order_discount = (order_amount / goods_amount);
            //重新计算每个商品的价格
            RefreshUseCouponPrice(order_amount);
            // From now on this coupon counts as part of the final prices.
            coupon_applied = coupon_amount;
            order_discount *= 100;
        } else {
            // No coupon means none is counted as applied, so a later coupon is deducted in full.
            coupon_applied = 0;
        }
        // Freight counts only when the customer pays (1); the field is read again, and empty or
        // "." gives 0.
        if (freightCommitment == 1) {
            if (!MsLStrUtil.isEmpty(tv_o_detail_d_trans_amount.getText().toString()) && !".".equals(tv_o_detail_d_trans_amount.getText().toString())) {
                freight = Double.parseDouble(tv_o_detail_d_trans_amount.getText().toString());
            } else freight = 0;
            order_amount += freight;
        }
        // Installation fee is added only with the toggle on; empty or "." counts as 0, e.g. 900 +
        // 30 freight + 50 fee shows 980.
        if (is_install == 1) {
            if (!MsLStrUtil.isEmpty(et_s_order_installation_costs.getText().toString()) && !".".equals(et_s_order_installation_costs.getText().toString())) {
                install_price = Double.parseDouble(et_s_order_installation_costs.getText().toString());
            } else install_price = 0;
            order_amount += install_price;
        }
        tv_o_detail_order_d_goods_amount.setText(NumberUtils.formatPrice1(order_amount) + "");  ///修改成交价格
        tv_o_detail_order_amount.setText(NumberUtils.formatPrice1(goods_amount) + "");
    }

    /**
     * Sets every row to order_discount times its list price, then adds the gap between the target
     * and the new sum to the last row so the total hits the target exactly.
     */
    private void RefreshUseCouponPrice(double front_order_amount) {  ///重新计算每个商品的价格
        double order_amoumt = 0;
        for (int i = 0; i < mList.size(); i++) {  ///更新订单折扣比例
            ordergoods m = mList.get(i);
            // order_discount is a fraction here, so times 100 stores a percentage on each row,
            // e.g. 0.85 becomes 85.
            mList.get(i).setDiscount(order_discount * 100);   ///商品折扣比例，优先
            mList.get(i).setFinal_price(order_discount * m.getGoods_price());
            // m is the same object just updated, so the sum uses the new final price.
            order_amoumt += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
        }
        // A target of zero or less skips the last-row correction.
        if (front_order_amount > 0) {
            ordergoods m1 = mList.get(mList.size() - 1);
            m1.setFinal_price(mList.get(mList.size() - 1).getFinal_price() + (front_order_amount - order_amoumt));
        }
        oList.get(0).setDiscount(order_discount * 100);
        // Writes the rows back to the order so save serializes the new prices.
        oList.get(0).setGoods_data(mList);
        ordereditAdpter.notifyDataSetChanged();
    }

    //批量折扣
    public void DialogBatchDiscount(String content) {
        // Dialog takes either a discount percent or a target deal price; typing a price recomputes
        // the percent, and confirming reprices every row.
        Window window = null;
        final AlertDialog dialogtc = new AlertDialog.Builder(this).create();
        dialogtc.show();
        window = dialogtc.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_salesperson_tc, null);
        final EditText dialog_edittext_remark = (EditText) view.findViewById(R.id.dialog_edittext_remark);
        TextView tv_gl_title = (TextView) view.findViewById(R.id.tv_gl_title);
        final EditText dialog_edittext_price = (EditText) view.findViewById(R.id.dialog_edittext_price);
        Button btn_after_ok = (Button) view.findViewById(R.id.btn_after_ok);
        Button btn_after_cancel = (Button) view.findViewById(R.id.btn_after_cancel);
        tv_gl_title.setText("请输入折扣");

        // Prefilled with the current percent and the sum of final prices.
        dialog_edittext_remark.setText(order_discount + "");
        dialog_edittext_price.setText(ofine_price + "");
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams m_pam = window.getAttributes();
        m_pam.dimAmount = 0.5f;
        dialogtc.onWindowAttributesChanged(m_pam);
        btn_after_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogtc.dismiss();
            }
        });
        btn_after_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discount_text = dialog_edittext_remark.getText().toString();
                if (MsLStrUtil.isEmpty(discount_text)) {
                    MsLToastUtil.showTips(OrderEditActivity.this, R.drawable.tips_warning, "请输入折扣");
                    return;
                }
                // The dialog closes before range checks, so a rejected value has to be entered
                // again.
                dialogtc.dismiss();
                // A lone "." would not parse, so it is rejected with values at or below zero.
                if (".".equals(discount_text) || Double.parseDouble(discount_text) <= 0) {
                    MsLToastUtil.showToast("折扣必须大于0");
                    return;
                }
                // Compared as fractions: an input of 85 becomes 0.85 and must not fall below the
                // user's discount limit over 100.
                double limit = application.mUser.getDiscountLimit() / 100;
                double discount = Double.parseDouble(discount_text) / 100;
                if (discount < limit) {
                    MsLToastUtil.showToast("折扣不能小于" + application.mUser.getDiscountLimit() + "%");
                } else {
                    order_discount = discount;
                    // Restores the rows as first loaded, dropping items added or removed since;
                    // the objects are shared, so their prices are rewritten below.
                    mList.clear();
                    mList.addAll(tempList);
                    double order_amount = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        ordergoods m = mList.get(i);
                        mList.get(i).setDiscount(order_discount * 100);   ///商品折扣比例，优先
                        mList.get(i).setFinal_price(order_discount * m.getGoods_price());
                        // Running sum at the new discount; with discount 0.85, one row at 100
                        // times 2 adds 170 plus custom cost.
                        order_amount += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                    }
                    if (!MsLStrUtil.isEmpty(dialog_edittext_price.getText().toString()) && !".".equals(dialog_edittext_price.getText().toString())) {
                        double front_order_amount = Double.parseDouble(dialog_edittext_price.getText().toString());
                        // With a target price set, the whole gap between target and sum is added
                        // to the last row's final price so the total lands on the target.
                        mList.get(mList.size() - 1).setFinal_price(mList.get(mList.size() - 1).getFinal_price() + (front_order_amount - order_amount));
                    }

                    oList.get(0).setDiscount(order_discount * 100);
                    oList.get(0).setGoods_data(mList);
                    ordereditAdpter.notifyDataSetChanged();
                    // Returns order_discount to a percentage, e.g. 0.85 becomes 85.
                    order_discount *= 100;
                    // A manual discount clears any chosen coupon, so the two are never applied
                    // together. The coupon list is then fetched again with the new amount, and
                    // showAvailability = 1 lets the label report availability.
                    shopid = 0;
                    coupon_amount = 0;
                    updatePrice();
                    getcoupondialog(order_amount, 1);
                }
            }
        });
        // Typing a target price recomputes the percent against the list total: 850 over 1000 gives
        // 85.0.
        dialog_edittext_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!MsLStrUtil.isEmpty(dialog_edittext_price.getText().toString()) && !".".equals(dialog_edittext_price.getText().toString())) {
                    double price = Double.parseDouble(dialog_edittext_price.getText().toString());
                    // Negative prices leave the percent field unchanged.
                    if (price >= 0) {
                        String discount_text = price / torder_price * 100 + "";
                        dialog_edittext_remark.setText(discount_text);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        int id = view.getId();
        switch (id) {
            case R.id.ll_d_storeinfo:
                intent = new Intent(OrderEditActivity.this, StoreContentActivity.class);
                // Store id is passed as text to the store page.
                intent.putExtra("store_id", String.valueOf(store_id));
                intent.putExtra("store_name", store_name);
                startActivity(intent);
                break;
            case R.id.tv_order_freight_logistics:
                // Logistics choice comes back as an EventBus message with which 1120.
                startActivity(new Intent(this, LogisticsListActivity.class));
                break;
            case R.id.tv_o_detail_d_trans_amount:
                showDnameDialog(tv_o_detail_d_trans_amount, "运费", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case R.id.tv_o_detail_type:
                GetOrderType();
                break;
            case R.id.tv_uname:
                showDnameDialog(tv_uname, "客户名称", InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.tv_utel:
                showDnameDialog(tv_utel, "客户电话", InputType.TYPE_CLASS_PHONE);
                break;
            case R.id.tv_uaddress:
                showDnameDialog(tv_uaddress, "客户地址", InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.tv_cname:
                intent = new Intent(OrderEditActivity.this, CustomListActivity.class);
                intent.putExtra("ordertag", 1);
                // Request 1002; the customer list answers with result 1001 and the customer's id,
                // name, phone and address parts.
                startActivityForResult(intent, 1002);
                break;
            case R.id.tv_o_payment:
                TypeClik();
                break;
            case R.id.btn_add_goods:
                // Dealer orders (from_pono set) refuse new items; added goods arrive later as
                // EventBus messages with which 1001.
                if (MsLStrUtil.isEmpty(oList.get(0).getFrom_pono())) {
                    intent = new Intent(this, SearchGoodsActivity.class);
                    intent.putExtra("isorder", 1);
                    intent.putExtra("cust_id", oList.get(0).getId());
                    startActivity(intent);
                } else {
                    MsLToastUtil.showToast("经销商订单不允许修改明细");
                }

                break;
            case R.id.tv_order_coupon:
                // Picker opens only with a customer set and at least one loaded coupon; otherwise
                // the tap is ignored.
                if (cid > 0 && couponModelList.size() > 0) {
                    StoreCouponDialog();
                }
                break;
            case R.id.tv_o_detail_d_fdate:
                String fdate = null;
                if (!MsLStrUtil.isEmpty(tv_o_detail_d_fdate.getText().toString())) {
                    try {
                        String[] fdates = null;
                        // Text longer than 10 characters also carries a time, so it is reformatted
                        // to yyyy-MM-dd before splitting.
                        if (tv_o_detail_d_fdate.getText().toString().length() > 10) {
                            fdate = CommonDateUtil.getStringByFormat(tv_o_detail_d_fdate.getText().toString(), "yyyy-MM-dd");
                            fdates = fdate.split("-");
                        } else {
                            fdate = tv_o_detail_d_fdate.getText().toString();
                            fdates = fdate.split("-");
                        }
                        // Anything not splitting into three parts falls back to the date from
                        // CommonDateUtil.getPastDate with offset 0.
                        if (fdates.length != 3) {
                            fdate = CommonDateUtil.getPastDate(0, "yyyy-MM-dd");
                            fdates = fdate.split("-");
                        }
                        onYearMonthDayPicker(Integer.parseInt(fdates[0]), Integer.parseInt(fdates[1]), Integer.parseInt(fdates[2]));
                    } catch (Exception e) {
                        fdate = CommonDateUtil.getPastDate(0, "yyyy-MM-dd");
                        String[] fdates = fdate.split("-");
                        onYearMonthDayPicker(Integer.parseInt(fdates[0]), Integer.parseInt(fdates[1]), Integer.parseInt(fdates[2]));
                    }
                } else {
                    fdate = CommonDateUtil.getPastDate(0, "yyyy-MM-dd");
                    String[] fdates = fdate.split("-");
                    onYearMonthDayPicker(Integer.parseInt(fdates[0]), Integer.parseInt(fdates[1]), Integer.parseInt(fdates[2]));
                }
                break;

            case R.id.tv_o_xsy:
                intent = new Intent(this, SalespersonActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("order_id", order_id);
                // Current salespeople are passed in; request 5013 returns result 5014 with the new
                // list.
                intent.putExtra("user",(Serializable) sh_userModels);
                startActivityForResult(intent, 5013);
                break;
            case R.id.tv_o_detail_d_freightCommitment:
                BottomDialog picker = BottomDialog.getInstance(OrderEditActivity.this, new String[]{"卖家承担", "客户承担"});
                picker.setIObjectListener(new IObjectListener() {
                    @Override
                    public void SelectCallBack(Object o) {
                        KeyValueModel m = (KeyValueModel) o;
                        tv_o_detail_d_freightCommitment.setText(m.getmValue());
                        // Key 0 is the first option (seller pays) and maps to 2; any other key
                        // maps to 1, the customer.
                        if (m.getmKey() == 0) {
                            freightCommitment = 2;
                        } else {
                            freightCommitment = 1;
                        }
                        // Freight may now be included or excluded, so the deal price is
                        // recomputed.
                        updatePrice();
                    }
                });
                picker.show();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the store's payment types and lets the user pick one; the id goes to payment_id and
     * the name to the field.
     */
    private void TypeClik() {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://api.shop.example/api/order/getorderreceipttype", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    BasicDataItemResult pResult = AbJsonUtil.fromJson(content, BasicDataItemResult.class);
                    List<BasicDataItemModel> list = pResult.getItems();
                    if (list != null && list.size() > 0) {
                        // Local list shadows the mList field; the rows are not touched.
                        List<KeyValueModel> mList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            KeyValueModel m = new KeyValueModel();
                            m.setmKey(list.get(i).getFid());
                            m.setmValue(list.get(i).getFname());
                            mList.add(m);
                        }
                        BottomDialog picker = BottomDialog.getInstance(OrderEditActivity.this, mList);
                        picker.setIObjectListener(new IObjectListener() {
                            @Override
                            public void SelectCallBack(Object o) {
                                KeyValueModel m = (KeyValueModel) o;
                                payment_id = m.getmKey();
                                tv_o_payment.setText(m.getmValue());
                            }
                        });
                        picker.show();
                        list.clear();
                    }
                } else {
                    MsLToastUtil.showToast(OrderEditActivity.this, "没有收款类型");
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(OrderEditActivity.this, R.drawable.ic_load, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(OrderEditActivity.this);
                MsLToastUtil.showToast(OrderEditActivity.this, "载入失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取基础类型列表
     *
     * @param type_id
     */
    private void GetTypeList(int type_id) {
        // Loads one basic type list by type_id for the user's store; used here with 18 for
        // installation ways.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("type_id", type_id);
        httpUtil.get("http://api.shop.example/api/custom/getcustombasictype", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    BasicTypeResult pResult = com.ab.util.AbJsonUtil.fromJson(content, BasicTypeResult.class);
                    List<BasicTypeModel> list = pResult.getItems();
                    if (list != null && list.size() > 0) {
                        //以这里的model构造键值对数组
                        initPopWindow(list);
                        list.clear();
                    }
                }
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
     * Builds picker entries from the types, skipping empty names and trimming the rest; the pick
     * sets install_way and its label.
     */
    private void initPopWindow(List<BasicTypeModel> list) {
        List<BasicTypeModel> mList = new ArrayList<>();
        mList.addAll(list);
        List<KeyValueModel> keyValues = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getFname())) {
                KeyValueModel keyValue = new KeyValueModel();
                keyValue.setmValue(list.get(i).getFname().trim());
                keyValue.setmKey(list.get(i).getFid());
                keyValues.add(keyValue);
            }
        }
        BottomDialog picker = BottomDialog.getInstance(OrderEditActivity.this, keyValues);
        picker.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object o) {
                KeyValueModel m = (KeyValueModel) o;
                tv_o_install_way.setText(m.getmValue());
                install_way = m.getmKey();
            }
        });
        picker.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation; read back in onCreate.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String sales_names = "";
        // 5005 comes from the item editor; the row at mposition is replaced and totals rebuilt.
        if (resultCode == 5005) {
            ordergoods model = (ordergoods) data.getSerializableExtra("model");
            mList.set(mposition, model);
            ordereditAdpter.notifyDataSetChanged();
            // Row changes are written back to the order so save sends them.
            oList.get(0).setGoods_data(mList);
            double goods_amount = 0d;
            double amount = 0d;
            float total_num = 0;
            for (int i = 0; i < mList.size(); i++) {
                ordergoods m = mList.get(i);
                amount += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                goods_amount += m.getGoods_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                total_num += m.getGoods_num();
            }
            tv_o_detail_total_num.setText(total_num + "");
            torder_price = goods_amount;
            // Editing an item clears the coupon before repricing, and the coupon list is fetched
            // again for the new amount with availability shown.
            shopid = 0;
            coupon_amount = 0;
            updatePrice();
            getcoupondialog(amount, 1);
        }else if(resultCode==5014){
            // Salesperson list from request 5013; it is posted as sh_user on save.
            sh_userModels = (List<Sh_UserModel>) data.getSerializableExtra("user");
            if (sh_userModels != null && sh_userModels.size() > 0) {
                for (int i = 0; i < sh_userModels.size(); i++) {
                    if (!MsLStrUtil.isEmpty(sales_names)) {
                        sales_names += sh_userModels.get(i).getUser_name() + ",";
                    } else {
                        sales_names = sh_userModels.get(i).getUser_name() + ",";
                    }
                }
            }
            // Names are joined with a trailing comma that is cut here: A and B give "A,B," then
            // "A,B".
            tv_o_xsy.setText(sales_names.length() > 0 ? sales_names.substring(0, sales_names.length() - 1) : "");
        }
        // Customer pick from request 1002; the address shown joins province, city, district and
        // street.
        if (requestCode == 1002 && resultCode == 1001) {
            cid = data.getIntExtra("id", 0);
            String name = data.getStringExtra("name");
            String uphone = data.getStringExtra("phone");
            String uaddress = data.getStringExtra("address");
            String provices = data.getStringExtra("provices");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");
            tv_cname.setText(name);
            tv_uname.setText(name);
            tv_utel.setText(uphone);
            tv_uaddress.setText(provices + city + district + uaddress);
        }
        // Photo results are told apart by request code, separately from the result-code checks
        // above.
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA: // 图库
                boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (!isSDCardExist) {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                    return;
                }
                if (data != null && data.getData() != null) {
                    String scanPath = CameraAndPhotoUtils.getPath(OrderEditActivity.this, data.getData());
                    // Picked image is scaled with 800 as the size passed to getScaleBitmapFromSD,
                    // then saved into PHOTO_DIR under a name built from the current photo count.
                    Bitmap mBitmap = AbFileUtil.getScaleBitmapFromSD(new File(scanPath), 800);
                    String fileName = AbFileUtil.saveToLocal(mBitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                    if (fileName != null && fileName.length() > 0) {
                        // Inserted before the placeholder so the add cell stays last.
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, fileName);
                    }
                }
                break;
            case CAMERA_WITH_DATA: // 照相机
                // Reads the file the camera wrote to, set in doTakePhoto or restored after
                // recreation.
                String mScanPath = mCurrentPhotoFile.getPath();
                Bitmap mPhotoBitmap = AbFileUtil.getScaleBitmapFromSD(new File(mScanPath), 800); // 根据缩放因子缩放
                String mPhotoName = AbFileUtil.saveToLocal(mPhotoBitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                if (mPhotoName != null && mPhotoName.length() > 0) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, mPhotoName);
                }
                break;

        }
    }

    // 商品删除、添加及物流选择事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Shared accumulators for both item branches; they start at zero for each event.
        float total_num = 0;
        double goods_amount = 0d;
        double amount = 0d;
        // 1000 removes the row at the position carried by the event.
        if (event.getWhich() == 1000) {
            if (!MsLStrUtil.isEmpty(oList.get(0).getFrom_pono())) {
                MsLToastUtil.showToast("经销商订单不允许修改明细!");
                return;
            }
            // Last remaining item cannot be removed.
            if (mList.size() == 1) {
                MsLToastUtil.showToast("订单必须保留一个商品!");
                return;
            }
            int position = (int) event.getContent();
            mList.remove(position);
            ordereditAdpter.notifyDataSetChanged();
            oList.get(0).setGoods_data(mList);
            for (int i = 0; i < mList.size(); i++) {
                ordergoods m = mList.get(i);
                amount += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                goods_amount += m.getGoods_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                total_num += m.getGoods_num();
            }
            tv_o_detail_total_num.setText(total_num + "");
            torder_price = goods_amount;
            // Changing items clears the coupon, then the coupon list is fetched again for the new
            // amount with availability shown.
            shopid = 0;
            coupon_amount = 0;
            updatePrice();
            getcoupondialog(amount, 1);
            MsLToastUtil.showToast("保存之后正式生效!");
        } else if (event.getWhich() == 1001) {
            ordergoods ad = (ordergoods) event.getContent();
            for (int j = 0; j < mList.size(); j++) {  //常规商品不能重复
                // Same SKU is refused only when the existing row is a regular item (iscustmade 0);
                // custom-made rows may repeat.
                if (ad.getGoods_sku_id() == mList.get(j).getGoods_sku_id() && mList.get(j).getIscustmade() == 0) {
                    MsLToastUtil.showToast("常规商品不能重复添加！");
                    return;
                }
            }
            // New item is tied to this order's id and number before it joins the rows.
            ad.setOrder_id(oList.get(0).getOrder_id());
            ad.setOrder_no(oList.get(0).getOrder_no());
            mList.add(ad);
            ordereditAdpter.notifyDataSetChanged();
            oList.get(0).setGoods_data(mList);
            // The amount and goods_amount accumulators start at zero at the top of the method, and
            // only this branch reaches them. total_num is reset here once more.
            total_num = 0;
            for (int i = 0; i < mList.size(); i++) {
                ordergoods m = mList.get(i);
                amount += m.getFinal_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                goods_amount += m.getGoods_price() * m.getGoods_num() + m.getCustom_cost() * m.getGoods_num();
                total_num += m.getGoods_num();
            }
            tv_o_detail_total_num.setText(total_num + "");
            torder_price = goods_amount;
            shopid = 0;
            coupon_amount = 0;
            updatePrice();
            getcoupondialog(amount, 1);
            MsLToastUtil.showToast("保存之后正式生效!");
        } else if (event.getWhich() == 1120) {  ///物流
            LogisticsModel model = (LogisticsModel) event.getContent();
            exp_id = model.getfId();
            tv_order_freight_logistics.setText(model.getfName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because unregistering a subscriber that is not registered is an error in
        // EventBus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so the annotated requestPhotoPermissions can be
        // invoked again once all its permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, CAMERA, is checked before starting the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Same content Uri switch as autoObtainCameraPermission for Android N
                            // and later.
                            imageUri = FileProvider.getUriForFile(OrderEditActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(OrderEditActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(OrderEditActivity.this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(OrderEditActivity.this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Gallery pick continues here after storage permission is granted, with a
                    // fresh target file.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(OrderEditActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(OrderEditActivity.this, "请打开操作SDCard权限！！");
                }
        }
    }

    /**
     * REQUEST_CODE_PHOTO_PERMISSIONS is kept apart from the camera code 3 and the storage code 4
     * used by the photo flow.
     */
    @AfterPermissionGranted(REQUEST_CODE_PHOTO_PERMISSIONS)
    private void requestPhotoPermissions() {
        // Asked once on startup; EasyPermissions re-calls this method after all three are granted,
        // and then nothing further happens because they are present.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请打开相机权限", REQUEST_CODE_PHOTO_PERMISSIONS, perms);
        }
    }

    /**
     * Maps the order status code to its label; codes not listed give an empty string.
     */
    private String GetOrderState(int num) {
        String values = "";
        switch (num) {
            case -10:
                values = "已取消";
                break;
            case 40:
                values = "待评价";
                break;
            case 50:
                values = "已提交";
                break;
            case 60:
                values = "已完成";
                break;
            case 10:
                values = "待审核";
                break;
            case 11:
                values = "已审核";
                break;
            case 20:
                values = "已收款";
                break;
            case 21:
                values = "部分已收款";
                break;
            case 30:
                values = "已发货";
                break;
            case 31:
                values = "部分发货";
                break;
        }
        return values;
    }

    /**
     * Maps pay status 0, 1, 2 to unpaid, partly paid and paid labels; others give an empty string.
     */
    private String GetPayState(int num) {
        String values = "";
        switch (num) {
            case 0:
                values = "待收款";
                break;
            case 1:
                values = "部分收款";
                break;
            case 2:
                values = "已收款";
                break;
        }
        return values;
    }

    /**
     * Maps shipping status 0, 1, 2 to pending, partly shipped and shipped labels; others give an
     * empty string.
     */
    private String GetShpState(int num) {
        String values = "";
        switch (num) {
            case 0:
                values = "待发货";
                break;
            case 1:
                values = "部分发货";
                break;
            case 2:
                values = "已发货";
                break;
        }
        return values;
    }


    /**
     * Required by EasyPermissions.PermissionCallbacks; a grant needs no extra work here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A denial is left to the flows that need the permission, which ask again when used.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}

/*
 * Screen for creating a reimbursement record. The user picks a date, department, reimbursing
 * person and bank account, builds a list of line items in AddReimburseItem, attaches up to five
 * photos, and saves. Each network call runs asynchronously. On success it tags the returned
 * OkHttpBaseBean with a numeric which code and posts it on EventBus, and onMessageEvent receives
 * it on the main thread and routes by that code. New or edited line items arrive the same way, as
 * an event tagged 1063. Saving first uploads any local photos and appends the returned URLs to
 * uploadUrl; only then does AddSave send the form, with all photo addresses in one pipe-joined
 * string.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.Manifest;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.adapter.news.adapter2024.ReimburseItemsAdapter;
import com.fennovo.dsdx.callback.LoadFinishCallBack;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.EmptyRecyclerView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.SelectStoreUserPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.BankInfoModel;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.new2024.DeptModel;
import com.fennovo.dsdx.model.new2024.ReimburesItemModel;
import com.fennovo.dsdx.model.new2024.ReimburesModel;
import com.fennovo.dsdx.okhttp.MsLRequestParams;
import com.fennovo.dsdx.okhttp.Net;
import com.fennovo.dsdx.okhttp.OkHttpBaseBean;
import com.fennovo.dsdx.okhttp.OkHttpListCallback;
import com.fennovo.dsdx.okhttp.OkhttpUtils;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddReimburseMentNo extends MsLActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = AddReimburseMentNo.class.getSimpleName();


    /**
     * Supplies mUser, whose store id, user id and name are sent with the department, bank, save
     * and upload requests.
     */
    private MyApplication application;
    /**
     * Fields tagged with AbIocView are bound to their views by id, and a click attribute names the
     * public handler method run on tap, such as SelectDeptClick for tv_dept.
     */
    @AbIocView(id = R.id.layout_bg)
    RelativeLayout layout_bg;
    @AbIocView(id = R.id.et_cust_search)
    EditText et_cust_search;
    @AbIocView(id = R.id.mListView)
    EmptyRecyclerView mListView;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.et_zl_num)
    TextView et_zl_num;
    @AbIocView(id = R.id.txt_zl_no)
    TextView txt_zl_no;
    @AbIocView(id = R.id.txt_goods_code)
    TextView txt_goods_code;
    @AbIocView(id = R.id.txt_goods)
    TextView txt_goods;
    @AbIocView(id = R.id.txt_zldj)
    TextView txt_zldj;
    @AbIocView(id = R.id.txt_hm)
    TextView txt_hm;
    @AbIocView(id = R.id.txt_sw)
    TextView txt_sw;
    @AbIocView(id = R.id.txt_ys)
    TextView txt_ys;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;
    @AbIocView(id = R.id.tv_dept,click = "SelectDeptClick")
    TextView tv_dept;
    @AbIocView(id = R.id.tv_uname,click = "SelectCustomers")
    TextView tv_uname;
    @AbIocView(id = R.id.tv_bank_no,click = "SelectBankNo")
    TextView tv_bank_no;
    /**
     * Filled from the chosen bank entry by initBankPopWindow.
     */
    @AbIocView(id = R.id.et_bank_name)
    TextView et_bank_name;
    @AbIocView(id = R.id.layout_bottom_btn)
    LinearLayout layout_bottom_btn;
    @AbIocView(id = R.id.tv_add, click = "AddItemClick")
    TextView tv_add;
    @AbIocView(id = R.id.tv_save, click = "SaveClick")
    TextView tv_save;
    @AbIocView(id = R.id.tv_date, click = "fDateClick")
    TextView tv_date;
    private GridView mGridView = null;
    //底部图片的adapter
    private GoodsImgsAdapter mImagePathAdapter = null;
    //底部图片的集合，选择的图片的路径
    private ArrayList<String> mPhotoList = null;
    /**
     * Rebuilt on each save from the non-http entries of mPhotoList, so it ends with the camera
     * placeholder, which uploadImage strips before sending.
     */
    private ArrayList<String> ePhotoList = null;
    private MsLTitleBar mAbTitleBar;
    private AbHorizontalProgressBar mAbProgressBar;
    private View mAvatarView = null;
    //图片文件夹
    private File PHOTO_DIR = null;
    private DialogFragment mAlertDialog = null;
    private int max = 100;
    private int progress = 0;
    private TextView numberText, maxText;
    //图片选择的位置
    private int selectIndex = 0;
    //选择图片的Uri
    private Uri imageUri;
    /**
     * Target file for a camera capture; it is saved in onSaveInstanceState and restored in
     * onCreate so the CAMERA_WITH_DATA result can still find it after the activity is recreated.
     */
    private File mCurrentPhotoFile;
    private String mFileName;
    /**
     * Event tag for the barcode lookup result; being a compile-time constant lets it serve as a
     * case label in onMessageEvent.
     */
    private static final int which = 5110;
    private List<ReimburesModel> mList = null;
    /**
     * Line items of the record. The adapter renders this same list, so every change needs
     * notifyDataSetChanged, and the whole list is serialized as dataitem on save.
     */
    private List<ReimburesItemModel> mList1 = null;
    //给listView使用的适配器
    private ReimburseItemsAdapter myListViewAdapter = null;
    private int currentPage = 1;
    private int pageSize = 20;
    private int ytag = 1;
    private int utype = 0;
    /**
     * Index of the item being edited in AddReimburseItem, or -1 when adding; the 1063 handler uses
     * it to choose between replacing and appending.
     */
    private int mposition = -1;
    /**
     * Holds the chosen department's id (the KeyValueModel key taken from getFdeptId), sent as
     * fdepid; 0 until one is chosen.
     */
    private int fdepCode = 0;
    private String ck_type = "0";
    private String zl_num = "";
    private String code = "";
    /**
     * Chosen reimbursing person's user id; 0 means none and makes SaveClick stop.
     */
    private int bx_userid = 0;
    /**
     * Chosen bank account id; SaveClick does not check it, so "0" is sent when none was picked.
     */
    private int fbankid = 0;

    /**
     * 申请访问摄像头权限
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    //相机 intent
    private static final int CAMERA_WITH_DATA = 3023;
    //相册 intent
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    //裁剪的Uri
    private Uri cropImageUri;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    //上传完成后的URL
    private String uploadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        // Restores the capture target when the system recreated the activity while the camera app
        // was in front. Without it, the CAMERA_WITH_DATA branch would have no file to read.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_add_reimbursementno);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleTextSize(38);//设置标题文字大小
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleText("新增报销单");
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // ytag defaults to 1 and is handed to the item adapter; a non-empty code extra is put in
        // the search box and triggers a barcode lookup.
        ytag = getIntent().getIntExtra("ytag", 1);
        utype = getIntent().getIntExtra("utype", 0);
        code = getIntent().getStringExtra("code");
        initUI();
        if (!TextUtils.isEmpty(code)) {
            et_cust_search.setText(code);
            initRefreshData(et_cust_search.getText().toString());
        }
        requestPhotoPermissions();

        // Registers for the tagged responses; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Sets today's date, creates both lists and wires the item adapter's delete and edit callbacks
     * to mList1 before setting up the photo grid.
     */
    private void initUI() {
        tv_date.setText(CommonDateUtil.getStringDateShort());
        mList = new ArrayList<ReimburesModel>();
        mList1 = new ArrayList<ReimburesItemModel>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        myListViewAdapter = new ReimburseItemsAdapter(this, mList1);

        myListViewAdapter.setYtag(ytag);
        mListView.setAdapter(myListViewAdapter);
        myListViewAdapter.setOnItemClickListener(new ReimburseItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        myListViewAdapter.setOnItemDelClickListener(new ReimburseItemsAdapter.OnItemDelClickListener() {
            @Override
            public void onItemDelClick(View view, int position) {
                // Removes the row from the list the adapter renders, then redraws; the server only
                // sees the list when the record is saved.
                mList1.remove(position);
                myListViewAdapter.notifyDataSetChanged();
            }
        });
        myListViewAdapter.setOnItemEditeClickListener(new ReimburseItemsAdapter.OnItemEditeClickListener() {
            @Override
            public void onItemEditeClick(View view, int position) {
                // Remembers the row so the 1063 event for the edited item replaces it instead of
                // appending; the item itself travels as the model extra.
                mposition = position;
                Intent intent = new Intent(AddReimburseMentNo.this,AddReimburseItem.class);
                intent.putExtra("model",mList1.get(position));
                startActivity(intent);
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastItemIndex;//当前RecyclerView的最后一条的索引

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE){
                    myListViewAdapter.getItemCount();
                }
            }
        });

        //图片处理
        initGoodsImgs();
    }



    /**
     * 初始化图片组件
     */
    private void initGoodsImgs() {
        // The list starts with only the camera placeholder, the drawable id as a string. Photos
        // are inserted before it, so the placeholder stays last and the photo count is the size
        // minus one.
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));
        mGridView = (GridView) this.findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);

        // PHOTO_DIR stays null when no download directory is available; camera captures and scaled
        // copies are written there.
        String imgPath = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(imgPath)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(imgPath);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                selectIndex = index;
                // Only the last cell, the placeholder, opens the chooser; taps on photos just
                // record selectIndex. Example: five photos plus the placeholder give a count of 6,
                // and 6 - 1 = 5 > 4, so the limit tip shows instead.
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    if (mImagePathAdapter.getCount() - 1 > 4) {
                        MsLToastUtil.showTips(AddReimburseMentNo.this, R.drawable.tips_warning, "图片不能超过5张");
                    } else {
                        initCame();
                    }
                }
            }
        });
    }

    /**
     * Shows a two-option bottom sheet. Key 0 opens the album picker with PHOTO_PICKED_WITH_DATA;
     * any other key goes through the storage check to the camera.
     */
    private void initCame(){
        BottomDialog instance = BottomDialog.getInstance(this, new String[]{"本地相册", "相机拍照"});
        instance.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                KeyValueModel m = (KeyValueModel) object;
                if (m.getmKey() == 0){
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(AddReimburseMentNo.this, PHOTO_PICKED_WITH_DATA);
                }else{
                    doPickPhotoAction();
                }
            }
        });
        instance.show();
    }

    //直接调用相机
    protected void doTakePhoto() {
        // Names the capture file after the current millis so repeated shots get distinct files,
        // then hands off to the permission check, which launches the camera.
        try {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void doPickPhotoAction() {
        // The capture file lives in PHOTO_DIR, so the camera path requires mounted external
        // storage.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }


    private void autoObtainCameraPermission() {
        // Launches the camera only when both CAMERA and READ_EXTERNAL_STORAGE are granted.
        // Otherwise it requests them under CAMERA_PERMISSIONS_REQUEST_CODE; no method runs again
        // for that code after a grant, so the user taps the placeholder again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(AddReimburseMentNo.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(AddReimburseMentNo.this,imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }

        } else {
            //申请相机和读存储权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // shouldShowRequestPermissionRationale is true after an earlier denial without
                // "don't ask again", so this toast notes the prior refusal before asking again.
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Opens a wheel date picker preset to y-m-d, limited to 2020-01-01 through 2030-01-11, and
     * writes the pick into tv as year-month-day built from the picker's strings.
     */
    private void onYearMonthDayPicker(int y, int m, int d,TextView tv) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2020, 1, 1);
        picker.setRangeEnd(2030, 1, 11);
        picker.setSelectedItem(y, m, d);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tv.setText(year+"-"+month+"-"+day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel callback combines the moved wheel's new value with the current
                // selection of the other two. For example, moving the month wheel to m while year
                // Y and day D are selected titles the picker Y-m-D.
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
     * Required by EasyPermissions.PermissionCallbacks; no action is taken on grant or denial.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    //跳转添加页面
    public void AddItemClick(View view){
        // Resets mposition so the item that comes back as event 1063 is appended rather than
        // overwriting the row last edited; type 1 is passed to AddReimburseItem.
        mposition = -1;
        Intent intent = new Intent(AddReimburseMentNo.this,AddReimburseItem.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }


    public void fDateClick(View view){
        // Presets the picker to today by parsing CommonDateUtil's year, month and day strings as
        // ints.
        onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()),Integer.parseInt(CommonDateUtil.getMonth()),Integer.parseInt(CommonDateUtil.getDay()),tv_date);
    }

    //选择申请部门
    public void SelectDeptClick(View view){

        // Fetches departments; the popup opens only when the 1060 event arrives with a non-empty
        // list.
        GetDepList();
    }

    //选择报销人
    public void SelectCustomers(View view){
        // The popup reports the chosen User; its id is what SaveClick checks, while the name is
        // only displayed.
        SelectStoreUserPopWindow selectStoreUserPopWindow = new SelectStoreUserPopWindow(this,false);
        selectStoreUserPopWindow.initData("人员",0);
        selectStoreUserPopWindow.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object object) {
                User m = (User) object;
                tv_uname.setText(m.getUser_name());
                bx_userid = m.getUser_id();
            }
        });
        selectStoreUserPopWindow.showAsDropDown(view);
    }

    //开户行
    public void SelectBankNo(View view){

        // Fetches bank accounts; the popup opens when the 1064 event arrives with a non-empty
        // list.
        GetBankList();
    }


    //保存
    public void SaveClick(View view){
        // Checks run in order: department text, at least one item, then a chosen person; the first
        // failure toasts and stops. Bank account and date are not checked.
        if (TextUtils.isEmpty(tv_dept.getText().toString())){
            MsLToastUtil.showToast("部门不能为空");
            return;
        }
        if (mList1 == null || mList1.size() ==0){
            MsLToastUtil.showToast("明细不能为空");
            return;
        }
        if (bx_userid == 0){
            MsLToastUtil.showToast("请选择报销人");
            return;
        }

        // Resetting both lets a repeated save, for example after a failed upload, start from
        // mPhotoList alone.
        uploadUrl = null;
        ePhotoList.clear();

        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).contains("http://")) {

                if (MsLStrUtil.isEmpty(uploadUrl)) {
                    uploadUrl = mPhotoList.get(i);
                } else {
                    uploadUrl += ("|" + mPhotoList.get(i));
                }
            } else {
                ePhotoList.add(mPhotoList.get(i));
            }
        }

        // A size above 1 means at least one local photo besides the placeholder. In the example
        // above, size 2 leads to uploadImage, which calls AddSave once the upload succeeds.
        if (ePhotoList != null && ePhotoList.size() > 1) {
            uploadImage(ePhotoList);
        } else {
            //如果没有本地图片，就直接保存
            AddSave();
        }
    }

    /**
     * Turns departments into KeyValueModel rows, skipping blank names: the value is the trimmed
     * name, the code is the trimmed code and the key is the department id. The chosen row's name
     * is shown in tv and its key is stored in fdepCode.
     */
    private void initPopWindow(TextView tv,List<DeptModel> deptList){
        List<KeyValueModel> list1 = new ArrayList<>();
        for (int i = 0; i < deptList.size(); i++) {
            if (!TextUtils.isEmpty(deptList.get(i).getFdeptName())){
                KeyValueModel mm = new KeyValueModel();
                mm.setmValue(deptList.get(i).getFdeptName().trim());
                mm.setCode(deptList.get(i).getFdeptCode().trim());
                mm.setmKey(deptList.get(i).getFdeptId());
                list1.add(mm);
            }
        }

        BottomDialog instance = BottomDialog.getInstance(this, list1);

        instance.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                KeyValueModel km =(KeyValueModel) object;
                tv.setText(km.getmValue());
                fdepCode = km.getmKey();
            }
        });
        instance.show();
    }

    /**
     * Skips entries with an empty bank name; value and code both carry the trimmed account number,
     * value1 the bank name and key the bank id.
     */
    private void initBankPopWindow(TextView tv,List<BankInfoModel> bankList) {
        List<KeyValueModel> list1 = new ArrayList<>();
        for (int i = 0; i < bankList.size(); i++) {
            if (!TextUtils.isEmpty(bankList.get(i).getBankName())) {

                KeyValueModel mm = new KeyValueModel();
                mm.setmValue(bankList.get(i).getAccount().trim());
                mm.setmValue1(bankList.get(i).getBankName());
                mm.setCode(bankList.get(i).getAccount().trim());
                mm.setmKey(bankList.get(i).getFbankId());
                list1.add(mm);
            }
        }
        BottomDialog instance = BottomDialog.getInstance(this, list1);

        instance.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object object) {
                KeyValueModel km = (KeyValueModel) object;
                // The account number goes to tv, the bank name to et_bank_name and the id to
                // fbankid.
                tv.setText(km.getCode());
                et_bank_name.setText(km.getmValue1());
                fbankid = km.getmKey();
            }
        });
        instance.show();

    }

    /**
     * Sends a GET with the current user's store, id and name; success is reposted as event 1060
     * for onMessageEvent, and failure only toasts the message.
     */
    public void GetDepList() {
        String url = "http://backend.example/api/" + "reimburse/getdeplist";
        MsLRequestParams params = new MsLRequestParams();
        params.put("store_id", String.valueOf(application.mUser.getStore_id()));
        params.put("user_id", String.valueOf(application.mUser.getUser_id()));
        params.put("user_name", String.valueOf(application.mUser.getUser_name()));


        OkhttpUtils.getAsync(url, params, new OkHttpListCallback() {


            @Override
            public void onFail(String Msg) {
                MsLToastUtil.showToast(Msg);
            }

            @Override
            public void onSuccess(OkHttpBaseBean object) {
                object.setWhich(1060);
                EventBus.getDefault().post(object);
            }
        });


    }

    /**
     * Same request shape as GetDepList against the store bank list, with the response tagged 1064.
     */
    public void GetBankList() {
        String url = "http://backend.example/api/" + "reimburse/getstorebanklist";
        MsLRequestParams params = new MsLRequestParams();
        params.put("store_id", String.valueOf(application.mUser.getStore_id()));
        params.put("user_id", String.valueOf(application.mUser.getUser_id()));
        params.put("user_name", String.valueOf(application.mUser.getUser_name()));


        OkhttpUtils.getAsync(url, params, new OkHttpListCallback() {


            @Override
            public void onFail(String Msg) {
                MsLToastUtil.showToast(Msg);
            }

            @Override
            public void onSuccess(OkHttpBaseBean object) {
                object.setWhich(1064);
                EventBus.getDefault().post(object);
            }
        });


    }

    private void AddSave() {
        // Disabled first so a second tap cannot submit twice while the request is pending. It is
        // enabled again on a network failure or on a rejected result in the 1061 handler, and
        // stays off after success.
        tv_save.setEnabled(false);
        String url = "http://backend.example/api/reimburse/addreimburse";
        MProgressDialog.showProgress(this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", application.mUser.getUser_id());
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_name", application.mUser.getUser_name());
        // Either today's default or the year-month-day string picked in the date picker.
        params.put("fDate", tv_date.getText().toString());
        params.put("fdepid", fdepCode);//部门id
        params.put("operat", String.valueOf(bx_userid));//报销人Id
        params.put("bankid", String.valueOf(fbankid));//开户行id
        // An empty string when no photo was attached; otherwise the URLs joined by |.
        params.put("file_path",  uploadUrl == null?"":uploadUrl);
        params.put("dataitem", JSON.toJSONString(mList1));
        params.put("fRemark", et_remark.getText().toString());

        OkhttpUtils.postAsync(url, params, new OkHttpListCallback() {

            @Override
            public void onFail(String Msg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast(Msg);
                // The button is re-enabled through runOnUiThread so the view is touched on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_save.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(OkHttpBaseBean object) {
                MProgressDialog.dismissProgress();
                // The result code is checked in the 1061 branch of onMessageEvent, not here.
                object.setWhich(1061);
                EventBus.getDefault().post(object);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initRefreshData(String code) {
        // Looks up the barcode given as code, sent as fbarcode; the response is tagged with which
        // and handled in onMessageEvent.
        String url = "http://backend.example/api/aftermarket/addaftermsg";
        MProgressDialog.showProgress(this);
        MsLRequestParams params = new MsLRequestParams();
        params.put("fbarcode", code);
        OkhttpUtils.getAsync(url, params, new OkHttpListCallback() {

            @Override
            public void onFail(String Msg) {
                MProgressDialog.dismissProgress();
                MsLToastUtil.showToast(Msg);
            }

            @Override
            public void onSuccess(OkHttpBaseBean object) {
                MProgressDialog.dismissProgress();
                object.setWhich(which);
                EventBus.getDefault().post(object);
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(List<String> imgList) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String url = "http://backend.example/api/reimburse/uploadimg?store_id=" + application.mUser.getStore_id();
        // Drops the last entry, the camera placeholder, from the caller's list before sending;
        // this changes ePhotoList itself, which SaveClick rebuilds on every save.
        imgList.remove(imgList.size()-1);
        Net.upLoadFile(this, url, imgList, params, new LoadFinishCallBack() {
            @Override
            public void loadFinish(Object object) {
                OkHttpBaseBean mdb = (OkHttpBaseBean) object;
                if (mdb.getResultCode() > 0 && mdb.getItems() != null) {
                    JSONArray jsonArray = JSON.parseArray(mdb.getItems().toString());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        if (AbStrUtil.isEmpty(uploadUrl)) {
                            uploadUrl = (String) jsonArray.get(i);
                        } else {
                            uploadUrl += ("|" + (String) jsonArray.get(i));
                        }
                    }
                    AddSave();
                } else {
                    // Nothing is saved, but the save button has not been disabled yet, so the user
                    // can tap save again.
                    MsLToastUtil.showToast("图片上传失败");
                }

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied, and rerun the method annotated for its request code once all its
        // permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Asks for camera and both storage permissions with a rationale message. When all are already
     * held it does nothing, so the rerun after a grant is a no-op.
     */
    @AfterPermissionGranted(REQUEST_CODE_PHOTO_PERMISSIONS)
    private void requestPhotoPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请打开相机权限", REQUEST_CODE_PHOTO_PERMISSIONS, perms);
        }
    }


    /**
     * Request code tying requestPhotoPermissions to its AfterPermissionGranted annotation, kept
     * apart from the camera request code 3.
     */
    private static final int REQUEST_CODE_PHOTO_PERMISSIONS = 1;

    /**
     * True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as no
     * card.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the capture file if the activity is recreated while the camera app
        // runs.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and captures are ignored; only RESULT_OK results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    if (hasSdcard()) {
                        // The picked content Uri is resolved to a file path, the image is scaled
                        // by getScaleBitmapFromSD with 800, and it is saved into PHOTO_DIR with
                        // the current photo count as its index, then inserted just before the
                        // placeholder. Example: two photos plus the placeholder give a count of 3,
                        // so it is saved with 2 and inserted at position 2, leaving the
                        // placeholder at 3.
                        String path = CameraAndPhotoUtils.getPath(this, data.getData());
                        Bitmap mbit = AbFileUtil.getScaleBitmapFromSD(new File(path), 800);
                        String absUrl = AbFileUtil.saveToLocal(mbit, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                        if (null != absUrl && absUrl.length() > 0) {
                            mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, absUrl);
                        }
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }
                    break;
                case CAMERA_WITH_DATA:
                    // The camera app wrote to mCurrentPhotoFile through the Uri passed to it, so
                    // the image is read from that file rather than from data.
                    String path = mCurrentPhotoFile.getPath();
                    Bitmap mbit = AbFileUtil.getScaleBitmapFromSD(new File(path), 800);
                    String absUrl = AbFileUtil.saveToLocal(mbit, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                    if (null != absUrl && absUrl.length() > 0) {
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, absUrl);
                    }
                    break;
            }
        } else {
            return;

        }
    }

    /**
     * EventBus接受信息处理
     *
     * @param model
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean model) {
        // Each response handled on this screen arrives here on the main thread; the which tag set
        // by the sender picks the branch, and other tags fall through untouched.
        switch (model.getWhich()) {
            case 1060:
                if (model.getResultCode() > 0) {
                    List<DeptModel> deptList = JSON.parseArray(model.getItems().toString(), DeptModel.class);
                    if (deptList != null && deptList.size() > 0) {
                        // An empty list opens no popup and shows no message.
                        initPopWindow(tv_dept,deptList);
                    }
                } else {
                    MsLToastUtil.showToast(model.getResultMessage());
                }
                break;
            case 1061:
                // On success the items and photo paths are cleared for a new record and the save
                // button stays disabled; on failure it is enabled again so the user can retry.
                if (model.getResultCode() > 0) {
                    MsLToastUtil.showToast(model.getResultMessage());
                    mList1.clear();
                    myListViewAdapter.notifyDataSetChanged();

                    mPhotoList.clear();
                    mPhotoList.add(String.valueOf(R.drawable.cam_photo));
                }else{
                    tv_save.setEnabled(true);
                    MsLToastUtil.showToast(model.getResultMessage());
                }

                break;
            case 1063:
                // Here items carries a ReimburesItemModel object rather than JSON; an mposition of
                // 0 or more replaces that row, and -1 appends.
                ReimburesItemModel mm = (ReimburesItemModel) model.getItems();
                if (mm != null){
                    if (mposition >= 0){
                        mList1.set(mposition,mm);
                    }else{
                        mList1.add(mm);
                    }
                    MsLLogUtil.e("报销单","date="+mm.getfDate());
                    myListViewAdapter.notifyDataSetChanged();
                }
                break;
            case 1064:
                // Same handling as the department branch, opening the bank popup for tv_bank_no.
                if (model.getResultCode() > 0) {
                    List<BankInfoModel> bankList = JSON.parseArray(model.getItems().toString(), BankInfoModel.class);
                    if (bankList != null && bankList.size() > 0) {
                        initBankPopWindow(tv_bank_no,bankList);
                    }
                } else {
                    MsLToastUtil.showToast(model.getResultMessage());
                }
                break;
            case which:
                // Clears mList and reports only a failed lookup.
                mList.clear();
                if (model.getResultCode() <= 0) {
                    MsLToastUtil.showToast(model.getResultMessage());
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, events posted later, such as responses still in flight, are no
        // longer delivered to this screen.
        EventBus.getDefault().unregister(this);
    }
}

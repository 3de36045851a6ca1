/*
 * Records a payment received against an order. It shows the order's deal price, the amount already
 * received and the refund amount from the launching intent's extras. The user picks a payment type
 * fetched from the server, a receipt date and up to five voucher images from the camera or
 * gallery. On save, any local images go up in one multipart post, the returned URLs are appended
 * to the pipe-joined uploadUrl, and only then is the receipt posted as JSON. mCurrentPhotoFile,
 * PHOTO_DIR and uploadUrl carry state between the permission callbacks, the camera or gallery
 * result and the save flow; a successful save sets result code 1001, finishes and posts a
 * MessageEvent over EventBus.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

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
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.BasicDataItemModel;
import com.fennovo.dsdx.model.news.BasicDataItemResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class OrderReceiptActivity extends MsLActivity implements EasyPermissions.PermissionCallbacks {

    private AbHttpUtil httpUtil;
    private MyApplication application;
    /**
     * Order number read from the extras in InitUI and sent unchanged as order_no when saving.
     */
    private String order_no;
    private MsLTitleBar mAbTitleBar;
    /**
     * Intent extras; InitUI and SaveDate both read final_price and frecamt from it, so the
     * activity has to be started with extras or those calls dereference null.
     */
    Bundle bundle;
    @AbIocView(id = R.id.tv_freturnamt)
    TextView tv_freturnamt;
    @AbIocView(id = R.id.tv_orderprice)
    TextView tv_orderprice;
    @AbIocView(id = R.id.tv_orderprice1)
    TextView tv_orderprice1;
    /**
     * Refund amount from the extras; SaveDate subtracts it when checking the new running total
     * against the deal price.
     */
    private double freturnamt;

    @AbIocView(id = R.id.tv_y_price)
    EditText tv_y_price;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;

    @AbIocView(click = "fDateClick", id = R.id.tv_frecdate)
    TextView tv_frecdate;

    @AbIocView(click = "TypeClik", id = R.id.tv_receipt_type)
    TextView tv_receipt_type;

    /**
     * Payment types from the last type request; the picker lists their names in the same order, so
     * a picked index maps straight into this list.
     */
    List<BasicDataItemModel> mList = null;
    /**
     * Fid of the chosen payment type; 0 means nothing has been chosen yet and makes SaveDate
     * refuse to submit.
     */
    private int fpaytype = 0;
    private int cid = 0;

    @AbIocView(click = "SaveClik", id = R.id.btn_csave)
    Button btn_csave;


    private GridView mGridView = null;
    private GoodsImgsAdapter mImagePathAdapter = null;
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    private View mAvatarView = null;
    private String mFileName;
    private File PHOTO_DIR = null;//照片处理目录
    /**
     * Target file for the camera shot; saved in onSaveInstanceState and restored in onCreate so
     * the CAMERA_WITH_DATA branch can still find it if the activity is recreated while the camera
     * app is open.
     */
    private File mCurrentPhotoFile;
    private Uri imageUri;

    private TextView maxText;

    /**
     * Pipe-separated image URLs sent as filepath; for example two entries A and B become A|B.
     */
    private String uploadUrl;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView numberText;
    /**
     * Set in the upload's onStart and cleared in onFinish, so it is non-null only while an upload
     * is running; a second save during that time just re-shows it instead of posting again.
     */
    private DialogFragment mAlertDialog = null;
    /**
     * Scale of the upload progress bar; bytes sent are mapped onto 0..max.
     */
    private int max = 100;
    private int progress = 0;
    /**
     * Position of the last tapped grid cell, compared against the last index to detect the camera
     * tile.
     */
    private int selectIndex = 0;

    /**
     * 返回请求码
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Request codes for startActivityForResult; each one selects a branch in onActivityResult, so
     * they must stay distinct.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int CAMERA_CROP_DATA = 3022;

    private Uri cropImageUri;

    //权限请求号
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * 相册权限请求码
     * 自定义
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private static final int REQUEST_CODE_PHOTO_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityResult runs after onCreate in a recreated activity, and the camera branch
        // dereferences this file, so it has to be restored first.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        //设置布局内容
        setAbContentView(R.layout.activity_orderreceipt);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        bundle = getIntent().getExtras();
        mAbTitleBar.setTitleText("订单收款");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // InitUI reads the bundle fetched above, so it has to run after getExtras().
        InitUI();
        initGoodsImgs();
        // Asks for camera and storage access up front; the gallery and camera paths still check
        // again and request with their own codes if this was refused.
        requestPhotoPermissions();
    }

    private void InitUI() {
        // cid falls back to 0 when the extra is absent and is sent as-is when saving.
        order_no = bundle.getString("order_no");
        cid = bundle.getInt("cid", 0);
        mList = new ArrayList<>();
        tv_orderprice.setText(NumberUtils.formatPrice(bundle.getDouble("final_price", 0)));
        tv_orderprice1.setText(NumberUtils.formatPrice(bundle.getDouble("frecamt", 0)));
        // Defaults the receipt date to today as text; fDateClick replaces it with the picker's
        // year-month-day, and SaveDate sends whatever text is shown.
        tv_frecdate.setText(CommonDateUtil.getStringDateShort());
        freturnamt = bundle.getDouble("freturnamt", 0);
        tv_freturnamt.setText(NumberUtils.formatPrice(freturnamt));
    }

    private void initGoodsImgs() {
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        // The first entry is the camera tile; images are always inserted at getCount() - 1, which
        // keeps the tile as the last cell.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));
        mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(OrderReceiptActivity.this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);

        String saveFileDir = AbFileUtil.getImageDownloadDir(OrderReceiptActivity.this);
        // Without a download directory PHOTO_DIR stays null, and later photo files are then
        // created without a parent directory.
        if (AbStrUtil.isEmpty(saveFileDir)) {
            MsLToastUtil.showToast(OrderReceiptActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(saveFileDir);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                // Only a tap on the last cell, the camera tile, opens the chooser; taps on
                // existing images do nothing.
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    // getCount() - 1 is the number of images besides the tile; with five images
                    // the count is 6, 5 > 4 holds, and a sixth is refused.
                    if ((mImagePathAdapter.getCount() - 1) > 4) {
                        MsLToastUtil.showTips(OrderReceiptActivity.this, R.drawable.tips_warning, "图片不能超过5张");
                    } else {
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
                        final Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
                        final Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
                        final Button cancelBT = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                        choosePhoto.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderReceiptActivity.this);
                                try {
                                    // Gallery access needs read permission; if it is missing the
                                    // request goes out with STORAGE_PERMISSIONS_REQUEST_CODE and
                                    // onRequestPermissionsResult opens the gallery on grant, so
                                    // the flow resumes there.
                                    if (ContextCompat.checkSelfPermission(OrderReceiptActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        //动态申请权限
                                        ActivityCompat.requestPermissions(OrderReceiptActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        // The gallery result takes its path from the returned
                                        // intent data, not from this file.
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

                                        PhotoUtils.openPic(OrderReceiptActivity.this, PHOTO_PICKED_WITH_DATA);

                                    }

                                } catch (ActivityNotFoundException e) {
                                    MsLToastUtil.showToast(OrderReceiptActivity.this, "没有找到照片");
                                }
                            }
                        });
                        takePhoto.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderReceiptActivity.this);
                                // Camera path: checks that storage is mounted, creates a new
                                // target file, then either requests permissions or launches the
                                // camera.
                                doPickPhotoAction();
                            }
                        });
                        cancelBT.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderReceiptActivity.this);
                            }
                        });
                        // The chooser's three buttons each remove this dialog before acting.
                        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                    }
                }
            }
        });
    }

    public void SaveClik(View view) {
        // Reset on every save so URLs from an earlier attempt are not appended twice. The loop
        // splits the grid: for entries [remote A, local B, tile], uploadUrl becomes A and
        // ePhotoList becomes [B, tile].
        uploadUrl = null;
        this.ePhotoList.clear();
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).contains("http://")) {
                if (MsLStrUtil.isEmpty(uploadUrl)) {
                    uploadUrl = mPhotoList.get(i);
                } else {
                    uploadUrl = uploadUrl + "|" + mPhotoList.get(i);
                }
            } else {
                this.ePhotoList.add(mPhotoList.get(i));
            }
        }
        // More than one entry means at least one local image besides the tile, so those are
        // uploaded first and uploadFile calls SaveDate once the server returns their URLs;
        // otherwise it saves directly.
        if (ePhotoList != null && ePhotoList.size() > 1) {
            uploadFile(ePhotoList);
        } else {
            SaveDate();
        }
    }

    private void SaveDate() {
        // Checks run in order and return at the first failure with a toast; nothing is sent until
        // all of them pass.
        if (fpaytype == 0) {
            MsLToastUtil.showToast("请选中收款方式");
            return;
        }
        // Empty text and a lone dot are caught first, and || stops there, so parseDouble is only
        // reached with text that has digits.
        if (MsLStrUtil.isEmpty(tv_y_price.getText().toString()) || ".".equals(tv_y_price.getText().toString()) || Double.parseDouble(tv_y_price.getText().toString()) <= 0) {
            MsLToastUtil.showToast("收款金额不能小于0");
            return;
        }
        // New running total: entered + already received - refund. With deal price 1000, received
        // 600, refund 100: entering 400 gives 900 and passes, entering 600 gives 1100 and is
        // refused.
        Double frecamt = Double.parseDouble(tv_y_price.getText().toString()) + bundle.getDouble("frecamt", 0) - freturnamt;
        if (frecamt > bundle.getDouble("final_price", 0)) {
            MsLToastUtil.showToast("收款金额不能大于订单成交价！");
            return;
        }
        // At least one remote or freshly uploaded image URL is required as a receipt voucher.
        if (MsLStrUtil.isEmpty(uploadUrl) || !uploadUrl.contains("http")) {
            MsLToastUtil.showToast("收款凭证不能为空！");
            return;
        }

        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> request = new HashMap<>();
                //将参数装入Map实例中
                request.put("order_no", order_no);
                // The entered amount is sent as frecamt, not the running total computed above.
                request.put("frecamt", tv_y_price.getText().toString());
                request.put("fpaytype", String.valueOf(fpaytype));
                // Store, user name and user id come from the logged-in user held by the
                // application, so mUser must be set before this screen opens.
                request.put("store_id", String.valueOf(application.mUser.getStore_id()));
                request.put("cid", String.valueOf(cid));
                request.put("name", String.valueOf(application.mUser.getUser_name()));
                request.put("remark", et_remark.getText().toString());
                request.put("fRecDate", tv_frecdate.getText().toString());
                request.put("user_id", String.valueOf(application.mUser.getUser_id()));
                // Pipe-joined list built by SaveClik and extended by the upload response.
                request.put("filepath", uploadUrl);
                //使用JSON工具类，将Map转JSON字符串
                return AbJsonUtil.toJson(request);
            }
        };

        httpUtil.postJson("http://apis.shop.example/api/order/orderreceipt", jsonParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                //显示进度框
                MsLDialogUtil.showloadingdialog(OrderReceiptActivity.this, "正在提交...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A positive result code means success: result code 1001 goes back to the caller
                // and the screen closes; any other code shows the server's message and keeps the
                // form.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(OrderReceiptActivity.this, R.drawable.tips_success, "提交成功");
                    Intent intent = new Intent();
                    setResult(1001, intent);
                    finish();
                    // finish() only schedules the close, so this post still runs and notifies any
                    // subscribers of the saved receipt.
                    EventBus.getDefault().post(new MessageEvent("收款"));
                } else {
                    MsLToastUtil.showTips(OrderReceiptActivity.this, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                   Throwable error) {
                // Closes the loading dialog opened in onStart before reporting the failure.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(OrderReceiptActivity.this, "提交失败");
            }
        });

    }

    /**
     * Fetches the store's payment types each time the field is tapped; the picker opens only when
     * the response holds at least one type.
     */
    public void TypeClik(View view) {
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        //发送请求
        httpUtil.get("http://apis.shop.example/api/order/getorderreceipttype", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(OrderReceiptActivity.this, R.drawable.ic_load, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(OrderReceiptActivity.this);
                // Cleared before parsing so a failed or empty response leaves no stale types
                // behind.
                mList.clear();
                //获取结果实体
                AbResult result = new AbResult(content);
                //判断是否成功
                if (result.getResultCode() > 0) {
                    // The body is parsed twice: once for the result code, once into the typed item
                    // list.
                    List<BasicDataItemModel> itemModels = AbJsonUtil.fromJson(content, BasicDataItemResult.class).getItems();
                    if (itemModels != null && itemModels.size() > 0) {
                        mList.addAll(itemModels);
                        SetTypeData();
                        // addAll has already copied the items into mList, so clearing this list
                        // leaves mList intact.
                        itemModels.clear();
                    }
                } else {
                    MsLToastUtil.showToast(OrderReceiptActivity.this, "没有收款类型");
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                   Throwable error) {
                MsLDialogUtil.removeDialog(OrderReceiptActivity.this);
                MsLToastUtil.showToast(OrderReceiptActivity.this, "获取收款类型失败");
            }
        });
    }

    private void SetTypeData() {
        if (mList != null || mList.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // Names are added in mList order, which lets onItemPicked use the picked index
                // directly on mList.
                list.add(mList.get(i).getFname());
            }
            final SinglePicker<String> picker = new SinglePicker<>(this, list);
            picker.setCanLoop(false);
            picker.setLineVisible(true);
            picker.setShadowVisible(true);
            picker.setTextSize(18);
            // The wheel starts on index 1, the second name.
            picker.setSelectedIndex(1);
            picker.setWheelModeEnable(true);
            picker.setWeightEnable(true);
            picker.setWeightWidth(1);
            picker.setSelectedTextColor(0xFF279BAA);
            picker.setUnSelectedTextColor(0xFF999999);
            picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {

                }
            });
            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    tv_receipt_type.setText(mList.get(index).getFname());
                    // Stores the type's id for the request; 0 would still be treated as not chosen
                    // by SaveDate.
                    fpaytype = mList.get(index).getFid();
                }
            });
            picker.show();
        }
    }

    /**
     * 年月日的选择方式
     */
    private void onYearMonthDayPicker(int ryear, int rmonth, int rday, final TextView tv) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // The wheels only allow dates inside the fixed start and end set here; the initial
        // selection comes from the arguments.
        picker.setRangeStart(2020, 1, 1);
        picker.setRangeEnd(2030, 1, 11);
        picker.setSelectedItem(ryear, rmonth, rday);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Writes the picked parts joined with dashes; this text is later sent as fRecDate.
                tv.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener rebuilds the title from the moved wheel's value plus the
                // other two current selections.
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

    public void fDateClick(View view) {
        // The CommonDateUtil parts are parsed as integers so the picker opens on today.
        onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()),
                Integer.parseInt(CommonDateUtil.getDay()), tv_frecdate);
    }

    protected void doTakePhoto() {
        try {
            // A timestamp name gives each shot its own file in PHOTO_DIR; this is the file the
            // camera result reads back.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            // Any exception while preparing the file or requesting permission ends here with a
            // single toast.
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }


    private void doPickPhotoAction() {
        // The camera flow only starts when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(OrderReceiptActivity.this, "没有可用的存储卡");
        }
    }

    /**
     * Needs both camera and read access; if either is missing it asks for both with
     * CAMERA_PERMISSIONS_REQUEST_CODE, and the camera is then launched from
     * onRequestPermissionsResult instead.
     */
    private void autoObtainCameraPermission() {
        //检查是否有相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            //检查是否经常请求过相机权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Only informs the user; the request below is made either way.
                MsLToastUtil.showToast(OrderReceiptActivity.this, "您已经拒绝过一次");
            }
            //不经常请求过权限的时候，可以直接申请相机权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);

        } else {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(OrderReceiptActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(OrderReceiptActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(OrderReceiptActivity.this, "设备没有SD卡！");
            }
        }
    }


    /*
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only when external storage is mounted read-write.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 上传文件
     *
     * @param ePhotoList
     */
    public void uploadFile(List<String> ePhotoList) {
        //显示上传进度的对话框
        if (this.mAlertDialog != null) {
            // An upload is already running; re-showing its dialog avoids posting the same files
            // again.
            FragmentManager fm = getSupportFragmentManager();
            this.mAlertDialog.show(fm, "dialog");
        } else {
            AbRequestParams params = new AbRequestParams();
            try {
                // Stops one short of the end to leave out the last entry, the camera tile string.
                // Each file is keyed by its own name, so two files with the same name share one
                // key.
                for (int i = 0; i < ePhotoList.size() - 1; i++) {
                    String filepath = ePhotoList.get(i);
                    File f = new File(filepath);
                    params.put(f.getName(), f);
                }
            } catch (Exception e) {
                // An error while adding files is only logged; the post still goes out with the
                // files added so far.
                e.printStackTrace();
            }

            //发送请求
            httpUtil.post("http://apis.shop.example/api/order/uploadorderimg", params, new AbStringHttpResponseListener() {

                @Override
                public void onStart() {
                    //显示进度框
                    //设置进度条
                    View progressBar = LayoutInflater.from(OrderReceiptActivity.this).inflate(
                            R.layout.progress_bar_horizontal, null, false);
                    // The progress views are kept in fields so onProgress can update them while
                    // the dialog is shown.
                    mAbProgressBar = (AbHorizontalProgressBar) progressBar.findViewById(R.id.horizontalProgressBar);
                    numberText = (TextView) progressBar.findViewById(R.id.numberText);
                    maxText = (TextView) progressBar.findViewById(R.id.maxText);
                    // Starts the label at progress/max, for example 0/100.
                    maxText.setText(progress + "/" + String.valueOf(max));
                    mAbProgressBar.setMax(max);
                    mAbProgressBar.setProgress(progress);
                    //显示上传进度的对话框
                    mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", progressBar);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    AbResult result = new AbResult(content);
                    if (result.getResultCode() > 0) {
                        // Returned paths are appended to any remote URLs SaveClik already
                        // collected, then the receipt is saved; an empty path list ends the flow
                        // without saving.
                        List<String> strList = AbJsonUtil.fromJson(content, StrListResult.class).getItems();
                        if (strList != null && strList.size() > 0) {
                            for (String img : strList) {
                                if (MsLStrUtil.isEmpty(uploadUrl)) {
                                    uploadUrl = img;
                                } else {
                                    uploadUrl = uploadUrl + "|" + img;
                                }
                            }
                            SaveDate();
                        }
                    } else {
                        MsLToastUtil.showToast(OrderReceiptActivity.this, "图片上传失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, String content,
                                       Throwable error) {
                    // Shows the error's own message as the toast text.
                    MsLToastUtil.showToast(OrderReceiptActivity.this, error.getMessage());
                }

                @Override
                public void onFinish() {
                    //销毁进度框
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                        // Nulled after dismissing so the next uploadFile call posts again instead
                        // of re-showing an old dialog.
                        mAlertDialog = null;
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    //设置主进度条的进度
                    maxText.setText((bytesWritten / (totalSize / max)) + "/" + max);
                    // Maps bytes onto the bar: with totalSize 50000 and max 100 each step is 500
                    // bytes, so 25000 bytes written shows 50/100.
                    mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to EasyPermissions so the startup request (code 1) can trigger its
        // @AfterPermissionGranted method; the manual codes are handled below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:   //相机权限请求
                // Only grantResults[0], the camera entry, decides; on grant it repeats the launch
                // from autoObtainCameraPermission using the file set in doTakePhoto.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //$用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                    //允许权限，有调用相机等方法
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(OrderReceiptActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(OrderReceiptActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(OrderReceiptActivity.this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(OrderReceiptActivity.this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //$用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                    mFileName = System.currentTimeMillis() + ".jpg";
                    // Mirrors the granted branch of the gallery button so the pick continues after
                    // the permission dialog.
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

                    PhotoUtils.openPic(OrderReceiptActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(OrderReceiptActivity.this, "请打开操作SDCard权限！！");
                }
                break;
            // Other codes, including the EasyPermissions one, need nothing more here.
            default:
        }
    }

    @AfterPermissionGranted(REQUEST_CODE_PHOTO_PERMISSIONS)
    private void requestPhotoPermissions() {
        // Asked for once at startup; missing any of the three triggers a request with a rationale
        // text.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "请打开相机权限",
                    REQUEST_CODE_PHOTO_PERMISSIONS, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Left empty; a refusal here is met later by the per-action permission checks.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a pending camera shot keeps its target file.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers return here and leave the grid unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                // 照相机程序返回的
                String imgFilePath = mCurrentPhotoFile.getPath();
                // The shot is read back through getScaleBitmapFromSD with 800, and a copy is
                // written into PHOTO_DIR named by the current image count, e.g. 2 when two images
                // exist; the copy's path goes in front of the camera tile.
                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(imgFilePath), 800);
                String filePath = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                if (filePath != null && filePath.length() > 0) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, filePath);
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                // 调用图库回调
                if (hasSdcard()) {
                    // The gallery Uri is resolved to a file path through CameraAndPhotoUtils, then
                    // scaled, copied and inserted exactly as in the camera branch.
                    String imgFilePath1 = CameraAndPhotoUtils.getPath(this, data.getData());
                    Bitmap bitmap1 = AbFileUtil.getScaleBitmapFromSD(new File(imgFilePath1), 800);
                    String filePath1 = AbFileUtil.saveToLocal(bitmap1, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                    if (filePath1 != null && filePath1.length() > 0) {
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, filePath1);
                    }
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
        }
    }
}

/*
 * Records a customer top-up (amount, receipt type, account, date, remark and up to five voucher
 * images), or shows an existing record read-only when a PayMstModel arrives in the intent extra
 * "model". Images come from the album or the camera after permission checks, and each one is
 * inserted into the grid adapter just before its add-photo cell. SaveClik splits the image list
 * into entries that are already http links and local files. uploadFile posts the local files, and
 * its success handler appends the returned links to uploadUrl and then calls SaveDate, which
 * validates the form and posts the record as JSON. mCurrentPhotoFile is saved across recreation
 * because the camera result is read back from that file.
 */
package com.fennovo.dsdx.crm.activity;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.BasicDataItemModel;
import com.fennovo.dsdx.model.news.BasicDataItemResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PayMstModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MoneyInputFilter;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustRechargeActivity extends MsLActivity {
    /**
     * Request codes passed to the album and camera intents; onActivityResult switches on them, so
     * they must stay distinct from each other.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int CAMERA_CROP_DATA = 3022;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to tell the camera request
     * (CAMERA plus READ_EXTERNAL_STORAGE) apart from the album request (storage only).
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    Bundle bundle;
    private GridView mGridView = null;
    private GoodsImgsAdapter mImagePathAdapter = null;
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    private View mAvatarView = null;
    private File PHOTO_DIR = null;
    /**
     * Non-null only while an upload dialog is open; uploadFile uses it as a busy flag and onFinish
     * resets it to null.
     */
    private DialogFragment mAlertDialog = null;
    /**
     * Scale of the upload progress bar: onProgress maps bytes written onto 0..max.
     */
    private int max = 100;
    private int progress = 0;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private TextView numberText;
    /**
     * Grid position of the last tap; it is compared against the adapter's last cell to detect the
     * add-photo cell.
     */
    private int selectIndex = 0;
    private PayMstModel pmodel;
    /**
     * Receipt types from the last TypeClik response; a picker index maps straight into this list.
     */
    List<BasicDataItemModel> mList = null;
    @AbIocView(id = R.id.btn_csave, click = "SaveClik")
    Button btn_csave;
    @AbIocView(id = R.id.img_arr)
    ImageView img_arr;

    @AbIocView(id = R.id.tv_orderprice)
    EditText tv_orderprice;
    @AbIocView(id = R.id.tv_receipt_type, click = "TypeClik")
    TextView tv_receipt_type;
    @AbIocView(id = R.id.tv_y_acct)
    EditText tv_y_acct;
    @AbIocView(id = R.id.tv_frecdate, click = "fDateClick")
    TextView tv_frecdate;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;
    /**
     * Pipe-separated list of remote image links that is sent as pay_file. SaveClik first fills it
     * with existing http entries, and the upload callback then appends the new links.
     */
    private String uploadUrl;
    //是否是查看模式
    @AbIocView(id = R.id.layout_ok)
    LinearLayout layout_ok;
    @AbIocView(id = R.id.srv)
    ScrollView srv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity sees the flag while it builds its window.
        setTransparent(true);
        super.onCreate(savedInstanceState);
        // After process recreation, restores the file the camera was told to write to; without it,
        // CAMERA_WITH_DATA in onActivityResult would read a null file.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_custrecharge);

        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        // Kept for reference; InitUI reads its extras straight from the intent instead.
        bundle = getIntent().getExtras();
        mAbTitleBar.setTitleText("客户充值");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        InitUI();
        initGoodsImgs();
    }

    //获取到的客户信息
    private int cid = 0;

    private void InitUI() {
        // Limits the amount field to two decimals and a maximum of 10,000,000, so the
        // Double.parseDouble in SaveDate sees a bounded money string.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(10000000);
        InputFilter[] inputFilters = {moneyInputFilter};
        tv_orderprice.setFilters(inputFilters);
        // A non-null model switches the screen into view mode. cid falls back to the "cid" extra,
        // or 0 when absent, and SaveDate refuses to submit while it is 0.
        pmodel = (PayMstModel) this.getIntent().getSerializableExtra("model");
        cid = this.getIntent().getIntExtra("cid", 0);
        mList = new ArrayList<BasicDataItemModel>();
        if (pmodel != null) {
            // In view mode the customer id comes from the record itself and overrides any "cid"
            // extra.
            cid = pmodel.getCustid();
            tv_orderprice.setText(NumberUtils.formatPrice1(pmodel.getPayamount()));
            tv_frecdate.setText(CommonDateUtil.getStringByFormat1(pmodel.getfCrDate(), "yyyy-MM-dd"));
            tv_receipt_type.setText(pmodel.getPayway());
            tv_y_acct.setText(pmodel.getBankNo());
            et_remark.setText(pmodel.getfRemark());

            // The date field is left enabled, while amount, type, account and remark are locked;
            // hiding layout_ok removes the bottom bar, so the scroll view's bottom margin is
            // zeroed to fill the freed space.
            tv_orderprice.setEnabled(false);
            tv_receipt_type.setEnabled(false);
            tv_y_acct.setEnabled(false);
            et_remark.setEnabled(false);
            img_arr.setVisibility(View.GONE);

            layout_ok.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) srv.getLayoutParams();

            relativeParams.bottomMargin = CommonUtil.Dp2Px(this, 0);
            srv.setLayoutParams(relativeParams);

        } else {
            // New records default the receipt date to today's short date string, which SaveDate
            // later joins with the current time.
            tv_frecdate.setText(CommonDateUtil.getStringDateShort());
        }


    }

    //初始化商品图片
    private void initGoodsImgs() {
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        // The drawable id stored as a string acts as the add-photo cell; new photos are inserted
        // at getCount() - 1 so this cell stays last.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));
        mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);

        // 存放拍照返回的图片的文件夹
        String PATH_SDCARD = AbFileUtil.getImageDownloadDir(this);
        // Without a download directory, PHOTO_DIR stays null, and files later created under it
        // have no parent directory.
        if (AbStrUtil.isEmpty(PATH_SDCARD)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(PATH_SDCARD);
        }
        // 给GridView绑定事件
        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                selectIndex = position;
                // Only the last cell in edit mode opens the picker. Example: five photos plus the
                // placeholder give a count of 6, and 6 - 1 = 5 > 4 blocks a sixth photo.
                if (selectIndex == mImagePathAdapter.getCount() - 1 && pmodel == null) {
                    if (mImagePathAdapter.getCount() - 1 > 4) {
                        MsLToastUtil.showTips(CustRechargeActivity.this, R.drawable.tips_warning, "图片不能超过5张");
                    } else {
                        // Bottom sheet with album, camera and cancel buttons; each button first
                        // closes the sheet.
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
                        final Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
                        final Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
                        final Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                        // 点击事件
                        // 从相册选择
                        choosePhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(CustRechargeActivity.this);
                                try {
                                    // Reading the gallery needs READ_EXTERNAL_STORAGE. When it is
                                    // missing, the request's result arrives in
                                    // onRequestPermissionsResult, which repeats the open-album
                                    // step.
                                    if (ContextCompat.checkSelfPermission(CustRechargeActivity.this,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(CustRechargeActivity.this,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        // A fresh millisecond-based name is set, but the album
                                        // result is read from the returned Uri, not from this
                                        // file.
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                        PhotoUtils.openPic(CustRechargeActivity.this, PHOTO_PICKED_WITH_DATA);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    MsLToastUtil.showToast(CustRechargeActivity.this, "没有找到照片");
                                }
                            }
                        });
                        // 拍照
                        takePhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(CustRechargeActivity.this);
                                doPickPhotoAction();
                            }
                        });
                        // 取消按钮
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(CustRechargeActivity.this);
                            }
                        });
                        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                    }
                } else {
                    // In view mode, tapping an image opens the full-size viewer with every link;
                    // in edit mode, tapping a photo does nothing. The pipe is escaped because
                    // split takes a regex.
                    if (pmodel != null && !MsLStrUtil.isEmpty(pmodel.getPay_file())) {
                        Intent in = new Intent(CustRechargeActivity.this, ShowBigPic.class);
                        in.putExtra("position", position);
                        in.putExtra("resUrl", pmodel.getPay_file().split("\\|"));
                        startActivity(in);
                    }
                }
            }
        });
        // In view mode, the placeholder and delete buttons are removed, and each stored link is
        // appended in order. Example: "a|b" yields two cells, a then b.
        if (pmodel != null && pmodel.getPay_file().length() > 0) {
            mImagePathAdapter.clearItems();
            mImagePathAdapter.setShowDel(false);
            List<String> list = Arrays.asList(pmodel.getPay_file().split("\\|"));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount(), list.get(i));
                }
            }
        }

    }

    public void SaveClik(View view) {
        // Rebuilt on every tap so that a retried save does not resend earlier splits.
        ePhotoList.clear();
        uploadUrl = null;
        for (int i = 0; i < mPhotoList.size(); i++) {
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
        // A size above 1 means there is at least one local file besides the placeholder. Otherwise
        // SaveDate runs with only the existing links.
        if (ePhotoList != null && ePhotoList.size() > 1) {
            uploadFile(ePhotoList);
        } else {
            SaveDate();
        }
    }

    //提交保存
    private void SaveDate() {
        // fpaytype only marks that a type was picked in this session; the value sent as payway is
        // the picker's text, not this id.
        if (fpaytype == -1) {
            MsLToastUtil.showToast("请选选择充值方式");
            return;
        }
        // Checks run in order: a type was chosen, the amount is non-empty and above 0, at least
        // one image link exists, and the customer id is known. Each failure shows a toast and
        // returns.
        if (!MsLStrUtil.isEmpty(tv_orderprice.getText().toString()) && !(Double.parseDouble(tv_orderprice.getText().toString()) <= 0)) {
            if (!MsLStrUtil.isEmpty(uploadUrl) && uploadUrl.contains("http")) {
                if (cid == 0) {
                    MsLToastUtil.showToast("客户找不到了！");
                    return;
                }
                // Disabled while the request runs to stop double submits; both the failure and
                // success handlers turn it back on.
                btn_csave.setEnabled(false);
                AbJsonParams jsonParams = new AbJsonParams() {
                    @Override
                    public String getJson() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("payamount", tv_orderprice.getText().toString());
                        map.put("BankNo", tv_y_acct.getText().toString());
                        map.put("payway", tv_receipt_type.getText().toString());
                        map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                        map.put("custid", String.valueOf(cid));
                        map.put("user_name", String.valueOf(application.mUser.getUser_name()));
                        map.put("fRemark", et_remark.getText().toString());
                        map.put("pay_file", uploadUrl);
                        // The date part comes from the date field, and the time part is the moment
                        // the JSON is built.
                        map.put("fCrDate", tv_frecdate.getText().toString() + " " + CommonDateUtil.getTimeShort());
                        return AbJsonUtil.toJson(map);
                    }
                };
                httpUtil.postJson("http://apis.shop.example/api/custom/addcustompay", jsonParams, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(CustRechargeActivity.this, "正在提交...");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        MsLDialogUtil.remove();
                        btn_csave.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult ar = new AbResult(content);
                        // A positive result code means the record was saved. The activity then
                        // returns result code 1001 to its caller and posts a MessageEvent so
                        // EventBus subscribers can refresh.
                        if (ar.getResultCode() > 0) {
                            MsLToastUtil.showTips(CustRechargeActivity.this, R.drawable.tips_success, "充值成功");
                            Intent i = new Intent();
                            CustRechargeActivity.this.setResult(1001, i);
                            CustRechargeActivity.this.finish();
                            EventBus.getDefault().post(new MessageEvent("充值"));
                        } else {
                            MsLToastUtil.showTips(CustRechargeActivity.this, R.drawable.tips_error, ar.getResultMessage());
                        }
                        btn_csave.setEnabled(true);
                    }
                });
            } else {
                MsLToastUtil.showToast("凭证不能为空！");
            }
        } else {
            MsLToastUtil.showToast("充值金额不能小于0");
        }
    }

    public void TypeClik(View view) {
        AbRequestParams params = new AbRequestParams();
        // Receipt types are loaded from the server on each tap, scoped to the user's store.
        params.put("store_id", application.mUser.getStore_id());
        httpUtil.get("http://apis.shop.example/api/order/getorderreceipttype", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showLoadDialog(CustRechargeActivity.this, R.drawable.ic_load, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(CustRechargeActivity.this);
                MsLToastUtil.showToast(CustRechargeActivity.this, "获取收款类型失败");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(CustRechargeActivity.this);
                // The old list is cleared before the result code is checked, so an error response
                // leaves no types behind.
                mList.clear();
                AbResult ar = new AbResult(content);
                if (ar.getResultCode() > 0) {
                    BasicDataItemResult result = AbJsonUtil.fromJson(content, BasicDataItemResult.class);
                    List<BasicDataItemModel> list = result.getItems();
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        SetTypeData();
                        // Clears only the parsed response list; mList keeps its own references
                        // from addAll.
                        list.clear();
                    }
                } else {
                    MsLToastUtil.showToast(CustRechargeActivity.this, "没有收款类型");
                }
            }
        });
    }

    /**
     * -1 means no receipt type has been picked yet; SetTypeData's pick handler replaces it with
     * the chosen item's fid.
     */
    private int fpaytype = -1;

    public void fDateClick(View view) {
        // Opens the date wheel on today's date by parsing the year, month and day strings into
        // ints.
        onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()), Integer.parseInt(CommonDateUtil.getDay()), tv_frecdate);
    }

    private void onYearMonthDayPicker(int year, int month, int day, final TextView tv) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // The selectable range is fixed; the starting selection from fDateClick is applied inside
        // it.
        picker.setRangeStart(2020, 1, 1);
        picker.setRangeEnd(2030, 1, 11);
        picker.setSelectedItem(year, month, day);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked date is written as year-month-day text; SaveDate sends that text with
                // the time appended.
                tv.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener rebuilds the title from the moved wheel's new value and the
                // other two current selections, so the title shows the date before it is
                // confirmed.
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

    private void SetTypeData() {
        if (mList != null || mList.size() > 0) {
            // Picker labels are built in mList order, so the picked index also indexes mList when
            // reading fid.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                list.add(mList.get(i).getFname());
            }
            SinglePicker<String> picker = new SinglePicker<>(this, list);
            picker.setCanLoop(false);//禁用循环
            picker.setLineVisible(true);
            picker.setShadowVisible(true);
            picker.setTextSize(18);
            // The wheel opens on the first type; fpaytype changes only when the user confirms a
            // pick.
            picker.setSelectedIndex(0);
            picker.setWheelModeEnable(true);
            picker.setWeightEnable(true);
            picker.setWeightWidth(1);
            picker.setSelectedTextColor(0xff279baa);
            picker.setUnSelectedTextColor(0xff999999);
            picker.setOnSingleWheelListener(new OnSingleWheelListener() {
                @Override
                public void onWheeled(int index, String item) {

                }
            });
            picker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    tv_receipt_type.setText(mList.get(index).getFname());
                    fpaytype = mList.get(index).getFid();
                }
            });
            picker.show();
        }
    }

    //初始化照相部分变量
    private File mCurrentPhotoFile = null;
    private String mFileName;
    /**
     * imageUri is the target handed to the camera app; cropImageUri is not read by the shown code.
     */
    private Uri imageUri;// The Uri to store the big bitmap
    private Uri cropImageUri;

    /**
     * 从相机获取
     */
    protected void doTakePhoto() {
        // The photo file name is fixed before the permission check, so the same mCurrentPhotoFile
        // serves both the direct path and the path after a permission grant.
        try {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 给新照的照片文件命名
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");

        }
    }

    /**
     * 拍照获取图片
     */
    private void doPickPhotoAction() {
        // The camera writes to external storage, so an unmounted card stops the flow with a toast.
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();// 用户点击了从照相机获取
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    private void autoObtainCameraPermission() {
        // Both CAMERA and READ_EXTERNAL_STORAGE must be granted before the camera opens. Otherwise
        // both are requested, and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //兼容android7.0 使用共享文件的形式
                    imageUri = FileProvider.getUriForFile(CustRechargeActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(CustRechargeActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            // When true, the user has denied the permission before; a toast notes this, and the
            // request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat
                    .requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED; read-only or absent storage returns
     * false.
     */
    public static boolean hasSdcard() {
        // 判断是否有SD卡
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //图片上传
    public void uploadFile(List<String> list) {
        // A dialog left over from a running upload is shown again instead of starting a second
        // upload.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        AbRequestParams params = new AbRequestParams();
        try {
            // Skips the last entry, which in the list built by SaveClik is the add-photo
            // placeholder string. Each file is keyed by its own name in the multipart form.
            int length = list.size() - 1;
            for (int i = 0; i < length; i++) {
                File file = new File(list.get(i));
                params.put(file.getName(), file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.post("http://apis.shop.example/api/order/uploadorderimg", params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // On a positive code, each returned link is appended to uploadUrl after the links
                // kept from mPhotoList, and then SaveDate submits the record. An empty item list
                // ends here without saving.
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    StrListResult ar = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> list = ar.getItems();
                    if (list != null && list.size() > 0) {
                        for (String img : list) {
                            if (MsLStrUtil.isEmpty(uploadUrl)) {//还原保留了图片连接的字符串
                                uploadUrl = img;
                            } else {
                                uploadUrl += "|" + img;
                            }
                        }
                        SaveDate();
                    }
                } else {
                    MsLToastUtil.showToast(CustRechargeActivity.this, "图片上传失败");
                }
            }

            // 开始执行前
            @Override
            public void onStart() {
                // Builds the progress dialog at 0/100 and stores it in mAlertDialog, which also
                // marks the upload as busy.
                View view = LayoutInflater.from(CustRechargeActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLToastUtil.showToast(CustRechargeActivity.this, error.getMessage());
            }

            // 进度条
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Bytes are scaled to 0..max by dividing by the bytes per step. Example: totalSize
                // 5000 with max 100 gives 50 bytes per step, so 2500 bytes written shows 50/100.
                maxText.setText(bytesWritten / (totalSize / max) + "/" + max);
                mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
                // Runs after success or failure; clearing mAlertDialog lets the next uploadFile
                // call start a new request.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
    }

    /**
     * 请求权限回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Continues the flow that was paused by a permission request, using the request code to
        // pick the camera or album branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, which is CAMERA, is checked before the camera opens with
                // the file chosen in doTakePhoto.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //兼容android7.0 使用共享文件的形式
                            imageUri = FileProvider.getUriForFile(CustRechargeActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(CustRechargeActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(CustRechargeActivity.this, "设备没有SD卡！");
                    }
                } else {

                    MsLToastUtil.showToast(CustRechargeActivity.this, "请允许打开相机！！");
                }
                break;
            // Repeats the album branch of the grid dialog once storage access is granted.
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // 存储权限申请
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获得授权
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(CustRechargeActivity.this, PHOTO_PICKED_WITH_DATA);

                } else {
                    // 未获得授权
                    MsLToastUtil.showToast(CustRechargeActivity.this, "请打开操作SDCard权限！！");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the camera's output file survives the activity
        // being destroyed while the camera app is open.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    /***
     * 拍照或从相册选择图片后的回调函数<BR>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return early, so the cases below can assume data or the camera
        // file is present.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                //通过data获取到Intent对象，再通过intent对象获取文件位置并转化为bitmap
                if (hasSdcard()) {
                    // 判断是否有SD卡
                    Uri originalUri = data.getData();  //获得图片的uri
                    // The gallery Uri is resolved to a file path, scaled with a limit of 1000, and
                    // saved into PHOTO_DIR. The name argument is count - 1, the index the new cell
                    // takes.
                    String filePath = CameraAndPhotoUtils.getPath(CustRechargeActivity.this, originalUri);
                    Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(filePath), 1000);
                    String photoName = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                    if (photoName != null && photoName.length() > 0) {
                        // Inserting at count - 1 places the photo just before the add-photo cell.
                        // Example: with two photos and the placeholder (count 3), the new photo
                        // goes to index 2.
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, photoName);
                    }
                } else {
                    MsLToastUtil.showToast(CustRechargeActivity.this, "设备没有SD卡！");
                }
                break;

            // 如果是调用相机拍照时
            case CAMERA_WITH_DATA:
                // The camera returns no data here; the photo is read from mCurrentPhotoFile, which
                // doTakePhoto set or onCreate restored.
                String fileName = mCurrentPhotoFile.getPath();
                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(fileName), 1000);
                String photoName = AbFileUtil.saveToLocal(bitmap,
                        PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                if (photoName != null && photoName.length() > 0) {
                    // Inserted before the placeholder, the same way as album photos, so the
                    // add-photo cell stays last.
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, photoName);
                }
                break;
            default:
                break;
        }
    }
}

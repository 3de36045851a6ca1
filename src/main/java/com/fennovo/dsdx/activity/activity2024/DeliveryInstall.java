package com.fennovo.dsdx.activity.activity2024;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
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
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.BasicDataItemModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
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

/**
 * 安装情况
 */
public class DeliveryInstall extends MsLActivity implements EasyPermissions.PermissionCallbacks {
    private AbHttpUtil httpUtil;
    private MyApplication application;

    private MsLTitleBar mAbTitleBar;
    /**
     * Extras from the launching intent; InitUI reads order_no and id from it, so the activity must
     * be started with extras.
     */
    Bundle bundle;//接收值

    private GridView mGridView = null;
    private GoodsImgsAdapter mImagePathAdapter = null;
    /**
     * Handed to the grid adapter and later read by SaveClik. Its first entry is the camera
     * drawable's resource id as text, which acts as the "add" tile; new photos are passed to
     * addItem at getCount() - 1, the tile's position, so the tile stays the last entry.
     */
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    private View mAvatarView = null;
    /**
     * Directory for new camera files and for every scaled copy saved in onActivityResult; it stays
     * null when no image download directory is reported.
     */
    private File PHOTO_DIR = null;

    private static final int REQUEST_CODE_PHOTO_PERMISSIONS = 1;

    /**
     * Both codes are dispatched in onRequestPermissionsResult and must not collide with
     * REQUEST_CODE_PHOTO_PERMISSIONS.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /**
     * Progress dialog of the running upload. It is non-null only between the upload's onStart and
     * onFinish, and uploadFile uses that to re-show it instead of starting a second upload.
     */
    private DialogFragment mAlertDialog = null;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView numberText;
    private TextView maxText;
    /**
     * Upload progress is shown on a 0..max scale. progress only seeds the bar when an upload
     * starts and is never changed afterwards.
     */
    private int max = 100;
    private int progress = 0;

    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册中选择
    private static final int CAMERA_WITH_DATA = 3023;// 照相机
    private static final int CAMERA_CROP_DATA = 3022;// 结果
    private static final int SIGNATURE_DATA = 3024;// 签名
    /**
     * Set once a signature image has been added to the grid; while false, SaveClik only opens
     * SignatureActivity. It is never reset, so later saves on this screen skip signing.
     */
    private boolean signed = false;
    /**
     * Camera target file. It is written to the saved instance state so that CAMERA_WITH_DATA can
     * still read it if the activity is recreated while the camera app is open.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;
    private Uri cropImageUri;
    private Uri imageUri;

    /**
     * Set to the clicked grid position; it is only compared with the last position, the add tile.
     */
    private int selectIndex = 0;

    @AbIocView(id = R.id.et_remark)
    EditText et_remark;

    /**
     * Its text becomes the date part of installdate in SaveDate, so whatever InitUI or the date
     * picker writes here is sent as is.
     */
    @AbIocView(click = "fDateClick", id = R.id.tv_frecdate)
    TextView tv_frecdate;//安装日期

    @AbIocView(click = "SaveClik", id = R.id.btn_csave)
    Button btn_csave;//保存

    List<BasicDataItemModel> mList =null;

    private String   order_no;
    private String uploadUrl;

    private int fpaytype=0;
    /**
     * Order record id from the extras (default 0), sent as "id" by SaveDate.
     */
    private int  id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a camera result delivered after recreation still finds
        // the file the camera wrote to.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_delivery_install);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication)this.getApplicationContext();

        mAbTitleBar = this.getTitleBar();
        bundle= getIntent().getExtras();//得到传过来的值

        mAbTitleBar.setTitleText("安装情况");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);

        InitUI();//初始化
        initGoodsImgs();

        // Asks up front for camera and storage access; the per-action checks in the grid handlers
        // still run later.
        requestPhotoPermissions();
    }

    /**
     *  初始化
     */
    private void InitUI() {
        order_no =bundle.getString("order_no");
        id =bundle.getInt("id",0);
        mList =new ArrayList<BasicDataItemModel>();
        // Defaults the install date to today.
        tv_frecdate.setText(CommonDateUtil.getStringDateShort());
    }

    private void initGoodsImgs() {
        mPhotoList = new ArrayList<String>();
        ePhotoList=new ArrayList<String>();
        // The add tile; it never holds a photo and is skipped when uploading.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));
        mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110,110);
        mGridView.setAdapter(mImagePathAdapter);

        // 使用默认图片下载目录存放图片
        String imageDownloadDir = AbFileUtil.getImageDownloadDir(this);
        // With no directory, PHOTO_DIR stays null and the user is only warned.
        if (AbStrUtil.isEmpty(imageDownloadDir)) {
            MsLToastUtil.showToast(this,"存储卡不存在");
        } else {
            PHOTO_DIR = new File(imageDownloadDir);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
                selectIndex = position;
                // Only the last cell, the add tile, opens the source chooser; taps on photos do
                // nothing.
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    // Example: with ten photos the count is 11, and 11 - 1 = 10 > 9, so the tap is
                    // refused; with nine photos, 10 - 1 = 9 passes. This caps grid-added photos at
                    // ten; the signature is added separately.
                    if ((mImagePathAdapter.getCount() - 1) > 9) {
                        MsLToastUtil.showTips(DeliveryInstall.this, R.drawable.tips_warning,"图片不能超过10张");
                        return;
                    }
                    // 选择图片来源
                    mAvatarView = mInflater.inflate(R.layout.choose_avatar,null);
                    Button choosecamera = (Button) mAvatarView.findViewById(R.id.choose_cam);
                    Button choosealbum = (Button) mAvatarView.findViewById(R.id.choose_album);
                    Button choosecancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);

                    choosealbum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MsLDialogUtil.removeDialog(DeliveryInstall.this);
                            try {
                                if (ContextCompat.checkSelfPermission(DeliveryInstall.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // When access is missing, the picker is opened later from the
                                    // STORAGE_PERMISSIONS_REQUEST_CODE branch of
                                    // onRequestPermissionsResult instead.
                                    ActivityCompat.requestPermissions(DeliveryInstall.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                                } else {
                                    mFileName = System.currentTimeMillis() + ".jpg";
                                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                    PhotoUtils.openPic(DeliveryInstall.this, PHOTO_PICKED_WITH_DATA);
                                }
                            } catch (ActivityNotFoundException e) {
                                MsLToastUtil.showToast(DeliveryInstall.this, "没有找到照片");
                            }
                        }
                    });

                    choosecamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MsLDialogUtil.removeDialog(DeliveryInstall.this);
                            doPickPhotoAction();
                        }
                    });

                    choosecancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MsLDialogUtil.removeDialog(DeliveryInstall.this);
                        }
                    });
                    // The chooser dialog slides from the bottom; each button first removes it.
                    MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                }
            }
        });
    }

    /**
     *  保存
     * @param view
     */
    public void SaveClik(View view) {
        // The customer signs first; the signature goes up with the install photos.
        if (!signed) {
            // Its result comes back as SIGNATURE_DATA in onActivityResult, which calls this method
            // again.
            startActivityForResult(new Intent(this, SignatureActivity.class), SIGNATURE_DATA);
            return;
        }
        // Both are reset so repeated saves do not pile up addresses or files from an earlier
        // attempt.
        ePhotoList.clear();
        uploadUrl = null;
        for (int i=0;i< mPhotoList.size();i++){
            if(mPhotoList.get(i).contains("http://")){
                if(MsLStrUtil.isEmpty(uploadUrl)){
                    uploadUrl=mPhotoList.get(i);
                }else {
                    uploadUrl+="|"+mPhotoList.get(i);
                }
            }else {
                ePhotoList.add(mPhotoList.get(i));
            }
        }

        //上传该图片
        if(ePhotoList!=null && ePhotoList.size()>1){
            uploadFile(ePhotoList);
        }else {
            SaveDate();//保存接口
        }
    }

    /**
     *  保存接口
     */
    private void SaveDate() {
        // A save needs at least one remote image address, either kept from the grid or returned by
        // the upload.
        if(MsLStrUtil.isEmpty(uploadUrl) || !uploadUrl.contains("http")){
            MsLToastUtil.showToast("安装图片不能为空！");
            return;
        }

        AbJsonParams mParams = new AbJsonParams(){
            @Override
            public String getJson() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id",String.valueOf(id));
                params.put("store_id",String.valueOf(application.mUser.getStore_id()));// 店铺id
                params.put("name",String.valueOf(application.mUser.getUser_name())); //名称
                params.put("remark",et_remark.getText().toString()); //备注
                // Joins the chosen date with the current time read when the JSON is built, for
                // example "<date> <time>".
                params.put("installdate",tv_frecdate.getText().toString()+" "+ CommonDateUtil.getTimeShort());//安装时间
                params.put("user_id",String.valueOf(application.mUser.getUser_id()));// user_id
                params.put("file_path",uploadUrl);//图片的地址
                return  AbJsonUtil.toJson(params);
            }
        };
        String url = "http://apis.delivery-service.example/api/deliveryorder/orderinstaller";
        // The loading dialog from onStart is removed in both onSuccess and onFailure.
        httpUtil.postJson(url,mParams,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                // A positive result code means the record was stored.
                if(abResult.getResultCode()>0){
                    MsLToastUtil.showTips(DeliveryInstall.this,R.drawable.tips_success,"提交成功");
                    // Subscribers on the default EventBus receive this event, tagged with which
                    // 1150, before the screen closes.
                    MessageEvent event=new MessageEvent("更新送货单");
                    event.setWhich(1150);
                    EventBus.getDefault().post(event);
                    DeliveryInstall.this.finish();
                }else {
                    MsLToastUtil.showTips(DeliveryInstall.this,R.drawable.tips_error,abResult.getResultMessage());
                }
            }
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DeliveryInstall.this,"正在提交...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(DeliveryInstall.this,R.drawable.tips_error,"提交失败");
            }
            @Override
            public void onFinish() {}
        });
    }

    private void onYearMonthDayPicker(int s_year, int s_month, int s_day, TextView tv) {

        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // Dates outside 2020-01-01 to 2030-01-11 cannot be picked.
        picker.setRangeStart(2020, 1, 1);//开始范围
        picker.setRangeEnd(2030, 1, 11);//结束范围
        picker.setSelectedItem(s_year, s_month, s_day);//选中日期

        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Writes the picked strings as year-month-day into the given view, replacing the
                // initial text.
                tv.setText(year+"-"+month+"-"+day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel listener updates the title with the moved wheel's new value and the
                // other two current selections, so the title tracks the date live.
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
     *  选择日期
     * @param v
     */
    public void fDateClick(View v) {
        // Opens the picker on today's date and writes the result into tv_frecdate.
        onYearMonthDayPicker(
                Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()), Integer.parseInt(CommonDateUtil.getDay()), tv_frecdate);
    }

    protected void doTakePhoto() {
        try {
            // A timestamp name gives each shot its own file, so earlier photos are not
            // overwritten.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // The camera path needs mounted external storage because the shot is written to a file
        // there.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    private void autoObtainCameraPermission() {
        // The camera path needs both camera and read-storage access; if either is missing, both
        // are requested under CAMERA_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The toast appears only when camera access was denied before; the request is made
            // either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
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
     * @return 是否有sdcard
     */
    public static boolean hasSdcard() {
        // True only when external storage reports MEDIA_MOUNTED.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //上传文件
    public void uploadFile(List<String> paths){
        // While an upload runs, a second call only brings its progress dialog back.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        AbRequestParams params = new AbRequestParams();
        String fileName="";
        try {
            // Stops one short of the end, which skips the trailing add tile.
            for(int i=0;i<paths.size()-1;i++){
                String path=paths.get(i);
                File chooseFile = new File(path);

                fileName=chooseFile.getName();
                // Each file goes into the multipart request under its own file name as the key.
                params.put(fileName, chooseFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 文件上传
        String url = "http://apis.delivery-service.example/api/deliveryorder/uploadorderinstallimg";
        // On success, returned addresses are appended to uploadUrl and SaveDate posts the record,
        // so the upload and the save run as one chain.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Example: totalSize 200000 with max 100 gives 2000 bytes per step; bytesWritten
                // 50000 shows "25/100" and sets the bar to 25.
                maxText.setText(
                        bytesWritten / (totalSize / max) + "/" + max);
                mAbProgressBar.setProgress(
                        (int) (bytesWritten / (totalSize / max)));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next uploadFile call start a new upload.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // The same response body is parsed again as a string list to read the new
                    // image addresses.
                    List<String> imageUrls = AbJsonUtil.fromJson(
                            content, StrListResult.class).getItems();
                    // Every returned address is appended, and the record is saved only
                    // when at least one address comes back.
                    if(imageUrls!=null && imageUrls.size()>0){
                        for(String img : imageUrls){
                            // Adds to the addresses SaveClik kept from the grid, so the saved
                            // file_path holds both old and new images.
                            if(MsLStrUtil.isEmpty(uploadUrl)){
                                uploadUrl=img;
                            }else {
                                uploadUrl+="|"+img;
                            }
                        }
                        SaveDate();
                    }
                } else {
                    MsLToastUtil.showToast(DeliveryInstall.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLToastUtil.showToast(DeliveryInstall.this,error.getMessage());
            }

            @Override
            public void onStart() {
                // Builds the progress view that onProgress updates and shows it as the dialog that
                // marks an upload as running.
                View view = LayoutInflater.from(DeliveryInstall.this).inflate(
                        R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(
                        R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog(
                        "正在上传", view);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is also passed to EasyPermissions, so the request codes used here and in
        // requestPhotoPermissions must stay distinct.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);

        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, CAMERA in the array sent by autoObtainCameraPermission,
                // decides whether the camera opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Repeats the granted branch of autoObtainCameraPermission; changes to one
                        // must be made to the other.
                        imageUri = Uri.fromFile(mCurrentPhotoFile);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }

                        PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Continues the album flow that was paused for the storage request in the
                    // chooser.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请打开操作SDCard权限！！");
                }
                break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermissions calls this method again once every permission for
     * REQUEST_CODE_PHOTO_PERMISSIONS is granted; since nothing is missing then, it does nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_PHOTO_PERMISSIONS)
    private void requestPhotoPermissions() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Asks only when at least one of the three permissions is missing.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请打开相机权限",
                    REQUEST_CODE_PHOTO_PERMISSIONS, perms);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so a cancelled signature leaves signed false and the next
        // save asks again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                if (hasSdcard()) {
                    Bitmap newBitmap = null;

                    // Resolves the picked content URI to a file path so the image can be read from
                    // storage.
                    String path = CameraAndPhotoUtils.getPath(this, data.getData());
                    // The image is loaded scaled with a 1200 limit and saved into PHOTO_DIR under
                    // the tile's index, so the grid holds the reduced copy instead of the
                    // original.
                    newBitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1200);

                    String savedPath = AbFileUtil.saveToLocal(newBitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                    if (savedPath != null && savedPath.length() > 0) {
                        // Inserted at the tile's position, placing the photo just before the add
                        // tile.
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, savedPath);
                    }
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA:
                // Reads the file chosen before the camera was launched, which is why
                // mCurrentPhotoFile survives recreation.
                String path = mCurrentPhotoFile.getPath();
                Bitmap newBitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1200);
                String savedPath = AbFileUtil.saveToLocal(newBitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                if (savedPath != null && savedPath.length() > 0) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, savedPath);
                }
                break;
            case SIGNATURE_DATA:
                // SignatureActivity returns the drawing as encoded bitmap bytes under
                // "bitmapbytes".
                byte[] bytes = data.getByteArrayExtra("bitmapbytes");
                String signaturePath = AbFileUtil.saveToLocal(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                if (signaturePath != null && signaturePath.length() > 0) {
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, signaturePath);
                    signed = true;
                    // Resumes the save that the signature step paused; signed is now true, so
                    // SaveClik goes on to upload and save.
                    SaveClik(null);
                }
                break;
        }
    }
}

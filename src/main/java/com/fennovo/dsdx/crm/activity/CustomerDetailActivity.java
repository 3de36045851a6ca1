/*
 * Shows one customer's details and lets the user dial them, open their related record screens,
 * claim them from the public pool and replace their avatar. The customer comes either as a
 * serialized model in the intent or, when that is absent, from a server request by id; initView
 * fills the views in both cases. The avatar flow runs ShowPicView, then a permission check, then a
 * gallery or camera activity, then onActivityResult, beginCrop, handleCrop and finally uploadFile,
 * with mCurrentPhotoFile, imageUri and cropImageUri carried between those steps and saved across
 * recreation. A successful claim posts a MessageEvent with which 1140, which this activity also
 * receives through EventBus and answers by fetching the customer again.
 */
package com.fennovo.dsdx.crm.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerDetailActivity extends MsLActivity {
    @AbIocView(id = R.id.tv_custom_name)
    TextView tv_custom_name;
    @AbIocView(id = R.id.tv_custom_phone)
    TextView tv_custom_phone;
    @AbIocView(id = R.id.tv_custom_weix)
    TextView tv_custom_weix;
    @AbIocView(id = R.id.tv_custom_address)
    TextView tv_custom_address;
    @AbIocView(id = R.id.tv_custom_count)
    TextView tv_custom_count;
    /**
     * The click attribute names the public method that handles taps on this view, so each string
     * must match a handler's exact name, such as CustomInfoClick below.
     */
    @AbIocView(id = R.id.layout_custom_info, click = "CustomInfoClick")
    LinearLayout layout_custom_info;
    @AbIocView(id = R.id.layout_visit_notice, click = "VisitNoticeClick")
    LinearLayout layout_visit_notice;
    @AbIocView(id = R.id.layout_custom_tel, click = "CustomTelClick")
    LinearLayout layout_custom_tel;
    @AbIocView(id = R.id.layout_bf_log, click = "BfLogClick")
    LinearLayout layout_bf_log;
    @AbIocView(id = R.id.layout_gt_log, click = "GtLogClick")
    LinearLayout layout_gt_log;
    @AbIocView(id = R.id.img_user_logo, click = "UploadLogoClick")
    ImageView img_user_logo;
    /**
     * Shown only when the activity is opened with tag 1, and hidden again once a claim succeeds.
     */
    @AbIocView(id = R.id.btn_get_customer, click = "GetCustClick")
    Button btn_get_customer;
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil;
    private AbImageLoader mAbImageLoader = null;
    //上传头像
    private View mAvatarView = null;

    /**
     * Request codes that onActivityResult switches on to tell gallery, camera and crop results
     * apart.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;//相册获取
    private static final int CAMERA_WITH_DATA = 3023;//手机拍照
    private static final int CAMERA_CROP_DATA = 3022;//拍照剪切
    /**
     * Permission request codes matched in onRequestPermissionsResult to resume the camera or
     * gallery flow after the user answers.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Stays null when initFile finds no image download directory.
     */
    private File PHOTO_DIR = null;
    /**
     * Photo file named by a millisecond timestamp; the camera writes here and the crop result is
     * also written back to this file.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private Uri imageUri;//拍照裁剪
    /**
     * Crop destination, always a file URI of mCurrentPhotoFile, set just before each crop starts.
     */
    private Uri cropImageUri;//裁剪后返回
    private String mFileName;

    private TextView maxText;
    private TextView numberText;
    private AbHorizontalProgressBar mAbProgressBar;
    private DialogFragment mAlertDialog = null;
    /**
     * Scale of the upload progress bar; onProgress maps the byte counts onto 0 to max.
     */
    private int max = 100;
    private int progress = 0;

    /**
     * Null until it arrives in the intent or the basic info request succeeds.
     */
    private CustomModel model = null;
    private int custom_id = 0;
    private String name = "";
    private int tag = 0;//0 为正常进入 1 为公海

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        // The camera app can cause this activity to be recreated, so the photo file and its URI
        // are restored here; without them the CAMERA_WITH_DATA result would have nothing to crop.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setAbContentView(R.layout.activity_customer_detail);
        application = (MyApplication) this.abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("客户信息");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        Intent intent = getIntent();
        // The id extra is used only when no model was passed; initView later overwrites custom_id
        // from the model.
        model = (CustomModel) intent.getSerializableExtra("model");
        custom_id = intent.getIntExtra("id", 0);
        tag = intent.getIntExtra("tag", 0);
        initFile();
        if (model != null) {
            initView();
        } else {
            initRefreshData();
        }
        if (tag == 1) {
            btn_get_customer.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Copies name and id into fields so that VisitNoticeClick can use them. The address is joined
     * with no separators, so a province "A", city "B", district "C" and address "D" display as
     * "ABCD".
     */
    private void initView() {
        name = model.getName();
        custom_id = model.getId();
        tv_custom_name.setText(model.getName());
        tv_custom_phone.setText(model.getPhone());
        tv_custom_weix.setText(model.getWeixin());
        tv_custom_address.setText(model.getProvices() + model.getCity() + model.getDistrict() + model.getAddress());
        tv_custom_count.setText(model.getCount() + "次");
        UILUtils.displayImageLogo(this, model.getImg_logo(), img_user_logo, R.drawable.store_dlogo_icon);
    }

    /**
     * 初始化文件
     */
    private void initFile() {
        // With no storage root only a toast is shown and PHOTO_DIR stays null.
        String storageRoot = AbFileUtil.getImageDownloadDir(this);
        if (MsLStrUtil.isEmpty(storageRoot)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(storageRoot);
        }
    }

    /**
     * 选择图片dialog
     */
    private void ShowPicView() {
        mAvatarView = LayoutInflater.from(this).inflate(R.layout.choose_avatar, null);
        Button mAlbumButton = (Button) mAvatarView.findViewById(R.id.choose_album);//从相册中选取
        Button mCamButton = (Button) mAvatarView.findViewById(R.id.choose_cam);//拍照
        Button mCancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);//取消
        mAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(CustomerDetailActivity.this);
                try {
                    // Without read permission this only asks for it; the pick then resumes in
                    // onRequestPermissionsResult under STORAGE_PERMISSIONS_REQUEST_CODE, which
                    // opens the picker through PhotoUtils.openPic instead of this intent.
                    if (ContextCompat.checkSelfPermission(CustomerDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CustomerDetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 从相册中去获取
                        mFileName = System.currentTimeMillis() + ".jpg";
                        // Reserves a fresh target file, for example 1500000000000.jpg, that will
                        // receive the cropped image.
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(CustomerDetailActivity.this, "没有找到照片");
                }
            }
        });
        mCamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(CustomerDetailActivity.this);
                doPickPhotoAction();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(CustomerDetailActivity.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    /**
     * 拍照获取图片
     */
    private void doPickPhotoAction() {
        // The camera path needs mounted external storage; otherwise only a toast is shown.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // The file is chosen before permissions are checked, so that
            // onRequestPermissionsResult can reuse mCurrentPhotoFile if the request has to wait
            // for the user.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void autoObtainCameraPermission() {
        // The camera opens at once only when both camera and read storage permissions are held;
        // otherwise both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                // From Android N, file URIs may not be shared with other apps, so a FileProvider
                // content URI is used; the authority string must match the provider declared in
                // the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(CustomerDetailActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(CustomerDetailActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            // The rationale check is true only after an earlier refusal; the toast is
            // informational and the request is still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自动申请权限
        }
    }

    /**
     * 判断是否有SD卡，内存那种也是返回true
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://相机和文件权限
                // Only the first result, the camera permission, decides whether the camera is
                // launched; the steps then repeat those in autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(CustomerDetailActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(CustomerDetailActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // Granted read permission starts the gallery pick that was interrupted, with a new
                // timestamp file as the later crop target.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 从相册中去获取
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(CustomerDetailActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    public void UploadLogoClick(View view) {
        ShowPicView();
    }

    /**
     * 客户信息
     */
    public void CustomInfoClick(View view) {
        // Only customers opened normally (tag 0) open the info screen; pool customers ignore this
        // tap.
        if (tag == 0) {
            Intent intent = new Intent(this, CustomInfoActivity.class);
            // The same screen gets index 0 here, 1 from GtLogClick and 2 from BfLogClick.
            intent.putExtra("id", model.getId());
            intent.putExtra("index", 0);
            startActivity(intent);
        }
    }

    /**
     * 客户电话
     */
    public void CustomTelClick(View view) {
        // ACTION_DIAL only fills in the dialer and the user still places the call; no call
        // permission is needed.
        if (!MsLStrUtil.isEmpty(model.getPhone())) {
            Uri telUri = Uri.parse("tel:" + model.getPhone());
            Intent mIntent = new Intent(Intent.ACTION_DIAL, telUri);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else {
            MsLToastUtil.showToast("没有找到电话号码！");
        }
    }

    /**
     * 沟通记录
     */
    public void GtLogClick(View view) {
        Intent intent = new Intent(this, CustomInfoActivity.class);
        intent.putExtra("id", model.getId());
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    /**
     * 拜访记录
     */
    public void BfLogClick(View view) {
        Intent intent = new Intent(this, CustomInfoActivity.class);
        intent.putExtra("id", model.getId());
        intent.putExtra("index", 2);
        startActivity(intent);
    }

    /**
     * 拜访提醒
     */
    public void VisitNoticeClick(View view) {
        Intent intent = new Intent(this, CustomVisitNoticeListActivity.class);
        // Sends the fields set by initView; before a fetch finishes they still hold the intent id
        // and an empty name.
        intent.putExtra("id", custom_id);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * 领取
     */
    public void GetCustClick(View view) {
        DialogTs();
    }

    public void DialogTs() {
        // The dialog is shown first so that its window exists; the custom layout then replaces
        // that window's content.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(CustomerDetailActivity.this).create();//先得到构造器
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ts, null);
        //设置自定义的布局文件为提示框的内容
        TextView tv_ts = (TextView) view.findViewById(R.id.tv_ts);
        TextView tv_ts1 = (TextView) view.findViewById(R.id.tv_ts1);
        tv_ts.setText("确定要领取该客户吗？");
        // The auto-return note appears only for a positive day count; for example, 15 gives a line
        // saying the customer is reclaimed after 15 days without follow-up.
        if (model.getCust_return_time() > 0) {
            tv_ts1.setVisibility(View.VISIBLE);
            tv_ts1.setText("领取后" + model.getCust_return_time() + "天内无跟进将自动回收");
        } else {
            tv_ts1.setVisibility(View.GONE);
        }
        Button button_ok = (Button) view.findViewById(R.id.btn_after_ok);
        Button button_cancel = (Button) view.findViewById(R.id.btn_after_cancel);
        window.setContentView(view);
        // Clearing this flag allows the soft keyboard to interact with the dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置背景透明度
        WindowManager.LayoutParams al = window.getAttributes();
        // Dims whatever is behind the dialog to half strength.
        al.dimAmount = 0.5f;//黑暗度
        dialog.onWindowAttributesChanged(al);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The claim request is sent only after the user confirms, with the customer id
                // passed as a string.
                ShareCust(model.getId() + "");
            }
        });

    }

    /**
     * 初始化刷新数据
     */
    private void initRefreshData() {
        // Fetches the customer by custom_id; it runs when no model was passed and again after a
        // claim event.
        AbRequestParams params = new AbRequestParams();
        params.put("custom_id", custom_id);
        String url = "https://apis.fennovo.com/api/custom/getcustombasicinfo";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                // A positive result code means success and the first item becomes the model;
                // otherwise the error message is shown and the activity closes, since there is
                // nothing to display.
                if (abResult.getResultCode() > 0) {
                    CustomResult customResult = AbJsonUtil.fromJson(content, CustomResult.class);
                    List<CustomModel> list = customResult.getItems();
                    model = list.get(0);
                    initView();
                } else {
                    MsLToastUtil.showTips(CustomerDetailActivity.this, R.drawable.tips_error, abResult.getResultMessage());
                    finish();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLToastUtil.showToast("载入失败");
                // A network failure also closes the activity rather than leaving empty views.
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 领取客户
     */
    private void ShareCust(final String cust_id) {
        // The JSON body is built inside getJson, using the logged-in user and store ids held by
        // the application object together with the customer id.
        AbJsonParams jsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<>();
                map.put("ids", "" + application.mUser.getUser_id());
                map.put("id", "" + cust_id);
                map.put("user_id", "" + application.mUser.getUser_id());
                map.put("store_id", "" + application.mUser.getStore_id());
                return AbJsonUtil.toJson(map);
            }
        };
        String url = "https://apis.fennovo.com/api/custom/sharecustomer";
        httpUtil.postJson(url, jsonParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // The loading dialog opened here is removed in both onSuccess and onFailure.
                MsLDialogUtil.showloadingdialog(CustomerDetailActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    MsLToastUtil.showToast("领取成功");
                    // Hiding the button stops a second claim. The event posted next reaches every
                    // subscriber, including this activity, which refetches its own data.
                    btn_get_customer.setVisibility(View.GONE);
                    MessageEvent message = new MessageEvent("刷新");
                    message.setWhich(1140);
                    org.greenrobot.eventbus.EventBus.getDefault().post(message);
                } else {
                    MsLToastUtil.showTips(CustomerDetailActivity.this, R.drawable.tips_error, "领取失败");
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(CustomerDetailActivity.this, R.drawable.tips_error, "领取失败");
            }

            @Override
            public void onFinish() {
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation; onCreate reads these same keys back.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA: // 从相册中选择
                // 取消选择时没有返回数据
                if (data == null || data.getData() == null) {
                    break;
                }
                if (hasSdcard()) {
                    // The crop is written back into mCurrentPhotoFile. The picked content URI is
                    // turned into a file path and, from Android N, wrapped in a FileProvider URI
                    // before cropping.
                    cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                    String filename = PhotoUtils.getPath(this, data.getData());
                    Uri newUri = Uri.parse(filename);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(CustomerDetailActivity.this, "com.fennovo.dsdx.fileprovider", new File(newUri.getPath()));
                    }
                    beginCrop(newUri);
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_CROP_DATA: // 从剪切图片返回的数据
                uploadFile(cropImageUri.getPath());
                break;
            case CAMERA_WITH_DATA: // 从相机中返回的数据
                // The camera has written to imageUri, which points at mCurrentPhotoFile, so that
                // file is both the crop input and the crop output.
                cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                beginCrop(imageUri);
                break;
            // Crop.start uses the crop library's own request code, so its result arrives here
            // rather than under CAMERA_CROP_DATA.
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }
    }

    private void beginCrop(Uri source) {
        // Crops to a square and limits the output to at most 220 by 220 pixels.
        Crop.of(source, cropImageUri).asSquare().withMaxSize(220, 220).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // On success the cropped file's path is uploaded; on cancel nothing happens.
            uploadFile(Crop.getOutput(result).getPath());
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 上传文件方法
     */
    public void uploadFile(String image) {
        // A non-null dialog means an upload is still running, because onStart sets it and onFinish
        // clears it, so this only shows it again and starts nothing new.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        // The customer id travels in the query string, while the file and fixed fields travel as
        // multipart form parameters.
        String url = "https://apis.fennovo.com/api/custom/uploadcustuserlogo?cust_id=" + custom_id;
        AbRequestParams params = new AbRequestParams();
        try {
            params.put("data1", URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
            params.put("data2", "100");
            File file = new File(image);
            // The file part is keyed by the file's own name, for example 1500000000000.jpg.
            params.put(file.getName(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Builds the progress dialog at 0 of max; onProgress updates the same bar and
                // text.
                View view = LayoutInflater.from(CustomerDetailActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    // On success the first string item is loaded into the avatar view; an empty
                    // list changes nothing and shows no message.
                    StrListResult strListResult = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> list = strListResult.getItems();
                    if (list != null && list.size() > 0) {
                        MsLToastUtil.showTips(CustomerDetailActivity.this, R.drawable.tips_success, "头像更换成功！");
                        UILUtils.displayImageLogo(CustomerDetailActivity.this, list.get(0), img_user_logo, R.drawable.store_dlogo_icon);
                    }
                } else {
                    MsLToastUtil.showTips(CustomerDetailActivity.this, R.drawable.tips_error, "头像更换失败！");
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLToastUtil.showToast(CustomerDetailActivity.this, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                // 移除进度框
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }

            //百分比
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                // Integer division first splits the total into max chunks; for example, 50000
                // total bytes give chunks of 500, so 12500 bytes sent shows 25/100.
                maxText.setText(currentBytes / (totalBytes / max) + "/" + max);
                mAbProgressBar.setProgress((int) (currentBytes / (totalBytes / max)));
            }
        });
    }

    //EventBus 设置为主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the claim event raised in ShareCust triggers a refetch; other MessageEvents are
        // ignored.
        if (event.getWhich() == 1140) {//若为领取公海客户成为刷新列表
            initRefreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消EventBus注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows the store settings screen: it loads the store logo, honor and store code from the server,
 * opens one sub-screen or web page per settings row, and lets the user replace the logo. A logo
 * change goes through a source dialog, a permission check, a camera capture or gallery pick, a
 * square crop and a multipart upload with a progress dialog. Each step hands its file to the next
 * through the fields mCurrentPhotoFile, imageUri and cropImageUri. A MessageEvent posted on
 * EventBus reloads the store info; the subscription is registered in onCreate and removed in
 * onDestroy.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StoreListResult;
import com.fennovo.dsdx.model.StoreModel;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 店铺设置
 */
public class StoreSetingActivity extends MsLActivity {

    private static final String TAG = "StoreSetingActivity";
    private MsLTitleBar mAbTitleBar = null;
    private AbHttpUtil httpUtil;
    private MyApplication application;

    /**
     * Declared here but not read or written by the code of this class.
     */
    private String storelogo;

    @AbIocView(id = R.id.img_storelogo)
    ImageView img_storelogo;

    /**
     * Taken from the first store item that GetStoreInfo receives.
     */
    private String honor;

    /**
     * Each row's click attribute names a public handler method below that takes a View, so
     * renaming a handler means changing that string as well.
     */
    @AbIocView(click = "StoreBaseInfoClick", id = R.id.layout_storeset_baseinfo)
    LinearLayout layout_storeset_baseinfo;

    @AbIocView(click = "StoreDesClick", id = R.id.layout_store_des)
    LinearLayout layout_store_des;

    @AbIocView(click = "StoreNoticeClick", id = R.id.layout_store_notice)
    LinearLayout layout_store_notice;

    @AbIocView(click = "BannerClick", id = R.id.layout_store_banner)
    LinearLayout layout_store_banner;

    @AbIocView(click = "StoreZzClick", id = R.id.layout_store_zz)
    LinearLayout layout_store_zz;

    @AbIocView(click = "StoreQdMgClick", id = R.id.layout_store_usermg)
    LinearLayout layout_store_usermg;

    @AbIocView(click = "StoreQrCodeClick", id = R.id.layout_store_code)
    LinearLayout layout_store_code;

    @AbIocView(click = "UpdateLogoClick", id = R.id.layout_store_logo)
    LinearLayout layout_store_logo;

    /**
     * Permission request codes, told apart in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;
    // 请求码
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Activity request codes read back in onActivityResult, next to Crop.REQUEST_CROP.
     */
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private View mAvatarView = null;
    /**
     * Folder for new photo files; it stays null when AbFileUtil reports no image download
     * directory, and then new File(PHOTO_DIR, name) resolves the bare name as a relative path.
     */
    private File PHOTO_DIR = null;
    /**
     * Named <current millis>.jpg before each camera or gallery run; the crop also writes its
     * output to this file.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * Camera output Uri: a file Uri below Android N and a FileProvider content Uri from N on. It
     * is saved across recreation so onActivityResult can still use it.
     */
    private Uri imageUri;// 拍照输出的Uri
    private Uri cropImageUri; // 图片裁剪

    private String mFileName;

    /**
     * Upload progress dialog; non-null while an upload runs, from onStart until onFinish.
     */
    private DialogFragment mAlertDialog = null;
    private TextView numberText; // 进度百分比显示
    private TextView maxText;
    private AbHorizontalProgressBar mAbProgressBar; // 进度条
    /**
     * Scale of the upload progress; onProgress maps bytes written onto 0..max.
     */
    private int max = 100; // 总进度
    private int progress = 0; // 当前进度

    /**
     * Stays empty until GetStoreInfo succeeds; it is passed to the QR code screen.
     */
    private String store_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setAbContentView(R.layout.activity_store_seting);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("店铺设置");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // Without an image directory only a toast is shown, and the logo flow still runs with
        // PHOTO_DIR null.
        String dir = AbFileUtil.getImageDownloadDir(this);
        if (MsLStrUtil.isEmpty(dir)) {
            MsLToastUtil.showToast("存储卡不存在");
        } else {
            PHOTO_DIR = new File(dir);
        }

        // The activity can be recreated while the camera app is in front, and onActivityResult
        // needs both the photo file and the camera Uri afterwards, so both are restored here.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photo_file");
            if (photoPath != null) {
                mCurrentPhotoFile = new File(photoPath);
            }
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

        GetStoreInfo();

        EventBus.getDefault().register(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the two values the camera branch of onActivityResult reads.
        if (mCurrentPhotoFile != null) {
            outState.putString("photo_file", mCurrentPhotoFile.getPath());
        }
        if (imageUri != null) {
            outState.putParcelable("image_uri", imageUri);
        }
    }

    public void StoreBaseInfoClick(View v) {
        Intent intent = new Intent(this, StoreSetActivity.class);
        startActivity(intent);
    }

    public void StoreDesClick(View v) {
        Intent intent = new Intent(this, StoreDesActivity.class);
        startActivity(intent);
    }

    public void StoreNoticeClick(View v) {
        Intent intent = new Intent(this, StoreNoticeActivity.class);
        startActivity(intent);
    }

    public void BannerClick(View v) {
        Intent intent = new Intent(this, StoreBannerListActivity.class);
        startActivity(intent);
    }

    public void StoreZzClick(View v) {
        Intent intent = new Intent(this, StoreQualificationActivity.class);
        startActivity(intent);
    }

    public void StoreQdMgClick(View v) {
        // Builds the URL from application.weburl2 plus store id, account, user id, a millisecond
        // timestamp as v and source=app, so v differs on every tap.
        String url = application.weburl2 + "union_list.aspx?tostore=" + application.mUser.getStore_id() + "&tel="
                + application.mUser.getUser_acct() + "&user_id=" + application.mUser.getUser_id() + "&v="
                + System.currentTimeMillis() + "&source=app";
        Intent intent = new Intent(this, MsLWebViewActivity.class);
        intent.putExtra("title", "店员/渠道管理");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void StoreQrCodeClick(View v) {
        Intent intent = new Intent(this, WxQrcode.class);
        // Sends the current store_code, which is still empty if store info has not loaded yet,
        // together with the fixed qrtype 2.
        intent.putExtra("store_code", store_code);
        intent.putExtra("qrtype", 2);
        startActivity(intent);
    }

    public void UpdateLogoClick(View v) {
        ShowPicView();
    }

    /**
     * 选择图片来源
     */
    private void ShowPicView() {
        // Inflates the picture source chooser and shows it at the bottom through MsLDialogUtil;
        // every button removes that dialog before doing anything else.
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button btnAlbum = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button btnCam = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button btnCancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        btnAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(StoreSetingActivity.this);
                try {
                    // Without READ_EXTERNAL_STORAGE this only requests the permission; the
                    // STORAGE_PERMISSIONS_REQUEST_CODE branch of onRequestPermissionsResult then
                    // names the file and opens the gallery.
                    if (ContextCompat.checkSelfPermission(StoreSetingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(StoreSetingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        mFileName = System.currentTimeMillis() + ".jpg";

                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 给新照的照片文件命名
                        // 启动相册的Action
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(StoreSetingActivity.this, "没有找到照片");
                }
            }
        });

        btnCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(StoreSetingActivity.this);
                // The camera path goes through doPickPhotoAction, which checks the storage state
                // first.
                doPickPhotoAction();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(StoreSetingActivity.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // Proceeds only when external storage is MEDIA_MOUNTED; otherwise it shows a toast and
        // stops.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 相机动作
     */
    protected void doTakePhoto() {
        try {

            // The file is named first so that autoObtainCameraPermission and, after a permission
            // prompt, onRequestPermissionsResult both build imageUri from the same
            // mCurrentPhotoFile.
            mFileName = System.currentTimeMillis() + ".jpg";

            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 给新照的照片文件命名

            autoObtainCameraPermission();

        } catch (Exception e) {
            MsLToastUtil.showToast("未找到系统相机程序");
        }
    }

    private void autoObtainCameraPermission() {
        // Capture needs both CAMERA and READ_EXTERNAL_STORAGE; if either is missing, both are
        // requested together and capture resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {

                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N a file Uri cannot be handed to another app, so the camera
                    // gets a content Uri from the FileProvider; this authority string must match
                    // the provider the app declares.
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            // The rationale check only adds a toast; the permission request is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only grantResults[0], the result for CAMERA as the first permission asked for,
                // decides whether capture goes ahead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the gallery branch of ShowPicView, but opens the picker through
                    // PhotoUtils.openPic.
                    mFileName = System.currentTimeMillis() + ".jpg";

                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 给新照的照片文件命名
                    PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast("请允许打操作SDCard！！");
                }
                break;
        }
    }

    /***
     * 获取店铺信息
     */
    private void GetStoreInfo() {
        AbRequestParams params = new AbRequestParams();

        // Looks the store up by the logged-in user's store id.
        params.put("store_id", application.mUser.getStore_id());

        httpUtil.get("http://apis.shop.example/api/store/getstoreinfomin", params, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int i, String content) {

                AbResult result = new AbResult(content);
                // On a positive result code only the first item is used: its logo is shown if it
                // is not empty, and honor and store_code are stored. A failure leaves the earlier
                // values in place.
                if (result.getResultCode() > 0) {
                    List<StoreModel> items = AbJsonUtil.fromJson(content, StoreListResult.class).getItems();
                    if (items != null && items.size() > 0) {

                        if (!MsLStrUtil.isEmpty(items.get(0).getStore_logo())) {
                            UILUtils.displayAutoLoadImage(StoreSetingActivity.this, items.get(0).getStore_logo(), img_storelogo, R.drawable.loading_200x200);
                        }
                        honor = items.get(0).getHonor();
                        store_code = items.get(0).getStore_code();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /***
     * 上传店铺Logo文件
     */
    public void uploadFile(final String localPath) {
        // An existing dialog means an upload is still running, so the dialog is shown again and no
        // second request is started.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }

        // The store id travels in the query string; the body carries two fixed fields plus the
        // file, keyed by its own file name.
        String url = "http://apis.shop.example/api/store/uploadstorelogo?store_id=" + application.mUser.getStore_id();

        AbRequestParams params = new AbRequestParams();

        try {
            params.put("data1", URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
            params.put("data2", "100");
            File file = new File(localPath);
            params.put(file.getName(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int i, String content) {

                AbResult result = new AbResult(content);
                // On success the first returned string becomes the user's store logo value, and
                // the image view is filled from the local file rather than reloaded from the
                // server.
                if (result.getResultCode() > 0) {

                    List<String> items = AbJsonUtil.fromJson(content, StrListResult.class).getItems();
                    if (items != null && items.size() > 0) {
                        MsLToastUtil.showTips(StoreSetingActivity.this, R.drawable.tips_success, "Logo上传成功！");
                        application.mUser.setStore_logo(items.get(0));
                        UILUtils.displayFromSDCard(localPath, img_storelogo);
                    }
                } else {
                    MsLToastUtil.showTips(StoreSetingActivity.this, R.drawable.tips_error, "logo上传失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(error.getMessage());
            }

            // 开始执行前
            @Override
            public void onStart() {

                // Builds a new progress view for each upload and keeps its widgets in fields so
                // onProgress can update them; it starts at progress/max, which is 0/100.
                View view = LayoutInflater.from(StoreSetingActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);

                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Integer division turns bytes into steps of totalSize/max: with totalSize 5000
                // and max 100 one step is 50 bytes, so 2500 bytes written shows 50/100.
                maxText.setText(bytesWritten / (totalSize / max) + "/" + max);
                mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
                // Clearing the field lets the next uploadFile call start a new request.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, picker or crop, ends here.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {

            case CAMERA_WITH_DATA:
                // The crop reads the photo the camera wrote to imageUri and writes its output over
                // mCurrentPhotoFile.
                cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                beginCrop(imageUri);
                break;
            case PHOTO_PICKED_WITH_DATA:// 相册访问

                if (hasSdcard()) {
                    cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                    // Prefers a real file path for the picked image, wrapped by FileProvider from
                    // Android N on; when PhotoUtils.getPath returns null, the picker's own Uri is
                    // cropped directly. This local imageUri hides the field of the same name.
                    String pickedPath = PhotoUtils.getPath(this, data.getData());
                    Uri imageUri = pickedPath != null ? Uri.fromFile(new File(pickedPath)) : data.getData();
                    if (pickedPath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", new File(pickedPath));
                    }
                    beginCrop(imageUri);
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_CROP_DATA:
                uploadFile(cropImageUri.getPath());
                break;
            case Crop.REQUEST_CROP:
                // The cropped result goes on to the upload.
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void beginCrop(Uri imageUri) {
        // Opens the Crop library screen with a square aspect and an output of at most 220x220,
        // written to cropImageUri; the result comes back under Crop.REQUEST_CROP.
        Crop.of(imageUri, cropImageUri).asSquare().withMaxSize(220, 220).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // Uploads from the local path of the crop output Uri.
            uploadFile(Crop.getOutput(result).getPath());
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread for every MessageEvent, whatever it holds, so changes made on other
     * screens reload the logo and store code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        GetStoreInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this activity once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

/*
 * Builds the screen for creating a package whose banner image comes from the gallery or the
 * camera. A bottom dialog offers both sources, and each is gated by runtime permission checks;
 * when a permission is missing it is requested, and the action resumes in
 * onRequestPermissionsResult. The picked or captured picture comes back in onActivityResult, where
 * it is scaled, saved as a new file under PHOTO_DIR and handed to uploadFile. uploadFile posts it
 * as multipart form data behind a progress dialog. On a positive result code the first returned
 * string is kept in bannerurl and one more page is appended to the sliding banner.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customImageView.GlideCircleTransform;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.List;

/**
 * 创建套餐
 */
public class AddDiyActivity extends MsLActivity implements View.OnClickListener {

    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    private Intent intent;

    private View mAvatarView = null;
    /**
     * Target directory both for camera output files and for the scaled copies written before
     * upload. It stays null when initData finds no download directory, and then new
     * File(PHOTO_DIR, name) resolves to the bare name alone.
     */
    private File PHOTO_DIR = null;
    /**
     * Set before each camera capture or gallery pick, but only the camera result reads it back. It
     * is saved in onSaveInstanceState and restored in onCreate so it survives recreation of the
     * activity while the camera is open.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;
    /**
     * Request codes that tell the two permission callbacks apart in onRequestPermissionsResult.
     */
    private final static int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private final static int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册中选择
    private static final int CAMERA_CROP_DATA = 3022;// 裁剪图像
    private static final int CAMERA_WITH_DATA = 3023;// 摄像头拍照

    private Uri imageUri;
    private Uri cropImageUri;

    @AbIocView(id = R.id.diy_banner)
    AbSlidingPlayView diy_banner;
    @AbIocView(click = "SetBannerViewShowClick", id = R.id.btn_adddiy)
    Button btn_adddiy;
    @AbIocView(id = R.id.layout_diy_banner)
    RelativeLayout layout_diy_banner;// banner
    @AbIocView(id = R.id.layout_diy_bannerview)
    LinearLayout layout_diy_bannerview;

    @AbIocView(click = "AddDiyBannerClick", id = R.id.btn_adddiybanner)
    Button btn_adddiybanner;
    @AbIocView(id = R.id.edit_diycontent)
    EditText edit_diycontent;
    @AbIocView(id = R.id.edit_diyname)
    EditText edit_diyname;
    @AbIocView(id = R.id.edit_diyprice)
    EditText edit_diyprice;
    @AbIocView(id = R.id.mDiylv)
    ListView mDiylv;

    @AbIocView(click = "SaveDiyClick", id = R.id.btn_adddiytype)
    Button btn_adddiytype;
    @AbIocView(click = "SaveDiyClick", id = R.id.btn_save_diy)
    Button btn_save_diy;

    private LayoutInflater inflaters;

    //弹出框
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView numberText;
    private TextView maxText;
    /**
     * Non-null only while an upload's progress dialog is up: it is created in onStart and cleared
     * in onFinish, and uploadFile treats it as a busy flag.
     */
    private DialogFragment mAlertDialog = null;
    /**
     * The progress dialog counts on a 0..max scale, and progress is only the starting value shown
     * before any bytes are sent.
     */
    private int max = 100;
    private int progress = 0;
    private String bannerurl;//banner地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so a camera result delivered after recreation still
        // finds the file it was asked to write.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_adddiy);

        application = (MyApplication) getApplication();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("创建套餐");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
        initData();
    }

    /**
     * 词条布局
     */
    private void initView() {
        diy_banner.setNavPageResources(R.drawable.i_guide_point0, R.drawable.i_guide_point1);
        //设置对齐方式
        diy_banner.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    }

    private void initData() {
        // A blank directory leaves PHOTO_DIR null and only shows a toast; the picker buttons stay
        // usable.
        String cacheDir = AbFileUtil.getImageDownloadDir(AddDiyActivity.this);
        if (MsLStrUtil.isEmpty(cacheDir)) {
            MsLToastUtil.showToast(AddDiyActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(cacheDir);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public void AddDiyBannerClick(View view) {
        AddDiyBanner();
    }

    public void SetBannerViewShowClick(View view) {
        btn_adddiy.setVisibility(View.GONE);
        layout_diy_bannerview.setVisibility(View.VISIBLE);
    }

    public void SaveDiyClick(View view) {
    }

    private void AddDiyBanner() {
        // Each button in this chooser removes the dialog before acting, so the permission prompt
        // or picker is not shown over it.
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosepic = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button takepic = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button canclepic = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        choosepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(AddDiyActivity.this);
                try {
                    //检查权限
                    int checkStoragePermission = ContextCompat.checkSelfPermission(AddDiyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Without read access the pick is deferred: the
                    // STORAGE_PERMISSIONS_REQUEST_CODE branch of onRequestPermissionsResult
                    // repeats the file naming and then opens the gallery.
                    if (checkStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        //申请授权
                        ActivityCompat.requestPermissions(AddDiyActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 随机命名
                        mFileName = System.currentTimeMillis() + ".jpg";
                        // The gallery result is read from the Uri returned to onActivityResult,
                        // not from this file.
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        PhotoUtils.openPic(AddDiyActivity.this, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(AddDiyActivity.this, "没有找到照片");
                }
            }
        });
        takepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(AddDiyActivity.this);
                doPickPhotoAction();
            }
        });
        canclepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(AddDiyActivity.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);

    }

    /**
     * Inflates one banner page and appends it to diy_banner, so each successful upload adds one
     * more page to the slider.
     */
    private void AddDiyBannerView(String bannerurl) {
        View view = LayoutInflater.from(this).inflate(R.layout.play_diy_banner_view, null);

        final ImageView diybanner = (ImageView) view.findViewById(R.id.mimg_diybanner_pager);
        //圆角
        GlideCircleTransform transformation = new GlideCircleTransform(this, -1, AddDiyActivity.dip2px(this, 8));
        transformation.setExceptCorner(false, false, true, true);

        diy_banner.addView(view);
    }

    /**
     * 根据手机的分辨率dp 转成px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which becomes 5 instead of 4.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 上传图片
     *
     * @param path
     */
    public void uploadFile(String path) {
        if (MsLStrUtil.isEmpty(path)) {
            MsLToastUtil.showToast("图片获取失败！");
            return;
        }
        // A non-null dialog means an earlier upload is still running, so this call only re-shows
        // that dialog and does not upload the given path.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
        } else {
            AbRequestParams params = new AbRequestParams();
            //设置参数
            try {
                File file = new File(path);
                String fileName = file.getName();
                // The file's own name is used as the form field name.
                params.put(fileName, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "http://api.shop.example/api/diycollocation/uploaddiybanner";
            httpUtil.post(url, params, new AbStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    // A positive result code counts as success; any other code shows the failure
                    // tip and adds no page.
                    if (new AbResult(responseString).getResultCode() > 0) {
                        List<String> items = AbJsonUtil.fromJson(responseString, StrListResult.class).getItems();
                        // Only the first returned item is used as the banner address.
                        if (items != null && items.size() > 0) {
                            bannerurl = items.get(0);
                            AddDiyBannerView(bannerurl);
                        }
                    } else {
                        MsLToastUtil.showTips(AddDiyActivity.this, R.drawable.tips_error, "上传失败");
                    }
                }

                @Override
                public void onStart() {
                    // Builds the progress dialog at 0/max before any bytes are sent; onProgress
                    // later updates the same views.
                    View mView = LayoutInflater.from(AddDiyActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                    mAbProgressBar = (AbHorizontalProgressBar) mView.findViewById(R.id.horizontalProgressBar);
                    numberText = (TextView) mView.findViewById(R.id.numberText);
                    maxText = (TextView) mView.findViewById(R.id.maxText);
                    maxText.setText(progress + "/" + String.valueOf(max));
                    mAbProgressBar.setMax(max);
                    mAbProgressBar.setProgress(progress);
                    mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", mView);
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    MsLToastUtil.showToast(AddDiyActivity.this, error.getMessage());
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Bytes are mapped onto the 0..max scale through integer division: 500 of 2000
                    // bytes with max 100 gives 2000 / 100 = 20 bytes per step and 500 / 20 = 25.
                    maxText.setText((bytesWritten / (totalSize / max)) + "/" + max);
                    mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
                }

                @Override
                public void onFinish() {
                    // Clearing the field here, after both success and failure, lets the next call
                    // to uploadFile start a fresh upload.
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                }

            });
        }

    }

    //--------------------圖片操作--------------------
    /**
     * 拍照
     */
    protected void doTakePhoto() {
        try {
            // The file is named before the permission check, so CAMERA_PERMISSIONS_REQUEST_CODE in
            // onRequestPermissionsResult can reuse mCurrentPhotoFile after a grant.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(AddDiyActivity.this, "未找到系统相机程序");
        }
    }

    /**
     * 检查存储卡后拍照
     */
    private void doPickPhotoAction() {
        // The camera path starts only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto(); // 用户点击了从照相机获取
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    //获取相机权限
    private void autoObtainCameraPermission() {
        //检查权限
        int checkCameraPermission = ContextCompat.checkSelfPermission(AddDiyActivity.this, Manifest.permission.CAMERA);
        int checkStoragePermission = ContextCompat.checkSelfPermission(AddDiyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both camera and storage access must already be granted; otherwise both are requested
        // together.
        if (checkCameraPermission == PackageManager.PERMISSION_GRANTED
                && checkStoragePermission == PackageManager.PERMISSION_GRANTED) {
            //有权限,打开相机
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                //兼容android7.0 使用共享文件的形式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(AddDiyActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(AddDiyActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(AddDiyActivity.this, "设备没有SD卡！");
            }
        } else {
            //判断是否需要 向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddDiyActivity.this, Manifest.permission.CAMERA)) {
                //已经拒绝过一次
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            //申请授权
            ActivityCompat.requestPermissions(AddDiyActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * * 相机权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                // Only the first grant result is checked. For the camera request that entry is
                // CAMERA, since it is listed first in the requested array.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A fresh timestamp name is used here because the pick was deferred and no
                    // file had been named yet.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(AddDiyActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
            }
            // The break closes the storage case, so a storage result never falls into the camera
            // branch.
            break;
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Reuses the mCurrentPhotoFile named in doTakePhoto before the permission
                        // request.
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        //兼容android7.0 使用共享文件的形式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(AddDiyActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(AddDiyActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(AddDiyActivity.this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(AddDiyActivity.this, "请允许打开相机！！");
                }
            }
        }
    }

    /**
     * 判断是否有可用的 SDcard
     *
     * @return
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts as available; read-only or removed states return
        // false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed picks and captures are dropped silently.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_PICKED_WITH_DATA) {//从相册返回
            if (hasSdcard()) {
                // The gallery Uri is resolved to a file path. The image is scaled and saved as a
                // new file in PHOTO_DIR, and that copy is uploaded rather than the original.
                String path = CameraAndPhotoUtils.getPath(this, intent.getData());
                Bitmap b = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
                String srcPaths = AbFileUtil.saveToLocal(b, PHOTO_DIR);
                if (srcPaths != null && srcPaths.length() > 0) {
                    uploadFile(srcPaths);
                }
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else if (requestCode == CAMERA_WITH_DATA) {//拍照返回
            // The camera result reads the file whose Uri was passed to the camera app; unlike the
            // gallery branch, this one does not check storage first.
            String path = mCurrentPhotoFile.getPath();
            Bitmap b = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
            String srcPaths = AbFileUtil.saveToLocal(b, PHOTO_DIR);
            if (srcPaths != null && srcPaths.length() > 0) {
                uploadFile(srcPaths);
            }
        }
    }

}

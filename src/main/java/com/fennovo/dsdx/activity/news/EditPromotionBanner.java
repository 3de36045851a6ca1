/*
 * Lets a store user create or edit one promotion banner. The user picks or shoots an image, and it
 * is uploaded to the server. The banner is then returned to the caller as an AdsModel. onCreate
 * reads an optional "adsmodel" extra, and initData uses it to choose add or edit mode.
 * SetBannerImgClick opens a bottom dialog whose buttons start PictureSelector, or a permission
 * request that later opens PhotoUtils' camera or picker. Every route ends in onActivityResult,
 * which passes a local file path to uploadFile. That upload's success callback fills bannerurl,
 * which AddBannerClick requires before it sets the result and finishes. mCurrentPhotoFile is kept
 * across recreation through the saved instance state.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.List;

/**
 * The ads_id, mFileName and CAMERA_CROP_DATA fields are declared, but nothing in the class below
 * reads them.
 */
public class EditPromotionBanner extends MsLActivity {

    /**
     * The sort value entered here is copied into the model unchanged, empty text included, when
     * the banner is confirmed.
     */
    @AbIocView(id = R.id.edit_ads_sort)
    EditText edit_ads_sort;
    @AbIocView(id = R.id.img_edit_storebanner)
    ImageView img_edit_storebanner;

    /**
     * The click attribute names the handler method by string, so the SetBannerImgClick and
     * AddBannerClick methods are bound through these names.
     */
    @AbIocView(id = R.id.rl_imgbanner, click = "SetBannerImgClick")
    RelativeLayout rl_imgbanner;

    @AbIocView(id = R.id.btn_add_storebanner, click = "AddBannerClick")
    Button btn_add_storebanner;

    private MsLTitleBar mAbTitleBar = null;
    private View mAvatarView = null;
    /**
     * Stays null when AbFileUtil returns an empty image download directory; files built from it
     * are then created with a null parent.
     */
    private File PHOTO_DIR = null;
    /**
     * Permission request codes come back through onRequestPermissionsResult, which is a separate
     * channel from the activity result codes declared below.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;
    /**
     * PHOTO_PICKED_WITH_DATA and CAMERA_WITH_DATA are matched in onActivityResult for the
     * PhotoUtils picker and camera routes.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * 图片文件名称
     */
    private String mFileName;

    /**
     * 当前文件
     */
    private File mCurrentPhotoFile;
    /**
     * Non-null from an upload's onStart until its onFinish, so it marks an upload in progress;
     * uploadFile only re-shows it during that time instead of posting again.
     */
    private DialogFragment mAlertDialog = null;
    private MyApplication application;
    private AbHttpUtil httpUtil;

    /**
     * Holds the server URL of the banner image, either from the edited ad or from the last
     * successful upload; AddBannerClick refuses to finish while it is empty.
     */
    private String bannerurl;

    private AdsModel adsmodel;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView numberText;
    private TextView maxText;
    /**
     * Progress is scaled to this many steps, so the dialog shows values such as "25/100".
     */
    private int max = 100;
    private int progress = 0;

    /**
     * Decides the result code in AddBannerClick: 5004 when a new banner is added and 5005 when an
     * existing one is edited.
     */
    private boolean IsAdd = true;

    private Uri imageUri;
    private Uri cropImageUri;
    private int ads_id = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file, so that a CAMERA_WITH_DATA result arriving after the
        // activity was recreated still finds the photo.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_edit_storebanner);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();

        mAbTitleBar = this.getTitleBar();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extra leaves adsmodel null, and initData then switches to add mode; the title
        // falls back to "新增轮播" when no "title" string is passed.
        adsmodel = (AdsModel) intent.getSerializableExtra("adsmodel");
        mAbTitleBar.setTitleText(bundle.getString("title", "新增轮播"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        initData();
    }

    private void initData() {
        String storageDirectory = AbFileUtil.getImageDownloadDir(this);
        if (MsLStrUtil.isEmpty(storageDirectory)) {
            MsLToastUtil.showToast(EditPromotionBanner.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(storageDirectory);
        }
        // Example: with no "adsmodel" extra, a fresh AdsModel is made and IsAdd stays true; with
        // an extra, IsAdd becomes false and its sort and picture are shown.
        if (adsmodel == null) {
            adsmodel = new AdsModel();
        } else {
            IsAdd = false;
            edit_ads_sort.setText(adsmodel.getAds_sort());
            // The URL is copied only when non-empty, so editing an ad without a picture still
            // forces an upload before it can be confirmed.
            if (!MsLStrUtil.isEmpty(adsmodel.getAds_pic())) {
                bannerurl = adsmodel.getAds_pic().toString();
            }
            UILUtils.displayAutoLoadImage(this, adsmodel.getAds_pic(), img_edit_storebanner, R.drawable.loading_200x200);
        }
    }


    /**
     * 选择轮播图片
     *
     */
    public void SetBannerImgClick(View v) {
        // Resolves the directory again on every click, so PHOTO_DIR picks up storage that appeared
        // after onCreate.
        String storageDirectory = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(storageDirectory)) {
            MsLToastUtil.showToast(EditPromotionBanner.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(storageDirectory);
        }
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        choosePhoto.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditPromotionBanner.this);
                //用户授权获取内存卡读写权限
                try {
                    // Without read permission it only requests it and returns; the grant then
                    // opens PhotoUtils' picker in onRequestPermissionsResult, and that result
                    // comes back as PHOTO_PICKED_WITH_DATA instead of through PictureSelector.
                    if (ContextCompat.checkSelfPermission(EditPromotionBanner.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditPromotionBanner.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        // A timestamped target file is prepared before the gallery opens, e.g. a
                        // name like 1700000000000.jpg inside PHOTO_DIR.
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        // Single-image selection with a 16:9 starting crop that can be freely
                        // adjusted, plus compression; the result returns under
                        // PictureConfig.CHOOSE_REQUEST.
                        PictureSelector.create(EditPromotionBanner.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .withAspectRatio(16, 9)
                                .enableCrop(true)
                                .compress(true)
                                .freeStyleCropEnabled(true)
                                .minimumCompressSize(500)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(EditPromotionBanner.this, "没有找到照片");
                }
            }
        });

        // Uses the same PictureSelector settings as the gallery but opens the camera, so its
        // result is also handled by the CHOOSE_REQUEST case.
        takePhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditPromotionBanner.this);
                PictureSelector.create(EditPromotionBanner.this)
                        .openCamera(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .withAspectRatio(16, 9)
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .minimumCompressSize(500)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditPromotionBanner.this);
            }
        });
        // Each of the three buttons removes this bottom dialog before acting, so it never stays
        // open over the picker or camera.
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    public void AddBannerClick(View v) {
        // The banner can be confirmed only after an image URL exists; the sort text and the
        // logged-in user's store id are written into the same model before it is returned.
        if (MsLStrUtil.isEmpty(bannerurl)) {
            MsLToastUtil.showToast("请上传轮播图片!");
        } else {
            Intent intent = new Intent();
            adsmodel.setAds_pic(bannerurl);
            adsmodel.setAds_sort(edit_ads_sort.getText().toString());
            adsmodel.setStore_id(application.mUser.getStore_id());
            intent.putExtra("adsmodel", adsmodel);
            // The caller tells an added banner from an edited one by this result code; the model
            // travels back in the "adsmodel" extra.
            setResult(IsAdd ? 5004 : 5005, intent);
            finish();
        }
    }

    /**
     * 上传轮播图片
     *
     * @param pathString
     */
    public void uploadFile(String pathString) {
        // An empty path, for example when saving a scaled bitmap failed, ends here with a toast
        // and no request.
        if (MsLStrUtil.isEmpty(pathString)) {
            MsLToastUtil.showToast("图片获取失败！");
            return;
        }
        // While an earlier upload's dialog is still referenced, the call only shows that dialog
        // again and drops the new path.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        final AbRequestParams params = new AbRequestParams();

        File file;
        try {
            file = new File(pathString);
            // The multipart field is keyed by the file's own name, e.g. "1700000000000.jpg".
            params.put(file.getName(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "http://api.example/api/promotion/uploadpromotionbanner";

        // onFinish clears mAlertDialog, and that is what allows the next uploadFile call to post
        // again.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {

            // 开始执行前
            @Override
            public void onStart() {
                View dialogView = LayoutInflater.from(EditPromotionBanner.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) dialogView.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) dialogView.findViewById(R.id.numberText);
                maxText = (TextView) dialogView.findViewById(R.id.maxText);

                // Starts the dialog text at "0/100", since progress is 0 and max is 100.
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog1("正在上传", dialogView);
            }

            // 失败
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Only a toast is shown; bannerurl keeps its previous value, so the old image URL
                // stays in effect.
                MsLToastUtil.showToast(EditPromotionBanner.this, error.getMessage());
            }

            //上传成功后的处理
            @Override
            public void onSuccess(int statusCode, String content) {
                // A result code above zero counts as success, and only the first returned item is
                // used. Example: items ["u1","u2"] set bannerurl to "u1". An empty list leaves
                // bannerurl unchanged.
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    StrListResult model = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> items = model.getItems();
                    if (items != null && items.size() > 0) {
                        bannerurl = items.get(0);
                    }
                } else {
                    MsLToastUtil.showTips(EditPromotionBanner.this, R.drawable.tips_error, "上传失败");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Integer arithmetic: with totalSize 200000 and max 100 the step is 2000 bytes, so
                // 50000 bytes written show "25/100" and set the bar to 25.
                maxText.setText(bytesWritten / (totalSize / max) + "/" + max);
                int curProgress = (int) (bytesWritten / (totalSize / max));
                mAbProgressBar.setProgress(curProgress);
            }

            @Override
            public void onFinish() {
                // Dismissing and clearing the reference here ends the in-progress state that
                // uploadFile checks.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
    }

    /**
     * A new timestamped target file is chosen before the permission check, so a permission
     * callback or a camera result uses this same file.
     */
    protected void doTakePhoto() {
        try {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    /**
     * 检查存储卡后拍照
     */
    private void doPickPhotoAction() {
        // Requires mounted external storage before taking a photo; otherwise only a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 打开相机和读写内存卡
     */
    private void autoObtainCameraPermission() {
        // If either camera or read-storage permission is missing, both are requested together,
        // with an extra toast when camera access was already refused once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            if (hasSdcard()) {
                // From Android N on, the file is offered to the camera as a content Uri from
                // FileProvider, and the authority string must match the one declared for the
                // provider.
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(EditPromotionBanner.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first grant result, the camera permission, decides whether the camera
                // opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(EditPromotionBanner.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }

                } else {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // After storage access is granted, a fresh target file is chosen and PhotoUtils'
                // picker is opened under PHOTO_PICKED_WITH_DATA.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(EditPromotionBanner.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
        }
    }

    /**
     * Static, so it reads only the global external storage state and no activity state.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target file so a recreated activity can still read the photo taken into
        // it.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Cancelled or failed results are ignored in every case, so a cancelled pick leaves the
        // current banner image and URL unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(imageReturnIntent);
                if (selectList.get(0).isCompressed()) {
                    Bitmap mShowPicBitmap = AbFileUtil.getBitmapFromSD(new File(selectList.get(0).getCompressPath()));
                    if (mShowPicBitmap != null) {
                        img_edit_storebanner.setImageBitmap(mShowPicBitmap);
                        uploadFile(selectList.get(0).getCompressPath());
                    }else {
                        MsLToastUtil.showToast(this, "没有找到图片哦！");
                    }
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                // 读写内存卡
                if (hasSdcard()) {
                    // The picked image is read through a scaled bitmap, saved as a new file in
                    // PHOTO_DIR, and that saved copy is uploaded instead of the original.
                    File fileSrc = new File(CameraAndPhotoUtils.getPath(this, imageReturnIntent.getData()));
                    Bitmap pickedBitmap = AbFileUtil.getScaleBitmapFromSD(fileSrc, 1000);
                    String pickedPath = AbFileUtil.saveToLocal(pickedBitmap, PHOTO_DIR);
                    if (pickedPath != null && pickedPath.length() > 0) {
                        uploadFile(pickedPath);
                    }
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA:
                // The camera wrote into mCurrentPhotoFile through imageUri; that file is scaled,
                // saved again into PHOTO_DIR, and the saved copy is uploaded.
                String savePath = mCurrentPhotoFile.getPath();
                File f = new File(savePath);
                Bitmap b = AbFileUtil.getScaleBitmapFromSD(f, 1000);
                String path = AbFileUtil.saveToLocal(b, PHOTO_DIR);
                if (path != null && path.length() > 0) {
                    uploadFile(path);
                }
                break;
        }
    }
}

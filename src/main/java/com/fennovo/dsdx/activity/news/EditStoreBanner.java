/*
 * Lets a store user add or edit one banner entry by choosing an image from the gallery or camera,
 * uploading it, and then posting its sort value together with the returned image address. onCreate
 * reads an optional "adsmodel" extra, and initData switches to edit mode when it is present.
 * SetBannerImgClick opens a bottom dialog whose buttons check permissions and launch the picker or
 * camera, and onRequestPermissionsResult resumes that launch once permission is granted.
 * onActivityResult scales and re-saves the chosen image into PHOTO_DIR and passes it to
 * uploadFile, whose success handler sets bannerurl. AddBannerClick refuses to post until bannerurl
 * is set, then hands the updated model back to the caller and finishes.
 */
package com.fennovo.dsdx.activity.news;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditStoreBanner extends MsLActivity {

    /**
     * Views are bound by the AbIocView annotation, and the click attribute names the public method
     * that is called with the clicked view, so renaming SetBannerImgClick or AddBannerClick also
     * requires changing these strings.
     */
    @AbIocView(click = "SetBannerImgClick", id = R.id.rl_imgbanner)
    RelativeLayout rl_imgbanner;
    @AbIocView(id = R.id.img_edit_storebanner)
    ImageView img_edit_storebanner;
    @AbIocView(id = R.id.edit_ads_sort)
    EditText edit_ads_sort;
    @AbIocView(click = "AddBannerClick", id = R.id.btn_add_storebanner)
    Button btn_add_storebanner;

    /**
     * Shared HTTP helper, set in onCreate and used both for the image upload and for the banner
     * submit.
     */
    private AbHttpUtil httpUtil = null;//AbHttp对象
    /**
     * The progress bar, maxText and numberText are re-inflated on every upload in onStart, and
     * onProgress writes to them, so they are only valid while an upload is running.
     */
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private TextView numberText;
    private MsLTitleBar mAbTitleBar = null;

    /**
     * Inflated anew on each SetBannerImgClick, so every open of the chooser gets fresh buttons and
     * listeners.
     */
    private View mAvatarView = null;

    private String mFileName;
    /**
     * Target file for a camera shot; it is saved across recreation because the camera app may run
     * while this activity is destroyed.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * Non-null only between an upload's onStart and onFinish; uploadFile uses it to tell that an
     * upload is already running.
     */
    private DialogFragment mAlertDialog = null;

    /**
     * Directory for photo files and re-saved images; it stays null if no storage directory was
     * reported.
     */
    private File PHOTO_DIR = null;
    /**
     * max is the scale of the upload progress bar (0 to 100); progress is only the starting value
     * shown.
     */
    private int max = 100;
    private int progress = 0;
    /**
     * Server address of the banner image; it comes from the existing model when editing, or from
     * the latest successful upload, and AddBannerClick requires it.
     */
    private String bannerurl;
    private MyApplication application;
    /**
     * True for a new banner and false when editing; it picks the result code sent back to the
     * caller.
     */
    private boolean IsAdd = true;
    /**
     * 0 means a new banner; when editing it holds the existing id, and after a successful add it
     * holds the id the server returned.
     */
    private int ads_id = 0;
    private AdsModel adsmodel;

    private Uri imageUri;
    private Uri cropImageUri;
    //拍照拿到的图片
    private static final int CAMERA_WITH_DATA = 3023;
    //调用照相机返回图片文件
    private static final int CAMERA_CROP_DATA = 3022;
    // 请求码！！
    private static final int PHOTO_PICKED_WITH_DATA = 3021;

    /*请求识别码*/
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file so that a CAMERA_WITH_DATA result arriving after
        // recreation can still find the photo.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_edit_storebanner);
        //获取Http对象
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) this.getApplicationContext();
        mAbTitleBar = this.getTitleBar();

        final Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        adsmodel = (AdsModel) intent.getSerializableExtra("adsmodel");
        // The title comes from the "title" extra, with a default meaning "add banner"; bundle is
        // read without a null check, so the caller must always pass extras.
        mAbTitleBar.setTitleText(bundle.getString("title", "新增轮播"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        // initData must run after the views are bound by setAbContentView, because it writes into
        // edit_ads_sort and img_edit_storebanner.
        this.initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    private void initData() {
        String storage = AbFileUtil.getImageDownloadDir(EditStoreBanner.this);
        if (MsLStrUtil.isEmpty(storage)) {
            MsLToastUtil.showToast(EditStoreBanner.this, "存储卡不存在");
        } else {
            // When storage is missing only a toast is shown and PHOTO_DIR keeps its previous
            // value.
            PHOTO_DIR = new File(storage);
        }
        // No model extra means add mode: an empty model is created so the success handler can fill
        // it and send it back.
        if (adsmodel == null) {
            adsmodel = new AdsModel();
        } else {
            // The stored id is a string; a value that is not numeric makes parseInt throw
            // NumberFormatException and crashes onCreate.
            ads_id = Integer.parseInt(adsmodel.getAds_id());
            IsAdd = false;
            edit_ads_sort.setText(adsmodel.getAds_sort());

            // bannerurl is taken from the existing picture only when it is non-empty, so an entry
            // with no picture must be given a new upload before it can be saved.
            if (!MsLStrUtil.isEmpty(adsmodel.getAds_pic()))
                bannerurl = adsmodel.getAds_pic().toString();
            UILUtils.displayAutoLoadImage(this, adsmodel.getAds_pic(), img_edit_storebanner, R.drawable.loading_200x200);
        }
    }

    //设置轮播图片
    public void SetBannerImgClick(View view) {
        // PHOTO_DIR is resolved again here in case storage became available after initData ran.
        String storage = AbFileUtil.getImageDownloadDir(EditStoreBanner.this);
        if (AbStrUtil.isEmpty(storage)) {
            MsLToastUtil.showToast(EditStoreBanner.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(storage);
        }
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choose_album = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button choose_cam = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button choose_cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        choose_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice first closes the chooser dialog before it starts its own flow.
                MsLDialogUtil.removeDialog(EditStoreBanner.this);
                try {
                    // Without read permission the request is made, and the picker is opened later
                    // from onRequestPermissionsResult under STORAGE_PERMISSIONS_REQUEST_CODE.
                    if (ContextCompat.checkSelfPermission(EditStoreBanner.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditStoreBanner.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        //取名
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        PhotoUtils.openPic(EditStoreBanner.this, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(EditStoreBanner.this, "没有找到照片");
                }
            }
        });
        choose_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditStoreBanner.this);
                doPickPhotoAction();
            }
        });
        choose_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditStoreBanner.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    //提交轮播
    public void AddBannerClick(View view) {
        // Submitting is blocked until an image has been uploaded or was present on the entry being
        // edited.
        if (MsLStrUtil.isEmpty(bannerurl)) {
            MsLToastUtil.showToast("请上传轮播图片!");
            return;
        }
        // The JSON body is built inside getJson, so ads_id, the sort text and bannerurl are read
        // when the helper asks for the body rather than when it is created.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> para = new HashMap<String, String>();
                // ads_id 0 is sent for a new banner and the existing id for an edit; the store and
                // user ids come from the logged-in user held by the application.
                para.put("ads_id", String.valueOf(ads_id));
                para.put("store_id", String.valueOf(application.mUser.getStore_id()));
                para.put("user_id", String.valueOf(application.mUser.getUser_id()));
                para.put("ads_sort", edit_ads_sort.getText().toString());
                para.put("ads_pic", bannerurl);
                return AbJsonUtil.toJson(para);
            }
        };
        this.httpUtil.postJson("http://apis.shop.example/api/ads/addstorebanner", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(EditStoreBanner.this, 0, "正在提交...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(EditStoreBanner.this);
                AbResult result = new AbResult(content);
                // A positive result code means success; for a new banner that code is taken as the
                // new ads_id, so an add returning 12 sets ads_id to 12 and shows the add-success
                // tip.
                if (result.getResultCode() > 0) {
                    if (ads_id > 0) {
                        MsLToastUtil.showTips(EditStoreBanner.this, R.drawable.tips_success, "编辑成功");
                    } else {
                        ads_id = result.getResultCode();
                        MsLToastUtil.showTips(EditStoreBanner.this, R.drawable.tips_success, "新增成功");
                    }
                    //传递更新数据
                    Intent intent = new Intent();
                    // The model is filled from the current screen values and returned with code
                    // 5004 after an add or 5005 after an edit, so the caller can tell which
                    // happened.
                    if (ads_id > 0) {
                        adsmodel.setAds_id(String.valueOf(ads_id));
                        adsmodel.setAds_pic(bannerurl);
                        adsmodel.setAds_sort(edit_ads_sort.getText().toString());
                        adsmodel.setStore_id(application.mUser.getStore_id());

                        intent.putExtra("adsmodel", adsmodel);
                        setResult(IsAdd ? 5004 : 5005, intent);
                    }
                    finish();
                } else {
                    // On a non-positive code the server's message is shown and the screen stays
                    // open so the user can retry.
                    MsLToastUtil.showTips(EditStoreBanner.this, R.drawable.tips_error, result.getResultMessage());
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A transport failure only closes the progress dialog, with no message to the
                // user.
                MsLDialogUtil.removeDialog(EditStoreBanner.this);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //上传轮播图片
    public void uploadFile(final String path) {
        if (MsLStrUtil.isEmpty(path)) {
            MsLToastUtil.showToast("图片获取失败！");
            return;
        }
        // A running upload re-shows its progress dialog and ignores the new path, so only one
        // upload runs at a time.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        AbRequestParams params = new AbRequestParams();
        //上传二进制数据
        try {
            File file = new File(path);
            // The file is sent as a multipart part named after its own file name; if adding it
            // throws, the request is still posted without the file.
            params.put(file.getName(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.httpUtil.post("http://apis.shop.example/api/store/uploadstorebanner", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // The image address is the first item of the response list; an empty or
                    // missing list leaves bannerurl and the preview unchanged.
                    StrListResult getResult = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> list = getResult.getItems();
                    if (list != null && list.size() > 0) {
                        bannerurl = list.get(0);
                        // The preview shows the local file, not the uploaded address, so no
                        // download is needed after the upload.
                        UILUtils.displayFromSDCard(path, img_edit_storebanner);
                    }
                } else {
                    MsLToastUtil.showTips(EditStoreBanner.this, R.drawable.tips_error, "上传失败");
                }
            }

            @Override
            public void onStart() {
                // 获取显示进度条视图
                View progressbar = LayoutInflater.from(EditStoreBanner.this).inflate(R.layout.progress_bar_horizontal, null, false);
                //获得进度条控件
                mAbProgressBar = (AbHorizontalProgressBar) progressbar.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) progressbar.findViewById(R.id.numberText);
                maxText = (TextView) progressbar.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));

                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                //显示进度条
                mAlertDialog = MsLDialogUtil.showAlertDialog1("正在上传", progressbar);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(EditStoreBanner.this, error.getMessage());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is scaled to max with integer division: totalSize 50000 gives a step of
                // 500, so bytesWritten 12500 shows "25/100" and sets the bar to 25.
                maxText.setText(bytesWritten / (totalSize / max) + "/" + max);
                mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
            }

            @Override
            public void onFinish() {
                // Clearing mAlertDialog after dismissing it allows the next uploadFile call to
                // start a new upload.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            //取名
            mFileName = System.currentTimeMillis() + ".jpg";
            // A timestamped name gives each shot its own file in PHOTO_DIR; the file must be set
            // before the permission check because the later grant callback reads it.
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // The camera flow runs only when external storage is mounted, since the shot is written to
        // a file there.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }



    /*
        调用系统照相机
     */
    private void autoObtainCameraPermission() {
        // Both camera and read permission must already be granted to launch the camera directly;
        // otherwise both are requested together.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                //检测版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }

        } else {
            // The rationale check only adds a toast saying the user refused once; the request is
            // still made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /*
        请求执行结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, the camera permission, is checked before launching the
                // camera with the file chosen in doTakePhoto.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
                // After storage access is granted, a file name is generated and the gallery picker
                // is opened, as in the album button's granted branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //取名
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(EditStoreBanner.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
        }
    }

    /**
     * Returns true only when external storage state is MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {// 判断是否存在SD卡
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and shots are ignored, so a cancelled camera leaves bannerurl
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                if (hasSdcard()) {
                    // The content URI from the picker is turned into a file path, then the image
                    // is scaled and saved as a new file in PHOTO_DIR, and that copy is uploaded.
                    String path = CameraAndPhotoUtils.getPath(EditStoreBanner.this, data.getData());
                    Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
                    String photoPath = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR);
                    if (photoPath != null && photoPath.length() > 0) {
                        //上传图片
                        uploadFile(photoPath);
                    }
                } else {
                    MsLToastUtil.showToast(EditStoreBanner.this, "设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA:
                // The camera writes into mCurrentPhotoFile and returns no data, so the path comes
                // from that field, which is why it is kept in the saved instance state.
                String path = mCurrentPhotoFile.getPath();
                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(path), 1000);
                String photoPath = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR);
                // An empty or null saved path means the scaled copy was not written, and no upload
                // starts.
                if (photoPath != null && photoPath.length() > 0) {
                    //上传图片
                    uploadFile(photoPath);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Lets the user view, replace or delete a WeChat QR code image, either their own (qrType 1) or a
 * store's code taken from the launching Intent. Replacing opens a chooser dialog, and the picked
 * image comes back through onActivityResult. uploadFile posts that image, and the first path the
 * server returns becomes imgPath, which UpdateWxQr sends to the matching update endpoint. Deleting
 * sends the same update with an empty imgPath. A successful update caches the new user code when
 * qrType is 1, posts a MessageEvent on EventBus and closes the screen. The permission callbacks
 * use an older PhotoUtils flow that crops the image before uploading.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.MessageEvent;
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
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on MsLActivity for setAbContentView, getTitleBar and the mInflater that ShowPicView uses.
 */
public class WxQrcode extends MsLActivity {

    /**
     * AbIocView binds each field to the view with the given id when the content view is set, so
     * onCreate can use tv_title right after setAbContentView.
     */
    @AbIocView(id = R.id.tv_title)
    TextView tv_title;
    @AbIocView(id = R.id.img_wxqr)
    ImageView img_wxqr;
    /**
     * The click attribute names the handler by string, so delClick and ReplaceClick must keep
     * these exact names and stay public with a View parameter.
     */
    @AbIocView(click = "delClick", id = R.id.btn_del)
    Button btn_del;
    @AbIocView(click = "ReplaceClick", id = R.id.btn_replace)
    Button btn_replace;

    /**
     * Source of mUser, which supplies the user's stored code, the store id and the user id, and
     * which receives the new code after a successful user update.
     */
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    private View mAvatarView = null;
    /**
     * Target file for the camera and crop flows, named with a millisecond timestamp plus .jpg. It
     * is kept across recreation in onSaveInstanceState.
     */
    private File mCurrentPhotoFile;
    private String mFileName;
    /**
     * Stays null when no image download directory is available.
     */
    private File PHOTO_DIR = null;
    /**
     * Output location handed to the camera; it is a FileProvider content Uri on API 24 and above.
     */
    private Uri imageUri;
    /**
     * Crop output location; the CAMERA_CROP_DATA result uploads its path.
     */
    private Uri cropImageUri;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private TextView numberText;
    /**
     * Non-null only between an upload's onStart and onFinish, so uploadFile treats it as a busy
     * flag.
     */
    private DialogFragment mAlertDialog = null;

    /**
     * The progress scale is 100 so the dialog reads as a percentage; progress is only the starting
     * value shown.
     */
    private int max = 100;
    private int progress = 0;
    /**
     * Path or URL of the code being shown. Delete and upload overwrite it before calling
     * UpdateWxQr, and UpdateWxQr's onFinish restores the stored value.
     */
    private String imgPath = "";
    private int qrType = 1;   // 1为用户二维码 2为店铺二维码
    // 请求权限时的返回标识
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * The two permission request codes differ so onRequestPermissionsResult can tell the camera
     * request from the storage request.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    // 请求时的返回标识
    private static final int PHOTO_PICKED_WITH_DATA = 3021; //相册中取图片
    /**
     * CAMERA_WITH_DATA and PHOTO_PICKED_WITH_DATA both start a crop that returns under
     * CAMERA_CROP_DATA, which then uploads the cropped file.
     */
    private static final int CAMERA_CROP_DATA = 3022; //截图
    private static final int CAMERA_WITH_DATA = 3023; //拍照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so that a photo result arriving after the activity was
        // recreated still has its file and Uri.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setAbContentView(R.layout.activity_wxqrcode);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("加二维码管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        Intent intent = getIntent();
        // A missing extra falls back to 1, the user's own code.
        qrType = intent.getIntExtra("qrtype", 1);
        // Only exactly 1 counts as a user code; any other value shows store_code and changes the
        // heading.
        if (qrType == 1) { // 用户
            imgPath = application.mUser.getWeixin_qrcode();
        } else {
            imgPath = intent.getStringExtra("store_code");
            tv_title.setText("欢迎添加入店铺微信群");
        }
        initView();

        String appDir = AbFileUtil.getImageDownloadDir(this);
        // With no download directory, a toast is shown and PHOTO_DIR stays null, so later photo
        // files get only a bare name.
        if (MsLStrUtil.isEmpty(appDir)) {
            MsLToastUtil.showToast("存储卡不存在");
        } else {
            PHOTO_DIR = new File(appDir);
        }
    }

    private void initView() {
        // Loads imgPath into the image view, with loading_200x200 as the placeholder.
        UILUtils.displayAutoLoadImage(this, imgPath, img_wxqr, R.drawable.loading_200x200);
    }

    /**
     * 删除
     *
     * @param v
     */
    public void delClick(View v) {
        // With no stored code there is nothing to delete, so no dialog opens.
        if (MsLStrUtil.isEmpty(imgPath)) {
            MsLToastUtil.showToast("你还没有上传微信二维码!");
            return;
        }
        DelDialog();
    }

    /**
     * 替换
     *
     * @param v
     */
    public void ReplaceClick(View v) {
        ShowPicView();
    }
    // 删除二维码dialog
    public void DelDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View mView = inflater.inflate(R.layout.dialog_update, null);
        // The dialog is shown first, and its labels and listeners are then set on the same
        // inflated view.
        MsLDialogUtil.showDialog(mView, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) mView.findViewById(R.id.title_update_choices);
        title.setText("提示");
        TextView text = (TextView) mView.findViewById(R.id.tv_dialog_update_content);
        text.setText("确认要删除微信二维码吗？");
        // The left button confirms and the right button cancels; both close the dialog first.
        Button btnOk = (Button) mView.findViewById(R.id.left_btn_update);
        btnOk.setText("确定");
        Button btnCancel = (Button) mView.findViewById(R.id.right_btn_update);
        btnCancel.setText("取消");
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(WxQrcode.this);
                // UpdateWxQr sends imgPath, and an empty value is what removes the code.
                imgPath = "";
                UpdateWxQr();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(WxQrcode.this);
            }
        });
    }

    /**
     * 更新二维码
     */
    private void UpdateWxQr() {
        // The JSON body is built inside getJson, so it reads imgPath at the moment the library
        // calls getJson.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                // store_code and weixin_qrcode both carry imgPath, so one body serves either
                // endpoint; the ids are sent as strings.
                HashMap map = new HashMap();
                map.put("store_id", String.valueOf(application.mUser.getStore_id()));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("store_code", imgPath);
                map.put("weixin_qrcode", imgPath);
                return AbJsonUtil.toJson(map);
            }
        };
        String url = "http://apis.example/api/";
        // Only exactly 2 selects the store endpoint, while onCreate tests for 1; any other value
        // shows store_code but posts to the user endpoint.
        if ( qrType == 2) {
            url += "store/updatestorecode" ;
        } else {
            url += "user/modifyuserwxqr";
        }
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // A loading dialog covers the request; onSuccess and onFailure both remove it
                // before showing any message.
                MsLDialogUtil.showloadingdialog(WxQrcode.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // A positive result code counts as success; anything else shows the server message
                // and keeps the screen open.
                if (result.getResultCode() > 0) {
                    // Only the user code is cached locally; a store code is not written anywhere
                    // here.
                    if (qrType == 1) {
                        application.mUser.setWeixin_qrcode(imgPath);
                    }
                    MsLToastUtil.showTips(WxQrcode.this, R.drawable.tips_success, result.getResultMessage());

                    // The event is posted before finish, tagged with which set to 1.
                    MessageEvent messageEvent = new MessageEvent("删除或保存二维码");
                    messageEvent.setWhich(1);
                    EventBus.getDefault().post(messageEvent);
                    WxQrcode.this.finish();
                } else {
                    MsLToastUtil.showTips(WxQrcode.this, R.drawable.tips_error, result.getResultMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(WxQrcode.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                // A success closes the screen; a failed or refused update keeps the stored code.
                imgPath = qrType == 1 ? application.mUser.getWeixin_qrcode() : getIntent().getStringExtra("store_code");
            }
        });
    }

    /**
     * 上传二维码图片
     *
     * @param path
     */
    public void uploadFile(String path) {
        // While an upload is running, a second call only brings the progress dialog back and sends
        // nothing.
        if (mAlertDialog != null) {
            // 显示进度框
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        String url = "http://apis.example/api/";
        if ( qrType == 2) {
            url += "store/uploadstorecode" ;
        } else {
            url += "user/uploadwxqrcode";
        }
        AbRequestParams params = new AbRequestParams();
        // The form field is named after the file itself, so photo.jpg is sent under the field
        // photo.jpg. Any exception is printed and the post still goes out with whatever params
        // hold.
        try {
            File file = new File(path);
            params.put(file.getName(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // The same response text is parsed again as StrListResult, and its first item
                    // is taken as the stored path of the uploaded image.
                    StrListResult strListResult = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> items = strListResult.getItems();
                    // With an empty or missing item list, nothing further happens: no update
                    // request and no message.
                    if (items != null && items.size() > 0) {
                        imgPath = items.get(0);
                        UpdateWxQr();
                    }
                } else {
                    MsLToastUtil.showToast(WxQrcode.this, "微信二维码上传失败");
                }
            }

            @Override
            public void onStart() {
                // A fresh progress view is inflated for each upload, starting at 0/100, and the
                // dialog returned becomes mAlertDialog.
                View view = LayoutInflater.from(WxQrcode.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(WxQrcode.this, error.getMessage());
            }

            @Override
            public void onProgress(long bytesWritten, long totalBytes) {
                // Scales bytes to the 0 to 100 range with integer division. For example, 5000 of
                // 10000 bytes gives 10000 / 100 = 100, then 5000 / 100 = 50, so the dialog shows
                // 50/100.
                maxText.setText((bytesWritten / (totalBytes / max)) + "/" + max);
                mAbProgressBar.setProgress((int) (bytesWritten / (totalBytes / max)));
            }

            @Override
            public void onFinish() {
                // Dismissing and nulling the dialog clears the busy flag for the next upload; this
                // runs after success and after failure.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
    }

    /**
     * 显示获取图片的Dialog
     */
    private void ShowPicView() {
        // Inflates the chooser with album, camera and cancel buttons. Each handler removes the
        // dialog before acting.
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosealbum = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button choosecam = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button choosecancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        choosealbum.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(WxQrcode.this);
                try {
                    int hasPermission = ContextCompat.checkSelfPermission(WxQrcode.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Without read permission, the request is made here, and after a grant
                    // onRequestPermissionsResult opens PhotoUtils.openPic rather than
                    // PictureSelector. The result then arrives as PHOTO_PICKED_WITH_DATA and is
                    // cropped before upload.
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(WxQrcode.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        // One image, square crop at 400x400, compressed, returned under CHOOSE_REQUEST.
                        // compress(true) must stay, because the CHOOSE_REQUEST handler accepts only
                        // compressed results.
                        PictureSelector.create(WxQrcode.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .withAspectRatio(1, 1)
                                .cropWH(400, 400)
                                .enableCrop(true)
                                .compress(true)
                                .freeStyleCropEnabled(true)
                                .minimumCompressSize(500)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                } catch (ActivityNotFoundException e) {
                    // Shown if no activity can handle the gallery request.
                    MsLToastUtil.showToast(WxQrcode.this, "没有找到照片");
                }
            }
        });

        choosecam.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(WxQrcode.this);
                // Goes straight to PictureSelector's camera with no permission check here. The
                // result also arrives under CHOOSE_REQUEST.
                PictureSelector.create(WxQrcode.this)
                        .openCamera(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .withAspectRatio(1, 1)
                        .cropWH(400, 400)
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .minimumCompressSize(500)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        choosecancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(WxQrcode.this);
            }
        });

        // The chooser is anchored to the bottom of the screen.
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    /* 有存储卡时拍照获取照片 */
    private void doPickPhotoAction() {
        // Only a mounted external storage continues to doTakePhoto; any other state shows a toast.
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
            // Each call picks a new timestamped target file before the permissions are checked.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();

        } catch (Exception e) {
            MsLToastUtil.showToast("未找到系统相机程序");
        }
    }

    /**
     * 动态申请相机权限
     */
    private void autoObtainCameraPermission() {
        // Both CAMERA and READ_EXTERNAL_STORAGE must already be granted; if either is missing,
        // both are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //7.0的改变
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                // This branch opens the gallery selector without enableCrop and returns under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .withAspectRatio(1, 1)
                        .cropWH(400, 400)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .minimumCompressSize(500)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            // The toast appears only after an earlier denial; the permission request is made in
            // either case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA
                    , Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // The grant is judged on the first entry alone, which is CAMERA in the request
                // made by autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //7.0的改变
                            imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        // The camera writes into imageUri, and its result returns as
                        // CAMERA_WITH_DATA, which starts the crop.
                        PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);//调用相机，并传入路径
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Prepares a new target file that will receive the crop of the picked image.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(WxQrcode.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast("请允许打操作SDCard！！");
                }
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation; onCreate reads both keys back.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, camera or crop returns here, and nothing is uploaded.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                // Crops the camera image into mCurrentPhotoFile's file Uri at a 1:1 aspect ratio
                // with 480x480 output.
                cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, CAMERA_CROP_DATA);
                break;
            case PHOTO_PICKED_WITH_DATA://从相册图库获取时执行此语句
                if (hasSdcard()) {
                    cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                    // When the picked content cannot be resolved to a file path, the original
                    // content Uri is passed to the crop unchanged.
                    String pickedPath = PhotoUtils.getPath(this, data.getData());
                    Uri newUri = pickedPath != null ? Uri.fromFile(new File(pickedPath)) : data.getData();
                    if (pickedPath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //7.0的改变
                        newUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", new File(pickedPath));
                    }
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, CAMERA_CROP_DATA);
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_CROP_DATA://从裁剪图片结果执行此语句
                // Uploads the cropped file that the crop wrote to cropImageUri.
                uploadFile(cropImageUri.getPath());
                break;
            case PictureConfig.CHOOSE_REQUEST:
                // Only the first selected item is used, and it is uploaded only if it has a
                // compressed copy; otherwise a not-found toast is shown.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result.get(0).isCompressed()) {
                    uploadFile(result.get(0).getCompressPath());
                } else {
                    MsLToastUtil.showToast(this, "没有找到图片哦！");
                }

                break;
        }
    }
}

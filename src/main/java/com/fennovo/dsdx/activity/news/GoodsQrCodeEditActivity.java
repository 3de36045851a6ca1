/*
 * Edits the retail price, name and first big image of a GoodsModel passed in under "model", then
 * returns the edited model with RESULT_OK. A new image can come from the gallery or the camera:
 * UpdateImg shows a chooser, and each branch checks runtime permissions first. If a permission was
 * missing, onRequestPermissionsResult resumes the same action once it is granted. onActivityResult
 * scales the picked or captured picture, saves a copy under PHOTO_DIR and stores that local path
 * in uploadUrl, which toData writes back into the model. mCurrentPhotoFile is the camera's output
 * target shared across these steps; it is saved in onSaveInstanceState and restored in onCreate.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;

public class GoodsQrCodeEditActivity extends MsLActivity {
    private AbHttpUtil httpUtil = null;
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private TextView numberText, maxText;
    private AbHorizontalProgressBar mAbProgressBar;
    private int max = 100, progress = 0;
    private int selectIndex = 0;
    @AbIocView(id = R.id.et_goods_title)
    EditText et_goods_title;
    @AbIocView(id = R.id.img_goods)
    ImageView img_goods;
    @AbIocView(id = R.id.rl_imgsku,click = "UpdateImg")
    RelativeLayout rl_imgsku;
    @AbIocView(id = R.id.tv_gamount)
    EditText tv_gamount;
    /**
     * mFileName is a millisecond-timestamp name for the next image file; uploadUrl holds either
     * the model's first image URL or, after a pick, the local path of the saved copy.
     */
    private String mFileName,uploadUrl;
    @AbIocView(id = R.id.btn_sub_order_goods,click = "SubGoodsQrCodeClick")
    Button btn_sub_order_goods;
    private double goodsprice = 0;
    /**
     * The model being edited; it is created empty when the intent carries none, and it is what
     * gets returned as the result.
     */
    private GoodsModel gmodel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target, because the activity can be recreated while the camera app
        // is in front and the CAMERA_WITH_DATA branch reads this field.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_goodsqredit);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        Intent intent = this.getIntent();// 获得调用Intent
        gmodel = (GoodsModel)intent.getSerializableExtra("model");
        mAbTitleBar.setTitleText("编辑");
        mAbTitleBar.setTitleTextSize(38);// 标题文字大小
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // When no image directory is reported, only a toast is shown and PHOTO_DIR stays null.
        String mImageFileDir = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(mImageFileDir)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(mImageFileDir);
        }
        initData();
    }

    private void initData() {
        // Without an incoming model, a blank one is created so that toData can still fill it and
        // return it.
        if(gmodel == null){
            gmodel= new GoodsModel();
        }else{
            tv_gamount.setText(NumberUtils.formatPrice1(gmodel.getRetailprice()));
            et_goods_title.setText(gmodel.getGoods_name());
            if(gmodel.getGoods_bigimages()!= null && gmodel.getGoods_bigimages().length()>0){
                // The image field holds entries separated by '|'; only the first one is kept and
                // shown, so "a.jpg|b.jpg" gives "a.jpg".
                uploadUrl = gmodel.getGoods_bigimages().split("\\|")[0];
                UILUtils.displayImageWithLoadingPicture(uploadUrl,img_goods,R.drawable.loading_200x200);
            }
        }
    }

    //确定
    public void SubGoodsQrCodeClick(View view){
        toData();
    }
    private void toData(){
        // A blank or non-positive price stores 0; otherwise the text is parsed again with
        // Double.parseDouble, which throws NumberFormatException for text it cannot parse.
        if(!MsLStrUtil.isEmpty(tv_gamount.getText().toString()) && NumberUtils.parseDouble(tv_gamount.getText().toString()) >0){
            gmodel.setRetailprice(Double.parseDouble(tv_gamount.getText().toString()));
        }else{
            gmodel.setRetailprice(0);
        }
        // uploadUrl is either the original first image or a local path from a new pick, and it is
        // written back as the model's image string.
        gmodel.setGoods_bigimages(uploadUrl);
        gmodel.setGoods_name(et_goods_title.getText().toString().trim());
        Intent intent = new Intent();//新建一个Intent对象
        intent.putExtra("model", gmodel);//将编辑后的商品放入Intent返回
        // The caller receives the edited model under the same "model" key it passed in.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Request codes passed to PhotoUtils; onActivityResult matches them to choose between the
     * gallery branch and the camera branch.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private View mAvatarView = null;
    private File PHOTO_DIR = null;
    private DialogFragment mAlertDialog = null;
    /**
     * The camera's target file; it must be set before a capture is launched, because the camera
     * result branch reads its path rather than the returned Intent.
     */
    private File mCurrentPhotoFile;
    public void UpdateImg(View view) {
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(GoodsQrCodeEditActivity.this);
                try {
                    // Without read permission, only the request is made here, and the album is
                    // opened later by onRequestPermissionsResult under
                    // STORAGE_PERMISSIONS_REQUEST_CODE.
                    if (ContextCompat.checkSelfPermission(GoodsQrCodeEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //没有授权，编写申请权限代码
                        ActivityCompat.requestPermissions(GoodsQrCodeEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        //已授权，打开相册
                        mFileName = System.currentTimeMillis() + ".jpg";
                        // A target file is prepared here as well, but the gallery branch of
                        // onActivityResult saves its own new copy through saveToLocal instead of
                        // writing this file.
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        PhotoUtils.openPic(GoodsQrCodeEditActivity.this, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException anfe) {
                    MsLToastUtil.showToast(GoodsQrCodeEditActivity.this, "没有找到照片");
                }
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(GoodsQrCodeEditActivity.this);
                doPickPhotoAction();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(GoodsQrCodeEditActivity.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    // 拍照获取图片
    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            // The camera is actually launched inside autoObtainCameraPermission, either directly
            // or after the permission callback.
            autoObtainCameraPermission();

        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    // 检查存储卡后拍照
    private void doPickPhotoAction() {
        final boolean hasExternalStorage = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        // 没有SD卡的情况
        if (!hasExternalStorage) {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        } else {
            doTakePhoto();
        }
    }
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private Uri imageUri,cropImageUri;
    //动态获取CAMERA权限
    private void autoObtainCameraPermission() {

        // Both CAMERA and READ_EXTERNAL_STORAGE must already be granted to launch directly; if
        // either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this,
                            "com.fennovo.dsdx.fileprovider",
                            mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            // Shown when the user has denied camera permission before; the request below is still
            // made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
        }
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://调用系统相机申请拍照权限回调
                // Only the first result is checked, and that is CAMERA, the first permission
                // requested; the launch then repeats using the mCurrentPhotoFile set in
                // doTakePhoto.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.fennovo.dsdx.fileprovider",
                                    mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(this,imageUri,CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE://调用系统相册申请Sdcard权限回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Prepares a new timestamped file name, just as the direct album path does,
                    // and then opens the gallery.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(GoodsQrCodeEditActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here, leaving uploadUrl and the preview unchanged.
        if (resultCode != RESULT_OK)
            return;// 未成功返回时直接返回
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA: // 相册返回的照片
                if (hasSdcard()) {
                    // Resolves the gallery Uri to a file path, loads a scaled bitmap, and saves it
                    // as a new file under PHOTO_DIR; only a non-empty returned path replaces
                    // uploadUrl and the preview.
                    String picPath = CameraAndPhotoUtils.getPath(this, data.getData());

                    Bitmap bitmapScal =  AbFileUtil
                            .getScaleBitmapFromSD(new File(picPath), 800);
                    String filePath = AbFileUtil.saveToLocal(bitmapScal,
                            PHOTO_DIR,0);
                    if(filePath != null && filePath.length()>0)
                    {
                        uploadUrl = filePath;
                        UILUtils.displayFromSDCard(uploadUrl, img_goods);
                    }

                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }

                break;
            case CAMERA_WITH_DATA:// 相机返回的照片
                // The camera wrote to mCurrentPhotoFile through the Uri it was given, so that path
                // is read here rather than the returned Intent, which is not used.
                String picPath= mCurrentPhotoFile.getPath();
                Bitmap bitmapScal =  AbFileUtil
                        .getScaleBitmapFromSD(new File(picPath), 800);
                String filePath = AbFileUtil.saveToLocal(bitmapScal, PHOTO_DIR,0);
                if(filePath != null && filePath.length()>0)
                {
                    uploadUrl = filePath;
                    UILUtils.displayFromSDCard(uploadUrl, img_goods);
                }
                break;
        }
    }

}

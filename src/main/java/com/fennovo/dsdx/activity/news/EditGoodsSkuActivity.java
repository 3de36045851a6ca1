/*
 * Lets the user create a new SkuModel or edit one passed in the launching Intent, attach a cropped
 * photo, and hand the result back to the caller. onCreate and initData fill the form. The image
 * row opens a bottom dialog that leads, after permission checks, to the gallery or camera.
 * onActivityResult sends the picked or captured image to the Crop library, which writes into
 * mCurrentPhotoFile, and handleCrop records that path in imgsku_url. AddGoodsSkuClick validates
 * the fields, uploads the image first when one was cropped, then returns the model with setResult
 * and finishes. mCurrentPhotoFile and imageUri survive activity recreation through
 * onSaveInstanceState.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

/**
 * Returns the edited SkuModel under the "skumodel" extra, with result code 5004 in add mode and
 * 5005 in edit mode.
 */
public class EditGoodsSkuActivity extends MsLActivity {
    private AbHttpUtil httpUtil;
    private MyApplication application;
    //-----------------------------------------
    private MsLTitleBar mAbTitleBar;
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView numberText,maxText;
    //-----------------------------------------
    private Uri imageUri;//拍照时返回的uri
    private Uri cropImageUri;//图片裁剪时返回的uri
    private View mAvatarView = null;
    /**
     * Stays null when AbFileUtil reports no image directory, so photo files are then created
     * without a parent directory.
     */
    private File PHOTO_DIR = null;
    /**
     * Crop destination for both the gallery and camera paths, and the file the camera writes into,
     * so it must be set before any picker is launched.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * onActivityResult dispatches on these request codes, so they must differ from each other and
     * from Crop.REQUEST_CROP.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;//打开相册
    private static final int CAMERA_CROP_DATA = 3022;//返回图片裁剪的处理
    private static final int CAMERA_WITH_DATA = 3023;//打开相机
    /**
     * Permission request codes are matched in onRequestPermissionsResult; they share no switch
     * with the activity request codes.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private String mFileName;//拍照
    //-----------------------------------------
    @AbIocView(id = R.id.img_sku)
    ImageView img_sku;
    @AbIocView(click = "SetGoodsSkuImgClick", id = R.id.rl_imgsku)
    RelativeLayout rl_imgsku;
    @AbIocView(id = R.id.edit_barcode)
    EditText edit_barcode;
    @AbIocView(id = R.id.edit_specnames)
    EditText edit_specnames;
    @AbIocView(id = R.id.edit_sort)
    EditText edit_sort;
    @AbIocView(id = R.id.edit_color)
    EditText edit_color;
    @AbIocView(click = "AddGoodsSkuClick", id = R.id.btn_addgoodssku)
    Button btn_addgoodssku;
    //--------网络加载--------------------------
    private DialogFragment mAlertDialog = null;
    /**
     * Fixed 0..max scale for the upload progress bar; progress is only used for the initial
     * "0/100" display.
     */
    private int max=100;
    private int progress=0;
    //--------------------------------------
    private SkuModel skumodel;

    //-----------------------------------------
    private String imgsku_url="";
    /**
     * Cleared in initData when a model arrives in the Intent, and chooses the result code on
     * finish.
     */
    private  boolean IsAdd=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera app can cause this activity to be recreated, so the pending photo file and
        // camera URI are restored here for onActivityResult to use.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        //设置View layout
        setAbContentView(R.layout.activity_editgoodssku);
        httpUtil= AbHttpUtil.getInstance(this);
        application = (MyApplication)this.getApplicationContext();
        //获取Title Bar 对象
        mAbTitleBar = this.getTitleBar();
        //获取Intent中的Bundle对象
        Intent it = getIntent();
        Bundle bd = it.getExtras();
        // A null model here means add mode; initData then creates an empty SkuModel.
        skumodel=(SkuModel) it.getSerializableExtra("skumodel");
        //设置标题
        mAbTitleBar.setTitleText(bd.getString("title","新增规格"));
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        //初始化数据信息
        initData();
    }

    private void initData() {
        // 获取图片存储目录
        String imageDownloadDir = AbFileUtil.getImageDownloadDir(this);
        // Only shows a toast, so PHOTO_DIR keeps its null value.
        if (AbStrUtil.isEmpty(imageDownloadDir)) {
            MsLToastUtil.showToast(this,"存储卡不存在");
        } else {
            PHOTO_DIR = new File(imageDownloadDir);
        }
        //--------------------------------------
        if(skumodel==null){
            skumodel = new SkuModel();
        }else{
            IsAdd=false;
            edit_barcode.setText(skumodel.getBarcode());
            edit_specnames.setText(skumodel.getSpecnames());
            // sort is numeric, so it is concatenated with an empty string to make text for the
            // EditText.
            edit_sort.setText(skumodel.getSort()+"");
            edit_color.setText(skumodel.getColor());
            if (!MsLStrUtil.isEmpty(skumodel.getSku_img())){
                UILUtils.displayAutoLoadImage(this, skumodel.getSku_img(),  img_sku, R.drawable.loading_200x200);
            }
        }
    }
    /**
     * Inflates a fresh chooser layout on every tap; each of the three buttons first removes the
     * dialog, then acts.
     */
    public void SetGoodsSkuImgClick(View v) {
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choose_album = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button choose_cam = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button choose_cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        choose_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditGoodsSkuActivity.this);
                try {
                    // 激活系统图库，选择一张图片
                    if (ContextCompat.checkSelfPermission(EditGoodsSkuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // After the user grants access, the STORAGE_PERMISSIONS_REQUEST_CODE case
                        // in onRequestPermissionsResult repeats the file naming and gallery launch
                        // below.
                        ActivityCompat.requestPermissions(EditGoodsSkuActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        // The millisecond count plus ".jpg" names the crop output file, not the
                        // picked image, which keeps its own location.
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 用当前时间给取得的图片命名
                        PhotoUtils.openPic(EditGoodsSkuActivity.this, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(EditGoodsSkuActivity.this, "没有找到照片");
                }
            }
        });
        choose_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditGoodsSkuActivity.this);
                // Checks for mounted storage before naming the file and asking for camera
                // permission.
                doPickPhotoAction();
            }
        });
        choose_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(EditGoodsSkuActivity.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }
    /**
     * Checks run in on-screen priority order, and the first empty field shows a toast and stops
     * the save.
     */
    public void AddGoodsSkuClick(View v){
        if(edit_specnames.getText().length()==0){
            MsLToastUtil.showToast(this,"类型名称不能为空!");
            return;
        }
        if(edit_barcode.getText().length()==0){
            MsLToastUtil.showToast(this,"商品编号不能为空!");
            return;
        }
        if(edit_sort.getText().length()==0){
            MsLToastUtil.showToast(this,"排序序号不能为空!");
            return;
        }
        if(edit_color.getText().length()==0){
            MsLToastUtil.showToast(this,"颜色不能为空!");
            return;
        }
        skumodel.setBarcode(edit_barcode.getText().toString());
        skumodel.setSpecnames(edit_specnames.getText().toString());
        // sort is the only field converted to a number before it is stored in the model.
        skumodel.setSort(Integer.parseInt(edit_sort.getText().toString()));
        skumodel.setColor(edit_color.getText().toString());
        // With a cropped image the model is returned only from the upload's success callback;
        // without one it is returned at once.
        if (imgsku_url.length()>0){
            uploadFile(imgsku_url);
        }else{
            Intent intent = new Intent();
            intent.putExtra("skumodel",skumodel);
            EditGoodsSkuActivity.this.setResult(IsAdd?5004:5005, intent);
            this.finish();
        }
    }

    /**
     * Names the capture file before the permission check, so the permission result handler can
     * reuse mCurrentPhotoFile.
     */
    protected void doTakePhoto() {

        try {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 用当前时间给取得的图片命名

            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(EditGoodsSkuActivity.this, "未找到系统相机程序");
        }
    }
    /**
     * 有存储卡时拍照
     */
    private void doPickPhotoAction() {
        // Only MEDIA_MOUNTED counts as usable; read-only or removed storage goes to the toast
        // branch.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(EditGoodsSkuActivity.this, "没有可用的存储卡");
        }
    }

    /**
     * Needs both CAMERA and READ_EXTERNAL_STORAGE; if either is missing both are requested
     * together and the flow resumes in the CAMERA_PERMISSIONS_REQUEST_CODE case.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Android returns true here only after the user has denied the camera once without
            // choosing never to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);

        } else {//有权限直接调用系统相机拍照
            if (hasSdcard()) {
                // Below API 24 a file URI can be handed to the camera app directly.
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N onward, sharing a file URI with another app throws
                    // FileUriExposedException, so a content URI is issued through FileProvider;
                    // the authority must match the provider declared in the manifest.
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }

        }

    }

    /**
     * Same storage test as doPickPhotoAction, reused by the permission and result handlers.
     */
    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Posts the cropped image as multipart form data, shows a progress dialog while sending, and
     * on success stores the returned image address in the model and finishes with the result.
     */
    public void uploadFile(String sSrc) {
        // A non-null dialog means an earlier upload is still running, so the dialog is shown again
        // and no second request is sent; onFinish clears the field.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        AbRequestParams params = new AbRequestParams();

        try {
            File file=new File(sSrc);
            // The form part is keyed by the file's own name, such as the timestamped crop file.
            params.put(file.getName(),file);
        } catch(Exception e) {
            e.printStackTrace();
        }

        //上传文件
        httpUtil.post("http://apis.goods-api.example/api/goods/uploadgoodssku",params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode,String content) {
                    // AbResult reads the response's result code, and values above zero count as
                    // success.
                    AbResult result = new AbResult(content);
                    if(result.getResultCode()>0)
                    {
                        // The first returned string becomes the SKU image; if the list is empty or
                        // null the screen stays open without a message.
                        StrListResult m = AbJsonUtil.fromJson(content,StrListResult.class);
                        List<String> list = m.getItems();
                        if(list!=null && list.size()>0)
                        {
                            MsLToastUtil.showTips(EditGoodsSkuActivity.this, R.drawable.tips_success,"上传成功");
                            skumodel.setSku_img(list.get(0));
                            Intent intent = new Intent();
                            intent.putExtra("skumodel",skumodel);
                            EditGoodsSkuActivity.this.setResult(IsAdd?5004:5005, intent);
                            EditGoodsSkuActivity.this.finish();
                        }
                    }
                    else
                    {
                        MsLToastUtil.showTips(EditGoodsSkuActivity.this, R.drawable.tips_error,"上传失败");
                    }
            }
            //开始执行前
            @Override
            public void onStart() {
                //上传文件进度条
                View mProgressbarView = LayoutInflater.from(EditGoodsSkuActivity.this).inflate(R.layout.progress_bar_horizontal, null,false);
                // Builds the progress view each time an upload starts, so these fields point to
                // the current dialog's widgets.
                mAbProgressBar = (AbHorizontalProgressBar)mProgressbarView.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) mProgressbarView.findViewById(R.id.numberText);
                maxText = (TextView) mProgressbarView.findViewById(R.id.maxText);

                maxText.setText(progress+"/"+String.valueOf(max));
                //设置最大值
                mAbProgressBar.setMax(max);
                //设置进度
                mAbProgressBar.setProgress(progress);
                // Kept in a field so onFinish can dismiss it and uploadFile can detect an upload
                // in progress.
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", mProgressbarView);
            }
            //失败，调用
            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLToastUtil.showToast(EditGoodsSkuActivity.this, error.getMessage());
            }
            //加载中
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                //当前上传进度
                maxText.setText((bytesWritten)/(totalSize/max)+"/"+String.valueOf(max));
                // Integer steps: with totalSize 50,000 and max 100 each step is 500 bytes, so
                // bytesWritten 12,500 shows 25/100.
                mAbProgressBar.setProgress((int)((bytesWritten)/(totalSize/max)));
            }
            //完成后调用，失败，成功
            @Override
            public void onFinish() {
                //关闭进度对话框
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    // Resetting to null lets the next uploadFile call start a new request instead
                    // of only re-showing the dialog.
                    mAlertDialog = null;
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, the CAMERA grant, decides whether the camera opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Repeats the URI building from autoObtainCameraPermission, using the file
                        // named in doTakePhoto.
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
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
                    // A fresh crop destination is named here because the earlier click returned
                    // before naming one.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);// 用当前时间给取得的图片命名
                    PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a recreated activity would lose the
        // capture file and URI.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不是成功时直接返回
        if (resultCode != RESULT_OK) {
            // Cancelled pickers, camera and crop all end here, leaving the previous image and
            // imgsku_url untouched.
            return;
        }

        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                if(hasSdcard()){
                    // The crop writes its output into the file named when the gallery was opened.
                    cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                    //通过FileProvider创建一个content类型的Uri
                    String pickedPath = PhotoUtils.getPath(this, data.getData());
                    Uri inputUri = pickedPath != null ? Uri.fromFile(new File(pickedPath)) : data.getData();
                    // A resolved path is wrapped by FileProvider on API 24 and above, for the same
                    // reason as the camera URI.
                    if (pickedPath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        inputUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", new File(pickedPath));
                    }
                    beginCrop(inputUri);
                }else{
                    MsLToastUtil.showToast(this,"设备没有SD卡！");
                }
                break;

            case CAMERA_WITH_DATA:
                // The camera wrote its photo through imageUri into mCurrentPhotoFile, so that same
                // file is both the crop source and its destination.
                cropImageUri = Uri.fromFile(mCurrentPhotoFile);
                beginCrop(imageUri);
                break;

            case Crop.REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
        }
    }

    /**
     * 开始剪裁
     * @param source
     */
    private void beginCrop(Uri source) {
        // Launches the crop screen with a square aspect ratio and output limited to 220 by 220
        // pixels; its result returns with Crop.REQUEST_CROP.
        Crop.of(source, cropImageUri).asSquare().withMaxSize(220, 220).start(this);
    }

    /**
     * 处理剪裁返回
     * @param resultCode
     * @param result
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Shows the cropped file from local storage, and the path stored next is what
            // AddGoodsSkuClick later uploads.
            UILUtils.displayFromSDCard(Crop.getOutput(result).getPath(),img_sku);
            imgsku_url=Crop.getOutput(result).getPath();

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

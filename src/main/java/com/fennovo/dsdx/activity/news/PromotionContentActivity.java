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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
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
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fennotro.activity.MsLActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 活动内容
 */
public class PromotionContentActivity extends MsLActivity implements EasyPermissions.PermissionCallbacks {
    private MsLTitleBar mAbTitleBar ;
    private MyApplication application;

    private View mAvatarView=null;
    /**
     * Request code for the system gallery pick started after storage permission is granted;
     * handled in onActivityResult.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    /**
     * Request code for the system camera capture into mCurrentPhotoFile; onActivityResult reads
     * that file back.
     */
    private static final int CAMERA_WITH_DATA = 3023;

    /** 请求相机与存储权限码 */
    private static final int REQUEST_CODE_PHOTO_PERMISSIONS = 1 ;
    /**
     * Code for the camera plus storage request made by autoObtainCameraPermission, matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3; /** 请求Camera码 */
    /**
     * Code for the storage request made by the album button; a grant here opens the gallery
     * through PhotoUtils instead of PictureSelector.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4; /** 请求StorageCode码 */

    //图片存储目录
    private File PHOTO_DIR = null;
    /**
     * Kept from onCreate only to read the "imgurl" extra.
     */
    private Intent intent;

    //拍摄的照片文件
    private File mCurrentPhotoFile;
    /**
     * Timestamp-based name used for mCurrentPhotoFile, for example 1700000000000.jpg.
     */
    private String mFileName;
    private AbHttpUtil httpUtil;

    //进度条相关
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private TextView numberText;
    /**
     * Non-null while an upload dialog exists; uploadFile checks it to avoid starting a second
     * upload, and onFinish resets it.
     */
    private DialogFragment mAlertDialog=null;
    /**
     * Fixed scale of the upload progress bar; onProgress maps bytes onto 0..max.
     */
    private int max=100;
    private int progress=0;

    private GridView mGridView = null;
    private String uploadUrl;
    private GoodsImgsAdapter mImagePathAdapter = null;
    /**
     * Backing list handed to the grid adapter; its last entry is the add-photo tile, stored as the
     * string form of a drawable id.
     */
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    /**
     * Grid position of the last tap; only the last position (the tile) opens the picker.
     */
    private int selectIndex = 0;

    /**
     * Shows "photos/10", where the photo count is the adapter count minus the tile.
     */
    @AbIocView(id = R.id.tv_count)
    TextView tv_count;

    @AbIocView(id = R.id.btn_save_content,click = "SaveClick")
    Button btn_save_content;

    /**
     * The incoming "|"-separated list of existing image addresses; may be null or empty.
     */
    private String imgurl="";
    /**
     * Target URI handed to the camera app: a file URI, or a FileProvider content URI on Android N
     * and above.
     */
    private Uri imageUri;
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture target after the activity is recreated while the camera app was
        // open, so the CAMERA_WITH_DATA result can still find the file.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_promotion_content);

        application = (MyApplication) abApplication;

        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText("活动内容");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        intent=getIntent();
        imgurl=intent.getStringExtra("imgurl");
        // initGoodsImgs must run before initView, because initView inserts into the adapter and
        // the tile that it creates.
        initGoodsImgs();
        initView();
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; it only asks when camera or storage permission is still missing.
        requestPhotoPermissions();

    }

    private void initView() {
        if (!MsLStrUtil.isEmpty(imgurl)){
            // split takes a regular expression, so the pipe is escaped; "a|b|c" gives three
            // entries.
            List<String> images= Arrays.asList(imgurl.split("\\|"));
            if (images!=null){
                for (int i = 0; i < images.size(); i++) {
                    // Inserts at getCount()-1, in front of the tile, so the existing images keep
                    // their order and the tile stays last.
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, images.get(i));
                }
            }

            // Uses the split size, so "a|b" shows "2/10".
            tv_count.setText(images.size()+"/"+"10");
        }
    }

    /**
     * 初始化控件
     */
    private void initGoodsImgs() {
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        // Seeds the list with the tile entry; later inserts all go before it.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));

        mGridView = (GridView) findViewById(R.id.mgrid_content_img);
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110,
                110);
        mGridView.setAdapter(mImagePathAdapter);
        // If no image directory is available, PHOTO_DIR stays null after the toast, and later
        // files are created relative to the working directory.
        String imageDir = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(imageDir)) {
            MsLToastUtil.showToast(this,"存储卡不存在");
        } else {
            //创建一个文件夹对象，赋值为图片下载目录
            PHOTO_DIR = new File(imageDir);
        }

        mGridView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                selectIndex = position ;
                // Only a tap on the last cell, the tile, opens the chooser; taps on images are
                // ignored here.
                if(selectIndex == mImagePathAdapter .getCount()-1){

                    // getCount()-1 is the photo count, so the warning appears once ten photos are
                    // present.
                    if ((mImagePathAdapter.getCount()-1)>9){
                        MsLToastUtil.showTips(PromotionContentActivity.this, R.drawable.tips_warning,
                                "图片不能超过10张");
                    }else{
                        // Bottom sheet with album, camera and cancel buttons; each button first
                        // removes the dialog.
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar,null);
                        Button picBtn = (Button) mAvatarView.findViewById(R.id.choose_album);
                        Button camBtn = (Button) mAvatarView.findViewById(R.id.choose_cam);
                        Button canBtn = (Button) mAvatarView.findViewById(R.id.choose_cancel);

                        picBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(PromotionContentActivity.this);
                                try {
                                    // Without read permission the album path asks for it; the
                                    // grant result continues in onRequestPermissionsResult with
                                    // the system gallery.
                                    if (ContextCompat.checkSelfPermission(PromotionContentActivity.this,
                                            Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                            PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(PromotionContentActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);//给新照的照片文件命名
                                        // Multi-select gallery limited to the remaining room: with
                                        // 3 photos already added, maxSelectNum is 10-3 = 7;
                                        // results return under CHOOSE_REQUEST.
                                        PictureSelector.create(PromotionContentActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .maxSelectNum(10-(mImagePathAdapter.getCount()-1))
                                                .minSelectNum(1)
                                                .imageSpanCount(4)
                                                .selectionMode(PictureConfig.MULTIPLE)
                                                .compress(true)
                                                .freeStyleCropEnabled(true)
                                                .minimumCompressSize(500)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }
                                } catch(ActivityNotFoundException e){
                                    MsLToastUtil.showToast(PromotionContentActivity.this,"没有找到照片");
                                }
                            }
                        });

                        camBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(PromotionContentActivity.this);
                                // Camera capture through PictureSelector in single mode, returning
                                // under the same CHOOSE_REQUEST as the album, so both share one
                                // result branch.
                                PictureSelector.create(PromotionContentActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .maxSelectNum(9)
                                        .minSelectNum(1)
                                        .imageSpanCount(4)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .withAspectRatio(4,3)
                                        .enableCrop(false)
                                        .compress(true)
                                        .freeStyleCropEnabled(true)
                                        .minimumCompressSize(500)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        });

                        canBtn.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(PromotionContentActivity.this);
                            }
                        });

                        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                    }
                }
            }
        });
    }

    //点击保存
    public void SaveClick(View view){
        // Target of the click attribute on btn_save_content, resolved by name through AbIocView.
        saveContent();
    }

    //点击保存
    private void  saveContent(){

        ePhotoList.clear();
        // Reset so that a repeated save does not append addresses twice.
        uploadUrl=null;
        for(int i=0;i<mPhotoList.size();i++){
            if(mPhotoList.get(i).contains("http://")){
                if (MsLStrUtil.isEmpty(uploadUrl)){
                    uploadUrl=mPhotoList.get(i);
                }else{
                    uploadUrl+="|"+mPhotoList.get(i);
                }
            }else{
                ePhotoList.add(mPhotoList.get(i));
            }
        }

        // A size of 1 means only the tile remains, so there is nothing to upload and the result is
        // posted straight away. With no remote entries either, uploadUrl stays null.
        if (ePhotoList!=null && ePhotoList.size()>1){
            uploadFile(ePhotoList);
        }else {
            MessageEvent messageEvent = new MessageEvent("更新活动内容数据");
            messageEvent.setContent(uploadUrl);
            messageEvent.setWhich(1061);
            EventBus.getDefault().post(messageEvent);
            finish();
        }

    }

    /**
     * 打开照相机
     */
    protected void doTakePhoto() {
        try {
            // Names the capture file before permission is checked, so both the direct path and the
            // permission callback write to the same file.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this,"未找到系统相机程序");
        }
    }

    /**
     * 授权选择系统相机
     */
    private void doPickPhotoAction() {

        // Proceeds to the camera only when external storage is mounted.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this,"没有可用的存储卡");
        }
    }

    /**
     * 申请授权使用相机
     */
    private void autoObtainCameraPermission() {
        // Both camera and read-storage permission are needed; otherwise both are requested under
        // CAMERA_PERMISSIONS_REQUEST_CODE and the capture resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()){
                imageUri = Uri.fromFile(mCurrentPhotoFile);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this,"设备没有SD卡！");
            }
        } else {
            // True only after an earlier denial, so the toast shows on repeat requests only.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                MsLToastUtil.showToast(this,"您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * True only when the storage state is MEDIA_MOUNTED; read-only or removed storage counts as
     * absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 上传文件.
     * @param files
     */
    public void uploadFile(List<String> files) {
        // A live dialog means an upload is already running: the dialog is reshown and no new
        // request is sent.
        if(mAlertDialog != null){
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        AbRequestParams params = new AbRequestParams();

        //添加文件，最后一项是拍照按钮图标，不上传
        try {
            // Stops before the last element, the tile, so only real files are added, each keyed by
            // its file name.
            for(int i=0;i<files.size()-1;i++) {
                String imgPath = files.get(i);
                File file = new File(imgPath);
                params.put(file.getName(), file);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The request is sent even if adding a file threw, with whatever files were added before
        // the exception.
        httpUtil.post("http://apis.shop.example/api/promotion/uploadpromotioncontent",params,new AbStringHttpResponseListener(){
            @Override
            public void onSuccess(int statusCode, String content) {
                // A result code above zero counts as success; the body is then parsed again as a
                // list of uploaded addresses.
                AbResult res = new AbResult(content);
                //成功处理
                if(res.getResultCode() > 0){
                    StrListResult listResult = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> imglist=listResult.getItems();
                    // With an empty or missing list nothing is posted and the activity stays open,
                    // although the dialog is still dismissed in onFinish.
                    if (imglist!=null && imglist.size()>0){
                        // Every uploaded address is joined onto any existing remote addresses with
                        // the same "|" separator.
                        for (String img : imglist) {
                            if (MsLStrUtil.isEmpty(uploadUrl)){
                                uploadUrl=img;
                            }else{
                                uploadUrl+="|"+img;
                            }
                        }
                        // Same event as the no-upload path in saveContent, now carrying the remote
                        // addresses plus the newly uploaded ones.
                        MessageEvent messageEvent = new MessageEvent("更新活动内容数据");
                        messageEvent.setContent(uploadUrl);
                        messageEvent.setWhich(1061);
                        EventBus.getDefault().post(messageEvent);
                        finish();
                    }
                }else{
                    MsLToastUtil.showToast(PromotionContentActivity.this,"图片上传失败");
                }
            }
            @Override
            public void onStart() {
                // Builds the progress dialog when the request starts; storing it in mAlertDialog
                // is what blocks repeated uploads.
                View view = LayoutInflater.from(PromotionContentActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar)view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView)view.findViewById(R.id.numberText);
                maxText = (TextView)view.findViewById(R.id.maxText);
                maxText.setText(progress+"/"+String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog= MsLDialogUtil.showAlertDialog("正在上传",view);
            }
            @Override
            public void onFailure(int statusCode, String content,Throwable error)
            {
                MsLToastUtil.showToast(PromotionContentActivity.this, error.getMessage());
            }
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // totalSize/max is the byte size of one step, computed in integer division: for
                // 50,000 total bytes, one step is 500 bytes, and 12,500 bytes written shows
                // "25/100".
                maxText.setText((bytesWritten/(totalSize/max))+"/"+max);
                mAbProgressBar.setProgress((int) (bytesWritten/(totalSize/max)));
            }
            @Override
            public void onFinish() {
                // Runs after success or failure, dismissing the dialog and clearing it so a later
                // save can upload again.
                if(mAlertDialog != null){
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
    }

    /**
     * 请求权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to EasyPermissions so that requestPhotoPermissions, annotated with the same
        // code, is invoked again after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked, which for the camera request is the CAMERA
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (hasSdcard()){
                        // Continues the capture that autoObtainCameraPermission started, writing
                        // into the mCurrentPhotoFile it named.
                        imageUri = Uri.fromFile(mCurrentPhotoFile);

                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }

                        PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(this,"设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(this,"请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);//给新照的照片文件命名
                    // The album path after a grant uses the system gallery, whose result comes
                    // back as PHOTO_PICKED_WITH_DATA rather than through PictureSelector.
                    PhotoUtils.openPic(this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this,"请允许打开操作SDCard权限！！");
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * 申请相机与存储权限
     */
    @AfterPermissionGranted(REQUEST_CODE_PHOTO_PERMISSIONS)
    private void requestPhotoPermissions() {
        // Both permissions are needed for camera capture and for reading picked images.
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请打开相机权限", REQUEST_CODE_PHOTO_PERMISSIONS, perms);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the capture target survives recreation while
        // another app is in front.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored for every request code.
        if(resultCode != RESULT_OK ){
            return ;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调，只处理压缩过的图片，取压缩路径
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                // Only compressed results are used; the first item decides for the whole batch.
                if (selectList.get(0).isCompressed()) {
                    if (selectList!=null && selectList.size()>0){
                        for(int i=0;i<selectList.size();i++){
                            // Reads each compressed file back from storage and saves a copy into
                            // PHOTO_DIR, passing the current photo count as the third argument;
                            // the returned path is what goes into the grid.
                            String filePath = AbFileUtil.saveToLocal(AbFileUtil.getBitmapFromSD(new File(selectList.get(i).getCompressPath())),PHOTO_DIR,mImagePathAdapter.getCount() - 1) ;
                            // Each insert raises getCount, so later items in the batch land after
                            // earlier ones and still before the tile.
                            mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, filePath);
                        }
                        // For example, 2 existing photos plus 3 picked ones show "5/10".
                        tv_count.setText((mImagePathAdapter.getCount()-1)+"/"+"10");
                    }else{
                        MsLToastUtil.showToast(this,"没有找到图片哦！");
                    }
                }

                break;
            case PHOTO_PICKED_WITH_DATA:
                if (hasSdcard()){
                    // Resolves the gallery content URI to a file path, then loads it through
                    // getScaleBitmapFromSD with 800 before saving a copy into PHOTO_DIR.
                    String mPath = CameraAndPhotoUtils.getPath(this,data.getData());
                    Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(mPath),800);
                    String filePath = AbFileUtil.saveToLocal(bitmap,PHOTO_DIR,mImagePathAdapter.getCount() - 1) ;
                    // A null or empty path from saveToLocal is skipped, so a failed save adds
                    // nothing and leaves the count unchanged.
                    if(null != filePath && filePath.length() > 0){
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, filePath);
                        tv_count.setText((mImagePathAdapter.getCount()-1)+"/"+"10");
                    }
                }else{
                    MsLToastUtil.showToast(this,"设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA:

                // Reads the file the camera wrote to, named in doTakePhoto or restored from saved
                // state.
                String filePath = mCurrentPhotoFile.getPath();
                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(filePath),800);
                String path = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                if(null != path && path.length() > 0){
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, path);
                    tv_count.setText((mImagePathAdapter.getCount()-1)+"/"+"10");
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events tagged 1067 refresh the counter, recomputing it from the adapter after its
        // contents change elsewhere.
        if(event.getWhich() == 1067){
            tv_count.setText((mImagePathAdapter.getCount()-1)+"/"+"10");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so unregistering is skipped if registration never happened, for example when
        // onCreate exited early.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}

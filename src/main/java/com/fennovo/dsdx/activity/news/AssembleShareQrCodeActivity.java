/*
 * Shows a group-buy promotion poster for the AssembleModel passed in the intent, with its name,
 * prices, activity dates and the goods' first large image as background. It also builds a QR code
 * for a groupDetail.aspx link, with the user's avatar as the center logo. The save buttons render
 * layout_qr to a bitmap and write it as a JPEG into a Dsdx folder on external storage; SaveQRCode
 * also opens an image share. The background can be replaced from the album or the camera, and both
 * paths pass through runtime permission requests that onRequestPermissionsResult resumes by
 * request code. mSavePending tells a deferred save apart from an album pick under the shared
 * storage code, and mCurrentPhotoFile survives recreation through the saved instance state so a
 * camera result can still find its file.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.progress.AbHorizontalProgressBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AssembleModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PermissionUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.QRCodeUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.google.zxing.WriterException;
import com.fennotro.activity.MsLActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AssembleShareQrCodeActivity extends MsLActivity {

    /**
     * Receives the generated QR bitmap from the avatar listener in initDataview; it stays on the
     * placeholder icon until that listener runs.
     */
    @AbIocView(id = R.id.img_myqrcode)
    ImageView imageview;
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    @AbIocView(click = "SaveQRCode", id = R.id.btn_save_mycode)
    Button btn_save_mycode;
    @AbIocView(click = "SaveQRCode2", id = R.id.btn_qr_auto)
    Button btn_qr_auto;
    @AbIocView(id = R.id.img_qr_bg)
    ImageView img_qr_bg;
    @AbIocView(id = R.id.layout_qr)
    LinearLayout layout_qr;
    @AbIocView(id = R.id.tv_qr_goodsname)
    TextView tv_qr_goodsname;
    @AbIocView(id = R.id.tv_qr_price)
    TextView tv_qr_price;
    @AbIocView(id = R.id.tv_qr_price1)
    TextView tv_qr_price1;

    @AbIocView(id = R.id.tv_assembleqr_time)
    TextView tv_assembleqr_time;
    
    /**
     * Bottom-sheet chooser view, inflated anew on every QRAutoClick call.
     */
    private View mAvatarView = null;
    //拍照得到的图片路径
    private File mCurrentPhotoFile;
    /**
     * Output Uri handed to the camera: a file Uri for mCurrentPhotoFile, replaced by a
     * FileProvider content Uri on API 24 and above.
     */
    private Uri imageUri,cropImageUri;//图片Uri
    /**
     * Stays null until getImageDownloadDir returns a non-empty path; per java.io.File, new
     * File(null, name) then resolves to the bare relative name.
     */
    private File PHOTO_DIR = null;
    private DialogFragment mAlertDialog = null;
    /**
     * Request codes matched in onActivityResult; they are separate from the permission request
     * codes below.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private String mFileName;
   
    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText,numberText;
    private int max=100;
    private int progress=0;
    /**
     * Built in onCreate; encoded into the QR code and used as the share link.
     */
    private String url="";
    private AssembleModel gmodel=null;
    
    /**
     * First '|'-separated entry of the goods' large-image list, used as the poster background.
     */
    private String picUrl="";
    /**
     * Permission request codes dispatched in onRequestPermissionsResult; the storage code is
     * shared by the save path and the album path.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;
    /**
     * Set when saveImageToGallery finds no storage permission, so that a later grant retries the
     * save instead of opening the album.
     */
    private boolean mSavePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target file so that a CAMERA_WITH_DATA result arriving after
        // recreation still knows which file the camera wrote.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setAbContentView(R.layout.activity_assembleqr);
        application = (MyApplication) abApplication;
        mAbTitleBar = this.getTitleBar();

        mAbTitleBar.setTitleText("拼团推广");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        
        httpUtil = AbHttpUtil.getInstance(this);
        
        // The intent must carry a serializable AssembleModel under "model"; every following step
        // dereferences it.
        gmodel=(AssembleModel)this.getIntent().getSerializableExtra("model");
        // Example: store id 7, account "a1" and group id 42 give weburl2 +
        // "groupDetail.aspx?tostore=7&usercode=a1&id=42".
        url=application.weburl2+"groupDetail.aspx?tostore="+application.mUser.getStore_id()+
        		"&usercode="+application.mUser.getUser_acct()+"&id="+gmodel.getId();
        tv_qr_price1.setText("原价 "+ NumberUtils.formatPrice(gmodel.getGoods_price()));

        // Each time is first formatted to yyyy-MM-dd and then passed through DatetimeFormate2, and
        // the two results are joined with "~".
        String start= CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(gmodel.getActivity_beginTime(), "yyyy-MM-dd"));
        String end= CommonUtil.DatetimeFormate2(CommonDateUtil.getStringByFormat1(gmodel.getActivity_endTime(), "yyyy-MM-dd"));
        String timestr=start+"~"+end;
        tv_assembleqr_time.setText(timestr);
        // initDataview reads url and gmodel, so it has to run after both are set.
        initDataview();
        // An empty download directory only shows a toast and leaves PHOTO_DIR unchanged;
        // QRAutoClick resolves it again before any photo flow.
        String sdCardDir =AbFileUtil.getImageDownloadDir(this);
        if(MsLStrUtil.isEmpty(sdCardDir)){
        	MsLToastUtil.showToast(this, "存储卡不存在");
        }else{
        	PHOTO_DIR = new File(sdCardDir);
        }
    }

    private AbHttpUtil httpUtil;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    //初始化面板
    private void initDataview() {
    	// split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives "a.jpg", and an empty
    	// list string gives "".
    	picUrl=gmodel.getGoods_bigimages().split("\\|")[0];
        if (MsLStrUtil.isEmpty(gmodel.getName())) {
            tv_qr_goodsname.setVisibility(View.GONE);
        } else {
            tv_qr_goodsname.setText(gmodel.getName());
        }
        // ORs in the strike-through flag so the paint's other flags are kept for the original
        // price.
        tv_qr_price1.getPaint().setFlags(tv_qr_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only an activity price of exactly 0.0 hides the field; otherwise the double is shown as
        // is, e.g. 19.9 becomes "￥19.9".
        if (gmodel.getActivity_price() == 0.00) {
            tv_qr_price.setVisibility(View.GONE);
        } else {
            tv_qr_price.setText("￥" + gmodel.getActivity_price());
        }
        if (!MsLStrUtil.isEmpty(picUrl)) {
            // The completion callback sets the loaded bitmap on the background view explicitly.
            UILUtils.displayImageList(picUrl,  img_qr_bg, R.drawable.loading_800x800, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    img_qr_bg.setImageBitmap(loadedImage);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        } else {
            // Reached only when picUrl is empty, so the SD-card loader receives an empty path.
            UILUtils.displayFromSDCard(picUrl, img_qr_bg);
        }

        // The QR code is created when the avatar load completes or fails.
        UILUtils.displayImageList(application.mUser.getUser_avatar(), imageview, R.drawable.icon, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed avatar load is routed into onLoadingComplete with the bundled icon, so
                // a QR code is still produced.
                onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                Bitmap logoBitmap = null;
                Bitmap qrBitmap = null;
                // With no avatar URL, the icon becomes the logo instead of loadedImage; in both
                // cases modifyLogo combines it with the white_bg drawable.
                if (MsLStrUtil.isEmpty(application.mUser.getUser_avatar())) {
                    logoBitmap = QRCodeUtil.modifyLogo(BitmapFactory.decodeResource(getResources(), R.drawable.white_bg), BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                } else {
                    logoBitmap = QRCodeUtil.modifyLogo(BitmapFactory.decodeResource(getResources(), R.drawable.white_bg), loadedImage);
                }
                // If encoding throws, qrBitmap stays null and setImageBitmap(null) leaves the view
                // empty.
                try {
                    qrBitmap = QRCodeUtil.createCode(url, logoBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                imageview.setImageBitmap(qrBitmap);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
    }

    /**
     * 分享二维码
     *
     * @param view
     */
    public void Btn_ShareQRCode(View view) {
    	// Shares the same url that the QR code encodes, titled with the store name and logo held
    	// by the application.
    	ShareUtils.showShare(this, null, true, application.Cstore_name, "", application.Cstore_logo, url);
    }

    /**
     * *
     * 将布局或者View保存为图片文件
     * *
     * View v 要转换图片的view
     * String filename 图片的路径
     */
    private void saveImg(View v, String filename) {
        // Renders the view to a bitmap and encodes it as PNG in memory before touching the file.
        Bitmap bitmap = getBitmap(v);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        File file = new File(filename);
        // An existing file is deleted first; the FileOutputStream below then creates it again.
        if (file.exists()) {
            // 文件已存在,删除之
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * *
     * 将布局或者View转化为Bitmap
     * *
     * View view 要转换图片的view
     */
    private Bitmap getBitmap(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // draw paints the view and its children as currently shown, so the capture contains the QR
        // code, the texts and the background together.
        view.draw(canvas);
        return returnedBitmap;
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
//存储卡获取权限
    	boolean hasPermission=PermissionUtil.checkPermission(context, STORAGE_PERMISSIONS_REQUEST_CODE);
    	// Without permission the save is only flagged and nothing is written; a grant under the
    	// storage code then calls SaveQRCode2 to retry.
    	if(!hasPermission){
    		mSavePending = true;
    		return ;
    	}
        File img = new File(Environment.getExternalStorageDirectory(), "Dsdx");
        if (!img.exists()) {
            img.mkdir();
        }
        // Names files by the millisecond clock, so saves made in different milliseconds never
        // overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(img, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The inner finally closes the stream even when compress or flush throws; the
                // outer catches turn either failure into the "save failed" toast.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            MsLToastUtil.showToast(context, "已经保存到手机图册中!");
        } catch (FileNotFoundException e) {
            MsLToastUtil.showToast(context, "保存失败");
            e.printStackTrace();
        } catch (IOException e) {
            MsLToastUtil.showToast(context, "保存失败");
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 保存二维码到手机
     *
     * @param view
     */
    public void SaveQRCode(View view) {
        // Captures the whole poster layout, not just the QR image.
        if (layout_qr != null) {
            Bitmap bitmap = getBitmap(layout_qr);
            // 保存图片到手机
            saveImageToGallery(this, bitmap);

            // The share opens right away, even when the save above was only deferred for
            // permission.
            ShareUtils.showShareImg(this, null, true, layout_qr);
        }
    }

    /**
     * Save only, with no share; it is also the retry target of a deferred save, which passes a
     * null view that is never read.
     */
    public void SaveQRCode2(View view){
    	if (layout_qr != null) {
    		 Bitmap bitmap = getBitmap(layout_qr);
    		 saveImageToGallery(this, bitmap);
    	}
    }
    /**
     * 选择图片更换二维码背景
     */
    public void QRAutoClick(View view) {
        // Resolves the photo directory again, since the camera and album paths build their files
        // under PHOTO_DIR.
        String sdCardDir =AbFileUtil.getImageDownloadDir(this);
        if(AbStrUtil.isEmpty(sdCardDir)){
        	MsLToastUtil.showToast(this, "存储卡不存在");
        }else{
        	PHOTO_DIR = new File(sdCardDir);
        }
        // The chooser offers three actions: album, camera and cancel; each one first closes the
        // dialog.
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(AssembleShareQrCodeActivity.this);//关闭Dialog
                try {
                	 //存储卡获取权限
                    if (ContextCompat.checkSelfPermission(
                            AssembleShareQrCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the grant arrives, onRequestPermissionsResult repeats the else
                        // branch below under STORAGE_PERMISSIONS_REQUEST_CODE. saveImageToGallery
                        // passes the same code to PermissionUtil.checkPermission, and a grant
                        // under this code opens the album unless a save is pending.
                        mSavePending = false;
                        ActivityCompat.requestPermissions(
                                AssembleShareQrCodeActivity.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, STORAGE_PERMISSIONS_REQUEST_CODE);
                    }else {
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        PhotoUtils.openPic(AssembleShareQrCodeActivity.this,PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(AssembleShareQrCodeActivity.this, "没有找到照片");
                }

            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(AssembleShareQrCodeActivity.this);
                // The camera path checks storage state before it creates a target file.
                doPickPhotoAction();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(AssembleShareQrCodeActivity.this);//关闭Dialog
            }
        });

        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);//显示Dialog
    }

    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable storage here, so read-only media also shows the
        // toast.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();// 用户点击了从照相机获取
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // Picks a new millisecond-named file in PHOTO_DIR as the camera output; any exception
            // on the permission or launch path turns into the "camera not found" toast.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR,mFileName);
            autoObtainCameraPermission();

        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }
    
    private void autoObtainCameraPermission() {
        // Launches the camera only when both CAMERA and READ_EXTERNAL_STORAGE are granted;
        // otherwise it requests both under the camera code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                &&  ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                // From API 24 on, handing a file Uri to another app throws
                // FileUriExposedException, so a content Uri is used; the authority has to match a
                // FileProvider declared for this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }

        } else {
            // The rationale check is true only after an earlier denial; the request below is made
            // in either case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case CAMERA_PERMISSIONS_REQUEST_CODE:{
                // Only the first result, CAMERA, is checked, and the launch steps repeat those of
                // autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // PERMISSION GRANTED
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                            //通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(this, "设备没有SD卡！");
                    }
                } else { // PERMISSION DENIED
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
            	 if (grantResults.length > 0
                         && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // PERMISSION GRANTED
            		 // A pending save takes priority; break leaves the switch without opening the
            		 // album, and the flag is cleared first so the retry runs only once.
            		 if (mSavePending) {
            			 mSavePending = false;
            			 SaveQRCode2(null);
            			 break;
            		 }
                	 // Same steps as the granted branch of the album click listener.
                	 mFileName = System.currentTimeMillis() + ".jpg";
                     mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                     PhotoUtils.openPic(AssembleShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);
                 } else { // PERMISSION DENIED
                     MsLToastUtil.showToast(
                             this, "请打开操作SDCard权限！！"
                     );
                 }
            }
        }
    }
    

    /**
     * 判断sdCard是否存在
     *
     * @return
     */
    public static boolean hasSdcard() {
        // Used as the mounted-storage check before camera launches and before album results are
        // processed.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is saved and the background stays as
        // it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {            
           
            case PHOTO_PICKED_WITH_DATA:
                if (hasSdcard()) {
             	   // Turns the picked content Uri into a file path, passes it through
             	   // getScaleBitmapFromSD with 1000, stores the result in PHOTO_DIR and shows that
             	   // copy as the background.
             	   String path=CameraAndPhotoUtils.getPath(this, data.getData());
             	  String path_save=AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(path), 1000), PHOTO_DIR);
             		 if(path_save!=null&&path_save.length()>0){
             		 	UILUtils.displayFromSDCard(path_save,img_qr_bg);
             		 }
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA:
                // The camera wrote into mCurrentPhotoFile through imageUri; that field is restored
                // in onCreate if the activity was recreated meanwhile.
                String path = mCurrentPhotoFile.getPath();
                String path_save=AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(path), 1000), PHOTO_DIR);
                if(path_save!=null&&path_save.length()>0){
                	UILUtils.displayFromSDCard(path_save,img_qr_bg);
                }
                break;
        }
    }
}

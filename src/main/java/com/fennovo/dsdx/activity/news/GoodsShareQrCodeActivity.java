/*
 * Builds a shareable promotion poster for one goods item. The goods model passed in the intent
 * extra "model" is refreshed from the server, and only a successful response triggers iniDataview.
 * iniDataview fills the name and price labels and the background image, and draws a QR code of the
 * goods detail URL with the user's avatar or the app icon as its logo. The save buttons render the
 * layout_qr view into a bitmap and write it as a JPEG under the external storage folder "Dsdx".
 * When storage permission is missing, mSavePending makes onRequestPermissionsResult rerun the save
 * once permission is granted. The background can be replaced from the album or the camera through
 * onActivityResult, and the edit screen returns an updated model under request code 5003.
 */
package com.fennovo.dsdx.activity.news;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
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
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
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
import java.util.List;

public class GoodsShareQrCodeActivity extends MsLActivity {

    private MsLTitleBar mAbTitleBar = null;
    @AbIocView(id = R.id.img_myqrcode)
    ImageView img_myqrcode;
    @AbIocView(id = R.id.img_qr_bg)
    ImageView img_qr_bg;
    /**
     * The click attribute names the handler method SaveQRCode below, so the attribute value and
     * the method name must stay in step; the same holds for SaveQRCode2 and QrEditClick.
     */
    @AbIocView(click = "SaveQRCode", id = R.id.btn_save_mycode)
    Button btn_save_mycode;
    @AbIocView(click = "SaveQRCode2", id = R.id.btn_qr_auto)
    Button btn_qr_auto;
    @AbIocView(click = "QrEditClick",id = R.id.btn_qrbg_edit)
    Button btn_qrbg_edit;

    private AbHorizontalProgressBar mAbProgressBar;
    private TextView maxText;
    private TextView numberText;

    @AbIocView(id = R.id.layout_qr)
    RelativeLayout layout_qr;
    @AbIocView(id = R.id.tv_qr_uname)
    TextView tv_qr_uname;
    @AbIocView(id = R.id.tv_qr_tel)
    TextView tv_qr_tel;
    @AbIocView(id = R.id.tv_qr_goodsname)
    TextView tv_qr_goodsname;
    @AbIocView(id = R.id.tv_qr_price)
    TextView tv_qr_price;
    @AbIocView(id = R.id.tv_qr_price1)
    TextView tv_qr_price1;

    private View mAvatarView = null;
    /**
     * Request codes 3021, 3022 and 3023 are matched in onActivityResult next to 5003 from
     * QrEditClick, so they must stay distinct from one another.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Stays null when no image download directory exists; it is set in onCreate and again in
     * QRAutoClick, and photo files and saved copies are placed inside it.
     */
    private File PHOTO_DIR = null;
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * These two codes are matched only in onRequestPermissionsResult. The storage code is shared
     * by the album picker and the pending gallery save, and mSavePending tells the two apart.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;
    private static final int CAMERA_CROP_DATA = 3022;
    private DialogFragment mAlertDialog = null;
    private Uri cropImageUri;
    private Uri imageUri;
    private int max = 100;
    private int progress = 0;
    /**
     * Built once in onCreate from the intent's goods id and the logged-in user; it is encoded into
     * the QR code and passed to the share sheet.
     */
    private String url = "";

    /**
     * Target file for a camera capture. It is written to the saved instance state and restored in
     * onCreate, so the CAMERA_WITH_DATA result can still find the file if the activity was
     * recreated while the camera app ran.
     */
    private File mCurrentPhotoFile;
    private String mFileName;

    private MyApplication application;//全局Application
    private AbHttpUtil httpUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending photo file before anything else can read it.
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        String imageDir;
        setAbContentView(R.layout.activity_goodsqr);
        application = (MyApplication) abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("图片推广");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        // The extra must be present: its goods id is read on the next line and by iniGoodsInfo, so
        // a missing extra fails here.
        gmodel = (GoodsModel)getIntent().getSerializableExtra("model");
        // The parts are joined without encoding. For example, goods 12, store 5 and account u1
        // give weburl1 + "goodsdetail.aspx?goods_id=12&tostore=5&usercode=u1".
        url = application.weburl1+"goodsdetail.aspx?goods_id="+gmodel.getGoods_id()+"&tostore="+application.mUser.getStore_id()+"&usercode="+application.mUser.getUser_acct();

        tv_qr_uname.setText(application.mUser.getUser_name());
        tv_qr_tel.setText(application.mUser.getUser_tel());

        imageDir = AbFileUtil.getImageDownloadDir(GoodsShareQrCodeActivity.this);
        // With no download directory the toast is shown and PHOTO_DIR stays null, so later photo
        // files would be created without a parent directory.
        if(MsLStrUtil.isEmpty(imageDir)){
            MsLToastUtil.showToast(this,"存储卡不存在");
        }
        else{
            PHOTO_DIR = new File(imageDir);
        }


        // The screen is filled asynchronously: iniDataview runs only from the success callback of
        // this request.
        iniGoodsInfo();
    }


    /**
     * 初始化界面
     */
    private void iniDataview(){
        // The images field is a pipe-separated list and only its first entry is used; for example,
        // "a.jpg|b.jpg" gives "a.jpg". The pipe is escaped because split takes a regex, where a
        // bare | means alternation.
        picUrl = gmodel.getGoods_bigimages().split("\\|")[0];

        if(MsLStrUtil.isEmpty(gmodel.getGoods_name())){
            tv_qr_goodsname.setVisibility(View.GONE);
        }
        else{
            tv_qr_goodsname.setVisibility(View.VISIBLE);
            tv_qr_goodsname.setText(gmodel.getGoods_name());
        }
        // OR-ing the strike-through flag keeps the other paint flags, and repeating it on later
        // calls changes nothing.
        tv_qr_price1.getPaint().setFlags(tv_qr_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A line price of zero or less hides the struck-through original price. Its text is set in
        // iniGoodsInfo, not here.
        if (gmodel.getLine_price() <= 0) {
            tv_qr_price1.setVisibility(View.GONE);
        } else {
            tv_qr_price1.setVisibility(View.VISIBLE);
        }
        // store_price comes from getMinprice in iniGoodsInfo. When this method reruns after the
        // edit screen, the earlier price is kept rather than taken from the returned model.
        tv_qr_price.setText(NumberUtils.formatPrice(store_price));


        //图片
        if (!MsLStrUtil.isEmpty(picUrl) && picUrl.contains("http")) {
            UILUtils.displayGlideImage(this, picUrl, img_qr_bg, R.drawable.loading_800x800);
        }
        else {
            UILUtils.displayFromSDCard(picUrl, img_qr_bg);
        }

        // The QR code is built in this load-complete callback, which a failed avatar load also
        // reaches. The centre logo is the avatar on white_bg, or the app icon when the user has no
        // avatar or it cannot be loaded.
        UILUtils.displayImageList(application.mUser.getUser_avatar(), img_myqrcode, R.drawable.icon
                , new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Routes a failed avatar load into the complete handler with the app icon,
                        // so the QR code is still drawn.
                        onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(GoodsShareQrCodeActivity.this.getResources(), R.drawable.icon));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap avaBmp) {
                        super.onLoadingComplete(imageUri, view, avaBmp);
                        Bitmap addBitmap;
                        // An empty avatar field always gets the icon logo, whatever bitmap the
                        // loader delivered.
                        if(MsLStrUtil.isEmpty(application.mUser.getUser_avatar())){
                            addBitmap = QRCodeUtil.modifyLogo(BitmapFactory.decodeResource(GoodsShareQrCodeActivity.this.getResources(), R.drawable.white_bg),BitmapFactory.decodeResource(GoodsShareQrCodeActivity.this.getResources(), R.drawable.icon));
                        }
                        else{
                            addBitmap = QRCodeUtil.modifyLogo(BitmapFactory.decodeResource(GoodsShareQrCodeActivity.this.getResources(), R.drawable.white_bg), avaBmp);
                        }
                        Bitmap mBitmap = null;

                        // If encoding throws WriterException, mBitmap stays null and
                        // setImageBitmap(null) leaves the QR view empty.
                        try {
                             mBitmap = QRCodeUtil.createCode(url, addBitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        img_myqrcode.setImageBitmap(mBitmap);

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
    }

    private GoodsModel gmodel = null;
    private String picUrl = "";
    private boolean mSavePending = false;
    private double store_price = 0;

    /**
     * 商品信息
     */
    private void iniGoodsInfo(){
        // The server response depends on the user id, distributor flag and store, so the prices
        // shown can differ per user.
        AbRequestParams params = new AbRequestParams();
        params.put("goods_id",gmodel.getGoods_id());
        params.put("user_id",String.valueOf(application.mUser.getUser_id()));
        params.put("is_distributor",application.mUser.getIs_distributor());
        params.put("tostore",application.mUser.getStore_id());

        httpUtil.get("http://api.example/api/goods/getgoodsinfo2", params, new AbStringHttpResponseListener(){
            @Override
            public void onStart() {
                //显示进度框
                MsLDialogUtil.showloadingdialog(GoodsShareQrCodeActivity.this,"载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                //移除进度框
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // Only a positive result code is parsed. Any other code just removes the dialog
                // and leaves the labels unfilled, with no toast.
                if(result.getResultCode()>0){
                    GoodsListResult goodslist = AbJsonUtil.fromJson(content, GoodsListResult.class);
                    List<GoodsModel> goods = goodslist.getItems();
                    if(goods!=null && goods.size()>0){
                        // The first returned item replaces the intent's model for the rest of the
                        // screen; an empty list leaves the screen unfilled.
                        gmodel = goods.get(0);
                        // The original-price text is set only here, so it is not refreshed when
                        // the edit screen returns a new model.
                        tv_qr_price1.setText("原价 "+NumberUtils.formatPrice(gmodel.getLine_price()));
                        store_price = gmodel.getMinprice();
                        iniDataview();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                //移除进度框
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(GoodsShareQrCodeActivity.this, "载入失败");

            }

            @Override
            public void onFinish() {

            }

        });
    }


    /**
     * 分享商品链接
     *
     * @param v
     */
    public void Btn_ShareQRCode(View v) {
        // Shares the goods link built in onCreate, using the store name and logo held by the
        // application object.
        ShareUtils.showShare(this, null, true,application.Cstore_name, "", application.Cstore_logo,url);
    }



    /**
     * 保存图片到sdcard
     *
     * @param view 要截图的View
     */
    private void saveImg(View view, String path) {
        // 由View生成一个Bitmap
        Bitmap cacheBmp = getBitmap(view);
        // 将Bitmap转换成字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        cacheBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 创建要写入的文件
        File file = new File(path);

        // An existing file is deleted first; opening the FileOutputStream below creates the file
        // again, so its old content is replaced.
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 输出流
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
     * Renders the view's current drawing, including child text, background and QR code, into a new
     * ARGB bitmap. The view must already be laid out, because a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap getBitmap(View view) {
        // 由View生成一个Bitmap
        Bitmap cacheBmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(cacheBmp));
        return cacheBmp;
    }


    public void saveImageToGallery(Context context, Bitmap bmp) {
        // When the permission check fails nothing is written; the flag lets a later storage grant
        // rerun the save through SaveQRCode2.
        if (PermissionUtil.checkPermission (context, STORAGE_PERMISSIONS_REQUEST_CODE)) {
            File appDir = new File(Environment.getExternalStorageDirectory(), "Dsdx");
            if (!appDir.exists()) {
                // mkdir creates only the last level, which is enough because the external storage
                // root already exists.
                appDir.mkdir();
            }
            // Naming by the current time in milliseconds keeps each save a new file rather than
            // overwriting an earlier one.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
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
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(file.getPath()))));
        } else {
            mSavePending = true;
        }
    }

    /**
     * Asks the media scanner to index the given file, then queries the content URI it reports once
     * the scan completes.
     */
    private void nofityGallery(Context context, File file) {
        //最后通知图库更新
        MediaScannerConnection.scanFile(context,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        context.getContentResolver().query(uri, null, null, null, null);
                    }
                });
    }


    //保存至相册
    public void SaveQRCode(View v) {
        if(layout_qr!=null) {
            // Opens the share sheet for the poster view, then saves the same view to the gallery.
            ShareUtils.showShareImg(this, null, true, layout_qr);
            saveImageToGallery(GoodsShareQrCodeActivity.this, getBitmap(layout_qr));
        }
    }

    /**
     * The view argument is not read, which lets onRequestPermissionsResult call this with null
     * after a pending save is granted.
     */
    public void SaveQRCode2(View v) {
        if(layout_qr!=null) {
            saveImageToGallery(GoodsShareQrCodeActivity.this, getBitmap(layout_qr));
        }
    }

    //编辑二维码文字背景
    public void QrEditClick(View v){
        Intent intet = new Intent(this,GoodsQrCodeEditActivity.class);
        intet.putExtra("model",gmodel);
        // The result comes back as request code 5003 with the edited model in the "model" extra.
        startActivityForResult(intet,5003);
    }


    //更换二维码背景
    public void QRAutoClick(View v) {
        // The directory is looked up again because storage may have changed since onCreate.
        String imageDir = AbFileUtil.getImageDownloadDir(GoodsShareQrCodeActivity.this);
        if(AbStrUtil.isEmpty(imageDir)){
            MsLToastUtil.showToast(this, "存储卡不存在");
        }
        else{
            PHOTO_DIR = new File(imageDir);
        }

        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button takePhoto = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MsLDialogUtil.removeDialog(GoodsShareQrCodeActivity.this);
                try {
                    // When read permission is missing, mSavePending is cleared so that the storage
                    // grant opens the picker instead of rerunning a save.
                    if (ContextCompat.checkSelfPermission(GoodsShareQrCodeActivity.this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        mSavePending = false;
                        ActivityCompat.requestPermissions(GoodsShareQrCodeActivity.this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSIONS_REQUEST_CODE);}
                    else {
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

                        PhotoUtils.openPic(GoodsShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);}
                }catch(ActivityNotFoundException e){
                    MsLToastUtil.showToast(GoodsShareQrCodeActivity.this,"没有找到照片");
                }
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MsLDialogUtil.removeDialog(GoodsShareQrCodeActivity.this);
                doPickPhotoAction();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MsLDialogUtil.removeDialog(GoodsShareQrCodeActivity.this);
            }
        });

        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }


    /**
     * 启动相机
     */
    private void doPickPhotoAction() {
        // The camera route needs mounted external storage, because the photo is written to a file
        // there.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();// 用户点击了从照相机获取
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    protected void doTakePhoto() {
        try {
            // The target file is fixed before the permission check, so the permission callback can
            // reuse it without creating a new name.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);//mCurrentPhotoFile文件类型为file类型
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    private void autoObtainCameraPermission() {

        // Both camera and read permissions are requested together; the rationale toast only tells
        // the user it was refused before, and the request is still made.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//自定义的code
        } else {
            //有权限则调用拍照
            if (hasSdcard()) {
                //我们要获取他的URI路径，我们可以通过获取到的文件直接构建出来
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }

                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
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
                // Only the first result, the camera permission, is checked; the read permission's
                // result is not looked at.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        //我们要获取他的URI路径，我们可以通过获取到的文件直接构建出来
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

            case STORAGE_PERMISSIONS_REQUEST_CODE://自定义的code
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant that follows a blocked gallery save reruns the save once and skips
                    // opening the picker.
                    if (mSavePending) {
                        mSavePending = false;
                        SaveQRCode2(null);
                        break;
                    }
                    // Otherwise the grant came from the album button, so the picker opens now.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(GoodsShareQrCodeActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请打开操作SDCard权限！！");
                }
                break;
        }
    }

    // 判断sdcard卡是否存在
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker, camera or edit screen leaves the poster unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA://相册获取
                if (hasSdcard()) {

                    // The picked content URI is resolved to a file path, scaled, and saved as a
                    // copy in PHOTO_DIR; the copy is shown only if a non-empty path comes back.
                    String image_path = CameraAndPhotoUtils.getPath(GoodsShareQrCodeActivity.this, data.getData());//data.getData()--uri路径
                    Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(image_path), 1000);
                    String savedPath = AbFileUtil.saveToLocal(bitmap,PHOTO_DIR);
                    if(savedPath!=null && savedPath.length()>0)
                    {
                        UILUtils.displayFromSDCard(savedPath, img_qr_bg);
                    }
                } else {
                    MsLToastUtil.showToast(this, "设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA://相机拍照
                // The photo is read from the file chosen before the camera started, which onCreate
                // restores after a recreation.
                String image_path = mCurrentPhotoFile.getPath();
                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(new File(image_path), 1000);
                String savedPath = AbFileUtil.saveToLocal(bitmap,PHOTO_DIR);
                if(savedPath!=null && savedPath.length()>0)
                {
                    UILUtils.displayFromSDCard(savedPath, img_qr_bg);
                }
 	    break;
            case 5003:
                // The edited model replaces gmodel, and iniDataview redraws the labels, background
                // and QR code from it.
                gmodel = (GoodsModel)data.getSerializableExtra("model");
                iniDataview();
                break;
        }
    }

}

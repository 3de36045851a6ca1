/*
 * Edits one DivCollModel passed in under the "model" extra and hands it back under the same key
 * with RESULT_OK. The amount, title and image are shown from the model, and the image can be
 * replaced through a bottom dialog offering gallery or camera. When a runtime permission is
 * missing, the launch is deferred to onRequestPermissionsResult, which repeats the same launch
 * steps once access is granted. Both picture results go through AbFileUtil into PHOTO_DIR, and the
 * returned path becomes uploadUrl, which toData writes into the model; mCurrentPhotoFile survives
 * recreation through saved state because the camera result reads it.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fennovo.dsdx.model.DivCollModel;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.io.File;

public class DiyQrCodeEditActivity extends MsLActivity
{

    private View mAvatarView = null;
    private MyApplication application;
    /**
     * Set in onCreate only when AbFileUtil reports a non-empty image download directory; otherwise
     * it stays null.
     */
    private File PHOTO_DIR = null;
    /**
     * Target file prepared before launching the camera or gallery; CAMERA_WITH_DATA reads the
     * photo back from this path.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;
    private DialogFragment mAlertDialog = null;
    private TextView maxText;
    private TextView numberText;
    private AbHorizontalProgressBar mAbProgressBar;
    private int max = 100;
    private int progress = 0;
    private int selectIndex = 0;
    private MsLTitleBar mAbTitleBar;
    private double goodsprice = 0;

    /**
     * Gallery request code; it differs from CAMERA_WITH_DATA (3023) so onActivityResult can tell
     * the two sources apart.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册
    private AbHttpUtil httpUtil;
    private Uri cropImageUri;
    private Uri imageUri;
    /**
     * Image path written back to the model: the first segment of the incoming imgPath, or the
     * local path of a newly picked or taken picture.
     */
    private String uploadUrl;
    @AbIocView(id = R.id.img_goods)
    ImageView img_goods;

    @AbIocView(id = R.id.et_goods_title)
    EditText et_goods_title;

    @AbIocView(id = R.id.tv_gamount)
    EditText tv_gamount;

    @AbIocView(id = R.id.layout_price)
    LinearLayout layout_price;

    @AbIocView(id = R.id.btn_sub_order_goods, click = "SubGoodsQrCodeClick")
    Button btn_sub_order_goods;

    @AbIocView(id = R.id.rl_imgsku, click = "UpdateImg")
    RelativeLayout rl_imgsku;

    private DivCollModel gmodel;

    /*
     * 权限相关提示
     */
    // 请求相机权限码
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    // 调用照相机返回图片文件
    private static final int CAMERA_WITH_DATA = 3023;

    // 请求读取SdCard权限码
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    // 用来标识请求裁剪图片后的activity
    private static final int CAMERA_CROP_DATA = 3022;

    /**
     * The model extra may be absent, in which case gmodel is null here and initData creates an
     * empty one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goodsqredit);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) this.getApplicationContext();
        mAbTitleBar = getTitleBar();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        gmodel = (DivCollModel) intent.getSerializableExtra("model");

        mAbTitleBar.setTitleText("编辑");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        String parent = AbFileUtil.getImageDownloadDir(DiyQrCodeEditActivity.this);
        if (!AbStrUtil.isEmpty(parent))
        {
            PHOTO_DIR = new File(parent);
        } else
        {
            MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "存储卡不存在");
        }

        // Restores the camera target so that a camera result delivered after the activity was
        // recreated still finds the photo file.
        if (savedInstanceState != null)
        {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }

        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    /**
     * Ensures gmodel is non-null before toData sets fields on it, and fills the inputs when a
     * model was supplied.
     */
    private void initData()
    {
        if (gmodel == null)
        {
            gmodel = new DivCollModel();
        } else
        {
            tv_gamount.setText(NumberUtils.formatPrice1(gmodel.getAmount()));
            et_goods_title.setText(gmodel.getName());
            if (!MsLStrUtil.isEmpty(gmodel.getImgPath()))
            {
                // The pipe is escaped because split takes a regex; for "a.jpg|b.jpg" only "a.jpg"
                // is kept and displayed.
                uploadUrl = gmodel.getImgPath().split("\\|")[0];
                UILUtils.displayImageWithLoadingPicture(uploadUrl, img_goods, R.drawable.loading_200x200);
            }
        }
    }

    public void SubGoodsQrCodeClick(View view)
    {
        toData();
    }

    /**
     * Amount rule: empty, zero, negative or unparseable text all become 0.00. For example, "12.5"
     * gives 12.5, "-3" gives 0.00 and "abc" throws NumberFormatException, which is caught and also
     * gives 0.00.
     */
    private void toData()
    {
        try
        {
            if (MsLStrUtil.isEmpty(tv_gamount.getText().toString()) == false && Double.parseDouble(tv_gamount.getText().toString()) > 0)
            {
                gmodel.setAmount(Double.parseDouble(tv_gamount.getText().toString()));
            } else
            {
                gmodel.setAmount(0.00);
            }
        } catch (NumberFormatException e)
        {
            gmodel.setAmount(0.00);
        }
        // If no image came in and none was picked, uploadUrl is still null and is stored as such.
        gmodel.setImgPath(uploadUrl);
        gmodel.setName(et_goods_title.getText().toString().trim());

        // The result reuses the "model" key that onCreate reads the input from.
        Intent intent = new Intent();
        intent.putExtra("model", gmodel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the chooser dialog; each of its buttons dismisses the dialog before acting.
     */
    public void UpdateImg(View view)
    {
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button mChoosePhoto = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button mChooseCam = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button mChooseCancle = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        mChoosePhoto.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MsLDialogUtil.removeDialog(DiyQrCodeEditActivity.this);
                // 请求读写SDCard权限
                try
                {
                    // Without read access, the request is made with
                    // STORAGE_PERMISSIONS_REQUEST_CODE and the picker is opened later from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(DiyQrCodeEditActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(DiyQrCodeEditActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else
                    {
                        // The name is the current time in milliseconds plus ".jpg".
                        mFileName = System.currentTimeMillis() + ".jpg";
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        PhotoUtils.openPic(DiyQrCodeEditActivity.this, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e)
                {
                    MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "没有找到照片");
                }
            }
        });

        mChooseCam.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MsLDialogUtil.removeDialog(DiyQrCodeEditActivity.this);
                doPickPhotoAction();
            }
        });
        mChooseCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MsLDialogUtil.removeDialog(DiyQrCodeEditActivity.this);
            }
        });

        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    /**
     * Prepares the target file first, because both the direct launch and the permission callback
     * read mCurrentPhotoFile.
     */
    protected void doTakePhoto()
    {
        try
        {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            // 请求访问相机权限
            autoObtainCameraPermission();

        } catch (Exception e)
        {
            MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "未找到系统相机程序");
        }
    }

    /**
     * Launches the camera flow only when external storage is mounted.
     */
    private void doPickPhotoAction()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            doTakePhoto();
        } else
        {
            MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "没有可用的存储卡");
        }
    }

    /**
     * Both CAMERA and READ_EXTERNAL_STORAGE must be granted; if either one is missing, both are
     * requested together.
     */
    private void autoObtainCameraPermission()
    {
        // 低于6.0手机默认已经获取了权限，检查 相机 和 读写SDCard权限
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            // 检查摄像机权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            {
                // shouldShowRequestPermissionRationale is true after an earlier denial; the toast
                // is shown and the request still follows.
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else
        {
            if (hasSdcard())
            {
                // 通知相机程序把拍好的图片存到指定的存储卡上
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    imageUri = (FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile));
                }
                PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
            } else
            {
                MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "设备没有SD卡！");
            }
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED; read-only storage and any other state give false.
     */
    public static boolean hasSdcard()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        } else
        {
            return false;
        }
    }

    // 权限请求回调处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Each branch repeats the launch that was deferred when permission was missing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
            {
                // Only grantResults[0] is checked, which is CAMERA because it is first in the
                // array requested in autoObtainCameraPermission. An empty array, as on a cancelled
                // request, falls to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (hasSdcard())
                    {
                        // 通知相机程序把拍好的图片存到指定的存储卡上
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            imageUri = (FileProvider.getUriForFile(this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile));
                        }
                        PhotoUtils.takePicture(this, imageUri, CAMERA_WITH_DATA);
                    } else
                    {
                        MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "设备没有SD卡！");
                    }
                } else
                {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                return;
            }

            case STORAGE_PERMISSIONS_REQUEST_CODE:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Mirrors the granted path of the gallery button.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(DiyQrCodeEditActivity.this, PHOTO_PICKED_WITH_DATA);
                } else
                {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored, so the previous image and uploadUrl stay
        // unchanged.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
                if (hasSdcard())
                {
                    // Resolves the Uri returned by the gallery to a file path through
                    // CameraAndPhotoUtils.
                    String picturePath = CameraAndPhotoUtils.getPath(DiyQrCodeEditActivity.this, data.getData()); //兼容4.4以下版
                    File pictureFile = new File(picturePath);
                    Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(pictureFile, 1000);
                    String filepath = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, 0);
                    // Only a non-empty saved path replaces uploadUrl and the preview; otherwise
                    // the old image stays.
                    if (filepath != null && filepath.length() > 0)
                    {
                        uploadUrl = filepath;
                        UILUtils.displayFromSDCard(uploadUrl, img_goods);
                    }

                } else
                {
                    MsLToastUtil.showToast(DiyQrCodeEditActivity.this, "设备没有SD卡！");
                }
                break;

            case CAMERA_WITH_DATA:// 照相机程序返回的
                // The camera wrote the photo to the Uri built from mCurrentPhotoFile, so the path
                // is read from that field and not from the returned Intent.
                String photoPath = mCurrentPhotoFile.getPath();
                File takeFile = new File(photoPath);
                Bitmap bitmap = AbFileUtil.getScaleBitmapFromSD(takeFile, 1000);
                String filepath = AbFileUtil.saveToLocal(bitmap, PHOTO_DIR, 0);
                if (filepath != null && filepath.length() > 0)
                {
                    uploadUrl = filepath;
                    UILUtils.displayFromSDCard(uploadUrl, img_goods);
                }
                break;

        }
    }
}

/*
 * Edits one order line item, an ordergoods passed in the launching Intent under "model" or a new
 * one when none is passed, and returns it to the caller as an activity result. onCreate sets up
 * the title bar, the custom-made checkbox and the photo grid, then fills the form from the model.
 * Photos reach the grid from the camera or gallery through runtime permission requests and
 * onActivityResult. On submit, SubOrderGoodsClick validates the input, keeps remote image URLs,
 * uploads local files if there are any, and toData copies the form into the model and finishes.
 * uploadUrl is the state shared across these steps and collects the pipe-joined image URLs.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Annotated fields are bound to views by id through AbIocView. SubOrderGoodsClick is named by
 * string in an annotation, so its name and its public View parameter have to stay as they are.
 */
public class OrderEditDetailActivity extends MsLActivity {
    @AbIocView(id = R.id.img_sku)
    ImageView img_sku;
    @AbIocView(click = "SetGoodsSkuImgClick", id = R.id.rl_imgsku)
    RelativeLayout rl_imgsku;
    @AbIocView(id = R.id.tv_gnum)
    EditText tv_gnum;
    @AbIocView(id = R.id.tv_gamount)
    EditText tv_gamount;
    @AbIocView(id = R.id.tv_dz_amount)
    EditText tv_dz_amount;
    /**
     * Controls whether layout_dz is shown and whether toData writes the custom cost and image
     * string into the model.
     */
    @AbIocView(id = R.id.btn_check_dz)
    CheckBox btn_check_dz;
    // 已有及已上传图片的地址，以|分隔
    private String uploadUrl;
    private Uri cropImageUri;
    private AbHttpUtil httpUtil;
    @AbIocView(click = "SubOrderGoodsClick", id = R.id.btn_sub_order_goods)
    Button btn_sub_order_goods;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;
    @AbIocView(id = R.id.view_dz_line)
    View view_dz_line;
    @AbIocView(id = R.id.layout_dz)
    LinearLayout layout_dz;
    @AbIocView(id = R.id.layout_goods_num)
    LinearLayout layout_goods_num;
    private AbHorizontalProgressBar mAbProgressBar;
    private DialogFragment mAlertDialog = null;
    private TextView maxText;
    /**
     * Scale of the upload progress dialog. onProgress maps the bytes sent onto 0..max steps.
     */
    private int max = 100;
    private int progress = 0;
    private TextView numberText;
    private GridView mGridView = null;
    private GoodsImgsAdapter mImagePathAdapter = null;
    /**
     * Entries that back the photo grid. The first entry is the string form of the camera-icon
     * drawable id. Later paths and URLs are added at position getCount()-1, ahead of it, so the
     * last cell acts as the add-photo button.
     */
    private ArrayList<String> mPhotoList = null;
    private ArrayList<String> ePhotoList = null;
    private MsLTitleBar mAbTitleBar = null;
    private View mAvatarView = null;
    private File PHOTO_DIR = null;
    private Uri imageUri;// The Uri to store the big bitmap
    private ordergoods gmodel;
    private MyApplication application;
    /**
     * Path of the cropped image, set by handleCrop.
     */
    private String imgsku_url = "";

    /**
     * Stays true only when no model came with the Intent; initData clears it otherwise.
     */
    private boolean IsAdd = true;

    /**
     * Runs when the submit button is clicked. It validates quantity and deal price, then either
     * uploads local images or goes straight to toData.
     */
    public void SubOrderGoodsClick(View v) {

        // An empty quantity or a value of exactly 0 stops the submit with a toast.
        if (MsLStrUtil.isEmpty(tv_gnum.getText().toString()) || Float.parseFloat(tv_gnum.getText().toString()) == 0) {
            MsLToastUtil.showToast("数量不能小于1");
            return;
        }
        if (!MsLStrUtil.isEmpty(tv_gamount.getText().toString()) && Double.parseDouble(tv_gamount.getText().toString()) > 0) {
            // The minimum deal price is the goods price scaled by the user's discount limit
            // divided by 100. Example: limit 80 and goodsprice 50 give 50 * 0.8 = 40, so entering
            // 35 shows the toast and returns. An empty or non-positive price skips this check.
            double limit = application.mUser.getDiscountLimit() / 100.0;
            double min = goodsprice * limit;
            if (Double.parseDouble(tv_gamount.getText().toString()) < min) {

                MsLToastUtil.showToast("成交价不能低于" + min);
                return;
            }

        }
        // Both are reset so that pressing submit again, for example after a failed upload, does
        // not append the same URLs or files a second time.
        ePhotoList.clear();
        uploadUrl = null;
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).contains("http://")) {
                if (MsLStrUtil.isEmpty(uploadUrl)) {
                    uploadUrl = mPhotoList.get(i);
                } else
                    uploadUrl += "|" + mPhotoList.get(i);
            } else
                ePhotoList.add(mPhotoList.get(i));

        }
        // More than one entry means at least one local photo sits before the trailing camera-icon
        // entry.
        if (ePhotoList != null && ePhotoList.size() > 1) {
            //上传图片
            uploadFile(ePhotoList);
        } else {
            toData();
        }


    }

    /**
     * Copies the form into gmodel and closes the screen. It is reached directly from submit, or
     * from the upload success callback once uploadUrl also holds the new server paths.
     */
    private void toData() {
        gmodel.setGoods_num(Float.valueOf(tv_gnum.getText().toString()));
        if (!MsLStrUtil.isEmpty(tv_gamount.getText().toString()) && Double.parseDouble(tv_gamount.getText().toString()) > 0) {
            gmodel.setFinal_price(Double.parseDouble(tv_gamount.getText().toString()));
        } else {
            gmodel.setFinal_price(0.0);
        }
        // A custom cost is kept only when it is positive and the custom-made box is checked;
        // otherwise 0.0 is stored.
        if (!MsLStrUtil.isEmpty(tv_dz_amount.getText().toString()) && Double.parseDouble(tv_dz_amount.getText().toString()) > 0 && btn_check_dz.isChecked()) {
            gmodel.setCustom_cost(Double.parseDouble(tv_dz_amount.getText().toString()));
        } else {
            gmodel.setCustom_cost(0.0);
        }
        gmodel.setIscustmade(btn_check_dz.isChecked() ? 1 : 0);
        gmodel.setGoods_remark(et_remark.getText().toString());
        // When the box is unchecked, goods_image is left as it was on the incoming model.
        if (btn_check_dz.isChecked()) {
            gmodel.setGoods_image(uploadUrl);
        }
        Intent intent = new Intent();
        intent.putExtra("model", gmodel);
        // The caller gets the edited model under "model" with result code 5005.
        setResult(5005, intent);
        finish();
    }

    /**
     * Base price for the minimum deal price check. It stays 0 in add mode, so any positive price
     * passes.
     */
    private double goodsprice = 0;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes into mCurrentPhotoFile. Restoring it lets onActivityResult find the
        // file when the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        //设置布局
        setAbContentView(R.layout.activity_edit_detail);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = getTitleBar();
        Intent intent = this.getIntent();
        // Null when the Intent carries no "model" extra. initData then creates an empty model.
        gmodel = (ordergoods) intent.getSerializableExtra("model");
        mAbTitleBar.setTitleText("订单编辑");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // The order matters. InitUI attaches the checkbox listener before initData calls
        // setChecked, and initGoodsImgs creates the adapter that initData fills with existing
        // images.
        InitUI();
        initGoodsImgs();
        initData();

    }

    private void InitUI() {
        btn_check_dz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    // Unchecking clears the custom cost to "0.00" and hides its input row.
                    tv_dz_amount.setText("0.00");
                    layout_dz.setVisibility(View.GONE);
                } else {
                    layout_dz.setVisibility(View.VISIBLE);
                }
            }
        });
        // id 为 0 时隐藏数量
        if (gmodel != null && gmodel.getId() == 0) {
            layout_goods_num.setVisibility(View.GONE);
        }


    }

    private void initData() {

        // Add mode: a fresh model with blank fields, and IsAdd stays true.
        if (gmodel == null) {
            gmodel = new ordergoods();
        } else {
            IsAdd = false;
            // The float quantity is shown with its decimal part, so 2 appears as "2.0".
            tv_gnum.setText("" + gmodel.getGoods_num());
            tv_gamount.setText(NumberUtils.formatPrice1(gmodel.getFinal_price()));
            if (gmodel.getCustom_cost() > 0) {
                tv_dz_amount.setText(NumberUtils.formatPrice1(gmodel.getCustom_cost()));
            }
            et_remark.setText(gmodel.getGoods_remark());
            // If this changes the checked state, the listener from InitUI shows or hides layout_dz
            // to match.
            btn_check_dz.setChecked(gmodel.getIscustmade() == 1);

            goodsprice = gmodel.getGoods_price();
            if (gmodel.getGoods_image() != null && gmodel.getGoods_image().length() > 0) {
                // The pipe is escaped because split takes a regex. Example: "u1|u2" gives ["u1",
                // "u2"].
                final List<String> pathList = Arrays.asList(gmodel.getGoods_image().split("\\|"));
                if (pathList != null) {
                    for (int i = 0; i < pathList.size(); i++) {
                        // Each stored image path is added at position getCount()-1, just before
                        // the add-photo cell.
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, pathList.get(i));
                    }
                }
            }
        }
    }

    /**
     * 初始化图片控件
     */
    private void initGoodsImgs() {
        mPhotoList = new ArrayList<>();
        ePhotoList = new ArrayList<>();
        // The placeholder entry that the grid shows as the add-photo cell.
        mPhotoList.add(String.valueOf(R.drawable.cam_photo));
        mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);
        // PHOTO_DIR stays null when no image directory is available. Files created later then have
        // no parent directory.
        String imageDir = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(imageDir)) {
            MsLToastUtil.showToast(this, "存储卡不存在");
        } else {
            //设置属性
            PHOTO_DIR = new File(imageDir);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                // Only the last cell, the add-photo cell, reacts to taps.
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    // getCount()-1 is the number of photos. Example: a count of 6 means 5 photos,
                    // which shows the tip instead of the chooser.
                    if ((mImagePathAdapter.getCount() - 1) > 4) {
                        MsLToastUtil.showTips(OrderEditDetailActivity.this, R.drawable.tips_warning, "图片不能超过5张");
                    } else {
                        //以下为弹出选项
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
                        Button choose_album = (Button) mAvatarView.findViewById(R.id.choose_album);
                        Button choose_cam = (Button) mAvatarView.findViewById(R.id.choose_cam);
                        Button choose_cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
                        choose_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditDetailActivity.this);
                                try {
                                    // If READ_EXTERNAL_STORAGE is missing, the gallery is opened
                                    // later from onRequestPermissionsResult under
                                    // STORAGE_PERMISSIONS_REQUEST_CODE.
                                    if (ContextCompat.checkSelfPermission(OrderEditDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            != PackageManager.PERMISSION_GRANTED) {

                                        // permission has not been granted.
                                        ActivityCompat.requestPermissions(OrderEditDetailActivity.this,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                STORAGE_PERMISSIONS_REQUEST_CODE);
                                    } else {
                                        mFileName = System.currentTimeMillis() + ".jpg";
                                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                        // The picked image comes back to onActivityResult with
                                        // PHOTO_PICKED_WITH_DATA.
                                        PhotoUtils.openPic(OrderEditDetailActivity.this, PHOTO_PICKED_WITH_DATA);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    // Shown when no installed app can handle the gallery intent.
                                    MsLToastUtil.showToast(OrderEditDetailActivity.this, "没有找到照片");
                                }
                            }
                        });
                        choose_cam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditDetailActivity.this);
                                // The camera route checks storage state and permissions before it
                                // launches.
                                doPickPhotoAction();
                            }
                        });
                        choose_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsLDialogUtil.removeDialog(OrderEditDetailActivity.this);
                            }
                        });
                        //弹出窗口
                        MsLDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
                    }


                }
            }
        });

    }

    /**
     * Request codes that onActivityResult uses to tell a camera return from a gallery return.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private int selectIndex = 0;
    private String mFileName;
    private File mCurrentPhotoFile;

    /**
     * Names the target file from the current time in milliseconds plus ".jpg" in PHOTO_DIR, then
     * launches the camera through the permission check.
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

    private void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        //判断是否有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * Request codes that onRequestPermissionsResult uses to resume the camera or gallery action
     * after a permission prompt.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * The camera launches only when both CAMERA and READ_EXTERNAL_STORAGE are granted. Otherwise
     * both are requested, and the launch continues in onRequestPermissionsResult.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

            // permission has not been granted.

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(OrderEditDetailActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                // The camera app writes the full photo to imageUri. The return arrives as
                // CAMERA_WITH_DATA.
                PhotoUtils.takePicture(OrderEditDetailActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(this, "设备没有SD卡！");
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or absent storage returns false.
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
     * 上传图片
     *
     * @param ePhotoList 本地图片路径，最后一项为添加按钮，不上传
     */
    public void uploadFile(List<String> ePhotoList) {
        // While an upload dialog exists, a further call only shows it again and does not start a
        // second request.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }

        AbRequestParams params = new AbRequestParams();
        try {
            // Stops before the last entry, which is the camera-icon placeholder and not a file.
            for (int i = 0; i < ePhotoList.size() - 1; i++) {
                String path = ePhotoList.get(i);
                File f = new File(path);
                params.put(f.getName(), f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uploadPictureUrl = "http://api.example/api/order/uploadorderimg";
        httpUtil.post(uploadPictureUrl, params, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                // A positive result code means the upload succeeded, and the body is parsed again
                // as a list of stored image paths.
                if (result.getResultCode() > 0) {
                    StrListResult listResult = AbJsonUtil.fromJson(content, StrListResult.class);
                    List<String> pathLists = listResult.getItems();
                    if (pathLists != null && pathLists.size() > 0) {
                        // New server paths are appended after any URLs that SubOrderGoodsClick
                        // kept, separated by "|".
                        for (String img : pathLists) {
                            if (MsLStrUtil.isEmpty(uploadUrl)) {
                                uploadUrl = img;
                            } else
                                uploadUrl += "|" + img;
                        }
                        // The form is submitted only when the server returned at least one path.
                        toData();
                    }
                } else {
                    MsLToastUtil.showToast(OrderEditDetailActivity.this, "图片上传失败");
                }

            }

            // 开始执行前
            @Override
            public void onStart() {
                // Builds the progress dialog before the request starts, at 0 out of max.
                View view = LayoutInflater.from(OrderEditDetailActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) view.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) view.findViewById(R.id.numberText);
                maxText = (TextView) view.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", view);
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLToastUtil.showToast(OrderEditDetailActivity.this, error.getMessage());
            }

            // 进度
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                // Example: totalBytes 5000 with max 100 gives 50 bytes per step, so 2500 bytes
                // sent shows "50/100". Integer division is used throughout.
                maxText.setText(currentBytes / (totalBytes / max) + "/" + max);
                mAbProgressBar.setProgress((int) (currentBytes / (totalBytes / max)));
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
                //重置Dialog
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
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
                // grantResults[0] is for the first permission requested, which is CAMERA for this
                // code and READ_EXTERNAL_STORAGE for the storage code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //如果在Android7.0以上,使用FileProvider获取Uri
                            imageUri = FileProvider.getUriForFile(OrderEditDetailActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(OrderEditDetailActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(OrderEditDetailActivity.this, "设备没有SD卡！");
                    }

                } else {
                    MsLToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The gallery is opened the same way as when the permission was already
                    // granted.
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(OrderEditDetailActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target file across recreation so onCreate can restore it.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //结果码不为成功时直接返回
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CAMERA_WITH_DATA:// 照相机程序返回
                String currentFilePath = mCurrentPhotoFile.getPath();
                // The photo is read back from mCurrentPhotoFile, scaled through
                // getScaleBitmapFromSD with 800, and saved into PHOTO_DIR using the current photo
                // count as its name index.
                Bitmap bm = AbFileUtil.getScaleBitmapFromSD(new File(currentFilePath),800);
                String mPath = AbFileUtil.saveToLocal(bm, PHOTO_DIR, (mImagePathAdapter.getCount() - 1));
                if (mPath != null && mPath.length() > 0) {
                    // Only a non-empty saved path is added to the grid, placed before the
                    // add-photo cell.
                    mImagePathAdapter.addItem((mImagePathAdapter.getCount() - 1), mPath);
                }
                break;
            case PHOTO_PICKED_WITH_DATA:// 图库图片返回
                if (hasSdcard()) {
                    // The gallery result Uri is turned into a file path first. The image is then
                    // scaled and saved the same way as a camera photo.
                    String pickedFilePath = CameraAndPhotoUtils.getPath(OrderEditDetailActivity.this, intent.getData());
                    Bitmap pickedBitmap = AbFileUtil.getScaleBitmapFromSD(new File(pickedFilePath),800);
                    String pickedPath = AbFileUtil.saveToLocal(pickedBitmap, PHOTO_DIR, (mImagePathAdapter.getCount() - 1));
                    if (pickedPath != null && pickedPath.length() > 0) {
                        mImagePathAdapter.addItem((mImagePathAdapter.getCount() - 1), pickedPath);
                    }
                } else {
                    MsLToastUtil.showToast(OrderEditDetailActivity.this, "设备没有SD卡！");
                }
                break;
            case CAMERA_CROP_DATA:
                break;
            // Results of beginCrop come back under the Crop library's request code.
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, intent);
                break;
        }
    }

    /**
     * Starts a square crop, at most 220 by 220, writing into cropImageUri. The result returns
     * through onActivityResult to handleCrop.
     */
    private void beginCrop(Uri source) {
        Crop.of(source, cropImageUri).asSquare()
                .withMaxSize(220, 220)
                .start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The cropped file is shown in img_sku, and its path is kept in imgsku_url.
            UILUtils.displayFromSDCard(Crop.getOutput(result).getPath(), img_sku);
            imgsku_url = Crop.getOutput(result).getPath();
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}

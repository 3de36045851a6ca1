/*
 * Lets the user add or edit one after-sale goods entry and returns it to the calling screen.
 * onCreate reads an optional model and a relation flag from the intent. initData switches to edit
 * mode and fills the views when a model is given. The image grid starts with one empty entry that
 * acts as the plus button, and picked or captured images are inserted just before it. On submit,
 * existing http images are kept as a |-joined string, local images are uploaded first, and toData
 * writes every field into the model, sets result 5010 and finishes; goods picked on the search
 * screen arrive through an EventBus event.
 */
package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.adapter.GoodsImgsAdapter;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.SelectAfterPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.StrListResult;
import com.fennovo.dsdx.model.news.AfterSaleDetailModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.TypeModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennotro.activity.MsLActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAfterSaleDetailActivity extends MsLActivity {
    private LayoutInflater inflaters;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private Intent intent;
    private MsLTitleBar mAbTitleBar = null;
    private View mAvatarView = null;
    /**
     * Folder where picked and captured images are saved; it stays null when AbFileUtil reports no
     * image download directory.
     */
    private File PHOTO_DIR = null;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the camera result can still find
     * this file if the activity is recreated while the camera app is in front.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;
    /**
     * Non-null while an upload is running: onStart sets it and onFinish clears it, and uploadFile
     * checks it so a second submit does not start a second post.
     */
    private DialogFragment mAlertDialog = null;
    /**
     * Scale of the upload progress bar; onProgress maps the bytes written onto 0..max.
     */
    private int max = 100;
    private int progress = 0;
    private TextView numberText;
    private TextView maxText;
    private AbHorizontalProgressBar mAbProgressBar;

    /**
     * Request codes are matched in onActivityResult and onRequestPermissionsResult, so each must
     * stay distinct for its result to reach the right case.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;//调用图库
    private static final int CAMERA_CROP_DATA = 3022;// 调用剪切
    private static final int CAMERA_WITH_DATA = 3023;//调用相机
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x00000003;//相机权限请求码
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x00000004;//读取SD卡权限的请求码

    private GridView mGridView = null;

    private GoodsImgsAdapter mImagePathAdapter = null;
    /**
     * Grid entries: http URLs for images already on the server, local paths for new ones, and the
     * empty placeholder that starts as the only entry.
     */
    private ArrayList<String> mPhotoList = null;
    /**
     * Rebuilt on every submit from the non-http entries of mPhotoList, so the empty placeholder is
     * included too.
     */
    private ArrayList<String> ePhotoList = null;
    /**
     * Final |-joined image string written to the model; reset to null on each submit, then filled
     * with the kept URLs and any newly uploaded paths.
     */
    private String uploadUrl;
    private AfterSaleDetailModel gmodel;

    private boolean IsAdd = true;
    private int selectIndex = 0;


    /**
     * Stay 0 in add mode until a goods selection arrives in onMessageEvent; typing a name by hand
     * does not change them.
     */
    private int goods_id = 0;
    private int sku_id = 0;

    /**
     * Selected reason type and reason; in edit mode they are rebuilt from the model's type fields
     * so toData can write them back unchanged.
     */
    private TypeModel mtype=null;
    private TypeModel mtypeItem=null;
    /**
     * A value of 1 blocks changing the goods in AddGoodsClick; any other value, including the
     * default 0 when the extra is missing, allows it.
     */
    private int isrelationorder=0;
    private float fqty=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the camera target file first, so a pending CAMERA_WITH_DATA result can read its
        // path.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_add_aftersale_detail);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();

        Intent intent = getIntent();
        intent.getExtras();
        gmodel = (AfterSaleDetailModel) intent.getSerializableExtra("model");
        isrelationorder=getIntent().getIntExtra("isrelationorder",0);
        mAbTitleBar.setTitleText("添加售后商品");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // initGoodsImgs must run before initData, because initData inserts the model's images into
        // the adapter that initGoodsImgs creates.
        initGoodsImgs();
        initData();

        // Registered here and unregistered in onDestroy; onMessageEvent receives the goods
        // selection while the screen is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * A missing model means add mode with an empty model; otherwise edit mode copies ids, quantity
     * and both type levels into fields and fills the views from it.
     */
    private void initData() {
        if(gmodel==null)
        {
            gmodel=new AfterSaleDetailModel();
        }
        else
        {
            IsAdd=false;
            goods_id = gmodel.getGoods_id();
            sku_id = gmodel.getSku_id();
            mtype=new TypeModel();
            mtype.setType(gmodel.getType());
            mtype.setType_name(gmodel.getType_name());
            mtypeItem=new TypeModel();
            mtypeItem.setType(gmodel.getTypeitem());
            mtypeItem.setType_name(gmodel.getTypeitem_name());

            tv_aftersale_name.setText(gmodel.getGoods_name());
            tv_aftersale_type.setText(gmodel.getType_name());
            tv_aftersale_typeitem.setText(gmodel.getTypeitem_name());
            et_aftersale_remark.setText(gmodel.getRemark());
            fqty=gmodel.getFqty();

            // Stored images are one string joined with |, the same format built on submit; split
            // takes a regex, so the bar is escaped. For example "a.jpg|b.jpg" gives two grid
            // entries, each inserted before the placeholder.
            if(gmodel.getImages()!=null&&gmodel.getImages().length()>0)
            {
                List<String> imgs=Arrays.asList(gmodel.getImages().split("\\|"));
                if(imgs!=null){
                    for (int i=0;i<imgs.size();i++)
                    {
                         mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, imgs.get(i));
                    }
                }
            }
        }
    }

    /**
     * Sets up the image grid with one empty entry that serves as the add button, and resolves
     * PHOTO_DIR.
     */
    private void initGoodsImgs() {
        mPhotoList = new ArrayList<String>();
        ePhotoList = new ArrayList<String>();
        mPhotoList.add("");
        mGridView = (GridView) findViewById(R.id.mgrid_goods_img);
        mImagePathAdapter = new GoodsImgsAdapter(AddAfterSaleDetailActivity.this, mPhotoList, 110, 110);
        mGridView.setAdapter(mImagePathAdapter);

        //检查SDCard是否存在
        String tempDir = AbFileUtil.getImageDownloadDir(AddAfterSaleDetailActivity.this);
        if (AbStrUtil.isEmpty(tempDir)) {
            MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(tempDir);
        }

        //点击响应
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                selectIndex = position;
                //最后一个为加号，需要显示
                if (selectIndex == mImagePathAdapter.getCount() - 1) {
                    //判断加号前面的图片是否满数，最多10张
                    if (mImagePathAdapter.getCount() - 1 > 9) {
                        // Example: with 10 images the count is 11, and 11 - 1 = 10 > 9, so the
                        // picker is refused; with 9 images the picker opens.
                        MsLToastUtil.showTips(AddAfterSaleDetailActivity.this, R.drawable.tips_warning, "图片不能超过10张");
                    } else {
                        //弹出提示框，让用户选择影像的办法
                        String[] datas = {"本地相册", "相机拍照"};
                        final BottomDialog bd = BottomDialog.getInstance(AddAfterSaleDetailActivity.this, datas);
                        bd.setIObjectListener(new IObjectListener() {
                            @Override
                            public void SelectCallBack(Object obj) {
                                // Key 0 goes to the album branch; any other key goes to the camera
                                // path.
                                int sindex = ((KeyValueModel) obj).getmKey();
                                if (sindex == 0) {
                                    try {
                                        //添加权限读权限
                                        int check = ContextCompat.checkSelfPermission(AddAfterSaleDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                        // Without read permission, the request is made here and
                                        // the album is opened later from
                                        // onRequestPermissionsResult under the storage code.
                                        if (check != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(AddAfterSaleDetailActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    STORAGE_PERMISSIONS_REQUEST_CODE);
                                        } else {
                                            //产生图片保存的路径名
                                            mFileName = System.currentTimeMillis() + ".jpg";
                                            // A new millisecond-based name is set before the album
                                            // opens, though the album result is read from the
                                            // returned intent data.
                                            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                                            PhotoUtils.openPic(AddAfterSaleDetailActivity.this, PHOTO_PICKED_WITH_DATA);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "没有找到照片");
                                    }
                                } else {
                                    doPickPhotoAction();
                                }
                            }
                        });
                        bd.show();
                    }
                }
            }
        });

    }

    @AbIocView(id = R.id.et_aftersale_remark)
    EditText et_aftersale_remark;


    @AbIocView(id = R.id.tv_aftersale_name, click = "AddGoodsClick")
    TextView tv_aftersale_name;

    @AbIocView(id = R.id.tv_aftersale_type, click = "TypeClick")
    TextView tv_aftersale_type;

    @AbIocView(id = R.id.tv_aftersale_typeitem, click = "TypeItemClick")
    TextView tv_aftersale_typeitem;

    @AbIocView(id = R.id.btn_sub_after_goods, click = "SubAfterGoodsClick")
    Button btn_sub_after_goods;

    /**
     * Stops at the first empty field with a toast, checking goods name, type, reason and remark in
     * that order, and only then handles the images.
     */
    public void SubAfterGoodsClick(View view) {
        if (MsLStrUtil.isEmpty(tv_aftersale_name.getText().toString())) {
            MsLToastUtil.showToast("售后商品不能为空！");
            return;
        }
        if (MsLStrUtil.isEmpty(tv_aftersale_type.getText().toString())) {
            MsLToastUtil.showToast("请选择原因类型！");
            return;
        }
        if (MsLStrUtil.isEmpty(tv_aftersale_typeitem.getText().toString())) {
            MsLToastUtil.showToast("请选择售后原因！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_aftersale_remark.getText().toString())) {
            MsLToastUtil.showToast("原因描述不能为空！");
            return;
        }

        ePhotoList.clear();
        uploadUrl = null;
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (mPhotoList.get(i).contains("http://")) {
                if (MsLStrUtil.isEmpty(uploadUrl))
                    uploadUrl = mPhotoList.get(i);
                else
                    uploadUrl += "|" + mPhotoList.get(i);
            } else {
                ePhotoList.add(mPhotoList.get(i));
            }
        }
        // A size of 1 means only the placeholder is left, so there is nothing to upload and the
        // model is written at once; otherwise toData runs after the upload succeeds.
        if (ePhotoList != null && ePhotoList.size() > 1) {
            uploadFile(ePhotoList);
        } else {
            toData();
        }

    }



    /**
     * Opens the reason-type list with parent 0 below the tapped view; the chosen TypeModel
     * replaces mtype and its name fills the field.
     */
    public void TypeClick(View view) {
        SelectAfterPopWindow sSPW = new SelectAfterPopWindow(this);
        sSPW.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object obj) {
                mtype=(TypeModel)obj;
                tv_aftersale_type.setText(mtype.getType_name());
            }
        });
        sSPW.initData("原因类型",0);
        sSPW.showAsDropDown(view);
    }

    /**
     * A type is required first, because the reason list is loaded for mtype's type value.
     */
    public void TypeItemClick(View view) {
        if(mtype==null)
        {
            MsLToastUtil.showToast("请先选择原因类型");
            return;
        }
        SelectAfterPopWindow sSPW = new SelectAfterPopWindow(this);
        sSPW.setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {
            @Override
            public void SelectStyleCallBack(Object obj) {
                mtypeItem=(TypeModel)obj;
                tv_aftersale_typeitem.setText(mtypeItem.getType_name());
            }
        });
        sSPW.initData("售后原因",mtype.getType());
        sSPW.showAsDropDown(view);
    }




    /**
     * Once the entry is linked to an order, the goods can no longer be changed from here.
     */
    public void AddGoodsClick(View view) {
        if(isrelationorder==1)
        {
            MsLToastUtil.showToast("已经关联订单不能修改商品！");
            return;
        }
        AddGoods();
    }

    /**
     * Shows a dialog with two ways to set the goods: open the search screen, or type a name.
     */
    private void AddGoods() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // show() is called first so the dialog's window exists; the custom layout is then set on
        // that window directly.
        Window window = dialog.getWindow();
        LayoutInflater codeinflate = LayoutInflater.from(this);
        View root = codeinflate.inflate(R.layout.after_addgoods_dialog, null);
        final EditText dialog_edittext_gname = (EditText) root.findViewById(R.id.dialog_edittext_gname);
        TextView selgoods = (TextView) root.findViewById(R.id.tv_after_selgoods);
        Button btnok = (Button) root.findViewById(R.id.btn_after_ok);
        Button btncancel = (Button) root.findViewById(R.id.btn_after_cancel);
        window.setContentView(root);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the name EditText
        // inside this AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        dialog.onWindowAttributesChanged(lp);

        selgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity sets up no result here; a goods pick reaches this screen only
                // through onMessageEvent.
                Intent intent = new Intent(AddAfterSaleDetailActivity.this, SearchGoodsActivity.class);
                intent.putExtra("isorder", 2);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed name fills only the text; goods id, SKU id and quantity keep their
                // current values.
                String content = dialog_edittext_gname.getText().toString();
                if (!MsLStrUtil.isEmpty(content)) {
                    dialog.dismiss();
                    tv_aftersale_name.setText(content);
                } else {
                    MsLToastUtil.showTips(AddAfterSaleDetailActivity.this, R.drawable.tips_warning, "请填写产品名称");
                }

            }
        });
    }

    /**
     * Copies every field into gmodel, returns it under the extra "model" with result code 5010,
     * and closes the screen, so the caller must check for 5010 rather than RESULT_OK.
     */
    private void toData() {
        gmodel.setGoods_id(goods_id);
        gmodel.setSku_id(sku_id);
        gmodel.setGoods_name(tv_aftersale_name.getText().toString());
        // mtype and mtypeItem are non-null here. The submit checks require both type fields to have
        // text, and that text is set only from a selection or, in edit mode, from the model in
        // initData.
        gmodel.setType(mtype.getType());
        gmodel.setType_name(mtype.getType_name());
        gmodel.setTypeitem(mtypeItem.getType());
        gmodel.setTypeitem_name(mtypeItem.getType_name());
        gmodel.setRemark(et_aftersale_remark.getText().toString());
        gmodel.setStore_id(application.mUser.getStore_id());
        gmodel.setDatetime(CommonDateUtil.getStringDateShort());
        // uploadUrl stays null when the grid holds no images.
        gmodel.setImages(uploadUrl);
        gmodel.setFqty(fqty);

        Intent intent = new Intent();
        intent.putExtra("model", gmodel);
        setResult(5010, intent);
        finish();
    }

    /**
     * 拍照获取图片
     *
     */
    protected void doTakePhoto() {
        // A new millisecond-based file name per shot keeps earlier captures from being
        // overwritten.
        try {
            // 产生图片保存的路径名
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    /**
     * Starts the camera path only when external storage is mounted.
     */
    private void doPickPhotoAction() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            doTakePhoto();
        } else {
            MsLToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 自动获取存储卡的读取权限和相机使用权限
     */
    private void autoObtainCameraPermission() {
        // Both the camera and read-storage grants are needed; if either is missing, both are
        // requested together and the flow continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(AddAfterSaleDetailActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AddAfterSaleDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(AddAfterSaleDetailActivity.this,
                            "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(AddAfterSaleDetailActivity.this, imageUri, CAMERA_WITH_DATA);
            } else {
                MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "设备没有SD卡！");
            }
        } else {
            // The rationale check only adds a toast; the request below is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddAfterSaleDetailActivity.this,
                    Manifest.permission.CAMERA)) {
                //这里需要添加提示用户授予权限
                MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(AddAfterSaleDetailActivity.this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断是否有SD卡
     *
     * @return
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传文件
     */
    public void uploadFile(List<String> paths) {
        // While an earlier upload is still running, its progress dialog is shown again and no new
        // request is sent.
        if (mAlertDialog != null) {
            mAlertDialog.show(getSupportFragmentManager(), "dialog");
            return;
        }
        AbRequestParams params = new AbRequestParams();
        try {
            // 最后一项为加号占位，不上传
            for (int i = 0; i < paths.size() - 1; i++) {
                String path = paths.get(i);
                File file = new File(path);
                params.put(file.getName(), file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.post("http://apis.shop.example/api/aftermarket/uploadafterrmarketimg", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // 获取数据
                AbResult result = new AbResult(content);
                // A positive result code is success; otherwise a toast is shown and the screen
                // stays open.
                if (result.getResultCode() > 0) {
                    // 成功
                    StrListResult lres = AbJsonUtil.fromJson(content,
                            StrListResult.class);
                    // Every returned path is appended. toData runs only when the server
                    // returns at least one item, so an empty list leaves the screen open.
                    List<String> imgs = lres.getItems();
                    if (imgs != null && imgs.size() > 0) {
                        for (String img : imgs) {
                            if (MsLStrUtil.isEmpty(uploadUrl)) {
                                uploadUrl = img;
                            } else {
                                uploadUrl += "|" + img;
                            }
                        }
                        toData();
                    }
                } else {
                    MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onStart() {
                // Builds the progress view and keeps its bar and texts in fields for onProgress;
                // the dialog stored here also marks the upload as running.
                View mProgressbar = LayoutInflater.from(AddAfterSaleDetailActivity.this).inflate(R.layout.progress_bar_horizontal, null, false);
                mAbProgressBar = (AbHorizontalProgressBar) mProgressbar.findViewById(R.id.horizontalProgressBar);
                numberText = (TextView) mProgressbar.findViewById(R.id.numberText);
                maxText = (TextView) mProgressbar.findViewById(R.id.maxText);
                maxText.setText(progress + "/" + String.valueOf(max));
                mAbProgressBar.setMax(max);
                mAbProgressBar.setProgress(progress);
                mAlertDialog = MsLDialogUtil.showAlertDialog("正在上传", mProgressbar);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure only shows the error message; uploadUrl keeps the kept http
                // URLs, and the next submit rebuilds it anyway.
                MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, error.getMessage());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Each step is totalSize / max bytes: with totalSize 50,000 and max 100, a step is
                // 500 bytes, so 25,000 bytes written shows 50/100.
                maxText.setText((bytesWritten / (totalSize / max)) + "/" + max);
                mAbProgressBar.setProgress((int) (bytesWritten / (totalSize / max)));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next submit start a fresh upload instead of only
                // reshowing the dialog.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
            }
        });
    }

    //android6.0动态权限申请需要
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues whichever action asked for permission: the camera or the album.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first grant is checked, which is CAMERA in the order the request listed
                // it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(AddAfterSaleDetailActivity.this,
                                    "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(AddAfterSaleDetailActivity.this, imageUri, CAMERA_WITH_DATA);
                    } else {
                        MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // A storage grant opens the album with a fresh target name, as the direct album
                // path does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //产生图片保存的路径名
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(AddAfterSaleDetailActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the camera target survives recreation through the saved bundle.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    // 获取从图库、系统相机或者裁剪返回后的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, so an aborted pick leaves the grid unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                if (hasSdcard()) {
                    // The gallery result gives a URI, which is resolved to a file path before it
                    // is scaled.
                    String ImagePath = CameraAndPhotoUtils.getPath(AddAfterSaleDetailActivity.this,intent.getData());
                    Bitmap bit = AbFileUtil.getScaleBitmapFromSD(new
                            File(ImagePath), 800);
                    // The picked image is scaled with 800 as the size argument and re-saved under
                    // PHOTO_DIR, so the grid and the upload use the saved copy, not the original.
                    String imgPath = AbFileUtil.saveToLocal(bit,
                            PHOTO_DIR, mImagePathAdapter.getCount() - 1);
                    if (imgPath != null && imgPath.length() > 0) {
                        mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, imgPath);
                    }
                } else {
                    MsLToastUtil.showToast(AddAfterSaleDetailActivity.this, "设备没有SD卡！");
                }
                break;
            case CAMERA_WITH_DATA:
                // Reads the file whose URI was given to the camera, which is why mCurrentPhotoFile
                // is kept across recreation.
                final String photoPath = mCurrentPhotoFile.getPath();
                Bitmap bit = AbFileUtil.getScaleBitmapFromSD(new File(photoPath),
                        800);
                String imgPath = AbFileUtil.saveToLocal(bit, PHOTO_DIR,
                        mImagePathAdapter.getCount() - 1);
                if (imgPath != null && imgPath.length() > 0) {
                    // An empty or null saved path adds nothing, so the count and the 10-image
                    // limit stay accurate.
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, imgPath);
                }
                break;
            case Crop.REQUEST_CROP: // 裁剪页面返回
                if (resultCode == RESULT_OK) {
                    handleCrop(resultCode, intent);
                }
                break;
        }

    }

    private Uri cropImageUri;
    private Uri imageUri;

    private void handleCrop(int resultCode, Intent result) {
    }


    /**
     * Convenience method for enter Crop Activity
     */
    private void beginCrop(Uri source) {
        Crop.of(source, cropImageUri).asSquare().withMaxSize(220, 220).start(this);
    }


    /**
     * Runs on the main thread because it writes to views. Only which 1001 is handled: it carries
     * an ordergoods whose name, goods id, SKU id and quantity replace the current ones, and toData
     * later writes them into the model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getWhich() == 1001) {
            ordergoods goods = (ordergoods) event.getContent();
            tv_aftersale_name.setText(goods.getGoods_name());
            this.goods_id = goods.goods_id;
            this.sku_id = goods.getGoods_sku_id();
            this.fqty=goods.getFqty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

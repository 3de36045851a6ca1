/*
 * Shows the signed-in user's store QR code laid over a background image, and lets the user change
 * that background, then save or share the result. The code encodes a store link built from the
 * user's store id and either their account or their D_tel value, with their avatar drawn in the
 * centre. Backgrounds come from a paged server list of templates filtered by a type menu, from the
 * camera or album, or from an EventBus event. onCreate must run initview, and with it
 * initRecyclerView, before initTypeData, because the fetch callbacks call the adapters those steps
 * create. mList and mtList are shared by every adapter and callback, so the displayed lists always
 * reflect their current contents.
 */
package com.fennovo.dsdx.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.SearchQrCodeTemplateActivity;
import com.fennovo.dsdx.adapter.news.QrCodeTemplateAdapter;
import com.fennovo.dsdx.adapter.news.QrCodeTemplateGvAdapter;
import com.fennovo.dsdx.adapter.news.QrCodeTemplateMenuAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.QrCodeTemplateModel;
import com.fennovo.dsdx.model.news.QrCodeTemplateResult;
import com.fennovo.dsdx.model.news.QrCodeTemplateTypeModel;
import com.fennovo.dsdx.model.news.QrCodeTemplateTypeResult;
import com.fennovo.dsdx.util.CameraAndPhotoUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.PermissionUtil;
import com.fennovo.dsdx.util.PhotoUtils;
import com.fennovo.dsdx.util.QRCodeUtil;
import com.fennovo.dsdx.util.ShareUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennovo.dsdx.util.UIUtil;
import com.google.zxing.WriterException;
import com.fennotro.activity.MsLActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowViewActivity extends MsLActivity {


    /**
     * The click attribute of each binding below names the handler method in this class that takes
     * a View.
     */
    @AbIocView(id = R.id.layout_qr)
    RelativeLayout layout_qr;
    /**
     * The views with the 1 suffix mirror layout_qr and its children; SaveQRCode captures
     * layout_qr1, so both copies must receive the same bitmaps and text.
     */
    @AbIocView(id = R.id.layout_qr1)
    RelativeLayout layout_qr1;
    @AbIocView(id = R.id.img_myqrcode)
    ImageView imageview;
    @AbIocView(id = R.id.img_myqrcode1)
    ImageView imageview1;
    @AbIocView(id = R.id.tv_mycode)
    TextView tv_mycode;
    @AbIocView(id = R.id.tv_mycode1)
    TextView tv_mycode1;
    @AbIocView(id = R.id.btn_qr_auto,click = "QRAutoClick")
    Button btn_qr_auto;
    @AbIocView(id = R.id.btn_qrbg_reset,click = "QrBgRestClick")
    Button btn_qrbg_reset;
    @AbIocView(id = R.id.btn_save_qrcode,click = "SaveQRCode")
    Button btn_save_qrcode;
    @AbIocView(id = R.id.store_logo)
    ImageView store_logo;
    @AbIocView(id = R.id.img_qr_bg)
    ImageView img_qr_bg;
    @AbIocView(id = R.id.img_qr_bg1)
    ImageView img_qr_bg1;
    @AbIocView(id = R.id.mqrRefreshView)
    AbPullToRefreshView mqrRefreshView;
    @AbIocView(id = R.id.recycler_menu)
    RecyclerView recycler_menu;
    @AbIocView(id = R.id.recycler_view)
    RecyclerView recycler_view;
    @AbIocView(id = R.id.slidingUpPanelLayout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @AbIocView(id = R.id.btn_check_arrow)
    CheckBox btn_check_arrow;
    @AbIocView(id = R.id.layout_qrcode)
    RelativeLayout layout_qrcode;
    @AbIocView(id = R.id.btn_view)
    LinearLayout btn_view;



    private MyApplication application;
    private Uri cropImageUri;//图片剪切后的uri
    private Uri imageUri;
    private AbHttpUtil httpUtil;
    /**
     * Page index sent to the template list endpoint: refreshTask resets it to 1, and loadMoreTask
     * moves it forward or, on failure, back.
     */
    private int currentPage = 1;
    private int pageSize = 30;
    /**
     * The horizontal-list adapter and the grid adapter both wrap mList, so a single mList change
     * followed by notifying both keeps whichever one is attached in sync.
     */
    private QrCodeTemplateAdapter adapter;
    private QrCodeTemplateGvAdapter Gvadapter;
    private String url;
    private MsLTitleBar mAbTitleBar;
    private View mAvatarView = null ;// 头像选择View

    /**
     * Directory where camera shots and scaled copies are written; it stays null when AbFileUtil
     * reports no image download dir.
     */
    private File PHOTO_DIR = null;  // 拍照路径
    /**
     * Target file for the camera shot; it is kept across activity recreation through
     * onSaveInstanceState and restored in onCreate.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;
    private DialogFragment mAlertDialog = null;

    private AbHorizontalProgressBar mAbProgressBar;
    private int max=100;
    private int progress =0;
    private TextView maxText,numberText;


    /**
     * Request codes passed to startActivityForResult-style helpers; onActivityResult tells the
     * camera and album results apart by these values.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;//相册
    private static final int CAMERA_CROP_DATA = 3022;//剪切
    private static final int CAMERA_WITH_DATA = 3023;//相机

    /**
     * Permission request codes checked in onRequestPermissionsResult to decide whether to continue
     * into the camera or the album.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * Templates of the current type, filled by refreshTask and extended by loadMoreTask; every
     * template adapter reads from this list directly.
     */
    private List<QrCodeTemplateModel> mList = new ArrayList<>();
    /**
     * Template types shown in the menu row; the first entry becomes the initial type_id after
     * initTypeData succeeds.
     */
    private List<QrCodeTemplateTypeModel> mtList=new ArrayList<>();
    QrCodeTemplateMenuAdapter menuAdapter;
    private boolean isReset=false;
    /**
     * Type filter sent with every template list request; it stays 0 until initTypeData or a menu
     * click sets it.
     */
    private int type_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file if the activity was recreated while the camera app was
        // open; without this onActivityResult would read a null file.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        setAbContentView(R.layout.activity_showview);
        application = (MyApplication) abApplication;
        // 初始化ActionBar
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("展厅二维码");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.ShowAutoTitleRightLayout(titlePopup, R.mipmap.icon_search_qr);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        String user_code = "";
        // Distributors and accounts with a store type above 0 are identified by user account, and
        // all other users by their D_tel value; the chosen value becomes the usercode query
        // parameter.
        if (application.mUser.getIs_distributor() > 0 || application.mUser.getStoretype() > 0) {
            user_code = application.mUser.getUser_acct();
        } else {
            user_code = application.mUser.getD_tel();
        }
        // This link is both the QR content and the URL shared by Btn_ShareQRCode; store_id appears
        // twice, once as tostore and once as store_id.
        url = application.weburl1 + "Index.aspx?tostore=" + application.mUser.getStore_id() + "&store_id=" + application.mUser.getStore_id() + "&usercode=" + user_code;
        mAbTitleBar.setShareViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShowViewActivity.this,SearchQrCodeTemplateActivity.class);
                startActivity(intent);

            }
        });
        // initview must come first: it creates adapter, Gvadapter and menuAdapter, which the
        // callbacks of initTypeData and refreshTask call notifyDataSetChanged on.
        initview();
        initTypeData();
        // PHOTO_DIR is resolved here and again in QRAutoClick; if the directory string is empty,
        // only a toast is shown and PHOTO_DIR keeps its previous value.
        String dir = AbFileUtil.getImageDownloadDir(ShowViewActivity.this);
        if (MsLStrUtil.isEmpty(dir)) {
            MsLToastUtil.showToast(ShowViewActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(dir);
        }



        // Registers for MessageEvent delivery to onMessageEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

    }
    /**
     * Replaces layout_qr's layout params with a full-width, wrap-content box whose margins are 86
     * left and right, 8 top and 190 bottom, each converted through UIUtil.dp2px.
     */
    private void setQrcodeview() {
        int px_l= (int) UIUtil.dp2px(ShowViewActivity.this,86);
        int px_r= (int) UIUtil.dp2px(ShowViewActivity.this,86);
        int px_t= (int) UIUtil.dp2px(ShowViewActivity.this,8);
        int px_b= (int) UIUtil.dp2px(ShowViewActivity.this,190);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(px_l, px_t,px_r, px_b);
        layout_qr.setLayoutParams(layoutParams);
    }

    /**
     * Fills the store name and logo, renders the QR code once the avatar has loaded, and wires the
     * sliding panel, the pull-to-refresh listeners and the recycler views.
     */
    private void initview() {
        setQrcodeview();
        tv_mycode.setText(application.mUser.getStore_name());
        tv_mycode1.setText(application.mUser.getStore_name());
        if (!MsLStrUtil.isEmpty(application.mUser.getStore_logo())) {
            UILUtils.displayImageLogo(ShowViewActivity.this, application.mUser.getStore_logo(), store_logo, R.drawable.store_dlogo_icon);
        }
        // The QR code is built only inside onLoadingComplete, so the avatar must finish loading
        // before imageview and imageview1 show a code.
        UILUtils.displayImageList(application.mUser.getUser_avatar(), imageview, R.drawable.icon, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                Bitmap logoBitmap = null;
                // With no avatar URL, the bundled icon is used as the centre logo; otherwise the
                // loaded avatar is. In both cases modifyLogo receives the transparent1 drawable as
                // its first argument.
                if (MsLStrUtil.isEmpty(application.mUser.getUser_avatar())) {
                    logoBitmap = QRCodeUtil.modifyLogo(BitmapFactory.decodeResource(getResources(), R.drawable.transparent1), BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                } else {
                    logoBitmap = QRCodeUtil.modifyLogo(BitmapFactory.decodeResource(getResources(), R.drawable.transparent1), loadedImage);
                }
                Bitmap bitmap = null;
                try {
                    // If encoding throws WriterException, bitmap stays null and
                    // setImageBitmap(null) leaves both QR views empty.
                    bitmap = QRCodeUtil.createTransparentBgCode(url, logoBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                imageview.setImageBitmap(bitmap);
                imageview1.setImageBitmap(bitmap);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Expanding the panel hides btn_view and swaps the strip for a 4-column grid. A
                // new Gvadapter over the same mList replaces the field, so later refreshes notify
                // this instance.
                if (newState==SlidingUpPanelLayout.PanelState.EXPANDED) {
                    btn_check_arrow.setChecked(true);
                    btn_view.setVisibility(View.GONE);
                    //展开时使用4列的网格LayoutManager
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(ShowViewActivity.this, 4);
                    recycler_view.setLayoutManager(gridLayoutManager);
                     Gvadapter = new QrCodeTemplateGvAdapter(ShowViewActivity.this, mList);
                    recycler_view.setAdapter(Gvadapter);
                    Gvadapter.setOnItemClickListener(new QrCodeTemplateGvAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Clicking a grid cell shows that template in both background views,
                            // collapses the panel back to the strip and enables the reset button.
                            QrCodeTemplateModel qrCodeTemplateModel = mList.get(position);
                            UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg, R.drawable.loading_400x400);
                            UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg1);
                            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            setIsReset(true);

                        }
                    });
                }else if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    btn_check_arrow.setChecked(false);
                    btn_view.setVisibility(View.VISIBLE);
                    //创建默认的线性LayoutManager
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ShowViewActivity.this);
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recycler_view.setLayoutManager(mLayoutManager);
                    adapter = new QrCodeTemplateAdapter(ShowViewActivity.this, mList);
                    recycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(new QrCodeTemplateAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            QrCodeTemplateModel qrCodeTemplateModel = mList.get(position);
                            UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg, R.drawable.loading_400x400);
                            UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg1);
                            setIsReset(true);
                        }
                    });
                }
            }
        });
        // Pulling down reloads page 1 of the current type, and pulling up appends the next page.
        mqrRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        mqrRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        //设置进度条样式
        mqrRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(ShowViewActivity.this, R.drawable.progress_circular));
        mqrRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        initRecyclerView();

    }

    /**
     * Sets up the initial horizontal template strip and the horizontal type menu, both backed by
     * the shared lists.
     */
    private void initRecyclerView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ShowViewActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(mLayoutManager);
        adapter = new QrCodeTemplateAdapter(ShowViewActivity.this, mList);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new QrCodeTemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                QrCodeTemplateModel qrCodeTemplateModel = mList.get(position);
                UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg);
                UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg1);
                setIsReset(true);
            }
        });


        //创建默认的线性LayoutManager
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(ShowViewActivity.this);
        menuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_menu.setLayoutManager(menuLayoutManager);
        menuAdapter = new QrCodeTemplateMenuAdapter(ShowViewActivity.this, mtList);
        recycler_menu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new QrCodeTemplateMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a type stores its id in type_id and reloads page 1, which clears mList
                // before the new templates are added.
                QrCodeTemplateTypeModel templateType = mtList.get(position);
                type_id=templateType.getId();
                refreshTask();
            }
        });

        // Gvadapter is created here although it is not attached, so the refresh callbacks can call
        // Gvadapter.notifyDataSetChanged before the panel has ever expanded.
        Gvadapter = new QrCodeTemplateGvAdapter(ShowViewActivity.this, mList);

    }

    /**
     * Shares the store link with the application's Cstore_name and Cstore_logo as title and image.
     */
    public void Btn_ShareQRCode(View view) {
        ShareUtils.showShare(ShowViewActivity.this, null, true, application.Cstore_name, "", application.Cstore_logo, url);
    }
    /**
     * Renders v2 through getBitmap, encodes it as PNG (the quality value of 100 has no effect for
     * PNG) and writes the bytes to the path bitName. Any existing file is deleted first and
     * recreated when the stream opens.
     */
    private void saveImg(View v2,String bitName) {
        Bitmap bitmap=getBitmap(v2);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        File file = new File(bitName);

        if (file.exists()) {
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
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Draws the view into an ARGB_8888 bitmap of its current size; the view must already be laid
     * out, because a width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Runs only when PermissionUtil.checkPermission returns true for the storage request code. It
     * writes bmp as a quality-100 JPEG, named with the current time in milliseconds, into a Dsdx
     * folder at the external storage root.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        if (PermissionUtil.checkPermission(context, STORAGE_PERMISSIONS_REQUEST_CODE)){// 首先保存图片
            File appDir = new File(Environment.getExternalStorageDirectory(), "Dsdx");
            // mkdir creates only this single folder level, which is enough because its parent is
            // the storage root.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // The inner finally closes the stream even when compress or flush fails; the outer
                // catches then report the failure with a toast.
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                MsLToastUtil.showToast(context,"已经保存到手机图册中!");
            } catch (FileNotFoundException e) {
                MsLToastUtil.showToast(context,"保存失败");
                e.printStackTrace();
            } catch (IOException e) {
                MsLToastUtil.showToast(context,"保存失败");
                e.printStackTrace();
            }
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        }
    }

    /**
     * Captures the mirrored layout_qr1, with its current background, QR code and name, saves that
     * bitmap to the gallery, then opens sharing for the same view.
     */
    public void SaveQRCode(View view) {

        if (layout_qr1!=null){
            Bitmap bitmap=getBitmap(layout_qr1);
            saveImageToGallery(ShowViewActivity.this,bitmap);
            ShareUtils.showShareImg(ShowViewActivity.this, null, true, layout_qr1);
        }

    }

    /**
     * Puts the default qr_bg drawable back into both background views and greys out the reset
     * button, since there is nothing left to reset.
     */
    public void QrBgRestClick(View view) {
        img_qr_bg.setImageDrawable(ContextCompat.getDrawable(ShowViewActivity.this, R.drawable.qr_bg));
        img_qr_bg1.setImageDrawable(ContextCompat.getDrawable(ShowViewActivity.this, R.drawable.qr_bg));

        setIsReset(false);
    }

    /**
     * Reset is enabled with the red style after any custom background is applied, and disabled
     * with the gray style after QrBgRestClick.
     */
    private void setIsReset(boolean isReset) {
        if (isReset){
            btn_qrbg_reset.setEnabled(true);
            btn_qrbg_reset.setBackground(ContextCompat.getDrawable(ShowViewActivity.this,R.drawable.button_selector_red3));
        }else {
            btn_qrbg_reset.setEnabled(false);
            btn_qrbg_reset.setBackground(ContextCompat.getDrawable(ShowViewActivity.this,R.drawable.button_selector_gray1));

        }

    }

    //模板分类列表
    private void initTypeData() {
        // Loads the template types for this user; on success it selects the first type and chains
        // into refreshTask, so the template list is first loaded from here.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());

        httpUtil.get("http://api.qrtemplate.example/api/qrcodetemplate/getqrcodetemplatetypelist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // mtList is cleared before the result is checked, so a failed or empty response
                // leaves the menu empty.
                mtList.clear();
                AbResult result = new AbResult(content);
                // A result code above 0 marks success; for any other code, only the server message
                // is shown.
                if (result.getResultCode() > 0) {
                    QrCodeTemplateTypeResult queryResult = AbJsonUtil.fromJson(content, QrCodeTemplateTypeResult.class);
                    List<QrCodeTemplateTypeModel> qrCodeTemplateTypeModels = queryResult.getItems();
                    if (qrCodeTemplateTypeModels != null && qrCodeTemplateTypeModels.size() > 0) {
                        mtList.addAll(qrCodeTemplateTypeModels);
                        // Clearing the parsed list after addAll does not affect mtList, because
                        // addAll has already copied the element references.
                        qrCodeTemplateTypeModels.clear();
                        type_id=mtList.get(0).getId();
                        refreshTask();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                // The menu adapter and its click listener are rebuilt on every successful HTTP
                // response, including empty or failed results, so the menu always reflects the
                // current mtList.
                menuAdapter=new QrCodeTemplateMenuAdapter(ShowViewActivity.this, mtList);
                recycler_menu.setAdapter(menuAdapter);
                menuAdapter.setOnItemClickListener(new QrCodeTemplateMenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        QrCodeTemplateTypeModel templateType = mtList.get(position);
                        type_id=templateType.getId();
                        refreshTask();
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Removes any loading dialog and shows the response body as the error message.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }
        });
    }

    /**
     * Reloads page 1 for type_id: onStart shows a loading dialog, and onSuccess replaces the whole
     * of mList before notifying both adapters.
     */
    private void refreshTask() {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("type_id", type_id);
        params.put("user_id", application.mUser.getUser_id());

        httpUtil.get("http://api.qrtemplate.example/api/qrcodetemplate/getqrcodetemplatelist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // mList is cleared before the result code is checked, so an error response also
                // empties the template list on screen.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    QrCodeTemplateResult queryResult = AbJsonUtil.fromJson(content, QrCodeTemplateResult.class);
                    List<QrCodeTemplateModel> qrCodeTemplateModels = queryResult.getItems();
                    if (qrCodeTemplateModels != null && qrCodeTemplateModels.size() > 0) {
                        mList.addAll(qrCodeTemplateModels);
                        qrCodeTemplateModels.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                // Both adapters are notified because either the strip or the grid may be attached
                // at this moment; the header spinner is then stopped.
                adapter.notifyDataSetChanged();
                Gvadapter.notifyDataSetChanged();
                mqrRefreshView.onHeaderRefreshFinish();

            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ShowViewActivity.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure mList is left as it was, and only the dialog and the header spinner
                // are dismissed.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                mqrRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    /**
     * Requests the page after currentPage and appends it to mList. For example, from page 1 a
     * footer pull requests page 2; on failure currentPage drops back to 1, so the next pull
     * retries page 2.
     */
    private void loadMoreTask() {
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("type_id", type_id);
        params.put("user_id", application.mUser.getUser_id());

        httpUtil.get("http://api.qrtemplate.example/api/qrcodetemplate/getqrcodetemplatelist", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    QrCodeTemplateResult queryResult = AbJsonUtil.fromJson(content, QrCodeTemplateResult.class);
                    List<QrCodeTemplateModel> qrCodeTemplateModels = queryResult.getItems();
                    if (qrCodeTemplateModels != null && qrCodeTemplateModels.size() > 0) {
                        // Appends without clearing, so rows already shown keep their positions; an
                        // empty page shows the server message and leaves currentPage advanced.
                        mList.addAll(qrCodeTemplateModels);
                        qrCodeTemplateModels.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                adapter.notifyDataSetChanged();
                Gvadapter.notifyDataSetChanged();
                mqrRefreshView.onFooterLoadFinish();

            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ShowViewActivity.this, "加载中...");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                // The rollback keeps currentPage matching the last page actually loaded.
                currentPage--;
                mqrRefreshView.onFooterLoadFinish();
            }
        });
    }



    /**
     * Opens a bottom dialog offering album, camera or cancel as the source of a custom background;
     * each button first dismisses the dialog.
     */
    public void QRAutoClick(View view) {
        String dir = AbFileUtil.getImageDownloadDir(ShowViewActivity.this);
        if (AbStrUtil.isEmpty(dir)) {
            MsLToastUtil.showToast(ShowViewActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(dir);
        }
        mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        Button choosealbum = (Button)mAvatarView.findViewById(R.id.choose_album);
        Button choosecam = (Button)mAvatarView.findViewById(R.id.choose_cam);
        Button choosecancel = (Button)mAvatarView.findViewById(R.id.choose_cancel);
        choosealbum.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(ShowViewActivity.this);
                try {
                    // Without read-storage permission, read and write are requested together, and
                    // onRequestPermissionsResult opens the album after the grant. Otherwise the
                    // album opens at once.
                    if (ContextCompat.checkSelfPermission(ShowViewActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShowViewActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                STORAGE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        // 相册
                        mFileName = System.currentTimeMillis() + ".jpg";
                        // mCurrentPhotoFile is set here too, but the album result in
                        // onActivityResult reads the picked Uri instead of this file.
                        mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                        PhotoUtils.openPic(ShowViewActivity.this, PHOTO_PICKED_WITH_DATA);
                    }
                } catch (ActivityNotFoundException e) {
                    MsLToastUtil.showToast(ShowViewActivity.this, "没有找到照片");
                }

            }
        });
        choosecam.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(ShowViewActivity.this);
                doPickPhotoAction() ;

            }
        });
        choosecancel.setOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(ShowViewActivity.this);
            }
        });
        MsLDialogUtil.showDialog(mAvatarView,Gravity.BOTTOM);




    }

    /**
     * 检查存储卡后拍照
     */
    private void doPickPhotoAction() {
        // The camera flow is stopped with a toast when external storage is not mounted, because
        // the shot is written to PHOTO_DIR.
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!isMounted) {
            MsLToastUtil.showToast(ShowViewActivity.this,"没有可用的存储卡");
            return;
        }
        doTakePhoto() ;

    }

    /**
     * 拍照获取图片
     *
     */
    protected void doTakePhoto() {
        // A fresh millisecond-based file name is chosen for each shot, and mCurrentPhotoFile is
        // set before the permission check, so the grant path in onRequestPermissionsResult can
        // reuse it.
        try {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR,  mFileName);
            autoObtainCameraPermission();
        } catch (Exception e) {
            MsLToastUtil.showToast(ShowViewActivity.this,"未找到系统相机程序");
        }
    }

    /**
     * 动态获取相机权限
     */
    private void autoObtainCameraPermission() {
        // Both camera and read-storage permissions must already be granted to launch the camera
        // directly; otherwise both are requested under CAMERA_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(ShowViewActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有权限，直接拍照
            if (hasSdcard()) {
                imageUri = Uri.fromFile(mCurrentPhotoFile);
                // 判断版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                    imageUri = FileProvider.getUriForFile(ShowViewActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                }
                PhotoUtils.takePicture(this,imageUri,CAMERA_WITH_DATA);

            } else {
                MsLToastUtil.showToast(ShowViewActivity.this,"设备没有SD卡！");
            }

        }else {
            // A rationale of true means the user has already denied once; the toast says so, and
            // the request is made again anyway.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ShowViewActivity.this, Manifest.permission.CAMERA)) {
                MsLToastUtil.showToast(ShowViewActivity.this,"您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE} ,
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which is CAMERA for the camera request and
        // READ_EXTERNAL_STORAGE for the storage request.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相机权限申请成功
                    if (hasSdcard()) {
                        // Repeats the camera launch from autoObtainCameraPermission, using the
                        // mCurrentPhotoFile chosen before the request.
                        imageUri = Uri.fromFile(mCurrentPhotoFile);
                        // 判断版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                            imageUri = FileProvider.getUriForFile(ShowViewActivity.this, "com.fennovo.dsdx.fileprovider", mCurrentPhotoFile);
                        }
                        PhotoUtils.takePicture(this,imageUri,CAMERA_WITH_DATA);

                    } else {
                        MsLToastUtil.showToast(ShowViewActivity.this,"设备没有SD卡！");
                    }
                } else {
                    MsLToastUtil.showToast(ShowViewActivity.this,"请允许打开相机！！");
                }
                // Returns here instead of using break; either way, the storage case is not
                // reached.
                return;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 相册
                    mFileName = System.currentTimeMillis() + ".jpg";
                    mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
                    PhotoUtils.openPic(ShowViewActivity.this, PHOTO_PICKED_WITH_DATA);
                } else {
                    MsLToastUtil.showToast(ShowViewActivity.this,"请打开操作SDCard权限!");
                }
                break;
            }
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // Returns true only for the MEDIA_MOUNTED state; read-only mounts and every other state
        // count as no card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file so that a recreated activity can still locate the shot in
        // onActivityResult.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        //结果码不等于取消时候
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA:// 照相机程序返回的
                    // The full-size shot is read from mCurrentPhotoFile, passed to
                    // getScaleBitmapFromSD with 1080, and saved into PHOTO_DIR. The returned path
                    // is displayed only when it is non-empty.
                    String cropImagePath = mCurrentPhotoFile.getPath();
                    String path=AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(cropImagePath), 1080),PHOTO_DIR);
                    if (path!= null && path.length() > 0){
                        UILUtils.displayFromSDCard(path,img_qr_bg);
                        UILUtils.displayFromSDCard(path,img_qr_bg1);
                        setIsReset(true);
                    }
                    break;

                case PHOTO_PICKED_WITH_DATA:// 相册返回的数据
                    if (hasSdcard()) {
                        // The album returns a content Uri, which CameraAndPhotoUtils.getPath
                        // resolves to a file path before it is scaled and saved like a camera
                        // shot.
                        Uri pickedUri = data.getData();
                        String cropImagePath1 = CameraAndPhotoUtils.getPath(ShowViewActivity.this,pickedUri);
                        String path1=AbFileUtil.saveToLocal(AbFileUtil.getScaleBitmapFromSD(new File(cropImagePath1), 1080),PHOTO_DIR);
                        if (path1 != null && path1.length() > 0){
                            UILUtils.displayFromSDCard(path1,img_qr_bg);
                            UILUtils.displayFromSDCard(path1,img_qr_bg1);
                            setIsReset(true);
                        }
                    } else {
                        MsLToastUtil.showToast(ShowViewActivity.this, "设备没有SD卡！");
                    }
                    break;
            }
        }

    }

    /**
     * Delivered on the main thread, so the image views can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        switch (event.getWhich()) {
            // Event 1050 carries a QrCodeTemplateModel, for example one chosen on the search
            // screen; it is applied like a strip click. Every other event code is ignored.
            case 1050:// 选中模板
                QrCodeTemplateModel qrCodeTemplateModel=(QrCodeTemplateModel)event.getContent();
                UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg,R.drawable.loading_400x400);
                UILUtils.displayGlideImage(ShowViewActivity.this, qrCodeTemplateModel.getImgPath(), img_qr_bg1);
                setIsReset(true);
                break;
            default:
                break;
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }



}

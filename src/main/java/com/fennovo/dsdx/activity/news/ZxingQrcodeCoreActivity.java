package com.fennovo.dsdx.activity.news;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionCustQrcodeModel;
import com.fennovo.dsdx.model.news.ZxingQrcodeBaseModel;
import com.fennovo.dsdx.model.news.lianmModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UrlUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 二维码扫描
 */
public class ZxingQrcodeCoreActivity extends MsLActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * 显示软件标题Bar
     */
    private MsLTitleBar mAbTitleBar = null;
    /**
     * Supplies mUser, whose store id, user id and user name go into both server requests.
     */
    private MyApplication application;
    /**
     * Shared by ApplyStoreUnion and UpdateCouponCust; each of their listeners shows a loading
     * dialog in onStart and removes it in onSuccess or onFailure.
     */
    private AbHttpUtil httpUtil;
    private LayoutInflater inflaters;//布局装载器对象
    private Intent intent;
    @AbIocView(id = R.id.zxingview)
    ZXingView mZXingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initView, which uses mZXingView from it.
        setAbContentView(R.layout.activity_zxingqrcodecore);
        application = (MyApplication) getApplication();
        //获取标题栏对象
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("扫一扫");

        mAbTitleBar.setTitleTextSize(38);// 标题文字大小
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        intent = getIntent();
        //获取网络请求工具
        httpUtil = AbHttpUtil.getInstance(this);

        initView();

    }

    private void initView() {
        // Registers this activity so decoded text arrives in onScanQRCodeSuccess and brightness
        // changes in onCameraAmbientBrightnessChanged.
        mZXingView.setDelegate(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running on every onStart matters because onStop stops the camera; coming back to the
        // screen re-checks permissions and restarts the camera and scanning.
        requestCodeQRCodePermissions();
    }

    //根据扫描到的店铺id申请店铺联盟
    private void ApplyStoreUnion(String store_id) {
        // Sends the scanned store id as fromstore together with the current user's own store id,
        // user id and user name in a GET request. A positive result code posts the success event
        // and closes the screen; a zero or negative code, or a failed request, restarts scanning
        // so another code can be tried.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id", application.mUser.getStore_id());
        params.put("fromstore", store_id);
        params.put("user_id", application.mUser.getUser_id());
        params.put("user_name", application.mUser.getUser_name());

        httpUtil.get("http://apis.shop.example/api/store/getstoreunion", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ZxingQrcodeCoreActivity.this, "载入中...");
            }

            // Left empty; the loading dialog is removed in onSuccess and onFailure instead.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // The server's message is toasted whatever the result code is.
                MsLToastUtil.showToast(result.getResultMessage());
                if (result.getResultCode() > 0) {
                    // 使用EventBus 发送联盟成功消息
                    MessageEvent massEvent = new MessageEvent("联盟成功");
                    // Subscribers tell this event apart by which value 1040, so the number must
                    // match on their side.
                    massEvent.setWhich(1040);
                    EventBus.getDefault().post(massEvent);
                    finish();
                } else {
                    // Recognition was stopped in onScanQRCodeSuccess, so it has to be restarted
                    // here or the view stays idle.
                    mZXingView.startSpot();
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLToastUtil.showToast(content);
                MsLDialogUtil.remove();
                mZXingView.startSpot();
            }
        });
    }

    //显示提示框
    private void ShowNotice(String str) {
        // Dialog showing the server's message after a coupon is accepted. The left button is
        // hidden, so only the right button is shown, and it closes the dialog and restarts scanning.
        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView title = (TextView) view
                .findViewById(R.id.title_update_choices);
        TextView tv_notice = (TextView) view
                .findViewById(R.id.tv_dialog_notice_content);
        TextView tv_notice2 = (TextView) view
                .findViewById(R.id.tv_dialog_notice_content2);
        title.setText("有效凭证");
        tv_notice.setText(str);
        // The second content line is set to empty so only the server message shows.
        tv_notice2.setText("");
        Button left_btn = (Button) view.findViewById(R.id.left_btn_notice);
        Button right_btn = (Button) view.findViewById(R.id.right_btn_notice);
        left_btn.setVisibility(View.GONE);
        right_btn.setText("确定");
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(ZxingQrcodeCoreActivity.this);
                ZxingQrcodeCoreActivity.this.mZXingView.startSpot();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(ZxingQrcodeCoreActivity.this);
                ZxingQrcodeCoreActivity.this.mZXingView.startSpot();
            }
        });
    }

    /**
     * Posts a JSON body built in getJson from the scanned customer id and activity id plus the
     * current store and user ids. A positive result opens the notice dialog, whose button restarts
     * scanning; otherwise an error tip appears and scanning restarts at once.
     */
    private void UpdateCouponCust(final String id, final String activity_id) {
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put("id", id);
                mParams.put("activity_id", activity_id);
                // String.valueOf turns the store and user ids into strings so they fit the
                // Map<String, String> body.
                mParams.put("store_id", String.valueOf(application.mUser.getStore_id()));
                mParams.put("user_id", String.valueOf(application.mUser.getUser_id()));
                return AbJsonUtil.toJson(mParams);
            }
        };

        httpUtil.postJson("http://apis.shop.example/api/promotion/updatepromotioncuststate", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(ZxingQrcodeCoreActivity.this, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // On success the restart waits for the notice dialog's button instead of happening
                // here.
                if (result.getResultCode() > 0) {
                    ShowNotice(result.getResultMessage());
                } else {
                    MsLToastUtil.showTips(ZxingQrcodeCoreActivity.this, R.drawable.tips_error, result.getResultMessage());
                    mZXingView.startSpot();
                }

            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(arg1);
                mZXingView.startSpot();
            }
        });
    }

    /**
     * 振动
     */
    private void vibrate() {
        // Vibrator.vibrate(long) takes milliseconds, so each decode gives a 200 ms pulse.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        MsLLogUtil.i("QR", "result:" + result);
        vibrate();
        // Recognition stops before the result is handled so no further result arrives while a
        // request or dialog is pending.
        mZXingView.stopSpot();
        if (!MsLStrUtil.isEmpty(result)) {

            if (result.contains("http://")) {
                String goodsIdText = UrlUtils.getParam(result, "goods_id");
                if (!MsLStrUtil.isEmpty(goodsIdText)) {
                    int goodsId;
                    try {
                        // parseInt also throws NumberFormatException for digits beyond the int
                        // range, so oversized ids take the same toast-and-restart path.
                        goodsId = Integer.parseInt(goodsIdText);
                    } catch (NumberFormatException e) {
                        MsLToastUtil.showToast("非系统内部链接，无法识别二维码哦！");
                        mZXingView.startSpot();
                        return;
                    }
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    startActivity(intent);
                    // Finishing removes the scanner from the back stack, so Back from the product
                    // page does not return here.
                    finish();
                } else {
                    MsLToastUtil.showToast("非系统内部链接，无法识别二维码哦！");
                    mZXingView.startSpot();
                }
            } else {
                // A null model means the text could not be read as this JSON, and scanning
                // restarts.
                ZxingQrcodeBaseModel baseModel = AbJsonUtil.fromJson(result, ZxingQrcodeBaseModel.class);
                if (baseModel == null) {
                    MsLToastUtil.showToast("无法识别二维码哦！");
                    mZXingView.startSpot();
                    return;
                }
                // 获取类型,1为店铺联盟,2为优惠券
                switch (baseModel.getType()) {
                    case 1:
                        lianmModel mlianmModel = AbJsonUtil.fromJson(result, lianmModel.class);
                        if (mlianmModel != null) {
                            ApplyStoreUnion(mlianmModel.getStore_id());
                        } else {
                            MsLToastUtil.showToast("无法识别二维码哦！");
                            mZXingView.startSpot();
                        }
                        break;
                    case 2:
                        PromotionCustQrcodeModel models = AbJsonUtil.fromJson(result, PromotionCustQrcodeModel.class);
                        if (models != null) {
                            UpdateCouponCust(models.getCustid(), models.getActivity_id());
                        } else {
                            MsLToastUtil.showToast("无法识别二维码哦！");
                            mZXingView.startSpot();
                        }
                        break;
                    default:
                        MsLToastUtil.showToast("二维码内容不在系统中哦！");
                        mZXingView.startSpot();
                        break;
                }
            }

        } else {
            MsLToastUtil.showToast("二维码识别失败，请重试！");
            mZXingView.startSpot();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Adds the dark-environment hint to the scan box tip at most once and strips it when light
        // returns. For example, tip "A" becomes "A" plus the hint when dark; a repeated dark
        // report finds the hint and returns; when light, substring up to indexOf restores "A".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (tipText.contains(ambientBrightnessTip)) {
                return;
            }

            mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The error is only logged; no message reaches the user.
        MsLLogUtil.e("QR", "打开相机出错");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions then dispatches to onPermissionsGranted or onPermissionsDenied and to
        // the method annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_QRCODE_PERMISSIONS) {
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别二维码
        }
    }

    /**
     * A denial leaves the camera off and shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        // Both camera and storage read access must be held; if either is missing, both are
        // requested with the rationale text.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别二维码
        }
    }

    @Override
    protected void onStop() {
        // The camera is released whenever the screen stops; onStart opens it again through the
        // permission check.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The scanner view's own cleanup runs before the activity's.
        mZXingView.onDestroy();
        super.onDestroy();
    }
}

/*
 * Shows one service provider's profile, chosen by the integer "id" extra. onCreate wires the
 * views, then InitStoreInfo fetches the record and fills the info and authentication panels from
 * the first item returned. Three header tabs switch which of the info, authentication and comment
 * panels is visible. The phone, map and favourite actions use values the load stored in views and
 * in the fields fav_id, Point and pic_url, so until a load succeeds they see 0 or null. Calling
 * goes through a confirm dialog and, if needed, a CALL_PHONE request. Favouriting requires login
 * and flips fav_id only after the server reports success.
 */
package com.fennovo.dsdx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.sliding.AbSlidingTabView;
import com.ab.view.titlebar.AbTitleBar;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.baidumap.MapActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.DesignerListResult;
import com.fennovo.dsdx.model.DesignerModel;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.IDCardUtils;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Fields annotated with AbIocView are bound from the layout by the base activity. InitView uses
 * img_designer_detail_logo without looking it up, so those bindings must already exist once
 * setAbContentView returns.
 */
public class DesignerDetailActivity extends AbActivity implements View.OnClickListener {
    private Button btn_d_im, btn_d_tel;
    private AbTitleBar mAbTitleBar;
    private AbSlidingTabView mAbSlidingTabView;
    @AbIocView(id = R.id.designer_detail_item_rate)
    RatingBar designer_detail_item_rate;
    @AbIocView(id = R.id.designer_detail_item_rate_numbers)
    TextView designer_detail_item_rate_numbers;
    private Context mContext;
    private LinearLayout l_designer_address;
    // 获取图片工具类
    private AbImageLoader mAbImageLoader = null;
    // 菜单选择
    @AbIocView(id = R.id.tv_designer)
    TextView tv_designer;
    @AbIocView(id = R.id.tv_rz)
    TextView tv_rz;
    @AbIocView(id = R.id.tv_comment)
    TextView tv_comment;
    private View indicator, indicator2, view_comment;
    private RelativeLayout layout_info, layout_rz, layout_comment;
    // 服务人员基本信息
    @AbIocView(id = R.id.layout_designer_info)
    RelativeLayout layout_designer_info;
    @AbIocView(id = R.id.tv_designer_detail_name)
    TextView tv_designer_detail_name;
    @AbIocView(id = R.id.tv_designer_detail_type)
    TextView tv_designer_detail_type;
    @AbIocView(id = R.id.tv_designer_address)
    TextView tv_designer_address;
    @AbIocView(id = R.id.tv_designer_inof)
    TextView tv_designer_inof;
    @AbIocView(id = R.id.tv_designer_tel)
    TextView tv_designer_tel;
    @AbIocView(id = R.id.tv_designer_service_time)
    TextView tv_designer_service_time;
    @AbIocView(id = R.id.img_designer_detail_logo)
    ImageView img_designer_detail_logo;
    @AbIocView(id = R.id.img_designer_detail_favorite)
    ImageView img_designer_detail_favorite;
    ImageView img_designer_back;
    // 服务人员认证信息
    @AbIocView(id = R.id.layout_designer_authentication)
    RelativeLayout layout_designer_authentication;
    @AbIocView(id = R.id.tv_designer_name_authentication)
    TextView tv_designer_name_authentication;
    @AbIocView(id = R.id.tv_designer_tel_authentication)
    TextView tv_designer_tel_authentication;
    @AbIocView(id = R.id.tv_designer_entryTime)
    TextView tv_designer_entryTime;
    // 服务人员评论
    @AbIocView(id = R.id.layout_designer_comment)
    RelativeLayout layout_designer_comment;
    LayoutInflater inflaters;
    /**
     * Photo URL of the loaded provider, passed to the enlarged-picture screen. It stays empty if
     * the load fails or returns no items.
     */
    private String imgurl = "";

    AbHttpUtil httpUtil;
    /**
     * Favourite state: nonzero means favourited. It comes from the server on load, then
     * designer_favorite sets it to 0 or 1. It picks both the icon and whether the delete or the
     * add endpoint is called.
     */
    private int fav_id = 0;
    private MyApplication application;
    /**
     * Kept so designer_favorite can read the "id" extra again later.
     */
    private Intent intent;
    /**
     * Location string and photo URL of the loaded provider, forwarded to MapActivity. Both stay
     * null until a load succeeds.
     */
    private String Point, pic_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitView runs, because the findViewById calls and the
        // injected fields need the inflated views.
        setAbContentView(R.layout.activity_service_designer);
        mContext = this;
        application = (MyApplication) getApplication();
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        mAbImageLoader = AbImageLoader.getInstance(this);
        inflaters = LayoutInflater.from(this);
        InitView();
        // A missing "id" extra is sent to the server as d_id 0.
        InitStoreInfo(intent.getIntExtra("id", 0));
    }

    /**
     * Looks up the views that are not injected and registers this activity as their click handler,
     * so every tap goes through onClick. The logo is the exception and gets its own listener.
     */
    private void InitView() {
        indicator = this.findViewById(R.id.indicator1);
        indicator2 = this.findViewById(R.id.indicator2);
        view_comment = this.findViewById(R.id.view_comment);
        layout_info = (RelativeLayout) findViewById(R.id.layout_info);
        layout_info.setOnClickListener(this);
        layout_rz = (RelativeLayout) findViewById(R.id.layout_rz);
        layout_rz.setOnClickListener(this);
        layout_comment = (RelativeLayout) findViewById(R.id.layout_comment);
        layout_comment.setOnClickListener(this);
        img_designer_back = (ImageView) findViewById(R.id.img_designer_back);
        img_designer_back.setOnClickListener(this);
        btn_d_tel = (Button) findViewById(R.id.btn_d_tel);
        btn_d_tel.setOnClickListener(this);
        btn_d_im = (Button) findViewById(R.id.btn_d_im);
        btn_d_im.setOnClickListener(this);
        img_designer_detail_favorite = (ImageView) findViewById(R.id.img_designer_detail_favorite);
        img_designer_detail_favorite.setOnClickListener(this);

        l_designer_address = (LinearLayout) findViewById(R.id.l_designer_address);
        l_designer_address.setOnClickListener(this);

        img_designer_detail_logo
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imgurl is read when the tap happens, not when the listener is made. A
                        // tap after a successful load opens the real photo; a tap before it passes
                        // an empty string.
                        Intent i = new Intent(DesignerDetailActivity.this,
                                ShowBigPictrue.class);
                        i.putExtra("imgurl", imgurl);
                        startActivity(i);
                    }
                });
    }

    /**
     * GET request carrying the provider id and the current user's id. The response's fav_id sets
     * the favourite icon, so the same provider can show differently for different users.
     */
    private void InitStoreInfo(int d_id) {
        AbRequestParams params = new AbRequestParams();
        params.put("d_id", d_id);
        params.put("user_id", application.mUser.getUser_id());
        httpUtil.get("http://api.service-host.example/api/designer/getdesignerinfo", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        // A loading dialog covers the screen from the start of the request. Both
                        // onSuccess and onFailure remove it.
                        MsLDialogUtil.showloadingdialog(
                                DesignerDetailActivity.this, "载入中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();
                        AbResult result = new AbResult(content);
                        // Only a positive result code counts as success. Any other code closes the
                        // dialog silently, with no toast, and leaves the views unchanged.
                        if (result.getResultCode() > 0) {
                            DesignerListResult designerResult = AbJsonUtil
                                    .<DesignerListResult>fromJson(content,
                                            DesignerListResult.class);
                            List<DesignerModel> designerlist = designerResult
                                    .getItems();
                            // Only the first item is used. A null or empty list leaves every view
                            // at its layout default and fav_id at 0.
                            if (designerlist != null && designerlist.size() > 0) {
                                imgurl = designerlist.get(0).getPhoto();
                                UILUtils.displayImage(
                                        DesignerDetailActivity.this,
                                        imgurl,
                                        img_designer_detail_logo, 50);
                                tv_designer_detail_name.setText(designerlist
                                        .get(0).getName());
                                tv_designer_detail_type.setText(designerlist
                                        .get(0).getTypename());
                                // The rating bar and its label are set to 5 here rather than taken
                                // from the record.
                                designer_detail_item_rate.setRating(5);
                                designer_detail_item_rate_numbers.setText("5");
                                // The city, district and street parts are joined with no
                                // separator, e.g. "A" + "B" + "12 Road" gives "AB12 Road".
                                tv_designer_address.setText(designerlist.get(0)
                                        .getCityname()
                                        + designerlist.get(0)
                                        .getDistrictname()
                                        + designerlist.get(0).getAddress());
                                tv_designer_inof.setText(designerlist.get(0)
                                        .getRemark());
                                // A non-empty contact takes precedence over tel. For example, if
                                // contact is null and tel is set, the info panel shows tel in full
                                // and the authentication panel shows it masked by GetHideMobileNo.
                                // The call dialog later dials whichever value ends up in
                                // tv_designer_tel.
                                if (designerlist.get(0).getContact() == null
                                        || designerlist.get(0).getContact()
                                        .isEmpty()) {
                                    tv_designer_tel
                                            .setText(designerlist.get(0)
                                                    .getTel());
                                    tv_designer_tel_authentication
                                            .setText(CommonUtil
                                                    .GetHideMobileNo(designerlist
                                                            .get(0).getTel()));
                                } else {
                                    tv_designer_tel.setText(designerlist.get(0)
                                            .getContact());
                                    tv_designer_tel_authentication
                                            .setText(CommonUtil
                                                    .GetHideMobileNo(designerlist
                                                            .get(0)
                                                            .getContact()));
                                }
                                tv_designer_service_time.setText(designerlist
                                        .get(0).getServertime());
                                fav_id = designerlist.get(0).getFav_id();
                                // A fav_id of 0 shows the plain icon; any other value shows the
                                // selected one.
                                img_designer_detail_favorite
                                        .setBackgroundResource(fav_id == 0 ? R.drawable.ic_actionbar_favor
                                                : R.drawable.ic_actionbar_favor_sel);
                                Point = designerlist.get(0).getPoint();
                                pic_url = designerlist.get(0).getPhoto();
                                // A null or empty card id shows the "not authenticated" label;
                                // otherwise IDCardUtils shows a masked id.
                                tv_designer_name_authentication.setText(TextUtils.isEmpty(designerlist.get(0).getCardid()) ? "未认证" : IDCardUtils.getHideCardId(designerlist.get(0).getCardid()));

                                tv_designer_entryTime.setText(designerlist.get(0).getEntryTime());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        MsLToastUtil.showToast(DesignerDetailActivity.this, "载入失败");
                    }

                    // Nothing to do here, because each outcome callback already removes the
                    // dialog.
                    @Override
                    public void onFinish() {

                    }

                });
    }

    @Override
    public void onClick(View view) {
        // One dispatcher handles every view registered in InitView; any other id is ignored.
        switch (view.getId()) {
            case R.id.layout_info:
                infoClick();
                break;
            case R.id.layout_rz:
                RzClick();
                break;
            case R.id.layout_comment:
                CommentClick();
                break;
            case R.id.img_designer_back:
                finish();
                break;
            case R.id.btn_d_tel:
                // tv_designer_tel holds either the contact or the tel from the load, so this
                // checks whether the server supplied a number.
                if (TextUtils.isEmpty(tv_designer_tel.getText())) {
                    MsLToastUtil.showToast(DesignerDetailActivity.this, "当前服务人员未提供联系电话!");
                } else {
                    ShowTelDialog();
                }
                break;
            case R.id.btn_d_im:
                // This button only shows toasts: one if the user is not logged in, another if the
                // user is logged in and no number is shown. Otherwise it does nothing.
                if (!application.mUser.isLoginUser()) {
                    MsLToastUtil.showToast(DesignerDetailActivity.this, "必须先登录才能联系客服!");
                } else {
                    if (TextUtils.isEmpty(tv_designer_tel.getText())) {
                        MsLToastUtil.showToast(DesignerDetailActivity.this, "当前服务人员未提供联系电话!");
                    }
                }
                break;
            case R.id.img_designer_detail_favorite:
                designer_favorite();
                break;

            case R.id.l_designer_address:
                // This local intent hides the field of the same name. Name and address are sent as
                // the CharSequence currently in the views, and point and photo are null if no load
                // has succeeded.
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("name", tv_designer_detail_name.getText());
                intent.putExtra("point", Point);
                intent.putExtra("photo", pic_url);
                intent.putExtra("address", tv_designer_address.getText());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Info tab. Each of the three tab methods colours its own label red and the other two dark,
     * and shows only its own indicator and panel. The info tab pairs indicator with
     * layout_designer_info, the authentication tab pairs indicator2 with
     * layout_designer_authentication, and the comment tab pairs view_comment with
     * layout_designer_comment.
     */
    private void infoClick() {
        tv_designer.setTextColor(Color.RED);
        tv_rz.setTextColor(getResources().getColor(R.color.dark));
        tv_comment.setTextColor(getResources().getColor(R.color.dark));
        indicator.setVisibility(View.VISIBLE);
        layout_designer_info.setVisibility(View.VISIBLE);
        view_comment.setVisibility(View.INVISIBLE);
        layout_designer_comment.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        layout_designer_authentication.setVisibility(View.INVISIBLE);
    }

    /**
     * Authentication tab: shows the masked name or id, the masked phone and the entry time filled
     * in by the load.
     */
    private void RzClick() {
        tv_rz.setTextColor(Color.RED);
        tv_designer.setTextColor(getResources().getColor(R.color.dark));
        tv_comment.setTextColor(getResources().getColor(R.color.dark));
        indicator.setVisibility(View.INVISIBLE);
        layout_designer_info.setVisibility(View.INVISIBLE);
        view_comment.setVisibility(View.INVISIBLE);
        layout_designer_comment.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.VISIBLE);
        layout_designer_authentication.setVisibility(View.VISIBLE);
    }

    /**
     * Comment tab: only changes visibility. Nothing in this class loads the comment panel.
     */
    private void CommentClick() {
        tv_rz.setTextColor(getResources().getColor(R.color.dark));
        tv_designer.setTextColor(getResources().getColor(R.color.dark));
        tv_comment.setTextColor(Color.RED);
        indicator.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        layout_designer_info.setVisibility(View.INVISIBLE);
        layout_designer_authentication.setVisibility(View.INVISIBLE);
        view_comment.setVisibility(View.VISIBLE);
        layout_designer_comment.setVisibility(View.VISIBLE);
    }

    /**
     * 联系电话Dialog
     */
    private void ShowTelDialog() {
        // Inflated with no parent and handed to MsLDialogUtil along with enter, exit and pop
        // animators. Button listeners are attached after showDialog, using the same view instance.
        View view_tel = inflaters.inflate(R.layout.dialog_tel_button, null);
        MsLDialogUtil.showDialog(view_tel, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView dialog_tel_up_tv = (TextView) view_tel
                .findViewById(R.id.tv_dialog_store_tel);
        // The number is copied into the dialog text once, when the dialog opens.
        dialog_tel_up_tv.setText("服务电话：" + tv_designer_tel.getText().toString());
        Button left_btn = (Button) view_tel.findViewById(R.id.left_btn);
        Button right_btn = (Button) view_tel.findViewById(R.id.right_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog.
                MsLDialogUtil.removeDialog(DesignerDetailActivity.this);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. Without CALL_PHONE the code only asks for the
                // permission and returns, and onRequestPermissionsResult places the call if the
                // user grants it.
                MsLDialogUtil.removeDialog(DesignerDetailActivity.this);
                if (ActivityCompat.checkSelfPermission(DesignerDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DesignerDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSIONS_REQUEST_CODE);
                    return;
                }
                // The number is read from the view again at tap time, so it matches what the
                // dialog showed unless a reload changed it in between.
                Uri uri = Uri.parse("tel:" + tv_designer_tel.getText().toString());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Links the permission result back to the pending call. It only needs to differ from this
     * activity's other request codes.
     */
    private static final int CALL_PERMISSIONS_REQUEST_CODE = 5;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since one permission was requested. A denial, or an
        // empty array from a cancelled request, places no call.
        if (requestCode == CALL_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_designer_tel.getText().toString())));
        }
    }


    /**
     * 设计师收藏
     */
    private void designer_favorite() {
        // Users who are not logged in are sent to LoginActivity for a result with request code
        // 20000, and no favourite request is sent.
        if (!application.mUser.isLoginUser()) {
            toLogin(20000);
        } else {
            // The JSON body is built when the request reads it. An "id" extra of 0 becomes an
            // empty string, and any other value becomes its decimal text, e.g. 42 gives "42".
            AbJsonParams favparam = new AbJsonParams() {
                @Override
                public String getJson() {
                    HashMap hashMap = new HashMap();
                    hashMap.put("userid", String.valueOf(application.mUser
                            .getUser_id()));
                    hashMap.put(
                            "id",
                            String.valueOf(intent.getIntExtra("id", 0) == 0 ? ""
                                    : intent.getIntExtra("id", 0)));
                    return AbJsonUtil.toJson(hashMap);
                }
            };
            String adress = "";
            // fav_id chooses the direction: a positive value deletes the favourite, and 0 adds it.
            if (fav_id > 0)
                adress = "http://api.service-host.example/api/designer/deldesignerfavorite";
            else
                adress = "http://api.service-host.example/api/designer/adddesignerfavorite";
            httpUtil.postJson(adress, favparam,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onStart() {
                            // The loading dialog here is shown with an icon. The callbacks close
                            // it with removeDialog, not with remove as the profile load does.
                            MsLDialogUtil.showLoadDialog(
                                    DesignerDetailActivity.this,
                                    R.drawable.ic_load, "处理中...");
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            MsLDialogUtil.removeDialog(DesignerDetailActivity.this);
                            AbResult result = new AbResult(content);
                            if (result.getResultCode() > 0) {
                                // The flip is based on fav_id as it was before the request, and
                                // success stores 1 instead of any id from the server. Repeated
                                // taps therefore alternate between add and delete.
                                if (fav_id > 0) {
                                    fav_id = 0;
                                    img_designer_detail_favorite
                                            .setBackgroundResource(R.drawable.ic_actionbar_favor);
                                    MsLToastUtil.showToast(
                                            DesignerDetailActivity.this, "已取消");
                                } else {
                                    fav_id = 1;
                                    img_designer_detail_favorite
                                            .setBackgroundResource(R.drawable.ic_actionbar_favor_sel);
                                    MsLToastUtil.showToast(
                                            DesignerDetailActivity.this, "收藏成功");
                                }
                            } else {
                                MsLToastUtil.showToast(
                                        DesignerDetailActivity.this, "操作失败");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            // A network failure also leaves fav_id and the icon as they were.
                            MsLDialogUtil.removeDialog(DesignerDetailActivity.this);
                            MsLToastUtil.showToast(
                                    DesignerDetailActivity.this, "操作失败");
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    /**
     * Opens the login screen for a result, using the caller's request code.
     */
    public void toLogin(int requestCode) {
        Intent toLogin = new Intent(this, LoginActivity.class);
        startActivityForResult(toLogin, requestCode);
    }

    /**
     * The fixed page name makes each onPageStart in onResume pair with the onPageEnd in onPause.
     */
    private final String mPageName = "DesignerDetailActivity";

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts when the activity becomes visible and ends in onPause, so each
        // visit is recorded as one page view.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }
}

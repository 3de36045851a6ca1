/*
 * Shows a contact's profile. When the "username" extra equals the logged-in account, the fields
 * are filled from the local user and the group, send-message and store rows are hidden. Otherwise
 * InitData fetches the contact and saves group_id, friends_id, store_id, store_name and storetype
 * for the click handlers. SelectClick opens a group chooser for a result; onActivityResult applies
 * the chosen group and sets isEdit, which makes the back logo return RESULT_OK. ToStoreClick opens
 * either a native store screen or a web showroom, depending on storetype.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImFriendsInfoModel;
import com.fennovo.dsdx.model.news.ImFriendsInfoResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.List;

/**
 * 联系人详情界面
 */
public class UserProfileActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar = null;
    private AbHttpUtil httpUtil = null;
    private MyApplication application = null;

    @AbIocView(id = R.id.img_imulogo)
    ImageView img_imulogo;

    @AbIocView(id = R.id.tv_im_useracct)
    TextView tv_im_useracct;

    @AbIocView(id = R.id.tv_s_username)
    TextView tv_s_username;

    @AbIocView(id = R.id.tv_s_usertel)
    TextView tv_s_usertel;

    @AbIocView(id = R.id.tv_s_imgroup)
    TextView tv_s_imgroup;

    @AbIocView(id = R.id.layout_select_group, click = "SelectClick")
    LinearLayout layout_select_group;

    @AbIocView(id = R.id.tv_s_storename)
    TextView tv_s_storename;

    @AbIocView(id = R.id.tv_s_storeaddress)
    TextView tv_s_storeaddress;

    @AbIocView(id = R.id.layout_tostore, click = "ToStoreClick")
    LinearLayout layout_tostore;

    @AbIocView(id = R.id.tv_s_tostore)
    TextView tv_s_tostore;

    @AbIocView(id = R.id.btn_im_sendmsg, click = "SendMsgClick")
    Button btn_im_sendmsg;
    /**
     * Filled only by a successful InitData, and changed for group_id by onActivityResult; they
     * stay 0 on the own-profile path.
     */
    private int group_id = 0;
    private int friends_id = 0;
    //是否编辑过数据，用于判断是否需要返回
    private boolean isEdit = false;
    /**
     * Read by ToStoreClick; these keep their defaults of 0 and "" if the fetch never succeeded.
     */
    private int store_id = 0;
    private String store_name = "";
    //店铺类型
    private int storetype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_imuserinfo);
        httpUtil = AbHttpUtil.getInstance(UserProfileActivity.this);
        application = (MyApplication) getApplicationContext();

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("个人资料");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        InitUI();
        // Precondition: the "username" extra must be present, because equals is called on it and a
        // null extra would throw NullPointerException.
        if (getIntent().getStringExtra("username").equals(application.mUser.getUser_acct())) {
            layout_select_group.setVisibility(View.GONE);
            btn_im_sendmsg.setVisibility(View.GONE);
            layout_tostore.setVisibility(View.GONE);
            tv_im_useracct.setText(application.mUser.getUser_acct());
            tv_s_username.setText(application.mUser.getUser_name());
            tv_s_usertel.setText(application.mUser.getUser_tel());
        } else {
            InitData();
        }

    }

    /**
     * 初始化UI
     */
    private void InitUI() {
        // A result is set only after a group change; otherwise the caller gets Android's default
        // RESULT_CANCELED.
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    Intent intent = new Intent();
                    UserProfileActivity.this.setResult(RESULT_OK, intent);
                }
                UserProfileActivity.this.finish();
            }
        });
    }

    /**
     * 获取数据
     */
    private void InitData() {
        AbRequestParams httpparams = new AbRequestParams();
        // The contact is looked up by the account from the intent, together with the current
        // user's id.
        httpparams.put("user_acct", this.getIntent().getStringExtra("username"));
        httpparams.put("user_id", application.mUser.getUser_id());
        String url = "http://apis.shop.example/api/" + "imfriendsmg/getimfriendsinfo";
        //发送请求获取数据
        httpUtil.get(url, httpparams, new AbStringHttpResponseListener() {

            //开始执行前
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(UserProfileActivity.this, "载入中...");
            }

            //完成后调用，失败，成功
            @Override
            public void onFinish() {

            }

            //返回数据
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult resultobj = new AbResult(content);
                int resultcode = resultobj.getResultCode();
                // On a non-positive result code the server's message is shown as a toast.
                // onFailure shows a generic toast.
                if (resultcode > 0) {
                    ImFriendsInfoResult mobjResult = AbJsonUtil.fromJson(content, ImFriendsInfoResult.class);
                    List<ImFriendsInfoModel> friendslist = mobjResult.getItems();
                    if (friendslist != null && friendslist.size() > 0) {
                        // An avatar is loaded only when the URL is non-empty; otherwise the image
                        // view keeps its layout default.
                        if (!MsLStrUtil.isEmpty(friendslist.get(0).getUser_avatar())) {
                            UILUtils.displayImage(friendslist.get(0).getUser_avatar(), img_imulogo, 5);
                        }
                        tv_im_useracct.setText(friendslist.get(0).getUser_acct());
                        tv_s_username.setText(friendslist.get(0).getUser_name());
                        tv_s_usertel.setText(friendslist.get(0).getUser_tel());

                        tv_s_imgroup.setText(friendslist.get(0).getGroup_name());
                        group_id = friendslist.get(0).getGroup_id();
                        friends_id = friendslist.get(0).getFriends_id();

                        tv_s_storename.setText(friendslist.get(0).getStore_name());
                        tv_s_storeaddress.setText(friendslist.get(0).getStore_address());

                        store_id = friendslist.get(0).getStore_id();
                        store_name = friendslist.get(0).getStore_name();
                        storetype = friendslist.get(0).getStoretype();
                        // The same storetype > 1 threshold is used in ToStoreClick, so the label
                        // always matches the screen that opens.
                        if (storetype > 1)
                            tv_s_tostore.setText("进厂看货");
                        else
                            tv_s_tostore.setText("查看展厅");
                    }
                } else {
                    MsLToastUtil.showToast(resultobj.getResultMessage());
                }
            }

            //返回数据失败，如404错误
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("载入失败");
            }
        });

    }

    /**
     * 设置分组
     */
    public void SelectClick(View view) {
        Intent intent = new Intent(UserProfileActivity.this, SelectImGroupActivity.class);
        intent.putExtra("group_id", group_id);
        intent.putExtra("friends_id", friends_id);
        // The request code 5007 is the one onActivityResult checks before applying the chosen
        // group.
        startActivityForResult(intent, 5007);
    }

    /*
    进厂看货/查看展厅
     */
    public void ToStoreClick(View view) {
        if (storetype > 1) {
            //进厂看货
            Intent intent = new Intent(this, StoreContentActivity.class);
            // store_id is passed as a String, not as an int extra.
            intent.putExtra("store_id", String.valueOf(store_id));
            intent.putExtra("store_name", store_name);
            startActivity(intent);
        } else {
            // The showroom URL joins application.weburl1 with the store id, showprice=0 and a v
            // value that changes with each call.
            String tourl = application.weburl1 + "Index.aspx?tostore=" + store_id + "&showprice=0&v=" + System.currentTimeMillis() + "&source=app";
            Intent tostoreIntent = new Intent(UserProfileActivity.this, MsLWebViewActivity.class);
            tostoreIntent.putExtra("title", "在线展厅");
            tostoreIntent.putExtra("url", tourl);
            startActivity(tostoreIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data is then used without a null check.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 5007) {
                    // group_id falls back to 0 if the chooser returns no "group_id" extra.
                    group_id = data.getIntExtra("group_id", 0);
                    tv_s_imgroup.setText(data.getStringExtra("group_name"));
                    // Marks the profile as changed so the back logo reports RESULT_OK to the
                    // caller.
                    isEdit = true;
                }
                break;
        }
    }

    /*
    发消息
     */
    public void SendMsgClick(View view) {
    }
}

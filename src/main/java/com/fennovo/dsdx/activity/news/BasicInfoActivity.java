/*
 * Collects a user's basic profile (area, company or store name, inviter phone, contact name and
 * main category) and submits it to the server. The integer "type" extra picks the form variant:
 * changeUI relabels or hides rows, and jumpBefore decides which fields are required. Pressing next
 * step validates the form. It then either checks store-name availability first or goes straight to
 * Intents, which splits the picked area into the provices, city and district fields that
 * submitUserSet then posts. On success GetUserInfoById reloads the user, stores it as the
 * logged-in user and opens CertificationCenterActivity. A local "finish_basic" broadcast closes
 * this screen.
 */
package com.fennovo.dsdx.activity.news;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.StoreCateModel;
import com.fennovo.dsdx.ui.view.picker.address.AddressPickTask;
import com.fennovo.dsdx.ui.view.picker.address.entity.City;
import com.fennovo.dsdx.ui.view.picker.address.entity.County;
import com.fennovo.dsdx.ui.view.picker.address.entity.Province;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：完善基本信息
 */

public class BasicInfoActivity extends MsLActivity implements View.OnClickListener {
    private TextView tv_basic_label,tv_firm;
    private ImageView iv_back;
    private RelativeLayout rl_city, rl_firm_name, rl_invite_phone,rl_if_invite;
    private TextView tv_city,tv_invite,tv_going;
    private EditText edit_street, edit_firm_name, edit_invite_phone;
    private Button btn_next_step;
    @AbIocView(id = R.id.edit_titlename)
    EditText edit_titlename;
    @AbIocView(id = R.id.tv_titlename)
    TextView tv_titlename;
    @AbIocView(id = R.id.tv_category)
    TextView tv_category;

    @AbIocView(click = "SelectStoreCateClick", id = R.id.rl_main_category)
    RelativeLayout rl_main_category;

    /**
     * Value of the "type" extra, 0 when it is absent. 1, 2 and 3 select the label set in changeUI
     * and the required fields in jumpBefore, and the value is sent as user_identity.
     */
    private int type;

    private MyReceiver receiver;

    private MyApplication application;

    private AbHttpUtil httpUtil;

    /**
     * These three fields are written only by Intents, right before submitUserSet reads them in
     * getJson. district stays null when the area text has two parts.
     */
    private String provices;
    private String city;
    private String district;

    /**
     * 0 means no main category has been chosen, and jumpBefore refuses to submit until the
     * category popup callback sets a real id.
     */
    private int stc_id = 0;

    /**
     * Assigned in onStart together with the receiver, and used again in onDestroy to unregister
     * it.
     */
    LocalBroadcastManager broadcastManager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_basic_info);
        application = (MyApplication) abApplication;
        httpUtil = AbHttpUtil.getInstance(this);

        // Must run before changeUI, which sets text and visibility on the views looked up here.
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            // With type 0, when the extra is missing, the layout's default labels stay unchanged.
            if (type != 0) changeUI();
        }
    }

    private void initUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_basic_label = findViewById(R.id.tv_basic_label);

        rl_city = findViewById(R.id.rl_city);
        tv_city = findViewById(R.id.tv_city);

        edit_street = findViewById(R.id.edit_street);
        tv_firm = findViewById(R.id.tv_firm);
        rl_firm_name = findViewById(R.id.rl_firm_name);
        edit_firm_name = findViewById(R.id.edit_firm_name);

        tv_invite = findViewById(R.id.tv_invite);
        rl_invite_phone = findViewById(R.id.rl_invite_phone);
        edit_invite_phone = findViewById(R.id.edit_invite_phone);
        rl_if_invite = findViewById(R.id.rl_if_invite);
        tv_going = findViewById(R.id.tv_going);

        btn_next_step = findViewById(R.id.btn_next_step);

        // When the logged-in user already has a D_tel, it is prefilled as the inviter phone and
        // locked, and the skip-inviter row is hidden. The number is still sent as menberkey on
        // submit.
        if(!MsLStrUtil.isEmpty(application.mUser.getD_tel())){

            edit_invite_phone.setText(application.mUser.getD_tel());

            edit_invite_phone.setEnabled(false);

            rl_if_invite.setVisibility(View.GONE);
        }


        // The main category row is not wired here; its click handler comes from the AbIocView
        // annotation on rl_main_category.
        iv_back.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        tv_going.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);

    }

    /**
     * Type 2 turns the company wording into store wording. Type 3 hides the name and inviter rows,
     * so no name is entered. Type 1 only changes the contact label. Both 2 and 3 use the same
     * contact label.
     */
    private void changeUI() {
        if (type == 2) {
            tv_firm.setText("店铺名称");
            edit_firm_name.setHint("请填写您的店铺名称");
            tv_titlename.setText("联系人");
        }

        if (type == 3) {
            tv_basic_label.setText("请认真核对您的基本信息，方便得到更好的服务！");
            tv_firm.setVisibility(View.GONE);
            rl_firm_name.setVisibility(View.GONE);
            rl_if_invite.setVisibility(View.GONE);
            tv_titlename.setText("联系人");
        }
        if(type == 1){
            tv_titlename.setText("姓名");
        }

    }

    /**
     * Opens the address picker starting from the current selection. tv_city holds "province,city"
     * or "province,city,county", the same comma format that Intents later splits.
     */
    private void addressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);

        task.setCallback(new AddressPickTask.Callback() {

            @Override
            public void onAddressInitFailed() {
                MsLToastUtil.showToast("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // Without a county the text has two parts, for example "P,C"; with one it has
                // three, "P,C,X".
                if (county == null) {
                    tv_city.setText(province.getAreaName() + "," + city.getAreaName());
                } else {
                    tv_city.setText(province.getAreaName() + "," + city.getAreaName() + "," + county.getAreaName());
                }
            }
        });

        // Empty text seeds the picker with a fixed default province, city and district. "P,C"
        // calls execute(P, C, "") and "P,C,X" calls execute(P, C, X). Any other part count means
        // execute is not called.
        String adress_ = tv_city.getText().toString().trim();
        String[] a = adress_.split(",");
        if (TextUtils.isEmpty(adress_)) {
            task.execute("广东", "东莞", "厚街");
        } else {
            if (a.length == 2) {
                task.execute(a[0], a[1], "");
            }
            if (a.length == 3) {
                task.execute(a[0], a[1], a[2]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_city:
                addressPicker();
                break;
            // Hides the whole inviter section and clears the phone, so menberkey is sent as an
            // empty string.
            case R.id.tv_going:
                rl_if_invite.setVisibility(View.GONE);
                tv_invite.setVisibility(View.GONE);
                rl_invite_phone.setVisibility(View.GONE);
                edit_invite_phone.setText("");
                break;
            case R.id.btn_next_step://输信息、跳转
                String city = tv_city.getText().toString().trim();
                String street = edit_street.getText().toString().trim();
                String company_name = edit_firm_name.getText().toString().trim();
                String H_tel = edit_invite_phone.getText().toString().trim();
                String c_person = edit_titlename.getText().toString().trim();

                // If validation passes and a name was entered, the name is checked for
                // availability before submitting. Otherwise the form goes straight to Intents. For
                // type 3 the name row is hidden, so this normally takes the direct path.
                if (jumpBefore(city, street, company_name, H_tel)) {
                    if(!MsLStrUtil.isEmpty(company_name))
                        GetStoreExist(company_name);
                    else
                        Intents();
                }

                break;
        }
    }

    /**
     *店铺名称是否存在
     * @param name
     */
    private void GetStoreExist(String name){
        // Asks the server whether store_name is already taken. A result code above 0 is read as
        // taken and stops the flow with a toast. A code of 0 or below continues to Intents. A
        // network failure only shows a toast, so nothing is submitted.
        AbRequestParams params = new AbRequestParams();
        params.put("store_name",name);
        httpUtil.get("http://api.store.example/api/store/getstoreexist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int i, String s) {
                AbResult result = new AbResult(s);
                if(result.getResultCode()>0){
                    MsLToastUtil.showToast("当前店铺名称已经被使用!");
                    return;
                }
                Intents();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLToastUtil.showToast("网络连接失败");
            }
        });
    }

    /**
     * Shows the category popup below the tapped row. The chosen item sets both the visible label
     * and stc_id, which jumpBefore and submitUserSet read.
     */
    public void SelectStoreCateClick(View v) {
        SelectStoreCatePopWindow selectStoreCate = new SelectStoreCatePopWindow(this);
        selectStoreCate.setISelectStoreCateListener(new SelectStoreCatePopWindow.ISelectStoreCateListener() {
            @Override
            public void SelectStoreCateCallBack(StoreCateModel item) {
                tv_category.setText(item.getStc_name());
                stc_id = item.getStc_id();
            }
        });
        selectStoreCate.showAsDropDown(v);
    }
    private void ShowDisDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view =  LayoutInflater.from(this).inflate(R.layout.common_prompt_dialog, null);
        TextView tv_gl_title = view.findViewById(R.id.tv_gl_title);
        tv_gl_title.setText("提示");
        TextView txt_context = view.findViewById(R.id.txt_context);
        txt_context.setText("店铺名称已经存在是否继续!");
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_ok = view.findViewById(R.id.btn_ok);

        window.setContentView(view);
        window. clearFlags(WindowManager.LayoutParams. FLAG_ALT_FOCUSABLE_IM);
        //dialog恢复当前界面不可编辑的状态
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        alertDialog.onWindowAttributesChanged(params);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intents();
            }
        });
    }
    /**
     * Splits the area text into the submit fields. For example, "P,C" gives provices=P, city=C,
     * district=null, and "P,C,X" also sets district=X. With any other count the three fields keep
     * their earlier values. It then posts the form.
     */
    private void Intents(){
        String address = tv_city.getText().toString().trim();
        String[] str = address.split(",");
        int length = str.length;
        if (length == 2) {
            provices = str[0];
            city = str[1];
            district = null;
        }
        if (length == 3) {
            provices = str[0];
            city = str[1];
            district = str[2];
        }

        submitUserSet();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The area is
     * always required. A name is required unless type is 3, with the message chosen by type 1 or
     * 2; type 0 fails without a toast. Last, a main category is required. Street and inviter phone
     * are not checked.
     */
    private boolean jumpBefore(String city, String street, String company_name, String H_tel) {
        if (TextUtils.isEmpty(city)) {
            MsLToastUtil.showToast("城市地址不能为空");
            return false;
        }
        if (type != 3) {
            if (TextUtils.isEmpty(company_name)) {
                if(type == 1){
                    MsLToastUtil.showToast("企业名称不能为空");
                }
                if(type == 2){
                    MsLToastUtil.showToast("店铺名称不能为空");
                }
                return false;
            }
        }
        if(stc_id == 0){
            MsLToastUtil.showToast("请选择主营类目");
            return false;
        }
        return true;
    }

    private void submitUserSet() {
        // getJson builds the body when the request is sent, so it reads the current field values
        // and the provices, city and district fields just set by Intents.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                User user = MyApplication.getApplicationInstance().mUser;
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(user.getUser_id()));
                map.put("user_identity", String.valueOf(type));
                map.put("provices", provices);
                map.put("city", city);
                map.put("district", district);
                map.put("store_name", edit_firm_name.getText().toString().trim());
                map.put("menberkey", edit_invite_phone.getText().toString().trim());
                map.put("stc_id",String.valueOf(stc_id)); //主营类目
                map.put("user_tel", user.getUser_acct());
                map.put("user_name",edit_titlename.getText().toString().trim());
                String json = AbJsonUtil.toJson(map);
                return json;
            }
        };

        httpUtil.postJson("http://api.store.example/api/user/userbasicinfoset", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading dialog stays up through the follow-up user reload. It is removed
                // here only on error, and otherwise in GetUserInfoById's callbacks.
                MsLDialogUtil.showloadingdialog(BasicInfoActivity.this,"载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int i, String s) {
                AbResult aResult = new AbResult(s);
                // A positive code means the profile was saved, and the fresh user record is
                // fetched next. Otherwise the server's message is shown.
                if(aResult.getResultCode() > 0) {
                    GetUserInfoById();

                }else{
                    MsLDialogUtil.remove();
                    MsLToastUtil.showToast(aResult.getResultMessage());
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("网络连接失败");
            }
        });
    }

    /**
     * Reloads the current user by user_id once the profile is saved, so the in-memory login state
     * gets the new identity and store data.
     */
    private void GetUserInfoById(){
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                User user = MyApplication.getApplicationInstance().mUser;
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(user.getUser_id()));
                String json = AbJsonUtil.toJson(map);
                return json;
            }
        };
        httpUtil.postJson("http://api.store.example/api/user/getuserinfo", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
            @Override
            public void onSuccess(int i, String s) {
                MsLDialogUtil.remove();
                UserResult userResult = null;
                AbResult aResult = new AbResult(s);
                // A code of 0 or below shows the server message. A positive code with an empty
                // item list does nothing beyond removing the dialog.
                if(aResult.getResultCode() > 0){
                    userResult =  AbJsonUtil.fromJson(s,UserResult.class);

                    List<User> list = userResult.getItems();
                    if(list!=null && list.size()>0){
                        User user = new User();
                        Intent intent = new Intent();
                        intent.setAction("finish_ide");
                        // Notifies listeners of "finish_ide" before switching the stored user and
                        // opening the next screen.
                        LocalBroadcastManager.getInstance(BasicInfoActivity.this).sendBroadcast(intent);

                        // The first returned record replaces the login user.
                        // FLAG_ACTIVITY_CLEAR_TOP then opens the certification center and this
                        // screen finishes.
                        user = list.get(0);
                        user.setLoginUser(true);
                        MyApplication.getApplicationInstance().updateLoginParams(user);
                        Intent intent1 = new Intent(BasicInfoActivity.this,CertificationCenterActivity.class);
                        intent1.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        finish();

                    }
                }else{
                    MsLToastUtil.showToast(aResult.getResultMessage());
                }

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("网络连接失败");
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground. The null check
        // registers the receiver only once per instance, which matches the single unregister in
        // onDestroy.
        if (receiver == null) {
            receiver = new MyReceiver();
            broadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("finish_basic");
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Any "finish_basic" local broadcast closes this screen, whatever the intent contains.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            finish();
        }
    }
}

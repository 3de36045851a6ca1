/*
 * Collects a user's preferences during setup. It takes the identity type, a comma-separated
 * region, address, firm name, invite phone and user name from Intent extras. The user picks
 * categories in SortActivity and styles in StyleActivity, and the choices come back through
 * onActivityResult as comma-joined id strings. Submitting is a two-step chain: submitUserSet posts
 * all settings, and on a positive result code GetUserInfoById reloads the user, stores it as the
 * logged-in user, broadcasts local "finish_ide" and "finish_basic" actions and returns to
 * MainActivity. The confirm button is disabled while the chain runs and re-enabled on each failure
 * path.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.SortRootBean;
import com.fennovo.dsdx.model.SortSubBean;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.StyleInfoBean;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: PreferenceSetActivity.java
 * @Package com.fennovo.dsdx.activity.news
 * @Description: 用户偏好设置界面
 */
public class PreferenceSetActivity extends MsLActivity implements View.OnClickListener {
    private AbHttpUtil httpUtil;
    /**
     * Identity read from the extras; it is sent as user_identity, passed to both picker screens,
     * and the value 3 selects the alternate labels in changeUI.
     */
    private int type;
    /**
     * provices, city and district come from splitting the "city" extra in transfer; any part not
     * supplied stays null and is sent as null.
     */
    private String provices;
    private String city;
    private String district;
    private String address;
    private String firmName;
    private String invitePhone;
    private String user_name;

    /**
     * Comma-joined ids built by obtainCategory and setStyle. They stay null until a picker returns
     * data, and become "" when the returned selection is empty.
     */
    private String categorys;
    private String styles;

    /**
     * Last selection from SortActivity, sent back to it so the previous choices can be shown
     * again; replaced by each returned list.
     */
    private List<SortRootBean> checkInfos = new ArrayList<SortRootBean>();
    private List<StyleInfoBean> checkStyleInfos = new ArrayList<StyleInfoBean>();

    private ImageView iv_back;
    private TextView tv_preference_label,tv_main_category,tv_category,tv_main_style,tv_style,tv_main_material,tv_material;
    private RelativeLayout rl_main_category,rl_main_style,rl_main_material;
    private Button btn_define;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_preference_set);

        httpUtil = AbHttpUtil.getInstance(this);

        transfer();
    }

    /**
     * 传递参数
     */
    private void transfer(){
        Bundle bundle = this.getIntent().getExtras();
        // The type defaults to 0, and invitePhone and user_name to "", while address and firmName
        // have no default.
        type = bundle.getInt("type",0);
        String citySectionTmp = bundle.getString("city");
        address = bundle.getString("address");
        firmName = bundle.getString("firmName");
        invitePhone = bundle.getString("invitePhone","");
        user_name = bundle.getString("user_name","");

        // Example: "A,B,C" gives provices A, city B and district C. "A,B" leaves district null,
        // and any other part count leaves all three null.
        String [] cityPro =citySectionTmp.split(",");
        int proSize = cityPro.length;

        if(proSize==2){
            provices = cityPro[0];//省份 city
            city = cityPro[1];//城市 district
        }

        if(proSize==3){
            provices = cityPro[0];//省份 city
            city = cityPro[1];//城市 district
            district = cityPro[2];//区域 sdistrict
        }

        // Called only after type is parsed, because changeUI reads it.
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_preference_label = (TextView) findViewById(R.id.tv_preference_label);
        tv_main_category = (TextView) findViewById(R.id.tv_main_category);
        rl_main_category = (RelativeLayout) findViewById(R.id.rl_main_category);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_main_style = (TextView) findViewById(R.id.tv_main_style);
        rl_main_style = (RelativeLayout) findViewById(R.id.rl_main_style);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_main_material = (TextView) findViewById(R.id.tv_main_material);
        rl_main_material = (RelativeLayout) findViewById(R.id.rl_main_material);
        tv_material = (TextView) findViewById(R.id.tv_material);
        btn_define = (Button) findViewById(R.id.btn_define);

        iv_back.setOnClickListener(this);
        rl_main_category.setOnClickListener(this);
        rl_main_style.setOnClickListener(this);
        rl_main_material.setOnClickListener(this);
        btn_define.setOnClickListener(this);

        changeUI();
    }

    /**
     * 根据不同身份改变UI
     */
    private void changeUI(){
        // Only type 3 replaces the labels and hints; every other type keeps the layout's text.
        if (type == 3) {
            tv_preference_label.setText("花数秒钟设置您的偏好，系统将为您推荐最精准的商品！");
            tv_main_category.setText("您喜好的家居品类");
            tv_main_style.setText("您喜好的风格");
            tv_main_material.setText("您喜好的材质");

            tv_category.setHint("请选择您喜好的家居品类");
            tv_style.setHint("请选择您喜好的风格");
            tv_material.setHint("请选择您喜好的材质");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()){
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.rl_main_category:
                intent = new Intent(PreferenceSetActivity.this,SortActivity.class);
                intent.putExtra("type",type);
                if(checkInfos!=null && checkInfos.size() > 0){
                    intent.putExtra("checkCategory",(Serializable)checkInfos);
                }
                // Request codes 0 and 1 must match the cases in onActivityResult, which tell the
                // category result from the style result.
                startActivityForResult(intent,0);
                break;
            case R.id.rl_main_style:
                intent = new Intent(PreferenceSetActivity.this,StyleActivity.class);
                intent.putExtra("type",type);
                if(checkStyleInfos!=null && checkStyleInfos.size() > 0){
                    intent.putExtra("checkStyle",(Serializable)checkStyleInfos);
                }
                startActivityForResult(intent,1);
                break;
            case R.id.btn_define:
                // Disabled before the request so repeated taps cannot start parallel submissions;
                // each failure callback in the chain re-enables it.
                btn_define.setEnabled(false);
                submitUserSet();
                break;
        }
    }

    /**
     * 获取家居品类的分类
     */
    private void obtainCategory(){
        StringBuilder sb_gcat_name = new StringBuilder();
        StringBuilder sb_gcat_id = new StringBuilder();
        if(checkInfos!=null && checkInfos.size() > 0){
            // Flattens every sub-category of every selected root. Example: roots holding ids 5,7
            // and 9 build "5,7,9," and the trailing comma is cut to give "5,7,9".
            for(SortRootBean srb:checkInfos){
                for(SortSubBean ssb:srb.getTypes()){
                    sb_gcat_name.append(ssb.getGcat_name() + ",");
                    sb_gcat_id.append(ssb.getGcat_id() + ",");
                }
            }
        }
        //去除末尾的逗号
        categorys = sb_gcat_id.length() > 0 ? sb_gcat_id.substring(0,sb_gcat_id.length()-1) : "";

        String gcatNames = sb_gcat_name.length() > 0 ? sb_gcat_name.substring(0,sb_gcat_name.length()-1) : "";
        tv_category.setText(TextUtils.isEmpty(gcatNames)?"":gcatNames);
    }

    /**
     * 设置风格
     */
    private void setStyle(){
        StringBuilder sb_style_name = new StringBuilder();
        StringBuilder sb_id = new StringBuilder();
        if(checkStyleInfos!=null && checkStyleInfos.size() > 0){
            for(StyleInfoBean sib:checkStyleInfos){
                sb_style_name.append(sib.getName() + ",");
                sb_id.append(sib.getStyle_id() + ",");
            }
        }
        //去除末尾的逗号
        styles = sb_id.length() > 0 ? sb_id.substring(0,sb_id.length()-1) : "";

        String styleNames = sb_style_name.length() > 0 ? sb_style_name.substring(0,sb_style_name.length()-1) : "";
        tv_style.setText(TextUtils.isEmpty(styleNames)?"":styleNames);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在onActivityResult方法里对请求码进行判断，来响应是谁传来数据的！
        switch (requestCode) {
            case 0:
                // Null data, as when the picker closes without setting a result, keeps the
                // previous selection and labels.
                if (data != null) {
                    if(checkInfos!=null && checkInfos.size() > 0){
                        checkInfos.clear();
                    }
                    // If the extra is missing this becomes null; obtainCategory handles null by
                    // setting categorys and the label to "".
                    checkInfos = (List<SortRootBean>)data.getSerializableExtra("checkCategorys");
                    obtainCategory();
                }
                break;
            case 1:
                if(data!=null) {
                    if(checkStyleInfos!=null && checkStyleInfos.size() > 0){
                        checkStyleInfos.clear();
                    }
                    checkStyleInfos = (List<StyleInfoBean>)data.getSerializableExtra("checkStyles");
                    setStyle();
                }
                break;
        }
    }

    /**
     * 提交用户偏好设定
     */
    private void submitUserSet() {
        String putUrl = "http://apis.shop.example/api/user/userbasicinfoset";

        AbJsonParams para = new AbJsonParams() {
            @Override
            public String getJson() {
                // Read inside getJson, so the body uses the user held at the moment the request is
                // built.
                User mUser = MyApplication.getApplicationInstance().mUser;

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("user_id", String.valueOf(mUser.getUser_id()));
                param.put("user_identity", String.valueOf(type));
                param.put("provices", provices);
                param.put("city", city);
                param.put("district", district);
                param.put("address", address);
                param.put("store_name", firmName);
                // The key names are the ones the server reads: the invite phone goes under
                // "menberkey", the category ids under "gact_ids", and the account under
                // "user_tel".
                param.put("menberkey", invitePhone);
                param.put("gact_ids", categorys);
                param.put("styles", styles);
                param.put("user_tel", mUser.getUser_acct());
                param.put("user_name", user_name);
                return AbJsonUtil.toJson(param);
            }
        };

        httpUtil.postJson(putUrl, para, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    // The loading dialog is left open here; GetUserInfoById has an empty onStart
                    // and removes this same dialog when it finishes.
                    GetUserInfoById();//重新获取用户数据
                } else {
                    MsLDialogUtil.remove();
                    btn_define.setEnabled(true);
                    MsLToastUtil.showToast(abResult.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PreferenceSetActivity.this, "载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                btn_define.setEnabled(true);
                MsLToastUtil.showToast("提交失败，请重试");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void GetUserInfoById() {
        String putUrl = "http://apis.shop.example/api/user/getuserinfo";

        AbJsonParams para = new AbJsonParams() {
            @Override
            public String getJson() {
                User mUser = MyApplication.getApplicationInstance().mUser;

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("user_id", String.valueOf(mUser.getUser_id()));
                return AbJsonUtil.toJson(param);
            }
        };

        httpUtil.postJson(putUrl, para, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();

                AbResult abResult = new AbResult(content);
                if (abResult.getResultCode() > 0) {
                    UserResult userResult = AbJsonUtil.fromJson(content, UserResult.class);
                    List<User> userList = userResult.getItems();
                    if (userList != null && userList.size() > 0) {
                        Intent finishIdeIntent = new Intent();
                        finishIdeIntent.setAction("finish_ide");
                        // These local broadcasts reach any receivers registered for "finish_ide"
                        // or "finish_basic", letting earlier setup screens close before
                        // MainActivity opens.
                        LocalBroadcastManager.getInstance(PreferenceSetActivity.this).sendBroadcast(finishIdeIntent);

                        Intent finishBasicIntent = new Intent();
                        finishBasicIntent.setAction("finish_basic");
                        LocalBroadcastManager.getInstance(PreferenceSetActivity.this).sendBroadcast(finishBasicIntent);

                        User user_new = userList.get(0);
                        user_new.setLoginUser(true);
                        // The reloaded user is stored as the login user before MainActivity
                        // starts, so the next screen reads the updated profile.
                        MyApplication.getApplicationInstance().updateLoginParams(user_new);

                        Intent intent = new Intent(PreferenceSetActivity.this, MainActivity.class);
                        intent.putExtra("user_name", user_new.getUser_name());
                        intent.putExtra("user_avatar", user_new.getUser_avatar());

                        //清除任务栈中MainActivity之上的界面
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        PreferenceSetActivity.this.finish();
                        // Returning here keeps the success path from reaching the failure toast
                        // below.
                        return;
                    }
                }
                // Reached when the result code is not positive or the item list is null or empty;
                // the button is re-enabled so the user can submit again.
                btn_define.setEnabled(true);
                MsLToastUtil.showToast("获取用户信息失败，请重试");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                btn_define.setEnabled(true);
                MsLToastUtil.showToast("获取用户信息失败，请重试");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

/*
 * Screen for creating a CRM project, or editing one when a positive project_id extra arrives. In
 * edit mode it fills the form from intent extras and loads the project's current follow-up users
 * from the server; in add mode it only presets the finish date. The customer and the follow-up
 * users are picked in other activities, and onActivityResult writes the picks into cid and uids;
 * the finish date comes from a date picker. Saving validates the form, posts every field as JSON,
 * and on success returns result 1001, posts an EventBus refresh event and closes.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.model.CrmNodeUserModel;
import com.fennovo.dsdx.crm.model.CrmNodeUserResult;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MoneyInputFilter;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//项目-新增
public class AddProjectActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar = null;
    private MyApplication application;

    private int ordertag=0;
    @AbIocView(id = R.id.edit_cname)
    EditText edit_cname;

    @AbIocView(click = "SelectCustomerClick", id = R.id.l_customer)
    LinearLayout l_customer;

    @AbIocView(click = "ShowTime", id = R.id.l_date)
    LinearLayout l_date;

    @AbIocView(click = "SelectGjrClick", id = R.id.l_gjr)
    LinearLayout l_gjr;

    @AbIocView(id = R.id.tv_customer)
    TextView tv_customer;

    @AbIocView(id = R.id.tv_date)
    TextView tv_date;

    @AbIocView(id = R.id.tv_gjr)
    TextView tv_gjr;

    @AbIocView(id = R.id.edit_price)
    EditText edit_price;

    @AbIocView(id = R.id.edit_remark)
    EditText edit_remark;

    @AbIocView(click = "AddOrEditProjectInfo",id = R.id.btn_save_addproject)
    Button btn_save_addproject;

    @AbIocView(id = R.id.edit_notice)
    EditText edit_notice;

    private AbHttpUtil httpUtil = null;

    private CustomDatePicker1 mTimerPicker;

    /**
     * Customer id, where 0 means none chosen. Saving rejects any value of 0 or below. It is set
     * from the edit extras or from the customer list result (request 1002).
     */
    private int cid=0;

    private List<KeyValueModel> type_list=new ArrayList<>();

    /**
     * Stays 0 in add mode and is positive in edit mode. It is sent unchanged as project_id, so a
     * new project is posted with 0.
     */
    private  int project_id=0;//编辑

    /**
     * Follow-up user ids joined by commas, for example "3,7". Filled by getcrmnodeuserlist or by
     * the picker result, and sent as node_user.
     */
    private String uids="";//跟进人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_addproject);
        application= (MyApplication) abApplication;
        mAbTitleBar=this.getTitleBar();
        mAbTitleBar.setTitleText("新增项目");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        // Defaults to 0 when the extra is absent, which selects add mode.
        project_id=getIntent().getIntExtra("project_id",0);

        //编辑
        if (project_id>0){
            mAbTitleBar.setTitleText("编辑项目");
            edit_cname.setText(getIntent().getStringExtra("name"));
            // The customer id arrives as a string extra and is parsed to an int here.
            cid=Integer.parseInt(getIntent().getStringExtra("cid"));
            tv_customer.setText(getIntent().getStringExtra("custname"));
            tv_date.setText(getIntent().getStringExtra("date"));
            edit_price.setText(getIntent().getStringExtra("price"));
            edit_remark.setText(getIntent().getStringExtra("remark"));
            // Only an existing project has follow-up users to load; the reply fills tv_gjr and
            // uids.
            getcrmnodeuserlist();
        }else {
            // Add mode starts the date from CommonDateUtil.getTypeDateTime(0), the same value
            // ShowTime falls back to when the field is empty.
            tv_date.setText(CommonDateUtil.getTypeDateTime(0));
        }
        // ShowTime uses mTimerPicker, so the picker must be built here before any click can reach
        // it.
        initTimerPicker();
        initView();
    }

    private void initView() {
        //控制输入小数点后两位
        MoneyInputFilter moneyInputFilter=new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        // The limit works out to 100 * 10000 = 1,000,000; together with two decimals, the budget
        // field rejects input above that as it is typed.
        moneyInputFilter.setMaxValue(100*10000);//设置最大输入值
        InputFilter[] filters={moneyInputFilter};
        edit_price.setFilters(filters);//设置输入时过滤器,对输入的内容做限制
    }

    //选择客户
    public void SelectCustomerClick(View v){
        Intent intent =new Intent();
        intent.setClass(this, CustomListActivity.class);
        // ordertag 1 goes to the customer list; request code 1002 must match the branch in
        // onActivityResult.
        intent.putExtra("ordertag",1);
        startActivityForResult(intent,1002);
    }

    public void ShowTime(View v) {
        // The picker opens on the date already shown, or on the default date when the field is
        // empty.
        if (MsLStrUtil.isEmpty(tv_date.getText().toString())) {
            mTimerPicker.show(CommonDateUtil.getTypeDateTime(0));
        } else {
            mTimerPicker.show(tv_date.getText().toString());
        }
    }

    public void SelectGjrClick(View v){
        Intent intent=new Intent(this, ProjectUserScreenActivity.class);
        // Request code 5013 must match the branch in onActivityResult, which accepts result 5014.
        startActivityForResult(intent,5013);
    }

    //获取下一节点跟进人
    private void getcrmnodeuserlist() {
        // Store id, admin flag and user id come from the logged-in user held by the application.
        AbRequestParams params = new AbRequestParams();
        params.put("store_id",application.mUser.getStore_id());
        params.put("isadmin",application.mUser.getIsadmin());
        params.put("user_id",application.mUser.getUser_id());
        params.put("project_id",project_id);
        String url = "http://api.shop.example/api/project/getcrmnodeuserlist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(AddProjectActivity.this, "加载中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // 获取数据结果
                AbResult result = new AbResult(content);
                int resultcode = result.getResultCode();
                // 获取结果(json字符串)并拆分出Code
                if (resultcode > 0) {
                    // The reply is parsed into the list model only when the result code is
                    // positive; otherwise nothing happens, since the dialog is already gone.
                    CrmNodeUserResult model = AbJsonUtil.fromJson(content, CrmNodeUserResult.class);
                    List<CrmNodeUserModel> mList=model.getItems();
                    if (mList!=null&&mList.size()>0){
                        String nameStr="";//跟进人名称
                        String idStr="";//跟进人ID
                        // Only the last item gets no trailing comma, so users A (3) and B (7) give
                        // names "A,B" and ids "3,7".
                        for (int i = 0; i < mList.size(); i++) {
                            if (i==(mList.size()-1)){
                                nameStr+=mList.get(i).getUser_name();
                                idStr+=mList.get(i).getUser_id();
                            }else {
                                nameStr+=(mList.get(i).getUser_name()+",");
                                idStr+=(mList.get(i).getUser_id()+",");
                            }
                        }
                        tv_gjr.setText(nameStr);
                        uids=idStr;
                    }else {
                        // An empty or missing list shows the server's message instead.
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the loading dialog is removed and the response body is shown as a
                // toast.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }
        });
    }

    //添加或编辑项目
    public void AddOrEditProjectInfo(View v) {
        // Checks run in order, and the first one that fails shows a toast and stops the save.
        if (TextUtils.isEmpty(edit_cname.getText())) {
            MsLToastUtil.showToast(this, "项目名称不能为空");
            return;
        }

        if (cid<=0) {
            MsLToastUtil.showToast(this, "请选择客户");
            return;
        }
        // The follow-up check looks at the shown names, not at uids.
        if (TextUtils.isEmpty(tv_gjr.getText())) {
            MsLToastUtil.showToast(this, "请选择下一节点跟进人");
            return;
        }

        // The budget is optional, but if filled in it must be above zero: "0" or "0.00" is
        // refused. The input filter keeps the text a plain decimal, so parseDouble can read it.
        if (!MsLStrUtil.isEmpty(edit_price.getText().toString())){
            if (Double.parseDouble(edit_price.getText().toString())<=0){
                MsLToastUtil.showToast("项目预算不能低于0元");
                return;
            }
        }
        AddProje();
    }

    private void AddProje() {
        AbJsonParams params=new AbJsonParams() {
            @Override
            public String getJson() {
                // The map is built inside getJson, so it holds the field values at the moment the
                // HTTP utility calls it. Every value is sent as a string.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("project_id",String.valueOf(project_id));
                map.put("custid",String.valueOf(cid));
                map.put("name",edit_cname.getText().toString());
                map.put("store_id",String.valueOf(application.mUser.getStore_id()));
                map.put("user_id",String.valueOf(application.mUser.getUser_id()));
                map.put("createuser",String.valueOf(application.mUser.getUser_name()));
                map.put("budget",edit_price.getText().toString());
                map.put("remark",edit_remark.getText().toString());
                map.put("node_user",uids);
                // The date is sent as shown, which is yyyy-MM-dd after a pick.
                map.put("finishtime",tv_date.getText().toString());
                map.put("notice",edit_notice.getText().toString());
                return AbJsonUtil.toJson(map);
            }
        };
        String url = "http://api.shop.example/api/project/addproject";
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(AddProjectActivity.this, "正在提交...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // 获取数据结果
                AbResult result = new AbResult(content);
                int resultcode = result.getResultCode();
                // 获取结果(json字符串)并拆分出Code
                if (resultcode > 0) {
                    MsLToastUtil.showTips(AddProjectActivity.this,R.drawable.tips_success,"提交成功");
                    Intent intent=new Intent();
                    // The positive result code is returned under "id" with result code 1001, the
                    // same code the customer list uses here.
                    intent.putExtra("id",result.getResultCode());
                    setResult(1001,intent);

                    //添加成功后通知视图刷新
                    MessageEvent mMessageEvent=new MessageEvent("刷新");
                    // Subscribers pick out this refresh by the tag 1141, so the lists update even
                    // without reading the activity result.
                    mMessageEvent.setWhich(1141);
                    EventBus.getDefault().post(mMessageEvent);
                    // The screen closes only after a successful save; on failure it stays open so
                    // the user can try again.
                    finish();
                } else {
                    // A result code of 0 or below counts as a failed save.
                    MsLToastUtil.showTips(AddProjectActivity.this,R.drawable.tips_error,"提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(AddProjectActivity.this,R.drawable.tips_error,"提交失败");
            }
        });

    }

    private void initTimerPicker() {
        // The picker allows dates from now up to a fixed end string, and the callback turns the
        // chosen timestamp into yyyy-MM-dd for tv_date.
        mTimerPicker = new CustomDatePicker1(this, new CustomDatePicker1.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String dateTime = CommonDateUtil.getSgringByFormat2(timestamp, "yyyy-MM-dd");
                tv_date.setText(dateTime);
            }
        }, CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"), "2030-01-01 00:00");
        mTimerPicker.setCancelable(true);
        // 不显示时和分
        mTimerPicker.setCanShowPreciseTime(false);
        // 开启循环滚动
        mTimerPicker.setScrollLoop(true);
        // 开启滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code accepts only its own result code; other results leave the form
        // unchanged.
        if (requestCode==1002){//选择的客户
            if (resultCode==1001){
                // A missing id becomes 0, which the save check then rejects.
                cid=data.getIntExtra("id",0);
                String custname=data.getStringExtra("name");
                tv_customer.setText(custname);
            }
        }else if (requestCode==5013){//选择的跟进人
            if (resultCode==5014){
                // The picker's id string replaces uids in full, including any ids loaded from the
                // server in edit mode.
                uids=data.getStringExtra("id");
                String uname=data.getStringExtra("name");
                tv_gjr.setText(uname);
            }
        }
    }
}

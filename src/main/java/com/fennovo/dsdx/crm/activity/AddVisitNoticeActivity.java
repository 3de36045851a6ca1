/*
 * Form screen for creating or editing a customer visit reminder and sending it to the server as
 * JSON. onCreate reads an optional serialized model, a customer id and a name from the launching
 * intent. initData then fills the fields from that model for an edit, or with defaults for a new
 * reminder, and initTimerPicker builds the date-time picker that SelectTimeClick opens. The
 * customer id in cid comes from the model, the intent or CustomListActivity's result, and
 * AddVisitNoticeClick sends it with the remark and time text. On a positive result code it posts
 * an EventBus message with which 1030 and closes.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.CustomDatePicker1;
import com.fennovo.dsdx.customdatepicker.widget.datepicker.DateFormatUtils;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustomVisitNoticeModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddVisitNoticeActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private CustomDatePicker1 mTimerPicker;
    /**
     * Customer id sent as custid; it stays 0 if there is no model, no positive intent id and no
     * picked customer.
     */
    private int cid = 0;
    /**
     * Null until onCreate reads the intent; initData replaces a null with a fresh model, so from
     * then on its id picks between the edit and add success messages.
     */
    private CustomVisitNoticeModel cmodel = null;
    /**
     * Customer id the caller passes under "id"; it is used only when no model was passed and the
     * id is above 0.
     */
    private int custom_id = 0;
    private String name = "";

    /**
     * The click attribute names the handler method by string, so renaming SelectTimeClick,
     * AddVisitNoticeClick or SelectCustomerClick also needs the matching annotation changed.
     */
    @AbIocView(click = "SelectTimeClick", id = R.id.tv_visitnotice_time)
    TextView tv_visitnotice_time;
    @AbIocView(id = R.id.tv_visitnotice_remark)
    EditText tv_visitnotice_remark;
    @AbIocView(click = "AddVisitNoticeClick", id = R.id.btn_save_addvisitnotice)
    Button btn_save_addvisitnotice;
    @AbIocView(click = "SelectCustomerClick", id = R.id.tv_custom_name)
    TextView tv_custom_name;

    /**
     * 进入页面调用的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_visitnotice);
        application = (MyApplication) abApplication;
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("新增提醒");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        // An intent that carries "model" means edit mode, and the title is switched below.
        cmodel = (CustomVisitNoticeModel) getIntent().getSerializableExtra("model");
        custom_id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        if (cmodel != null) {
            mAbTitleBar.setTitleText("编辑提醒");
        }
        initData();
        initTimerPicker();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (cmodel != null) {
            tv_visitnotice_remark.setText(cmodel.getRemark());
            tv_custom_name.setText(cmodel.getName());
            cid = cmodel.getCustid();
            // The stored notice time is reformatted to yyyy-MM-dd HH:mm for display, and this
            // shown text is what gets sent as noticetime.
            tv_visitnotice_time.setText(CommonDateUtil.getStringByFormat1(cmodel.getNoticetime(), "yyyy-MM-dd HH:mm"));
        } else {
            // A new model replaces null so the later cmodel.getId() calls in AddVisitNoticeClick
            // also work for new reminders; its id is what the server receives as "id".
            cmodel = new CustomVisitNoticeModel();
            String now = CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm");
            tv_visitnotice_time.setText(CommonDateUtil.getPreTime1(now, "5"));
            // A caller that already knows the customer passes a positive id and its name, which
            // preselects that customer; otherwise the name stays empty and saving is blocked until
            // a customer is picked.
            if (custom_id > 0) {
                tv_custom_name.setText(name);
                cid = custom_id;
            }
        }
    }

    /**
     * 选择客户
     *
     * @param view
     */
    public void SelectCustomerClick(View view) {
        Intent intent = new Intent(this, CustomListActivity.class);
        intent.putExtra("ordertag", 1);
        // Request code 1002 is matched in onActivityResult; ordertag 1 is passed on to the list
        // screen.
        startActivityForResult(intent, 1002);
    }

    /**
     * 回传函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 for request 1002 counts as a chosen customer; any other result
        // leaves cid and the shown name unchanged.
        if (requestCode == 1002 && resultCode == 1001) {
            cid = data.getIntExtra("id", 0);
            // This local name shadows the field, so the field keeps the intent's value.
            String name = data.getStringExtra("name");
            tv_custom_name.setText(name);
        }
    }

    /**
     * 选择时间
     *
     * @param view
     */
    public void SelectTimeClick(View view) {
        // Opens the picker at the time text now shown; mTimerPicker is built in onCreate, so it
        // exists before any click.
        mTimerPicker.show(tv_visitnotice_time.getText().toString());
    }

    /**
     * 初始化日期
     */
    private void initTimerPicker() {
        String beginTime = CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm");
        // The selectable range runs from the current minute to 00:00 on the day that getNextDay
        // returns for "15".
        String endTime = CommonDateUtil.getNextDay(beginTime, "15") + " 00:00";
        mTimerPicker = new CustomDatePicker1(this, new CustomDatePicker1.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The chosen timestamp is written back as text, and that text is what the save
                // sends as noticetime.
                tv_visitnotice_time.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * 添加提醒
     *
     * @param view
     */
    public void AddVisitNoticeClick(View view) {
        if (TextUtils.isEmpty(tv_visitnotice_remark.getText())) {
            MsLToastUtil.showToast(AddVisitNoticeActivity.this,"提醒内容不能为空！");
            return;
        }

        // Checks the shown customer name rather than cid; every path that fills the name also sets
        // cid.
        if (TextUtils.isEmpty(tv_custom_name.getText())) {
            MsLToastUtil.showToast(AddVisitNoticeActivity.this,"请选择客户！");
            return;
        }
        // The map is built inside getJson, so the model id, cid and text values are read whenever
        // the library asks for the body.
        AbJsonParams params = new AbJsonParams() {
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                // Add and edit use the same endpoint; the id carried here is what tells them
                // apart.
                map.put("id", String.valueOf(cmodel.getId()));
                map.put("store_id",
                        String.valueOf(application.mUser.getStore_id()));
                map.put("custid", String.valueOf(cid));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("remark", tv_visitnotice_remark.getText().toString());
                map.put("noticetime", tv_visitnotice_time.getText().toString());
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://apis.shop.example/api/customvisitnotice/addcustomvisitnotice", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.removeDialog(AddVisitNoticeActivity.this);
                        AbResult rslut = new AbResult(content);
                        // A result code above 0 means saved; any other code shows the server's
                        // message and keeps the form open for another try.
                        if (rslut.getResultCode() > 0) {

                            // A positive model id marks an edited reminder.
                            if (cmodel.getId() > 0) {
                                MsLToastUtil.showTips(AddVisitNoticeActivity.this, R.drawable.tips_success, "编辑成功");
                            } else {
                                MsLToastUtil.showTips(AddVisitNoticeActivity.this, R.drawable.tips_success, "新增成功");
                            }
                            // Which code 1030 tells subscribers that reminder data changed before
                            // this screen closes.
                            MessageEvent messageEvent = new MessageEvent("更新回访提醒");
                            messageEvent.setWhich(1030);
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        } else {
                            MsLToastUtil.showTips(AddVisitNoticeActivity.this, R.drawable.tips_error, rslut.getResultMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        // The progress dialog shown here is removed in onSuccess and onFailure,
                        // since onFinish does nothing.
                        MsLDialogUtil.showProgressDialog(AddVisitNoticeActivity.this, 0,
                                "正在提交...");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On failure the form stays open with its inputs, so the user can submit
                        // again.
                        MsLDialogUtil.removeDialog(AddVisitNoticeActivity.this);
                        MsLToastUtil.showTips(AddVisitNoticeActivity.this, R.drawable.tips_error, "提交失败");
                    }
                });
    }
}

/*
 * Screen for creating or editing a coupon: it fills the form from a CouponModel passed in the
 * intent, or starts an empty one, and lets the user pick a usage period and a claim period with
 * two date pickers. The picker callbacks store the chosen times in begintime/sendtime and
 * lbegintime/lendtime, which save() later reads when it builds the request body. SaveClick
 * validates the inputs, then posts them as JSON. On a positive result code the screen returns
 * result 1001, finishes, and posts a MessageEvent with which set to 1003 on EventBus.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.customdatepicker.widget.CustomDatePicker;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CouponModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The click strings in the AbIocView annotations match the public methods TimeClick, LTimeClick
 * and SaveClick, so renaming a handler means updating its annotation string too.
 */
public class AddCouponActivity extends MsLActivity {


    private Intent intent;
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    /**
     * Stays null until initView, which replaces a missing model with a new CouponModel so save()
     * can call getId() without a null check.
     */
    private CouponModel amodel = null;
    /**
     * Read from the "tag" extra with default 0; the value 1 switches an existing coupon to
     * read-only.
     */
    private int tag = 0;
    private LayoutInflater inflaters;
    @AbIocView(id = R.id.et_coupon_price)
    EditText et_coupon_price;
    @AbIocView(id = R.id.et_coupon_title)
    EditText et_coupon_title;
    @AbIocView(id = R.id.et_coupon_tcount)
    EditText et_coupon_tcount;
    @AbIocView(id = R.id.et_coupon_time, click = "TimeClick")
    TextView et_coupon_time;
    @AbIocView(id = R.id.et_coupon_min_price)
    EditText et_coupon_min_price;
    @AbIocView(id = R.id.et_coupon_lcount)
    EditText et_coupon_lcount;
    @AbIocView(id = R.id.et_coupon_remark)
    EditText et_coupon_remark;
    @AbIocView(id = R.id.et_coupon_ltime, click = "LTimeClick")
    TextView et_coupon_ltime;
    private AbHttpUtil httpUtil;
    /**
     * Usage period in the "yyyy-MM-dd HH:mm" text the pickers produce, set either from the model
     * in initView or from customDatePicker1.
     */
    private String begintime;
    private String sendtime;
    /**
     * Claim period, set only by customDatePicker2's callback.
     */
    private String lbegintime;
    private String lendtime;

    /**
     * The first picker chooses the usage period with hours and minutes; the second chooses the
     * claim period as dates only.
     */
    private CustomDatePicker customDatePicker1, customDatePicker2;
    @AbIocView(id = R.id.layout_coupon)
    LinearLayout layout_coupon;
    @AbIocView(id = R.id.btn_save_coupon, click = "SaveClick")
    Button btn_save_coupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_coupon);
        application = (MyApplication) getApplication();
        //获取titleBar实例
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("优惠券");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        // Null when no "model" extra was sent, which initView treats as creating a new coupon.
        amodel = (CouponModel) intent.getSerializableExtra("model");
        tag = intent.getIntExtra("tag", 0);
        initDatePicker();
        initView();
    }

    private void initView() {
        if (amodel == null) {
            amodel = new CouponModel();
        } else {
            et_coupon_price.setText(NumberUtils.formatPrice1(amodel.getAmount()));
            et_coupon_tcount.setText(amodel.getCount() + "");
            // Formats the model's times with the same pattern the pickers emit, so save() sends
            // one format whether or not the user re-picks the period.
            begintime = CommonDateUtil.getStringByFormat1(amodel.getUse_beginTime(), "yyyy-MM-dd HH:mm");
            sendtime = CommonDateUtil.getStringByFormat1(amodel.getUse_endTime(), "yyyy-MM-dd HH:mm");
            et_coupon_time.setText(CommonUtil.DatetimeFormate2(begintime) + "-" + CommonUtil.DatetimeFormate2(sendtime));
            et_coupon_min_price.setText(NumberUtils.formatPrice1(amodel.getLimit_amount()));
            et_coupon_lcount.setText(amodel.getLimit_count() + "");
            et_coupon_remark.setText(amodel.getfRemark());
            et_coupon_title.setText(amodel.getTitle());
            // Applies only when a model was supplied; fields are disabled and layout_coupon is
            // hidden.
            if (tag == 1) {
                et_coupon_title.setEnabled(false);
                et_coupon_price.setEnabled(false);
                et_coupon_tcount.setEnabled(false);
                et_coupon_time.setEnabled(false);
                et_coupon_ltime.setEnabled(false);
                et_coupon_min_price.setEnabled(false);
                et_coupon_lcount.setEnabled(false);
                et_coupon_remark.setEnabled(false);
                layout_coupon.setVisibility(View.GONE);
            }
        }
    }

    private void initDatePicker() {

        // Both pickers allow a range from the current time up to a fixed end string.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String time2) { // 回调接口，获得选中的时间

                begintime = time;
                sendtime = time2;
                et_coupon_time.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time2));
            }

            @Override
            public void handle(String time) {

            }
        }, CommonDateUtil.getStringDateforMat(
                "yyyy-MM-dd HH:mm"), "2030-12-30 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
        customDatePicker1.SetDateInterval(false);

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, String time2) { // 回调接口，获得选中的时间
                // Rejects the pick when getDays reports a positive count from time2 to sendtime,
                // which the toast describes as the claim end passing the usage end. The earlier
                // claim range then stays unchanged. LTimeClick guarantees begintime, and so
                // sendtime, which is always set with it, is present here.
                if (CommonDateUtil.getDays(time2, sendtime) > 0) {
                    MsLToastUtil.showToast("领券结束日期不能大于券面结束日期");
                    return;
                }
                lbegintime = time;
                lendtime = time2;
                // Shows only the date part of the end time by cutting at the first space, so
                // "yyyy-MM-dd HH:mm" keeps "yyyy-MM-dd".
                et_coupon_ltime.setText(CommonUtil.DatetimeFormate2(time) + "-" + CommonUtil.DatetimeFormate2(time2.split(" ")[0]));
            }

            @Override
            public void handle(String time) {

            }
        }, CommonDateUtil.getStringDateforMat(
                "yyyy-MM-dd HH:mm"), "2030-12-30 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        // Time fields are hidden here, unlike in customDatePicker1.
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(false); // 不允许循环滚动
        customDatePicker2.SetDateInterval(false);
    }

    /**
     * Passes the current time as both arguments.
     */
    public void TimeClick(View v) {
        customDatePicker1.show(CommonDateUtil.getStringDateforMat(
                "yyyy-MM-dd HH:mm"), CommonDateUtil.getStringDateforMat(
                "yyyy-MM-dd HH:mm"));
    }

    public void LTimeClick(View v) {
        // A usage period must exist first, because the second picker's callback compares against
        // sendtime.
        if (MsLStrUtil.isEmpty(begintime)) {
            MsLToastUtil.showToast("请先选择券面有效期！");
            return;
        }
        customDatePicker2.show(CommonDateUtil.getStringDateShort(), CommonDateUtil.getStringDateShort());
    }

    /**
     * Each check shows a toast and returns on the first failure, so save() runs only once every
     * field passes.
     */
    public void SaveClick(View v) {
        if (MsLStrUtil.isEmpty(et_coupon_price.getText().toString())) {
            MsLToastUtil.showToast("请填写优惠券金额！");
            return;
        }
        try {
            // "0" or "-5" gives the amount message. Text such as "abc" throws
            // NumberFormatException and reaches the general number toast below.
            if (Double.parseDouble(et_coupon_price.getText().toString()) <= 0) {
                MsLToastUtil.showToast("优惠券金额不能小于0元！");
                return;
            }
            // isEmpty short-circuits before parseInt, so an empty count shows the count message
            // rather than the number-format one.
            if (MsLStrUtil.isEmpty(et_coupon_tcount.getText().toString()) || Integer.parseInt(et_coupon_tcount.getText().toString()) < 1) {
                MsLToastUtil.showToast("发行数量不能小于1！");
                return;
            }
            // Checks the displayed text rather than begintime; both are set together by initView
            // and the first picker.
            if (MsLStrUtil.isEmpty(et_coupon_time.getText().toString())) {
                MsLToastUtil.showToast("请选择券面有效期！");
                return;
            }
            // Zero is accepted as a minimum order amount; only negative values are refused.
            if (MsLStrUtil.isEmpty(et_coupon_min_price.getText().toString()) || Double.parseDouble(et_coupon_min_price.getText().toString()) < 0) {
                MsLToastUtil.showToast("优惠券最低订单金额不能小于0！");
                return;
            }
            if (MsLStrUtil.isEmpty(et_coupon_lcount.getText().toString()) || Integer.parseInt(et_coupon_lcount.getText().toString()) < 1) {
                MsLToastUtil.showToast("每人限领不能小于1！");
                return;
            }
        } catch (NumberFormatException e) {
            MsLToastUtil.showToast("请填写正确的数字！");
            return;
        }
        // Checked outside the try because the title needs no parsing.
        if (MsLStrUtil.isEmpty(et_coupon_title.getText().toString())) {
            MsLToastUtil.showToast("请填写标题！");
            return;
        }
        save();
    }

    private void save() {

        // The map is built each time getJson runs, from the field values at that moment. All
        // values are sent as strings.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> jsonMap = new HashMap<>();
                jsonMap.put("id", String.valueOf(amodel.getId()));
                jsonMap.put("amount", et_coupon_price.getText().toString());
                jsonMap.put("count", et_coupon_tcount.getText().toString());
                jsonMap.put("use_beginTime", begintime);
                jsonMap.put("use_endTime", sendtime);
                jsonMap.put("activity_beginTime", lbegintime);
                jsonMap.put("activity_endTime", lendtime);
                jsonMap.put("limit_amount", et_coupon_min_price.getText().toString());
                jsonMap.put("limit_count", et_coupon_lcount.getText().toString());
                // Requires application.mUser to be set, or this line throws.
                jsonMap.put("fCrUser", application.mUser.getUser_name());
                jsonMap.put("store_id", String.valueOf(application.mUser.getStore_id()));
                jsonMap.put("fRemark", et_coupon_remark.getText().toString());
                jsonMap.put("title", et_coupon_title.getText().toString());

                return AbJsonUtil.toJson(jsonMap);
            }
        };

        // onStart shows a progress dialog, and both onFailure and onSuccess remove it before
        // reporting the outcome.
        httpUtil.postJson("http://api.shop.example/api/coupon/addcoupon", params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.removeDialog(AddCouponActivity.this);
                MsLToastUtil.showToast("提交失败，请稍后重试！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.removeDialog(AddCouponActivity.this);
                AbResult result = new AbResult(content);
                // A positive result code counts as success; otherwise the server message is shown
                // and the screen stays open so the user can retry.
                if (result.getResultCode() > 0) {
                    MsLToastUtil.showTips(AddCouponActivity.this, R.drawable.tips_success, result.getResultMessage());
                    Intent data = new Intent();
                    // Returns code 1001 with an empty Intent to the caller.
                    setResult(1001, data);
                    finish();
                    // finish() does not stop this method, so the update event is still posted
                    // after the activity is marked finishing.
                    MessageEvent m=new MessageEvent("更新优惠券数据");
                    m.setWhich(1003);
                    EventBus.getDefault().post(m);
                } else {
                    MsLToastUtil.showTips(AddCouponActivity.this, R.drawable.tips_error, result.getResultMessage());
                }
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showProgressDialog(AddCouponActivity.this, 0, "正在提交...");
            }

            // Left empty because dialog cleanup already happens in onSuccess and onFailure.
            @Override
            public void onFinish() {

            }
        });
    }
}

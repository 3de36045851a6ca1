/*
 * Collects the fields of one reimbursement line item (date, summary, amount, remark and fee
 * category), either prefilled from an item passed in the launching Intent or starting fresh. The
 * fee category list is fetched from the server on demand. The response is posted on EventBus
 * tagged 1062 and comes back through onMessageEvent on the main thread, which opens a bottom
 * dialog; the choice is stored in feetype_id. Saving checks the amount and the category, copies
 * the fields into the model, posts it on EventBus tagged 1063 and closes the screen. The activity
 * is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.fennovo.dsdx.activity.activity2024;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.IObjectListener;
import com.fennovo.dsdx.custom.view.BottomDialog;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.KeyValueModel;
import com.fennovo.dsdx.model.new2024.FeeTypeModel;
import com.fennovo.dsdx.model.new2024.ReimburesItemModel;
import com.fennovo.dsdx.okhttp.MsLRequestParams;
import com.fennovo.dsdx.okhttp.OkHttpBaseBean;
import com.fennovo.dsdx.okhttp.OkHttpListCallback;
import com.fennovo.dsdx.okhttp.OkhttpUtils;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddReimburseItem extends MsLActivity {
    private CheckBox cb_work1;
    private Intent intent;
    @AbIocView(id = R.id.sv_lb)
    ScrollView sv_lb;
    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;
    @AbIocView(id = R.id.layout_bottom)
    LinearLayout layout_bottom;
    /**
     * The click attribute names the handler method, so the method fDateClick must keep this exact
     * name for the tap to reach it.
     */
    @AbIocView(click = "fDateClick", id = R.id.tv_date)
    TextView tv_date;
    @AbIocView(id = R.id.tv_zy)
    TextView tv_zy;
    @AbIocView(click = "FeetypeClick", id = R.id.tv_feetype)
    TextView tv_feetype;
    @AbIocView(id = R.id.et_famt)
    EditText et_famt;
    @AbIocView(id = R.id.et_remark)
    EditText et_remark;
    @AbIocView(click = "SaveClick", id = R.id.tv_save)
    TextView tv_save;
    // 应用程序Context对象（用来保存全局数据）
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private static String TAG = "AddNonconformingItems2Activity";
    /**
     * Used only as a case label in onMessageEvent.
     */
    private static final int which = 12340;
    ArrayList<String> list = null;
    /**
     * When null, the screen is adding a new item and SaveClick creates the model. When non-null,
     * it is the item being edited and SaveClick overwrites its fields in place.
     */
    private ReimburesItemModel model = null;
    private int type = 0;

    /**
     * A value of 0 means no category has been chosen, and SaveClick refuses to save. It is set
     * from the passed-in model in InitUI or from the dialog selection in initPopWindow.
     */
    private int feetype_id=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_reimburseitem);
        application = (MyApplication) getApplicationContext();
        intent = this.getIntent();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("新增报销单明细");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);


        type=getIntent().getIntExtra("type",0);
        // The "model" extra must hold a ReimburesItemModel, or be absent, for the cast to succeed.
        model=(ReimburesItemModel) intent.getSerializableExtra("model");

        type=1;
        
        InitUI();
        // Registration must stay paired with the unregister in onDestroy. onMessageEvent is the
        // subscriber that receives the fee type list.
        EventBus.getDefault().register(this);
    }

    private void InitUI(){
        if(model!=null){
            tv_date.setText(model.getfDate());
            tv_zy.setText(model.getSummary());
            et_famt.setText(NumberUtils.formatPrice1(model.getfAmt()));
            et_remark.setText(model.getRemark());
            tv_feetype.setText(model.getFeeType_name());
            feetype_id=model.getFeeType();
        }else{
            // A new item starts with the date string from CommonDateUtil. An edited item keeps its
            // stored date.
            tv_date.setText(CommonDateUtil.getStringDateShort());
        }
    }

    public void FeetypeClick(View view){
        GetFeetypeList();
    }

    public void fDateClick(View view) {
        // The picker always opens on the values from CommonDateUtil, not on the date already shown
        // in tv_date. Each part is parsed with Integer.parseInt, which throws if it is not
        // numeric.
        onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()), Integer.parseInt(CommonDateUtil.getDay()),tv_date);
    }

    private void onYearMonthDayPicker(int fYear, int fmonth, int fday, TextView txt) {
        final DatePicker picker = new DatePicker(AddReimburseItem.this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);//是否启用联动效果。如启用，选中年份和月份后，切换月份列表时，将会自动更新当前月份对应的天数
        picker.setTopPadding(15);
        picker.setRangeStart(2020, 1, 1);//开始范围：年，月，日
        picker.setRangeEnd(2030, 1, 11);//结束范围：年，月，日


        picker.setSelectedItem(fYear, fmonth, fday);//当前选中的：年，月，日
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked date replaces the text of the TextView passed in, joined with dashes
                // from the picker's own strings.
                txt.setText(year + "-" + month + "-" + day);
            }
        });

        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // While a wheel turns, the title previews the date by combining the turned value
                // with the current selections of the other two wheels.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });

        picker.show();

    }

    public void SaveClick(View view){
        // The lone "." case is tested before parseDouble because Double.parseDouble(".") throws
        // NumberFormatException. "0" or "0.00" parses to 0 and is rejected.
        if(MsLStrUtil.isEmpty(et_famt.getText().toString())||".".equals(et_famt.getText().toString())||Double.parseDouble(et_famt.getText().toString())==0){
            MsLToastUtil.showToast("支出金额不能小于等于0！");
            return;
        }
        if(feetype_id==0){
            MsLToastUtil.showToast("请选择费用类别！");
            return;
        }
        if(model==null){
            model=new ReimburesItemModel();
        }
        // The date, summary and category name are taken from the displayed text, so they match
        // what the user saw.
        model.setfDate(tv_date.getText().toString());
        model.setfAmt(Double.parseDouble(et_famt.getText().toString()));
        model.setRemark(et_remark.getText().toString());
        model.setSummary(tv_zy.getText().toString());
        model.setFeeType(feetype_id);
        model.setFeeType_name(tv_feetype.getText().toString());

        OkHttpBaseBean msg=new OkHttpBaseBean();
        msg.setItems(model);
        // The item goes back through EventBus rather than an activity result, so only a subscriber
        // registered at posting time receives event 1063.
        msg.setWhich(1063);
        EventBus.getDefault().post(msg);
        this.finish();
    }

    public void GetFeetypeList(){
        MsLRequestParams requestParams = new MsLRequestParams();
        // Every request carries the logged-in user's store id, user id and user name from
        // application.mUser.
        requestParams.put("store_id", String.valueOf(application.mUser.getStore_id()));
        requestParams.put("user_id", String.valueOf(application.mUser.getUser_id()));
        requestParams.put("user_name", String.valueOf(application.mUser.getUser_name()));

        String url = "reimburse/getfeetypelist";
        OkhttpUtils.getAsync("http://apis.example/api/"+url ,requestParams, new OkHttpListCallback() {
            @Override
            public void onFail(String emsg) {
                MsLToastUtil.showToast(emsg);
            }
            @Override
            public void onSuccess(OkHttpBaseBean message) {
                // Re-tagging the response as 1062 routes it to the first case of onMessageEvent.
                // Because that subscriber runs on the main thread, the dialog is built there
                // whatever thread this callback runs on.
                message.setWhich(1062);
                EventBus.getDefault().post(message);
            }
        });
    }

    /**
     * 类别
     *
     * @param view
     * @param feetypelist
     */
    private void initPopWindow(final TextView view, List<FeeTypeModel> feetypelist) {
        List<KeyValueModel> newlist = new ArrayList<KeyValueModel>();

        // Entries with an empty title are skipped, and titles are trimmed. For example, id 7 with
        // title " Travel " becomes value "Travel", code "7" and key 7.
        for (int i = 0; i < feetypelist.size(); i++) {
            if (!TextUtils.isEmpty(feetypelist.get(i).getTitle())) {
                KeyValueModel model = new KeyValueModel();
                model.setmValue(feetypelist.get(i).getTitle().trim());
                model.setCode(String.valueOf(feetypelist.get(i).getId()));
                model.setmKey(feetypelist.get(i).getId());
                newlist.add(model);
            }
        }

        BottomDialog dialog = BottomDialog.getInstance(AddReimburseItem.this, newlist);
        dialog.setIObjectListener(new IObjectListener() {
            @Override
            public void SelectCallBack(Object o) {
                KeyValueModel model = (KeyValueModel) o;
                view.setText(model.getmValue());
                // The key carries the fee type id, so this choice is what lets SaveClick pass its
                // category check.
                feetype_id= model.getmKey();
            }
        });
        dialog.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OkHttpBaseBean message) {
        // This subscriber gets every OkHttpBaseBean posted while the activity is registered. That
        // includes the 1063 item posted by SaveClick, which falls to the default branch.
        switch (message.getWhich()) {
            case 1062:
                // A result code above 0 counts as success. Any other code shows the server's
                // message instead.
                if (message.getResultCode() > 0) {
                    List<FeeTypeModel> feetypeList = JSON.parseArray(message.getItems().toString(), FeeTypeModel.class);
                    // A null or empty category list opens no dialog and shows no message.
                    if (feetypeList != null && feetypeList.size() > 0) {
                        initPopWindow(tv_feetype, feetypeList);
                    }
                } else {
                    MsLToastUtil.showToast(message.getResultMessage());
                }
                break;
            case which:
                message.getResultCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

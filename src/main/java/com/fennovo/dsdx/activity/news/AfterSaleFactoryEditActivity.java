/*
 * Edits the factory judgement of an after-sale record and hands the edited record back to the
 * screen that opened it. The record arrives as an AfterSaleDetailModel under the "model" extra,
 * and the form shows its type, reason, date, cost, charge and remark. Type and reason are picked
 * from SelectAfterPopWindow drop-downs, and the reason list is loaded for the chosen type, so a
 * type must be picked first. The date comes from a wheel DatePicker. SubAfterClick checks the form
 * and only then calls toData, which copies the selections and text into the model, returns it
 * under "model" with result code 5010 and finishes.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.comminterface.ISelectGoodsStyleListener;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.SelectAfterPopWindow;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.AfterSaleDetailModel;
import com.fennovo.dsdx.model.news.TypeModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

public class AfterSaleFactoryEditActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    @AbIocView(id = R.id.tv_aftersale_fcost)
    EditText tv_aftersale_fcost;
    @AbIocView(id = R.id.tv_aftersale_fcharge)
    EditText tv_aftersale_fcharge;
    @AbIocView(id = R.id.tv_aftersale_ftype, click = "TypeClick")
    TextView tv_aftersale_ftype;
    @AbIocView(id = R.id.tv_aftersale_ftypeitem, click = "TypeItemClick")
    TextView tv_aftersale_ftypeitem;
    @AbIocView(id = R.id.tv_aftersale_datetime, click = "DatetimeClick")
    TextView tv_aftersale_datetime;
    @AbIocView(id = R.id.et_aftersale_fremark)
    EditText et_aftersale_fremark;
    @AbIocView(id = R.id.btn_sub_after_factory, click = "SubAfterClick")
    Button btn_sub_after_factory;
    /**
     * The record being edited. It is created empty when no "model" extra arrives, and toData fills
     * it and returns it to the caller.
     */
    private AfterSaleDetailModel gmodel;
    /**
     * The selected type and reason. toData reads their codes and names, so both must be set before
     * it runs. SubAfterClick enforces this through the two views' texts, which change together
     * with these fields.
     */
    private TypeModel mtype = null;
    private TypeModel mtypeItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_aftersale_factoryedit);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = getTitleBar();
        Intent intent = getIntent();
        intent.getExtras();
        // This may be null when the caller passes no model, and initData covers that case.
        gmodel = (AfterSaleDetailModel) intent.getSerializableExtra("model");
        mAbTitleBar.setTitleText("判定详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        initData();
    }

    private void initData() {
        // With no incoming model, an empty one is edited and the date starts at today.
        if (gmodel == null) {
            gmodel = new AfterSaleDetailModel();
            tv_aftersale_datetime.setText(CommonDateUtil.getStringDateShort());
        } else {
            // The selections are rebuilt from the stored codes and names, so the form can be
            // submitted again without reopening either picker.
            mtype = new TypeModel();
            mtype.setType(gmodel.getFtype());
            mtype.setType_name(gmodel.getFtype_name());

            mtypeItem = new TypeModel();
            mtypeItem.setType(gmodel.getFtypeitem());
            mtypeItem.setType_name(gmodel.getFtypeitem_name());

            tv_aftersale_ftype.setText(gmodel.getFtype_name());
            tv_aftersale_ftypeitem.setText(gmodel.getFtypeitem_name());
            if (!MsLStrUtil.isEmpty(gmodel.getDatetime())) {
                // The stored datetime is cut to yyyy-MM-dd because toData adds " 00:00:00" again
                // on save. An empty value falls back to today.
                tv_aftersale_datetime.setText(CommonDateUtil.getStringByFormat1(gmodel.getDatetime(), "yyyy-MM-dd"));
            } else {
                tv_aftersale_datetime.setText(CommonDateUtil.getStringDateShort());
            }
            // An amount of zero or less leaves its field empty, and toData reads an empty field
            // back as 0.
            if (gmodel.getFcost() > 0) {
                tv_aftersale_fcost.setText(NumberUtils.formatPrice1(gmodel.getFcost()));
            }
            if (gmodel.getFcharge() > 0) {
                tv_aftersale_fcharge.setText(NumberUtils.formatPrice1(gmodel.getFcharge()));
            }
            et_aftersale_fremark.setText(gmodel.getFremark());
        }
    }

    /**
     * 类型选择
     *
     * @param v
     */
    public void TypeClick(View v) {
        SelectAfterPopWindow selectStylePopWidow = new SelectAfterPopWindow(AfterSaleFactoryEditActivity.this);
        selectStylePopWidow
                .setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {

                    @Override
                    public void SelectStyleCallBack(Object m) {
                        // Picking a type clears the reason, since each reason belongs to a type.
                        mtype = (TypeModel) m;
                        tv_aftersale_ftype.setText(mtype.getType_name());
                        mtypeItem = null;
                        tv_aftersale_ftypeitem.setText("");
                    }

                });
        // The second argument is 0 for the type list. TypeItemClick passes the chosen type's code
        // instead to get that type's reasons.
        selectStylePopWidow.initData("原因类型", 0);
        selectStylePopWidow.showAsDropDown(v);
    }

    /**
     * 售后原因
     *
     * @param v
     */
    public void TypeItemClick(View v) {
        // Reasons are listed per type, so the reason popup needs a type to query with.
        if (mtype == null) {
            MsLToastUtil.showToast("请先选择原因类型");
            return;
        }
        SelectAfterPopWindow selectStylePopWidow = new SelectAfterPopWindow(AfterSaleFactoryEditActivity.this);
        selectStylePopWidow
                .setISelectGoodsStyleListener(new ISelectGoodsStyleListener() {

                    @Override
                    public void SelectStyleCallBack(Object m) {
                        mtypeItem = (TypeModel) m;
                        tv_aftersale_ftypeitem.setText(mtypeItem.getType_name());
                    }

                });
        selectStylePopWidow.initData("售后原因", mtype.getType());
        selectStylePopWidow.showAsDropDown(v);
    }

    /**
     * 时间
     *
     * @param v
     */
    public void DatetimeClick(View v) {

        // The picker opens on today, built from CommonDateUtil's year, month and day strings
        // parsed to ints. The result goes into tv_aftersale_datetime.
        onYearMonthDayPicker(Integer.parseInt(CommonDateUtil.getYear()), Integer.parseInt(CommonDateUtil.getMonth()),
                Integer.parseInt(CommonDateUtil.getDay()), tv_aftersale_datetime);
    }

    private DatePicker picker;

    /**
     * A new DatePicker is built on each call. It is limited to 2019-01-01 through 2030-01-11 and
     * starts on the given date. The picked date is written into tv as year-month-day.
     */
    private void onYearMonthDayPicker(int iniyear, int inimonth, int iniday, final TextView tv) {
        picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2019, 1, 1);
        picker.setRangeEnd(2030, 1, 11);
        picker.setSelectedItem(iniyear, inimonth, iniday);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tv.setText(year + "-" + month + "-" + day);
            }
        });
        // Each wheel callback joins its new value with the other two current selections, so the
        // title shows the date as it is built. For example, rolling the month to 05 with 2024 and
        // 12 selected shows 2024-05-12.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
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

    /**
     * 提交
     *
     * @param v
     */
    public void SubAfterClick(View v) {
        // Type, reason and remark are required. Cost and charge are optional, but if filled they
        // must parse as numbers of at least 0; text that is not a number is refused with a toast.
        if (MsLStrUtil.isEmpty(tv_aftersale_ftype.getText().toString())) {
            MsLToastUtil.showToast("请选择原因类型！");
            return;
        }
        // Checking the text is enough here, because choosing a new type blanks this view at the
        // same time as mtypeItem.
        if (MsLStrUtil.isEmpty(tv_aftersale_ftypeitem.getText().toString())) {
            MsLToastUtil.showToast("请选择售后原因！");
            return;
        }
        if (MsLStrUtil.isEmpty(et_aftersale_fremark.getText().toString())) {
            MsLToastUtil.showToast("处理方案不能为空！");
            return;
        }
        // This block only validates. The same strings are parsed again in toData to store the
        // amounts.
        try {
            if (!MsLStrUtil.isEmpty(tv_aftersale_fcost.getText().toString())) {

                if (Double.parseDouble(tv_aftersale_fcost.getText().toString()) < 0) {
                    MsLToastUtil.showToast("成本不能小于0！");
                    return;
                }
            }
            if (!MsLStrUtil.isEmpty(tv_aftersale_fcharge.getText().toString())) {

                if (Double.parseDouble(tv_aftersale_fcharge.getText().toString()) < 0) {
                    MsLToastUtil.showToast("收费不能小于0！");
                    return;
                }
            }
        } catch (NumberFormatException e) {
            MsLToastUtil.showToast("请输入正确的金额！");
            return;
        }
        toData();
    }

    /**
     * This runs only after SubAfterClick's checks pass, so mtype and mtypeItem are set and any
     * filled amount parses as a number.
     */
    private void toData() {
        gmodel.setFtype(mtype.getType());
        gmodel.setFtype_name(mtype.getType_name());
        gmodel.setFtypeitem(mtypeItem.getType());
        gmodel.setFtypeitem_name(mtypeItem.getType_name());
        gmodel.setFremark(et_aftersale_fremark.getText().toString());
        // The date text is yyyy-MM-dd from initData or from the picker. It is stored with a
        // midnight time, for example 2024-05-12 00:00:00.
        gmodel.setDatetime(tv_aftersale_datetime.getText().toString() + " 00:00:00");
        // 成本和收费可不填，未填时按0处理
        gmodel.setFcost(MsLStrUtil.isEmpty(tv_aftersale_fcost.getText().toString())
                ? 0 : Double.parseDouble(tv_aftersale_fcost.getText().toString()));
        gmodel.setFcharge(MsLStrUtil.isEmpty(tv_aftersale_fcharge.getText().toString())
                ? 0 : Double.parseDouble(tv_aftersale_fcharge.getText().toString()));
        Intent intent = new Intent();
        intent.putExtra("model", gmodel);
        // The caller receives the updated model together with result code 5010.
        setResult(5010, intent);
        finish();
    }
}

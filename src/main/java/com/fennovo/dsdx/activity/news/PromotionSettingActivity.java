/*
 * Lets the user edit a promotion's read-award settings and sends them back through EventBus rather
 * than as an activity result. onCreate takes a serialized PromotionDetailModel from the "model"
 * extra, and initView fills the toggle and three amount fields from it and ties the fee layout's
 * visibility to the toggle. SaveClick checks the award fields, builds a new model from the inputs,
 * posts it in a MessageEvent tagged 1064 and closes the screen.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionDetailModel;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import org.greenrobot.eventbus.EventBus;

public class PromotionSettingActivity extends MsLActivity {

    private Intent intent;

    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    @AbIocView(id = R.id.tgbtn_bm)
    ToggleButton tgbtn_bm;
    @AbIocView(id = R.id.layout_fee)
    LinearLayout layout_fee;
    @AbIocView(id = R.id.et_promotion_fc)
    EditText et_promotion_fc;
    @AbIocView(id = R.id.et_promotion_tgfee)
    EditText et_promotion_tgfee;
    @AbIocView(id = R.id.et_promotion_fc1)
    EditText et_promotion_fc1;
    @AbIocView(id = R.id.btn_save_tg,click = "SaveClick")
    Button btn_save_tg;

    /**
     * Null when the "model" extra is absent, in which case initView leaves every field empty and
     * the toggle unchanged.
     */
    private PromotionDetailModel model = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_setting);
        application = (MyApplication) abApplication;
        //初始化UI
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("推广设置");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        intent = getIntent();
        model = (PromotionDetailModel)intent.getSerializableExtra("model");

        initView();

    }

    private void initView(){
        if (model != null){
            // A value of 1 checks the toggle; any other value leaves it unchecked.
            tgbtn_bm.setChecked(model.getIs_read_award()==1);
            if (!MsLStrUtil.isEmpty(model.getRead_award())){
                // The stored string is parsed with Double.parseDouble before formatting, so it
                // must be numeric or parsing throws NumberFormatException.
                et_promotion_fc.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getRead_award())));
            }
            if (!MsLStrUtil.isEmpty(model.getRead_award2())){
                et_promotion_fc1.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getRead_award2())));
            }
            if (!MsLStrUtil.isEmpty(model.getTotal_fee())){
                et_promotion_tgfee.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getTotal_fee())));
            }
            // Visibility is set here directly because the listener is only attached afterwards, so
            // the setChecked call above does not trigger it.
            if (tgbtn_bm.isChecked()){
                layout_fee.setVisibility(View.VISIBLE);
            }else{
                layout_fee.setVisibility(View.GONE);
            }
        }
        tgbtn_bm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    layout_fee.setVisibility(View.VISIBLE);
                }else{
                    layout_fee.setVisibility(View.GONE);
                }
            }
        });
    }

    public void SaveClick(View view){
        // A new model is built rather than the received one being edited, so the event carries
        // only the fields set below; with the toggle off, only is_read_award = 0 is set.
        PromotionDetailModel model1 = new PromotionDetailModel();
        model1.setIs_read_award(tgbtn_bm.isChecked()?1:0);
        if (tgbtn_bm.isChecked()){
            // Both award fields must be non-empty and at least 0.01, so an entry of "0.005" stops
            // the save; the total fee field is not checked.
            if (MsLStrUtil.isEmpty(et_promotion_fc.getText().toString()) || NumberUtils.parseDouble(et_promotion_fc.getText().toString()) < 0.01){
                MsLToastUtil.showToast("阅读分成不能小于0.3元！");
                return;
            }
            if (MsLStrUtil.isEmpty(et_promotion_fc1.getText().toString()) || NumberUtils.parseDouble(et_promotion_fc1.getText().toString()) < 0.01){
                MsLToastUtil.showToast("阅读分成不能小于0.3元！");
                return;
            }
            // The raw text from each field is stored, not a parsed or formatted number.
            model1.setRead_award(et_promotion_fc.getText().toString());
            model1.setTotal_fee(et_promotion_tgfee.getText().toString());
            model1.setRead_award2(et_promotion_fc1.getText().toString());
        }
        MessageEvent me = new MessageEvent("更新活动推广设置数据");
        me.setContent(model1);
        // Subscribers tell this event apart by the value 1064, so a receiver must match that
        // number.
        me.setWhich(1064);
        EventBus.getDefault().post(me);
        finish();
    }
}

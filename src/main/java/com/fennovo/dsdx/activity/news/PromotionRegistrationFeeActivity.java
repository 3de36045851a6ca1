/*
 * Edits a promotion's entry-fee settings: a toggle for whether a fee applies, the fee itself and
 * two commission amounts. onCreate reads a PromotionDetailModel from the "model" intent extra,
 * initView copies its values into the fields and ties the fee section's visibility to the toggle,
 * and SaveClick checks the input and posts a new model over EventBus before closing. The caller's
 * model is never written back, so results return only through the posted MessageEvent. NoticeClick
 * opens a dialog that explains commission sharing.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionDetailModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动设置-活动报名费用界面
 */

public class PromotionRegistrationFeeActivity extends MsLActivity {
    private Intent intent;
    private MyApplication application;

    @AbIocView(id = R.id.layout_fee)
    LinearLayout layout_fee;

    @AbIocView(id = R.id.tgbtn_bm)
    ToggleButton tgbtn_bm;

    @AbIocView(id = R.id.et_promotion_bmfee)
    EditText et_promotion_bmfee;

    @AbIocView(id = R.id.et_promotion_fy)
    EditText et_promotion_fy;

    @AbIocView(id = R.id.et_promotion_fy1)
    EditText et_promotion_fy1;

    @AbIocView(id = R.id.img_notice, click = "NoticeClick")
    ImageView img_notice;

    @AbIocView(id = R.id.img_notice1, click = "NoticeClick")
    ImageView img_notice1;

    @AbIocView(id = R.id.btn_save_fee, click = "SaveClick")
    Button btn_save_fee;

    /**
     * Model passed in by the caller and used only to prefill the form; it is null when the extra
     * is missing, and then the fields stay empty and the toggle keeps its layout default.
     */
    private PromotionDetailModel model = null;

    /**
     * 顶部
     */
    private MsLTitleBar mAbTitleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_registrationfee);
        application = (MyApplication) abApplication;
        //设置标题栏
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("报名费用");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        intent = getIntent();
        // A missing extra yields null, but an extra of another Serializable type makes this cast
        // throw.
        model = (PromotionDetailModel) intent.getSerializableExtra("model");

        initView();
    }

    private void initView() {
        if (model != null) {
            // A flag of 1 means an entry fee is charged; any other value leaves the toggle off.
            tgbtn_bm.setChecked(model.getIs_entry_fee() == 1 ? true : false);

            if (!MsLStrUtil.isEmpty(model.getEntry_fee())) {
                // Amounts arrive as strings and are parsed to double, then reformatted by
                // NumberUtils.formatPrice1 for display, so a non-numeric string here throws
                // NumberFormatException.
                et_promotion_bmfee.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getEntry_fee())));
            }

            if (!MsLStrUtil.isEmpty(model.getBrokerage())) {
                et_promotion_fy.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getBrokerage())));
            }
            if (!MsLStrUtil.isEmpty(model.getBrokerage2())) {
                et_promotion_fy1.setText(NumberUtils.formatPrice1(Double.parseDouble(model.getBrokerage2())));
            }

            // The listener is attached only below, so the prefill above does not fire it;
            // visibility is set here by hand to match the initial toggle state.
            if (tgbtn_bm.isChecked()) {
                layout_fee.setVisibility(View.VISIBLE);
            } else {
                layout_fee.setVisibility(View.GONE);
            }
        }

        // Keeps the fee section shown exactly while the toggle is on.
        tgbtn_bm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    layout_fee.setVisibility(View.VISIBLE);
                } else {
                    layout_fee.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 保存
     */
    public void SaveClick(View v) {
        // A new model rather than the field, so the posted content carries only the fee settings
        // and none of the other promotion details.
        PromotionDetailModel model = new PromotionDetailModel();
        model.setIs_entry_fee(tgbtn_bm.isChecked() ? 1 : 0);

        // With the toggle off, is_entry_fee is 0 and the three amount fields stay unset on the
        // posted model.
        if (tgbtn_bm.isChecked()) {
            // An empty or negative entry fee stops the save and keeps the screen open; 0 is
            // accepted.
            if (MsLStrUtil.isEmpty(et_promotion_bmfee.getText().toString()) || NumberUtils.parseDouble(et_promotion_bmfee.getText().toString()) < 0.00) {
                MsLToastUtil.showToast("报名费不能低于0元！");
                return;
            }

            // A commission below 0.30 does not stop the save: the field is reset to "0" and saving
            // goes on, so a typed 0.25 is posted as "0". Empty input is handled the same way.
            if (MsLStrUtil.isEmpty(et_promotion_fy.getText().toString()) || NumberUtils.parseDouble(et_promotion_fy.getText().toString()) < 0.30) {
                MsLToastUtil.showToast("推广分佣小于0.3元将不生效哦！");
                et_promotion_fy.setText("0");
            }
            if (MsLStrUtil.isEmpty(et_promotion_fy1.getText().toString()) || NumberUtils.parseDouble(et_promotion_fy1.getText().toString()) < 0.30) {
                MsLToastUtil.showToast("推广分佣小于0.3元将不生效哦！");
                et_promotion_fy1.setText("0");
            }
            // Values are read after the resets above, so a zeroed commission is sent as the text
            // "0", not the typed amount.
            model.setEntry_fee(et_promotion_bmfee.getText().toString());
            model.setBrokerage(et_promotion_fy.getText().toString());   //1分销商佣金
            model.setBrokerage2(et_promotion_fy1.getText().toString());  //2分销商佣金
        }

        // The edited model goes back only through the default EventBus as a MessageEvent with
        // which set to 1063, and the screen closes right after posting.
        MessageEvent msg = new MessageEvent("更新活动报名费数据");
        msg.setContent(model);
        msg.setWhich(1063);
        EventBus.getDefault().post(msg);
        finish();
    }

    /**
     * 推广分佣说明
     */
    public void NoticeClick(View v) {
        ShowNotice();
    }

    // 说明信息Dialog
    public void ShowNotice() {
        // The dialog view is inflated without a parent and shown first; its texts and buttons are
        // filled in afterwards on the same view object.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
        MsLDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);

        TextView tv_dialog_notice_title = (TextView) view.findViewById(R.id.title_update_choices);
        TextView tv_dialog_notice_content = (TextView) view.findViewById(R.id.tv_dialog_notice_content);
        TextView tv_dialog_notice_content2 = (TextView) view.findViewById(R.id.tv_dialog_notice_content2);
        tv_dialog_notice_title.setText("推广分佣说明");
        tv_dialog_notice_content.setText("推广活动者推广出去的链接客户点击报名 后按照设定金额将报名费分给推广者");
        tv_dialog_notice_content2.setText("");
        Button btn_left = (Button) view.findViewById(R.id.left_btn_notice);
        Button btn_right = (Button) view.findViewById(R.id.right_btn_notice);
        // Only the confirm button is visible, and it removes the dialog while leaving this screen
        // open.
        btn_left.setVisibility(View.GONE);
        btn_right.setText("确定");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(PromotionRegistrationFeeActivity.this);
                finish();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(PromotionRegistrationFeeActivity.this);
            }
        });
    }
}

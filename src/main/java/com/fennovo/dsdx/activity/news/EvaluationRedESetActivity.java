/*
 * Shows a three-field form for an evaluation red-packet setting and gives each field a 14 sp hint.
 * On save it checks only the amount field and shows a toast when that field is empty or outside 1
 * to 200.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennotro.activity.MsLActivity;

public class EvaluationRedESetActivity extends MsLActivity {
    private MyApplication application;
    private MsLTitleBar mAbTitleBar;

    private AbHttpUtil httpUtil = null;

    @AbIocView(id = R.id.et_rede_type)
    EditText et_rede_type;
    @AbIocView(id = R.id.et_pay_sort)
    EditText et_pay_sort;
    @AbIocView(id = R.id.et_pay_price)
    EditText et_pay_price;
    @AbIocView(id = R.id.btn_save,click = "SaveClick")
    Button btn_save;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_rede_ev_set);
        application = (MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("评价红包设置");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        initView();
    }

    /**
     * Each hint carries its own size span, so the hint is drawn at 14 sp whatever size the
     * EditText uses for typed text; one SpannableString variable is reused for all three fields.
     */
    private void initView(){
        SpannableString espannableString = new SpannableString("请填写红包等级");//new一个SpannableString对象
        espannableString.setSpan(new AbsoluteSizeSpan(14,true), 0, espannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示单位是sp
        et_rede_type.setHint(new SpannedString(espannableString));

        espannableString= new SpannableString("请填写顺序");//new一个SpannableString对象
        espannableString.setSpan(new AbsoluteSizeSpan(14,true), 0, espannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示单位是sp
        et_pay_sort.setHint(new SpannedString(espannableString));

        espannableString = new SpannableString("红包金额不低于1元，不大于200元");//new一个SpannableString对象
        espannableString.setSpan(new AbsoluteSizeSpan(14,true), 0, espannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示单位是sp
        et_pay_price.setHint(new SpannedString(espannableString));
    }

    /**
     * Shows the range toast when the amount is empty or fails either bound; both bounds are
     * inclusive, so "1" and "200" pass while "0.5" or "200.01" show the toast. The other two
     * fields are not checked here.
     */
    public void SaveClick(View view){
        if(MsLStrUtil.isEmpty(et_pay_price.getText().toString())||
            !(NumberUtils.parseDouble(et_pay_price.getText().toString())>=1)||
            !(NumberUtils.parseDouble(et_pay_price.getText().toString())<=200)
                ){
            MsLToastUtil.showToast("单个红包金额不低于1元，不大于200元");
        }
    }
}

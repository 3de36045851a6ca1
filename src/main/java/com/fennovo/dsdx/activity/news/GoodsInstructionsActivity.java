/*
 * Shows a static screen of instructions for publishing goods under a centered title bar; its one
 * button closes the screen through CloseClick.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

/**
 * 发表商品说明 类
 */
public class GoodsInstructionsActivity extends MsLActivity {

    /**
     * The click attribute names CloseClick, so the two names must stay in step.
     */
    @AbIocView(id = R.id.btn_goodsinstruction,click = "CloseClick")
    Button btn_goodsinstruction;
    private MsLTitleBar mAbTitleBar;
    private  MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goodsinstructions);

        application =(MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("发布商品说明");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back );
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

    }
    public void CloseClick(View view)
    {
        // Ends only this activity, which returns the user to the previous screen.
        this.finish();
    }

}

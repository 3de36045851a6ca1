/*
 * Lets a user pick one of three identity types and opens the basic-info screen with type 1, 2 or 3
 * for the chosen button. Backing out, by the back key or the back image, clears the login
 * parameters and returns to the login screen. A local broadcast with action finish_ide closes this
 * screen, so a later screen can dismiss it. The receiver is registered in onStart and unregistered
 * in onDestroy.
 */
package com.fennovo.dsdx.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

public class IdentitySetActivity extends MsLActivity implements View.OnClickListener{
    private Button btn_firm,//企事业单位
            btn_merchants,//商家
            btn_client;//个人客户
    private ImageView iv_back;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_identity_set);
        initUI();
    }

    private void initUI(){
        btn_firm = (Button) findViewById(R.id.btn_firm);
        btn_merchants = (Button) findViewById(R.id.btn_merchants);
        btn_client = (Button) findViewById(R.id.btn_client);
        btn_firm.setOnClickListener(this);
        btn_merchants.setOnClickListener(this);
        btn_client.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each identity button maps to a fixed type: firm 1, merchants 2, client 3.
        switch (v.getId()){
            case R.id.btn_firm:
                jump(1);
                break;
            case R.id.btn_merchants:
                jump(2);
                break;
            case R.id.btn_client:
                jump(3);
                break;
            case R.id.iv_back:
                // Routes the back image through the overridden handler, so both ways out clear the
                // login state.
                onBackPressed();//重写了onBackPressed()
                break;
        }
    }

    private void jump(int type){
        Intent intent = new Intent(IdentitySetActivity.this,BasicInfoActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {//重写了onBackPressed()
        // Login parameters are cleared before the login screen starts, and finish removes this
        // screen so backing out of login cannot land here.
        MyApplication.getApplicationInstance().clearLoginParams();
        Intent intent = new Intent(IdentitySetActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so the previous receiver is unregistered first to keep a
        // single listener; on the first start receiver is null and the still-null broadcastManager
        // is not touched.
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        receiver = new MyReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(this); //获取本地广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_ide");
        broadcastManager.registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);//取消注册广播
        super.onDestroy();
    }
    /**
     * Null until the first onStart assigns it.
     */
    LocalBroadcastManager broadcastManager = null;
    class MyReceiver extends BroadcastReceiver {//定义广播中内部类接受者
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any finish_ide broadcast closes this screen, whatever the intent carries.
            finish();
        }
    }
}

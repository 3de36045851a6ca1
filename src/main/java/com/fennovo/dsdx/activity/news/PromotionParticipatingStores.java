/*
 * Shows how many stores take part in a promotion and opens PromotionMemberMgActivity to change
 * them. The count starts from the storelist of the "model" extra, and that same
 * PromotionDetailModel is passed on when the member screen opens. 1065 events posted from there
 * update the storelist and the count while this screen stays registered on EventBus.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionDetailModel;
import com.fennovo.dsdx.model.news.PromotionStoreModel;
import com.fennotro.activity.MsLActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动参与店铺和客户
 */
public class PromotionParticipatingStores extends MsLActivity {

    @AbIocView(id = R.id.tv_promotion_scount)
    TextView tv_promotion_scount;
    @AbIocView(id = R.id.tv_promotion_group)
    TextView tv_promotion_group;
    @AbIocView(click = "MemberMgClick", id = R.id.layout_membermg)
    LinearLayout layout_membermg;
    @AbIocView(click = "GroupClick", id = R.id.layout_groupmg)
    LinearLayout layout_groupmg;

    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private PromotionDetailModel amodel = null;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_pstore);
        application = (MyApplication) abApplication;
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("参与店铺");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        // Null when no extra was sent; initView then creates an empty model, which lets
        // onMessageEvent use amodel without a null check.
        amodel = (PromotionDetailModel) intent.getSerializableExtra("model");
        initView();
        EventBus.getDefault().register(this);

    }

    private void initView() {
        if (amodel == null) {
            amodel = new PromotionDetailModel();
        } else {
            if (amodel.getStorelist() != null && amodel.getStorelist().size() > 0) {
                tv_promotion_scount.setText("共" + amodel.getStorelist().size() + "家店铺参与");
            } else {
                tv_promotion_scount.setText("共0家店铺参与");
            }
        }
    }

    public void GroupClick(View view) {
    }

    public void MemberMgClick(View view) {
        Intent intent = new Intent(this, PromotionMemberMgActivity.class);
        // initView leaves amodel non-null, so the model is attached every time.
        if (amodel != null) {
            intent.putExtra("model", amodel);
        }
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        int which = messageEvent.getWhich();
        // 1065 events come from the member screen after each change to its selection.
        if (which == 1065) {
            List<PromotionStoreModel> sl = (List<PromotionStoreModel>) messageEvent.getContent();
            if (sl != null && sl.size() > 0) {
                // The posted list is handed to setStorelist, so a later MemberMgClick passes the
                // updated selection back to the member screen.
                amodel.setStorelist(sl);
                tv_promotion_scount.setText("共" + sl.size() + "家店铺参与");
            } else {
                // For an empty or null list, the count drops to 0 and any existing storelist is
                // cleared in place.
                tv_promotion_scount.setText("共0家店铺参与");
                if (amodel.getStorelist() != null) {
                    amodel.getStorelist().clear();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, which matches the registration at the end of onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

/*
 * Screen for evaluation red-packet settings, with a list bound to an adapter and a button that
 * opens EvaluationRedESetActivity. onCreate sets up the centred title bar and then initView.
 * initView attaches pull-to-refresh header and footer listeners, sets their progress drawables,
 * and binds the list view to an adapter over a newly created list.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.EvaluationRedEMgAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.EvaluationRedEModel;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价红包设置
 */
public class RedEEvaluationSetList extends MsLActivity {
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    /**
     * The adapter is built in initView over mList, so any rows shown must be added to that same
     * list instance, followed by a data-changed notification.
     */
    private EvaluationRedEMgAdapter mAdaper;
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Created in initView; until then it is null, so nothing may touch it before onCreate has run.
     */
    private List<EvaluationRedEModel> mList = null;
    @AbIocView(id = R.id.mAfterSale_List)
    ListView mAfterSale_List;
    @AbIocView(id = R.id.mdelegation_RefreshView)
    AbPullToRefreshView mdelegation_RefreshView;

    /**
     * The click attribute ties this button to RedEEvaluationSetClick, so that method must keep its
     * name and View parameter.
     */
    @AbIocView(click = "RedEEvaluationSetClick", id = R.id.btn_redeevset)
    Button btn_redeevset;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_ev_rede_set_list);
        application = (MyApplication) getApplication();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("评价红包设置");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        httpUtil = AbHttpUtil.getInstance(this);
        // initView runs after setAbContentView, which is needed because it uses the annotated
        // views from that layout.
        initView();
    }

    private void initView() {
        //设置下拉刷新和上拉加载更多的监听
        mdelegation_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {

            }
        });


        mdelegation_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {

            }
        });


        //使用自定义的Progress drawable
        mdelegation_RefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mdelegation_RefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));


        mList = new ArrayList<EvaluationRedEModel>();
        mAdaper = new EvaluationRedEMgAdapter(this, mList);
        mAfterSale_List.setAdapter(mAdaper);
    }

    public void RedEEvaluationSetClick(View view) {
        // The Intent carries no extras, so the settings screen opens with no data from this list.
        Intent intent = new Intent(RedEEvaluationSetList.this, EvaluationRedESetActivity.class);
        startActivity(intent);
    }

}

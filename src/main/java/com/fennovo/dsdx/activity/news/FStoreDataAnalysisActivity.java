/*
 * Hosts the enterprise data-analysis screen: a horizontal tab strip above fragments stacked in one
 * container, with only the selected fragment visible. The user's version id sets the layout, since
 * version 2 drops the store tab, so the caption list, the fragments array and the fragments added
 * to the container are each built from that same check. The checked tab's id serves directly as an
 * index into fragments, and currentTabIndex records the visible fragment so onTabClicked can hide
 * it before showing the next. The "index" intent extra picks the first tab shown, defaulting to 0.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.fragment.DataAnalysisFragment2;
import com.fennovo.dsdx.fragment.FDataAnalysisFragment1;
import com.fennovo.dsdx.fragment.FDataAnalysisFragment2;
import com.fennovo.dsdx.fragment.FDataAnalysisFragment4;
import com.fennovo.dsdx.fragment.FDataAnalysisFragment5;
import com.fennovo.dsdx.global.MyApplication;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class FStoreDataAnalysisActivity extends MsLActivity {

    private MyApplication application;
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil=null;

    private DataAnalysisFragment2 data3Fragment;
    private FDataAnalysisFragment1 data1Fragment;
    private FDataAnalysisFragment2 data2Fragment;
    private FDataAnalysisFragment4 data4Fragment;
    private FDataAnalysisFragment5 data5Fragment;

    /**
     * Index in fragments of the fragment now shown; it starts at 0 because setup leaves only the
     * first fragment visible.
     */
    private int currentTabIndex = 0;
    /**
     * Fragments in tab order, sized to the caption list; for version 2 it is {data1, data3, data4,
     * data5}, four entries for four captions.
     */
    private Fragment[] fragments;

    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.fragment_data_mg);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("企业数据分析");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        initTABTitle();
    }

    private void initTABTitle(){
        List<String> list = new ArrayList<>();
        list.add("总览");
        if (application.mUser.getVersion_id() != 2) {
            list.add("店铺");
        }
        list.add("人员");
        list.add("商品");
        list.add("服务");
        if (list != null && list.size() > 0) {
            initTabLayout(list);
            //切换
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    setOffset(checkedId);
                    onTabClicked(checkedId);
                }
            });

            // The listener is already set, so checking this tab runs setOffset and onTabClicked;
            // for index 0 no fragment is switched because currentTabIndex is already 0.
            int index=getIntent().getIntExtra("index",0);
            ((RadioButton) rg_sort.getChildAt(index)).setChecked(true);
        }
    }

    private void initTabLayout(List<String> list) {
        rg_sort.removeAllViews();
        // After recreation the fragment manager has already restored the fragments, so they are
        // reused and only the first is shown.
        data1Fragment = (FDataAnalysisFragment1) getSupportFragmentManager().findFragmentByTag("data1");
        if (data1Fragment != null) {
            data2Fragment = (FDataAnalysisFragment2) getSupportFragmentManager().findFragmentByTag("data2");
            data3Fragment = (DataAnalysisFragment2) getSupportFragmentManager().findFragmentByTag("data3");
            data4Fragment = (FDataAnalysisFragment4) getSupportFragmentManager().findFragmentByTag("data4");
            data5Fragment = (FDataAnalysisFragment5) getSupportFragmentManager().findFragmentByTag("data5");
        } else {
            data1Fragment = new FDataAnalysisFragment1();
            data2Fragment = new FDataAnalysisFragment2();
            data3Fragment = new DataAnalysisFragment2();
            data4Fragment = new FDataAnalysisFragment4();
            data5Fragment = new FDataAnalysisFragment5();
        }

        fragments = new Fragment[list.size()];
        fragments[0] = data1Fragment;
        // Must mirror the caption list in initTABTitle: without the store tab, every later
        // fragment moves down one slot.
        if (application.mUser.getVersion_id() != 2) {
            fragments[1] = data2Fragment;
            fragments[2] = data3Fragment;
            fragments[3] = data4Fragment;
            fragments[4] = data5Fragment;
        } else {
            fragments[1] = data3Fragment;
            fragments[2] = data4Fragment;
            fragments[3] = data5Fragment;
        }

        for (int i = 0; i < list.size(); i++) {
            @SuppressWarnings("ResourceType")
            RadioButton tabBtn = (RadioButton) mInflater.inflate(R.layout.item_title_tab, null);
            tabBtn.setId(i);
            tabBtn.setText(list.get(i).trim());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            // Equal share of the screen, e.g. 1080 px gives 216 px per tab for five tabs or 270 px
            // for four.
            int width = mScreenWidth / list.size();
            tabBtn.setLayoutParams(new ViewGroup.LayoutParams(width, RadioGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(tabBtn);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Restored fragments are already in the container, so they are only hidden again; the
        // fragment manager rejects adding an already added fragment.
        if (data1Fragment.isAdded()) {
            for (int i = 1; i < fragments.length; i++) {
                transaction.hide(fragments[i]);
            }
            transaction.show(data1Fragment).commitAllowingStateLoss();
            return;
        }
        transaction.add(R.id.fragment_data_container, data1Fragment, "data1");
        // data2Fragment is created in every case but attached only when the store tab exists.
        if (application.mUser.getVersion_id() != 2) {
            transaction.add(R.id.fragment_data_container, data2Fragment, "data2").hide(data2Fragment);
        }
        transaction.add(R.id.fragment_data_container, data3Fragment, "data3").hide(data3Fragment);
        transaction.add(R.id.fragment_data_container, data4Fragment, "data4").hide(data4Fragment);
        transaction.add(R.id.fragment_data_container, data5Fragment, "data5").hide(data5Fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 按钮点击事件
     *
     * @param index
     */
    public void onTabClicked(int index) {
        // Selecting the visible tab again skips the transaction; otherwise the previously shown
        // fragment is hidden and the chosen one shown.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }

    /**
     * Centres the chosen tab on screen with offset = left + width/2 - screenWidth/2; with five 216
     * px tabs on a 1080 px screen, the fourth tab gives 648 + 108 - 540 = 216.
     */
    private void setOffset(int position) {

        RadioButton child = (RadioButton) rg_sort.getChildAt(position);
        child.setChecked(true);
        int left = child.getLeft();

        int width = child.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int len = left + width / 2 - mScreenWidth / 2;

        hsv_sort.smoothScrollTo(len, 0);
    }
}

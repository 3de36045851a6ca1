/*
 * Shows a data-management screen that hosts up to three data fragments in one container and
 * switches between them with a row of radio-button tabs. onCreate sets the title, then
 * initTABTitle builds the tab labels from the "index" extra. initTabLayout creates or restores the
 * fragments in the fragments array, and selecting a tab drives setOffset and onTabClicked. Each
 * tab's id equals its position in that array, and currentTabIndex records which fragment is
 * visible so the next switch can hide it.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.http.AbHttpUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.fragment.FragmentDataMg;
import com.fennovo.dsdx.fragment.Fragment_StoreData;
import com.fennovo.dsdx.fragment.Fragment_data_store;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

public class DataMgActivity extends MsLActivity {

    private MsLTitleBar mAbTitleBar;
    //http请求类
    private AbHttpUtil httpUtil;
    //全局变量
    private MyApplication application;
    Fragment_StoreData storeDataFragment;
    private FragmentDataMg erpFragment;
    private Fragment_data_store storefragment;
    @AbIocView(id = R.id.hsv_sort)
    HorizontalScrollView hsv_sort;  //类型标题
    @AbIocView(id = R.id.rg_sort)
    RadioGroup rg_sort;
    /**
     * Always holds three fragments in tab order (0 Fragment_StoreData, 1 Fragment_data_store, 2
     * FragmentDataMg), even when only one tab label is created.
     */
    private Fragment[] fragments;
    /**
     * Starts at 0 because initTabLayout leaves fragment 0 visible; onTabClicked compares against
     * it to decide whether a transaction is needed.
     */
    private int currentTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.fragment_data_mg);
        //获取HttpUtil实例
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = getTitleBar();
        String title = getIntent().getStringExtra("title");
        // With no title extra the default title is used; a supplied title also hides the tab
        // strip, though initTABTitle later hides it in every case.
        if (MsLStrUtil.isEmpty(title)) {
            mAbTitleBar.setTitleText("管理数据");
        } else {
            mAbTitleBar.setTitleText(title);
            hsv_sort.setVisibility(View.GONE);
        }
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        initTABTitle();
    }

    private void initTABTitle() {
        List<String> list = new ArrayList<String>();
        list.add("店铺数据");
        // Only index 2 yields three labels; any other value leaves one label, and the same value
        // then picks which button gets checked.
        int index = getIntent().getIntExtra("index", 0);
        if (index == 2) {
            list.add("综合数据");
            list.add("云ERP");
        }
        if (list.size() > 0) {
            initTabLayout(list);
            // The listener is attached before the initial check, so that check already runs
            // setOffset and onTabClicked: for index 2 this hides fragment 0 and shows fragment 2,
            // while for index 0 nothing switches.
            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setOffset(checkedId);
                    onTabClicked(checkedId);
                }
            });
            ((RadioButton) rg_sort.getChildAt(index)).setChecked(true);
        }
        // Runs on every path, so the strip is never visible and the starting tab comes only from
        // the index extra.
        hsv_sort.setVisibility(View.GONE);
    }

    private void initTabLayout(List<String> list) {
        //--初始化TabRadioButton Group
        rg_sort.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rbtn = (RadioButton) mInflater.inflate(R.layout.item_title_tab, null);
            // The id equals the position, which is how the checked id later indexes both the
            // fragments array and getChildAt.
            rbtn.setId(i);
            rbtn.setText(list.get(i).trim());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 屏幕宽度
            int width = dm.widthPixels;
            // Each tab gets an equal share of the screen width; for example, 1080 px across three
            // labels gives 360 px each.
            rbtn.setLayoutParams(new ViewGroup.LayoutParams((width / list.size()), ViewGroup.LayoutParams.WRAP_CONTENT));
            rg_sort.addView(rbtn);
        }
        //获取fragment管理类
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the three fragments, so they
        // are reused and only the first is shown.
        storeDataFragment = (Fragment_StoreData) fragmentManager.findFragmentByTag("data0");
        if (storeDataFragment != null) {
            storefragment = (Fragment_data_store) fragmentManager.findFragmentByTag("data1");
            erpFragment = (FragmentDataMg) fragmentManager.findFragmentByTag("data2");
            fragments = new Fragment[] {storeDataFragment, storefragment, erpFragment};
            fragmentManager.beginTransaction().hide(storefragment).hide(erpFragment).show(storeDataFragment)
                    .commitAllowingStateLoss();
            return;
        }
        // On a fresh start all three fragments are added under the tags data0 to data2, which the
        // restore path above looks up, and only fragment 0 is left visible.
        storefragment = new Fragment_data_store();
        storeDataFragment = new Fragment_StoreData();
        erpFragment = new FragmentDataMg();
        //设置fragment
        fragments = new Fragment[3];
        fragments[0] = storeDataFragment;
        fragments[1] = storefragment;
        fragments[2] = erpFragment;
        //开启fragment事务
        fragmentManager.beginTransaction()
                .add(R.id.fragment_data_container, storeDataFragment, "data0")
                .add(R.id.fragment_data_container, storefragment, "data1").hide(storefragment)
                .add(R.id.fragment_data_container, erpFragment, "data2").hide(erpFragment)
                .show(storeDataFragment)
                .commitAllowingStateLoss();
    }

    public void onTabClicked(int index) {
        // Selecting the tab that is already visible skips the transaction but still stores the
        // index.
        if (currentTabIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[currentTabIndex]);
            transaction.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }

    /**
     * 设置标题滚动条的位置
     *
     * @param index
     */
    private void setOffset(int index) {
        RadioButton rbtn = (RadioButton) rg_sort.getChildAt(index);
        rbtn.setChecked(true);
        //获取当前位置
        int tabLeft = rbtn.getLeft();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scrolls so the tab's center sits at the screen center. A 360 px tab at left 720 on a
        // 1080 px screen gives 720 + 180 - 540 = 360. The first tab gives -360, which
        // HorizontalScrollView clamps to its scroll range.
        int scrollX = tabLeft + rbtn.getMeasuredWidth() / 2 - dm.widthPixels / 2;
        hsv_sort.smoothScrollTo(scrollX, 0);
    }
}

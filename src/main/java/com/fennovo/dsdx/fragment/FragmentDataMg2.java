/*
 * Builds a two-tab data screen. A strip of radio buttons inside a horizontal scroll view switches
 * between a store child fragment and an ERP child fragment that share one container. onCreateView
 * inflates the layout once and caches it, then initView builds the tabs; initTabLayout creates
 * both children, or reuses them by tag, and shows the store one. Checking a tab calls setOffset to
 * centre its button and then onTabClicked to hide the current child and show the chosen one. Both
 * rely on each button's id being equal to its index in the fragments array.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**

 * Description:数据管理

 */

public class FragmentDataMg2 extends Fragment {



    /**

     * 2个fragment

     */

    private Fragment[] fragments;

    /**

     * 当前fragment下标

     */

    private int currentTabIndex;

    /**
     * Index 0 of fragments, tagged "store"; the only child that receives forwarded activity
     * results.
     */
    private Fragment_data_store storefragment;

    /**
     * Index 1 of fragments, tagged "erp"; starts hidden.
     */
    private FragmentDataMg erpFragment;

    private HorizontalScrollView hsv_sort;

    private RadioGroup rg_sort;

    /**
     * Cached root view; once it is set, later onCreateView calls return it without rebuilding the
     * tabs or child fragments.
     */
    private View layout ;

    private LayoutInflater mInflater;

    private static MyApplication application;

    private Activity mActivity = null;

    private AbHttpUtil httpUtil = null;



    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // The activity and application are refreshed on every call, even when the cached layout is
        // returned below.
        mActivity = this.getActivity();

        application = (MyApplication) mActivity.getApplication();

        if (layout != null) {

            return layout;

        }

        layout = inflater.inflate(R.layout.fragment_data_mg, container, false);

        mInflater = inflater;

        httpUtil = AbHttpUtil.getInstance(mActivity);

        initView(layout);

        return layout;

    }



    private void initView(View layout) {

        rg_sort = (RadioGroup) layout.findViewById(R.id.rg_sort);

        hsv_sort = (HorizontalScrollView) layout.findViewById(R.id.hsv_sort);

        initTABTitle();

    }



    @Override

    public void onResume() {

        super.onResume();



    }



    @Override

    public void onStop() {

        super.onStop();

    }



    private void refreshUIWithMessage() {

        mActivity.runOnUiThread(new Runnable() {



            @Override

            public void run() {

                switch (currentTabIndex) {

                    case 0:

                        break;

                    case 1:

                        break;

                }

            }

        });

    }



    /**
     * 加载模块的标题和内容
     */
    private void initTABTitle() {
        // The titles are fixed, so the size check always passes, and their order gives button ids
        // 0 for the store and 1 for the ERP, matching the fragments array.
        List<String> list = new ArrayList<String>();
        list.add("店铺");
        list.add("云ERP");
        if(list.size()>0){

            initTabLayout(list);

            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override

                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // The order matters: the strip scrolls first, then the child switches, and
                    // both use checkedId directly as an index.
                    setOffset(checkedId);

                    onTabClicked(checkedId);

                }

            });

            ((RadioButton) rg_sort.getChildAt(0)).setChecked(true);

        }

    }



    /**

     * 将模块列表写入到标题中去。

     */

    private void initTabLayout(List<String> titleList) {

        // Clearing the group first keeps a repeat call from appending duplicate buttons.
        rg_sort.removeAllViews();

        // 用titleLsit的长度标志中间tab页标题的个数

        for (int i = 0; i < titleList.size(); i++) {

            // 从layout文件中实例化一个RadioButton对象

            RadioButton radioButton = (RadioButton) mInflater.inflate(

                    R.layout.item_title_tab, null);

            // 为RadioButton设置一个id

            radioButton.setId(i);

            // 填充RadioButton中的文字

            radioButton.setText(titleList.get(i).trim());



            // 获取屏幕信息

            DisplayMetrics displayMetrics = new DisplayMetrics();

            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int screenWidth = displayMetrics.widthPixels;// 屏幕宽度（像素）



            // 设置文字布局参数

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / titleList.size(),

                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Each button gets an equal share of the screen width; with two titles on a 1080-pixel
            // screen each is 540 pixels wide, so the strip fits without scrolling.
            radioButton.setLayoutParams(params);

            // 将RadioButton对象添加至RadioGroup中

            rg_sort.addView(radioButton);

        }



        // Both child fragments are added (or reused when restored) in one transaction with the ERP
        // one hidden. The first tab
        // check fires with id 0 while currentTabIndex is already 0, so onTabClicked does nothing
        // and this transaction alone decides what shows first.
        storefragment = (Fragment_data_store) getChildFragmentManager().findFragmentByTag("store");

        erpFragment = (FragmentDataMg) getChildFragmentManager().findFragmentByTag("erp");

        FragmentTransaction setupTrx = getChildFragmentManager().beginTransaction();

        // Lookup by tag reuses children that the child fragment manager restored, so no second
        // copy is stacked in the container.
        if (storefragment == null) {
            storefragment = new Fragment_data_store();
            setupTrx.add(R.id.fragment_data_container, storefragment, "store");
        }

        if (erpFragment == null) {
            erpFragment = new FragmentDataMg();
            setupTrx.add(R.id.fragment_data_container, erpFragment, "erp");
        }

        // Array order must match the tab ids set in the loop above.
        fragments = new Fragment[] {storefragment,erpFragment};



        // commitAllowingStateLoss lets this run after state has been saved, at the cost of losing
        // the transaction if that happens.
        setupTrx.hide(erpFragment).show(storefragment)

                .commitAllowingStateLoss();

    }



    /**

     * 切换到选中的tab

     *

     * @param checkedId

     */

    public void onTabClicked(int checkedId) {

        // 如果不是当前项则切换

        if (currentTabIndex != checkedId) {

            FragmentTransaction trx = getChildFragmentManager()

                    .beginTransaction();

            trx.hide(fragments[currentTabIndex]); // 隐藏当前fragment

            // initTabLayout normally has already added both children; this add only covers one
            // that is not attached.
            if (!fragments[checkedId].isAdded()) {

                trx.add(R.id.fragment_data_container, fragments[checkedId]);

            }

            trx.show(fragments[checkedId]).commit();





        }

        // Stored even when unchanged, so the next switch hides the child that is actually showing.
        currentTabIndex = checkedId;

    }



    /**

     * 动态设置ScrollView的偏移量

     *

     * @param position

     */

    private void setOffset(int position) {



        RadioButton rbtn = (RadioButton) rg_sort.getChildAt(position);

        rbtn.setChecked(true);

        int left = rbtn.getLeft();

        // During the first check from initTABTitle, the buttons have not been laid out yet, so
        // left and width are still 0.
        int width = rbtn.getMeasuredWidth();

        DisplayMetrics metrics = new DisplayMetrics();

        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;

        // This centres the button: with left 540, width 540 and a 1080 screen, the offset is 540 +
        // 270 - 540 = 270; the first tab gives -270, which smoothScrollTo clamps to the left edge.
        int offset = left + width / 2 - screenWidth / 2;

        hsv_sort.smoothScrollTo(offset, 0);

    }



    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Results are passed on to the store child only, and only once it exists.
        if(storefragment !=null){

            storefragment.onActivityResult(requestCode,resultCode, intent);// 这是调fragment的

        }

    }

}

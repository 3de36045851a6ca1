/*
 * Builds the notice screen: onCreateView inflates the layout once and caches it, then fills a
 * horizontal RadioGroup with tab titles and attaches the message child fragment. Each
 * RadioButton's id is its position in the title list, and that same number indexes the fragments
 * array, so titles and fragments must stay in the same order. Checking a tab first scrolls the
 * strip so the button is centered, then swaps which child fragment is visible. Activity results
 * reaching this fragment are passed on to the message child fragment.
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

public class FragmentNotice extends Fragment {

    /**
     * Cached root view, returned unchanged on later onCreateView calls so the views, tabs and
     * listener are built only once per instance.
     */
    private View layout;
    private Activity mActivity = null;
    private LayoutInflater mInflater;
    private static MyApplication application;

    private FragmentMsg msgFragment;

    private Fragment[] fragments;

    private RadioGroup rg_sort;
    private HorizontalScrollView hsv_sort;

    /**
     * Index of the visible tab; its default of 0 matches the first fragment that initTabLayout
     * adds.
     */
    private int currentTabIndex;

    private AbHttpUtil httpUtil;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = this.getActivity();

        application = (MyApplication) mActivity.getApplication();

        // A cached layout skips inflation and setup, but mActivity and application above are still
        // refreshed each time.
        if (layout != null) {
            return layout;
        }
        layout = inflater.inflate(R.layout.fragment_notice, container, false);
        this.mInflater = inflater;

        httpUtil = AbHttpUtil.getInstance(mActivity);

        initView(layout);
        return layout;
    }

    private void initView(View v) {
        rg_sort = (RadioGroup) v.findViewById(R.id.rg_sort);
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

    /**
     * 接收到消息后刷新UI
     */
    private void refreshUIWithMessage() {
        // Posts the work to the UI thread so it may be called from a background thread and still
        // touch views.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                switch (currentTabIndex) {
                    case 0:
                        break;
                }
            }
        });

    }

    /**
     * ****************************************************************
     * 初始化头部tab栏
     */
    // 初始化tab标题栏
    private void initTABTitle() {

        List<String> mDataList = new ArrayList<String>();

        mDataList.add("通知");

        // 此时更新view
        if (mDataList.size() > 0) {
            initTabLayout(mDataList);

            rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setOffset(checkedId);
                    onTabClicked(checkedId);
                }
            });

            // Checking id 0 fires the listener, but because currentTabIndex is already 0,
            // onTabClicked commits nothing and only setOffset has an effect.
            rg_sort.check(0);
        }

    }

    /**
     * 加载title tab
     */
    private void initTabLayout(List<String> mDataList) {

        // 清空所有button
        rg_sort.removeAllViews();

        RadioButton mRadioButton;

        for (int i = 0; i < mDataList.size(); i++) {
            mRadioButton = (RadioButton) mInflater.inflate(
                    R.layout.item_title_tab, null);
            // The id equals the index: setOffset passes it to getChildAt and onTabClicked uses it
            // as an array index, so ids must run from 0 to n-1.
            mRadioButton.setId(i);
            mRadioButton.setText(mDataList.get(i).trim());

            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // Each button gets an equal share of the screen width: one title spans the full width,
            // and four titles on a 1080-px screen get 270 px each.
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                    screenWidth / mDataList.size(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mRadioButton.setLayoutParams(mParams);
            rg_sort.addView(mRadioButton);
        }

        // 初始化一个Fragment
        // After recreation the child fragment manager has already restored it, so it is reused.
        msgFragment = (FragmentMsg) getChildFragmentManager().findFragmentById(R.id.fragment_notice_container);
        if (msgFragment != null) {
            fragments = new Fragment[]{msgFragment};
            return;
        }
        msgFragment = new FragmentMsg();

        fragments = new Fragment[]{msgFragment};
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_notice_container, msgFragment).commitAllowingStateLoss();

    }

    //点击跳转

    public void onTabClicked(int checkedId) {
        // Reselecting the current tab commits nothing; otherwise one transaction hides the old
        // fragment, adds the new one on first use and shows it.
        if (currentTabIndex != checkedId) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[checkedId].isAdded()) {
                trx.add(R.id.fragment_notice_container, fragments[checkedId]);
            }
            trx.show(fragments[checkedId]).commit();
        }
        currentTabIndex = checkedId;

    }

    private void setOffset(int checkedId) {
        final RadioButton button = (RadioButton) rg_sort.getChildAt(checkedId);
        button.setChecked(true);
        // Example: a button with left edge 300 and width 200 has its center at 400; on a 600-px
        // screen, tempx = 400 - 300 = 100, so the strip scrolls 100 px and the button sits
        // mid-screen.
        int screenWidth2_2 = button.getLeft() + button.getMeasuredWidth() / 2;
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int tempx = screenWidth2_2 - screenWidth / 2;
        hsv_sort.smoothScrollTo(tempx, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // msgFragment is null until initTabLayout runs, so this check covers results that arrive
        // before the view is built.
        if (msgFragment != null) {
            msgFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}

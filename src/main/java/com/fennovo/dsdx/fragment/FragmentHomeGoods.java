/*
 * Hosts two child fragments, goods search and goods types, in one container and switches between
 * them with a segment control, showing search first. The title bar is placed below the status bar.
 * After recreation, the children that were restored under their tags are reused rather than added
 * again. Activity results are passed on to the search child.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.SegmentControlView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.CommonUtil;

public class FragmentHomeGoods extends AbFragment {
    private Activity mActivity = null;

    private SegmentControlView goods_seg;
    private ImageView iv_msgcenter_back;
    private RelativeLayout llmsgcenter_title;

    private FragmentGoodsType goodsTypeFragment;
    private FragmentSearchGoods searchGoodsFragment;

    /**
     * The array order matches the segment positions: 0 is search and 1 is goods types.
     */
    private Fragment[] fragments;
    /**
     * This starts at 0, which matches search being the fragment shown first.
     */
    private int currentTabIndex;
    private MyApplication application;
    private AbHttpUtil httpUtil;

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_homegoods, container,false);
        mActivity = getActivity();
        this.application = (MyApplication) mActivity.getApplication();
        httpUtil = AbHttpUtil.getInstance(mActivity);
        initUIView(v);
        initView();
        // This fragment loads no data of its own; on load it just reveals its content, and the
        // children do their own requests.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setResource() {
        this.setLoadDrawable(R.drawable.ic_load);
        this.setLoadMessage("正在查询,请稍候");
        this.setRefreshDrawable(R.drawable.ic_error_network);
        this.setRefreshMessage("网络断开请点击重试");
        this.setTextColor(ContextCompat.getColor(
                mActivity, R.color.gray));
    }
    private void initUIView(View v) {
        goods_seg=(SegmentControlView)v.findViewById(R.id.goods_seg);
        iv_msgcenter_back=(ImageView)v.findViewById(R.id.iv_msgcenter_back);
        iv_msgcenter_back.setVisibility(View.GONE);
        llmsgcenter_title=(RelativeLayout)v.findViewById(R.id.llmsgcenter_title);
        // The title bar is 50dp tall, and its top margin equals the status bar height so the
        // status bar does not cover it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,CommonUtil.Dp2Px(mActivity,50));
        params.topMargin=CommonUtil.getStatusBarHeight(mActivity);
        llmsgcenter_title.setLayoutParams(params);
    }
    private void initView() {
        //设置片段切换
        goods_seg.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int position) {
                onTabClicked(position);
            }
        });
        // After recreation the child fragment manager has already restored both fragments, so they
        // are reused and only the first is shown.
        searchGoodsFragment = (FragmentSearchGoods) getChildFragmentManager().findFragmentByTag("search");
        if (searchGoodsFragment != null) {
            goodsTypeFragment = (FragmentGoodsType) getChildFragmentManager().findFragmentByTag("type");
            fragments = new Fragment[] {searchGoodsFragment, goodsTypeFragment};
            getChildFragmentManager().beginTransaction().hide(goodsTypeFragment).show(searchGoodsFragment)
                    .commitAllowingStateLoss();
            return;
        }
        //搜索商品的片段
        searchGoodsFragment = new FragmentSearchGoods();
        //分类商品的片段
        goodsTypeFragment = new FragmentGoodsType();
        fragments = new Fragment[] {
                searchGoodsFragment,
                goodsTypeFragment
        };
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_msgcontainer, searchGoodsFragment, "search")
                .add(R.id.fragment_msgcontainer, goodsTypeFragment, "type")
                .hide(goodsTypeFragment)
                .show(searchGoodsFragment)
                .commitAllowingStateLoss();
    }
    public void onTabClicked(int index) {
        // Choosing the tab that is already shown sends no transaction; switching from 0 to 1 hides
        // search and shows goods types.
        if (currentTabIndex !=index) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // A fragment that is already in the manager is only shown, because adding it a second
            // time would make the transaction fail.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_msgcontainer, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        currentTabIndex =index;
    }
    /**
     * 将结果转发给搜索商品片段，请求码只保留低16位
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (searchGoodsFragment != null) {
            // The mask keeps only the low 16 bits, so 65541 (0x10005) reaches the search child as
            // 5.
            searchGoodsFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }
}

/*
 * Shows platform-wide counts and a rotating news strip, both fetched from one HTTP endpoint.
 * onCreateView inflates the layout once and keeps it in layout, so later calls return the same
 * view tree. onResume calls GetPlatFromData every time the fragment resumes. When the result code
 * is positive, the first item's five counts fill the text views and its news list goes through
 * initHotNews to the DisTextView.
 */
package com.fennovo.dsdx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.DisTextView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.DisModel;
import com.fennovo.dsdx.model.news.PlatformModel;
import com.fennovo.dsdx.model.news.PlatformResult;

import java.util.ArrayList;
import java.util.List;

public class Fragment_data_common extends Fragment {

    private TextView tv_datamg_fcount;
    private TextView tv_datamg_dcount;
    private TextView tv_datamg_gcount;
    private TextView tv_datamg_pcount;
    private TextView tv_datamg_ucount;
    /**
     * Static, so all instances share it; each onCreateView overwrites it with the current
     * activity's application.
     */
    private static MyApplication application;
    private AbHttpUtil httpUtil;

    private View layout;
    private List<DisModel> mnews_list;
    private Activity mActivity = null;
    private LinearLayout ll_dis_fliptext;


    // 快讯文字轮播
    private DisTextView flip_txt;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        // On later calls the cached view tree is returned; mActivity and application are still
        // refreshed before that return.
        if (layout != null) {
            return layout;
        }
        layout = inflater.inflate(R.layout.fragment_data_common, container, false);
        httpUtil = AbHttpUtil.getInstance(mActivity);
        initView(layout);
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The data is fetched again on every resume, not only the first time.
        GetPlatFromData();
    }


    private void initView(View v) {
        tv_datamg_fcount = (TextView) v.findViewById(R.id.tv_datamg_fcount);
        tv_datamg_dcount = (TextView) v.findViewById(R.id.tv_datamg_dcount);
        tv_datamg_gcount = (TextView) v.findViewById(R.id.tv_datamg_gcount);
        tv_datamg_pcount = (TextView) v.findViewById(R.id.tv_datamg_pcount);
        tv_datamg_ucount = (TextView) v.findViewById(R.id.tv_datamg_ucount);
        flip_txt = (DisTextView) v.findViewById(R.id.flip_dis_txt);
        ll_dis_fliptext = (LinearLayout) v.findViewById(R.id.ll_dis_fliptext);
    }


    /**
     * 获取平台数据
     */
    private void GetPlatFromData() {
        AbRequestParams params = new AbRequestParams();
        // The request sends no query parameters.
        httpUtil.get("http://apis.shop-app.example/api/erp/getplatformdata", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                AbResult result = new AbResult(content);
                int resultCode = result.getResultCode();
                // Only a positive result code with a non-empty item list updates the screen;
                // otherwise the previous values stay.
                if (resultCode > 0) {
                    PlatformResult model = AbJsonUtil.fromJson(content, PlatformResult.class);
                    List<PlatformModel> lis = model.getItems();
                    if (lis != null && lis.size() > 0) {
                        // Only the first item is used. Each count is turned into text by
                        // concatenating it with an empty string.
                        tv_datamg_fcount.setText(lis.get(0).getFactorycount() + "");
                        tv_datamg_dcount.setText(lis.get(0).getDistributorcount() + "");
                        tv_datamg_gcount.setText(lis.get(0).getGoodscount() + "");
                        tv_datamg_pcount.setText(lis.get(0).getPvcount() + "");
                        tv_datamg_ucount.setText(lis.get(0).getUvcount() + "");
                        initHotNews(lis.get(0).getList());
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // 获取数据失败
            }


        });

    }

    //顶部快讯
    private void initHotNews(List<DisModel> list) {

        if (mnews_list == null) {
            mnews_list = new ArrayList<DisModel>();
        } else {
            mnews_list.clear();
        }
        // After this assignment mnews_list refers to the list from the response, not to the list
        // cleared above.
        mnews_list = list;

        // The strip receives the news list, the click listener and the container layout it is
        // drawn in.
        flip_txt.setData(mnews_list, itemDataListener, ll_dis_fliptext);
    }

    /**
     * Click handler for the news strip; it ignores the clicked position.
     */
    private DisTextView.ItemDataListener itemDataListener = new DisTextView.ItemDataListener() {
        @Override
        public void onItemClick(int position) {
        }

    };

}

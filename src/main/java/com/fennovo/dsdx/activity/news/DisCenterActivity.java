/*
 * Shows the distribution center: a title bar, an advertisement carousel loaded over HTTP and five
 * tiles that each open another screen. InitUI creates the empty home_page_ads list and the
 * carousel click handler, then getAdsData fetches the ads. A successful response refills that
 * list, and InitPager builds one page per ad. The click handler reads the same list by page
 * position and opens goods or article details from the ad URL's query parameters, so the list and
 * the carousel pages are kept in the same order.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.MyQRCodeActivity;
import com.fennovo.dsdx.activity.MyWalletActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.activity.SubMenberActivity;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.AdsListResult;
import com.fennovo.dsdx.model.AdsModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销体系
 */
public class DisCenterActivity extends MsLActivity {

    private MsLTitleBar mAbTitleBar;
    //全局变量
    private MyApplication application;
    //轮播图
    @AbIocView(id = R.id.home_viewpager)
    AbSlidingPlayView home_viewpager;
    //轮播广告列表
    private List<AdsModel> home_page_ads;
    //http请求类
    private AbHttpUtil httpUtil;
    //我的钱包
    @AbIocView(id = R.id.ll_dctenter_wallet, click = "MyWalletCerClick")
    LinearLayout ll_dctenter_wallet;
    //我的二维码
    @AbIocView(id = R.id.ll_dctenter_qr, click = "MyQrCerClick")
    LinearLayout ll_dctenter_qr;
    //我的会员
    @AbIocView(id = R.id.ll_dctenter_menber, click = "MyMenberCerClick")
    LinearLayout ll_dctenter_menber;
    /**
     * Each click attribute in these annotations matches a public handler method of this class by
     * name.
     */
    @AbIocView(id = R.id.ll_dctenter_zqzn, click = "ZqznClick")
    LinearLayout ll_dctenter_zqzn;
    //分销产品
    @AbIocView(id = R.id.ll_dctenter_fxcp, click = "FxClick")
    LinearLayout ll_dctenter_fxcp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_discenter);
        application = (MyApplication) getApplicationContext();
        //获取HttpUtil实例
        httpUtil = AbHttpUtil.getInstance(this);
        //设置标题、字体大小
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("分销体系");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // InitUI has to run before getAdsData because the success callback clears home_page_ads,
        // which InitUI creates.
        InitUI();
        getAdsData();
    }

    private void InitUI() {
        // This list is shared by the click handler, getAdsData and InitPager; its order matches
        // the carousel pages.
        home_page_ads = new ArrayList<AdsModel>();
        //设置轮播父类点击监听
        home_viewpager.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                AdsModel model = home_page_ads.get(position);
                // The ad URL is checked for goods_id and article_id independently. A URL carrying
                // both starts both detail screens one after the other, and a URL with neither does
                // nothing.
                String strgoodid = Uri.parse(model.getAds_url()).getQueryParameter("goods_id");
                //获取商品
                if (!MsLStrUtil.isEmpty(strgoodid)) {
                    Intent intent = new Intent(DisCenterActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", Integer.parseInt(strgoodid));
                    startActivity(intent);
                }
                //获取资讯
                String strarticleid = Uri.parse(model.getAds_url()).getQueryParameter("article_id");
                if (!MsLStrUtil.isEmpty(strarticleid)) {
                    Intent intent = new Intent(DisCenterActivity.this, NewsDetail.class);
                    intent.putExtra("article_id", Integer.parseInt(strarticleid));
                    startActivity(intent);
                }
            }
        });
    }

    //我的二维码列表
    public void MyQrCerClick(View view) {
        startActivity(new Intent(this, MyQRCodeActivity.class));
    }

    //我的会员
    public void MyMenberCerClick(View view) {
        startActivity(new Intent(this, SubMenberActivity.class));
    }

    //我的钱包
    public void MyWalletCerClick(View view) {
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    //打开介绍资讯
    public void ZqznClick(View view) {
        Intent intent = new Intent(this, NewsDetail.class);
        // Opens one fixed article id rather than one chosen from loaded data.
        intent.putExtra("article_id", 2792);
        startActivity(intent);
    }

    //分销产品
    public void FxClick(View view) {
        startActivity(new Intent(this, MoreSeverActivity.class));
    }

    /**
     * 初始化轮播试图
     *
     * @param modelList
     */
    private void InitPager(List<AdsModel> modelList) {
        ArrayList<View> viewArrayList = new ArrayList<>();
        home_viewpager.setNavHorizontalGravity(Gravity.CENTER);
        // Playback is stopped and old pages are removed before the new set is added, so repeated
        // loads do not stack pages.
        home_viewpager.stopPlay();
        home_viewpager.removeAllViews();
        // The given list becomes the one the click handler reads; getAdsData passes home_page_ads
        // itself, so the reference does not change there.
        home_page_ads = modelList;
        // With a null or empty list no pages are added, but playback is still restarted
        // afterwards.
        if (home_page_ads != null && home_page_ads.size() > 0) {
            for (int i = 0; i < home_page_ads.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.play_home_pager_view_item, null);
                ImageView mimg = (ImageView) view.findViewById(R.id.mimg_home_pager);
                UILUtils.displayImageWithLoadingPicture1(home_page_ads.get(i).getAds_pic(), mimg, R.drawable.loading_320x160);
                viewArrayList.add(view);
            }
            //添加view集合
            home_viewpager.addViews(viewArrayList);
        }
        //开始轮播
        home_viewpager.startPlay();
    }

    public void getAdsData() {
        String httpUrl = "http://apis.example/api/ads/getadslist";
        AbRequestParams params = new AbRequestParams();
        // store_id and user_id come from the logged-in user held by the application object; ap_id
        // is sent as a fixed value.
        params.put("ap_id", "129");
        params.put("store_id", String.valueOf(application.mUser.getStore_id()));
        params.put("user_id", String.valueOf(application.mUser.getUser_id()));
        httpUtil.get(httpUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(DisCenterActivity.this, "载入中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is emptied before the result code is read. Only a positive code with at
                // least one item refills it and rebuilds the pager; otherwise the list stays empty
                // and the pager is not rebuilt.
                home_page_ads.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    //获取具体的返回值
                    AdsListResult list = AbJsonUtil.fromJson(content, AdsListResult.class);
                    List<AdsModel> adsModels = list.getItems();
                    if (adsModels != null && adsModels.size() > 0) {
                        home_page_ads.addAll(adsModels);
                        InitPager(home_page_ads);
                        // The items were already copied into home_page_ads, so clearing the parsed
                        // list only drops that list's own references.
                        adsModels.clear();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only the dialog is dismissed; the ad list and the pager stay as they
                // were.
                MsLDialogUtil.remove();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 销毁轮播图动画
     */
    @Override
    public void onDestroy() {
        // Pairs with the startPlay in InitPager so that carousel playback ends with the screen.
        home_viewpager.stopPlay();
        super.onDestroy();
    }
}

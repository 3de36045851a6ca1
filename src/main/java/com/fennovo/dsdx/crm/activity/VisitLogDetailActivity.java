/*
 * Shows one visit record received as the serializable "model" extra: its creation time as a
 * year-month-day date, its address, its remark and its photos. The photo paths come as a single
 * pipe-separated string. InitGoodsImgView drops empty and .gif entries, builds a square ImageView
 * for each remaining path sized to a third of the usable screen width, and gives each one a
 * LableClickListener. A tap opens ShowBigPic at the index of the tapped image.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbAppUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustomVisitModel;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访详情
 *
 */
public class VisitLogDetailActivity extends MsLActivity{
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private Intent intent;
    @AbIocView(id = R.id.imgs_viewgroup)
    MyViewGroup imgs_viewgroup;
    @AbIocView(id = R.id.tv_visitlog_time)
    TextView tv_visitlog_time;
    @AbIocView(id = R.id.tv_visitlog_address)
    TextView tv_visitlog_address;
    @AbIocView(id = R.id.tv_visitlog_remark)
    TextView tv_visitlog_remark;
    private CustomVisitModel cmodel=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_visitlog_detail);
        application = (MyApplication)this.abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("拜访详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent=getIntent();
        cmodel = (CustomVisitModel) intent.getSerializableExtra("model");
        initView();
    }

    private void initView() {
        // Without a model the views keep their layout defaults.
        if(cmodel!=null){
            tv_visitlog_time.setText(CommonDateUtil.getStringByFormat1(cmodel.getCreatetime(),"yyyy-MM-dd"));
            tv_visitlog_address.setText(cmodel.getAddress());
            tv_visitlog_remark.setText(cmodel.getRemark());
            if(!MsLStrUtil.isEmpty(cmodel.getImgPath())){
                InitGoodsImgView(imgs_viewgroup, cmodel.getImgPath());
            }
        }
    }
    /**
     * @param container 图片容器
     * @param img 以|分隔的图片地址
     */

    private void InitGoodsImgView(MyViewGroup container, String img) {
        if (img != null && !img.equals("")) {
            // split takes a regex, so the pipe is escaped; for example "a.jpg||b.gif|c.png" keeps
            // a.jpg and c.png.
            String[] items = img.split("\\|");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < items.length; i++) {
                if(!MsLStrUtil.isEmpty(items[i])&&!items[i].contains(".gif")){
                    list.add(items[i]);
                }
            }
            int itemWidth = AbAppUtil.getDisplayMetrics(VisitLogDetailActivity.this).widthPixels;
            itemWidth = (itemWidth - CommonUtil.Dp2Px(VisitLogDetailActivity.this, 70));
            // The screen width minus Dp2Px(70), divided by three, is the side of each square; if
            // the width is 1080 and Dp2Px returns 210, each side is 290 px.
            int trueWidth = itemWidth / 3;
            container.removeAllViews();
            // removeAllViews just ran, so this check always passes here.
            if (container.getChildCount() == 0) {
                ImageView[] iv_news_gallery = new ImageView[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // 图片动态添加到容器上面
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            trueWidth, trueWidth));
                    iv_news_gallery[i] = imageView;
                    iv_news_gallery[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    UILUtils.displayImageWithLoadingPicture1(
                            list.get(i),
                            iv_news_gallery[i],
                            R.drawable.loading_200x200);
                    // 给每个图片对象都设置id
                    iv_news_gallery[i].setTag(i);
                    // Each image gets its list index as its id.
                    iv_news_gallery[i].setId(i);
                    container.addView(iv_news_gallery[i]);
                }
                for (int i = 0; i < iv_news_gallery.length; i++) {
                    // Replaces the index tag set above with the whole array, which onClick reads
                    // to find the tapped image's position.
                    iv_news_gallery[i].setTag(iv_news_gallery);
                    // The handler receives the kept paths, so a clicked index matches list positions.
                    iv_news_gallery[i].setOnClickListener(new LableClickListener(list.toArray(new String[list.size()])));
                }
            }
        }

    }

    /**
     * 图片点击事件
     *
     */
    class LableClickListener implements View.OnClickListener {
        private String[] imgs;
        public LableClickListener(String[] imgs) {
            this.imgs = imgs;
        }
        @Override
        public void onClick(View v) {
            // The tag must be the array set in InitGoodsImgView; any other tag would fail this
            // cast.
            ImageView[] iv_news_gallery = (ImageView[]) v.getTag();
            ImageView iv = (ImageView) v;
            int index = 0;
            for (int i = 0; i < iv_news_gallery.length; i++) {
                // Matched by equals against each array entry; a view not in the array starts
                // nothing.
                if (iv.equals(iv_news_gallery[i])) {
                    index = i;
                    Intent intent = new Intent(VisitLogDetailActivity.this, ShowBigPic.class);
                    // 将当前显示的第index个传递过去
                    intent.putExtra("position", index);
                    intent.putExtra("resUrl", imgs);
                    // 开启新的页面
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        }
    }

}

/*
 * Shows one store's detail figures fetched from a store-info endpoint. onCreate reads the store_id
 * extra, with a default of 0, and passes it to initData. initData sends it with the logged-in
 * user's id. On a positive result code with items, the first item fills the logo and every text
 * view. Otherwise, or on failure, the views keep their layout text. A loading dialog is shown when
 * the request starts and removed on both success and failure.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.StoreDataAnalysisDetailModel;
import com.fennovo.dsdx.model.news.StoreDataAnalysisDetailResult;
import com.fennovo.dsdx.util.CommonDateUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.NumberUtils;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.List;

public class DataAnalysisStoreDetail extends MsLActivity {

    @AbIocView(id = R.id.img_storedata_logo)
    ImageView img_storedata_logo;//头像
    @AbIocView(id = R.id.txt_storedata_name)
    TextView txt_storedata_name;//名称
    @AbIocView(id = R.id.tv_store_addr)
    TextView tv_store_addr;//地址
    @AbIocView(id = R.id.tv_username)
    TextView tv_username;//联系人
    @AbIocView(id = R.id.tv_store_tel)
    TextView tv_store_tel;//电话
    @AbIocView(id = R.id.tv_store_rate)
    TextView tv_store_rate;//佣金比例
    @AbIocView(id = R.id.tv_cust_price)
    TextView tv_cust_price;//客单价
    @AbIocView(id = R.id.tv_ucount1)
    TextView tv_ucount1;//治疗顾客人数
    @AbIocView(id = R.id.tv_ucount2)
    TextView tv_ucount2;//消费顾客人数
    @AbIocView(id = R.id.tv_ccount)
    TextView tv_ccount;//顾客总量
    @AbIocView(id = R.id.tv_store_area)
    TextView tv_store_area;//面积
    @AbIocView(id = R.id.tv_store_oamount)
    TextView tv_store_oamount;//实付总额
    @AbIocView(id = R.id.tv_scount)
    TextView tv_scount;//店铺分享
    @AbIocView(id = R.id.tv_vcount)
    TextView tv_vcount;//店铺访问
    @AbIocView(id = R.id.tv_logincount)
    TextView tv_logincount;//店铺登录
    @AbIocView(id = R.id.tv_logintime)
    TextView tv_logintime;//最近登录时间
    @AbIocView(id = R.id.tv_store_style)
    TextView tv_store_style;//是否有风格
    @AbIocView(id = R.id.btn_cancel_auth,click = "CancelAuthClick")
    Button btn_cancel_auth;//确认或取消
    private MyApplication application; //application
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil = null;
    //取上一个界面传入的值
    private int store_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_dataanalysis_storedetail);
        // The application object supplies mUser, whose user id is sent by initData.
        application = (MyApplication) abApplication;
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("经销商详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        this.httpUtil = AbHttpUtil.getInstance(this);
        Intent intent = getIntent();
        // Defaults to 0 when the starting intent has no store_id extra. The value is still sent as
        // is.
        store_id = intent.getIntExtra("store_id",0);

        initData(store_id);
    }

    private void initData(int store_id) {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id",application.mUser.getUser_id());
        params.put("store_id", store_id);

        String url = "http://api.shop.example/api/store/getdataanalysisstoreinfo";
        httpUtil.get(url,params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showLoadDialog(DataAnalysisStoreDetail.this, R.drawable.ic_load, "载入中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.removeDialog(DataAnalysisStoreDetail.this);
                        AbResult abResult = new AbResult(content);

                        // A non-positive result code or an empty item list leaves every view
                        // unchanged, with no message shown.
                        if (abResult.getResultCode() > 0) {
                            List<StoreDataAnalysisDetailModel> Items = AbJsonUtil.fromJson(content, StoreDataAnalysisDetailResult.class).getItems();
                            if (Items != null && Items.size() > 0) {
                                //头像
                                UILUtils.displayImageLogo(DataAnalysisStoreDetail.this, Items.get(0).getStore_logo(), img_storedata_logo, R.drawable.store_dlogo_icon);
                                txt_storedata_name.setText(Items.get(0).getStore_name());//名称
                                tv_store_addr.setText(Items.get(0).getStore_address());//地址
                                tv_username.setText(Items.get(0).getStore_contact());//联系人
                                tv_store_tel.setText(Items.get(0).getStore_tel());//电话
                                // Rate and payamount are both passed through formatPrice1, the
                                // same formatter used for amounts.
                                tv_store_rate.setText(NumberUtils.formatPrice1(Items.get(0).getRate()));//佣金比例
                                tv_cust_price.setText(NumberUtils.formatPrice1(Items.get(0).getPayamount()));//客单价
                                // Appending "" makes these numbers into text, because
                                // TextView.setText(int) would treat a number as a string resource
                                // id.
                                tv_ucount1.setText(Items.get(0).getUcount1() +"");//治疗顾客人数
                                tv_ucount2.setText(Items.get(0).getUcount2() + "");//消费顾客人数
                                tv_ccount.setText(Items.get(0).getCcount()+"");//顾客总量
                                // Area arrives as a string. Empty text shows a literal "0", and
                                // other text is parsed to a double and formatted like a price.
                                if(MsLStrUtil.isEmpty(Items.get(0).getArea()))
                                {
                                    tv_store_area.setText("0");//面积
                                }
                                else {
                                    tv_store_area.setText(NumberUtils.formatPrice1(Double.parseDouble(Items.get(0).getArea())));//面积
                                }
                                tv_store_oamount.setText(NumberUtils.formatPrice1(Items.get(0).getAmount()));//实付总额
                                // The share count view is filled from mcount.
                                tv_scount.setText(Items.get(0).getMcount()+"");//店铺分享
                                tv_vcount.setText(Items.get(0).getVcount()+"");//店铺访问
                                tv_logincount.setText(Items.get(0).getLogincount()+"");//店铺登录
                                // The last login date is shown in yyyy-MM-dd form through
                                // getStringByFormat1.
                                tv_logintime.setText(CommonDateUtil.getStringByFormat1(Items.get(0).getfLoginDate(),"yyyy-MM-dd"));//登录时间
                                tv_store_style.setText(Items.get(0).getStylename() + "");//是否有风格
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,Throwable error) {
                        // On failure only the dialog is removed; no error is shown and the views
                        // keep their layout text.
                        MsLDialogUtil.removeDialog(DataAnalysisStoreDetail.this);

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * 取消授权按钮点击响应，暂无操作
     * @param v
     */
    public void CancelAuthClick(View v){
    }
}

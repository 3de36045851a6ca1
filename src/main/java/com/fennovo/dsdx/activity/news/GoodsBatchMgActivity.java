/*
 * Lists a store's goods page by page, filtered by shelf state and type, lets the user tick items,
 * and after a confirm dialog sends one request that flips the shelf state of every ticked item.
 * onCreate reads the type and shelf state from the intent, InitUI binds the adapter to mList and
 * wires pull-to-refresh, and refreshTask loads page 1. loadMoreTask appends later pages to the
 * same mList the adapter shows. BatchClick collects the ticked ids from the adapter's check map
 * and passes them through GoodsStateDialog to EditGoodsState, which reloads page 1 on success.
 */
package com.fennovo.dsdx.activity.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.GoodsBatchMgAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.GoodsListResult;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品管理 （上架-下架）
 */
public class GoodsBatchMgActivity extends MsLActivity {

    @AbIocView(id = R.id.mbgoodsRefreshView)
    AbPullToRefreshView  mbgoodsRefreshView;
    @AbIocView(id = R.id.b_goodslist)
    ListView b_goodslist;//自定义列表
    /**
     * The click attribute names the BatchClick method, so renaming that method means updating this
     * string as well.
     */
    @AbIocView(id = R.id.btn_goodsbatch ,click = "BatchClick")
    RelativeLayout btn_goodsbatch;
    @AbIocView(id = R.id.img_goodsbatch )
    ImageView img_goodsbatch;
    @AbIocView(id = R.id.btn_batch_title)
    Button btn_batch_title;
    private AbHttpUtil httpUtil = null;
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private  List<GoodsModel> mList = null;
    private GoodsBatchMgAdapter  myListViewAdapter = null;
    /**
     * Set back to 1 by refreshTask and raised before each load-more request; a failed load-more
     * lowers it again, so it always names the last page asked for.
     */
    private int currentPage = 1; //加载的当前页
    private int pageSize = 10; //每页显示数目
    /**
     * Sent to the server as the "type" filter on every list request.
     */
    private int tagindex = 0;
    /**
     * Decides which goods are listed, the batch button label, the dialog wording, and (inverted)
     * the state EditGoodsState sends.
     */
    private int goods_show = 1;//0=下架,1=上架

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_goodsbatch_mg);

        httpUtil =  AbHttpUtil.getInstance(this);
        application =(MyApplication) getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("批量管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back );
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        Bundle extras = getIntent().getExtras();
        tagindex = extras.getInt("tagindex",0);
        // A missing extra gives 0, so the screen treats the goods as off-shelf and offers 上架; the
        // initializer value 1 is always overwritten here.
        goods_show = extras.getInt("goods_show",0);
        InitUI();
        refreshTask();

    }

    /**
     * 初使化UI
     */
    private void InitUI(){
        mList = new ArrayList<GoodsModel>();
        myListViewAdapter = new GoodsBatchMgAdapter(this, mList);
        b_goodslist.setAdapter(myListViewAdapter);


        mbgoodsRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });

        mbgoodsRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });
        mbgoodsRefreshView.getHeaderView().setHeaderProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));
        mbgoodsRefreshView.getFooterView().setFooterProgressBarDrawable(ContextCompat.getDrawable(this,R.drawable.progress_circular));

        // Listing on-shelf goods (1) makes the batch action a take-down with its own icon; any
        // other value keeps the layout's icon and labels the action 上架.
        if(goods_show == 1)
        {
            btn_batch_title.setText("下架");
            img_goodsbatch.setBackground(ContextCompat.getDrawable(this,R.drawable.goods_obtained_2x));
        }else
        {
            btn_batch_title.setText("上架");
        }


    }

    /**
     * 刷新
     */
    public void  refreshTask(){
        // Refresh always restarts paging, so a later load-more continues from page 2.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("goods_show", goods_show);
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("tostore", application.mUser.getStore_id());
        params.put("type", tagindex);
        params.put("user_id", application.mUser.getUser_id());

        // Both list requests send the same filters, so a load-more page comes from the same result
        // set as the refreshed first page.
        httpUtil.get("http://apis.storefront.example/api/goods/getstoreallgoodsv2", params, new AbStringHttpResponseListener()   {
                @Override
                public void onStart() {
                    MsLDialogUtil.showloadingdialog(GoodsBatchMgActivity.this,"载入中...");
                }
                @Override
                public void onSuccess(int statusCode, String content) {
                    MsLDialogUtil.remove();
                    //清空列表
                    mList.clear();
                    myListViewAdapter.notifyDataSetChanged();
                    AbResult result = new AbResult(content);
                    if(result.getResultCode()>0) {

                        GoodsListResult mGoodsListResult = AbJsonUtil.fromJson(content,GoodsListResult.class);

                        List<GoodsModel> goodsList = mGoodsListResult.getItems();
                        if(goodsList!=null && goodsList.size()>0)
                        {
                            mList.addAll(goodsList);
                            myListViewAdapter.notifyDataSetChanged();
                            // addAll has already copied the references into mList, so clearing the
                            // parsed list leaves the displayed rows intact.
                            goodsList.clear();
                        }

                    }else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                    //更新界面...
                    mbgoodsRefreshView.onHeaderRefreshFinish();
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    MsLDialogUtil.remove();
                    mbgoodsRefreshView.onHeaderRefreshFinish();
                    MsLToastUtil.showToast(GoodsBatchMgActivity.this, "网络请求失败");
                }

                @Override
                public void onFinish() {

                }
            }
        );

    }

    /**
     * 加载更多
     */
    public void  loadMoreTask(){
        // Incremented before sending: right after a refresh, the first load-more asks for page 2.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("goods_show", goods_show);
        params.put("store_id", application.mUser.getStore_id());
        params.put("is_distributor", application.mUser.getIs_distributor());
        params.put("tostore", application.mUser.getStore_id());
        params.put("type", tagindex);
        params.put("user_id", application.mUser.getUser_id());

        httpUtil.get("http://apis.storefront.example/api/goods/getstoreallgoodsv2", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsBatchMgActivity.this,"载入中...");
            }
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if(result.getResultCode()>0) {

                    GoodsListResult mGoodsListResult = AbJsonUtil.fromJson(content,GoodsListResult.class);

                    List<GoodsModel> tempList = mGoodsListResult.getItems();
                    //判断是否有数据
                    if(tempList!=null &&tempList.size()>0) {
                        mList.addAll(tempList);
                        myListViewAdapter.notifyDataSetChanged();
                        tempList.clear();
                    }
                }else {
                    // A non-positive result code here is treated as "no more data" and only shows
                    // a toast; the list is kept.
                    MsLToastUtil.showToast(GoodsBatchMgActivity.this, "亲,已经没有啦");
                }
                //更新界面...
                mbgoodsRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Undoes the increment so the next pull requests the same page again, e.g. a
                // failed page 3 leaves currentPage at 2.
                currentPage--;
                mbgoodsRefreshView.onFooterLoadFinish();
                MsLToastUtil.showToast(GoodsBatchMgActivity.this, "网络请求失败");
            }

            @Override
            public void onFinish() {

            }
        });

    }

    public void BatchClick(View view)
    {
        String ids = "";

        HashMap<Integer, Integer> checkMap = myListViewAdapter.getCheckMap();
        // Each key whose value is 1 counts as ticked and is appended with a trailing comma; ticked
        // keys 12 and 30 give "12,30,". HashMap iteration order is not fixed, so the id order can
        // vary.
        for (Integer key : checkMap.keySet()) {
            if (checkMap.get(key) == 1) {

                // Both branches append the key and a comma.
                if(ids == null && ids.isEmpty()) {
                    ids += key + ",";
                }else {
                    ids += key + ",";
                }

            }
        }
        if(ids.length()>0) {
            // Drops the final comma, turning "12,30," into "12,30".
            GoodsStateDialog(ids.substring(0, ids.length() - 1));
        }else
        {
            // Nothing was ticked, so no dialog is shown and no request is sent.
            MsLToastUtil.showToast("选择数据不能为空!");
        }


    }

    /**
     * Builds and shows the confirm dialog for the given comma-separated ids; only the confirm
     * button goes on to send the state change.
     */
    public void GoodsStateDialog(final String goods_ids) {
        View vie = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(vie, R.animator.fragment_top_enter, R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title_update_choices = (TextView) vie.findViewById(R.id.title_update_choices);
        title_update_choices.setText("提示");

        TextView tv_dialog_update_content = (TextView) vie.findViewById(R.id.tv_dialog_update_content);
        // The prompt follows goods_show in the same way as the batch button label set in InitUI.
        if(goods_show == 1) {
            tv_dialog_update_content.setText("您确定要下架该商品吗？");
        }else
        {
            tv_dialog_update_content.setText("您确定要上架该商品吗？");
        }

        Button leftBtn_update = (Button) vie.findViewById(R.id.left_btn_update);

        leftBtn_update.setText("取消");

        Button rightBtn_update = (Button) vie.findViewById(R.id.right_btn_update);

        rightBtn_update.setText("确定");

        rightBtn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the request starts, so the loading dialog from
                // EditGoodsState is not shown on top of it.
                MsLDialogUtil.removeDialog(GoodsBatchMgActivity.this);
                EditGoodsState(goods_ids);

            }
        });
        leftBtn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(GoodsBatchMgActivity.this);
            }
        });

    }

    /**
     * 上下架
     * @param goods_ids
     */
    private void  EditGoodsState(final String goods_ids)
    {
        AbJsonParams params = new AbJsonParams()
        {
            @Override
            public String getJson() {
                // The JSON body carries the ids string unchanged and the inverted shelf state:
                // goods_show 1 sends "0", and anything else sends "1".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ids", String.valueOf(goods_ids));
                map.put("goods_show", String.valueOf(goods_show == 1 ? 0 : 1));
                return AbJsonUtil.toJson(map);
            }
        };

         httpUtil.postJson("http://apis.storefront.example/api/goods/updategoodsshow", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(GoodsBatchMgActivity.this, "载入中...");
            }

             @Override
             public void onSuccess(int statusCode, String content) {
                 MsLDialogUtil.remove();
                 AbResult result = new AbResult(content);
                 if (result.getResultCode() > 0) {
                     MsLToastUtil.showTips(GoodsBatchMgActivity.this, R.drawable.tips_success, result.getResultMessage());
                     // Reloads page 1 with the same filter, so the list shows the state after the
                     // change.
                     refreshTask();
                 } else {
                     MsLToastUtil.showTips(GoodsBatchMgActivity.this, R.drawable.tips_error, result.getResultMessage());
                 }
             }

             @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(GoodsBatchMgActivity.this, R.drawable.tips_error, "网络请求失败");
            }

            @Override
            public void onFinish() {

            }
        });

    }
}

/*
 * Lets the user build a list of order goods, starting from the items in a SpaceGodsModel passed as
 * the "sgmodel" extra, and hands the finished list back over EventBus. Other screens post
 * MessageEvents that add goods, replace an item's gifts, or ask to edit or pick gifts for the item
 * at a position; each handler edits mList in place and then notifies the adapter. Detail edits
 * come back through onActivityResult, where result code 5005 replaces the entry at mposition.
 * SaveEdit posts the whole list as event 1130 and closes the screen. The activity registers with
 * EventBus at the end of onCreate and unregisters in onDestroy.
 */
package com.fennovo.dsdx.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.news.GiftSelectionListActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.comminterface.ISelectProcessNodeListener;
import com.fennovo.dsdx.crm.adapter.SpaceAndGoodsAdapter;
import com.fennovo.dsdx.crm.custview.SelectSpacePopWindow;
import com.fennovo.dsdx.crm.model.SpaceGodsModel;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.CustomModel;
import com.fennovo.dsdx.model.CustomResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 空间和商品管理
 *
 */
public class SpaceAndGoodsActivity extends MsLActivity{
    private AbHttpUtil httpUtil;
    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;
    @AbIocView(click = "AddGoods", id = R.id.btn_add_goods)
    Button btn_add_goods;
    @AbIocView(click = "SaveEdit", id = R.id.btn_ok)
    Button btn_ok;
    @AbIocView(id = R.id.tv_space)
    TextView tv_space;
    @AbIocView(click = "SelectSpaceClick", id = R.id.l_space)
    LinearLayout l_space;
    private View mTimeViews =null;
    private View mTimeViewe =null;
    private ListView mListView = null;
    private MsLPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Items shown by the adapter, which receives this list when it is created; every change made
     * here is followed by notifyDataSetChanged so the list view redraws.
     */
    private List<ordergoods> mList = null;
    private SpaceAndGoodsAdapter myListViewAdapter = null;
    /**
     * 1-based page number sent as "page": refreshTask resets it to 1, and loadMoreTask moves it
     * forward one page and steps it back when a load fails or returns nothing.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Read from the "ordertag" extra, defaulting to 0; the value 1 selects the getcustomerlist
     * endpoint, and any other value selects the public customer list.
     */
    private int ordertag=0;
    private SpaceGodsModel spaceGodsModel=null;
    /**
     * Index of the item last targeted by a 1004 or 1091 event; later 1090 events and 5005 results
     * write to this index, so it must be set before they arrive.
     */
    private int mposition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置透明标题栏
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_spaceandgoods);
        application = (MyApplication)this.abApplication;
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("产品");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        Intent intent=getIntent();
        ordertag=intent.getIntExtra("ordertag",0);
        // May be null when the extra is missing; initview then leaves the list empty.
        spaceGodsModel=(SpaceGodsModel)intent.getSerializableExtra("sgmodel");
        initview();
        // Registering after initview means event handlers that touch mList and the adapter never
        // find them null.
        EventBus.getDefault().register(this);

    }

    /**
     * 初始化控件
     */
    private void initview(){

        mAbPullToRefreshView = (MsLPullToRefreshView) findViewById(R.id.mycustom_RefreshView);
        // With both gestures turned off, loading more is started by the scroll listener below.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setPullRefreshEnable(false);

        mListView = (ListView)findViewById(R.id.mycustom_listList);
        mList = new ArrayList<>();
        // Only a non-null model with a non-empty list seeds the screen; otherwise the empty view
        // set below is shown.
        if(spaceGodsModel!=null&&spaceGodsModel.getList()!=null&&spaceGodsModel.getList().size()>0){
            mList.addAll(spaceGodsModel.getList());
        }

        myListViewAdapter = new SpaceAndGoodsAdapter(SpaceAndGoodsActivity.this,mList);
        mListView.setAdapter(myListViewAdapter);
        mListView.setEmptyView(layout_view_null);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前可见的最后的Item的ID

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the adapter's final row visible;
                // for example, first visible 12 plus 8 visible rows gives lastItemIndex 19, which
                // equals count - 1 when there are 20 items.
                if(scrollState == SCROLL_STATE_IDLE && lastItemIndex == myListViewAdapter.getCount() - 1){
                    loadMoreTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem+visibleItemCount-1;
            }

        });

        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                refreshTask();
            }
        });

        mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                loadMoreTask();
            }
        });

        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }

    public void SelectSpaceClick(View view) {
        SelectSpacePopWindow spacePopWindow = new SelectSpacePopWindow(SpaceAndGoodsActivity.this);
        spacePopWindow.initData("", 0);
        spacePopWindow.setISelectProcessNodeListener(new ISelectProcessNodeListener() {
            @Override
            public void SelectCallBack(Object obj) {

            }
        });
        spacePopWindow.showAsDropDown(view);
    }
    /**
     * Started without a request code, so nothing comes back through onActivityResult from this
     * screen; new items reach mList through case 1001 of onMessageEvent.
     */
    public void AddGoods(View view) {
        Intent intent=new Intent(SpaceAndGoodsActivity.this, SearchGoodsActivity.class);
        intent.putExtra("isorder",1);
        startActivity(intent);
    }
    /**
     * Only a non-empty list is posted, and the event carries mList itself; an empty list shows a
     * toast and keeps the screen open.
     */
    public void SaveEdit(View view){
        if(mList!=null&&mList.size()>0){
            //存储数据
            MessageEvent event = new MessageEvent("添加空间和产品");
            event.setWhich(1130);
            event.setContent(mList);
            EventBus.getDefault().post(event);
            finish();
        }else{
            MsLToastUtil.showToast("方案没有添加任何商品哦");
        }

    }

    /**
     * 刷新操作
     */
    public void refreshTask() {
        // A refresh always asks for the first page again.
        currentPage = 1;
        //获取互联网数据
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize",String.valueOf(pageSize));
        params.put("page",String.valueOf(currentPage));
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("isadmin",application.mUser.getIsadmin());
        String url="http://api.example/api/"+((ordertag==1)?"custom/getcustomerlist":"custom/getpubliccustomerlist");
        httpUtil.get(url,params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(SpaceAndGoodsActivity.this,"载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLDialogUtil.remove();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is emptied and redrawn before the response is parsed, so any successful
                // response clears the screen, even one whose result code is not positive.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                MsLDialogUtil.remove();
                //获取数据成功会调用这里
                AbResult ar=new AbResult(content);
                // A positive result code from AbResult counts as success; otherwise only the
                // header is reset below.
                if(ar.getResultCode()>0){
                    CustomResult customResult=AbJsonUtil.fromJson(content,CustomResult.class);
                    List<CustomModel> list=customResult.getItems();
                    if (list != null && list.size() > 0) {
                        myListViewAdapter.notifyDataSetChanged();
                        list.clear();
                    }
                }
                // Both success and failure finish the header refresh, so the header never stays in
                // its refreshing state.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 加载更多
     */
    public void loadMoreTask() {
        // The page counter advances before the request is sent; a failed or empty load sets it back.
        currentPage = currentPage +1;
        //获取互联网数据
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize",String.valueOf(pageSize));
        params.put("page",String.valueOf(currentPage));
        params.put("store_id",application.mUser.getStore_id());
        params.put("user_id",application.mUser.getUser_id());
        params.put("isadmin",application.mUser.getIsadmin());
        String url="http://api.example/api/"+((ordertag==1)?"custom/getcustomerlist":"custom/getpubliccustomerlist");
        httpUtil.get(url,params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

                MsLDialogUtil.showloadingdialog(SpaceAndGoodsActivity.this,"载入中...");
            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                MsLDialogUtil.remove();
                // Undoes the increment so the next attempt asks for the same page again.
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
                MsLToastUtil.showToast("加载失败");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                //获取数据成功会调用这里
                AbResult ar=new AbResult(content);
                if(ar.getResultCode()>0){
                    CustomResult customResult=AbJsonUtil.fromJson(content,CustomResult.class);
                    List<CustomModel> list=customResult.getItems();
                    if (list != null && list.size() > 0) {
                        myListViewAdapter.notifyDataSetChanged();
                        list.clear();

                    }else{
                        // An empty page also rolls back; for example, if a request for page 4
                        // returns nothing, the counter returns to 3 and the next scroll asks for
                        // page 4 again.
                        currentPage--;
                    }

                }else{
                    // A non-positive result code means no more data, so the counter is stepped
                    // back as well.
                    currentPage--;
                    //已经没有了
                    MsLToastUtil.showToast("已经没有了");
                }
                mAbPullToRefreshView.onFooterLoadFinish();

            }
            @Override
            public void onFinish() {

            }

        });
    }


    /**
     * Event事件处理
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Event codes not listed here are ignored.
        switch (event.getWhich()){
            case 1001://添加商品，常规商品不能重复添加
                ordergoods mordergoods=(ordergoods)event.getContent();
                // A matching SKU blocks the new item only when the existing entry has iscustmade
                // 0, so custom-made goods can appear more than once.
                for(int i=0;i<mList.size();i++){
                    if(mordergoods.getGoods_sku_id()==mList.get(i).getGoods_sku_id()){
                        if(mList.get(i).getIscustmade()==0){
                            MsLToastUtil.showToast("常规商品不能重复添加！");
                            return;
                        }
                    }
                }
                mList.add(mordergoods);
                myListViewAdapter.notifyDataSetChanged();
                MsLToastUtil.showToast("保存之后正式生效!");
                break;
            case 1004://设置详情数量，规格
                // The event content must be an Integer row index into mList.
                mposition = (Integer) event.getContent();
                Intent intent4 = new Intent(SpaceAndGoodsActivity.this, OrderEditDetailActivity1.class);
                intent4.putExtra("type", 2);
                intent4.putExtra("tag",1);//表明从添加空间产品中进入
                intent4.putExtra("gcat_id", mList.get(mposition).getGcat_id());
                intent4.putExtra("model", mList.get(mposition));
                // The result is handled in onActivityResult by its result code 5005, not by this
                // request code.
                startActivityForResult(intent4, 5003);
                break;
            case 1090://赠品选择结果，更新当前商品的赠品
                ordergoods mordergoods0 =(ordergoods)event.getContent();
                if(mordergoods0.getGiftlist()!=null&&mordergoods0.getGiftlist().size()>0){
                    // A null or empty gift list is stored as null, so the item never keeps an
                    // empty list.
                    mList.get(mposition).setGiftlist(mordergoods0.getGiftlist());
                }else{
                    mList.get(mposition).setGiftlist(null);
                }
                myListViewAdapter.notifyDataSetChanged();
                break;
            case 1091://为指定位置的商品选择赠品
                // The index is kept so that the 1090 event posted after gift selection updates the
                // same item; this activity is started without a result request.
                mposition = (Integer) event.getContent();
                Intent intent3 = new Intent(SpaceAndGoodsActivity.this, GiftSelectionListActivity.class);
                intent3.putExtra("model", mList.get(mposition));
                intent3.putExtra("type", 1);
                intent3.putExtra("gcat_id",mList.get(mposition).getGcat_id());
                startActivity(intent3);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check stops unregister from running on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==1000&&resultCode==1001){
            refreshTask();

        }
        // Checked by result code alone; the returned intent must carry a "model" extra, which
        // replaces the entry at mposition.
        if(resultCode==5005){
            ordergoods rordergoods=(ordergoods)intent.getSerializableExtra("model");
            mList.set(mposition,rordergoods);
            myListViewAdapter.notifyDataSetChanged();
        }

    }
}

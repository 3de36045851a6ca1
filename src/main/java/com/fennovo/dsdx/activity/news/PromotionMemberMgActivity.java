/*
 * Lets the user choose which stores take part in a promotion. tempList holds the chosen stores and
 * is seeded from the storelist of the PromotionDetailModel passed as the "model" extra. mList
 * backs the list adapter and is refilled by refreshTask from the distributor-list request. The
 * checked radio button's position picks what mList shows, and the search box and the header pull
 * also reload it. Check-all and each 1066 event for a single store rewrite tempList, update the
 * count label and post tempList on EventBus under which 1065. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.PromotionStoreAdapter;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.PromotionDetailModel;
import com.fennovo.dsdx.model.news.PromotionStoreModel;
import com.fennovo.dsdx.model.news.PromotionStoreResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成员管理列表
 */
public class PromotionMemberMgActivity extends MsLActivity {

    @AbIocView(id = R.id.layout_view_null)
    LinearLayout layout_view_null;
    @AbIocView(id = R.id.user_list)
    ListView user_list;
    @AbIocView(id = R.id.tv_list_null)
    TextView tv_list_null;
    @AbIocView(id = R.id.user_RefreshView)
    MsLPullToRefreshView user_RefreshView;
    @AbIocView(id = R.id.rg_promotion_member)
    RadioGroup rg_promotion_member;
    @AbIocView(id = R.id.et_cust_search)
    EditText et_cust_search;
    @AbIocView(id = R.id.tv_cycount)
    TextView tv_cycount;
    @AbIocView(id = R.id.btn_check_all)
    CheckBox btn_check_all;

    private MsLTitleBar mAbTitleBar;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * Rows the adapter shows; refreshTask clears it on every successful response and refills it
     * according to the mode.
     */
    private List<PromotionStoreModel> mList = null;
    /**
     * Stores currently selected to take part. They are matched against fetched stores by store_id,
     * and this list is the content of every 1065 event posted here.
     */
    private List<PromotionStoreModel> tempList = null;
    private PromotionStoreAdapter myListViewAdapter = null;
    /**
     * refreshTask resets currentPage to 1 before each request, so every load asks for the first
     * page of up to 1000 rows.
     */
    private int currentPage = 1, pageSize = 1000, id = 0;
    private PromotionDetailModel amodel = null;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_membermg);
        application = (MyApplication) abApplication;
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("成员管理");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        httpUtil = AbHttpUtil.getInstance(this);
        intent = getIntent();
        // Null when the caller sent no extra; initview then creates an empty model.
        amodel = (PromotionDetailModel) intent.getSerializableExtra("model");
        initview();
        // Registered after initview, so 1066 events are handled only once both lists and the
        // adapter exist.
        EventBus.getDefault().register(this);

    }

    private void initview() {
        mList = new ArrayList<>();
        tempList = new ArrayList<>();
        // With no model, a new empty one is created and the count label is left as the layout sets
        // it. With a model, its storelist seeds the selection.
        if (amodel == null) {
            amodel = new PromotionDetailModel();
        } else {
            if (amodel.getStorelist() != null && amodel.getStorelist().size() > 0) {
                tempList.addAll(amodel.getStorelist());
                tv_cycount.setText(tempList.size() + "家参与");
            } else {
                tv_cycount.setText("0家参与");
            }
        }
        // The adapter shares mList, so refreshTask only has to refill it and call
        // notifyDataSetChanged.
        myListViewAdapter = new PromotionStoreAdapter(this, mList);
        user_list.setAdapter(myListViewAdapter);
        // Shown whenever mList has no rows, for example after an error result or an empty
        // response.
        user_list.setEmptyView(layout_view_null);
        user_RefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // The position of the checked button among the group's children is the mode. A
                // position outside 0 to 2 matches no case in refreshTask and leaves the list
                // empty.
                View radioButton = findViewById(rg_promotion_member.getCheckedRadioButtonId());
                int position = rg_promotion_member.indexOfChild(radioButton);
                refreshTask(position);
            }
        });
        // Only the header pull is enabled, since one request already fetches up to pageSize rows.
        user_RefreshView.setLoadMoreEnable(false);
        user_RefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        user_RefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        et_cust_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit reloads in mode 2 without changing the checked radio button.
                // Clearing the box does not reload.
                if (s.length() > 0) {
                    refreshTask(2);
                }
            }
        });
        rg_promotion_member.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = rg_promotion_member.getCheckedRadioButtonId();
                int position = rg_promotion_member.indexOfChild(findViewById(radioButtonId));
                refreshTask(position);
            }
        });
        // The radio listener is set before this call, so checking a button here runs the first
        // refreshTask. It uses mode 0 (the selected stores) when the model brought any, otherwise
        // mode 1.
        RadioButton radioButton = (tempList.size() > 0) ?
                (RadioButton) rg_promotion_member.getChildAt(0) : (RadioButton) rg_promotion_member.getChildAt(1);
        radioButton.setChecked(true);
        btn_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // tempList becomes exactly the rows in mList. For example, with 3 rows shown
                    // the label reads 3家参与, whatever was selected before.
                    myListViewAdapter.configCheckSelect(1);
                    tempList.clear();
                    tempList.addAll(mList);
                } else {
                    // Unchecking empties the whole selection, including stores not shown in the
                    // current mode.
                    myListViewAdapter.configCheckSelect(0);
                    tempList.clear();
                }
                myListViewAdapter.notifyDataSetChanged();
                tv_cycount.setText(tempList.size() + "家参与");
                // The 1065 event with tempList as content lets other subscribers, such as
                // PromotionParticipatingStores, update their own count.
                MessageEvent messageEvent = new MessageEvent("更新活动参与店铺数据");
                messageEvent.setContent(tempList);
                messageEvent.setWhich(1065);
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    /**
     * Joins the check-map keys whose value is 1 into a comma list. For example, {5→1, 7→0, 9→1}
     * builds "5,9," and the last comma is cut to give "5,9". Key order follows HashMap iteration.
     * With no ticked key, a toast is shown instead of the dialog.
     */
    public void ShareCustomerClick(View v) {
        HashMap<Integer, Integer> hashMap = myListViewAdapter.getCheckMap();
        String id = "";
        for (Integer key : hashMap.keySet()) {
            if (hashMap.get(key) == 1) {
                if (!MsLStrUtil.isEmpty(id)) {
                    id += key + ",";
                } else {
                    id = key + ",";
                }
            }
        }
        if (id.length() > 0) {
            GoodsStateDialog(id.substring(0, id.length() - 1));
        } else {
            MsLToastUtil.showToast("请选中要共享的同事!");
        }
    }


    /**
     * Inflates the confirm dialog and shows it with top enter and exit animations. Both the cancel
     * and confirm buttons only close it.
     */
    public void GoodsStateDialog(String id) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(contentView, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
        TextView title = (TextView) contentView.findViewById(R.id.title_update_choices);
        title.setText("提示");
        TextView content = (TextView) contentView.findViewById(R.id.tv_dialog_update_content);
        content.setText("您确定要把客户共享给选择的同事吗？");
        Button ib_left = (Button) contentView.findViewById(R.id.left_btn_update);
        ib_left.setText("取消");
        Button ib_right = (Button) contentView.findViewById(R.id.right_btn_update);
        ib_right.setText("确定");
        ib_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(PromotionMemberMgActivity.this);
            }
        });
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(PromotionMemberMgActivity.this);
            }
        });
    }

    /**
     * which picks what mList shows, as listed at the header refresh listener, and the user_name
     * filter comes from the search box. Both onSuccess and onFailure remove the loading dialog and
     * end the header refresh.
     */
    public void refreshTask(final int which) {
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currentPage));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        // The current search text is always sent, so a header pull or a mode switch keeps the
        // filter.
        params.put("user_name", et_cust_search.getText().toString());
        httpUtil.get("http://api.shop.example/api/promotion/getdistributorlist", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(PromotionMemberMgActivity.this, "载入中...");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // mList is emptied before the result code is checked, so an error result
                        // or an empty item list leaves the list blank.
                        mList.clear();
                        MsLDialogUtil.remove();
                        AbResult abResult = new AbResult(content);
                        int resultCode = abResult.getResultCode();
                        // A result code above 0 counts as success. Anything else toasts the
                        // server's message and leaves mList empty.
                        if (resultCode > 0) {
                            PromotionStoreResult promotionStoreResult = AbJsonUtil.fromJson(content,
                                    PromotionStoreResult.class);
                            List<PromotionStoreModel> stores = promotionStoreResult.getItems();
                            // This guard means the helpers' null return for empty stores never
                            // reaches addAll.
                            if (stores != null && stores.size() > 0) {
                                switch (which) {
                                    case 0:
                                        // Mode 0 shows the selection itself and ignores the
                                        // fetched rows, although the fetch must still return some
                                        // for this branch to run.
                                        mList.addAll(tempList);
                                        break;
                                    case 1:
                                        // Mode 1 shows only fetched stores whose store_id is not
                                        // in tempList.
                                        mList.addAll(getNotSelectData(stores, tempList));
                                        break;
                                    case 2:
                                        // Mode 2 shows every fetched store, with the selected ones
                                        // marked through getAllData.
                                        mList.addAll(getAllData(stores, tempList));
                                        break;
                                }
                                tv_cycount.setText(tempList.size() + "家参与");
                                // Outside mode 1 only the sizes are compared, and in mode 0 they
                                // always match. Ticking check-all runs its listener, which
                                // rewrites tempList from mList and posts 1065.
                                if (which != 1 && tempList.size() == mList.size()) {
                                    btn_check_all.setChecked(true);
                                }
                                // addAll already copied the references into mList, so clearing
                                // stores leaves the rows intact even when a helper returned stores
                                // itself.
                                stores.clear();
                            }
                        } else {
                            MsLToastUtil.showToast(abResult.getResultMessage());
                        }
                        // Runs on error results as well, so the cleared list is redrawn.
                        myListViewAdapter.notifyDataSetChanged();
                        user_RefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // mList is not touched here, so the rows from the last successful load
                        // stay on screen.
                        MsLDialogUtil.remove();
                        user_RefreshView.onHeaderRefreshFinish();
                        MsLToastUtil.showToast("载入失败");
                    }
                });

    }

    //返回一个新的集合（原集合列表剔除子集数据）
    private List<PromotionStoreModel> getNotSelectData(List<PromotionStoreModel> stores, List<PromotionStoreModel> selected) {
        // Keeps the stores whose store_id is not in selected, e.g. ids [1,2,3] minus [2] give
        // [1,3]. Returns null for an empty stores, and stores itself, not a copy, for an empty
        // selected.
        List<PromotionStoreModel> pl = new ArrayList<>();
        if (stores == null || stores.size() == 0) {
            return null;
        } else if (selected == null || selected.size() == 0) {
            return stores;
        } else {
            // Removing from the copy pl while looping over stores keeps the loop index valid.
            pl.addAll(stores);
            for (int i = 0; i < stores.size(); i++) {
                //存在主表的处理
                PromotionStoreModel store = stores.get(i);
                for (int j = 0; j < selected.size(); j++) {
                    if (store.getStore_id() == selected.get(j).getStore_id()) {
                        pl.remove(store);
                        MsLLogUtil.d("SSD", "店铺id=" + pl.size() + "mz=" + store.getName());
                    }
                }
            }
            return pl;
        }
    }

    //返回一个新的集合（原集合）
    private List<PromotionStoreModel> getAllData(List<PromotionStoreModel> stores, List<PromotionStoreModel> selected) {
        // Keeps every store in stores and sets state 1 on those whose store_id is in selected, e.g.
        // [1,2,3] with [2] gives [1,2,3] with 2 marked. The response objects are changed in place,
        // and unmatched ones keep their state.
        List<PromotionStoreModel> pl = new ArrayList<>();
        if (stores == null || stores.size() == 0) {
            return null;
        } else if (selected == null || selected.size() == 0) {
            return stores;
        } else {
            for (int i = 0; i < stores.size(); i++) {
                //存在主表的处理
                PromotionStoreModel store = stores.get(i);
                for (int j = 0; j < selected.size(); j++) {
                    if (store.getStore_id() == selected.get(j).getStore_id()) {
                        store.setState(1);
                    }
                }
                // Every store is added, matched or not, so pl keeps the size and order of stores.
                pl.add(store);
            }
            return pl;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        int which = messageEvent.getWhich();
        // Only 1066 is handled. The 1065 events this activity posts also reach this method and are
        // ignored.
        if (which == 1066) {
            PromotionStoreModel obj = (PromotionStoreModel) messageEvent.getContent();
            if (obj != null) {
                // Membership is tested by store_id. For example, with tempList ids [4], a store 7
                // with state 1 is added, giving [4,7] and 2家参与. A listed store with state 0 is
                // removed. Other combinations change nothing, but the count and the 1065 post
                // still go out.
                if (!IfContains(tempList, obj)) {
                    if (obj.getState() == 1) {
                        tempList.add(obj);
                    }
                } else {
                    if (obj.getState() == 0) {
                        MsLLogUtil.d("SSD", "店铺id" + obj.getName());
                        tempList.remove(obj);
                    }
                }
                tv_cycount.setText(tempList.size() + "家参与");
                MessageEvent event = new MessageEvent("更新活动参与店铺数据");
                event.setContent(tempList);
                event.setWhich(1065);
                EventBus.getDefault().post(event);
            }
        }
    }

    //判断集合中是否存在某个对象 id
    private boolean IfContains(List<PromotionStoreModel> list, PromotionStoreModel model) {
        // Linear scan comparing store_id with ==. An empty list gives false.
        for (int i = 0; i < list.size(); i++) {
            if (model.getStore_id() == list.get(i).getStore_id()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, so the call cannot fail on an activity that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}

/*
 * Shows a per-store report for one promotion, which is identified by the "id" intent extra.
 * initView wires pull-to-refresh and the sort radio group, then checks the first radio button;
 * that fires the group listener and runs the first refreshTask. refreshTask fetches the report
 * sorted by the selected column, fills three summary counters and replaces the contents of the
 * shared mList behind the adapter, while loadMoreTask appends the next page to the same list.
 * Tapping a row opens the per-store report, and the sign-up area opens the overall registration
 * view.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.PromotionReportFormAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.PromotionFormModel;
import com.fennovo.dsdx.model.news.PromotionFormResult;
import com.fennovo.dsdx.model.news.PromotionStoreRformModel;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动商户报表界面
 */

public class PromotionReportForm extends MsLActivity {
    private LayoutInflater inflaters;
    private Intent intent;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    /**
     * Page counter shared by both loaders: refreshTask resets it to 1, and loadMoreTask increments
     * it before each request.
     */
    private int currentPage = 1;
    /**
     * With 500 rows per page, one refresh requests up to 500 stores at once.
     */
    private int pageSize = 500;
    private int sort = 0; // 排序选项下标，对应 GetSortValue
    /**
     * Sort direction sent with every refresh; nothing in this class changes it from its initial
     * value.
     */
    private String sortorder = "";

    @AbIocView(id = R.id.lv_rForm)
    ListView lv_rForm;

    @AbIocView(id = R.id.layout_reportform_bm, click = "BmClick")
    LinearLayout layout_reportform_bm;

    @AbIocView(id = R.id.rForm_RefreshView)
    AbPullToRefreshView rForm_RefreshView;

    @AbIocView(id = R.id.rg_promotion_reportform)
    RadioGroup rg_promotion_reportform;

    @AbIocView(id = R.id.tv_rporm_ylcount)
    TextView tv_rporm_ylcount;

    @AbIocView(id = R.id.tv_rform_surplus)
    TextView tv_rform_surplus;

    @AbIocView(id = R.id.tv_rform_writeoff)
    TextView tv_rform_writeoff;

    private PromotionReportFormAdapter mAdapter = null;
    private List<PromotionStoreRformModel> mList = null;

    /**
     * Promotion id from the intent, 0 if absent; it is sent as activity_id and passed on to the
     * sign-up screen.
     */
    private int id = 0;

    /**
     * 顶部
     */
    private MsLTitleBar mAbTitleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_promotion_reportform);
        application = (MyApplication) getApplication();
        //设置标题栏
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("活动报表");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        intent = getIntent();
        httpUtil = AbHttpUtil.getInstance(this);
        inflaters = LayoutInflater.from(this);
        id = intent.getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        rForm_RefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }
        });
        // Load-more is disabled here, so refreshes come from the header pull and from sort
        // changes.
        rForm_RefreshView.setLoadMoreEnable(false);
        rForm_RefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreTask();
            }
        });

        rForm_RefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));
        rForm_RefreshView.getFooterView()
                .setFooterProgressBarDrawable(ContextCompat.getDrawable(this, R.drawable.progress_circular));

        // mList is the adapter's backing list: both loaders change it in place and then call
        // notifyDataSetChanged, so it must not be swapped for a new list.
        mList = new ArrayList<PromotionStoreRformModel>();
        mAdapter = new PromotionReportFormAdapter(this, mList);
        lv_rForm.setAdapter(mAdapter);
        lv_rForm.setOnItemClickListener(onListener);

        rg_promotion_reportform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The sort index is the checked button's position among the group's children; for
                // example, the third button gives index 2, which GetSortValue maps to fcount.
                int checkid = rg_promotion_reportform.getCheckedRadioButtonId();
                sort = rg_promotion_reportform.indexOfChild(findViewById(checkid));
                refreshTask();
            }
        });
        // Checking the first button fires the listener above, which sets sort to 0 and runs the
        // first refresh. This happens only if that button is not already checked in the layout,
        // because setChecked on a checked button sends no notification.
        RadioButton radioBtn = (RadioButton) rg_promotion_reportform.getChildAt(0);
        radioBtn.setChecked(true);//设置默认选中的radioButton
    }

    private void refreshTask() {
        // A refresh always restarts at page 1 and sends the current sort column and sort order.
        currentPage = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("activity_id", id);
        params.put("sortname", GetSortValue(sort));
        params.put("sortorder", sortorder);

        final String url = "http://api.promo-service.example/api/promotion/getpromotionrform";

        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PromotionReportForm.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The list is cleared before the result code is checked, so a response with a code
                // of 0 or less leaves the report empty while the summary counters keep their old
                // text.
                mList.clear();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    // Only the first item of the parsed result is used; it carries the three
                    // totals and the store rows.
                    PromotionFormResult formResult = AbJsonUtil.fromJson(content, PromotionFormResult.class);
                    List<PromotionFormModel> data = formResult.getItems();
                    if (data != null && data.size() > 0) {
                        tv_rporm_ylcount.setText("" + data.get(0).getViewcount());
                        tv_rform_surplus.setText("" + data.get(0).getUsercount());
                        tv_rform_writeoff.setText("" + data.get(0).getFcount());

                        mList.addAll(data.get(0).getList());
                        data.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The header refresh is ended on both success and failure, so the pull view does
                // not stay in its refreshing state.
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
                rForm_RefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadMoreTask() {
        // The page advances before the request, so the first load-more asks for page 2; unlike
        // refreshTask, this request sends no sortname or sortorder.
        currentPage++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", pageSize);
        params.put("page", currentPage);
        params.put("store_id", application.mUser.getStore_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("user_id", application.mUser.getUser_id());
        params.put("activity_id", id);

        String url = "http://api.promo-service.example/api/promotion/getpromotionrform";

        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(PromotionReportForm.this, "加载中...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                if (result.getResultCode() > 0) {
                    PromotionFormResult formResult = AbJsonUtil.fromJson(content, PromotionFormResult.class);
                    List<PromotionFormModel> data = formResult.getItems();
                    if (data != null && data.size() > 0) {
                        // Rows are appended rather than replaced, and the summary counters keep
                        // the values the last refresh set.
                        mList.addAll(data.get(0).getList());
                        data.clear();
                    } else {
                        MsLToastUtil.showToast(result.getResultMessage());
                    }
                } else {
                    MsLToastUtil.showToast(result.getResultMessage());
                }
                mAdapter.notifyDataSetChanged();
                rForm_RefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showToast(content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private AdapterView.OnItemClickListener onListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long rowId) {
            // position indexes mList directly, which matches the adapter only while the list view
            // has no header rows.
            PromotionStoreRformModel m = mList.get(position);

            // The per-store screen receives the row's activity id, store id and store name.
            Intent intent = new Intent(PromotionReportForm.this, PromotionReportForm1.class);
            intent.putExtra("id", m.getActivity_id());
            intent.putExtra("store_id", m.getStore_id());
            intent.putExtra("name", m.getStore_name());
            startActivity(intent);
        }
    };

    /**
     * 报名数据
     */
    public void BmClick(View view) {
        Intent intent = new Intent(this, PromotionReportForm3.class);
        // Here the activity id is passed as a String under "activity_id", while the row click
        // passes it as "id". The fcount value is whatever the counter currently shows, so it is
        // empty or out of date until a refresh succeeds.
        intent.putExtra("activity_id", "" + id);
        intent.putExtra("name", "活动总报名情况");
        intent.putExtra("fcount", tv_rform_writeoff.getText().toString());
        startActivity(intent);
    }

    /**
     * Maps the radio index to the sort column sent to the server: 0 gives viewcount, 1 gives
     * usercount and 2 gives fcount. Any other index, such as -1 from indexOfChild when the view is
     * not found, yields the empty string.
     */
    private String GetSortValue(int index) {
        String name = "";
        switch (index) {
            case 0:
                name = "viewcount";
                break;
            case 1:
                name = "usercount";
                break;
            case 2:
                name = "fcount";
                break;
        }
        return name;
    }
}

/*
 * Shows a paged list of customer visit logs fetched over HTTP, filtered by the text in the search
 * box. refreshTask resets the page to 1 and refills the shared mList in place, while loadMoreTask
 * moves the page forward and appends to it. The adapter is created on the first response and reads
 * mList directly. A refresh is started by pulling down the header, editing the search text, the
 * fragment's reload listener, or the detail screen returning result 1001. A next-page load is
 * started by the footer pull or by scrolling to the last row. Tapping a row opens the detail
 * screen with that row's model.
 */
package com.fennovo.dsdx.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.VisitLogListAdapter;
import com.fennovo.dsdx.crm.activity.VisitLogDetailActivity;
import com.fennovo.dsdx.custom.view.MsLPullToRefreshView;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.CustomVisitModel;
import com.fennovo.dsdx.model.news.CustomVisitResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitLogListFragment extends AbFragment {
    private Activity mActivity = null;
    private MyApplication application;
    private AbHttpUtil httpUtil;
    private EditText et_cust_search;// 查找EditText
    private VisitLogListAdapter mAdapter; // adapter
    ListView mListView; // listview
    /**
     * The only list the adapter is built on: refresh clears it in place and load-more appends to
     * it, so notifyDataSetChanged is enough and the adapter is never rebound.
     */
    ArrayList<CustomVisitModel> mList = new ArrayList<CustomVisitModel>(); // 项目集合
    private MsLPullToRefreshView mAbPullToRefreshView = null; // 刷新对象
    /**
     * refreshTask sets this to 1 before sending. loadMoreTask increments it before sending, so
     * after a refresh the next load asks for page 2.
     */
    private int page = 0;// 页码
    private int pageSize = 20;// 每页条数

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置根布局
        View view = inflater.inflate(R.layout.fragment_customlog_list, container, false);
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        httpUtil = AbHttpUtil.getInstance(mActivity);

        getArguments();

        initUIView(view);
        initView();

        // On reload, page 1 is fetched again and the content view is shown at once, without
        // waiting for the response.
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                // 重新获取数据
                VisitLogListFragment.this.refreshTask();
                VisitLogListFragment.this.showContentView();
            }
        });
        return view;
    }

    // 加载UI
    private void initUIView(View view) {
        et_cust_search = (EditText) $(R.id.et_cust_search, view);

        mAbPullToRefreshView = (MsLPullToRefreshView) view.findViewById(R.id.customlog_RefreshView);
        // Both refreshTask callbacks that handle the response call onHeaderRefreshFinish to stop
        // this header's spinner.
        mAbPullToRefreshView.setOnHeaderRefreshListener(new MsLPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(MsLPullToRefreshView view) {
                // 刷新
                VisitLogListFragment.this.refreshTask();

            }
        });

        // loadMoreTask's success and failure callbacks both call onFooterLoadFinish to stop the
        // footer spinner.
        mAbPullToRefreshView.setOnFooterLoadListener(new MsLPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(MsLPullToRefreshView view) {
                // 加载
                VisitLogListFragment.this.loadMoreTask();
            }
        });
        // 下面的可以自定义进度条的样式

        // 设置Head加载的View
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // 设置足部加载的View
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mListView = (ListView) view.findViewById(R.id.customlog_list);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_list_null);
        // ListView shows this view whenever it has no adapter yet or the adapter is empty,
        // including after a refresh that returns no items.
        mListView.setEmptyView(emptyView);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Index of the last visible row, updated on every scroll event and read when scrolling
            // stops.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止且到达最后一项时加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mAdapter != null && lastItemIndex == mAdapter.getCount() - 1) {
                    loadMoreTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, VisitLogDetailActivity.class);
                // The position indexes mList directly because the adapter is built on mList. The
                // model is passed as a serialized extra.
                intent.putExtra("model", mList.get(position));
                // Request code 1000 is matched in onActivityResult to decide whether to refresh.
                startActivityForResult(intent, 1000);
            }
        });
    }

    // 加载事件
    private void initView() {
        et_cust_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
                refreshTask();
            }
        });
    }

    // 刷新
    private void refreshTask() {
        // A refresh always restarts at page 1, so later load-more calls continue from page 2.
        page = 1;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        // The search text is captured here so the response can be checked against the box's text
        // when it arrives.
        final String searchkey = et_cust_search.getText().toString();
        params.put("searchkey", searchkey);

        String url = "http://api.crm-app.example/api/customvisit/getcustomvisitlist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // Example: typing "a" then "ab" sends two requests. If the "a" response arrives
                // while the box holds "ab", it is ignored, and only the "ab" response fills the
                // list.
                if (!searchkey.equals(et_cust_search.getText().toString())) {
                    return;
                }
                MsLDialogUtil.remove();
                // The list is cleared before the response is parsed, so a non-positive result code
                // or an empty item list leaves the list empty.
                mList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                AbResult result = new AbResult(content);
                // A result code above zero means success. The same JSON is then parsed a second
                // time into CustomVisitResult to get the items.
                if (result.getResultCode() > 0) {
                    CustomVisitResult visitResult = AbJsonUtil.fromJson(content, CustomVisitResult.class);
                    List<CustomVisitModel> visitList = visitResult.getItems();
                    if (visitList != null && visitList.size() > 0) {
                        mList.addAll(visitList);
                        if (mAdapter == null) {
                            mAdapter = new VisitLogListAdapter(mActivity, mList);
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        // addAll has already copied the references into mList, so clearing the
                        // parsed list leaves the shown rows intact.
                        visitList.clear();
                    }
                } else {
                    // The adapter is still created and notified here, so the ListView reflects the
                    // cleared list and shows the empty view.
                    if (mAdapter == null) {
                        mAdapter = new VisitLogListAdapter(mActivity, mList);
                        mListView.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            // 完成后
            public void onFinish() {
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the current rows stay in place, because clearing only happens in
                // onSuccess.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                MsLToastUtil.showToast("加载失败");
            }
        });
    }

    // 加载数据
    private void loadMoreTask() {
        // The page is advanced before the request is sent. onFailure steps it back.
        page++;
        AbRequestParams params = new AbRequestParams();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("user_id", application.mUser.getUser_id());
        params.put("page", String.valueOf(page));
        params.put("store_id", application.mUser.getStore_id());
        params.put("user_id", application.mUser.getUser_id());
        params.put("isadmin", application.mUser.getIsadmin());
        params.put("searchkey", et_cust_search.getText().toString());

        String url = "http://api.crm-app.example/api/customvisit/getcustomvisitlist";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // A blocking loading dialog appears only for load-more. Both onSuccess and
                // onFailure remove it.
                MsLDialogUtil.showloadingdialog(mActivity, "载入中...");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult result = new AbResult(content);
                // New rows are appended after the existing ones. A non-positive code is reported
                // to the user as no more data.
                if (result.getResultCode() > 0) {
                    CustomVisitResult visitResult = AbJsonUtil.fromJson(content, CustomVisitResult.class);
                    List<CustomVisitModel> visitList = visitResult.getItems();
                    if (visitList != null && visitList.size() > 0) {
                        mList.addAll(visitList);
                        if (mAdapter == null) {
                            mAdapter = new VisitLogListAdapter(mActivity, mList);
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        visitList.clear();
                    }
                } else {
                    MsLToastUtil.showToast("已经没有了");
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            // 完成后
            public void onFinish() {
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
                // Example: if loading page 3 fails, page returns to 2, so the next attempt asks
                // for page 3 again.
                page--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1001 from the detail screen opened with code 1000 reloads the list from
        // page 1.
        if (requestCode == 1000 && resultCode == 1001) {
            // 重新获取数据
            refreshTask();
        }
    }

}

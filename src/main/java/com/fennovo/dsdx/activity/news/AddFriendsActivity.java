/*
 * Builds a friend search screen. The search button checks that the account field is not empty,
 * then sends its text as a GET query and fills the list with the returned users. mList is the list
 * handed to the adapter, and each response clears and refills it in place before notifying the
 * adapter. A loading dialog is shown when the request starts and removed on success or failure.
 */
package com.fennovo.dsdx.activity.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.SearchFriendsAdapter;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class AddFriendsActivity extends MsLActivity {

    private AbHttpUtil httpUtil;
    private MyApplication application;
    private ProgressDialog progressDialog;

    @AbIocView(id = R.id.et_imfriends_search)
    EditText et_imfriends_search;
    @AbIocView(click = "searchFriends", id = R.id.tv_friends_search)
    Button tv_friends_search;

    @AbIocView(id = R.id.lv_search_friends)
    ListView lv_search_friends;
    private SearchFriendsAdapter friendsAdapter;
    /**
     * Backs the adapter's rows, so it is only changed in place and never replaced.
     */
    private List<User> mList = null;

    private MsLTitleBar mAbTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_addfriends);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication) getApplicationContext();
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("添加好友");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        InitUI();
    }

    //初始化界面
    private void InitUI() {
        mList = new ArrayList<>();
        friendsAdapter = new SearchFriendsAdapter(this, mList);
        // The row index from the adapter is resolved against mList, which matches the rows because
        // every change to it is followed by notifyDataSetChanged.
        friendsAdapter.setAddFriendsCallbackListener(new SearchFriendsAdapter.AddFriendsCallback() {
            @Override
            public void addfriendsclick(View view, int index) {
                User user = mList.get(index);

            }
        });
        lv_search_friends.setAdapter(friendsAdapter);
    }

    /**
     * 查到好友
     *
     * @param view
     */
    public void searchFriends(View view) {
        // An empty account field stops the search with a toast and sends no request.
        if (MsLStrUtil.isEmpty(et_imfriends_search.getText().toString())) {
            MsLToastUtil.showToast("查找账号不能为空!");
            return;
        } else {
            initData();
        }
    }


    private void initData() {
        AbRequestParams params = new AbRequestParams();
        // The raw field text is sent as the user_name query parameter.
        params.put("user_name", et_imfriends_search.getText().toString());
        String url = "http://api.shop.example/api/imfriendsmg/getimfriends";
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                // The loading dialog from onStart is removed first, whatever the result code turns
                // out to be.
                MsLDialogUtil.remove();
                // Old results are dropped first, so a failed result code leaves the list empty
                // after the notify below.
                mList.clear();
                AbResult r = new AbResult(responseString);
                int resultCode = r.getResultCode();
                // Only a positive result code is parsed as a user list.
                if (resultCode > 0) {//成功
                    //添加集合
                    UserResult result = AbJsonUtil.fromJson(responseString, UserResult.class);
                    List<User> item = result.getItems();
                    if (item != null && item.size() > 0) {
                        // The users are copied into mList before the parsed list is cleared, so
                        // the rows keep them.
                        mList.addAll(item);
                        item.clear();
                    }
                }
                friendsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(AddFriendsActivity.this, "查找中...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the list is not touched, so the rows from the last successful search
                // stay visible.
                MsLDialogUtil.remove();
                MsLToastUtil.showToast("查找失败!");
            }

            @Override
            public void onFinish() {
            }
        });
    }


}

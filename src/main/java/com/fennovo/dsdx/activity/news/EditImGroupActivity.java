/*
 * Shows the current user's chat groups in a list and lets them add, rename or delete a group
 * through JSON requests to the group endpoints. onCreate sets up the title bar, then InitUI wires
 * an adapter over the shared mList, then initData fills that list from the server. Row callbacks
 * from the adapter lead to showEditDialog (rename) or deleteGroup. The add row also leads to
 * showEditDialog, and a confirmed name goes through EditGroup. A successful change sets isEdit,
 * which decides whether the back logo returns RESULT_OK to the caller.
 */
package com.fennovo.dsdx.activity.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.adapter.news.ImGroupListAdapter;
import com.fennovo.dsdx.comminterface.IMGroupListener;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.news.ImGroupModel;
import com.fennovo.dsdx.model.news.ImGroupResult;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditImGroupActivity extends MsLActivity {

    /**
     * Shared client used for the list load and for every save and delete request.
     */
    private AbHttpUtil httpUtil;

    /**
     * The click attribute names addGroup as this row's handler, so that method must stay public
     * and take a View.
     */
    @AbIocView(click = "addGroup", id = R.id.layout_add_im_group)
    LinearLayout         layout_add_im_group;
    @AbIocView(id = R.id.lv_imgroup)
    ListView             lv_imgroup;
    private MsLTitleBar mAbTitleBar;
    /**
     * Backing list owned by this activity and handed to the adapter, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private List<ImGroupModel> mList         = null;
    private ImGroupListAdapter myListViewAdapter = null;
    /**
     * Becomes true after any successful delete or save and stays true, so a single change is
     * enough to report a result on exit.
     */
    private boolean isEdit = false;

    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_editim_group);
        httpUtil = AbHttpUtil.getInstance(EditImGroupActivity.this);
        application = (MyApplication)this.getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("编辑分组");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // InitUI must run before initData, because the load callback writes into mList and the
        // adapter that InitUI creates.
        InitUI();
        initData();
    }

    private void InitUI() {
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When nothing changed, no result is set and the caller gets Android's default
                // RESULT_CANCELED.
                if (isEdit) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        mList = new ArrayList<ImGroupModel>();
        myListViewAdapter = new ImGroupListAdapter(EditImGroupActivity.this, mList);
        // Both callbacks get a row position and read the matching model from mList, so positions
        // must match the list as the adapter shows it.
        myListViewAdapter.setIMGroupListener(new IMGroupListener() {
            @Override
            public void ImEditGroupCallBack(int position) {
                ImGroupModel im = mList.get(position);
                showEditDialog(im.getGroup_name(), im.getGroup_id(), "编辑分组名称");
            }
            @Override
            public void ImDeleteGroupCallBack(int position) {
                ImGroupModel im = mList.get(position);
                deleteGroup(im.getGroup_id(), position);
            }
        });

        lv_imgroup.setAdapter(myListViewAdapter);
    }

    /**
     * Loads the group list for the logged-in user and replaces mList with it; it is also called
     * again after every successful save.
     */
    private void initData() {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.mUser.getUser_id());
        httpUtil.get("http://api.shop.example/api/imfriendsmg/getimgrouplist", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(EditImGroupActivity.this, "载入中...");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                // The old rows are cleared before parsing, so a response with a non-positive
                // result code, or with no items, leaves the list empty without any message.
                mList.clear();
                myListViewAdapter.notifyDataSetChanged();
                AbResult abResult = new AbResult(content);
                // A result code above zero is treated as success here and in the save and delete
                // callbacks.
                if(abResult.getResultCode() > 0){
                    ImGroupResult imGroupResult = AbJsonUtil.fromJson(content, ImGroupResult.class);
                    List<ImGroupModel> list = imGroupResult.getItems();
                    if(list != null && list.size() > 0){
                        mList.addAll(list);
                        myListViewAdapter.notifyDataSetChanged();
                        // addAll has already copied the elements into mList, so clearing the
                        // parsed list does not touch the rows shown.
                        list.clear();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_error, "载入失败");
            }
        });
    }

    /**
     * Opens the same dialog used for renaming, with an empty name and group id 0 in place of an
     * existing id.
     */
    public void addGroup(View v) {
        showEditDialog("", 0, "添加分组");
    }

    /**
     * Deletes one group on the server and, on success, removes the row at the position captured
     * when the request was sent, without reloading the list.
     */
    private void deleteGroup(final int group_id, final int position){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                // The body carries only group_id, for example {"group_id":"12"} for id 12.
                Map<String,String> map = new HashMap<String,String>();
                map.put("group_id", String.valueOf(group_id));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/imfriendsmg/delimgroup", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(EditImGroupActivity.this, "载入中...");
            }
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if(abResult.getResultCode() > 0){
                    MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_success, "已删除");
                    mList.remove(position);
                    myListViewAdapter.notifyDataSetChanged();
                    isEdit = true;
                } else {
                    // On a rejected delete, the server's own message is shown and the row stays.
                    MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_error, abResult.getResultMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_error, "删除失败");
            }

        });
    }

    /**
     * Builds a custom dialog and shows it. The confirm button sends a non-empty name to EditGroup
     * together with the given group_id, so one dialog serves both add (id 0) and rename.
     */
    private void showEditDialog(String name, final int group_id, String title){
        final AlertDialog.Builder builder = new AlertDialog.Builder(EditImGroupActivity.this);
        LayoutInflater inflater = LayoutInflater.from(EditImGroupActivity.this);
        View view = inflater.inflate(R.layout.dialog_nickname, null);
        final EditText groupNameET = (EditText) view.findViewById(R.id.dialog_edittext);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        Button cancleButton = (Button) view.findViewById(R.id.dialog_cancle);
        Button sureButton = (Button) view.findViewById(R.id.dialog_sure);
        titleView.setText(title);
        titleView.setTextColor(android.graphics.Color.BLACK);
        groupNameET.setText(name);
        groupNameET.setHint("请输入分组名称");
        // Moves the cursor to the end of the prefilled name; for a name "Friends" the selection
        // lands at index 7.
        groupNameET.setSelection(groupNameET.getText().length());
        groupNameET.requestFocus();
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtil.hintKeyboard(EditImGroupActivity.this);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupname = groupNameET.getText().toString();
                // An empty name is not sent and only a toast is shown; the dialog still closes
                // below, so the user has to reopen it.
                if(!MsLStrUtil.isEmpty(groupname)) {
                    EditGroup(group_id, groupname);
                } else {
                    MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_error, "分组名称不能为空！");
                }
                dialog.dismiss();
                // Hides the soft keyboard that requestFocus may have raised, on both confirm and
                // cancel.
                CommonUtil.hintKeyboard(EditImGroupActivity.this);
            }
        });
    }

    /**
     * Sends group_id, user_id and group_name to the add endpoint for both new and renamed groups,
     * so the only difference between the two requests is the group_id value.
     */
    private void EditGroup(final int group_id, final String groupname){
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String,String> map = new HashMap<String,String>();
                map.put("group_id", String.valueOf(group_id));
                map.put("user_id", String.valueOf(application.mUser.getUser_id()));
                map.put("group_name", String.valueOf(groupname));
                return AbJsonUtil.toJson(map);
            }
        };
        httpUtil.postJson("http://api.shop.example/api/imfriendsmg/addimgroup", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(EditImGroupActivity.this, "载入中...");
            }
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                MsLDialogUtil.remove();
                AbResult abResult = new AbResult(content);
                if(abResult.getResultCode() > 0){
                    MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_success, abResult.getResultMessage());
                    // Reloads the full list instead of patching mList, so a newly created group
                    // appears with whatever id the server gave it.
                    initData();
                    isEdit = true;
                } else {
                    MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_error, abResult.getResultMessage());
                }

            }
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Every success and failure callback removes the loading dialog itself, because
                // onFinish is left empty.
                MsLDialogUtil.remove();
                MsLToastUtil.showTips(EditImGroupActivity.this, R.drawable.tips_error, "保存失败");
            }

        });
    }

}

/*
 * Shows the text and date of one pushed message, taken from the launching intent's "content" and
 * "time" extras. The intent is kept in mintent so that refreshTask can later read its "user_id"
 * extra. refreshTask posts that id as JSON to a user-info endpoint and shows a loading dialog
 * while the request runs. On a positive result code with at least one user returned, it stores
 * that user's account and name and enables the IM button.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgDetailActivity extends MsLActivity
{
    private MsLTitleBar mAbTitleBar = null;
    private AbHttpUtil httpUtil = null;
    private MyApplication application = null;
    @AbIocView(id=R.id.tv_msgdetail_content)
    TextView tv_msgdetail_content;
    @AbIocView(id=R.id.tv_msgdetail_time)
    TextView tv_msgdetail_time;
    /**
     * The click handler is bound by its name as a string here, so renaming OnClickIm without
     * updating this attribute breaks the binding.
     */
    @AbIocView(id = R.id.btn_msgdetail_im, click = "OnClickIm")
    Button btn_msgdetail_im;
    /**
     * Both stay empty until refreshTask succeeds with a non-empty user list; only the first
     * returned user fills them.
     */
    private String user_acct = "";
    private String user_name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTransparent(true);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_msg_detail);
        httpUtil = AbHttpUtil.getInstance(this);
        application = (MyApplication)getApplicationContext();
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("消息详情");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        // Kept in a field so the anonymous params in refreshTask can read the extras after
        // onCreate has returned.
        mintent = getIntent();
        // The intent must carry extras: with none, getExtras() returns null and this line throws.
        tv_msgdetail_content.setText(mintent.getExtras().getString("content"));
        tv_msgdetail_time.setText(mintent.getExtras().getString("time"));
        
    }
    //获取联系人电话
    private void refreshTask() {
        // The body is built only when the request asks for it; a missing "user_id" extra puts a
        // null value into the map.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String,String> mp = new HashMap<String,String>();
                mp.put("user_id",mintent.getExtras().getString("user_id"));

                String json = AbJsonUtil.toJson(mp);
                return json;
            }
        };
        String url="http://api.storeapp.example/api/user/getuserinfo";
        httpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The dialog opened in onStart is removed in both onSuccess and onFailure, so it
                // does not stay up whatever the outcome.
                MsLDialogUtil.remove();
                AbResult result=new AbResult(content);
                int resultCode=result.getResultCode();
                // A result code above zero is treated as success, as in the list screen; any other
                // code leaves the button state unchanged.
                if (resultCode>0){
                    UserResult oUserResult=AbJsonUtil.fromJson(content,UserResult.class);
                    List<User> userList=oUserResult.getItems();
                    if(userList!=null && userList.size()>0) {
                        btn_msgdetail_im.setEnabled(true);
                        user_acct = userList.get(0).getUser_acct();
                        user_name = userList.get(0).getUser_name();
                    }
                }            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                MsLDialogUtil.remove();
            }

            @Override
            public void onStart() {
                MsLDialogUtil.showloadingdialog(MsgDetailActivity.this, "载入中...");
            }

            @Override
            public void onFinish() {
            }
        });



    }
    /**
     * Set in onCreate, so it is null before that runs.
     */
    private Intent mintent;
    public void OnClickIm(View v)
    {
    }
}

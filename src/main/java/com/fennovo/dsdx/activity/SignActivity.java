/*
 * Lets the user edit a personal remark of up to MAX_COUNT units, where ASCII characters count as
 * half a unit, and uploads it. The text starts from the "remark" intent extra. A TextWatcher trims
 * any input that pushes calculateLength over the limit and refreshes the remaining-count label
 * after each change. The title bar's confirm button rejects empty or unchanged text; otherwise
 * commitInfo posts the user's designer id with the new remark. On a positive result code, the new
 * remark goes back to the caller as RESULT_OK and the activity closes; otherwise a failure tip is
 * shown and editing can continue.
 */
package com.fennovo.dsdx.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个性签名
 * <p/>
 * 需要请求网络
 */
public class SignActivity extends MsLActivity {
    private MsLTitleBar mAbTitleBar;
    private AbHttpUtil httpUtil;
    private TextView mCount;
    private EditText mSignEditText;
    private ImageView mDeleteImageView;
    /**
     * Holds the signed-in user whose designer id is sent with the update.
     */
    private MyApplication application;
    /**
     * 允许输入的最大长度
     */
    private static final int MAX_COUNT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is in front, the hardware volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setAbContentView(R.layout.activity_sign);
        application = (MyApplication) getApplication();
        // 初始化标题
        mAbTitleBar = this.getTitleBar();
        // 初始化标题
        mAbTitleBar.setTitleText("个人说明");
        mAbTitleBar.setTitleTextSize(38);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
        httpUtil = AbHttpUtil.getInstance(this);
        // initViews must run first, because setListener and the confirm button both use the views
        // it looks up.
        initViews();
        setListener();
        initTitleRightLayout();
    }

    private void initViews() {
        mCount = (TextView) findViewById(R.id.addmood_count);
        mDeleteImageView = (ImageView) findViewById(R.id.iv_delete);
        mSignEditText = (EditText) findViewById(R.id.addmood_content);
        // The text is prefilled before the watcher is attached, so the watcher does not trim the
        // starting text.
        mSignEditText.setText(getIntent().getStringExtra("remark"));
        mSignEditText.addTextChangedListener(mTextWatcher);
        // 设置EditText光标位置
        mSignEditText.setSelection(mSignEditText.length());
        // Sets the initial remaining count; after this, the watcher updates it only when the text
        // is edited.
        setLeftCount();
    }

    private void setListener() {
        mDeleteImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text fires the watcher, which resets the remaining count to
                        // MAX_COUNT.
                        mSignEditText.setText("");
                    }
                }
        );
    }

    /**
     * EditText监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        // The cursor range captured when a change lands; the trim loop moves both ends back one
        // character per deletion.
        private int editStart;
        private int editEnd;

        public void afterTextChanged(Editable s) {
            editStart = mSignEditText.getSelectionStart();
            editEnd = mSignEditText.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            mSignEditText.removeTextChangedListener(mTextWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                // Removes the character just before the cursor, which is the one most recently
                // typed. Example: 199 Chinese characters plus "ab" measure 200; typing "c" gives
                // 200.5, which rounds to 201, so the "c" is removed and the text measures 200
                // again.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Puts the cursor right after the last character kept at the edit point.
            mSignEditText.setSelection(editStart);
            // 恢复监听器
            mSignEditText.addTextChangedListener(mTextWatcher);

            // Runs after every change, whether or not anything was trimmed.
            setLeftCount();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * 计算分享内容的长度，一个汉字或日文长度为1，两个个字符(英文或数字)长度为1
     */
    private long calculateLength(CharSequence c) {
        // A double accumulates the half units, so two ASCII characters add up to exactly one.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int code = (int) c.charAt(i);
            // Codes 1 to 126 count as half a unit; 0, 127 and every other char, such as a Chinese
            // character, count as one. Each UTF-16 char is measured on its own, so a character
            // stored as a surrogate pair counts as two.
            if (code > 0 && code < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Half units round up: "a" gives 0.5 and returns 1, and "abc" gives 1.5 and returns 2.
        return Math.round(len);
    }

    private void setLeftCount() {
        // Shows the units left, which is 200 minus the measured length; for example, 150 Chinese
        // characters leave 50.
        mCount.setText(String.valueOf((MAX_COUNT - getInputCount())));
    }

    private long getInputCount() {
        return calculateLength(mSignEditText.getText().toString());
    }

    /**
     * 初始化标题栏右侧
     */
    private void initTitleRightLayout() {
        // Clears existing right-side views first, so the confirm button is the only view this
        // method leaves there.
        mAbTitleBar.clearRightView();
        View rightViews = mInflater.inflate(R.layout.edit_btn, null);
        TextView tv_edit = (TextView) rightViews.findViewById(R.id.tv_edit);
        mAbTitleBar.addRightView(rightViews);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        tv_edit.setText("确定");
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String contents = mSignEditText.getText().toString();
                if (MsLStrUtil.isEmpty(contents)) {
                    MsLToastUtil.showToast(SignActivity.this, "个人说明不能为空哦!");
                    return;
                }
                // The text is compared with the original extra. If that extra is absent, equals
                // returns false and the text is sent.
                if (contents.equals(getIntent().getStringExtra("remark"))) {
                    MsLToastUtil.showToast(SignActivity.this, "并没有作任何修改哦!");
                    return;
                }
                commitInfo(contents);
            }
        });
    }

    /**
     * 上传修改数据
     */
    public void commitInfo(final String contents) {
        // The body is built when getJson is called, giving {"id":<the user's designer id>,
        // "remark":contents} with both values as strings.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", String.valueOf(application.mUser.getDesigerid()));
                map.put("remark", contents);
                return AbJsonUtil.toJson(map);
            }
        };


        // The loading dialog is shown in onStart and removed in both onSuccess and onFailure, so
        // every completed request closes it.
        httpUtil.postJson("http://apis.shop.example/api/designer/modifydesignerremark", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        MsLDialogUtil.remove();

                        AbResult result = new AbResult(content);
                        int resultCode = result.getResultCode();
                        // Only a positive result code counts as saved. Zero or a negative code
                        // leaves the screen open for another try.
                        if (resultCode > 0) {
                            MsLToastUtil.showTips(SignActivity.this, R.drawable.tips_success, "修改成功");
                            Intent intent = new Intent();
                            // The caller receives the new text under the same "remark" key it
                            // passed in.
                            intent.putExtra("remark", contents);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            MsLToastUtil.showTips(SignActivity.this, R.drawable.tips_error, "修改失败");
                        }
                    }

                    @Override
                    public void onStart() {
                        MsLDialogUtil.showloadingdialog(SignActivity.this, "载入中...");
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        MsLDialogUtil.remove();
                        // A transport failure shows the same tip as an update the server rejects.
                        MsLToastUtil.showTips(SignActivity.this, R.drawable.tips_error, "修改失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}

/*
 * Binds another account to the signed-in user after checking that account's credentials. The bind
 * button is enabled only while both the account and password fields hold text. Tapping it sends
 * those credentials to the login endpoint, and the first user returned is shown in a confirmation
 * dialog. Confirming posts that user's id, with the current user and store ids, to the bind
 * endpoint. A successful bind posts a MessageEvent with which 1080 on the default EventBus and
 * closes the screen.
 */
package com.fennovo.dsdx.activity.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.model.AbResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.model.UserResult;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.util.CommonUtil;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLStrUtil;
import com.fennovo.dsdx.util.MsLToastUtil;
import com.fennovo.dsdx.util.UILUtils;
import com.fennotro.activity.MsLActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AccountBindActivity extends MsLActivity {
	
	private MsLTitleBar mAbTitleBar;
	private AbHttpUtil httpUtil;
	
	@AbIocView(id = R.id.edit_uid)
	EditText mEditUid;
	@AbIocView(id = R.id.edit_psw)
	EditText mEditPsw;
	
	@AbIocView(click = "BindUser", id = R.id.btn_bind)
	Button btn_bind;
	
	@AbIocView(id = R.id.mdelegation_RefreshView)
	AbPullToRefreshView mdelegation_RefreshView;
	private int currentPage = 1;//当前页码
	private int pageSize = 10; //每页显示个数
	private String state = "";
	private Intent intent = null;
	/**
	 * Read from the launching intent, with 0 when the extra is absent.
	 */
	private int isenterprise = 0;
	
	private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_account_bind);
        // mUser on the application supplies the current user and store ids sent in the bind
        // request.
        application = (MyApplication) getApplication();
        //设置标题栏 	
 		mAbTitleBar = this.getTitleBar();
 		mAbTitleBar.setTitleText("绑定账号");	
 		mAbTitleBar.setTitleTextSize(38);
 		mAbTitleBar.setLogo(R.drawable.button_selector_back);
 		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
 					 
 		//实例化工具类
 		httpUtil = AbHttpUtil.getInstance(this);
 		
		intent = getIntent();
		isenterprise = intent.getIntExtra("isenterprise", 0);
	     
 		setOnListener();
	}
    
    
    /**
     * 设置监听
     */
    private void setOnListener(){
    	// initCheck settles the button state for any prefilled text before the watchers are
    	// attached.
    	initCheck();
    	mEditUid.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both watchers apply the same rule: the button is enabled only when both fields
				// are non-empty, so clearing the password disables it even with an account
				// entered.
				if(mEditUid.getText().toString().length() > 0){
					if(mEditPsw.getText().toString().length() > 0){
						btn_bind.setEnabled(true);
					}else{
						btn_bind.setEnabled(false);
					}
				} else {
					btn_bind.setEnabled(false);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    	
    	mEditPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(mEditPsw.getText().toString().length() > 0){
					if(mEditUid.getText().toString().length() > 0){
						btn_bind.setEnabled(true);
					}else{
						btn_bind.setEnabled(false);
					}
				}else{
					btn_bind.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    	
    	// After the watchers are attached, the button is enabled again when both fields already
    	// hold text.
    	if(mEditPsw.getText().toString().length() > 0 && mEditUid.getText().toString().length() > 0){
			btn_bind.setEnabled(true);
		}
    }
    private void initCheck(){
    	if(mEditUid.getText().toString().length() > 0){
    		// Moves the cursor to the end of the prefilled account text.
    		mEditUid.setSelection(mEditUid.getText().toString().length());
    		if(mEditPsw.getText().toString().length() > 0){
    			btn_bind.setEnabled(true);
    		}else{
    			btn_bind.setEnabled(false);
    		}
    	} else {
    		btn_bind.setEnabled(false);
    	}
    	// This second block sets the final state; with account "a" and an empty password, both
    	// blocks disable the button.
    	if(mEditPsw.getText().toString().length() > 0){
    		mEditPsw.setSelection(mEditPsw.getText().toString().length());
    		if(mEditUid.getText().toString().length() > 0){
    			btn_bind.setEnabled(true);
    		}else{
    			btn_bind.setEnabled(false);
    		}
    	} else {
    		btn_bind.setEnabled(false);
    	}
    }

    /**
     * Click target named in btn_bind's annotation. It first checks the credentials through
     * UserLogin, and the int overload binds only after the dialog is confirmed.
     */
    public void BindUser(View view) {
    	UserLogin();
    }

    /**
	 * 人员绑定
	 */
	private void BindUser(final int touser){
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<>();
				map.put("touser", String.valueOf(touser));
				map.put("user_id", String.valueOf(application.mUser.getUser_id()));
				map.put("store_id", String.valueOf(application.mUser.getStore_id()));
				return AbJsonUtil.toJson(map);
			}
		};		
		String url = "http://api.shop.example/api/user/userbind";
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				// An empty response body is reported as a network error.
				if (!MsLStrUtil.isEmpty(content)) {
					AbResult ar = new AbResult(content);
					if (ar.getResultCode() > 0) {
						// The event carries which 1080 for subscribers of MessageEvent before it
						// is posted, and then the screen closes.
						MessageEvent messageEvent = new MessageEvent("切换账号");
						messageEvent.setWhich(1080);
						EventBus.getDefault().post(messageEvent);
						finish();
					}
					// The server message is shown on both outcomes, including after finish on
					// success.
					MsLToastUtil.showToast(ar.getResultMessage());
				} else {
					MsLToastUtil.showTips(AccountBindActivity.this,R.drawable.tips_error, "网络异常请重新登陆!");
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(AccountBindActivity.this,"绑定中...", false);
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				// On failure the response body itself is shown as the toast text.
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish() {
			}
		});
	}
    
    
    /**
	 * 用户登陆
	 */
	private void UserLogin(){
		// The field texts are read once when the request is built, and the JSON is produced from
		// these final copies.
		final String userName= mEditUid.getText().toString();
		final String pwd= mEditPsw.getText().toString();
		
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {
				Map<String, String> map = new HashMap<>();
				map.put("user_acct", userName);
				map.put("user_password", pwd);
				// type is fixed to "1", and version comes from CommonUtil.GetAppVersion for this
				// context.
				map.put("type", "1");
				map.put("version", CommonUtil.GetAppVersion(AccountBindActivity.this));
				return AbJsonUtil.toJson(map);
			}
		};		
		String url = "https://api.shop.example/api/login/userlogin";
		httpUtil.postJson(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				MsLDialogUtil.remove();
				if (!MsLStrUtil.isEmpty(content)) {
					AbResult ar = new AbResult(content);
					if (ar.getResultCode() > 0) {
						UserResult obj = AbJsonUtil.fromJson(content, UserResult.class);
						List<User> userArr = obj.getItems();
						// Only the first returned user is offered; a positive result with no items
						// shows nothing at all.
						if(userArr != null && userArr.size() > 0){
							User user = userArr.get(0);
							showBinUserDialog(user);
						}
					}else{
						MsLToastUtil.showToast(ar.getResultMessage());
					}
				} else {
					MsLToastUtil.showTips(AccountBindActivity.this,R.drawable.tips_error, "网络异常请重新登陆!");
				}
			}

			@Override
			public void onStart() {
				MsLDialogUtil.showloadingdialog(AccountBindActivity.this,"加载中...", false);
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				MsLDialogUtil.remove();
				MsLToastUtil.showToast(content);
			}

			@Override
			public void onFinish() {
			}
		});
	}
	
	private void showBinUserDialog(User user){
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would otherwise override binduser_dialog.
		android.app.AlertDialog dialog =  new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		
		View view = LayoutInflater.from(this).inflate(R.layout.binduser_dialog, null);
		ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
		TextView tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
		TextView tv_acct = (TextView) view.findViewById(R.id.tv_acct);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		
		ImageView img_mkey_cancel = (ImageView) view.findViewById(R.id.img_mkey_cancel);

		window.setContentView(view);
		//允许对话框弹出软键盘
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims the screen behind the dialog to half.
		lp.dimAmount = 0.5f;
		dialog.onWindowAttributesChanged(lp);
	
		// The avatar is loaded only when a URL is present; otherwise the layout's default image
		// stays.
		if(!MsLStrUtil.isEmpty(user.getUser_avatar()))
		UILUtils.displayGlideImage(AccountBindActivity.this, user.getUser_avatar(), iv_avatar);
		
		tv_store_name.setText(user.getStore_name());
		tv_acct.setText("账户："+user.getUser_acct());
		tv_name.setText("姓名："+user.getUser_name());
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		img_mkey_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		// Dismisses the dialog and then binds the displayed user's id; the cancel button and the
		// close icon only dismiss.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BindUser(user.getUser_id());
			}
		});
		
	}
	
    
}

/*
 * Drives the sign-in screens through their activities, then checks the recorded backend requests
 * and what the user sees. Sign-in and account binding both hit the login endpoint and are refused,
 * so the user id stays 0. Sign-up and password reset fetch an SMS code, read it back from the log,
 * and try it wrong first and then right. The helpers find the last logged code, the dialog now
 * showing, and a toast by its message, whether plain or built from a view.
 */
package com.fennovo.dsdx.j01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.activity.RetrievePasswordActivity;
import com.fennovo.dsdx.activity.SignUpActivity;
import com.fennovo.dsdx.activity.news.AccountBindActivity;
import com.fennovo.dsdx.activity.news.AccountMgListActivity;
import com.fennovo.dsdx.activity.news.BasicInfoActivity;
import com.fennovo.dsdx.activity.news.IdentitySetActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStandIn;

/**
 * Sign in (refused by the licence check), sign up and password reset through the SMS
 * stand-in, the identity choice, and switching between bound accounts.
 */
public class SignInTest extends AppTest {

	@Test
	public void signInPostsTheAccountAndShowsTheExpiryNotice() {
		LoginActivity login = open(LoginActivity.class);
		Button btn = login.findViewById(R.id.btn_login);
		EditText uid = login.findViewById(R.id.edit_uid);
		EditText psw = login.findViewById(R.id.edit_psw);
		// The login button is enabled only while both account and password are filled; emptying
		// either disables it.
		assertFalse(btn.isEnabled());
		uid.setText("13800000009");
		assertFalse("no password yet", btn.isEnabled());
		psw.setText("secret1");
		assertTrue(btn.isEnabled());
		uid.setText("");
		assertFalse("no account", btn.isEnabled());
		uid.setText("13800000009");
		((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
		// The agreement box is ticked first; without it the click sends nothing, as the next test
		// shows.
		btn.performClick();
		settle();

		List<BackendStandIn.Request> posts = requests("/api/login/userlogin");
		assertEquals(1, posts.size());
		// The body is JSON carrying the typed account and password under user_acct and
		// user_password.
		assertTrue(posts.get(0).body(), posts.get(0).body().contains("\"user_acct\":\"13800000009\""));
		assertTrue(posts.get(0).body().contains("\"user_password\":\"secret1\""));
		// The reply is an expiry notice instead of a user, so nobody is signed in and no next
		// activity starts.
		String shown = shownTexts(login);
		assertTrue(shown, shown.contains("系统到期提醒"));
		assertTrue(shown, shown.contains("D3系统已到期"));
		assertEquals("nobody is signed in", 0, application.mUser.getUser_id());
		assertFalse(application.mUser.isLoginUser());
		assertNull("the main screen is not opened", shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signInWaitsForThePrivacyAgreementWhichIsAskedOnce() {
		LoginActivity login = open(LoginActivity.class);
		// The privacy notice is already showing when the screen opens.
		Dialog notice = showingDialog();
		assertTrue(texts(notice.getWindow().getDecorView()).contains("隐私政策"));
		((EditText) login.findViewById(R.id.edit_uid)).setText("13800000009");
		((EditText) login.findViewById(R.id.edit_psw)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		settle();
		// Clicking login before agreeing sends no request and only toasts.
		assertEquals(0, requests("/api/login/userlogin").size());
		assertTrue(toasted("请先同意隐私协议！"));

		// Agreeing with the right button closes the dialog. A fresh login screen then shows none,
		// so the choice is kept.
		notice.findViewById(R.id.right_btn_notice).performClick();
		settle();
		assertNull(showingDialog());
		open(LoginActivity.class);
		assertNull("asked only once", showingDialog());
	}

	@Test
	public void signUpChecksTheSmsCodeThenPostsTheForm() {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.tv_quick_sign_up).performClick();
		// The quick sign-up link starts SignUpActivity, which is then opened from that intent.
		Intent next = shadowOf(login).getNextStartedActivity();
		SignUpActivity signUp = open(SignUpActivity.class, next);
		((EditText) signUp.findViewById(R.id.edit_tv_username)).setText("13800000009");
		signUp.findViewById(R.id.tv_user_val).performClick();
		settle();
		// The code request carries the phone as the user_tel parameter.
		assertEquals("13800000009", requests("/api/login/verificationphone").get(0).params().get("user_tel"));
		assertTrue(shownTexts(signUp).contains("已向手机 13800000009 发送验证码"));
		// smsCode reads the log, so it must run after the code was requested.
		String code = smsCode();

		((EditText) signUp.findViewById(R.id.edit_user_val)).setText(code + "1");
		((EditText) signUp.findViewById(R.id.edit_psw)).setText("secret1");
		((CheckBox) signUp.findViewById(R.id.btn_check)).setChecked(true);
		Button btn = signUp.findViewById(R.id.btn_sign_up);
		// With a code, a password and the box ticked, the sign-up button is enabled even though
		// the code is wrong.
		assertTrue(btn.isEnabled());
		btn.performClick();
		settle();
		// A code with an extra digit is rejected before any registration request.
		assertTrue(toasted("验证码错误"));
		assertEquals("a wrong code posts nothing", 0, requests("/api/login/userregisterv2").size());

		// the phone edited after the code was sent: the number the code went to is registered
		((EditText) signUp.findViewById(R.id.edit_tv_username)).setText("13800000008");
		((EditText) signUp.findViewById(R.id.edit_user_val)).setText(code);
		btn.performClick();
		settle();
		List<BackendStandIn.Request> posts = requests("/api/login/userregisterv2");
		assertEquals(1, posts.size());
		assertTrue(posts.get(0).body(), posts.get(0).body().contains("\"user_acct\":\"13800000009\""));
		assertTrue(posts.get(0).body().contains("\"user_password\":\"secret1\""));
		// registered, then signed in: the licence check refuses that sign-in too
		assertEquals(1, requests("/api/login/userlogin").size());
		assertTrue(toasted("已过试用期"));
		assertEquals(0, application.mUser.getUser_id());
	}

	@Test
	public void passwordResetSendsACodeToAKnownPhoneAndPostsTheNewPassword() {
		RetrievePasswordActivity reset = open(RetrievePasswordActivity.class);
		EditText tel = reset.findViewById(R.id.edit_tv_usertel);
		// A five-digit number fails the format check and no code is requested.
		tel.setText("12345");
		reset.findViewById(R.id.btn_retrieve_pwd_next).performClick();
		settle();
		assertTrue(toasted("手机号格式不正确"));
		assertEquals(0, requests("/api/login/verificationphone").size());

		tel.setText("13800000001");
		reset.findViewById(R.id.btn_retrieve_pwd_next).performClick();
		settle();
		// A valid known phone reveals the section for the code and the new password.
		assertEquals(View.VISIBLE, reset.findViewById(R.id.Rl_retrieve_pwd).getVisibility());
		EditText code = reset.findViewById(R.id.edit_retrieve_pwd_val);
		code.setText(smsCode() + "1");
		((EditText) reset.findViewById(R.id.edit_retrieve_pwd)).setText("newpass1");
		reset.findViewById(R.id.btn_retrieve_pwd).performClick();
		settle();
		assertTrue(toasted("验证码错误"));
		assertEquals("a wrong code posts nothing", 0, requests("/api/login/retrievepassword").size());
		code.setText(smsCode());
		reset.findViewById(R.id.btn_retrieve_pwd).performClick();
		settle();
		// Only the correct code produces the single reset request with the account and the new
		// password.
		List<BackendStandIn.Request> posts = requests("/api/login/retrievepassword");
		assertEquals(1, posts.size());
		// The reset request must use HTTPS.
		assertTrue(posts.get(0).url(), posts.get(0).url().startsWith("https://"));
		assertTrue(posts.get(0).body().contains("\"user_acct\":\"13800000001\""));
		assertTrue(posts.get(0).body().contains("\"user_password\":\"newpass1\""));
		assertTrue(toasted("密码修改成功"));
		// Success toasts and closes the screen.
		assertTrue(reset.isFinishing());
	}

	@Test
	public void identityChoiceOpensTheFormAndBackSignsOut() {
		signIn();
		IdentitySetActivity identity = open(IdentitySetActivity.class);
		identity.findViewById(R.id.btn_merchants).performClick();
		Intent form = shadowOf(identity).getNextStartedActivity();
		assertEquals(BasicInfoActivity.class.getName(), form.getComponent().getClassName());
		// Choosing merchants opens BasicInfoActivity with type 2.
		assertEquals(2, form.getIntExtra("type", 0));

		// Back from the identity choice opens login, resets the user id to 0 and finishes.
		identity.findViewById(R.id.iv_back).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(identity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, application.mUser.getUser_id());
		assertTrue(identity.isFinishing());
	}

	@Test
	public void switchingAccountsSavesTheChosenUser() {
		signIn();
		AccountMgListActivity accounts = open(AccountMgListActivity.class);
		BackendStandIn.Request list = requests("/api/user/getbinduserlist").get(0);
		// The bound-account list is requested with the signed-in store and user ids, both 1.
		assertEquals("1", list.params().get("store_id"));
		assertEquals("1", list.params().get("user_id"));
		String shown = shownTexts(accounts);
		assertTrue(shown, shown.contains("王店长") && shown.contains("东门店") && shown.contains("李店员"));

		ListView lv = accounts.findViewById(R.id.mAfterSale_List);
		// Tapping the first row fetches user 2 in store 5, saves it as the signed-in user and
		// closes the list.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		settle();
		BackendStandIn.Request info = requests("/api/user/getuserinfov2").get(0);
		assertTrue(info.body().contains("\"user_id\":\"2\""));
		assertTrue(info.body().contains("\"store_id\":\"5\""));
		assertEquals(2, application.mUser.getUser_id());
		assertEquals("东门店", application.mUser.getStore_name());
		assertTrue(application.mUser.isLoginUser());
		assertTrue(accounts.isFinishing());
	}

	@Test
	public void bindingAnAccountIsRefusedByTheLicenceCheck() {
		signIn();
		AccountBindActivity bind = open(AccountBindActivity.class);
		Button btn = bind.findViewById(R.id.btn_bind);
		((EditText) bind.findViewById(R.id.edit_uid)).setText("13800000002");
		// Binding needs both fields filled before the button enables.
		assertFalse(btn.isEnabled());
		((EditText) bind.findViewById(R.id.edit_psw)).setText("secret2");
		assertTrue(btn.isEnabled());
		btn.performClick();
		settle();
		// Binding first signs in with the other account. That sign-in is refused, so userbind is
		// never requested.
		assertEquals(1, requests("/api/login/userlogin").size());
		assertTrue(toasted("已过试用期"));
		assertEquals("nothing is bound", 0, requests("/api/user/userbind").size());
	}

	/** The code the SMS stand-in made last, as it logs it. */
	private static String smsCode() {
		// Walks every SMSSDK log line in order and keeps the last one ending in four digits, so a
		// newer code replaces an older one. Returns null when none matched.
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			Matcher m = Pattern.compile("(\\d{4})$").matcher(item.msg);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	private static Dialog showingDialog() {
		// Returns the first dialog still showing, or null once all have been closed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	/** Whether a toast with the message was shown, plain or with a tips view. */
	static boolean toasted(String message) {
		// showedToast matches text toasts; a toast with a custom view is found by searching the
		// texts inside its view.
		if (ShadowToast.showedToast(message)) {
			return true;
		}
		for (Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (t.getView() != null && texts(t.getView()).contains(message)) {
				return true;
			}
		}
		return false;
	}
}

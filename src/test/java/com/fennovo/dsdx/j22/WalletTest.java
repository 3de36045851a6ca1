/*
 * Covers the wallet's balance and record list with its search screen, the bank card editor with
 * its SMS code, withdrawals and their log, points with their rules, and the personal note editor.
 * Each test signs in, opens a screen, and checks both what it shows and the requests recorded for
 * each backend path. Results between screens are passed by hand with receiveResult, because the
 * tests open each started screen themselves. listTexts builds every list row through the adapter,
 * latestTip reads text from a toast's view, smsCode takes the last four-digit code logged under
 * the "SMSSDK" tag, and tapText finds a label and taps the nearest clickable view above it.
 */
package com.fennovo.dsdx.j22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.EditBankInfoActivity;
import com.fennovo.dsdx.activity.MyBankActivity;
import com.fennovo.dsdx.activity.MyPointActivity;
import com.fennovo.dsdx.activity.MyWalletActivity;
import com.fennovo.dsdx.activity.PointListActivity;
import com.fennovo.dsdx.activity.PointRuleActivity;
import com.fennovo.dsdx.activity.RemittanceActivity;
import com.fennovo.dsdx.activity.RemittanceLogActivity;
import com.fennovo.dsdx.activity.SignActivity;
import com.fennovo.dsdx.activity.WalletListActivity;
import com.fennovo.dsdx.activity.news.ReceivingAccountBindDescription;
import com.fennovo.dsdx.activity.news.WalletSearchActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStandIn;

/**
 * The wallet's balance, records and search; the bank card edited with an SMS code;
 * withdrawals and their log; points and their rules; the personal note posted.
 */
public class WalletTest extends AppTest {

	@Test
	public void walletShowsBalanceAndRecordsAndSearchesThem() {
		signIn();
		// The ERP address on the shared application object is set before the wallet opens.
		application.erpurl = "http://erp.example";
		MyWalletActivity wallet = open(MyWalletActivity.class);
		assertEquals("1250.50", text(wallet, R.id.tv_user_wallet));
		assertEquals("800.00", text(wallet, R.id.tv_zkzy));
		// An empty figure in the answer leaves the "0.00" already in the layout.
		assertEquals("an empty figure is left as it was", "0.00", text(wallet, R.id.tv_fzkzy));
		String rows = listTexts(wallet.findViewById(R.id.mcommiss_listList));
		// A record row shows its type, the order number in brackets, a signed amount and the
		// remark after its label.
		assertTrue(rows, rows.contains("订单收款") && rows.contains("(SO1001)") && rows.contains("300.00")
				&& rows.contains("-50.00") && rows.contains("备注：退货"));

		wallet.findViewById(R.id.btn_wallet_search).performClick();
		Intent toSearch = shadowOf(wallet).getNextStartedActivity();
		assertEquals(WalletSearchActivity.class.getName(), toSearch.getComponent().getClassName());
		WalletSearchActivity search = open(WalletSearchActivity.class, toSearch);
		((RadioGroup) search.findViewById(R.id.rg_sort)).check(1);
		((RadioGroup) search.findViewById(R.id.rg_sort2)).check(2);
		search.findViewById(R.id.btn_search).performClick();
		// Search finishes itself with a result instead of asking the backend.
		assertTrue(search.isFinishing());
		Intent result = shadowOf(search).getResultIntent();
		// The search's result code and intent go to the wallet's onActivityResult, which asks for
		// the records again.
		shadowOf(wallet).receiveResult(toSearch, shadowOf(search).getResultCode(), result);
		settle();

		// The first request is the wallet's load with no filter, an empty "inorout"; the last one
		// follows the search.
		List<BackendStandIn.Request> asks = requests("/api/GetCstAmtList/GetCstAmtList");
		Map<String, String> first = asks.get(0).params();
		Map<String, String> last = asks.get(asks.size() - 1).params();
		assertEquals("1", first.get("user_id"));
		assertEquals("", first.get("inorout"));
		assertEquals("1", last.get("inorout"));
		assertEquals("N", last.get("isord"));
		// The dates come from the search result's extras unchanged.
		assertEquals(result.getStringExtra("stime"), last.get("begindate"));
		assertEquals(result.getStringExtra("etime"), last.get("enddate"));
	}

	@Test
	public void walletSearchResetsItsChoices() {
		signIn();
		WalletSearchActivity search = open(WalletSearchActivity.class);
		String shown = texts(search.findViewById(R.id.rg_sort)) + texts(search.findViewById(R.id.rg_sort2));
		assertTrue(shown, shown.contains("收入") && shown.contains("非专款专用"));
		((RadioGroup) search.findViewById(R.id.rg_sort)).check(2);
		((RadioGroup) search.findViewById(R.id.rg_sort2)).check(1);
		// Reset is tapped after both groups were changed, so the empty "mxtype" and "kxtype" show
		// that reset clears both.
		search.findViewById(R.id.btn_search_reset).performClick();
		search.findViewById(R.id.btn_search).performClick();
		Intent result = shadowOf(search).getResultIntent();
		// Search answers with result code 1001, which is also the code the wallet receives in the
		// test above.
		assertEquals(1001, shadowOf(search).getResultCode());
		assertEquals("", result.getStringExtra("mxtype"));
		assertEquals("", result.getStringExtra("kxtype"));
	}

	@Test
	public void walletListShowsAllRecords() {
		signIn();
		application.erpurl = "http://erp.example";
		MyWalletActivity wallet = open(MyWalletActivity.class);
		// tapText climbs from the label to its clickable parent, so the label need not be the view
		// holding the listener.
		tapText(wallet.findViewById(android.R.id.content), "钱包列表");
		Intent started = shadowOf(wallet).getNextStartedActivity();
		WalletListActivity list = open(WalletListActivity.class, started);
		String rows = listTexts(list.findViewById(R.id.mwallet_List));
		assertTrue(rows, rows.contains("订单收款") && rows.contains("退款"));
		// Index 1 is the list screen's own request; index 0 was the wallet's load.
		Map<String, String> p = requests("/api/GetCstAmtList/GetCstAmtList").get(1).params();
		assertNull("no date limit", p.get("begindate"));
	}

	@Test
	public void bankCardShowsAndIsEditedWithAnSmsCode() {
		signIn();
		MyBankActivity bank = open(MyBankActivity.class);
		assertEquals(View.VISIBLE, bank.findViewById(R.id.layout_bank_info).getVisibility());
		assertEquals("工商银行", text(bank, R.id.tv_bank_name));
		assertEquals("审核通过", text(bank, R.id.tv_bank_state));
		bank.findViewById(R.id.btn_buid_bank).performClick();
		Intent toEdit = shadowOf(bank).getNextStartedActivity();
		// The card being edited is passed on by its id, 7.
		assertEquals(7, toEdit.getIntExtra("bankinfo_id", 0));

		EditBankInfoActivity edit = open(EditBankInfoActivity.class, toEdit);
		assertEquals("杭州西湖支行", text(edit, R.id.edit_bank_addreess));
		assertEquals("13800000001", text(edit, R.id.edit_bank_tel));
		((EditText) edit.findViewById(R.id.edit_bank_card)).setText("6222021234567890");
		edit.findViewById(R.id.btn_buidbank).performClick();
		assertEquals("银行卡格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.edit_bank_card)).setText("6222 0212 3456 7894");
		edit.findViewById(R.id.btn_buidbank).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.tv_sendmsg).performClick();
		// Once a code is sent, the send button stays disabled for the rest of this test.
		assertFalse(edit.findViewById(R.id.tv_sendmsg).isEnabled());
		String code = smsCode();
		// A code that surely differs from the sent one, whatever that is.
		String wrong = code.equals("0000") ? "1111" : "0000";
		((EditText) edit.findViewById(R.id.edit_msgcode)).setText(wrong);
		edit.findViewById(R.id.btn_buidbank).performClick();
		settle();
		// A wrong code stops the edit before anything is posted.
		assertTrue("a wrong code posts nothing", requests("/api/bankinfo/addbankinfo").isEmpty());

		((EditText) edit.findViewById(R.id.edit_msgcode)).setText(code);
		edit.findViewById(R.id.btn_buidbank).performClick();
		settle();
		String body = requests("/api/bankinfo/addbankinfo").get(0).body();
		// The card is posted over https.
		assertTrue(requests("/api/bankinfo/addbankinfo").get(0).url().startsWith("https://"));
		// The posted JSON carries the card id as the string "7" and the number with its spaces
		// kept.
		assertTrue(body, body.contains("\"bankinfo_id\":\"7\"") && body.contains("\"bank_card\":\"6222 0212 3456 7894\""));
		// The success message is read from the toast's view, so latestTip is used here instead of
		// getTextOfLatestToast.
		assertEquals("编辑成功", latestTip());
		// On success the editor finishes with result code 1001.
		assertEquals(1001, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void withdrawalChecksTheAmountBeforeItIsPosted() {
		signIn();
		RemittanceActivity remit = open(RemittanceActivity.class);
		// The balance is 500.00 and each request is limited to 200.
		assertEquals("500.00", text(remit, R.id.edit_amount));
		assertEquals("每笔提现申请的上限为200元", text(remit, R.id.tv_maxamount));
		EditText amount = remit.findViewById(R.id.edit_uamount);
		// Tried in order: empty, not a number, under 1, over the balance, over the per-request
		// limit; 600 exceeds both the balance and the 200 limit but gets the balance message, so
		// the balance is checked first.
		String[][] refused = {{"", "提现金额不可为空"}, {".", "提现金额格式不正确"}, {"0.5", "提现金额最低为1元"},
				{"600", "余额不足"}, {"300", "单笔提现额度最高为200.0元"}};
		for (String[] r : refused) {
			amount.setText(r[0]);
			remit.findViewById(R.id.btn_remittance).performClick();
			// The input is the assertion message, so a failure names the amount that gave the
			// wrong toast.
			assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
		}
		settle();
		assertTrue(requests("/api/remittancelog/addremitancelog").isEmpty());
		amount.setText("150");
		remit.findViewById(R.id.btn_remittance).performClick();
		settle();
		String body = requests("/api/remittancelog/addremitancelog").get(0).body();
		// 150 is within both limits and is posted as "150.0", the amount written as a decimal
		// number.
		assertTrue(body, body.contains("\"amount\":\"150.0\"") && body.contains("\"store_id\":\"1\""));
		assertEquals("提现申请已提交", latestTip());
	}

	@Test
	public void aPersonalWithdrawalWithoutAccountOpensTheBindingHelp() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemittanceActivity.class);
		// Type 1 makes this a personal withdrawal, which loads its balance from a path of its own.
		intent.putExtra("type", 1);
		RemittanceActivity remit = open(RemittanceActivity.class, intent);
		assertEquals(1, requests("/api/rederecharge/getpersonalbalancemgdata").size());
		((EditText) remit.findViewById(R.id.edit_uamount)).setText("30");
		remit.findViewById(R.id.btn_remittance).performClick();
		settle();
		assertEquals(1, requests("/api/remittancelog/adduserremitancelog").size());
		// After the personal request is posted, the screen starts the help on binding a receiving
		// account.
		Intent help = shadowOf(remit).getNextStartedActivity();
		assertEquals(ReceivingAccountBindDescription.class.getName(), help.getComponent().getClassName());
		Activity description = open(ReceivingAccountBindDescription.class, help);
		assertTrue(text(description, R.id.tv_description).contains("文件传输助手"));
	}

	@Test
	public void withdrawalLogListsAndSwitchesState() {
		signIn();
		RemittanceLogActivity log = open(RemittanceLogActivity.class);
		String rows = listTexts(log.findViewById(R.id.mremloglist));
		assertTrue(rows, rows.contains("-2.00") && rows.contains("+98.00") && rows.contains("已打款")
				&& rows.contains("审核中") && rows.contains("2024-05-06 10:20:30"));
		log.findViewById(R.id.layout_rem_two).performClick();
		settle();
		List<BackendStandIn.Request> asks = requests("/api/remittancelog/getremittancelog");
		// The log loads with "state" "0"; tapping the second tab asks again with "state" "1".
		assertEquals("0", asks.get(0).params().get("state"));
		assertEquals("1", asks.get(1).params().get("state"));
		// The second tab's underline shows and the first's hides while keeping its space.
		assertEquals(View.VISIBLE, log.findViewById(R.id.view_line_two).getVisibility());
		assertEquals(View.INVISIBLE, log.findViewById(R.id.view_line_one).getVisibility());
	}

	@Test
	public void pointsShowTheirTotalLatestRecordsAndRules() {
		signIn();
		MyPointActivity points = open(MyPointActivity.class);
		assertEquals("1234", text(points, R.id.tv_user_points));
		// 1234 points are shown as 12.34 yuan, at 100 points to 1 yuan.
		assertEquals("(12.34元)", text(points, R.id.tv_point_and_price));
		ListView latest = points.findViewById(R.id.mpoint_list);
		// The points screen shows at most four of the latest records.
		assertEquals("at most four records", 4, latest.getAdapter().getCount());
		String rows = listTexts(latest);
		assertTrue(rows, rows.contains("签到领积分") && rows.contains("+10") && rows.contains("积分抵现")
				&& rows.contains("-200"));

		points.findViewById(R.id.ll_my_pointdetail).performClick();
		// The record area starts the full point list.
		assertEquals(PointListActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
		points.findViewById(R.id.tv_my_point_rule).performClick();
		Intent rules = shadowOf(points).getNextStartedActivity();
		PointRuleActivity rule = open(PointRuleActivity.class, rules);
		assertTrue(texts(rule.findViewById(android.R.id.content)).contains("100积分抵1元"));

		PointListActivity list = open(PointListActivity.class);
		assertEquals(2, ((ListView) list.findViewById(R.id.mpointdetail_List)).getAdapter().getCount());
		// Index 1 is the point list's request, for page "1"; index 0 was the points screen's.
		assertEquals("1", requests("/api/user/getuserpointlist").get(1).params().get("page"));
	}

	@Test
	public void personalNoteIsPostedOnlyWhenChanged() {
		// The designer id set here is what the posted note is sent under.
		signIn().setDesigerid(7);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class);
		intent.putExtra("remark", "旧说明");
		SignActivity sign = open(SignActivity.class, intent);
		// The counter shows what remains of 200: the old note has three Chinese characters, so 200
		// - 3 = 197.
		assertEquals("197", text(sign, R.id.addmood_count));
		EditText note = sign.findViewById(R.id.addmood_content);
		tapText(sign.getWindow().getDecorView(), "确定");
		// Confirming an unchanged note only shows a toast.
		assertEquals("并没有作任何修改哦!", ShadowToast.getTextOfLatestToast());
		sign.findViewById(R.id.iv_delete).performClick();
		assertEquals("200", text(sign, R.id.addmood_count));
		tapText(sign.getWindow().getDecorView(), "确定");
		assertEquals("个人说明不能为空哦!", ShadowToast.getTextOfLatestToast());
		note.setText("abc新说明");
		// Three Latin letters count as ceil(3 / 2) = 2 and three Chinese characters as 3, so 200 -
		// 2 - 3 = 195.
		assertEquals("half a place a letter, rounded up", "195", text(sign, R.id.addmood_count));
		tapText(sign.getWindow().getDecorView(), "确定");
		settle();
		String body = requests("/api/designer/modifydesignerremark").get(0).body();
		assertTrue(body, body.contains("\"remark\":\"abc新说明\""));
		assertTrue("the user's own designer", body.contains("\"id\":\"7\""));
		// The screen returns RESULT_OK with the new note so the caller can show it without
		// reloading.
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		assertEquals("abc新说明", shadowOf(sign).getResultIntent().getStringExtra("remark"));
		assertTrue(sign.isFinishing());
	}

	/** The texts of every row the list's adapter makes. */
	private static String listTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row fresh, so rows count whether or not
			// the list laid them out.
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static String latestTip() {
		// Trimmed because the view's texts may carry surrounding whitespace.
		return texts(ShadowToast.getLatestToast().getView()).trim();
	}

	private static String smsCode() {
		String code = null;
		// Every "SMSSDK" log entry is scanned and the last four digits ending an entry are kept,
		// so a later code replaces an earlier one; null if none was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			Matcher m = Pattern.compile("(\\d{4})$").matcher(item.msg);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	/** Taps the view showing the text, or its nearest ancestor that takes taps. */
	private static void tapText(View root, String text) {
		View v = find(root, text);
		// Climbs from the matching view until it reaches a view with a click listener.
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		if (v == null) {
			throw new AssertionError("nothing to tap shows " + text);
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		// Only a TextView whose whole text equals the wanted text matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			// Depth-first in child order, returning the first match found.
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}

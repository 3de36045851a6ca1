/*
 * Robolectric tests cover the red-packet wallet with its setting, recharge, detail and analysis
 * screens, plus review management and the review detail screen. Each test signs in, opens a screen
 * and checks what it shows against the requests recorded under each /api path, read with
 * requests(path). Where several requests exist, the last entry of that list is taken as the
 * newest. Amount rules are checked by entering a value on each side of a limit and confirming that
 * the refused value sends no request. The row helper binds RecyclerView rows directly so any
 * position can be inspected.
 */
package com.fennovo.dsdx.j12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.EvaluationDetailActivity;
import com.fennovo.dsdx.activity.news.EvaluationMgActivity;
import com.fennovo.dsdx.activity.news.RedEDetailActivity;
import com.fennovo.dsdx.activity.news.RedEEffectAnalysisActivity;
import com.fennovo.dsdx.activity.news.RedERechargeActivity;
import com.fennovo.dsdx.activity.news.RedERechargeDetailActivity;
import com.fennovo.dsdx.activity.news.RedESetActivity;
import com.fennovo.dsdx.activity.news.RedEnvelopeActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;

/**
 * The red envelope wallet and its settings, recharge, detail lists and effect analysis;
 * review management with its red packet reward.
 */
public class RedEnvelopeTest extends AppTest {

	/**
	 * Creates a view holder of the type that position needs and binds it. The row view it returns
	 * is built from the adapter alone, whichever rows the list has laid out.
	 */
	@SuppressWarnings("unchecked")
	private static View row(RecyclerView list, int position) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/**
	 * The wallet figures come from getredpacketmgdata. The setting screen opened from the wallet
	 * loads the type 2 setting, refuses an amount over 200, saves a valid one and finishes with
	 * result 1001.
	 */
	@Test
	public void theWalletShowsItsFiguresAndASavedSettingReloadsThem() {
		signIn();
		RedEnvelopeActivity wallet = open(RedEnvelopeActivity.class);
		assertEquals("1250.50", text(wallet, R.id.tv_balance));
		assertEquals("368.00", text(wallet, R.id.tv_rede_price));
		assertEquals("12", text(wallet, R.id.tv_zy_count));
		BackendStandIn.Request asked = requests("/api/rederecharge/getredpacketmgdata").get(0);
		assertEquals("1", asked.params().get("store_id"));
		assertEquals("1", asked.params().get("isadmin"));

		wallet.findViewById(R.id.tv_rede_set).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(RedESetActivity.class.getName(), next.getComponent().getClassName());
		RedESetActivity set = open(RedESetActivity.class, next);
		assertEquals(View.GONE, set.findViewById(R.id.layout_qdred_set).getVisibility());
		// Clicking this row loads the setting of type 2, whose saved amount and wish text fill the
		// fields.
		set.findViewById(R.id.layout_ev).performClick();
		settle();
		assertEquals("2", requests("/api/rederecharge/getredpacketsetinfo").get(0).params().get("type"));
		assertEquals("5.00", text(set, R.id.et_pay_price));
		assertEquals("感谢您的好评", text(set, R.id.et_rede_remark));

		((TextView) set.findViewById(R.id.et_pay_price)).setText("200.01");
		set.findViewById(R.id.btn_save).performClick();
		settle();
		assertEquals("单个红包金额不低于1元，不大于200元", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/rederecharge/redpacketset").isEmpty());

		((TextView) set.findViewById(R.id.et_pay_price)).setText("8.80");
		set.findViewById(R.id.btn_save).performClick();
		settle();
		// The accepted save posts 8.80 along with the id 7 and type 2 that came with the loaded
		// setting.
		String body = requests("/api/rederecharge/redpacketset").get(0).body();
		for (String s : new String[] {"\"amount\":\"8.80\"", "\"id\":\"7\"", "\"type\":\"2\"", "\"wishing\":\"感谢您的好评\"",
				"\"store_id\":\"1\""}) {
			assertTrue(s + " in " + body, body.contains(s));
		}
		assertTrue(set.isFinishing());
		assertEquals(1001, shadowOf(set).getResultCode());
		// A count of two means one more wallet load after the one made on opening.
		assertEquals("the wallet reloads on the saved setting", 2, requests("/api/rederecharge/getredpacketmgdata").size());
	}

	/**
	 * 0.5 is under the 1 minimum and sends no pay request; 500 is accepted and sent to getwxpayv2.
	 */
	@Test
	public void aRechargeAsksWeChatPayAndATooSmallOneIsRefused() {
		signIn();
		RedERechargeActivity recharge = open(RedERechargeActivity.class);
		TextView amount = (TextView) recharge.findViewById(R.id.et_pay_price);
		amount.setText("0.5");
		recharge.findViewById(R.id.btn_wxpay).performClick();
		settle();
		assertEquals("红包最低充值金额不少于1元", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/apppay/getwxpayv2").isEmpty());

		amount.setText("500");
		// The amount received is 500 less 0.6%: 500 x 0.006 = 3, so 497.0 is shown.
		assertEquals("the fee of 0.6% is taken off", "497.0元", text(recharge, R.id.tv_price));
		recharge.findViewById(R.id.btn_wxpay).performClick();
		settle();
		String body = requests("/api/apppay/getwxpayv2").get(0).body();
		for (String s : new String[] {"\"amount\":\"500\"", "\"type\":\"1\"", "\"pay_body\":\"红包充值\"", "\"user_id\":\"1\""}) {
			assertTrue(s + " in " + body, body.contains(s));
		}
		// The prepay order went to WeChat (the stand-in pays nothing); the app waits for its answer.
		assertEquals(4, application.WxpayType);
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void theDetailAndAnalysisListsShowTheBackendRows() {
		signIn();
		RedEDetailActivity details = open(RedEDetailActivity.class);
		String shown = shownTexts(details);
		for (String s : new String[] {"李四", "王店长", "5.00", "2024.03.01", "赵六", "8.80"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The detail list asks for page 1 first.
		assertEquals("1", requests("/api/rederecharge/getredpacketdetaillist").get(0).params().get("page"));

		RedERechargeDetailActivity recharges = open(RedERechargeDetailActivity.class);
		shown = shownTexts(recharges);
		for (String s : new String[] {"500", "99.5", "2024.02.25"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}

		RedEEffectAnalysisActivity analysis = open(RedEEffectAnalysisActivity.class);
		BackendStandIn.Request asked = requests("/api/rederecharge/getredpacketanalysislist").get(0);
		// The analysis list is sorted by amount at first.
		assertEquals("amount", asked.params().get("sortname"));
		ListView users = (ListView) analysis.findViewById(R.id.mList_user);
		// The second adapter row holds rank 4. A rank in the top three shows an empty text in
		// place of a number, while rank 4 shows its digit.
		View first = users.getAdapter().getView(0, null, users);
		View fourth = users.getAdapter().getView(1, null, users);
		assertEquals("a top-three rank shows its badge, not a number", "",
				((TextView) first.findViewById(R.id.tv_sort)).getText().toString());
		assertEquals("4", ((TextView) fourth.findViewById(R.id.tv_sort)).getText().toString());
		assertEquals("员工", ((TextView) first.findViewById(R.id.tv_user_type)).getText().toString());
		assertEquals("渠道", ((TextView) fourth.findViewById(R.id.tv_user_type)).getText().toString());
		assertEquals("120.00", ((TextView) first.findViewById(R.id.tv_rede_price)).getText().toString());
		assertEquals("9", ((TextView) first.findViewById(R.id.tv_zycount)).getText().toString());
	}

	/**
	 * The list opens with ev_status 1. Checking the radio with id 2 switches to ev_status 3 and
	 * brings out the filter button, whose star and red-packet choices are then sent along with
	 * that status.
	 */
	@Test
	public void reviewsListByStateAndOnlyTheReviewedTabFilters() {
		signIn();
		EvaluationMgActivity reviews = open(EvaluationMgActivity.class);
		List<BackendStandIn.Request> asked = requests("/api/evaluate/getevaluatemglist");
		assertEquals("1", asked.get(asked.size() - 1).params().get("ev_status"));
		String shown = shownTexts(reviews);
		for (String s : new String[] {"待评价", "已评价", "已审核", "订单号：D202403010001", "李先生", "下单人：王导购",
				"沙发很舒服，送货及时", "共有2条评价请查看全部评价后审核>"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		RecyclerView rows = (RecyclerView) reviews.findViewById(R.id.recycler_view);
		assertEquals(2, rows.getAdapter().getItemCount());
		// Row 0 is a reviewed order, with its review button and no share link. Row 1 is not yet
		// reviewed, with the share link and no review block.
		View reviewed = row(rows, 0);
		View notYet = row(rows, 1);
		assertEquals("订单号：D202403010002", ((TextView) notYet.findViewById(R.id.tv_order_no)).getText().toString());
		assertEquals(View.VISIBLE, notYet.findViewById(R.id.tv_share_ev).getVisibility());
		assertEquals(View.VISIBLE, reviewed.findViewById(R.id.btn_ev_review).getVisibility());
		assertEquals(View.GONE, reviewed.findViewById(R.id.tv_share_ev).getVisibility());
		assertEquals(View.GONE, notYet.findViewById(R.id.layout_eval).getVisibility());
		assertEquals(View.GONE, reviews.findViewById(R.id.btn_shaixuan).getVisibility());

		((RadioGroup) reviews.findViewById(R.id.rg_sort)).check(2);
		settle();
		// check(2) picks the radio whose view id is 2, not the third child; the latest request
		// then carries ev_status 3.
		asked = requests("/api/evaluate/getevaluatemglist");
		assertEquals("3", asked.get(asked.size() - 1).params().get("ev_status"));
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.btn_shaixuan).getVisibility());

		reviews.findViewById(R.id.btn_shaixuan).performClick();
		// The filter is a popup window, and its content view holds the star and state controls.
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		android.view.ViewGroup stars = (android.view.ViewGroup) filter.findViewById(R.id.mycdViewgroup);
		assertEquals(5, stars.getChildCount());
		// The fifth of five star views sends scores 5, and the second red-packet choice sends
		// isrede 0; ev_status stays 3.
		stars.getChildAt(4).performClick();
		((RadioGroup) filter.findViewById(R.id.rg_redep_state)).check(((RadioGroup) filter.findViewById(R.id.rg_redep_state)).getChildAt(1).getId());
		filter.findViewById(R.id.btn_stock_ok).performClick();
		settle();
		asked = requests("/api/evaluate/getevaluatemglist");
		BackendStandIn.Request filtered = asked.get(asked.size() - 1);
		assertEquals("5", filtered.params().get("scores"));
		assertEquals("no red packet sent yet", "0", filtered.params().get("isrede"));
		assertEquals("3", filtered.params().get("ev_status"));
	}

	/**
	 * Sends a red packet for order 101 once the confirm dialog is accepted. The request goes over
	 * https with uid 31 and type 2, and its answer opens the recharge screen with a toast about
	 * the balance.
	 */
	@Test
	public void aRedPacketWithTooLittleBalanceOpensTheRecharge() {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), EvaluationDetailActivity.class)
				.putExtra("order_id", 101).putExtra("type", 1);
		EvaluationDetailActivity detail = open(EvaluationDetailActivity.class, in);
		assertEquals("101", requests("/api/evaluate/getevaluatelist").get(0).params().get("order_id"));
		String shown = shownTexts(detail);
		for (String s : new String[] {"北欧布艺沙发", "实木茶几", "茶几不错", "展示中", "评价不展示", "置顶中", "未发红包"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertEquals(View.GONE, detail.findViewById(R.id.btn_ev_allreview).getVisibility());
		View send = detail.findViewById(R.id.btn_ev_rede);
		assertEquals(View.VISIBLE, send.getVisibility());

		send.performClick();
		settle();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(texts(notice.getWindow().getDecorView()).contains("您确定要发送红包吗？"));
		// The right button of the notice dialog is the one that confirms the send.
		notice.getWindow().getDecorView().findViewById(R.id.right_btn_notice).performClick();
		settle();
		String body = requests("/api/rederecharge/sendredpacket").get(0).body();
		assertTrue(requests("/api/rederecharge/sendredpacket").get(0).url().startsWith("https://"));
		for (String s : new String[] {"\"uid\":\"31\"", "\"order_id\":\"101\"", "\"type\":\"2\""}) {
			assertTrue(s + " in " + body, body.contains(s));
		}
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(RedERechargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("红包余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertTrue("the button comes back for another try", send.isEnabled());
	}
}

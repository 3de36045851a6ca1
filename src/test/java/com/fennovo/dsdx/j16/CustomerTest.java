/*
 * Drives the customer screens of the CRM module under Robolectric, with HTTP going to a backend
 * whose port is set as the HTTP proxy port. Each test signs in, opens an activity, taps its views,
 * and then checks the requests that were sent for each path: their host, query parameters and JSON
 * body. It also checks the toasts, dialogs, started intents and activity results that follow.
 * settle() runs between a tap and the check of the requests it sends. A path's request list grows
 * through a test, so checks use get(0) for the first call and last() for the newest one.
 */
package com.fennovo.dsdx.j16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.PublicCustomSetActivity;
import com.fennovo.dsdx.crm.activity.AddCustomer;
import com.fennovo.dsdx.crm.activity.AddCustomerActivity;
import com.fennovo.dsdx.crm.activity.CustomInfoActivity;
import com.fennovo.dsdx.crm.activity.CustomListActivity;
import com.fennovo.dsdx.crm.activity.CustomerDetailActivity;
import com.fennovo.dsdx.crm.activity.CustomerMgActivity;
import com.fennovo.dsdx.crm.activity.HdCustomerMg;
import com.fennovo.dsdx.crm.activity.MyCustomActivity;
import com.fennovo.dsdx.crm.activity.ReportCustomer;
import com.fennovo.dsdx.crm.activity.ShareCustomerActivity;
import com.fennovo.dsdx.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;

/**
 * The CRM customers: my customers, the public pool and the reported ones load and filter; a
 * new customer is checked by phone and posted; a customer opens with its tabs; sharing and the
 * public pool setting post.
 */
public class CustomerTest extends CrmTest {

	/**
	 * Returns the final entry that requests(path) holds for the path. With no requests for the
	 * path, get(-1) throws IndexOutOfBoundsException instead of returning null.
	 */
	private BackendStandIn.Request last(String path) {
		List<BackendStandIn.Request> r = requests(path);
		return r.get(r.size() - 1);
	}

	@Test
	public void myCustomersLoadAndOpenTheChosenOne() {
		signIn();
		MyCustomActivity mine = open(MyCustomActivity.class);
		String shown = shownTexts(mine);
		assertTrue(shown, shown.contains("张三") && shown.contains("李四"));
		assertTrue(shown.contains("13900000007") && shown.contains("A级") && shown.contains("东城店"));
		// The list is loaded while the screen opens, so the first request for the path is this
		// load. An admin with no staff filter sends isadmin "1" and an empty userid.
		BackendStandIn.Request list = requests("/api/custom/getcustomerlist").get(0);
		assertEquals("api.example", list.host());
		assertEquals("1", list.params().get("store_id"));
		assertEquals("1", list.params().get("user_id"));
		assertEquals("1", list.params().get("isadmin"));
		assertEquals("no staff chosen", "", list.params().get("userid"));

		ListView rows = mine.findViewById(R.id.mycustom_listList);
		// The first row opens the detail screen. The detail is then opened from that same intent,
		// so its extras are the ones the list set.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
		CustomerDetailActivity customer = open(CustomerDetailActivity.class, detail);
		shown = shownTexts(customer);
		assertTrue(shown, shown.contains("张三") && shown.contains("zs007"));
		assertTrue(shown.contains("广东省东莞市南城区鸿福路1号"));
		// Only the public pool opens the detail with the tag extra set to 1. Without it, the
		// take-customer button stays GONE.
		assertEquals("only the public pool offers to take the customer", View.GONE,
				customer.findViewById(R.id.btn_get_customer).getVisibility());
		customer.findViewById(R.id.layout_gt_log).performClick();
		Intent logs = shadowOf(customer).getNextStartedActivity();
		// The follow-up log row starts CustomInfoActivity with the customer id and index 1. Index
		// 1 selects the second tab.
		assertEquals(CustomInfoActivity.class.getName(), logs.getComponent().getClassName());
		assertEquals(7, logs.getIntExtra("id", 0));
		assertEquals("the follow-up tab", 1, logs.getIntExtra("index", 0));
	}

	@Test
	public void theSearchReloadsFromTwoCharactersOn() {
		signIn();
		MyCustomActivity mine = open(MyCustomActivity.class);
		// Counted after the load on open. One typed character must not add a request, and two
		// characters must.
		int before = requests("/api/custom/getcustomerlist").size();
		EditText search = mine.findViewById(R.id.et_cust_search);
		search.setText("张");
		settle();
		assertEquals(before, requests("/api/custom/getcustomerlist").size());
		search.setText("张三");
		settle();
		assertEquals("张三", last("/api/custom/getcustomerlist").params().get("searchkey"));
		search.setText("");
		settle();
		// Clearing the text sends one more load, with an empty searchkey rather than no key.
		assertEquals("a cleared search lists all again", "", last("/api/custom/getcustomerlist").params().get("searchkey"));
	}

	@Test
	public void aNewCustomerNeedsANameAndAnUnknownPhoneThenIsPosted() {
		signIn();
		AddCustomer add = open(AddCustomer.class);
		Button save = add.findViewById(R.id.btn_save_addcustomer);
		// Saving with an empty name is refused with a toast before any phone check.
		save.performClick();
		settle();
		assertTrue(toasted("客户姓名不能为空"));
		((EditText) add.findViewById(R.id.edit_cname)).setText("新客户");
		EditText tel = add.findViewById(R.id.edit_ctel);
		// "1390000" has only 7 digits. Save stays disabled and the phone lookup (getusecust) is
		// never asked.
		tel.setText("1390000");
		assertFalse("a phone shorter than 8 digits keeps saving off", save.isEnabled());
		assertEquals(0, requests("/api/custom/getusecust").size());
		// Eleven digits trigger the lookup with the phone as a parameter. The backend knows no
		// customer with this number, so save is enabled again.
		tel.setText("13900000099");
		settle();
		assertEquals("13900000099", requests("/api/custom/getusecust").get(0).params().get("phone"));
		assertTrue("the phone is no customer yet", save.isEnabled());

		add.findViewById(R.id.tv_cust_addr).performClick();
		// The address picker's confirm button fills the area as three comma-separated parts. The
		// body posts them split into fields such as provices and district.
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("广东,东莞,南城街道", ((TextView) add.findViewById(R.id.tv_cust_addr)).getText().toString());
		save.performClick();
		settle();
		List<BackendStandIn.Request> posts = requests("/api/custom/addcustomer");
		assertEquals(1, posts.size());
		String body = posts.get(0).body();
		assertTrue(body, body.contains("\"name\":\"新客户\"") && body.contains("\"phone\":\"13900000099\""));
		assertTrue(body.contains("\"provices\":\"广东\"") && body.contains("\"district\":\"南城街道\""));
		// id "0" in the body marks a new customer. The id of the saved customer (41) comes back in
		// the result intent with code 1001.
		assertTrue("a new customer", body.contains("\"id\":\"0\""));
		assertEquals(1001, shadowOf(add).getResultCode());
		assertEquals(41, shadowOf(add).getResultIntent().getIntExtra("id", 0));
		assertTrue(add.isFinishing());
	}

	@Test
	public void theOrderCustomerFormReusesAKnownPhoneAndNeedsTheWholeAddress() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class);
		// ordertag 1 puts the form in order mode, which shows the address block.
		intent.putExtra("ordertag", 1);
		AddCustomerActivity add = open(AddCustomerActivity.class, intent);
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_add_address).getVisibility());
		((EditText) add.findViewById(R.id.edit_ctel)).setText("13900000007");
		settle();
		assertEquals("张三", ((EditText) add.findViewById(R.id.edit_cname)).getText().toString());
		TextView area = add.findViewById(R.id.tv_cust_addr);
		assertEquals("广东省,东莞市,南城区", area.getText().toString());

		// An area with only one part fails the completeness check. The toast shows and addcustomer
		// is not posted.
		area.setText("广东省");
		add.findViewById(R.id.btn_csave).performClick();
		settle();
		assertTrue(toasted("客户地址不完整"));
		assertEquals(0, requests("/api/custom/addcustomer").size());

		area.setText("广东省,东莞市,南城区");
		add.findViewById(R.id.btn_csave).performClick();
		settle();
		String body = requests("/api/custom/addcustomer").get(0).body();
		// With the known phone, the post carries that customer's id (7), so it updates the
		// customer instead of adding one. source_store_id 3 returns in the result.
		assertTrue("the known customer is updated", body.contains("\"id\":\"7\""));
		assertTrue(body.contains("\"address\":\"鸿福路1号\"") && body.contains("\"city\":\"东莞市\""));
		assertEquals(1001, shadowOf(add).getResultCode());
		assertEquals(3, shadowOf(add).getResultIntent().getIntExtra("source_store_id", 0));
	}

	@Test
	public void aCustomerOpensWithItsTabsAndBasicInformation() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomInfoActivity.class);
		intent.putExtra("id", 7);
		CustomInfoActivity info = open(CustomInfoActivity.class, intent);
		String shown = shownTexts(info);
		for (String tab : new String[] {"基本信息", "沟通记录", "拜访记录"}) {
			assertTrue(tab + " in " + shown, shown.contains(tab));
		}
		assertTrue(shown.contains("张三") && shown.contains("zs@example.com") && shown.contains("零售"));
		assertTrue(shown.contains("广东省,东莞市,南城区") && shown.contains("2024-03-01"));
		// The basic-information tab loads by custom_id, taken from the "id" extra.
		assertEquals("7", requests("/api/custom/getcustombasicinfo").get(0).params().get("custom_id"));
	}

	/** Opens a screen of customer 7 with no backend behind it, so that the customer fails to load. */
	private <T extends Activity> T openCustomerOffline(Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("id", 7);
		// Port 1 is set before open so that the load made while the screen opens cannot reach the
		// backend. The real port is set back right after, so later taps in the same test post
		// normally.
		System.setProperty("http.proxyPort", "1");
		T opened = open(screen, intent);
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return opened;
	}

	@Test
	public void aCustomerThatCannotBeLoadedClosesItsDetail() {
		signIn();
		CustomerDetailActivity customer = openCustomerOffline(CustomerDetailActivity.class);
		// When the load fails, the detail toasts the failure and finishes itself.
		assertEquals("载入失败", ShadowToast.getTextOfLatestToast());
		assertTrue("nothing is left to tap on an empty customer", customer.isFinishing());
	}

	@Test
	public void reportedCustomersShowTheirReviewAndFilterByIt() {
		signIn();
		ReportCustomer report = open(ReportCustomer.class);
		String shown = shownTexts(report);
		assertTrue(shown, shown.contains("赵六") && shown.contains("未审核"));
		assertTrue(shown.contains("钱七") && shown.contains("审核不通过"));
		assertTrue(shown.contains("所有报备") && shown.contains("已审核"));
		// The report list goes to a different host from the customer list. It sends source "4" and
		// an empty state for the all-reports tab.
		BackendStandIn.Request all = last("/api/custom/getcustomerlist");
		assertEquals("api.shop.example", all.host());
		assertEquals("", all.params().get("state"));
		assertEquals("4", all.params().get("source"));

		RadioGroup tabs = report.findViewById(R.id.rg_sort);
		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		settle();
		assertEquals("reviewed", "2", last("/api/custom/getcustomerlist").params().get("state"));
		((RadioButton) tabs.getChildAt(2)).setChecked(true);
		settle();
		assertEquals("not reviewed", "0", last("/api/custom/getcustomerlist").params().get("state"));

		// an unreviewed report is rejected with a reason, and the list reloads
		ListView rows = report.findViewById(R.id.mAfterSale_List);
		// After tab 2 the first row is unreviewed. Only such rows show the review button.
		View unreviewed = rows.getChildAt(0);
		assertEquals(View.VISIBLE, unreviewed.findViewById(R.id.btn_rstate).getVisibility());
		unreviewed.findViewById(R.id.btn_rstate).performClick();
		settle();
		((Button) inDialog(R.id.btn_rstate2)).performClick();
		settle();
		((Button) inDialog(R.id.btn_after_ok)).performClick();
		assertTrue(toasted("请填写原因"));
		((EditText) inDialog(R.id.dialog_edittext_remark)).setText("电话空号");
		// Counted before confirming, so exactly one reload after the update is expected.
		int loads = requests("/api/custom/getcustomerlist").size();
		((Button) inDialog(R.id.btn_after_ok)).performClick();
		settle();
		String body = requests("/api/custom/updatestate").get(0).body();
		// A rejection posts fAppState "1" together with the typed reason as fAppRemark.
		assertTrue(body, body.contains("\"fAppState\":\"1\"") && body.contains("\"fAppRemark\":\"电话空号\""));
		assertTrue(toasted("审核成功"));
		assertEquals(loads + 1, requests("/api/custom/getcustomerlist").size());
	}

	@Test
	public void aCustomerWhoseRecordFailedToLoadIsSavedWithNameAndPhone() {
		signIn();
		CustomInfoActivity info = openCustomerOffline(CustomInfoActivity.class);
		// Each field is edited through a dialog. Its sure button writes the text back to the
		// screen, even though the customer record never loaded.
		info.findViewById(R.id.l_customer_name).performClick();
		((EditText) inDialog(R.id.dialog_edittext)).setText("新客户");
		inDialog(R.id.dialog_sure).performClick();
		info.findViewById(R.id.l_customer_tel).performClick();
		((EditText) inDialog(R.id.dialog_edittext)).setText("13900000099");
		inDialog(R.id.dialog_sure).performClick();
		info.findViewById(R.id.btn_save_addcustomer).performClick();
		settle();
		String body = requests("/api/custom/addcustomer").get(0).body();
		assertTrue(body, body.contains("\"name\":\"新客户\"") && body.contains("\"phone\":\"13900000099\""));
		// A type that was never picked is left out of the body entirely, rather than sent empty.
		assertFalse("no type was picked", body.contains("type_id"));
	}

	@Test
	public void campaignCustomersListByTabAndFilter() {
		signIn();
		CustomerMgActivity menu = open(CustomerMgActivity.class);
		menu.findViewById(R.id.ll_cust_hd).performClick();
		// The menu's campaign entry starts HdCustomerMg. Opening that intent gives the screen the
		// extras the menu set.
		HdCustomerMg campaigns = open(HdCustomerMg.class, shadowOf(menu).getNextStartedActivity());
		String shown = shownTexts(campaigns);
		assertTrue(shown, shown.contains("陈一") && shown.contains("林二") && shown.contains("邀请人：赵敏"));
		assertTrue(shown.contains("春季限时促销") && shown.contains("已核销") && shown.contains("未付款"));
		EditText search = campaigns.findViewById(R.id.et_cust_search);
		search.setText("陈一");
		settle();
		assertEquals("陈一", last("/api/promotion/getpromotioncustlist").params().get("searchkey"));
		// The second state in the filter is sent as custState_id "3", the same on both tabs.
		pickSecondState(campaigns.findViewById(R.id.btn_custom_search2));
		assertEquals("the filter's state is asked for", "3",
				last("/api/promotion/getpromotioncustlist").params().get("custState_id"));

		((LinearLayout) campaigns.findViewById(R.id.custom_seg)).getChildAt(1).performClick();
		settle();
		shown = shownTexts(campaigns);
		assertTrue(shown, shown.contains("吴三") && shown.contains("郑四") && shown.contains("100元优惠券"));
		assertFalse("the promotion tab is hidden", shown.contains("陈一"));
		assertEquals("1", requests("/api/coupon/getcouponrfrom").get(0).params().get("store_id"));
		// Each tab's fragment has its own filter button. The coupon tab's fragment is found by the
		// tag "tab1".
		pickSecondState(campaigns.getSupportFragmentManager().findFragmentByTag("tab1").getView()
				.findViewById(R.id.btn_custom_search2));
		assertEquals("3", last("/api/coupon/getcouponrfrom").params().get("custState_id"));
	}

	/** Picks the second customer state in the filter that the button opens, and confirms it. */
	private void pickSecondState(View button) {
		// The filter opens as a popup. zt_viewgroup holds the state choices, and btn_custsearch_ok
		// applies the choice and reloads.
		button.performClick();
		settle();
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) filter.getContentView().findViewById(R.id.zt_viewgroup)).getChildAt(1).performClick();
		filter.getContentView().findViewById(R.id.btn_custsearch_ok).performClick();
		settle();
	}

	@Test
	public void sharingNeedsAColleagueAndPostsTheChosenOnes() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCustomerActivity.class);
		intent.putExtra("id", 7);
		ShareCustomerActivity share = open(ShareCustomerActivity.class, intent);
		String shown = shownTexts(share);
		assertTrue(shown, shown.contains("王五") && shown.contains("赵敏"));
		assertEquals("7", requests("/api/user/getstoreuserlist1").get(0).params().get("cust_id"));
		share.findViewById(R.id.btn_share_customer).performClick();
		settle();
		assertTrue(toasted("请选中要共享的同事!"));

		ListView users = share.findViewById(R.id.user_list);
		((CheckBox) users.getChildAt(0).findViewById(R.id.cbCheckBox)).setChecked(true);
		share.findViewById(R.id.btn_share_customer).performClick();
		settle();
		assertTrue(shownTexts(share).contains("您确定要把客户共享给选择的同事吗？"));
		((Button) inDialog(R.id.right_btn_update)).performClick();
		settle();
		String body = requests("/api/custom/sharecustomer").get(0).body();
		// The checked colleague's id goes in ids and the customer's id in id. The screen finishes
		// after posting.
		assertTrue(body, body.contains("\"ids\":\"5\"") && body.contains("\"id\":\"7\""));
		assertTrue(share.isFinishing());
	}

	@Test
	public void thePublicPoolKeepsCustomersForAPositiveNumberOfDays() {
		signIn();
		PublicCustomSetActivity set = open(PublicCustomSetActivity.class);
		TextView days = set.findViewById(R.id.tv_date);
		// The pool's days are shown with the 天 suffix. Zero is refused before anything is posted,
		// so setcustreturntime gets no request.
		assertEquals("15天", days.getText().toString());
		set.findViewById(R.id.layout_qd).performClick();
		EditText input = inDialog(R.id.dialog_edittext_remark);
		input.setText("0");
		((Button) inDialog(R.id.btn_after_ok)).performClick();
		settle();
		assertTrue(toasted("时间必须大于0"));
		assertEquals(0, requests("/api/store/setcustreturntime").size());

		set.findViewById(R.id.layout_qd).performClick();
		((EditText) inDialog(R.id.dialog_edittext_remark)).setText("30");
		((Button) inDialog(R.id.btn_after_ok)).performClick();
		settle();
		String body = requests("/api/store/setcustreturntime").get(0).body();
		// An accepted value is posted as a string and the label updates to match.
		assertTrue(body, body.contains("\"cust_return_time\":\"30\""));
		assertEquals("30天", days.getText().toString());
	}

	@Test
	public void thePublicPoolListsForTakingAndPicksForAnOrder() {
		User user = signIn();
		// Clearing isadmin and calling updateLoginParams makes the screens see a staff user. For
		// that user the reports entry is hidden.
		user.setIsadmin(0);
		application.updateLoginParams(user);
		CustomerMgActivity menu = open(CustomerMgActivity.class);
		assertEquals("no reports for staff", View.GONE, menu.findViewById(R.id.ll_cust_bb).getVisibility());
		menu.findViewById(R.id.ll_cust_public).performClick();
		Intent pool = shadowOf(menu).getNextStartedActivity();
		CustomListActivity list = open(CustomListActivity.class, pool);
		String shown = shownTexts(list);
		assertTrue(shown, shown.contains("孙八") && shown.contains("周九"));
		// The pool loads once on open, from its own path, separate from the customer list.
		assertEquals(1, requests("/api/custom/getpubliccustomerlist").size());
		ListView rows = list.findViewById(R.id.mycustom_listList);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		// Rows from the pool open the detail with tag 1. That shows the take-customer button.
		assertEquals("from the public pool", 1, detail.getIntExtra("tag", 0));
		CustomerDetailActivity customer = open(CustomerDetailActivity.class, detail);
		assertEquals(View.VISIBLE, customer.findViewById(R.id.btn_get_customer).getVisibility());
		customer.findViewById(R.id.btn_get_customer).performClick();
		// Taking the customer posts to sharecustomer. The backend refuses, so a tip toast (a toast
		// with its own view) carries the failure, and the button stays visible.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_after_ok).performClick();
		settle();
		assertEquals(1, requests("/api/custom/sharecustomer").size());
		assertTrue("the failed claim is told", texts(ShadowToast.getLatestToast().getView()).contains("领取失败"));
		assertEquals("the customer is still to take", View.VISIBLE, customer.findViewById(R.id.btn_get_customer).getVisibility());

		Intent pick = new Intent(RuntimeEnvironment.getApplication(), CustomListActivity.class);
		// In pick mode (ordertag 1), tapping a row returns it with code 1001 and the row's id and
		// name instead of opening the detail.
		pick.putExtra("ordertag", 1);
		CustomListActivity picker = open(CustomListActivity.class, pick);
		assertTrue(shownTexts(picker).contains("选择客户"));
		rows = picker.findViewById(R.id.mycustom_listList);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(1001, shadowOf(picker).getResultCode());
		assertEquals(22, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
		assertEquals("钱七", shadowOf(picker).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void thePublicPoolAsksForTheMonthInItsTitle() {
		signIn();
		CustomListActivity pool = open(CustomListActivity.class);
		// The title shows the month range with dots. After the dots are swapped for dashes, it
		// must equal the BeginTime and EndtTme parameters joined by a dash.
		String title = text(pool, R.id.tv_date_title).replace('.', '-');
		BackendStandIn.Request first = requests("/api/custom/getpubliccustomerlist").get(0);
		assertEquals(title, first.params().get("BeginTime") + "-" + first.params().get("EndtTme"));
	}

	@Test
	public void aFailedMoveToThePublicPoolSaysSoAndClosesTheLoading() {
		signIn();
		CustomListActivity pool = open(CustomListActivity.class);
		ListView rows = pool.findViewById(R.id.mycustom_listList);
		// The row's menu button opens a popup. clickText taps the item with the given text, and
		// the item confirms in a dialog before posting.
		rows.getChildAt(0).findViewById(R.id.img_button_menu).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(clickText(menu.getContentView(), "转到客户公海"));
		settle();
		inDialog(R.id.right_btn_update).performClick();
		settle();
		String body = requests("/api/custom/sendcustomer").get(0).body();
		assertTrue(body, body.contains("\"id\":\"31\""));
		// The move fails with a network toast. topDialog() returning null shows that the loading
		// dialog was dismissed and not left showing.
		assertTrue(toasted("网络连接断开"));
		assertNull("no loading left on the screen", topDialog());
	}
}

/*
 * Robolectric tests drive the store report pages and the customer recharge screens, checking what
 * they show and which requests they record. The report tests move the ViewPager between tabs and
 * settle, so that each tab's load is recorded. The recharge tests walk the save checks in order
 * and pick a payment way from an AlertDialog. They attach a voucher through the album picker: a
 * real JPEG is written to a temporary folder, and the Gallery provider answers its path for the
 * content uri returned as the pick result. The save then uploads the voucher before posting.
 */
package com.fennovo.dsdx.j19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.CustRechargeActivity;
import com.fennovo.dsdx.crm.activity.MyCustomActivity;
import com.fennovo.dsdx.crm.activity.MyStoreActivity;
import com.fennovo.dsdx.crm.activity.RechargeActivity;
import com.fennovo.dsdx.j16.CrmTest;
import com.fennovo.dsdx.util.CommonDateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

/**
 * The store's reports (customer and supplier accounts, stock in, stock on hand, profit and
 * loss) list from the backend; a customer's balance and recharges list, and a recharge is posted
 * with its amount, way and voucher.
 */
public class AccountTest extends CrmTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so each voucher
	 * file is new.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The gallery: answers a picture's file path for content://test.images/... */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by attachVoucher before the provider is registered. It is static because Robolectric
		 * builds the provider instance itself from the class.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready; there is nothing to load.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row whose DATA column holds path, whatever the uri or
			// projection. A lookup for the picked uri therefore yields the file written by
			// attachVoucher.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates change nothing and report nothing done.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theStoreReportsListFromTheBackend() {
		signIn();
		MyStoreActivity store = open(MyStoreActivity.class);
		String shown = shownTexts(store);
		// All five tab titles must appear in the first screen text.
		for (String tab : new String[] {"销售报表", "采购报表", "收货报表", "在库查询", "盈亏报表"}) {
			assertTrue(tab + " in " + shown, shown.contains(tab));
		}
		assertTrue(shown.contains("张三") && shown.contains("2024-03-01") && shown.contains("5600.00"));
		assertTrue(shown.contains("李四") && shown.contains("1200.50"));
		// The customer statement is the first tab and loads page 1 when the screen opens.
		assertEquals("1", requests("/api/erp/getcustaccountstatement").get(0).params().get("page"));

		ViewPager pages = store.findViewById(R.id.mcustomViewPager);
		// Moving to tab 1 loads the supplier statement, and that load is recorded once.
		pages.setCurrentItem(1);
		settle();
		shown = shownTexts(store);
		assertTrue("the supplier accounts: " + shown, shown.contains("20000.00") && shown.contains("15000.00"));
		assertEquals(1, requests("/api/erp/getprvcodeaccountstatement").size());
		// Tab 3 is stock on hand, shown by goods name, code and quantity. Tab 2 is stock in, and
		// it loads once.
		pages.setCurrentItem(3);
		settle();
		shown = shownTexts(store);
		assertTrue(shown, shown.contains("布艺沙发") && shown.contains("0012001") && shown.contains("12"));
		pages.setCurrentItem(2);
		settle();
		assertTrue(shownTexts(store).contains("佛山家具厂"));
		assertEquals(1, requests("/api/erp/getpchsmstfgstkin").size());
	}

	@Test
	public void aReportSearchNeedsBothDates() {
		signIn();
		MyStoreActivity store = open(MyStoreActivity.class);
		// The count at open is kept, so the check below can show that the refused searches sent
		// nothing.
		int loads = requests("/api/erp/getcustaccountstatement").size();
		store.findViewById(R.id.btn_custaccount_search).performClick();
		assertTrue(toasted("开始日期不能为空"));
		((TextView) store.findViewById(R.id.tv_cust_bg_date)).setText("2024-03-01");
		store.findViewById(R.id.btn_custaccount_search).performClick();
		assertTrue(toasted("结束日期不能为空"));
		assertEquals(loads, requests("/api/erp/getcustaccountstatement").size());
		((TextView) store.findViewById(R.id.tv_custend_date)).setText("2024-03-31");
		store.findViewById(R.id.btn_custaccount_search).performClick();
		settle();
		List<BackendStandIn.Request> r = requests("/api/erp/getcustaccountstatement");
		// The last recorded request carries both dates as begintime and endtime.
		assertEquals("2024-03-01", r.get(r.size() - 1).params().get("begintime"));
		assertEquals("2024-03-31", r.get(r.size() - 1).params().get("endtime"));
	}

	@Test
	public void theSupplierStatementsNextPageKeepsTheSearchedDates() {
		signIn();
		MyStoreActivity store = open(MyStoreActivity.class);
		((ViewPager) store.findViewById(R.id.mcustomViewPager)).setCurrentItem(1);
		settle();
		((TextView) store.findViewById(R.id.tv_prv_bg_date)).setText("2024-03-01");
		((TextView) store.findViewById(R.id.tv_prvend_date)).setText("2024-03-31");
		store.findViewById(R.id.btn_prvaccount_search).performClick();
		settle();
		// footerLoading asks for the next page, as a pull-up would.
		store.<AbPullToRefreshView>findViewById(R.id.prvcodeaccount_RefreshView).footerLoading();
		settle();
		List<BackendStandIn.Request> r = requests("/api/erp/getprvcodeaccountstatement");
		BackendStandIn.Request next = r.get(r.size() - 1);
		// Page 2 still carries the searched dates, so paging stays inside the searched range.
		assertEquals("2", next.params().get("page"));
		assertEquals("2024-03-01", next.params().get("begintime"));
		assertEquals("2024-03-31", next.params().get("endtime"));
	}

	@Test
	public void profitAndLossSwitchesBetweenDaysAndMonths() {
		signIn();
		MyStoreActivity store = open(MyStoreActivity.class);
		ViewPager pages = store.findViewById(R.id.mcustomViewPager);
		pages.setCurrentItem(4);
		settle();
		String shown = shownTexts(store);
		assertTrue(shown, shown.contains("2024-03-02") && shown.contains("-300.00"));
		assertEquals(1, requests("/api/erp/getprofitandlossbydate").size());
		// ViewPager children are not indexed by page position. The loop finds the page holding the
		// month tab and falls back to the last child if none does.
		View profit = pages.getChildAt(pages.getChildCount() - 1);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).findViewById(R.id.layout_profitandloss_month) != null) {
				profit = pages.getChildAt(i);
			}
		}
		// Switching to months loads by month once and moves the visible indicator to the second
		// tab.
		profit.findViewById(R.id.layout_profitandloss_month).performClick();
		settle();
		assertEquals(1, requests("/api/erp/getprofitandlossbymonth").size());
		assertEquals(View.VISIBLE, profit.findViewById(R.id.profitandloss_indicator2).getVisibility());
		assertEquals(View.INVISIBLE, profit.findViewById(R.id.profitandloss_indicator1).getVisibility());
		// Only this page's texts are read, so rows on other tabs cannot satisfy or break the
		// checks.
		shown = texts(profit);
		assertTrue(shown, shown.contains("2024-02") && shown.contains("11500.00"));
		assertFalse("the per-day rows are gone", shown.contains("-300.00"));
	}

	@Test
	public void aCustomersRechargesOpenFromItsMenuAndOneOpensReadOnly() {
		signIn();
		MyCustomActivity mine = open(MyCustomActivity.class);
		ListView customers = mine.findViewById(R.id.mycustom_listList);
		customers.getChildAt(0).findViewById(R.id.img_button_menu).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The fifth item of the row menu is the recharge entry.
		TextView recharge = (TextView) ((ViewGroup) menu.getContentView()).getChildAt(4);
		assertEquals("充值", recharge.getText().toString());
		recharge.performClick();
		settle();
		// A permission request with fun Pay is recorded before the recharge screen is started.
		BackendStandIn.Request granted = requests("/api/user/getuserpagemenupermissions").get(0);
		assertEquals("Pay", granted.params().get("fun"));
		Intent intent = shadowOf(mine).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
		// Customer id 7 from the first row is passed as custid.
		assertEquals(7, intent.getIntExtra("custid", 0));
		RechargeActivity recharges = open(RechargeActivity.class, intent);
		String shown = shownTexts(recharges);
		assertTrue(shown, shown.contains("3500.00") && shown.contains("+3000.00") && shown.contains("+500.00"));
		assertTrue(shown.contains("微信") && shown.contains("2024年03月02 10:20"));
		assertEquals("7", requests("/api/custom/getcustrechargelist").get(0).params().get("custid"));

		ListView rows = recharges.findViewById(R.id.lv_rForm);
		// Clicking a past recharge opens it read-only.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		CustRechargeActivity one = open(CustRechargeActivity.class, shadowOf(recharges).getNextStartedActivity());
		EditText amount = one.findViewById(R.id.tv_orderprice);
		assertEquals("3000.00", amount.getText().toString());
		assertFalse(amount.isEnabled());
		assertEquals("2024-03-02", ((TextView) one.findViewById(R.id.tv_frecdate)).getText().toString());
		assertEquals("no saving a past recharge", View.GONE, one.findViewById(R.id.layout_ok).getVisibility());
		// One item means the voucher alone, with no add cell; an editable grid with one voucher
		// holds two items.
		assertEquals("its voucher", 1, ((GridView) one.findViewById(R.id.mgrid_goods_img)).getAdapter().getCount());
	}

	@Test
	public void aRechargeNeedsAWayAnAmountAndAVoucherThenIsPosted() throws Exception {
		signIn();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
		start.putExtra("custid", 7);
		RechargeActivity recharges = open(RechargeActivity.class, start);
		recharges.findViewById(R.id.btn_cust_recharge).performClick();
		Intent intent = shadowOf(recharges).getNextStartedActivity();
		// The new-recharge screen receives the customer as cid, not as custid.
		assertEquals(7, intent.getIntExtra("cid", 0));
		CustRechargeActivity pay = open(CustRechargeActivity.class, intent);
		// The date starts at today's short date.
		assertEquals(CommonDateUtil.getStringDateShort(), ((TextView) pay.findViewById(R.id.tv_frecdate)).getText().toString());

		// Save checks the way first, then the amount, then the voucher. Each refusal toasts, and
		// the checks below show that nothing was posted.
		pay.findViewById(R.id.btn_csave).performClick();
		assertTrue(toasted("请选选择充值方式"));
		chooseBankTransfer(pay);
		assertEquals("银行转账", ((TextView) pay.findViewById(R.id.tv_receipt_type)).getText().toString());
		pay.findViewById(R.id.btn_csave).performClick();
		assertTrue(toasted("充值金额不能小于0"));
		((EditText) pay.findViewById(R.id.tv_orderprice)).setText("500");
		pay.findViewById(R.id.btn_csave).performClick();
		assertTrue(toasted("凭证不能为空！"));
		assertEquals(0, requests("/api/custom/addcustompay").size());

		GridView vouchers = attachVoucher(pay);
		// The grid holds the attached voucher plus the add cell, so it has two items.
		assertEquals("the voucher and the add button", 2, vouchers.getAdapter().getCount());

		pay.findViewById(R.id.btn_csave).performClick();
		settle();
		// The voucher is uploaded once before the recharge is posted. The body's pay_file is the
		// path taken from the upload response.
		assertEquals(1, requests("/api/order/uploadorderimg").size());
		String body = requests("/api/custom/addcustompay").get(0).body();
		assertTrue(body, body.contains("\"payamount\":\"500\"") && body.contains("\"payway\":\"银行转账\""));
		String uploaded = uploadedVoucher();
		assertTrue(body.contains("\"custid\":\"7\"") && body.contains("\"pay_file\":\"" + uploaded + "\""));
		assertTrue(toasted("充值成功"));
		// Result 1001 tells the caller that the recharge was saved.
		assertEquals(1001, shadowOf(pay).getResultCode());
	}

	@Test
	public void aRechargeSavedAgainAfterARefusalSendsItsVoucherOnce() throws Exception {
		signIn();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
		start.putExtra("custid", 7);
		RechargeActivity recharges = open(RechargeActivity.class, start);
		recharges.findViewById(R.id.btn_cust_recharge).performClick();
		CustRechargeActivity pay = open(CustRechargeActivity.class, shadowOf(recharges).getNextStartedActivity());
		((EditText) pay.findViewById(R.id.tv_orderprice)).setText("500");
		attachVoucher(pay);

		// This first save fails on the missing way even though the amount and voucher are already
		// set. The second save must still send pay_file as the single uploaded path.
		pay.findViewById(R.id.btn_csave).performClick();
		settle();
		assertTrue(toasted("请选选择充值方式"));
		chooseBankTransfer(pay);
		pay.findViewById(R.id.btn_csave).performClick();
		settle();
		String body = requests("/api/custom/addcustompay").get(0).body();
		assertTrue(body, body.contains("\"pay_file\":\"" + uploadedVoucher() + "\""));
	}

	/**
	 * Writes a 40 by 30 JPEG and registers Gallery under test.images, so the content uri resolves
	 * to that file. It grants storage read and marks storage mounted before tapping, so the picker
	 * is allowed to open. It then picks the album choice and returns the uri as the album result.
	 */
	private GridView attachVoucher(CustRechargeActivity pay) throws Exception {
		File picture = folder.newFile("voucher.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		Gallery.path = picture.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "test.images");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView vouchers = pay.findViewById(R.id.mgrid_goods_img);
		// While the grid is empty, position 0 is the add cell, and a null view is enough for the
		// item click.
		vouchers.performItemClick(null, 0, 0);
		settle();
		inDialog(R.id.choose_album).performClick();
		// Choosing the album starts the picker for a result, and this takes its intent so the uri
		// can be returned to it.
		Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/1")));
		return vouchers;
	}

	/**
	 * Opens the way dialog, checks item 1 and confirms it, after which the screen shows bank
	 * transfer as the way.
	 */
	private void chooseBankTransfer(CustRechargeActivity pay) {
		pay.findViewById(R.id.tv_receipt_type).performClick();
		settle();
		AlertDialog ways = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ways.getListView().performItemClick(null, 1, 1);
		ways.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static String uploadedVoucher() throws Exception {
		// The (?s) regex keeps the first quoted string inside the items array of the upload
		// response, which is the path the save must post as pay_file.
		return new String(java.nio.file.Files.readAllBytes(new File(
				"src/test/resources/backend/apis.shop.example/api/order/uploadorderimg.json").toPath()), "UTF-8")
				.replaceAll("(?s).*\"items\":\\[\"([^\"]+)\".*", "$1");
	}
}

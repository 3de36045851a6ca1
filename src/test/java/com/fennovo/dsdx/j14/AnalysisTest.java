/*
 * Robolectric tests that sign in, open a store or enterprise analysis screen, find a tab's
 * fragment with tab, and then read its texts, lists and chart data. They tap controls and check
 * two things: the intent of the next started activity, and the parameters the backend recorded for
 * each request path. After a tap that should send a request, each test calls settle before it
 * reads requests or views. Dates it expects are computed from the device clock and formatted by
 * day. The request it checks is either the first for a path (made on opening) or the last one
 * (made after a change).
 */
package com.fennovo.dsdx.j14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.ChannelDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.CustDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.EmployeeDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.FStoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.StoreDataAnalysisActivity;
import com.fennovo.dsdx.activity.news.TotalSalesActivity;
import com.fennovo.dsdx.fragment.DataAnalysisFragment1;
import com.fennovo.dsdx.fragment.DataAnalysisFragment2;
import com.fennovo.dsdx.fragment.DataAnalysisFragment3;
import com.fennovo.dsdx.fragment.DataAnalysisFragment4;
import com.fennovo.dsdx.fragment.FDataAnalysisFragment1;
import com.fennovo.dsdx.fragment.FDataAnalysisFragment5;
import com.fennovo.dsdx.testing.AppTest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendStandIn;

/**
 * The store and enterprise analysis screens: overview figures and trend chart for the chosen
 * period, people ranked and opened, a branch store's region choice, goods lists and the service
 * pie charts, and the screens the overview leads to.
 */
public class AnalysisTest extends AppTest {

	/**
	 * Returns the first added fragment of the given type from the activity's support fragment
	 * manager. The unchecked cast cannot fail, because isInstance has just matched. When no
	 * fragment matches, the test fails with an AssertionError that names the class, instead of a
	 * null view being used later.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/**
	 * Uses Locale.US so the digits stay ASCII whatever the default locale is. The result can then
	 * be compared with the begintime and endtime request parameters, which use the same yyyy-MM-dd
	 * form.
	 */
	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	@Test
	public void overviewShowsTheFiguresAndTheTrendForTheChosenPeriod() {
		signIn();
		StoreDataAnalysisActivity a = open(StoreDataAnalysisActivity.class);
		View v = tab(a, DataAnalysisFragment1.class).getView();
		String shown = texts(v);
		// Each figure is expected as its label and its value, one after the other, joined by a
		// newline; for example the order count reads "订单数" then "48笔".
		assertTrue(shown, shown.contains("订单金额\n52000.00") && shown.contains("订单数\n48笔")
				&& shown.contains("平均折扣率\n92.50%") && shown.contains("同比增长\n12.50%"));
		ListView deals = v.findViewById(R.id.mListzh);
		// The deals list has three rows, and the row at position 1 shows the count 9 over its
		// label.
		assertEquals(3, deals.getAdapter().getCount());
		assertTrue(texts(deals.getAdapter().getView(1, null, deals)).contains("9\n成交客户"));

		// This month so far: a point a day, amounts and counts as two lines.
		Calendar today = Calendar.getInstance();
		// Cloned so that moving to the 1st does not change today, which is still needed for
		// endtime and for the entry count.
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Index 0 is the request sent when the screen opened, before any period was picked.
		Map<String, String> asked = requests("/api/erp/getrevenuestatement").get(0).params();
		assertEquals(day(first), asked.get("begintime"));
		assertEquals(day(today), asked.get("endtime"));
		LineChart trend = v.findViewById(R.id.line_chart);
		assertEquals(2, trend.getData().getDataSetCount());
		// One entry a day from the 1st through today, so on the 17th the first data set holds 17
		// entries.
		assertEquals(today.get(Calendar.DAY_OF_MONTH), trend.getData().getDataSetByIndex(0).getEntryCount());
		assertEquals("数量", trend.getData().getDataSetByIndex(1).getLabel());

		// This week instead asks again from Monday and draws a point a day of the week so far.
		v.findViewById(R.id.btn_datetype_1).performClick();
		StoreDataTest.pickInDialog(0);
		settle();
		Calendar monday = (Calendar) today.clone();
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so (d + 5) % 7 counts the days since
		// Monday. Monday (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6.
		monday.add(Calendar.DAY_OF_MONTH, -((today.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		List<BackendStandIn.Request> asks = requests("/api/erp/getrevenuestatement");
		// The last request for the path is the one sent after the period change.
		assertEquals(day(monday), asks.get(asks.size() - 1).params().get("begintime"));
		// The days since Monday plus one, so on a Wednesday the chart holds 3 entries.
		assertEquals((today.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, trend.getData().getDataSetByIndex(0).getEntryCount());

		v.findViewById(R.id.img_data_order_msg).performClick();
		settle();
		// The info icon beside the order amount opens a dialog that explains the figure.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(texts(notice.getWindow().getDecorView()).contains("订单金额：选定时间段内"));
	}

	@Test
	public void peopleAreRankedByTypeAndOpenTheirOwnAnalysis() {
		signIn();
		StoreDataAnalysisActivity a = open(StoreDataAnalysisActivity.class);
		((RadioGroup) a.findViewById(R.id.rg_sort)).check(1);
		settle();
		View v = tab(a, DataAnalysisFragment2.class).getView();
		assertTrue(v.isShown());
		String shown = texts(v);
		assertTrue(shown, shown.contains("目标\n60000.00") && shown.contains("完成率\n75.00%")
				&& shown.contains("人员总数：6"));
		ListView people = v.findViewById(R.id.mList_user);
		assertEquals(2, people.getAdapter().getCount());
		String row = texts(people.getAdapter().getView(0, null, people));
		assertTrue(row, row.contains("李四") && row.contains("12.50%") && row.contains("8800.00"));

		// Row 0 is an employee and opens the employee analysis with user_id 2.
		// getNextStartedActivity consumes each intent it returns, so the second call sees only the
		// channel row's intent.
		people.performItemClick(null, 0, 0);
		Intent employee = shadowOf(a).getNextStartedActivity();
		assertEquals(EmployeeDataAnalysisActivity.class.getName(), employee.getComponent().getClassName());
		assertEquals(2, employee.getIntExtra("user_id", 0));
		people.performItemClick(null, 1, 1);
		Intent channel = shadowOf(a).getNextStartedActivity();
		assertEquals("a channel (user type 6) opens the channel analysis", ChannelDataAnalysisActivity.class.getName(),
				channel.getComponent().getClassName());

		// The user type picker confirms choice 1. The list is then asked for again with usertype 2
		// where the opening request used 1, and the summary switches to a channel count.
		v.findViewById(R.id.tv_usertype).performClick();
		StoreDataTest.pickInDialog(1);
		settle();
		List<BackendStandIn.Request> asks = requests("/api/store/getstoreusersharelist2");
		assertEquals("1", asks.get(0).params().get("usertype"));
		assertEquals("2", asks.get(asks.size() - 1).params().get("usertype"));
		assertTrue(texts(v).contains("渠道总数：2"));
	}

	@Test
	public void aBranchStoreChoosesARegionAndAsksAgainForIt() {
		signIn();
		// The store type and version are set before the screen is opened, so they are already in
		// place when it builds. With these values the region tab shows, and the opening request
		// asks for basic types with type_id 15.
		application.mUser.setStoretype(2);
		application.mUser.setVersion_id(3);
		StoreDataAnalysisActivity a = open(StoreDataAnalysisActivity.class);
		((RadioGroup) a.findViewById(R.id.rg_sort)).check(1);
		settle();
		View v = tab(a, DataAnalysisFragment2.class).getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.layout_tab).getVisibility());
		assertEquals("15", requests("/api/custom/getcustombasictype").get(0).params().get("type_id"));
		v.findViewById(R.id.btn_tag2).performClick();
		Dialog regions = ShadowDialog.getLatestDialog();
		ListView list = regions.findViewById(R.id.mGradeList);
		// The region dialog starts with an "all" row (全部), followed by the regions, three rows in
		// all.
		assertEquals("全部", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		// The name is read before the click, so that the region button's text can be compared with
		// it afterwards.
		String name = ((TextView) list.getAdapter().getView(2, null, list)).getText().toString();
		list.performItemClick(null, 2, 2);
		settle();
		assertEquals(name, ((Button) v.findViewById(R.id.btn_tag2)).getText().toString());
		List<BackendStandIn.Request> people = requests("/api/store/getstoreusersharelist2");
		List<BackendStandIn.Request> head = requests("/api/store/getstoreuserdata");
		// The opening request carries area_id 0. After a region is picked, the people list and the
		// head figures both ask again with the same non-zero area.
		assertEquals("0", people.get(0).params().get("area_id"));
		String area = people.get(people.size() - 1).params().get("area_id");
		assertTrue(area, !"0".equals(area));
		assertEquals(area, head.get(head.size() - 1).params().get("area_id"));
	}

	@Test
	public void goodsAndServiceTabsListAndChartTheAnswers() {
		signIn();
		StoreDataAnalysisActivity a = open(StoreDataAnalysisActivity.class);
		// The goods tab already has a view without being selected, so it can be read straight
		// after opening.
		View goods = tab(a, DataAnalysisFragment3.class).getView();
		ListView hot = goods.findViewById(R.id.lv_hotgoods);
		String row = texts(hot.getAdapter().getView(0, null, hot));
		assertTrue(row, row.contains("实木餐桌") && row.contains("92.50%") && row.contains("300"));
		ListView floor = goods.findViewById(R.id.lv_style);
		assertTrue(texts(floor.getAdapter().getView(0, null, floor)).contains("35.50平方"));
		// A filled area keeps two decimals (35.50), while an empty one shows a bare 0.
		assertTrue("an empty area shows as 0", texts(floor.getAdapter().getView(1, null, floor)).contains("0平方"));

		((RadioGroup) a.findViewById(R.id.rg_sort)).check(3);
		settle();
		View service = tab(a, DataAnalysisFragment4.class).getView();
		assertTrue(texts(service).contains("成交客户：9"));
		PieData customers = ((PieChart) service.findViewById(R.id.pie_chart)).getData();
		// The customer breakdown has no answers, so the pie holds one placeholder slice labelled
		// 无数据.
		assertEquals(1, customers.getDataSetByIndex(0).getEntryCount());
		assertEquals("an empty breakdown shows one empty slice", "无数据",
				customers.getDataSetByIndex(0).getEntryForIndex(0).getLabel());
		PieData afterSale = ((PieChart) service.findViewById(R.id.pie2_chart)).getData();
		assertEquals(2, afterSale.getDataSetByIndex(0).getEntryCount());
		// The second after-sale reason is too long for its slice, so its label is cut and ends
		// with "...", and its value is 1.
		PieEntry cutLabel = afterSale.getDataSetByIndex(0).getEntryForIndex(1);
		assertEquals("产品质量问题...", cutLabel.getLabel());
		assertEquals(1f, cutLabel.getY(), 0f);
	}

	@Test
	public void enterpriseOverviewLeadsToTotalSalesAndCustomers() {
		signIn();
		FStoreDataAnalysisActivity a = open(FStoreDataAnalysisActivity.class);
		View v = tab(a, FDataAnalysisFragment1.class).getView();
		String shown = texts(v);
		assertTrue(shown, shown.contains("260000.00") && shown.contains("完成率86.7%") && shown.contains("1500"));
		// The survey request carries isadmin 1 for the signed-in user;
		// aNonAdminCannotOpenTotalSales turns that flag to 0.
		assertEquals("1", requests("/api/store/getfstoredatasurvey").get(0).params().get("isadmin"));
		PieData sources = ((PieChart) tab(a, FDataAnalysisFragment5.class).getView().findViewById(R.id.pie_chart)).getData();
		assertEquals(2, sources.getDataSetByIndex(0).getEntryCount());

		// The amount area starts total sales and the customer area starts the customer analysis;
		// each intent is consumed in turn.
		v.findViewById(R.id.layout_amount).performClick();
		Intent total = shadowOf(a).getNextStartedActivity();
		assertEquals(TotalSalesActivity.class.getName(), total.getComponent().getClassName());
		v.findViewById(R.id.layout_cust).performClick();
		assertEquals(CustDataAnalysisActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Total sales is opened with the very intent the overview built, so any extras it carries
		// come along. Its first request sorts by ocount.
		Activity sales = open(TotalSalesActivity.class, total);
		String figures = texts(sales.getWindow().getDecorView());
		// Each figure is an amount followed by "/" and its order count, on the next text.
		assertTrue(figures, figures.contains("260000.00\n/210笔") && figures.contains("60000.00\n/45笔"));
		assertEquals("ocount", requests("/api/store/getstoretotalamount").get(0).params().get("sortname"));
	}

	@Test
	public void totalSalesKeepsTheChosenRangeWhenTheSortChanges() {
		signIn();
		TotalSalesActivity sales = open(TotalSalesActivity.class);
		pickDates(sales, R.id.tv_head_time);
		List<BackendStandIn.Request> asked = requests("/api/store/getstoretotalamount");
		// The parameters of the last request after the date pick; the sort change must send these
		// same dates again.
		Map<String, String> picked = asked.get(asked.size() - 1).params();
		sales.findViewById(R.id.btn_ysqsdatamg_time).performClick();
		AlertDialog sorts = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing sort item 1 and confirming asks again with sortname amount, while begintime and
		// endtime keep the picked range.
		shadowOf(sorts).clickOnItem(1);
		sorts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		asked = requests("/api/store/getstoretotalamount");
		Map<String, String> sorted = asked.get(asked.size() - 1).params();
		assertEquals("amount", sorted.get("sortname"));
		assertEquals(picked.get("begintime"), sorted.get("begintime"));
		assertEquals(picked.get("endtime"), sorted.get("endtime"));
	}

	@Test
	public void aNonAdminCannotOpenTotalSales() {
		signIn();
		application.mUser.setIsadmin(0);
		FStoreDataAnalysisActivity a = open(FStoreDataAnalysisActivity.class);
		tab(a, FDataAnalysisFragment1.class).getView().findViewById(R.id.layout_amount).performClick();
		// A null next intent means the tap started no activity at all.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void employeeAndChannelAnalysisShowTheirFigures() {
		signIn();
		// The extras are given directly, the same user_id and store_id that a ranking row would
		// pass.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EmployeeDataAnalysisActivity.class);
		i.putExtra("user_id", 2);
		i.putExtra("store_id", 1);
		Activity employee = open(EmployeeDataAnalysisActivity.class, i);
		String shown = texts(employee.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李四") && shown.contains("华东区|测试门店") && shown.contains("21"));
		assertEquals("20", text(employee, R.id.tv_zp));
		// A target of 0 shows 未设置 instead of a number, while the completion rates still show as
		// 25.00%.
		assertEquals("a target of 0 is not set", "未设置", text(employee, R.id.tv_zp1));
		assertEquals("25.00%", text(employee, R.id.tv_zp_complete_rate));
		assertEquals("25.00%", text(employee, R.id.tv_zp_complete_rate4));
		assertEquals("2", requests("/api/store/getuserkpidata").get(0).params().get("user_id"));

		Intent c = new Intent(RuntimeEnvironment.getApplication(), ChannelDataAnalysisActivity.class);
		c.putExtra("user_id", 7);
		c.putExtra("store_id", 1);
		Activity channel = open(ChannelDataAnalysisActivity.class, c);
		android.support.v7.widget.RecyclerView customers = channel.findViewById(R.id.recycler_view);
		assertEquals(2, customers.getAdapter().getItemCount());
		assertEquals("7", requests("/api/custom/getcustomerlist").get(0).params().get("userid"));
		// The customer list loads on opening, filtered by userid 7, but the channel figures are
		// only asked for once a period is chosen.
		assertTrue("the figures wait for a period", requests("/api/store/getuserchanneldataanalysis").isEmpty());
		channel.findViewById(R.id.btn_datetype).performClick();
		// Picking 本月 asks from the 1st of this month and puts the period's name on the button.
		pickInSheet("本月");
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(day(first), requests("/api/store/getuserchanneldataanalysis").get(0).params().get("begintime"));
		assertEquals("测试门店", text(channel, R.id.tv_regional_store_name));
		assertEquals("66.60", text(channel, R.id.tv_redamount));
		assertEquals("本月", text(channel, R.id.btn_datetype));
	}

	/** Taps the row of the latest bottom sheet that shows the text. */
	private void pickInSheet(String text) {
		// The sheet's RecyclerView is measured and laid out by hand, 1080 wide and at most 1920
		// tall, so that its rows get bound. findViewHolderForAdapterPosition returns null for a
		// row that has not been laid out.
		android.support.v7.widget.RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		rv.layout(0, 0, 1080, rv.getMeasuredHeight());
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			View row = rv.findViewHolderForAdapterPosition(i).itemView;
			// The whole trimmed text of the row must equal the wanted text; a row that only
			// contains it does not match.
			if (texts(row).trim().equals(text)) {
				row.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}

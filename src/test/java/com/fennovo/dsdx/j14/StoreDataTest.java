/*
 * Robolectric tests of the store data tab inside DataMgActivity, and of the period wheel in
 * FlowDataActivity. They check the figures, rankings and chart entries built from the backend's
 * answers. They also check which requests are sent, and with which parameters, when the view or a
 * period changes. requests filters the recorded requests by host as well as by path, because these
 * screens are checked against named hosts. pickInDialog is package-visible and static so
 * AnalysisTest can reuse it.
 */
package com.fennovo.dsdx.j14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.DataMgActivity;
import com.fennovo.dsdx.activity.news.FlowDataActivity;
import com.fennovo.dsdx.fragment.Fragment_StoreData;
import com.fennovo.dsdx.model.news.ChartClickModel;
import com.fennovo.dsdx.testing.AppTest;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/**
 * The store data screen (the data manager's first tab) loads its figures, charts and
 * rankings from the backend, asks again when a period or the view changes, and hands the charts
 * entries computed from the answers.
 */
public class StoreDataTest extends AppTest {

	/**
	 * Returns the first added fragment that is the store data tab, and fails with an
	 * AssertionError when there is none.
	 */
	private static Fragment_StoreData storeData(DataMgActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_StoreData) {
				return (Fragment_StoreData) f;
			}
		}
		throw new AssertionError("no store data tab");
	}

	@Test
	public void storeDataShowsFiguresRankingsAndChartsAndAsksAgainForAnotherPeriod() {
		signIn();
		DataMgActivity a = open(DataMgActivity.class);
		View v = storeData(a).getView();
		String shown = texts(v);
		// Each count is expected before its label, joined by a newline, for example 120 then 访客数.
		assertTrue(shown, shown.contains("120\n访客数") && shown.contains("560\n浏览量") && shown.contains("33\n分享量"));
		assertTrue(shown, shown.contains("今日销售额\n1200.50") && shown.contains("目标完成率\n40.0%")
				&& shown.contains("客户总数\n30") && shown.contains("已处理\n3"));
		assertTrue(shown, shown.contains("李四") && shown.contains("8800.00元") && shown.contains("实木餐桌"));
		assertEquals(2, ((RecyclerView) v.findViewById(R.id.recycler_view2)).getAdapter().getItemCount());
		// This store is not a branch store, so the region ranking stays GONE.
		assertEquals("region ranking is for branch stores", View.GONE, v.findViewById(R.id.layout_area).getVisibility());

		// The behaviour chart gets one entry a day of the range asked for (the last seven days).
		Map<String, String> asked = requests("apis.storedata.example", "/api/erp/getbehaviorstatisticsdetails").get(0).params();
		assertEquals("1", asked.get("type"));
		assertNull("the admin view asks for the whole store", asked.get("user_id"));
		LineChart behaviour = v.findViewById(R.id.linecart1);
		assertEquals(7, behaviour.getData().getDataSetByIndex(0).getEntryCount());

		// Another period for the hot goods asks again and draws at most eight bars.
		assertTrue(requests("apis.storedata.example", "/api/erp/getproductstatistics").isEmpty());
		v.findViewById(R.id.btn_item_datamg_2).performClick();
		// Choice 1 is 本月, which is sent as type 2 together with datatype 1, and the button then
		// shows the period's name.
		pickInDialog(1);
		settle();
		Map<String, String> hot = requests("apis.storedata.example", "/api/erp/getproductstatistics").get(0).params();
		assertEquals("1", hot.get("datatype"));
		assertEquals("本月 has the key 2", "2", hot.get("type"));
		assertEquals("本月", ((android.widget.Button) v.findViewById(R.id.btn_item_datamg_2)).getText().toString());
		BarData bars = ((HorizontalBarChart) v.findViewById(R.id.mHorizontalBarChart)).getData();
		// The answer is drawn as eight bars. The first has value 96 and the last, at index 7, sits
		// at x 70.
		assertEquals(8, bars.getDataSetByIndex(0).getEntryCount());
		Entry first = bars.getDataSetByIndex(0).getEntryForIndex(0);
		Entry last = bars.getDataSetByIndex(0).getEntryForIndex(7);
		assertEquals(96f, first.getY(), 0f);
		assertEquals(70f, last.getX(), 0f);
		// Each bar entry carries a ChartClickModel with the goods id, its position and the bar
		// count, for example 28, 7 and 8 for the last bar.
		ChartClickModel click = (ChartClickModel) last.getData();
		assertEquals(28, click.getId());
		assertEquals(7, click.getPosition());
		assertEquals(8, click.getMcount());
		// The axis formatter turns x 0 into the first goods' name, cut short and ending with
		// "...".
		assertEquals("北欧实木餐桌...", ((HorizontalBarChart) v.findViewById(R.id.mHorizontalBarChart)).getXAxis()
				.getValueFormatter().getFormattedValue(0f, null));
	}

	@Test
	public void thePersonalViewAsksForTheUsersOwnFiguresOnly() {
		signIn();
		DataMgActivity a = open(DataMgActivity.class);
		View v = storeData(a).getView();
		// The staff requests are counted before the toggle, so an unchanged count afterwards shows
		// that the personal view sent none.
		int staffAsks = requests("apis.storedata.example", "/api/store/getstaffsaledatalist").size();
		((ToggleButton) v.findViewById(R.id.tgbtn_selector_utype)).setChecked(true);
		settle();
		List<BackendStandIn.Request> store = requests("apis.storedata.example", "/api/store/getstoredata");
		// With the toggle on, both the store figures and the behaviour details are asked for again
		// with user_id 1.
		assertEquals("1", store.get(store.size() - 1).params().get("user_id"));
		List<BackendStandIn.Request> behaviour = requests("apis.storedata.example", "/api/erp/getbehaviorstatisticsdetails");
		assertEquals("1", behaviour.get(behaviour.size() - 1).params().get("user_id"));
		// The marketing, after-sale and user sections are hidden in the personal view.
		assertEquals(View.GONE, v.findViewById(R.id.layout_yx).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.layout_after).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.layout_user).getVisibility());
		assertEquals("no staff ranking for one person", staffAsks,
				requests("apis.storedata.example", "/api/store/getstaffsaledatalist").size());
	}

	@Test
	public void theFlowDataWheelPicksAnotherPeriodForTheHotGoods() {
		signIn();
		FlowDataActivity a = open(FlowDataActivity.class);
		a.findViewById(R.id.btn_item_datamg_2).performClick();
		settle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		View wheel = d.findViewById(R.id.dtype_s_numberpicker);
		// The wheel must have been laid out, because the drag starts from its midpoint.
		assertTrue(wheel.getHeight() > 0);
		// Drag the wheel up by one row: the next period comes to the middle.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		// One wheel row is 45 dp, converted to pixels with the screen density; the finger is
		// dragged up by exactly that much.
		float row = 45 * wheel.getResources().getDisplayMetrics().density;
		// The down, move and up events share one start time and are 50 ms apart, making a single
		// drag gesture.
		long t = android.os.SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - row, 0));
		settle();
		// After the drag the middle row, 本月, is what the dialog shows as selected.
		assertEquals("本月", ((TextView) d.findViewById(R.id.dtype_select_textview)).getText().toString());
		d.findViewById(R.id.dpicker_submit).performClick();
		settle();
		// This screen's requests go to a different host. Its opening request uses type 1, and
		// after the submit the last one uses type 2, with three bars drawn.
		List<BackendStandIn.Request> hot = requests("api.example", "/api/erp/getproductstatistics");
		assertEquals("1", hot.get(0).params().get("type"));
		assertEquals("本月 has the key 2", "2", hot.get(hot.size() - 1).params().get("type"));
		assertEquals("本月", ((android.widget.Button) a.findViewById(R.id.btn_item_datamg_2)).getText().toString());
		assertEquals(3, ((HorizontalBarChart) a.findViewById(R.id.mHorizontalBarChart)).getData()
				.getDataSetByIndex(0).getEntryCount());
	}

	/** Picks the choice at the index in the latest picker dialog and confirms it. */
	static void pickInDialog(int index) {
		// Clicks the list item at the index and then the positive button; the latest dialog must
		// be an AlertDialog or the cast fails.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, index, index);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Keeps the recorded requests whose host and path both match, in the order they were recorded.
	 * get(0) is therefore the first request and the last element the latest, and an empty list
	 * means no such request was sent.
	 */
	List<BackendStandIn.Request> requests(String host, String path) {
		List<BackendStandIn.Request> out = new java.util.ArrayList<>();
		for (BackendStandIn.Request r : backend.requests()) {
			if (r.host().equals(host) && r.path().equals(path)) {
				out.add(r);
			}
		}
		return out;
	}
}

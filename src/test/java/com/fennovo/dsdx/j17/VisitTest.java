/*
 * Drives the follow-up log, visit log and visit reminder screens of the CRM module, reusing
 * CrmTest's checks of toasts and of the dialog on top. Lists are reached through the segments of
 * MyCustomActivity or the tabs of CustomInfoActivity. Their rows start the form or detail
 * activities, which these tests then open from the started intent. Each form is first saved with a
 * required field missing to check the refusal toast and that nothing was posted. It is then saved
 * complete, and the JSON body and the result code 1001 are checked. The reminder test times itself
 * so that a minute-precise time stays valid.
 */
package com.fennovo.dsdx.j17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.crm.activity.AddCustomLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitLogActivity;
import com.fennovo.dsdx.crm.activity.AddVisitNoticeActivity;
import com.fennovo.dsdx.crm.activity.CustomInfoActivity;
import com.fennovo.dsdx.crm.activity.CustomVisitNoticeListActivity;
import com.fennovo.dsdx.crm.activity.MyCustomActivity;
import com.fennovo.dsdx.crm.activity.VisitLogDetailActivity;
import com.fennovo.dsdx.crm.fragment.CustomLogListFragment;
import com.fennovo.dsdx.crm.fragment.VisitLogListFragment;
import com.fennovo.dsdx.j16.CrmTest;
import com.fennovo.dsdx.util.CommonDateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.BackendStandIn;

/**
 * Follow-up logs and visit logs list and open; a follow-up log, a visit log and a visit
 * reminder are posted with their fields and dates.
 */
public class VisitTest extends CrmTest {

	/**
	 * Builds the intent for customer 7, opening at the given tab. Index 2 opens the visit tab,
	 * which loads with custid 7.
	 */
	private Intent customer(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomInfoActivity.class);
		intent.putExtra("id", 7);
		intent.putExtra("index", index);
		return intent;
	}

	@Test
	public void followUpsAndVisitsListAndAVisitOpens() {
		signIn();
		MyCustomActivity mine = open(MyCustomActivity.class);
		LinearLayout segments = mine.findViewById(R.id.custom_seg);
		// Segment 1 shows the follow-up logs. Its fragment is found by type among the activity's
		// fragments to reach its list.
		segments.getChildAt(1).performClick();
		settle();
		String shown = shownTexts(mine);
		assertTrue(shown, shown.contains("电话确认了沙发颜色") && shown.contains("沟通方式：电话"));
		assertTrue(shown.contains("沟通方式：微信") && shown.contains("联系员工：王五"));
		assertEquals("1", requests("/api/custom/getcustomloglist").get(0).params().get("isadmin"));
		for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
			if (f instanceof CustomLogListFragment) {
				ListView logs = f.getView().findViewById(R.id.customlog_list);
				// A click at position 1 with a null view opens that log in AddCustomLogActivity,
				// passing the log id (12) and its customer id (8).
				logs.performItemClick(null, 1, 1);
			}
		}
		Intent log = shadowOf(mine).getNextStartedActivity();
		assertEquals("a follow-up opens in its form", AddCustomLogActivity.class.getName(), log.getComponent().getClassName());
		assertEquals(12, log.getIntExtra("id", 0));
		assertEquals(8, log.getIntExtra("custid", 0));

		segments.getChildAt(2).performClick();
		settle();
		shown = shownTexts(mine);
		assertTrue(shown, shown.contains("拜访地址：东莞市虎门镇") && shown.contains("李四"));
		ListView visits = null;
		for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
			if (f instanceof VisitLogListFragment) {
				visits = f.getView().findViewById(R.id.customlog_list);
			}
		}
		// Stays null if no VisitLogListFragment is attached, in which case this line throws.
		visits.performItemClick(null, 1, 1);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		VisitLogDetailActivity visit = open(VisitLogDetailActivity.class, detail);
		assertEquals("2024-03-10", ((TextView) visit.findViewById(R.id.tv_visitlog_time)).getText().toString());
		assertEquals("东莞市虎门镇", ((TextView) visit.findViewById(R.id.tv_visitlog_address)).getText().toString());
		assertEquals("客户不在家", ((TextView) visit.findViewById(R.id.tv_visitlog_remark)).getText().toString());
	}

	@Test
	public void aNewFollowUpNeedsItsWayAndContentAndPostsThePickedWay() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomLogActivity.class);
		intent.putExtra("custid", 7);
		AddCustomLogActivity add = open(AddCustomLogActivity.class, intent);
		add.findViewById(R.id.btn_save_addcustomlog).performClick();
		settle();
		assertTrue(toasted("请选择沟通方式"));

		add.findViewById(R.id.ll_customlog_type).performClick();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Position 3 of the way list shows "QQ" and is posted as type "4".
		picker.getListView().performItemClick(null, 3, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("QQ", ((TextView) add.findViewById(R.id.tv_addcustomlog_type)).getText().toString());
		add.findViewById(R.id.btn_save_addcustomlog).performClick();
		settle();
		// With the way picked, an empty content is refused next. The way is checked before the
		// content.
		assertTrue(toasted("请输入沟通内容"));
		assertEquals(0, requests("/api/custom/addcustomlog").size());

		((EditText) add.findViewById(R.id.edit_add_coustomlog_content)).setText("QQ发了图册");
		add.findViewById(R.id.btn_save_addcustomlog).performClick();
		settle();
		String body = requests("/api/custom/addcustomlog").get(0).body();
		assertTrue(body, body.contains("\"type\":\"4\"") && body.contains("\"custid\":\"7\""));
		assertTrue(body.contains("\"content\":\"QQ发了图册\"") && body.contains("\"id\":\"0\""));
		assertEquals(1001, shadowOf(add).getResultCode());
	}

	@Test
	public void anEditedFollowUpKeepsItsWayAndPictures() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomLogActivity.class);
		intent.putExtra("custid", 7);
		intent.putExtra("id", 11);
		AddCustomLogActivity edit = open(AddCustomLogActivity.class, intent);
		// Editing loads the log by id first. Its way and its two pictures plus the add cell (3
		// grid items) come from that load.
		assertEquals("11", requests("/api/custom/getcustomloginfo").get(0).params().get("id"));
		assertEquals("上门", ((TextView) edit.findViewById(R.id.tv_addcustomlog_type)).getText().toString());
		assertEquals("two pictures and the add button", 3,
				((GridView) edit.findViewById(R.id.mgrid_goods_img)).getAdapter().getCount());
		edit.findViewById(R.id.btn_save_addcustomlog).performClick();
		settle();
		String body = requests("/api/custom/addcustomlog").get(0).body();
		assertTrue(body, body.contains("\"id\":\"11\"") && body.contains("\"type\":\"2\""));
		// The pictures are posted as their paths joined by "|". The type "2" is kept from the
		// loaded log.
		assertTrue(body.contains("http://img.example/log/a.jpg|http://img.example/log/b.jpg"));
	}

	@Test
	public void aVisitLogIsAddedFromTheCustomerAndEditedFromItsRow() {
		signIn();
		CustomInfoActivity info = open(CustomInfoActivity.class, customer(2));
		String shown = shownTexts(info);
		assertTrue(shown, shown.contains("拜访地址：东莞市南城区鸿福路1号") && shown.contains("看了样板间"));
		assertEquals("7", requests("/api/customvisit/getcustomvisitlist").get(0).params().get("custid"));

		info.findViewById(R.id.btn_add_visitlog).performClick();
		Intent addIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(7, addIntent.getIntExtra("custid", 0));
		AddVisitLogActivity add = open(AddVisitLogActivity.class, addIntent);
		add.findViewById(R.id.btn_save_addvisitlog).performClick();
		settle();
		assertTrue(toasted("请输入拜访地址"));
		assertEquals(0, requests("/api/customvisit/addcustomvisit").size());
		((EditText) add.findViewById(R.id.edit_add_visitlog_address)).setText("东莞市万江区");
		((EditText) add.findViewById(R.id.edit_add_visitlog_remark)).setText("送了样册");
		add.findViewById(R.id.btn_save_addvisitlog).performClick();
		settle();
		String body = requests("/api/customvisit/addcustomvisit").get(0).body();
		assertTrue(body, body.contains("\"custid\":\"7\"") && body.contains("\"id\":\"0\""));
		assertTrue(body.contains("\"address\":\"东莞市万江区\"") && body.contains("\"remark\":\"送了样册\""));
		assertEquals(1001, shadowOf(add).getResultCode());
		int loads = requests("/api/customvisit/getcustomvisitlist").size();
		// Handing result 1001 back to the customer screen makes its visit list reload once.
		shadowOf(info).receiveResult(addIntent, 1001, new Intent());
		settle();
		assertEquals("the visits reload with the new one", loads + 1,
				requests("/api/customvisit/getcustomvisitlist").size());

		ListView rows = info.findViewById(R.id.customlog_list);
		// Row 0 opens the form for visit 51, prefilled with its address. Saving posts its id and
		// its two image paths joined by "|".
		rows.performItemClick(null, 0, 0);
		AddVisitLogActivity edit = open(AddVisitLogActivity.class, shadowOf(info).getNextStartedActivity());
		assertEquals("东莞市南城区鸿福路1号",
				((EditText) edit.findViewById(R.id.edit_add_visitlog_address)).getText().toString());
		edit.findViewById(R.id.btn_save_addvisitlog).performClick();
		settle();
		body = requests("/api/customvisit/addcustomvisit").get(1).body();
		assertTrue(body, body.contains("\"id\":\"51\""));
		assertTrue(body.contains("\"imgPath\":\"https://img.example/visit/1.jpg|https://img.example/visit/2.jpg\""));
	}

	@Test
	public void remindersLoadTheNextPageAtEachPullUp() {
		signIn();
		CustomVisitNoticeListActivity list = open(CustomVisitNoticeListActivity.class);
		AbPullToRefreshView pull = list.findViewById(R.id.mycustom_RefreshView);
		// Each pull-up asks for the next page. After the load on open, two pulls give three
		// requests, the last for page "3".
		pull.footerLoading();
		settle();
		pull.footerLoading();
		settle();
		List<BackendStandIn.Request> pages = requests("/api/customvisitnotice/getcustomvisitnoticelist");
		assertEquals("the list, then pages 2 and 3", 3, pages.size());
		assertEquals("3", pages.get(2).params().get("page"));
	}

	@Test
	public void remindersShowWhatIsDueAndANewOneIsPostedWithItsTime() throws InterruptedException {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomVisitNoticeListActivity.class);
		intent.putExtra("id", 7);
		intent.putExtra("name", "张三");
		CustomVisitNoticeListActivity list = open(CustomVisitNoticeListActivity.class, intent);
		String shown = shownTexts(list);
		// The due time and the overdue mark come from the listed reminders. The list is filtered
		// by the customer id passed in the intent.
		assertTrue(shown, shown.contains("客户：张三") && shown.contains("2099-05-01 10:30"));
		assertTrue(shown.contains("客户：李四") && shown.contains("已过期"));
		assertEquals("7", requests("/api/customvisitnotice/getcustomvisitnoticelist").get(0).params().get("custid"));

		// The form opens at five minutes from now: open and check it within one minute.
		long intoMinute = System.currentTimeMillis() % 60000;
		if (intoMinute > 50000) {
			Thread.sleep(60000 - intoMinute + 200);
		}
		list.findViewById(R.id.btn_add_visitnotice).performClick();
		AddVisitNoticeActivity add = open(AddVisitNoticeActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("张三", ((TextView) add.findViewById(R.id.tv_custom_name)).getText().toString());
		String time = ((TextView) add.findViewById(R.id.tv_visitnotice_time)).getText().toString();
		// The expected value is the current time formatted as yyyy-MM-dd HH:mm, passed through
		// getPreTime1 with "5". The form's default must equal it.
		assertEquals("five minutes from now", CommonDateUtil.getPreTime1(
				CommonDateUtil.getStringDateforMat("yyyy-MM-dd HH:mm"), "5"), time);
		add.findViewById(R.id.btn_save_addvisitnotice).performClick();
		settle();
		assertTrue(toasted("提醒内容不能为空！"));
		assertEquals(0, requests("/api/customvisitnotice/addcustomvisitnotice").size());

		((EditText) add.findViewById(R.id.tv_visitnotice_remark)).setText("回访安装");
		add.findViewById(R.id.btn_save_addvisitnotice).performClick();
		settle();
		String body = requests("/api/customvisitnotice/addcustomvisitnotice").get(0).body();
		// The time is posted exactly as shown on the form.
		assertTrue(body, body.contains("\"custid\":\"7\"") && body.contains("\"noticetime\":\"" + time + "\""));
		assertTrue(body.contains("\"remark\":\"回访安装\"") && body.contains("\"id\":\"0\""));
		// The backend refuses the time with a toast. The form then does not finish, so the
		// reminder can be corrected and saved again.
		assertTrue("the refusal is shown", toasted("提醒时间不能早于现在"));
		assertFalse("and the form stays open", add.isFinishing());
	}
}

/*
 * Robolectric tests drive the CRM project screens through their views and check what they show and
 * what they send, read back through requests(path). Each test signs in, opens an activity, clicks
 * its buttons and hands it results with receiveResult in place of the screens it would start.
 * Clicks that lead to a request are followed by settle() before the recorded requests are read.
 * Two tests register this instance on the default EventBus and collect every MessageEvent in
 * events, so they can check what the screens post. They unregister in finally, so a failed
 * assertion does not leave the subscriber attached.
 */
package com.fennovo.dsdx.j18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.SubmitOrderOkActivity;
import com.fennovo.dsdx.crm.activity.AddProjectActivity;
import com.fennovo.dsdx.crm.activity.CustomListActivity;
import com.fennovo.dsdx.crm.activity.ProjectListActivity;
import com.fennovo.dsdx.crm.activity.ProjectUserScreenActivity;
import com.fennovo.dsdx.crm.activity.SchemeQuotationSelection;
import com.fennovo.dsdx.crm.activity.SpaceAndGoodsActivity;
import com.fennovo.dsdx.crm.activity.SubmitOfferOrderActivity;
import com.fennovo.dsdx.crm.model.SpaceGodsModel;
import com.fennovo.dsdx.custom.view.MyViewGroup;
import com.fennovo.dsdx.j16.CrmTest;
import com.fennovo.dsdx.model.ShopCarModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.util.CommonDateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects list, filter by state and are added with their customer and follow-up people; a
 * scheme's goods are kept and saved; the offer order is loaded and posted.
 */
public class ProjectTest extends CrmTest {

	/**
	 * Filled only while a test has registered this instance. The add-project test reads the last
	 * entry; the scheme test clears the list before saving and then reads the first entry.
	 */
	private final List<MessageEvent> events = new ArrayList<>();

	/**
	 * EventBus finds subscriber methods by this annotation when register(this) is called, and
	 * register fails for a class without a public annotated method.
	 */
	@Subscribe
	public void onMessageEvent(MessageEvent event) {
		// With the default thread mode, the event is added on the posting thread. It is therefore
		// already in the list when the post or the click that caused it returns.
		events.add(event);
	}

	@Test
	public void projectsListFilterByStateAndOpenTheirPage() {
		signIn();
		ProjectListActivity projects = open(ProjectListActivity.class);
		// The joined screen text is passed as the assertion message, so a failed check prints what
		// was shown.
		String shown = shownTexts(projects);
		assertTrue(shown, shown.contains("新房全屋定制") && shown.contains("项目状态：进行中"));
		assertTrue(shown.contains("旧房翻新") && shown.contains("项目状态：未开始") && shown.contains("创建人：王五"));
		assertTrue(shown.contains("2024-03-08"));
		// The first load goes out with an empty state parameter, before any filter is picked.
		assertEquals("", requests("/api/project/getprojectlist").get(0).params().get("state"));

		((CheckBox) projects.findViewById(R.id.cb_screen)).setChecked(true);
		// Checking the box opens the filter popup, and the shadow application keeps the latest
		// shown popup window. That is the only way the test reaches the popup's views.
		PopupWindow screen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		MyViewGroup states = screen.getContentView().findViewById(R.id.zt_viewgroup);
		// Child 3 is the fourth of the five state options, and the second request below carries
		// state "3" for it.
		assertEquals("全部 未开始 进行中 完成 中断", 5, states.getChildCount());
		states.getChildAt(3).performClick();
		screen.getContentView().findViewById(R.id.btn_custsearch_ok).performClick();
		settle();
		assertEquals("finished", "3", requests("/api/project/getprojectlist").get(1).params().get("state"));
		// Confirming the filter unchecks the screen box again.
		assertFalse(((CheckBox) projects.findViewById(R.id.cb_screen)).isChecked());

		ListView rows = projects.findViewById(R.id.mycustom_listList);
		// The first row opens a web page whose url carries that project's id, 9.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent page = shadowOf(projects).getNextStartedActivity();
		assertEquals(MsLWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("project_id=9"));
	}

	@Test
	public void aProjectNeedsANameACustomerAndFollowUpPeopleThenIsPosted() {
		signIn();
		// Registered here so the event posted on a successful save reaches events.
		EventBus.getDefault().register(this);
		try {
			AddProjectActivity add = open(AddProjectActivity.class);
			// The finish date starts at CommonDateUtil.getTypeDateTime(0), and the same value is
			// expected as finishtime in the posted body.
			assertEquals(CommonDateUtil.getTypeDateTime(0), ((TextView) add.findViewById(R.id.tv_date)).getText().toString());
			// Each save checks one field in turn: name, then customer, then follow-up people, then
			// budget. It toasts on the first one missing, so each step below fills one more field
			// and expects the next toast.
			add.findViewById(R.id.btn_save_addproject).performClick();
			assertTrue(toasted("项目名称不能为空"));
			((EditText) add.findViewById(R.id.edit_cname)).setText("别墅软装");
			add.findViewById(R.id.btn_save_addproject).performClick();
			assertTrue(toasted("请选择客户"));

			add.findViewById(R.id.l_customer).performClick();
			Intent pick = shadowOf(add).getNextStartedActivity();
			assertEquals(CustomListActivity.class.getName(), pick.getComponent().getClassName());
			// The customer picker is started with ordertag 1.
			assertEquals(1, pick.getIntExtra("ordertag", 0));
			Intent chosen = new Intent().putExtra("id", 7).putExtra("name", "张三");
			// Request code 1001 delivers customer id 7 and a name, as if the list had returned
			// them.
			shadowOf(add).receiveResult(pick, 1001, chosen);
			assertEquals("张三", ((TextView) add.findViewById(R.id.tv_customer)).getText().toString());
			add.findViewById(R.id.btn_save_addproject).performClick();
			assertTrue(toasted("请选择下一节点跟进人"));

			add.findViewById(R.id.l_gjr).performClick();
			Intent people = shadowOf(add).getNextStartedActivity();
			assertEquals(ProjectUserScreenActivity.class.getName(), people.getComponent().getClassName());
			// Follow-up people come back as comma-joined ids and names; the ids "5,6" are what is
			// later posted as node_user.
			shadowOf(add).receiveResult(people, 5014, new Intent().putExtra("id", "5,6").putExtra("name", "王五,赵敏"));
			((EditText) add.findViewById(R.id.edit_price)).setText("0");
			// A budget of 0 is refused, so no addproject request exists yet.
			add.findViewById(R.id.btn_save_addproject).performClick();
			assertTrue(toasted("项目预算不能低于0元"));
			assertEquals(0, requests("/api/project/addproject").size());

			((EditText) add.findViewById(R.id.edit_price)).setText("25000");
			add.findViewById(R.id.btn_save_addproject).performClick();
			settle();
			String body = requests("/api/project/addproject").get(0).body();
			// The checks match quoted string values, for example custid "7" and budget "25000"
			// rather than bare numbers.
			assertTrue(body, body.contains("\"custid\":\"7\"") && body.contains("\"node_user\":\"5,6\""));
			assertTrue(body.contains("\"name\":\"别墅软装\"") && body.contains("\"budget\":\"25000\""));
			assertTrue(body.contains("\"finishtime\":\"" + CommonDateUtil.getTypeDateTime(0) + "\""));
			// A successful save sets result 1001 and posts an event with which 1141, the last one
			// collected.
			assertEquals(1001, shadowOf(add).getResultCode());
			assertEquals(1141, events.get(events.size() - 1).getWhich());
		} finally {
			// Unregistered in finally so later tests never deliver events to this instance.
			EventBus.getDefault().unregister(this);
		}
	}

	@Test
	public void anEditedProjectLoadsItsFollowUpPeople() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProjectActivity.class);
		// The project_id extra makes the screen save over project 9, and the other extras prefill
		// its fields.
		intent.putExtra("project_id", 9);
		intent.putExtra("name", "新房全屋定制");
		intent.putExtra("cid", "7");
		intent.putExtra("custname", "张三");
		intent.putExtra("date", "2024-06-30");
		intent.putExtra("price", "30000");
		AddProjectActivity edit = open(AddProjectActivity.class, intent);
		// Editing loads the project's follow-up people by id. The save can then pass without
		// picking them again, and it posts "5,6".
		assertEquals("9", requests("/api/project/getcrmnodeuserlist").get(0).params().get("project_id"));
		assertEquals("王五,赵敏", ((TextView) edit.findViewById(R.id.tv_gjr)).getText().toString());
		edit.findViewById(R.id.btn_save_addproject).performClick();
		settle();
		String body = requests("/api/project/addproject").get(0).body();
		assertTrue(body, body.contains("\"project_id\":\"9\"") && body.contains("\"node_user\":\"5,6\""));
		// The date passed in the intent, not today's date, is posted as finishtime.
		assertTrue(body.contains("\"finishtime\":\"2024-06-30\""));
	}

	@Test
	public void theSchemeChoiceListsTheSchemesAndReloadsAfterANewProject() {
		signIn();
		SchemeQuotationSelection schemes = open(SchemeQuotationSelection.class);
		String shown = shownTexts(schemes);
		assertTrue(shown, shown.contains("客厅方案") && shown.contains("主卧方案"));
		// The scheme list is requested for store 1.
		assertEquals("1", requests("/api/custom/getpubliccustomerlist").get(0).params().get("store_id"));
		schemes.findViewById(R.id.btn_ok).performClick();
		Intent add = shadowOf(schemes).getNextStartedActivity();
		assertEquals(AddProjectActivity.class.getName(), add.getComponent().getClassName());
		// Returning 1001 from the add-project screen makes the list load again, so two requests
		// are recorded.
		shadowOf(schemes).receiveResult(add, 1001, new Intent());
		settle();
		assertEquals(2, requests("/api/custom/getpubliccustomerlist").size());
	}

	/**
	 * Builds one goods row with count 1 and an empty thumbnail. A custmade of 1 marks custom-made
	 * goods, which the scheme screen lets repeat; regular goods (0) are refused a second time.
	 */
	private static ordergoods goods(int sku, String name, int custmade) {
		ordergoods g = new ordergoods();
		g.setGoods_sku_id(sku);
		g.setGoods_name(name);
		g.setGoods_images_thum_220("");
		g.setGoods_num(1);
		g.setIscustmade(custmade);
		return g;
	}

	@Test
	public void aSchemeKeepsItsGoodsOnceAndSavesThem() {
		signIn();
		EventBus.getDefault().register(this);
		try {
			// Without an sgmodel extra the scheme has no goods, so OK only toasts and the screen
			// stays open.
			SpaceAndGoodsActivity empty = open(SpaceAndGoodsActivity.class);
			empty.findViewById(R.id.btn_ok).performClick();
			assertTrue(toasted("方案没有添加任何商品哦"));
			assertFalse(empty.isFinishing());

			SpaceGodsModel model = new SpaceGodsModel();
			List<ordergoods> list = new ArrayList<>();
			list.add(goods(1001, "布艺沙发", 0));
			list.add(goods(1002, "定制衣柜", 1));
			model.setList(list);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceAndGoodsActivity.class);
			intent.putExtra("sgmodel", model);
			SpaceAndGoodsActivity scheme = open(SpaceAndGoodsActivity.class, intent);
			String shown = shownTexts(scheme);
			assertTrue(shown, shown.contains("布艺沙发") && shown.contains("是否定制：是"));

			MessageEvent again = new MessageEvent("添加商品");
			again.setWhich(1001);
			again.setContent(goods(1001, "布艺沙发", 0));
			// Goods are added through EventBus with which 1001. Sku 1001 is a regular item already
			// listed, so this post is refused with a toast.
			EventBus.getDefault().post(again);
			settle();
			assertTrue(toasted("常规商品不能重复添加！"));
			MessageEvent more = new MessageEvent("添加商品");
			more.setWhich(1001);
			more.setContent(goods(1002, "定制衣柜", 1));
			EventBus.getDefault().post(more);
			settle();
			ListView rows = scheme.findViewById(R.id.mycustom_listList);
			// Two starting rows plus the repeated custom wardrobe make three rows; deleting the
			// first row leaves two.
			assertEquals("custom-made goods may repeat", 3, rows.getAdapter().getCount());
			rows.getChildAt(0).findViewById(R.id.btn_del).performClick();
			assertEquals(2, rows.getAdapter().getCount());

			// Cleared so that events.get(0) is the save event and not one of the add events above.
			events.clear();
			scheme.findViewById(R.id.btn_ok).performClick();
			MessageEvent saved = events.get(0);
			// Saving posts which 1130 with the two remaining goods as its content, then finishes
			// the screen.
			assertEquals(1130, saved.getWhich());
			assertEquals(2, ((List<?>) saved.getContent()).size());
			assertTrue(scheme.isFinishing());
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}

	@Test
	public void okOnAnEmptySpaceListPicksNothing() {
		signIn();
		SpaceAndGoodsActivity scheme = open(SpaceAndGoodsActivity.class);
		// Opening the space picker requests the space types once.
		scheme.findViewById(R.id.l_space).performClick();
		settle();
		assertEquals(1, requests("/api/aftermarket/getaftertype").size());
		PopupWindow spaces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With no space chosen, OK does nothing: the popup stays open and the space text stays
		// empty.
		spaces.getContentView().findViewById(R.id.btn_select_ok).performClick();
		assertTrue(spaces.isShowing());
		assertEquals("", ((TextView) scheme.findViewById(R.id.tv_space)).getText().toString());
	}

	@Test
	public void theOfferOrderLoadsItsGoodsAndIsPostedWithADeliveryDate() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOfferOrderActivity.class);
		// ids gives the project id and crm_node_id the node used when loading goods. node_id 4 is
		// the value posted with the order.
		intent.putExtra("ids", "9");
		intent.putExtra("node_id", "4");
		intent.putExtra("crm_node_id", "3");
		SubmitOfferOrderActivity order = open(SubmitOfferOrderActivity.class, intent);
		assertEquals("9", requests("/api/project/getprojectoffergoodslist").get(0).params().get("project_id"));
		assertEquals("3", requests("/api/project/getprojectoffergoodslist").get(0).params().get("node_id"));
		String shown = shownTexts(order);
		assertTrue(shown, shown.contains("布艺沙发") && shown.contains("¥5600.00"));
		ExpandableListView goods = order.findViewById(R.id.ms_order_listList);
		assertEquals(2, goods.getExpandableListAdapter().getChildrenCount(0));
		// Group 0 holds two goods, and the second of them is the one edited below.
		assertEquals("茶几", ((ShopCarModel) goods.getExpandableListAdapter().getGroup(0)).getGoods_data().get(1).getGoods_name());
		assertEquals("张三", ((EditText) order.findViewById(R.id.et_s_name)).getText().toString());
		order.findViewById(R.id.btn_s_search_cust).performClick();
		assertEquals(CustomListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// getChildView builds the row for group 0, child 1 on demand, so its edit button can be
		// clicked without the list laying it out.
		goods.getExpandableListAdapter().getChildView(0, 1, true, null, goods).findViewById(R.id.btn_sub_order_edit).performClick();
		Intent edit = shadowOf(order).getNextStartedActivity();
		ordergoods tables = (ordergoods) edit.getSerializableExtra("model");
		tables.setGoods_num(3);
		// The edited goods come back under request code 5005 with their count set to 3.
		shadowOf(order).receiveResult(edit, 5005, new Intent().putExtra("model", tables));
		((ToggleButton) order.findViewById(R.id.tgbtn_points_ctrl)).setChecked(true);
		// After the points toggle, the total reads 6000.00, and the edited goods are still counted
		// in it.
		assertEquals("the edited goods stay in the total", "¥6000.00", text(order, R.id.tv_s_order_pic));

		order.findViewById(R.id.btn_add_to_order).performClick();
		// Without a delivery date, the order is refused and nothing is posted.
		assertTrue(toasted("请选择订单交期"));
		assertEquals(0, requests("/api/project/submituserofferorder").size());
		((TextView) order.findViewById(R.id.tv_order_fdate)).setText("2024-07-01");
		order.findViewById(R.id.btn_add_to_order).performClick();
		settle();
		String body = requests("/api/project/submituserofferorder").get(0).body();
		// The offer order goes out over https.
		assertTrue(requests("/api/project/submituserofferorder").get(0).url().startsWith("https://"));
		assertTrue(body, body.contains("\"cid\":\"7\"") && body.contains("\"order_id\":\"77\""));
		assertTrue(body.contains("\"project_id\":\"9\"") && body.contains("\"node_id\":\"4\""));
		// The body joins the loaded customer and order with the project and node from the extras,
		// and it contains sku 1002.
		assertTrue(body.contains("\"fdate\":\"2024-07-01\"") && body.contains("1002"));
		Intent ok = shadowOf(order).getNextStartedActivity();
		assertEquals(SubmitOrderOkActivity.class.getName(), ok.getComponent().getClassName());
		// The confirmation screen receives order_id 880, a different number from the 77 that was
		// posted.
		assertEquals(880, ok.getIntExtra("order_id", 0));
	}
}

/*
 * Drives the purchase-order and supplier screens under Robolectric with the same ScreenTest
 * helpers. Each test signs in, clicks through screens and checks the recorded requests. The list
 * is loaded by fClosed state; a row opens its detail, can be edited and re-saved, and offers audit
 * and pay actions. A new order is checked field by field in a fixed order: delivery date,
 * supplier, order type, goods. Goods arrive from the goods search and, in one step, as an EventBus
 * event; salesperson and supplier pickers return their choice through result intents. A successful
 * save posts the order, finishes the screen and reloads the list.
 */
package com.fennovo.dsdx.j07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.activity2024.AddPchsOrder;
import com.fennovo.dsdx.activity.activity2024.UserScreenActivity;
import com.fennovo.dsdx.activity.news.AddSupplierActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.activity.news.PchsmstDetailActivity;
import com.fennovo.dsdx.activity.news.PchsmstList;
import com.fennovo.dsdx.activity.news.SupplierActivity;
import com.fennovo.dsdx.j06.ScreenTest;
import com.fennovo.dsdx.model.news.FprvmstModel;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStandIn;

/**
 * Purchase orders listed by completion and opened; a new purchase order with goods,
 * quantities and a supplier; the store's suppliers listed and a new one added.
 */
public class PurchaseOrderTest extends ScreenTest {

	@Test
	public void purchaseOrdersAreListedByCompletionAndOpen() {
		signIn();
		PchsmstList list = open(PchsmstList.class);
		// The load made on opening asks for fClosed "0" together with store id 1.
		Map<String, String> first = requests("/api/pchsmst/getpchsmstlist").get(0).params();
		assertEquals("0", first.get("fClosed"));
		assertEquals("1", first.get("store_id"));
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("PO202403010001") && shown.contains("华美家具厂") && shown.contains("待审核"));
		assertTrue(shown, shown.contains("PO202403020002") && shown.contains("已审核") && shown.contains("部分发货"));

		ListView lv = list.findViewById(R.id.mPchsmst_List);
		lv.getChildAt(0).findViewById(R.id.btn_detail).performClick();
		// The detail screen's intent is read from the application shadow and opened by hand.
		PchsmstDetailActivity detail = open(PchsmstDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Map<String, String> asked = requests("/api/pchsmst/getpchsmstinfo").get(0).params();
		// The detail request is keyed by the row's PO number and the row's store.
		assertEquals("PO202403010001", asked.get("fPoNo"));
		assertEquals("the row's store", "1", asked.get("store_id"));
		shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("名称：北欧布艺沙发") && shown.contains("名称：简约电视柜"));
		assertTrue(shown, shown.contains("未完成") && shown.contains("正式") && shown.contains("4200.00"));

		((TextView) list.findViewById(R.id.rg_sort).findViewById(1)).performClick();
		settle();
		assertEquals("1", requests("/api/pchsmst/getpchsmstlist").get(1).params().get("fClosed"));

		// a row edited and saved as it loads is saved under its own number
		lv.getChildAt(0).findViewById(R.id.btn_edit).performClick();
		AddPchsOrder edit = open(AddPchsOrder.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		edit.findViewById(R.id.btn_save_order).performClick();
		settle();
		String body = requests("/api/pchsmst/addpch").get(0).body();
		assertTrue(body, body.contains("\"fPoNo\":\"PO202403010001\"") && body.contains("\"saveFlag\":\"1\""));
		assertTrue("the goods keep their skus and remarks: " + body, body.contains("3011") && body.contains("3021") && body.contains("加高"));
	}

	@Test
	public void aNewPurchaseOrderPostsItsGoodsQuantitiesAndSupplier() {
		signIn();
		PchsmstList list = open(PchsmstList.class);
		list.findViewById(R.id.btn_add_pchs).performClick();
		AddPchsOrder add = next(list, AddPchsOrder.class);
		add.findViewById(R.id.btn_save_order).performClick();
		// Each save attempt names only the first missing field: the delivery date, then the
		// supplier, the order type and the goods.
		assertEquals("请选择订单交期", ShadowToast.getTextOfLatestToast());
		ListView lv = add.findViewById(R.id.order_edit_list);
		lv.findViewById(R.id.tv_o_detail_d_fdate).performClick();
		confirm();
		// btn_store_addr fills the address field from the store's own address after a request.
		lv.findViewById(R.id.btn_store_addr).performClick();
		settle();
		assertEquals("广东省东莞市厚街镇家具大道1号", ((EditText) lv.findViewById(R.id.et_s_addr)).getText().toString());
		add.findViewById(R.id.btn_save_order).performClick();
		assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
		lv.findViewById(R.id.tv_d_aftersale_fname).performClick();
		settle();
		// Supplier sheet row 1 is the supplier that the save later sends as P002.
		sheetRow(1).performClick();
		add.findViewById(R.id.btn_save_order).performClick();
		assertEquals("请选择订单类型！", ShadowToast.getTextOfLatestToast());
		lv.findViewById(R.id.tv_o_detail_type).performClick();
		settle();
		// Order type row 0 passes this check; the type is changed to row 1 before the final save.
		sheetRow(0).performClick();
		add.findViewById(R.id.btn_save_order).performClick();
		assertEquals("请添加商品！", ShadowToast.getTextOfLatestToast());

		// a goods row of the goods search, its spec picked in the pop-up and 确定 with the quantity as it starts
		add.findViewById(R.id.btn_add_goods).performClick();
		SearchGoodsActivity search = next(add, SearchGoodsActivity.class);
		((ListView) search.findViewById(R.id.searchgoods_list)).performItemClick(null, 0, 0);
		GoodsDetailActivity goods = next(search, GoodsDetailActivity.class);
		// put_in2 opens the spec pop-up. clickText picks the spec by its label, and pop_ok adds
		// the line and finishes both the goods and search screens.
		goods.findViewById(R.id.put_in2).performClick();
		settle();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(clickText(pop, "三人位灰色"));
		pop.findViewById(R.id.pop_ok).performClick();
		assertTrue(search.isFinishing() && goods.isFinishing());
		assertEquals("共1.0件商品", ((TextView) add.findViewById(R.id.tv_o_detail_total)).getText().toString());
		// One unit at 1800 gives the paid amount of 1800.00.
		assertEquals("实际付款：¥1800.00", ((TextView) add.findViewById(R.id.tv_order_famount)).getText().toString());
		// The same goods and sku arriving again as an event is refused as a duplicate of an
		// ordinary line. The list keeps one goods row, not counting footers.
		EventBus.getDefault().post(goodsPicked(301, 3011));
		assertEquals("常规商品不能重复添加！", ShadowToast.getTextOfLatestToast());
		assertEquals("one goods row", 1, lv.getAdapter().getCount() - lv.getFooterViewsCount());

		settle();
		lv.getChildAt(0).findViewById(R.id.btn_sub_order_edit).performClick();
		Intent toEdit = shadowOf(add).getNextStartedActivity();
		OrderEditDetailActivity1 edit = open(OrderEditDetailActivity1.class, toEdit);
		edit.findViewById(R.id.pop_add).performClick();
		edit.findViewById(R.id.pop_add).performClick();
		edit.findViewById(R.id.btn_sub_order_goods).performClick();
		// pop_add twice takes the quantity from 1 to 3. The result is handed back with code 5005,
		// and the paid amount becomes 3 x 1800 = 5400.00.
		shadowOf(add).receiveResult(toEdit, 5005, shadowOf(edit).getResultIntent());
		assertEquals("实际付款：¥5400.00", ((TextView) add.findViewById(R.id.tv_order_famount)).getText().toString());

		lv.findViewById(R.id.tv_o_xsy).performClick();
		Intent toUsers = shadowOf(add).getNextStartedActivity();
		UserScreenActivity users = open(UserScreenActivity.class, toUsers);
		ListView ul = users.findViewById(R.id.user_list);
		((CheckBox) ul.getChildAt(1).findViewById(R.id.cbCheckBox)).setChecked(true);
		users.findViewById(R.id.btn_save).performClick();
		shadowOf(add).receiveResult(toUsers, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
		lv.findViewById(R.id.tv_o_detail_type).performClick();
		settle();
		sheetRow(1).performClick();

		// List loads are counted before saving, so the assertion at the end checks for exactly one
		// more load.
		int listLoads = requests("/api/pchsmst/getpchsmstlist").size();
		add.findViewById(R.id.btn_save_order).performClick();
		settle();
		String body = requests("/api/pchsmst/addpch").get(0).body();
		// fprvcode comes from supplier sheet row 1 and order_type "2" from type sheet row 1. The
		// goods go as nested JSON with the quantity of 3.0 chosen above.
		assertTrue(body, body.contains("\"fprvcode\":\"P002\"") && body.contains("\"user_id\":\"5\""));
		assertTrue(body, body.contains("\"order_type\":\"2\"") && body.contains("\"receiptcode\":\"测试店主\""));
		assertTrue(body, body.contains("\\\"goods_id\\\":11") && body.contains("\\\"fQty\\\":3.0"));
		assertTrue(add.isFinishing());
		assertEquals("the list reloads", listLoads + 1, requests("/api/pchsmst/getpchsmstlist").size());
	}

	@Test
	public void listRowsAuditAndShowTheServersRefusal() {
		signIn();
		PchsmstList list = open(PchsmstList.class);
		ListView lv = list.findViewById(R.id.mPchsmst_List);
		TextView audit = lv.getChildAt(0).findViewById(R.id.btn_r_audit);
		// The audit button's label follows the row's state: row 0 offers "审核" and row 1 offers
		// "反审核".
		assertEquals("审核", audit.getText().toString());
		assertEquals("反审核", ((TextView) lv.getChildAt(1).findViewById(R.id.btn_r_audit)).getText().toString());
		audit.performClick();
		settle();
		// A confirmation dialog comes before the audit is posted; its right button confirms.
		assertEquals("确定要审核吗？", ((TextView) dialogView(R.id.tv_dialog_update_content)).getText().toString());
		dialogView(R.id.right_btn_update).performClick();
		settle();
		assertTrue(requests("/api/pchsmst/auditpch").get(0).body().contains("\"fPoNo\":\"PO202403010001\""));
		// After the audit succeeds, the list is loaded a second time.
		assertEquals("the list reloads", 2, requests("/api/pchsmst/getpchsmstlist").size());

		lv.getChildAt(1).findViewById(R.id.btn_order_pay).performClick();
		settle();
		dialogView(R.id.right_btn_update).performClick();
		settle();
		// The pay request is sent, but the server refuses it, so the list is not reloaded and the
		// count stays at 2.
		assertEquals(1, requests("/api/pchsmst/createpaypch").size());
		assertEquals("a refusal reloads nothing", 2, requests("/api/pchsmst/getpchsmstlist").size());
	}

	@Test
	public void theSalespersonChoiceTakesExactlyOne() {
		signIn();
		UserScreenActivity users = open(UserScreenActivity.class);
		users.findViewById(R.id.btn_save).performClick();
		// With nothing checked, the save is refused.
		assertEquals("请选择人员!", ShadowToast.getTextOfLatestToast());
		ListView ul = users.findViewById(R.id.user_list);
		((CheckBox) ul.getChildAt(0).findViewById(R.id.cbCheckBox)).setChecked(true);
		((CheckBox) ul.getChildAt(1).findViewById(R.id.cbCheckBox)).setChecked(true);
		users.findViewById(R.id.btn_save).performClick();
		// Two checked users are refused as well, so exactly one may be chosen.
		assertEquals("只能选择一人!", ShadowToast.getTextOfLatestToast());
		((CheckBox) ul.getChildAt(0).findViewById(R.id.cbCheckBox)).setChecked(false);
		users.findViewById(R.id.btn_save).performClick();
		// With one user checked, the screen returns code 5014 with that user's name and id as
		// strings.
		assertEquals(5014, shadowOf(users).getResultCode());
		assertEquals("王五", shadowOf(users).getResultIntent().getStringExtra("name"));
		assertEquals("5", shadowOf(users).getResultIntent().getStringExtra("id"));
	}

	@Test
	public void suppliersAreListedChosenAndAdded() {
		signIn();
		SupplierActivity suppliers = open(SupplierActivity.class);
		ListView lv = suppliers.findViewById(R.id.mad_listview);
		String shown = texts(suppliers.getWindow().getDecorView());
		assertTrue(shown, shown.contains("华美家具厂") && shown.contains("森林木业"));

		suppliers.findViewById(R.id.btn_add_supplier).performClick();
		Intent toAdd = shadowOf(suppliers).getNextStartedActivity();
		AddSupplierActivity add = open(AddSupplierActivity.class, toAdd);
		add.findViewById(R.id.btn_save_gys).performClick();
		// The supplier name is checked first.
		assertEquals("请输入供应商名称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_gys)).setText("美林板材");
		((EditText) add.findViewById(R.id.edit_add_user_tel)).setText("12345");
		add.findViewById(R.id.btn_save_gys).performClick();
		// "12345" fails the phone-number format check; the 11-digit number below passes.
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_add_user_tel)).setText("13800000003");
		((EditText) add.findViewById(R.id.edit_add_addreessinfo)).setText("佛山市顺德区");
		((EditText) add.findViewById(R.id.edit_uname)).setText("陈七");
		add.findViewById(R.id.btn_save_gys).performClick();
		settle();
		BackendStandIn.Request post = requests("/api/goods/addfprvmst").get(0);
		assertTrue(post.body(), post.body().contains("\"fprvname\":\"美林板材\"") && post.body().contains("\"contacttel\":\"13800000003\""));
		// The add screen returns 1001. Handing that back to the supplier list reloads it, giving
		// two getprvmstlist requests.
		assertEquals(1001, shadowOf(add).getResultCode());
		shadowOf(suppliers).receiveResult(toAdd, 1001, shadowOf(add).getResultIntent());
		settle();
		assertEquals("the list reloads", 2, requests("/api/goods/getprvmstlist").size());

		// Clicking a row returns RESULT_OK with the supplier model for that row; position 1 is
		// supplier P002.
		lv.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(suppliers).getResultCode());
		FprvmstModel chosen = (FprvmstModel) shadowOf(suppliers).getResultIntent().getSerializableExtra("model");
		assertEquals("P002", chosen.getFprvcode());
	}

	/** The goods that the goods search hands back to the purchase order. */
	private static MessageEvent goodsPicked(int goodsId, int skuId) {
		// Sku 3011 is the sku that the spec pop-up adds, so posting this event triggers the
		// duplicate check.
		ordergoods g = new ordergoods();
		g.setGoods_id(goodsId);
		g.setGoods_sku_id(skuId);
		g.setGoods_name("北欧布艺沙发");
		g.setGoods_images_thum_220("");
		g.setGoods_sku_info("三人位 灰色");
		g.setGoods_num(1);
		g.setGoods_price(1800);
		g.setFinal_price(1800);
		// The event's title text and which code 1001 mark it for the purchase order as a picked
		// goods line; the line travels as its content.
		MessageEvent e = new MessageEvent("新增订单商品");
		e.setWhich(1001);
		e.setContent(g);
		return e;
	}
}

/*
 * Drives the store's order screens under Robolectric using the ScreenTest helpers. Each test signs
 * in, opens an activity, clicks its views and calls settle() so queued work runs, then checks both
 * the screen text and the requests recorded for each API path. Screens are chained the way the app
 * chains them: a started activity is opened with next(...) or from a shadow's next started intent.
 * A child's result goes back to its parent through receiveResult, using the child's result code
 * and intent. Recorded requests are indexed in call order, so get(0) is the load made on opening
 * and get(1) the reload after a tab or a search.
 */
package com.fennovo.dsdx.j06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.LogisticsListActivity;
import com.fennovo.dsdx.activity.news.OrderEditActivity;
import com.fennovo.dsdx.activity.news.OrderEditDetailActivity1;
import com.fennovo.dsdx.activity.news.GiftDetailActivity;
import com.fennovo.dsdx.activity.news.GiftSelectionListActivity;
import com.fennovo.dsdx.activity.news.OrderGoodsCustomizedDetail;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.activity.news.OrderPchsmstEditActivity;
import com.fennovo.dsdx.model.OrderDetailsModel;
import com.fennovo.dsdx.activity.news.OrderReceiptActivity;
import com.fennovo.dsdx.activity.news.UserOrderDetailActivity;
import com.fennovo.dsdx.model.news.GoodsGiftModel;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.activity.news.OrderSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The store's orders listed, filtered and searched; an order edited and its changes posted;
 * receipts, customised goods and logistics; gifts chosen and shown.
 */
public class StoreOrderTest extends ScreenTest {

	@Test
	public void ordersAreListedFilteredAndSearched() {
		signIn();
		OrderListActivity list = open(OrderListActivity.class);
		// The load made on opening sends an empty order_status together with store id 1, the store
		// of the signed-in user.
		Map<String, String> first = requests("/api/order/getorderlist").get(0).params();
		assertEquals("", first.get("order_status"));
		assertEquals("1", first.get("store_id"));
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("D202401010001") && shown.contains("D202401010002"));
		ListView orders = list.findViewById(R.id.mall_order_listList);
		// Passing a null convertView builds a fresh row. The next call passes that row back as
		// convertView, so the second order is drawn into a recycled view and must not keep the
		// first order's deal-amount line.
		View recycled = orders.getAdapter().getView(0, null, orders);
		assertTrue(texts(recycled), texts(recycled).contains("D202401010001") && texts(recycled).contains("成交金额：3180.00"));
		String second = texts(orders.getAdapter().getView(1, recycled, orders));
		assertFalse("an order without a deal amount shows none: " + second, second.contains("成交金额"));
		RadioGroup tabs = list.findViewById(R.id.rg_sort);
		// The third child of rg_sort is a status tab, and clicking it reloads the list. The reload
		// is the second recorded getorderlist request.
		tabs.getChildAt(2).performClick();
		settle();
		assertEquals("已审核 asks for status 4", "4", requests("/api/order/getorderlist").get(1).params().get("order_status"));

		list.findViewById(R.id.layout_search).performClick();
		OrderSearchActivity search = next(list, OrderSearchActivity.class);
		((EditText) search.findViewById(R.id.et_order_search)).setText("张三");
		// tv_order_type opens a picker; confirm() accepts the position it opens on, which the
		// request below shows as status "1".
		search.findViewById(R.id.tv_order_type).performClick();
		confirm();
		search.findViewById(R.id.btn_order_search).performClick();
		settle();
		// This overload names the host as well as the path; the search is the first request
		// recorded under both.
		Map<String, String> asked = requests("api.example", "/api/order/getorderlist").get(0).params();
		assertEquals("张三", asked.get("searchkey"));
		assertEquals("the picker opens on 待审核", "1", asked.get("order_status"));
		ListView results = search.findViewById(R.id.mall_order_listList);
		// Both orders come back for the search, and its own ListView holds them.
		assertEquals(2, results.getAdapter().getCount());
	}

	@Test
	public void anOrderIsEditedAndItsChangesArePosted() {
		signIn();
		OrderEditActivity edit = open(OrderEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderEditActivity.class).putExtra("order_id", 88));
		// The int extra 88 reaches the request as the string "88".
		assertEquals("88", requests("/api/order/getgrouporderinfo").get(0).params().get("order_id"));
		ListView lv = edit.findViewById(R.id.order_edit_list);
		String shown = texts(lv);
		assertTrue(shown, shown.contains("D202401010001") && shown.contains("待审核"));
		assertTrue(shown, shown.contains("名称：北欧布艺沙发") && shown.contains("名称：简约电视柜"));
		TextView deal = lv.findViewById(R.id.tv_o_detail_order_d_goods_amount);
		assertEquals("3180.00", deal.getText().toString());

		// Position 1 is the first goods line, because position 0 holds the order header with its
		// number and status.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent toGoods = shadowOf(edit).getNextStartedActivity();
		OrderEditDetailActivity1 goods = open(OrderEditDetailActivity1.class, toGoods);
		((EditText) goods.findViewById(R.id.tv_gamount)).setText("1400");
		goods.findViewById(R.id.btn_sub_order_goods).performClick();
		// The edited line is handed back by hand, using the code and intent that the goods screen
		// set when it finished.
		shadowOf(edit).receiveResult(toGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
		settle();
		// The deal amount is recomputed from the lines: 2 units at the new price of 1400, plus the
		// other line's 180, gives 2980.00.
		assertEquals("2 x 1400 + 180", "2980.00", deal.getText().toString());
		assertEquals("无可用优惠券", ((TextView) lv.findViewById(R.id.tv_order_coupon)).getText().toString());

		// Removing the 180 line leaves 2980 - 180 = 2800.00. With only one goods line left,
		// deleting it is refused with a toast and the line stays.
		lv.getChildAt(2).findViewById(R.id.img_del_order_goods).performClick();
		assertEquals("2800.00", deal.getText().toString());
		lv.getChildAt(1).findViewById(R.id.img_del_order_goods).performClick();
		assertEquals("订单必须保留一个商品!", ShadowToast.getTextOfLatestToast());

		// Row 1 of the freight-commitment sheet is the choice under which the typed freight counts
		// towards the deal amount: 2800 + 50 = 2850.00.
		lv.findViewById(R.id.tv_o_detail_d_freightCommitment).performClick();
		sheetRow(1).performClick();
		lv.findViewById(R.id.tv_o_detail_d_trans_amount).performClick();
		((EditText) dialogView(R.id.dialog_edittext)).setText("50");
		dialogView(R.id.dialog_sure).performClick();
		assertEquals("freight that the customer bears is added", "2850.00", deal.getText().toString());

		lv.findViewById(R.id.tv_order_freight_logistics).performClick();
		// The chosen logistics company's name is written back into the order row; the save below
		// sends its exp_id as 3.
		LogisticsListActivity logistics = next(edit, LogisticsListActivity.class);
		RecyclerView companies = logistics.findViewById(R.id.recycler_view);
		assertEquals(2, companies.getAdapter().getItemCount());
		companies.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals("德邦物流", ((TextView) lv.findViewById(R.id.tv_order_freight_logistics)).getText().toString());

		edit.findViewById(R.id.btn_save_order).performClick();
		settle();
		// final_amount stays at the goods total of 2800.0, and the freight goes separately as
		// trans_amount. The goods travel as a JSON string nested inside the JSON body, which is
		// why their quotes are escaped. The nested string holds the edited line with final_price
		// 1400.0 and leaves out the deleted cabinet.
		String body = requests("/api/order/editorder").get(0).body();
		assertTrue(body, body.contains("\"final_amount\":\"2800.0\"") && body.contains("\"trans_amount\":\"50\""));
		assertTrue(body, body.contains("\"freightCommitment\":\"1\"") && body.contains("\"exp_id\":\"3\""));
		assertTrue(body, body.contains("\\\"final_price\\\":1400.0") && !body.contains("简约电视柜"));
		// A successful save finishes the edit screen.
		assertTrue(edit.isFinishing());
	}

	@Test
	public void anOrderWhoseGoodsComeToZeroIsNotSaved() {
		signIn();
		OrderEditActivity edit = open(OrderEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderEditActivity.class).putExtra("order_id", 88));
		// The title-bar button opens a dialog with a price field and a remark field; a price of 0
		// is entered.
		edit.findViewById(R.id.btn_right_autotitle).performClick();
		((EditText) dialogView(R.id.dialog_edittext_price)).setText("0");
		((EditText) dialogView(R.id.dialog_edittext_remark)).setText("100");
		dialogView(R.id.btn_after_ok).performClick();
		settle();
		ListView lv = edit.findViewById(R.id.order_edit_list);
		lv.findViewById(R.id.tv_o_detail_d_freightCommitment).performClick();
		sheetRow(1).performClick();
		lv.findViewById(R.id.tv_o_detail_d_trans_amount).performClick();
		((EditText) dialogView(R.id.dialog_edittext)).setText("50");
		dialogView(R.id.dialog_sure).performClick();
		// With 50 of freight added, the amount shows only the freight, so the goods total is zero.
		assertEquals("only the freight is left", "50.00", ((TextView) lv.findViewById(R.id.tv_o_detail_order_d_goods_amount)).getText().toString());

		edit.findViewById(R.id.btn_save_order).performClick();
		settle();
		// The save is refused before any request is made. A toast explains why, and the save
		// button stays enabled so the user can try again.
		assertTrue("nothing is sent", requests("/api/order/editorder").isEmpty());
		assertEquals("价格异常", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.findViewById(R.id.btn_save_order).isEnabled());
	}

	@Test
	public void aReceiptIsPostedWithItsVoucher() throws Exception {
		signIn();
		// The extras carry the order total (3180.0), the amount already received (1000.0) and cid
		// 66, which the post sends back.
		OrderReceiptActivity receipt = open(OrderReceiptActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderReceiptActivity.class).putExtra("order_id", 88)
						.putExtra("order_no", "D202401010001").putExtra("final_price", 3180.0)
						.putExtra("freturnamt", 0.0).putExtra("frecamt", 1000.0).putExtra("cid", 66));
		String shown = texts(receipt.getWindow().getDecorView());
		assertTrue(shown, shown.contains("¥3180.00") && shown.contains("¥1000.00"));
		receipt.findViewById(R.id.btn_csave).performClick();
		// The payment type is checked first, before the amount or the voucher.
		assertEquals("请选中收款方式", ShadowToast.getTextOfLatestToast());
		receipt.findViewById(R.id.tv_receipt_type).performClick();
		settle();
		// Confirming the picker's starting choice shows its label, and the post sends it as
		// fpaytype "2".
		confirm();
		assertEquals("银行转账", ((TextView) receipt.findViewById(R.id.tv_receipt_type)).getText().toString());
		((EditText) receipt.findViewById(R.id.tv_y_price)).setText("2500");
		receipt.findViewById(R.id.btn_csave).performClick();
		// The amount check adds the new amount to what was already received: 1000 + 2500 = 3500
		// exceeds 3180. With 2000 the sum is 3000, which passes, so the next check, the missing
		// voucher, fails instead.
		assertEquals("1000 received + 2500 is more than the order", "收款金额不能大于订单成交价！", ShadowToast.getTextOfLatestToast());
		((EditText) receipt.findViewById(R.id.tv_y_price)).setText("2000");
		receipt.findViewById(R.id.btn_csave).performClick();
		assertEquals("收款凭证不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("/api/order/orderreceipt").size());

		// With a picture picked, the save goes ahead. filepath in the post is the address of the
		// uploaded picture, not a local path.
		pickPhoto(receipt);
		receipt.findViewById(R.id.btn_csave).performClick();
		settle();
		String body = requests("/api/order/orderreceipt").get(0).body();
		assertTrue(body, body.contains("\"fpaytype\":\"2\"") && body.contains("\"frecamt\":\"2000\""));
		assertTrue(body, body.contains("\"filepath\":\"http://img.shop.example/pay/1.jpg\"") && body.contains("\"cid\":\"66\""));
		assertTrue(receipt.isFinishing());
	}

	@Test
	public void anOrdersCustomisedGoodsAndGiftsAreShown() {
		signIn();
		OrderListActivity list = open(OrderListActivity.class);
		((ListView) list.findViewById(R.id.mall_order_listList)).performItemClick(null, 0, 0);
		UserOrderDetailActivity detail = next(list, UserOrderDetailActivity.class);
		ListView lv = detail.findViewById(R.id.order_edit_list);
		String shown = texts(lv);
		assertTrue(shown, shown.contains("名称：北欧布艺沙发") && shown.contains("抱枕") && shown.contains("x2"));
		// Child 2 is the customised goods row; it is kept before the list is drawn again for the
		// last position.
		View customRow = lv.getChildAt(2);
		// The last adapter position is built directly with getView and shows the order total and
		// HT-088.
		shown = texts(lv.getAdapter().getView(lv.getCount() - 1, null, lv));
		assertTrue(shown, shown.contains("¥3180.00") && shown.contains("HT-088"));

		customRow.findViewById(R.id.layout_dz_detail).performClick();
		OrderGoodsCustomizedDetail custom = open(OrderGoodsCustomizedDetail.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shown = texts(custom.getWindow().getDecorView());
		assertTrue(shown, shown.contains("面料：") && shown.contains("科技布") && shown.contains("1.8米"));
		// The customised attributes come from the order line itself, so the customised-detail
		// screen makes no request.
		assertEquals("the order's own choices need no request", 0, requests("/api/goods/getgoodscustomattrtoid").size());

		// with a second gift the row links to the whole gift list
		List<GoodsGiftModel> gifts = ((ordergoods) lv.getItemAtPosition(1)).getGiftlist();
		// The line's gift list is changed in place and row 1 is rebuilt with getView, so the row
		// sees two gifts and links to the full gift list.
		gifts.add(gifts.get(0));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_zp_detail).performClick();
		GiftDetailActivity giftDetail = open(GiftDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shown = texts(giftDetail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("抱枕") && shown.contains("45cm") && shown.contains("x2"));
	}

	@Test
	public void giftsAreChosenForAnOrderLine() {
		signIn();
		OrderEditDetailActivity1 goods = openOrderLineWithAGift();
		// The helper's goods line already carries one gift, shown by name.
		assertEquals("抱枕", ((TextView) goods.findViewById(R.id.tv_zp_name)).getText().toString());
		goods.findViewById(R.id.layout_zp).performClick();
		GiftSelectionListActivity choose = next(goods, GiftSelectionListActivity.class);
		Map<String, String> asked = requests("/api/goods/getgoodsgiftlist").get(0).params();
		assertEquals("7", asked.get("gcat_id"));
		// The gift-list request carries the line's category and its amount, quantity times price:
		// 2 x 1500 = 3000.0.
		assertEquals("2 x 1500", "3000.0", asked.get("amount"));
		RecyclerView rv = choose.findViewById(R.id.recycler_view);
		CheckBox pillow = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_shop_check);
		// The gift already on the line comes back checked. Rows are marked as meeting or not
		// meeting the conditions.
		assertTrue("the line's gift stays chosen", pillow.isChecked());
		String shown = texts(rv);
		assertTrue(shown, shown.contains("符合条件") && shown.contains("不符合条件"));
		choose.findViewById(R.id.pop_add).performClick();
		settle();
		// pop_add raises the quantity to 3 and requests the list again: 3 x 1500 = 4500.0.
		assertEquals("4500.0", requests("/api/goods/getgoodsgiftlist").get(1).params().get("amount"));
		((CheckBox) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_shop_check)).setChecked(true);
		((EditText) choose.findViewById(R.id.tv_gnum)).setText("5");
		choose.findViewById(R.id.btn_sub).performClick();
		// The quantity typed on the gift screen replaces the line's quantity on the goods screen,
		// so it reads 5.0.
		assertEquals("the typed quantity", "5.0", ((EditText) goods.findViewById(R.id.tv_gnum)).getText().toString());

		goods.findViewById(R.id.btn_sub_order_goods).performClick();
		ordergoods line = (ordergoods) shadowOf(goods).getResultIntent().getSerializableExtra("model");
		// The returned line holds the gift that was kept plus the newly checked one, and the typed
		// quantity of 5.
		assertEquals(2, line.getGiftlist().size());
		assertEquals(5f, line.getGoods_num(), 0f);
	}

	@Test
	public void anEmptiedGiftQuantityIsRefusedByTheMinusButton() {
		signIn();
		OrderEditDetailActivity1 goods = openOrderLineWithAGift();
		goods.findViewById(R.id.layout_zp).performClick();
		GiftSelectionListActivity choose = next(goods, GiftSelectionListActivity.class);
		((EditText) choose.findViewById(R.id.tv_gnum)).setText("");
		// An empty quantity field is treated as below one; the minus button refuses with a toast.
		choose.findViewById(R.id.pop_reduce).performClick();
		assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrderTurnedIntoAPurchasePostsItsEditedCustomCost() {
		signIn();
		// The order is built in code with one custom-made line (iscustmade 1), so the screen needs
		// no order load.
		ordergoods cabinet = new ordergoods();
		cabinet.setGoods_name("简约电视柜");
		cabinet.setGoods_images_thum_220("");
		cabinet.setGoods_num(1);
		cabinet.setIscustmade(1);
		OrderDetailsModel order = new OrderDetailsModel();
		order.setOrder_id(88);
		order.setGoods_data(new ArrayList<>(Arrays.asList(cabinet)));
		OrderPchsmstEditActivity toPch = open(OrderPchsmstEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderPchsmstEditActivity.class).putExtra("model", order)
						.putExtra("date", "2024-03-20").putExtra("addr", "东莞市厚街镇").putExtra("rec", "张三")
						.putExtra("tel", "13912345678"));
		ListView lv = toPch.findViewById(R.id.order_edit_list);
		lv.getChildAt(0).findViewById(R.id.tv_oed_custom_cost).performClick();
		((EditText) dialogView(R.id.dialog_edittext)).setText("88.5");
		// The custom cost typed in the dialog is stored on the line and later sent in the nested
		// goods JSON as 88.5.
		dialogView(R.id.dialog_sure).performClick();
		toPch.findViewById(R.id.btn_save_order).performClick();
		settle();
		String body = requests("/api/pchsmst/getordertopch").get(0).body();
		// order_id comes from the model and fddate from the "date" extra.
		assertTrue(body, body.contains("\"order_id\":\"88\"") && body.contains("\"fddate\":\"2024-03-20\""));
		assertTrue(body, body.contains("\\\"custom_cost\\\":88.5"));
		assertTrue(toPch.isFinishing());
	}

	@Test
	public void aResetSearchDropsTheRemarkAndGoodsName() {
		signIn();
		OrderSearchActivity search = open(OrderSearchActivity.class);
		type(search, R.id.et_remark, "加急");
		type(search, R.id.et_goods_name, "1.8米");
		// Reset has to clear the remark and goods-name fields, not only the search key. The
		// request then sends both as empty strings.
		search.findViewById(R.id.tv_order_search_reset).performClick();
		search.findViewById(R.id.btn_order_search).performClick();
		settle();
		Map<String, String> asked = requests("/api/order/getorderlist").get(0).params();
		assertEquals("", asked.get("remark"));
		assertEquals("", asked.get("goods_name"));
	}

	/**
	 * Opens order 88 and clicks its first goods line (position 1, after the header). It returns
	 * the goods screen that this click starts. The two gift tests depend on this line carrying a
	 * gift and on its quantity of 2 at 1500.
	 */
	private OrderEditDetailActivity1 openOrderLineWithAGift() {
		OrderEditActivity edit = open(OrderEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderEditActivity.class).putExtra("order_id", 88));
		ListView lv = edit.findViewById(R.id.order_edit_list);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		return next(edit, OrderEditDetailActivity1.class);
	}
}

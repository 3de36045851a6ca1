package com.fennovo.dsdx.j04;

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
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.AdEditActivity;
import com.fennovo.dsdx.activity.AdListActivity;
import com.fennovo.dsdx.activity.AdSelectListActivity;
import com.fennovo.dsdx.activity.PayActivity;
import com.fennovo.dsdx.activity.ShopCarActivity;
import com.fennovo.dsdx.activity.SubBomOrderActivity;
import com.fennovo.dsdx.activity.SubmitOrderActivity;
import com.fennovo.dsdx.activity.SubmitOrderOkActivity;
import com.fennovo.dsdx.crm.activity.CustomListActivity;
import com.fennovo.dsdx.model.RegionAreaModel;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * The cart (totals of the checked lines, quantities, checkout, removal), order submission
 * from the cart and from a matching set, delivery addresses (list, add, choose) and payment,
 * whose WeChat and Alipay stand-ins answer unpaid.
 * A tall screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public class CartOrderPayTest extends AppTest {

	private static ExpandableListView cartList(ShopCarActivity cart) {
		return (ExpandableListView) cart.findViewById(R.id.expandablelistview);
	}

	/** The cart adapter's row for a line, as the list would draw it. */
	private static View cartLine(ShopCarActivity cart, int store, int line) {
		ExpandableListView list = cartList(cart);
		// Passing a null convertView makes the adapter build a fresh row with its own click
		// listeners, so taps on it act on the cart even though the row is not one of the list's
		// children.
		return list.getExpandableListAdapter().getChildView(store, line, false, null, list);
	}

	@Test
	public void theCartListsItsGoodsAndTheTotalFollowsTheCheckedLinesAndQuantities() {
		signIn();
		ShopCarActivity cart = open(ShopCarActivity.class);
		String shown = shownTexts(cart);
		for (String s : new String[] {"测试门店", "家具工厂", "北欧布艺沙发", "实木茶几", "简约电视柜", "¥200.00"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The first load is made when the screen opens, for the signed-in user and store 1.
		BackendStandIn.Request load = requests("/api/shoppingcar/getgroupshoppingcarv3").get(0);
		assertEquals("1", load.params().get("user_id"));
		assertEquals("1", load.params().get("store_id"));

		cart.findViewById(R.id.btn_check_all).performClick();
		// Worked total: 3000 for the sofa plus 2 × 200 for the coffee table plus 800 for the
		// factory line gives 4200.
		assertEquals("¥4200.00", text(cart, R.id.tv_car_price));
		assertEquals("(3)", text(cart, R.id.tv_count));

		// one more coffee table: the new quantity is saved and the total follows
		cartLine(cart, 0, 1).findViewById(R.id.btn_shopcar_add).performClick();
		settle();
		BackendStandIn.Request update = requests("/api/shoppingcar/updateshoppingcaritem").get(0);
		// The quantity goes from 2 to 3 and is sent as the text "3.0". The total then rises by one
		// unit price, from 4200 to 4400.
		assertTrue(update.body(), update.body().contains("\"buynum\":\"3.0\""));
		assertTrue(update.body(), update.body().contains("\"cart_id\":\"202\""));
		assertEquals("¥4400.00", text(cart, R.id.tv_car_price));

		// a single line can't go below one
		cartLine(cart, 0, 0).findViewById(R.id.btn_shopcar_reduce).performClick();
		settle();
		// The sofa line holds one, so the reduce tap sends nothing and the only update request is
		// still the one from the addition.
		assertEquals(1, requests("/api/shoppingcar/updateshoppingcaritem").size());
	}

	@Test
	public void checkoutTakesTheCheckedLinesAndRefusesNone() {
		signIn();
		ShopCarActivity cart = open(ShopCarActivity.class);
		cart.findViewById(R.id.btn_pay).performClick();
		// Nothing is checked when the screen opens, so checkout is refused with a toast and no
		// screen is started.
		assertTrue(ShadowToast.showedToast("请选择需要购买的商品!"));
		assertNull(shadowOf(cart).getNextStartedActivity());

		ExpandableListView list = cartList(cart);
		// Group 1 is the factory store. Checking its box checks only that store's line, so the
		// total is 800 and the check-all box stays unchecked.
		View factory = list.getExpandableListAdapter().getGroupView(1, true, null, list);
		factory.findViewById(R.id.cb_shopcar_store).performClick();
		assertEquals("¥800.00", text(cart, R.id.tv_car_price));
		assertFalse(((CheckBox) cart.findViewById(R.id.btn_check_all)).isChecked());
		cart.findViewById(R.id.btn_pay).performClick();
		Intent submit = shadowOf(cart).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
		// The checked lines reach the submit screen as a comma-joined list of cart ids in the
		// "ids" extra, here only 203.
		assertEquals("203", submit.getStringExtra("ids"));
	}

	@Test
	public void removingAsksFirstAndSendsTheCheckedCartIds() {
		signIn();
		ShopCarActivity cart = open(ShopCarActivity.class);
		TextView edit = (TextView) cart.findViewById(R.id.tv_edit);
		edit.performClick();
		// The edit toggle relabels itself and shows the edit bar that holds the delete button.
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_edit_bar).getVisibility());
		cartLine(cart, 0, 1).findViewById(R.id.cb_shopcar_goods).performClick();
		cartLine(cart, 1, 0).findViewById(R.id.cb_shopcar_goods).performClick();
		cart.findViewById(R.id.btn_delete).performClick();
		settle();
		// The delete tap only raises the confirmation dialog, so no delete request exists until
		// its positive button is pressed.
		assertTrue(requests("/api/shoppingcar/delshoppingcar").isEmpty());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		BackendStandIn.Request del = requests("/api/shoppingcar/delshoppingcar").get(0);
		// The checked ids are joined in cart order, coffee table then factory line.
		assertTrue(del.body(), del.body().contains("\"ids\":\"202,203\""));
		String shown = shownTexts(cart);
		assertFalse(shown.contains("实木茶几"));
		// The factory's only line is gone, so its store header goes with it.
		assertFalse(shown.contains("家具工厂"));
		assertTrue(shown.contains("北欧布艺沙发"));
	}

	@Test
	public void submittingNeedsACustomerAndPostsTheGoodsAndTheBuyer() {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class).putExtra("ids", "201,202");
		SubmitOrderActivity submit = open(SubmitOrderActivity.class, in);
		// 3000 for the sofa plus 2 × 200 for the coffee table gives 3400.
		assertEquals("¥3400.00", text(submit, R.id.tv_s_order_pic));
		submit.findViewById(R.id.btn_add_to_order).performClick();
		// The customer is checked first, before any order request is built.
		assertTrue(ShadowToast.showedToast("请添加客户！"));
		assertTrue(requests("/api/order/submituserorderv3").isEmpty());

		// the customer chosen in the customer list
		// the header of the goods list holds this screen's customer row
		((ExpandableListView) submit.findViewById(R.id.ms_order_listList)).getChildAt(0)
				.findViewById(R.id.btn_s_search_cust).performClick();
		// The customer row opens the customer list, whose result is then fed back with result code
		// 1001.
		Intent customers = shadowOf(submit).getNextStartedActivity();
		assertEquals(CustomListActivity.class.getName(), customers.getComponent().getClassName());
		Intent chosen = new Intent().putExtra("id", 5).putExtra("name", "王五").putExtra("phone", "13711112222")
				.putExtra("address", "家具大道9号").putExtra("provices", "广东省").putExtra("city", "东莞市")
				.putExtra("district", "厚街镇");
		shadowOf(submit).receiveResult(customers, 1001, chosen);
		settle();
		// the cart is fetched again for the customer, and the customer's coupons asked for
		assertEquals("5", requests("/api/shoppingcar/getgroupshoppingcarv3").get(1).params().get("cust_id"));
		assertEquals("5", requests("/api/coupon/getcoupondialog").get(0).params().get("cust_id"));
		// The coupon request for this customer returns nothing usable, so the coupon row reads as
		// having none.
		assertEquals("无可用优惠券", text(submit, R.id.tv_order_coupon));
		submit.findViewById(R.id.btn_add_to_order).performClick();
		// With a customer set, the delivery date is the next required field.
		assertTrue(ShadowToast.showedToast("请选择订单交期"));
		((TextView) submit.findViewById(R.id.tv_order_fdate)).setText("2024-03-20");
		submit.findViewById(R.id.btn_add_to_order).performClick();
		settle();
		BackendStandIn.Request order = requests("/api/order/submituserorderv3").get(0);
		String body = order.body();
		assertTrue(order.url(), order.url().startsWith("https://"));
		assertTrue(body, body.contains("\"cid\":\"5\""));
		assertTrue(body, body.contains("\"buyer_name\":\"王五\""));
		assertTrue(body, body.contains("\"buyer_phone\":\"13711112222\""));
		// The buyer address is sent as province, city, district and street joined with no
		// separators.
		assertTrue(body, body.contains("广东省东莞市厚街镇家具大道9号"));
		// The goods are sent as a JSON text inside a string field, so their quotes arrive escaped
		// and the cart ids are bare numbers.
		assertTrue(body, body.contains("\\\"cart_id\\\":201") && body.contains("\\\"cart_id\\\":202"));
		assertTrue(body, body.contains("\"fdate\":\"2024-03-20\""));
		// the refusal is shown and the order can be sent again
		assertTrue(ShadowToast.showedToast("客户信用额度不足"));
		assertTrue(submit.findViewById(R.id.btn_add_to_order).isEnabled());
		// The order was refused, so no next screen is started.
		assertNull(shadowOf(submit).getNextStartedActivity());
	}

	@Test
	public void addressesAreListedAddedEditedAndChosen() {
		signIn();
		AdListActivity list = open(AdListActivity.class);
		String shown = shownTexts(list);
		assertTrue(shown, shown.contains("张三") && shown.contains("李四"));
		// The list masks the middle four digits of the phone number.
		assertTrue(shown, shown.contains("139****5678"));
		// A listed address joins province, city and district with dashes, then the street follows
		// directly.
		assertTrue(shown, shown.contains("广东省-东莞市-厚街镇家具大道1号"));
		list.findViewById(R.id.btn_add_address).performClick();
		assertEquals(AdEditActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		AdEditActivity edit = open(AdEditActivity.class);
		edit.findViewById(R.id.btn_save_address).performClick();
		// The save checks run in order: the receiver's name, then the phone format, then the
		// region. Each refusal stops the save before any request is sent.
		assertTrue(ShadowToast.showedToast("请输入收货人姓名"));
		((TextView) edit.findViewById(R.id.edit_receiver)).setText("王五");
		((TextView) edit.findViewById(R.id.edit_add_user_tel)).setText("12345");
		edit.findViewById(R.id.btn_save_address).performClick();
		assertTrue(ShadowToast.showedToast("手机号格式不正确"));
		((TextView) edit.findViewById(R.id.edit_add_user_tel)).setText("13711112222");
		edit.findViewById(R.id.btn_save_address).performClick();
		assertTrue(ShadowToast.showedToast("请选择省市区地址"));
		RegionAreaModel area = new RegionAreaModel();
		area.setProvinceName("广东省");
		area.setCityName("东莞市");
		area.setDistrictName("厚街镇");
		edit.onClickOKPop(0, area);
		// The picker callback with 0 leaves the region text empty. Only the call with 1 fills it.
		assertEquals("", text(edit, R.id.tv_address_p));
		edit.onClickOKPop(1, area);
		((TextView) edit.findViewById(R.id.edit_add_addreessinfo)).setText("家具大道9号");
		edit.findViewById(R.id.btn_save_address).performClick();
		settle();
		BackendStandIn.Request save = requests("/api/user/addoredituseraddress").get(0);
		String body = save.body();
		// A new address is posted with id 0.
		assertTrue(body, body.contains("\"address_id\":\"0\""));
		assertTrue(body, body.contains("\"receiver\":\"王五\""));
		assertTrue(body, body.contains("\"mob_phone\":\"13711112222\""));
		assertTrue(body, body.contains("\"areainfo\":\"广东省-东莞市-厚街镇\""));
		assertEquals(1001, shadowOf(edit).getResultCode());
		// The result carries 12, not the 0 that was sent, so the new id comes from the save's
		// answer.
		assertEquals(12, shadowOf(edit).getResultIntent().getIntExtra("address_id", 0));
		assertTrue(edit.isFinishing());

		// editing: the form is filled from the saved address and posts it under its own id
		Intent change = new Intent(RuntimeEnvironment.getApplication(), AdEditActivity.class).putExtra("address_id", 8);
		AdEditActivity again = open(AdEditActivity.class, change);
		assertEquals("李四", text(again, R.id.edit_receiver));
		// Opening with an address id loads that address and fills the form, with the region in the
		// same dash-joined form.
		assertEquals("广东省-广州市-天河区", text(again, R.id.tv_address_p));
		((TextView) again.findViewById(R.id.edit_add_addreessinfo)).setText("体育西路3号");
		again.findViewById(R.id.btn_save_address).performClick();
		settle();
		String edited = requests("/api/user/addoredituseraddress").get(1).body();
		// Index 1 is the second save, made by this edit screen.
		assertTrue(edited, edited.contains("\"address_id\":\"8\"") && edited.contains("\"address\":\"体育西路3号\""));
		assertEquals(1001, shadowOf(again).getResultCode());
		assertEquals(8, shadowOf(again).getResultIntent().getIntExtra("address_id", 0));

		Intent choose = new Intent(RuntimeEnvironment.getApplication(), AdSelectListActivity.class).putExtra("address_id", 8);
		AdSelectListActivity select = open(AdSelectListActivity.class, choose);
		ListView rows = (ListView) select.findViewById(R.id.mad_listview);
		View zhang = rows.getAdapter().getView(0, null, rows);
		// Row 1 is address 8, the one passed in, and only that row shows the selected mark.
		assertEquals(View.GONE, zhang.findViewById(R.id.iv_ads_selected).getVisibility());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_ads_selected).getVisibility());
		zhang.findViewById(R.id.fl_ad_select).performClick();
		assertEquals(1003, shadowOf(select).getResultCode());
		// Tapping row 0 returns its address, 7, with result code 1003, the code the set-order test
		// feeds back to its screen.
		assertEquals(7, shadowOf(select).getResultIntent().getIntExtra("address_id", 0));
	}

	@Test
	public void aSetOrderNeedsAnAddressAndPostsTheChosenOneThenGoesToPay() {
		signIn();
		application.mUser.setM_userid(5);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SubBomOrderActivity.class)
				.putExtra("skuids", "110,120").putExtra("goods_id", "11").putExtra("bomid", "3");
		SubBomOrderActivity bom = open(SubBomOrderActivity.class, in);
		String shown = shownTexts(bom);
		assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("实木茶几") && shown.contains("¥3180.00"));
		// no default address yet: the screen offers to add one and refuses to order
		assertEquals(View.VISIBLE, bom.findViewById(R.id.layout_s_address).getVisibility());
		// Two layouts take turns: the add-address prompt is visible and the filled address block
		// is gone.
		assertEquals(View.GONE, bom.findViewById(R.id.r_layout_s_address).getVisibility());
		bom.findViewById(R.id.btn_add_to_order).performClick();
		assertTrue(ShadowToast.showedToast("请添加收货地址！"));
		bom.findViewById(R.id.btn_s_add_address).performClick();
		Intent pick = shadowOf(bom).getNextStartedActivity();
		assertEquals(AdSelectListActivity.class.getName(), pick.getComponent().getClassName());

		shadowOf(bom).receiveResult(pick, 1003, new Intent().putExtra("address_id", 8));
		settle();
		// The chosen id is used to fetch the full address, whose receiver then fills the screen.
		assertEquals("8", requests("/api/user/getuseraddressbyid").get(0).params().get("address_id"));
		assertEquals("李四", text(bom, R.id.tv_s_order_receiver));
		bom.findViewById(R.id.btn_add_to_order).performClick();
		settle();
		String body = requests("/api/order/submituserorder").get(0).body();
		assertTrue(body, body.contains("\"address_id\":\"8\""));
		// The set's sku ids, bom id and goods id are posted as they came in the intent, next to
		// the chosen address.
		assertTrue(body, body.contains("\"skuids\":\"110,120\"") && body.contains("\"bomid\":\"3\"") && body.contains("\"goods_id\":\"11\""));
		Intent pay = shadowOf(bom).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The new order's id, 88, is handed to the payment screen, and the payment test opens that
		// same order.
		assertEquals(88, pay.getIntExtra("order_id", 0));
	}

	@Test
	public void payingThroughWeChatOrAlipayComesBackUnpaid() {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("order_id", 88);
		PayActivity pay = open(PayActivity.class, in);
		assertEquals("88", requests("/api/order/getpayorderinfo").get(0).params().get("order_id"));
		String shown = shownTexts(pay);
		assertTrue(shown, shown.contains("北欧布艺沙发"));
		assertEquals("¥3180.00", text(pay, R.id.tv_order_total_price));
		// The order is 3180, and 5.00 deducted in points leaves 3175 to pay. The points row is
		// shown for it.
		assertEquals("¥3175.00", text(pay, R.id.tv_payorder_price));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_upoint).getVisibility());

		pay.findViewById(R.id.btn_apy).performClick();
		settle();
		// With no method checked, pay sends neither payment request.
		assertTrue(requests("/api/apppay/getwxpay").isEmpty() && requests("/api/apppay/GetPayInfo").isEmpty());

		((CheckBox) pay.findViewById(R.id.btn_check_wxpay)).setChecked(true);
		pay.findViewById(R.id.btn_apy).performClick();
		settle();
		assertEquals(1, requests("/api/apppay/getwxpay").size());
		// The WeChat request is answered unpaid, and the failure toast follows.
		assertTrue(ShadowToast.showedToast("支付失败,稍后重试!"));

		((CheckBox) pay.findViewById(R.id.btn_check_alipay)).setChecked(true);
		// The two method boxes exclude each other, so checking Alipay clears WeChat.
		assertFalse(((CheckBox) pay.findViewById(R.id.btn_check_wxpay)).isChecked());
		pay.findViewById(R.id.btn_apy).performClick();
		settle();
		assertTrue(requests("/api/apppay/GetPayInfo").get(0).body().contains("\"order_id\":\"88\""));
		// the Alipay answer comes back on its own thread
		long end = System.currentTimeMillis() + 5000;
		while (!ShadowToast.showedToast("支付失败") && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
		}
		assertTrue(ShadowToast.showedToast("支付失败"));
		assertFalse(pay.isFinishing());
		Intent next = shadowOf(pay).getNextStartedActivity();
		// A started screen, if any, must not be the order-success screen, and the payment screen
		// stays open.
		assertTrue(next == null || !SubmitOrderOkActivity.class.getName().equals(next.getComponent().getClassName()));
	}
}

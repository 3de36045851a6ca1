/*
 * Drives the store's marketing screens for coupons, flash sales, group buys and goods promotions
 * under Robolectric: each test signs in, opens a screen, types or clicks, runs queued work with
 * settle(), then checks toasts, shown texts, started intents and the requests sent. The form tests
 * press save once for each failing field in turn and assert that nothing is posted until every
 * check passes. A product reaches the group-buy form through an EventBus event like the one
 * goodsPicked builds, and it reaches an edited flash sale through the model extra.
 */
package com.fennovo.dsdx.j10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.news.AddAssembleActivity;
import com.fennovo.dsdx.activity.news.AddCouponActivity;
import com.fennovo.dsdx.activity.news.AddSecKillActivity;
import com.fennovo.dsdx.activity.news.AssembleList;
import com.fennovo.dsdx.activity.news.AssembleReportForm;
import com.fennovo.dsdx.activity.news.CouponList;
import com.fennovo.dsdx.activity.news.CouponReportForm;
import com.fennovo.dsdx.activity.news.GoodsPromotionMg;
import com.fennovo.dsdx.activity.news.HdMannage;
import com.fennovo.dsdx.activity.news.SecKillList;
import com.fennovo.dsdx.activity.news.SeckillReportForm;
import com.fennovo.dsdx.custom.view.ViewPagerIndicator;
import com.fennovo.dsdx.model.news.MessageEvent;
import com.fennovo.dsdx.model.news.ordergoods;
import com.fennovo.dsdx.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;

/**
 * Coupons, flash sales and group buys: their lists by state, adding one with its dates (and
 * goods), the checks that refuse a form, and their reports.
 */
public class MarketingTest extends AppTest {

	@Test
	public void couponsListFromTheActivityMenu() {
		signIn();
		HdMannage menu = open(HdMannage.class);
		// For this signed-in store the promotion block is visible.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_promotion).getVisibility());
		// The coupon entry only starts CouponList, so the test opens that list separately.
		menu.findViewById(R.id.ll_hd_yhq).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(CouponList.class.getName(), next.getComponent().getClassName());

		CouponList list = open(CouponList.class);
		// Opening the list asks for state 0 for store 1 first.
		BackendStandIn.Request req = requests("/api/coupon/getcouponlist").get(0);
		assertEquals("0", req.params().get("state"));
		assertEquals("1", req.params().get("store_id"));
		ListView lv = list.findViewById(R.id.mAfterSale_List);
		assertEquals(2, lv.getAdapter().getCount());
		String shown = texts(list.getWindow().getDecorView());
		// The minimum spend is shown from a double, hence 500.0, and the remaining count comes
		// from the backend's first coupon.
		assertTrue(shown, shown.contains("满500.0元可用") && shown.contains("剩余张数：88"));
		assertTrue(shown, shown.contains("进行中") && shown.contains("待上架"));
		assertTrue(shown, shown.contains("有效期至：2024-03-31"));
	}

	@Test
	public void aFailedCouponDeleteClosesItsProgressAndSaysSo() {
		signIn();
		CouponList list = open(CouponList.class);
		ListView lv = list.findViewById(R.id.mAfterSale_List);
		// Each row's menu icon opens a popup, and clickText returns whether it found the delete
		// entry.
		lv.getChildAt(0).findViewById(R.id.img_goods_menu_logo).performClick();
		assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除"));
		settle();
		// On this confirm dialog the left button is the one that goes ahead.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn_update).performClick();
		settle();
		assertEquals(1, requests("/api/coupon/delcoupon").size());
		// Every dialog shown so far must be closed now, so the progress dialog opened for the
		// request was dismissed when the request failed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("no progress is left on the screen", d.isShowing());
		}
		// The failure toast uses its own view, so its text is read from that view.
		assertTrue("the failure is told", texts(ShadowToast.getLatestToast().getView()).contains("网络请求失败"));
	}

	@Test
	public void newCouponIsRefusedUntilItsFieldsAreRightThenPosted() throws Exception {
		signIn();
		AddCouponActivity add = open(AddCouponActivity.class);
		View save = add.findViewById(R.id.btn_save_coupon);
		// Each save runs the checks in order and stops at the first one that fails; each step
		// below fixes one field and then meets the next check.
		save.performClick();
		assertEquals("请填写优惠券金额！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_coupon_price, "0");
		save.performClick();
		assertEquals("优惠券金额不能小于0元！", ShadowToast.getTextOfLatestToast());
		// A lone '.' cannot be parsed as a number, so it gets its own toast instead of the amount
		// checks.
		type(add, R.id.et_coupon_price, ".");
		save.performClick();
		assertEquals("请填写正确的数字！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_coupon_price, "50");
		type(add, R.id.et_coupon_tcount, "100");
		save.performClick();
		assertEquals("请选择券面有效期！", ShadowToast.getTextOfLatestToast());
		// Both periods are picked through the date dialog: first the use period, then the claim
		// period.
		pickDates(add, R.id.et_coupon_time);
		pickDates(add, R.id.et_coupon_ltime);
		type(add, R.id.et_coupon_min_price, "500");
		type(add, R.id.et_coupon_lcount, "0");
		save.performClick();
		// A per-person limit of 0 is refused, because it must be at least 1.
		assertEquals("每人限领不能小于1！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_coupon_lcount, "2");
		save.performClick();
		assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
		settle();
		// After all these refusals, no coupon has been posted.
		assertTrue(requests("/api/coupon/addcoupon").isEmpty());

		type(add, R.id.et_coupon_title, "新春满减券");
		save.performClick();
		settle();
		JSONObject body = new JSONObject(requests("/api/coupon/addcoupon").get(0).body());
		// Posted values keep the typed text as it was, so 50 is sent, not 50.00.
		assertEquals("50", body.getString("amount"));
		assertEquals("100", body.getString("count"));
		assertEquals("500", body.getString("limit_amount"));
		assertEquals("2", body.getString("limit_count"));
		assertEquals("新春满减券", body.getString("title"));
		assertEquals("1", body.getString("store_id"));
		// The use period is sent with hours and minutes; the claim period's start has only a date,
		// and its end carries 23:59.
		assertTrue(body.getString("use_beginTime"), body.getString("use_beginTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue("the claim period is sent", body.getString("activity_beginTime").matches("\\d{4}-\\d\\d-\\d\\d")
				&& body.getString("activity_endTime").endsWith(" 23:59"));
		assertTrue(add.isFinishing());
	}

	@Test
	public void flashSaleAndGroupBuyNeedAProductAndArePostedWithIt() throws Exception {
		signIn();
		SecKillList seckills = open(SecKillList.class);
		String shown = texts(seckills.getWindow().getDecorView());
		// These texts come from the backend's flash sale, with the booked count and the original
		// price shown with two decimals.
		assertTrue(shown, shown.contains("周末秒杀") && shown.contains("已定：3件") && shown.contains("原价：3000.00"));
		AssembleList groups = open(AssembleList.class);
		shown = texts(groups.getWindow().getDecorView());
		assertTrue(shown, shown.contains("三人成团") && shown.contains("两人拼"));

		AddSecKillActivity sk = open(AddSecKillActivity.class);
		type(sk, R.id.et_seckill_name, "周末秒杀");
		type(sk, R.id.et_seckill_ptprice, "1999");
		pickDates(sk, R.id.et_seckill_time);
		type(sk, R.id.et_seckill_kc, "10");
		sk.findViewById(R.id.btn_save_seckill).performClick();
		// Every field is typed but no product is chosen, so saving is refused.
		assertEquals("请选择活动产品！", ShadowToast.getTextOfLatestToast());

		AddAssembleActivity as = open(AddAssembleActivity.class);
		type(as, R.id.et_assemble_name, "三人成团");
		type(as, R.id.et_assemble_ptprice, "1200");
		pickDates(as, R.id.et_assemble_time);
		type(as, R.id.et_assemble_kc, "20");
		type(as, R.id.et_assemble_r, "0");
		as.findViewById(R.id.btn_save_assemble).performClick();
		// No product is chosen here either, yet the group-size check fails on 0, so it runs before
		// the product check.
		assertEquals("拼团人数不能小于1！", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(requests("/api/seckill/addseckill").isEmpty());
		assertTrue(requests("/api/assemble/addassemble").isEmpty());

		// editing a listed flash sale keeps its product, so it can be saved
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddSecKillActivity.class);
		// The list's first item is passed as the model, which brings id 41, goods 11 and sku 101
		// into the form.
		edit.putExtra("model", (java.io.Serializable) ((ListView) seckills.findViewById(R.id.mAfterSale_List))
				.getAdapter().getItem(0));
		AddSecKillActivity sk2 = open(AddSecKillActivity.class, edit);
		type(sk2, R.id.et_seckill_ptprice, "1888");
		sk2.findViewById(R.id.btn_save_seckill).performClick();
		settle();
		JSONObject body = new JSONObject(requests("/api/seckill/addseckill").get(0).body());
		assertEquals("41", body.getString("id"));
		assertEquals("11", body.getString("goods_id"));
		assertEquals("101", body.getString("skuid"));
		assertEquals("1888", body.getString("activity_price"));
		// The edited sale is sent with is_set_stock 1.
		assertEquals("1", body.getString("is_set_stock"));

		// the new group buy gets its product from the goods picker, which hands it back as an event
		as.findViewById(R.id.img_assemble_goods).performClick();
		Intent pick = shadowOf(as).getNextStartedActivity();
		assertEquals(SearchGoodsActivity.class.getName(), pick.getComponent().getClassName());
		SearchGoodsActivity goods = open(SearchGoodsActivity.class, pick);
		((ListView) goods.findViewById(R.id.searchgoods_list)).performItemClick(null, 0, 0);
		Intent detail = shadowOf(goods).getNextStartedActivity();
		// The picker's row click opens a detail screen with isorder 4.
		assertEquals(4, detail.getIntExtra("isorder", 0));
		// The detail screen is not run; the event it hands back is posted directly, with the
		// picked goods id and sku 102.
		EventBus.getDefault().post(goodsPicked(detail.getIntExtra("goods_id", 0), 102));
		// The form fills the goods name and the price 3000, shown with two decimals, from the
		// event.
		assertEquals("北欧布艺沙发", text(as, R.id.tv_assemble_goodsname));
		assertEquals("3000.00", text(as, R.id.tv_assemble_gprice));
		type(as, R.id.et_assemble_r, "3");
		type(as, R.id.et_assemble_pdnum, "2");
		type(as, R.id.et_assemble_date, "24");
		as.findViewById(R.id.btn_save_assemble).performClick();
		settle();
		body = new JSONObject(requests("/api/assemble/addassemble").get(0).body());
		// id 0 marks a new group buy, unlike the edited flash sale's id 41.
		assertEquals("0", body.getString("id"));
		assertEquals("11", body.getString("goods_id"));
		assertEquals("102", body.getString("skuid"));
		// goods_price is the shown text 3000.00, while the other fields are the typed text.
		assertEquals("3000.00", body.getString("goods_price"));
		assertEquals("1200", body.getString("activity_price"));
		assertEquals("3", body.getString("group_num"));
		assertEquals("2", body.getString("limit_buy_count"));
		assertEquals("24", body.getString("effective_time"));
		assertEquals("20", body.getString("stock"));
		assertTrue(as.isFinishing());
	}

	@Test
	public void reportsShowTheBackendsFigures() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponReportForm.class);
		intent.putExtra("id", 31);
		CouponReportForm coupon = open(CouponReportForm.class, intent);
		// The id extra 31 is sent as coupon_id.
		assertEquals("31", requests("/api/coupon/getcouponrfrom").get(0).params().get("coupon_id"));
		assertEquals("12", text(coupon, R.id.tv_rporm_ylcount));
		assertEquals("88", text(coupon, R.id.tv_rform_surplus));
		assertEquals("5", text(coupon, R.id.tv_rform_writeoff));
		String shown = texts(coupon.getWindow().getDecorView());
		assertTrue(shown, shown.contains("王小明") && shown.contains("已核销") && shown.contains("未核销"));
		assertTrue(shown, shown.contains("2024.02.03"));

		// Opened without extras, the group-buy report still shows the backend's figures.
		AssembleReportForm group = open(AssembleReportForm.class);
		assertEquals("6", text(group, R.id.tv_rporm_ylcount));
		assertEquals("2", text(group, R.id.tv_rform_writeoff));

		// a refusal leaves the flash sale report empty and its counters at zero
		SeckillReportForm seckill = open(SeckillReportForm.class);
		// The backend refuses the flash-sale report, so its list has no rows.
		assertEquals(0, ((ListView) seckill.findViewById(R.id.lv_rForm)).getAdapter().getCount());
		assertEquals("0", text(seckill, R.id.tv_rporm_ylcount));
	}

	@Test
	public void goodsPromotionTabsAskForTheirState() {
		signIn();
		GoodsPromotionMg mg = open(GoodsPromotionMg.class);
		List<BackendStandIn.Request> reqs = requests("/api/goodspromotion/getgoodspromotionlist");
		// The first request, for the first tab, sends an empty state.
		assertEquals("", reqs.get(0).params().get("state"));
		String shown = texts(mg.getWindow().getDecorView());
		assertTrue(shown, shown.contains("沙发换新季") && shown.contains("已售9件") && shown.contains("待上架"));
		ViewPagerIndicator tabs = mg.findViewById(R.id.horizontal_scrollview);
		// The indicator's first child is the tab strip, and its fourth tab, in progress, maps to
		// state 3.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals("进行中", ((TextView) strip.getChildAt(3)).getText().toString());
		strip.getChildAt(3).performClick();
		settle();
		reqs = requests("/api/goodspromotion/getgoodspromotionlist");
		assertEquals("3", reqs.get(reqs.size() - 1).params().get("state"));
	}

	/** The goods that the goods picker's detail screen hands back (event 1001). */
	private static MessageEvent goodsPicked(int goodsId, int skuId) {
		// Sets the goods id, sku id, name, sku text, an empty thumbnail and a price of 3000, which
		// the form shows as 3000.00.
		ordergoods g = new ordergoods();
		g.setGoods_id(goodsId);
		g.setGoods_sku_id(skuId);
		g.setGoods_name("北欧布艺沙发");
		g.setGoods_sku_info("三人位 灰色");
		g.setGoods_images_thum_220("");
		g.setGoods_price(3000);
		MessageEvent e = new MessageEvent("新增订单商品");
		// The which code 1001 and the goods set as content are what the group-buy form takes from
		// the event.
		e.setWhich(1001);
		e.setContent(g);
		return e;
	}
}

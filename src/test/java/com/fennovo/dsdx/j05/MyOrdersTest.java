package com.fennovo.dsdx.j05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsEvalActivity;
import com.fennovo.dsdx.activity.MyOrderActivity;
import com.fennovo.dsdx.activity.OrderDetailActivity;
import com.fennovo.dsdx.activity.OrderEvaluateActivity;
import com.fennovo.dsdx.activity.news.UserOrderDetailActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;

/**
 * My orders in three tabs (all, to pay, to evaluate) from the backend, an order's detail,
 * and evaluating the goods of an order.
 * A tall screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public class MyOrdersTest extends AppTest {

	@Test
	public void theOrderTabsListOrdersByState() {
		signIn();
		MyOrderActivity orders = open(MyOrderActivity.class);
		String shown = shownTexts(orders);
		for (String s : new String[] {"全部", "待付款", "待评价", "订单号：D202401010001", "订单号：D202401010002", "待审核"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		List<BackendStandIn.Request> asked = requests("/api/order/getorderlist");
		// Three requests are made, one for each tab. The loop tells them apart by their filters
		// rather than relying on their order.
		assertEquals(3, asked.size());
		boolean all = false, toPay = false, toEvaluate = false;
		for (BackendStandIn.Request r : asked) {
			assertEquals("1", r.params().get("user_id"));
			assertEquals("1", r.params().get("page"));
			String status = r.params().get("order_status");
			// The all-orders tab sends no status, the to-pay tab sends status 10, and the
			// to-evaluate tab sends status 40 together with evaluation status 0.
			all |= status == null;
			toPay |= "10".equals(status);
			toEvaluate |= "40".equals(status) && "0".equals(r.params().get("evaluation_status"));
		}
		assertTrue("all orders, unfiltered", all);
		assertTrue("orders to pay", toPay);
		assertTrue("orders to evaluate", toEvaluate);

		// a tap on an order's goods opens its detail
		ListView rows = (ListView) orders.findViewById(R.id.mall_order_listList);
		rows.getChildAt(0).findViewById(R.id.l_order_goods).performClick();
		// The started screen is read from the application's shadow.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(88, detail.getIntExtra("order_id", 0));
	}

	@Test
	public void anOrderOpensItsDetail() {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("order_id", 88).putExtra("store_id", 1).putExtra("store_name", "测试门店");
		OrderDetailActivity detail = open(OrderDetailActivity.class, in);
		// The detail is loaded by the order id from the intent.
		assertEquals("88", requests("/api/order/getgrouporderinfo").get(0).params().get("order_id"));
		String shown = shownTexts(detail);
		for (String s : new String[] {"测试门店", "D202401010001", "已审核,未付款", "张三", "13912345678",
				"广东省东莞市厚街镇家具大道1号", "北欧布艺沙发", "实木茶几", "卖家", "买家"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// 3180 paid plus 500 points (5.00) make the goods amount; the points row shows the deduction
		assertEquals("¥3185.00", ((TextView) detail.findViewById(R.id.tv_o_detail_order_amount)).getText().toString());
		assertEquals("3175.00", ((TextView) detail.findViewById(R.id.tv_order_pay_price)).getText().toString());
		// The deduction is shown with a minus sign and the pay price without a currency sign. 3185
		// less 5.00 gives 3175.
		assertEquals("-¥5.00", ((TextView) detail.findViewById(R.id.tv_order_point_price)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_point_price).getVisibility());
		assertEquals("an empty buyer message stays hidden", View.GONE,
				detail.findViewById(R.id.layout_o_detail_msg).getVisibility());
	}

	@Test
	public void anEvaluationPostsItsRatingAndTextAndAnEmptyOneIsRefused() {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderEvaluateActivity.class).putExtra("order_id", 89);
		OrderEvaluateActivity order = open(OrderEvaluateActivity.class, in);
		assertEquals("89", requests("/api/order/getorderevalinfo").get(0).params().get("order_id"));
		ListView goods = (ListView) order.findViewById(R.id.order_eval_listList);
		// Order 89 lists two goods, and row 0 is the TV cabinet with goods id 13.
		assertEquals(2, goods.getAdapter().getCount());
		View cabinet = goods.getAdapter().getView(0, null, goods);
		assertEquals("简约电视柜", ((TextView) cabinet.findViewById(R.id.tv_d_order_goods_name)).getText().toString());
		cabinet.findViewById(R.id.btn_order_eval).performClick();
		Intent evalIntent = shadowOf(order).getNextStartedActivity();
		assertEquals(GoodsEvalActivity.class.getName(), evalIntent.getComponent().getClassName());
		// The evaluate button passes the row's goods id together with the order id.
		assertEquals(13, evalIntent.getIntExtra("goods_id", 0));
		assertEquals(89, evalIntent.getIntExtra("order_id", 0));

		GoodsEvalActivity eval = open(GoodsEvalActivity.class, evalIntent);
		View submit = eval.findViewById(R.id.tv_edit);
		// The evaluate screen's submit action reuses the tv_edit id, labelled 提交.
		assertEquals("提交", ((TextView) submit).getText().toString());
		submit.performClick();
		settle();
		// Empty content is refused with a toast before any request is sent.
		assertTrue(ShadowToast.showedToast("请填写评价内容！"));
		assertTrue(requests("/api/evaluate/goodsevaluate").isEmpty());

		((RatingBar) eval.findViewById(R.id.goods_evaluate_rate)).setRating(4);
		((TextView) eval.findViewById(R.id.et_eval_content)).setText("做工扎实，很满意");
		((CheckBox) eval.findViewById(R.id.btn_check_isan)).setChecked(true);
		submit.performClick();
		settle();
		String body = requests("/api/evaluate/goodsevaluate").get(0).body();
		// The rating goes out as a whole number and the anonymous box as "1". The order number is
		// posted too, though the test never sets it.
		for (String s : new String[] {"\"scores\":\"4\"", "\"content\":\"做工扎实，很满意\"", "\"isanonymous\":\"1\"",
				"\"goods_id\":\"13\"", "\"order_id\":\"89\"", "\"order_no\":\"D202401010002\"", "\"user_id\":\"1\""}) {
			assertTrue(s + " in " + body, body.contains(s));
		}
		assertTrue(ShadowToast.showedToast("评价已提交"));
		assertEquals(Activity.RESULT_OK, shadowOf(eval).getResultCode());
		assertTrue(eval.isFinishing());
	}

	@Test
	public void aZeroRatingIsRaisedToOneStar() {
		signIn();
		GoodsEvalActivity eval = open(GoodsEvalActivity.class);
		RatingBar rate = (RatingBar) eval.findViewById(R.id.goods_evaluate_rate);
		rate.setRating(0);
		// The rating bar does not keep 0: it reads back as one star.
		assertEquals(1f, rate.getRating(), 0f);
	}
}

/*
 * Robolectric tests cover the delivery and install screens: list rows and their buttons, request
 * parameters, the search, the detail page and the signature pad. The signature is drawn with
 * stroke, which dispatches a down, move and up touch sequence so the pad records one path. The
 * install test chains two activities by hand. The install screen starts the pad for a result; the
 * test opens a separate pad, draws and completes it, and hands the pad's result intent back with
 * receiveResult. Only then do the upload and the install post follow.
 */
package com.fennovo.dsdx.j20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.activity2024.DeliveryInstall;
import com.fennovo.dsdx.activity.activity2024.DeliveryList;
import com.fennovo.dsdx.activity.activity2024.DeliveryOrderDetaiilActivity;
import com.fennovo.dsdx.activity.activity2024.DeliverySearchActivity;
import com.fennovo.dsdx.activity.activity2024.SignatureActivity;
import com.fennovo.dsdx.custom.Signature.SignatureView;
import com.fennovo.dsdx.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * The delivery and installation orders: the list with its states, an order's detail, and the
 * install confirmation that takes a signature and posts it with the order.
 * A tall screen, so that every row and footer of the lists is laid out.
 */
@Config(qualifiers = "h2000dp")
public class DeliveryTest extends AppTest {

	@Test
	public void listShowsTheOrdersWithTheirStates() {
		signIn();
		DeliveryList list = open(DeliveryList.class);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("FH20240001"));
		assertTrue(shown, shown.contains("FH20240002"));
		assertTrue(shown, shown.contains("客户：王先生"));
		assertTrue(shown, shown.contains("合计：3.0件商品"));
		assertTrue(shown, shown.contains("2024-05-06"));
		// 101: audited, not received, nobody assigned; 102: pending audit, received, staff named
		assertTrue(shown, shown.contains("已审核") && shown.contains("待审核"));
		assertTrue(shown, shown.contains("未接收") && shown.contains("已接收"));
		assertTrue(shown, shown.contains("未分配") && shown.contains("张师傅") && shown.contains("赵师傅"));
		ListView lv = list.findViewById(R.id.mListView);
		View row1 = lv.getChildAt(0), row2 = lv.getChildAt(1);
		// Each row's buttons follow its states: row 1 shows the edit button and hides the
		// installer, and row 2 does the reverse.
		assertEquals(View.VISIBLE, row1.findViewById(R.id.btn_edit_delivery_js).getVisibility());
		assertEquals(View.GONE, row1.findViewById(R.id.btn_installer).getVisibility());
		assertEquals(View.GONE, row2.findViewById(R.id.btn_edit_delivery_js).getVisibility());
		assertEquals("received, not installed: the install sheet opens", View.VISIBLE,
				row2.findViewById(R.id.btn_installer).getVisibility());

		// The first list load asks for state 0, store 1 and page 1.
		BackendStandIn.Request req = requests("/api/deliveryorder/getdeliveryorderlist").get(0);
		assertEquals("0", req.params().get("state"));
		assertEquals("1", req.params().get("store_id"));
		assertEquals("1", req.params().get("page"));

		// the 全部 tab asks again with its state
		((android.widget.RadioButton) list.<android.widget.RadioGroup>findViewById(R.id.rg_sort).getChildAt(2)).setChecked(true);
		settle();
		java.util.List<BackendStandIn.Request> all = requests("/api/deliveryorder/getdeliveryorderlist");
		assertEquals("2", all.get(all.size() - 1).params().get("state"));

		// The item click passes row 2's order id, 102, to the detail.
		lv.performItemClick(row2, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(DeliveryOrderDetaiilActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("id", 0));

		// the search opens from the list and asks with the key
		list.findViewById(R.id.layout_search).performClick();
		Intent searchIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(DeliverySearchActivity.class.getName(), searchIntent.getComponent().getClassName());
		DeliverySearchActivity search = open(DeliverySearchActivity.class, searchIntent);
		search.<android.widget.EditText>findViewById(R.id.et_order_search).setText("FH2024");
		search.findViewById(R.id.btn_order_search).performClick();
		settle();
		// all.size() was the request count before the search, so this index is the search's own
		// request. It goes to the delivery host with the typed key.
		BackendStandIn.Request asked = requests("/api/deliveryorder/getdeliveryorderlist").get(all.size());
		assertEquals("api.delivery.example", asked.host());
		assertEquals("FH2024", asked.params().get("searchkey"));
		shown = texts(search.findViewById(R.id.mall_order_listList));
		assertTrue(shown, shown.contains("FH20240001") && shown.contains("FH20240002"));

		// a type and a creation range picked, then reset: the search asks for everything again
		search.findViewById(R.id.layout_search1).performClick();
		search.findViewById(R.id.tv_order_type).performClick();
		AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the type dialog fills the type text, which the reset below must clear.
		types.getListView().performItemClick(null, 1, 1);
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("待安装", text(search, R.id.tv_order_type));
		pickDates(search, R.id.tv_order_createtime);
		search.findViewById(R.id.tv_order_search_reset).performClick();
		search.findViewById(R.id.btn_order_search).performClick();
		settle();
		java.util.List<BackendStandIn.Request> again = requests("/api/deliveryorder/getdeliveryorderlist");
		BackendStandIn.Request reset = again.get(again.size() - 1);
		// After reset, the search falls back to state 2 and sends neither creation date.
		assertEquals("2", reset.params().get("state"));
		assertFalse(reset.params().containsKey("cbegintime") || reset.params().containsKey("cendtime"));
	}

	@Test
	public void detailShowsGoodsInstallAndSignOff() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryOrderDetaiilActivity.class);
		intent.putExtra("id", 102);
		DeliveryOrderDetaiilActivity detail = open(DeliveryOrderDetaiilActivity.class, intent);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("FH20240002"));
		assertTrue("state 2", shown.contains("已审核"));
		assertTrue(shown, shown.contains("名称：实木餐桌") && shown.contains("名称：餐椅"));
		assertTrue(shown, shown.contains("X2") && shown.contains("颜色：胡桃色"));
		assertTrue(shown, shown.contains("李女士") && shown.contains("13900000002"));
		assertTrue(shown, shown.contains("物流：顺丰"));
		// delivery state 2 shows the install part, recState 1 the sign-off part
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_install).getVisibility());
		assertTrue(shown, shown.contains("安装日期：2024-05-08"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_sign).getVisibility());
		// The detail is loaded by the id extra, sent as the string "102".
		assertEquals("102", requests("/api/deliveryorder/getdeliveryorderinfo").get(0).params().get("id"));
	}

	@Test
	public void signatureIsRequiredAndReturned() {
		signIn();
		SignatureActivity pad = open(SignatureActivity.class);
		pad.findViewById(R.id.btn_complete_signature).performClick();
		// With no stroke drawn, the pad toasts and stays open.
		assertEquals("请签名后再提交", ShadowToast.getTextOfLatestToast());
		assertFalse(pad.isFinishing());

		SignatureView view = pad.findViewById(R.id.view_signature);
		stroke(view);
		// One down, move and up sequence makes one path, and clearing empties the list again.
		assertEquals(1, view.getPathListSize());
		pad.findViewById(R.id.btn_clear_signature).performClick();
		assertEquals(0, view.getPathListSize());
		stroke(view);
		pad.findViewById(R.id.btn_complete_signature).performClick();
		assertTrue(pad.isFinishing());
		ShadowActivity s = shadowOf(pad);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		// Completing returns RESULT_OK with the drawing as a non-empty byte array under
		// bitmapbytes.
		assertTrue(s.getResultIntent().getByteArrayExtra("bitmapbytes").length > 0);
	}

	@Test
	public void installConfirmationPostsTheSignatureWithTheOrder() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryInstall.class);
		intent.putExtra("id", 101);
		DeliveryInstall install = open(DeliveryInstall.class, intent);
		install.<android.widget.EditText>findViewById(R.id.et_remark).setText("安装完毕");
		// Saving with a remark starts the signature pad for a result instead of posting.
		install.findViewById(R.id.btn_csave).performClick();
		settle();
		// nothing is posted before the customer has signed
		assertTrue(requests("/api/deliveryorder/orderinstaller").isEmpty());
		ShadowActivity s = shadowOf(install);
		Intent pad = s.getNextStartedActivityForResult().intent;
		assertEquals(SignatureActivity.class.getName(), pad.getComponent().getClassName());

		// A separately opened pad produces the result intent, and receiveResult delivers it to the
		// install screen as the pad's answer.
		SignatureActivity signature = open(SignatureActivity.class);
		stroke(signature.findViewById(R.id.view_signature));
		signature.findViewById(R.id.btn_complete_signature).performClick();
		s.receiveResult(pad, Activity.RESULT_OK, shadowOf(signature).getResultIntent());
		settle();

		// The signature is uploaded once. Its returned file path is posted with the order id and
		// remark, and the screen then finishes.
		assertEquals(1, requests("/api/deliveryorder/uploadorderinstallimg").size());
		BackendStandIn.Request post = requests("/api/deliveryorder/orderinstaller").get(0);
		JSONObject body = new JSONObject(post.body());
		assertEquals("101", body.getString("id"));
		assertEquals("安装完毕", body.getString("remark"));
		assertEquals("http://img.example/install/sign101.jpg", body.getString("file_path"));
		assertTrue(install.isFinishing());
	}

	/**
	 * Sends down, move and up events at rising event times, from (10,10) through (40,30) to
	 * (80,50), so the view records one complete path.
	 */
	private static void stroke(SignatureView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 50, 0));
	}
}

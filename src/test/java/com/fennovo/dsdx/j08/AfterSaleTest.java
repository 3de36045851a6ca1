/*
 * Drives the after-sale screens under Robolectric with the ScreenTest helpers. The list loads by
 * state, and its rows, a draft (id 7) and a request waiting to be accepted (id 8), show buttons
 * that depend on that state. A new request takes goods from a detail screen, or from an order
 * found through the order search, and each goods line needs a reason and may carry a picture. The
 * detail screen walks the status steps; accepting needs a factory judgement for every goods line,
 * and refusing needs a reason that is also sent as a message. Child screens return code 5010 to
 * their parent through receiveResult.
 */
package com.fennovo.dsdx.j08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.AddAfterSaleActivity;
import com.fennovo.dsdx.activity.news.AddAfterSaleDetailActivity;
import com.fennovo.dsdx.activity.news.AfterSaleDetailActivity;
import com.fennovo.dsdx.activity.news.AfterSaleFactoryEditActivity;
import com.fennovo.dsdx.activity.news.AfterSaleList;
import com.fennovo.dsdx.activity.news.AfterSaleMsgActivity;
import com.fennovo.dsdx.activity.news.OrderSearchActivity;
import com.fennovo.dsdx.activity.news.UserOrderDetailActivity;
import com.fennovo.dsdx.custom.view.HorizontalListView;
import com.fennovo.dsdx.j06.ScreenTest;
import com.fennovo.dsdx.model.news.AfterSaleModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStandIn;

/**
 * After-sale requests by state, a new request with goods, a reason and pictures, a request's
 * status steps, factory judgement and messages.
 */
public class AfterSaleTest extends ScreenTest {

	@Test
	public void listShowsTheStoresRequestsAndFiltersByState() {
		signIn();
		AfterSaleList list = open(AfterSaleList.class);
		// The load made on opening sends an empty state together with store id 1.
		Map<String, String> first = requests("/api/aftermarket/getafterrmarketlist").get(0).params();
		assertEquals("", first.get("state"));
		assertEquals("1", first.get("store_id"));
		ListView lv = list.findViewById(R.id.mAfterSale_List);
		assertEquals(2, lv.getAdapter().getCount());
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("单据编号：AS202403010001"));
		assertTrue(shown, shown.contains("待提交"));
		assertTrue(shown, shown.contains("待受理"));

		RadioGroup tabs = list.findViewById(R.id.rg_sort);
		// The third tab reloads the list with state "2".
		tabs.getChildAt(2).performClick();
		settle();
		assertEquals("2", requests("/api/aftermarket/getafterrmarketlist").get(1).params().get("state"));
	}

	@Test
	public void aNewRequestPostsItsGoodsReasonAndPictures() throws Exception {
		signIn();
		AfterSaleList list = open(AfterSaleList.class);
		list.findViewById(R.id.btn_Addaftersale).performClick();
		AddAfterSaleActivity add = open(AddAfterSaleActivity.class, shadowOf(list).getNextStartedActivity());
		// The new request starts with the store's first supplier already filled in, which is sent
		// later as P001.
		assertEquals("the store's first supplier is taken", "华美家具厂",
				((TextView) add.findViewById(R.id.tv_d_aftersale_fname)).getText().toString());
		add.findViewById(R.id.btn_save_aftersale).performClick();
		// The checks run in order: the linked customer name first, then at least one goods line.
		assertEquals("请填写关联客户！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_aftersale_uname)).setText("李四");
		add.findViewById(R.id.btn_save_aftersale).performClick();
		assertEquals("请添加需要售后的商品！", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.btn_addgoods).performClick();
		Intent toDetail = shadowOf(add).getNextStartedActivity();
		AddAfterSaleDetailActivity detail = open(AddAfterSaleDetailActivity.class, toDetail);
		detail.findViewById(R.id.tv_aftersale_name).performClick();
		((EditText) dialogView(R.id.dialog_edittext_gname)).setText("北欧布艺沙发");
		dialogView(R.id.btn_after_ok).performClick();
		detail.findViewById(R.id.tv_aftersale_typeitem).performClick();
		// A reason item cannot be chosen before a reason type.
		assertEquals("请先选择原因类型", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.tv_aftersale_type).performClick();
		settle();
		pick(1);
		detail.findViewById(R.id.tv_aftersale_typeitem).performClick();
		settle();
		// Reason type position 1 sends type_id "2" when the items for that type are requested.
		assertEquals("2", requests("/api/aftermarket/getaftertypeitem").get(0).params().get("type_id"));
		pick(0);
		((EditText) detail.findViewById(R.id.et_aftersale_remark)).setText("扶手开线");
		pickPhoto(detail);

		detail.findViewById(R.id.btn_sub_after_goods).performClick();
		settle();
		// Submitting the goods line first uploads the picture as a POST with one parameter, the
		// file. The line is then returned with code 5010.
		BackendStandIn.Request upload = requests("/api/aftermarket/uploadafterrmarketimg").get(0);
		assertEquals("POST", upload.method());
		assertEquals("the picture's file", 1, upload.params().size());
		assertTrue(detail.isFinishing());
		assertEquals(5010, shadowOf(detail).getResultCode());
		shadowOf(add).receiveResult(toDetail, 5010, shadowOf(detail).getResultIntent());

		add.findViewById(R.id.btn_save_aftersale).performClick();
		settle();
		// The body holds the customer, the default supplier, the goods name, the reason type and
		// item, and the uploaded picture's address.
		String body = requests("/api/aftermarket/addaftermarket").get(0).body();
		assertTrue(body, body.contains("\"cust_name\":\"李四\""));
		assertTrue(body, body.contains("\"fprvcode\":\"P001\""));
		assertTrue(body, body.contains("北欧布艺沙发"));
		assertTrue(body, body.contains("运输问题") && body.contains("面料破损"));
		assertTrue(body, body.contains("http://img.shop.example/as/up1.jpg"));
		assertTrue(add.isFinishing());
		assertEquals("the list reloads", 2, requests("/api/aftermarket/getafterrmarketlist").size());
	}

	@Test
	public void aRequestShowsItsStepsAndTheFactoryJudgementIsPosted() {
		signIn();
		AfterSaleList list = open(AfterSaleList.class);
		ListView lv = list.findViewById(R.id.mAfterSale_List);
		// Position 1 is the waiting request, whose id 8 is sent as fid.
		lv.performItemClick(null, 1, 1);
		AfterSaleDetailActivity detail = open(AfterSaleDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("8", requests("/api/aftermarket/getafterdetail").get(0).params().get("fid"));
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("D202401010001") && shown.contains("张三"));
		// Each step label is followed by a newline in the screen text.
		assertTrue(shown, shown.contains("待提交\n") && shown.contains("待受理\n") && shown.contains("已完成\n"));
		HorizontalListView steps = detail.findViewById(R.id.aftersale_status);
		// Step icons at index 1 and index 2 use different resources; this is how the screen tells
		// reached steps from unreached ones.
		assertEquals("the first two steps are reached", R.mipmap.icon_weixuanzhong_huise_44x44, stepIcon(steps, 1));
		assertEquals(R.drawable.checkbox_default, stepIcon(steps, 2));

		detail.findViewById(R.id.btn_after_ok).performClick();
		// Accepting is refused while any goods line lacks a factory judgement. The toast names the
		// cabinet line, and nothing is posted.
		assertEquals("请补充售后商品简约电视柜的工厂判定信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("/api/aftermarket/updateafterstate").size());

		ListView goods = detail.findViewById(R.id.aftersale_edit_list);
		// Scrolling to position 2 and settling lays that row out; its child index is its position
		// minus the first visible position.
		goods.setSelection(2);
		settle();
		goods.getChildAt(2 - goods.getFirstVisiblePosition()).findViewById(R.id.layout_factory_edit).performClick();
		Intent toEdit = shadowOf(detail).getNextStartedActivity();
		AfterSaleFactoryEditActivity edit = open(AfterSaleFactoryEditActivity.class, toEdit);
		edit.findViewById(R.id.btn_sub_after_factory).performClick();
		// The factory form checks the reason type first, then that the cost is not below zero: -5
		// is refused and 30 is accepted.
		assertEquals("请选择原因类型！", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.tv_aftersale_ftype).performClick();
		settle();
		pick(1);
		edit.findViewById(R.id.tv_aftersale_ftypeitem).performClick();
		settle();
		pick(0);
		((EditText) edit.findViewById(R.id.et_aftersale_fremark)).setText("更换柜角");
		((EditText) edit.findViewById(R.id.tv_aftersale_fcost)).setText("-5");
		edit.findViewById(R.id.btn_sub_after_factory).performClick();
		assertEquals("成本不能小于0！", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.tv_aftersale_fcost)).setText("30");
		edit.findViewById(R.id.btn_sub_after_factory).performClick();
		assertEquals(5010, shadowOf(edit).getResultCode());
		shadowOf(detail).receiveResult(toEdit, 5010, shadowOf(edit).getResultIntent());

		detail.findViewById(R.id.btn_after_ok).performClick();
		settle();
		BackendStandIn.Request post = requests("/api/aftermarket/updateafterstate").get(0);
		// Accepting posts state "2" for id 8, with the goods in nested JSON carrying the factory
		// remark and fcost 30.0. The screen finishes and the list reloads.
		assertTrue(post.body(), post.body().contains("\"state\":\"2\"") && post.body().contains("\"id\":\"8\""));
		assertTrue(post.body(), post.body().contains("更换柜角") && post.body().contains("\\\"fcost\\\":30.0"));
		assertTrue(detail.isFinishing());
		assertEquals("the list reloads", 2, requests("/api/aftermarket/getafterrmarketlist").size());
	}

	@Test
	public void refusingARequestNeedsAReasonWhichIsSentAsAMessage() {
		signIn();
		AfterSaleModel m = new AfterSaleModel();
		// The request is built in code with state 1, so the detail screen opens from the model
		// extra.
		m.setId(8);
		m.setState(1);
		AfterSaleDetailActivity detail = open(AfterSaleDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailActivity.class).putExtra("model", m));
		detail.findViewById(R.id.btn_after_cancel).performClick();
		dialogView(R.id.btn_after_ok).performClick();
		settle();
		// Confirming the refusal with an empty reason sends nothing.
		assertEquals(0, requests("/api/aftermarket/updateafterstate").size());
		((EditText) dialogView(R.id.dialog_edittext_remark)).setText("超过保修期");
		dialogView(R.id.btn_after_ok).performClick();
		settle();
		assertTrue(requests("/api/aftermarket/updateafterstate").get(0).body().contains("\"state\":\"-1\""));
		// With a reason, the refusal posts state "-1" and also sends a message made of a fixed
		// prefix followed by the reason.
		assertTrue(requests("/api/aftermarket/addaftermsg").get(0).body().contains("不受理售后单 原因：超过保修期"));
	}

	@Test
	public void listRowsOfferTheActionsOfTheirState() {
		signIn();
		AfterSaleList list = open(AfterSaleList.class);
		ListView lv = list.findViewById(R.id.mAfterSale_List);
		View draft = lv.getChildAt(0);
		View waiting = lv.getChildAt(1);
		for (int id : new int[] {R.id.btn_after_cancel, R.id.btn_edit_after, R.id.btn_after_submit}) {
			assertEquals(View.VISIBLE, draft.findViewById(id).getVisibility());
			// Of these three buttons, the waiting row shows only the edit button, while the draft
			// row shows all three. Also, the draft hides the accept button and the waiting row
			// shows the message button.
			assertEquals(id == R.id.btn_edit_after ? View.VISIBLE : View.GONE, waiting.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, draft.findViewById(R.id.btn_after_ok).getVisibility());
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_after_msg).getVisibility());

		draft.findViewById(R.id.btn_after_submit).performClick();
		settle();
		assertEquals("确认要提交该售后单吗？", ((TextView) dialogView(R.id.tv_dialog_update_content)).getText().toString());
		// In this confirmation dialog the left button confirms, and submitting moves draft 7 to
		// state "1".
		dialogView(R.id.left_btn_update).performClick();
		settle();
		BackendStandIn.Request post = requests("/api/aftermarket/updateafterstate").get(0);
		assertTrue(post.body(), post.body().contains("\"state\":\"1\"") && post.body().contains("\"id\":\"7\""));
		assertEquals("the list reloads", 2, requests("/api/aftermarket/getafterrmarketlist").size());

		lv.getChildAt(0).findViewById(R.id.btn_after_cancel).performClick();
		settle();
		dialogView(R.id.left_btn_update).performClick();
		settle();
		// The cancel button on the reloaded first row deletes request 7 after the same left-button
		// confirmation.
		assertTrue(requests("/api/aftermarket/delaftermarket").get(0).body().contains("\"id\":\"7\""));
	}

	@Test
	public void messagesOfARequestAreListedAndANewOneIsSent() {
		signIn();
		AfterSaleList list = open(AfterSaleList.class);
		ListView lv = list.findViewById(R.id.mAfterSale_List);
		lv.getChildAt(0).findViewById(R.id.btn_after_msg).performClick();
		AfterSaleMsgActivity msgs = open(AfterSaleMsgActivity.class, shadowOf(list).getNextStartedActivity());
		// The message list is keyed by the row's id, sent as fid.
		assertEquals("7", requests("/api/aftermarket/getafterrmarketmsglist").get(0).params().get("fid"));
		String shown = texts(msgs.getWindow().getDecorView());
		assertTrue(shown, shown.contains("沙发扶手开线，请安排处理") && shown.contains("已安排师傅上门"));
		// Messages from the other side show the supplier's name.
		assertTrue("the other side is named by its supplier", shown.contains("华美家具厂"));
		msgs.findViewById(R.id.btn_add_after_msg).performClick();
		assertEquals("发送信息不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) msgs.findViewById(R.id.et_after_msg)).setText("师傅几点到？");
		msgs.findViewById(R.id.btn_add_after_msg).performClick();
		settle();
		assertTrue(requests("/api/aftermarket/addaftermsg").get(0).body().contains("\"msg\":\"师傅几点到？\""));
		// After sending, the input is cleared and the messages load a second time.
		assertEquals("", ((EditText) msgs.findViewById(R.id.et_after_msg)).getText().toString());
		assertEquals("the messages reload", 2, requests("/api/aftermarket/getafterrmarketmsglist").size());
	}

	private static int stepIcon(HorizontalListView steps, int index) {
		// The HorizontalListView's first child is a ViewGroup holding one view per step; the icon
		// is looked up inside the step at index.
		ImageView icon = ((ViewGroup) steps.getChildAt(0)).getChildAt(index).findViewById(R.id.image);
		// The shadow reports which resource id the drawable was created from, so callers can
		// compare it with R values.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void goodsOfARelatedOrderStillNeedAReason() {
		signIn();
		AddAfterSaleActivity add = open(AddAfterSaleActivity.class);
		add.findViewById(R.id.tv_d_aftersale_order).performClick();
		OrderSearchActivity search = next(add, OrderSearchActivity.class);
		// From the after-sale screen, the order search asks only for orders with status "10".
		assertEquals("delivered orders", "10", requests("/api/order/getorderlist").get(0).params().get("order_status"));
		((ListView) search.findViewById(R.id.mall_order_listList)).performItemClick(null, 0, 0);
		UserOrderDetailActivity order = next(search, UserOrderDetailActivity.class);
		ListView lv = order.findViewById(R.id.order_edit_list);
		((CheckBox) lv.getChildAt(1).findViewById(R.id.btn_check_goods)).setChecked(true);
		order.findViewById(R.id.btn_addorder_goods).performClick();
		settle();
		// Adding the checked goods finishes both the order detail and the search, and fills in the
		// order number and the order's customer.
		assertTrue(search.isFinishing() && order.isFinishing());
		assertEquals("D202401010001", ((TextView) add.findViewById(R.id.tv_d_aftersale_order)).getText().toString());
		assertEquals("张三", ((EditText) add.findViewById(R.id.et_aftersale_uname)).getText().toString());

		add.findViewById(R.id.btn_save_aftersale).performClick();
		// Goods taken from an order still need a reason, so the save is refused and nothing is
		// posted.
		assertEquals("请选择售后原因！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("/api/aftermarket/addaftermarket").size());
		ListView goods = add.findViewById(R.id.mGoodslv);
		assertEquals(1, goods.getAdapter().getCount());
		goods.getChildAt(0).findViewById(R.id.img_edit_after_goods).performClick();
		AddAfterSaleDetailActivity detail = next(add, AddAfterSaleDetailActivity.class);
		assertEquals("北欧布艺沙发", ((TextView) detail.findViewById(R.id.tv_aftersale_name)).getText().toString());
		detail.findViewById(R.id.tv_aftersale_name).performClick();
		// The goods name of a line tied to an order cannot be changed.
		assertEquals("已经关联订单不能修改商品！", ShadowToast.getTextOfLatestToast());
	}
}

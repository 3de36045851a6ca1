/*
 * Exercises the store, subordinate and distributor screens in the same way: sign in, open an
 * activity, act on its views, settle pending work, then check both the shown text and the recorded
 * requests. signInAs sets the session's store expiry and distributor flag, which decide what the
 * screens let a user see: tests that pass 0 get the merchant-only dialog, and tests that pass 1
 * reach the photo wall. Navigation is followed by opening each started Intent as the next
 * activity. Paging is driven by calling footerLoading on the pull view directly.
 */
package com.fennovo.dsdx.j25;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.DistributorMgActivity;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.SearchStoreActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.activity.SubMenberActivity;
import com.fennovo.dsdx.activity.SubordinateAllOrder;
import com.fennovo.dsdx.activity.SubordinateAllOrderDetail;
import com.fennovo.dsdx.activity.SubordinateOrder;
import com.fennovo.dsdx.activity.news.DisCenterActivity;
import com.fennovo.dsdx.activity.news.StoreListActivity;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

/**
 * The stores list reached from the my tab and the store search, a store with its goods,
 * collocations and photo wall, the subordinates with their orders, the distributor centre and the
 * distributor sign-up.
 */
@Config(qualifiers = "h2000dp")
public class StoresTest extends AppTest {

	/**
	 * Changes the signed-in user and pushes it back through updateLoginParams, so screens that
	 * read the session see the new store_etime and is_distributor.
	 */
	private User signInAs(int isDistributor) {
		User user = signIn();
		user.setStore_etime("2099-12-31 00:00:00");
		user.setIs_distributor(isDistributor);
		application.updateLoginParams(user);
		return user;
	}

	/**
	 * store_id travels as the string "12", and the goods request later carries the same value.
	 */
	private StoreContentActivity openStore() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreContentActivity.class);
		intent.putExtra("store_id", "12");
		return open(StoreContentActivity.class, intent);
	}

	@Test
	public void storeListFromTheMyTabShowsTheStoresAndOpensOne() {
		signInAs(0);
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.ll_my_store_list).performClick();
		Intent toList = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreListActivity.class.getName(), toList.getComponent().getClassName());

		StoreListActivity list = open(StoreListActivity.class, toList);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("陈氏家具厂") && shown.contains("林氏木业"));
		BackendStandIn.Request req = requests("/api/store/getstorelistv2").get(0);
		// The list asks for storetype 2 and sends the signed-in store's id 1 as store_id.
		assertEquals("factories only", "2", req.params().get("storetype"));
		assertEquals("1", req.params().get("store_id"));

		ListView stores = list.findViewById(R.id.mstoreListView);
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		Intent toStore = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreContentActivity.class.getName(), toStore.getComponent().getClassName());
		assertEquals("12", toStore.getStringExtra("store_id"));

		// a category and a sort picked in the filters: the list is asked again with them
		ViewGroup filters = list.findViewById(R.id.factory_expandtab_view);
		// The filter categories are requested for the same store id 1 before any pick is made.
		assertEquals("1", requests("/api/store/getstoretypev2").get(0).params().get("store_id"));
		// Each pick names the filter column and the exact label shown, count included. After these
		// two picks the last list request carries stc_id 3 and sv store_collect.
		assertTrue(pickInFilter(filters, 0, "家具  ( 8 )"));
		assertTrue(pickInFilter(filters, 1, "人气最高"));
		java.util.List<BackendStandIn.Request> asked = requests("/api/store/getstorelistv2");
		assertEquals("3", asked.get(asked.size() - 1).params().get("stc_id"));
		assertEquals("store_collect", asked.get(asked.size() - 1).params().get("sv"));
		// A second category replaces the first in the next request rather than adding to it.
		assertTrue(pickInFilter(filters, 0, "灯  ( 2 )"));
		asked = requests("/api/store/getstorelistv2");
		assertEquals("a one-letter category", "7", asked.get(asked.size() - 1).params().get("stc_id"));

		// a page more of combos leaves the factories' own page, and the one-page tags end the pull
		ViewGroup tabs = list.findViewById(R.id.rg_sort);
		AbPullToRefreshView pull = list.findViewById(R.id.mPullRefreshView);
		// Paging on tab 2 must not move tab 0's page: after one pull on tab 0 the request asks for
		// page 2.
		tabs.getChildAt(2).performClick();
		pull.footerLoading();
		settle();
		tabs.getChildAt(0).performClick();
		pull.footerLoading();
		settle();
		asked = requests("/api/store/getstorelistv2");
		assertEquals("2", asked.get(asked.size() - 1).params().get("page"));
		tabs.getChildAt(1).performClick();
		pull.footerLoading();
		// Tab 1's tags fit one page, so pulling there hides the footer at once, with no settle.
		assertEquals(View.GONE, pull.getFooterView().getVisibility());

		// the list's search looks for stores
		list.findViewById(R.id.btn_search).performClick();
		// The search screen is opened with the intent the list started, and its button forwards
		// the typed key as searchkey.
		SearchActivity search = open(SearchActivity.class, shadowOf(list).getNextStartedActivity());
		search.<EditText>findViewById(R.id.searchText).setText("林家");
		search.findViewById(R.id.Search_button).performClick();
		Intent toSearch = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchStoreActivity.class.getName(), toSearch.getComponent().getClassName());
		assertEquals("林家", toSearch.getStringExtra("searchkey"));
	}

	@Test
	public void storeShowsItsGoodsAndKeepsItsFilesForMerchants() {
		signInAs(0);
		StoreContentActivity store = openStore();
		String shown = texts(store.getWindow().getDecorView());
		assertTrue(shown, shown.contains("陈氏家具厂") && shown.contains("36人关注"));
		// another store that is open (statu 1): its goods as a grid
		assertEquals(View.VISIBLE, store.findViewById(R.id.mgoodsRefreshView2).getVisibility());
		GridView goods = store.findViewById(R.id.mstore_goods_grid2);
		String grid = texts(goods);
		assertTrue(grid, grid.contains("实木沙发") && grid.contains("¥3280.00") && grid.contains("岩板茶几"));
		// The goods request carries the store id taken from the opening intent.
		assertEquals("12", requests("/api/goods/getgoodslist").get(0).params().get("store_id"));

		// collocations are open to all
		store.findViewById(R.id.layout_store_dp).performClick();
		settle();
		assertTrue(texts(store.findViewById(R.id.mdivcoll_grid)).contains("北欧客厅搭配"));
		// A hidden empty-state layout means the collocation grid has rows.
		assertEquals(View.GONE, store.findViewById(R.id.layout_diy_null).getVisibility());
		// the store's files are for merchants only
		store.findViewById(R.id.layout_store_da).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("仅商户可见"));
		// For a user with is_distributor 0 the files tab opens a dialog, and its tab content stays
		// INVISIBLE.
		assertEquals(View.INVISIBLE, store.findViewById(R.id.layout_store_tabcontent2).getVisibility());
	}

	@Test
	public void merchantSeesThePhotoWallAndItsPictures() {
		signInAs(1);
		StoreContentActivity store = openStore();
		store.findViewById(R.id.layout_store_hc).performClick();
		// With is_distributor 1 the photo-wall tab opens its content instead of a dialog.
		settle();
		assertEquals(View.VISIBLE, store.findViewById(R.id.layout_store_tabcontent3).getVisibility());
		GridView wall = store.findViewById(R.id.mstorephoto_grid);
		assertTrue(texts(wall).contains("展厅一楼") && texts(wall).contains("展厅二楼"));
		wall.performItemClick(wall.getChildAt(0), 0, 0);
		// Clicking a photo first requests its content by photo_id 41. After settle the big-picture
		// screen starts with the 2 image URLs from that reply.
		settle();
		assertEquals("41", requests("/api/ephoto/getephotocontent").get(0).params().get("photo_id"));
		Intent big = shadowOf(store).getNextStartedActivity();
		assertEquals(ShowBigPic.class.getName(), big.getComponent().getClassName());
		assertEquals(2, big.getStringArrayExtra("resUrl").length);
	}

	@Test
	public void storeShowPageLoadsTheStoresPage() {
		signInAs(1);
		StoreShowActivity show = open(StoreShowActivity.class);
		// The page URL is only loaded after the store-address request returns, so settle() must
		// run before reading it.
		settle();
		String url = shadowOf((android.webkit.WebView) show.findViewById(R.id.wv_storeshow)).getLastLoadedUrl();
		assertTrue(url, url.contains("Index.aspx?tostore=1&store_id=1"));
		assertEquals("1", requests("/api/store/testingstoreaddress").get(0).params().get("store_id"));
	}

	@Test
	public void subordinatesAndTheirOrders() {
		signInAs(1);
		SubordinateOrder orders = open(SubordinateOrder.class);
		String shown = texts(orders.getWindow().getDecorView());
		assertTrue(shown, shown.contains("分销商老周") && shown.contains("共4笔") && shown.contains("2024-03-01"));
		// The screen opens on the distributors tab, sent as is_distributor 1.
		assertEquals("1", requests("/api/menber/getsubmenberinfoorder").get(0).params().get("is_distributor"));
		orders.findViewById(R.id.btn_sub_search).performClick();
		settle();
		// The missing-start-date toast text is read from the toast's view.
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("开始日期不能为空"));
		orders.findViewById(R.id.layout_tabmenber2).performClick();
		settle();
		java.util.List<BackendStandIn.Request> asked = requests("/api/menber/getsubmenberinfoorder");
		// The second tab switches the same request to members, is_distributor 0.
		assertEquals("members", "0", asked.get(asked.size() - 1).params().get("is_distributor"));
		ListView lv = orders.findViewById(R.id.msub_morder_listList);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent all = shadowOf(orders).getNextStartedActivity();
		assertEquals(SubordinateAllOrder.class.getName(), all.getComponent().getClassName());
		// The first member row passes user_id 31, which the order list then sends as a string.
		assertEquals(31, all.getIntExtra("user_id", 0));

		// the member's orders, and an unpaid one opened for editing
		SubordinateAllOrder allOrders = open(SubordinateAllOrder.class, all);
		assertEquals("31", requests("/api/order/getmenberorderlist").get(0).params().get("user_id"));
		ListView ol = allOrders.findViewById(R.id.msuball_order_listList);
		String o = texts(ol);
		assertTrue(o, o.contains("实木餐桌") && o.contains("待付款") && o.contains("布艺沙发") && o.contains("已完成"));
		// the unpaid order's row, reused for one awaiting delivery, offers no edit
		View row = ol.getAdapter().getView(0, null, ol);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_sub_allorder_edit).getVisibility());
		ol.getAdapter().getView(2, row, ol);
		assertEquals(View.GONE, row.findViewById(R.id.btn_sub_allorder_edit).getVisibility());
		// pulled up at the list's end: page 2 of the same member's orders
		allOrders.<AbPullToRefreshView>findViewById(R.id.msuball_order_RefreshView).footerLoading();
		settle();
		java.util.List<BackendStandIn.Request> pages = requests("/api/order/getmenberorderlist");
		assertEquals(2, pages.size());
		// The second page keeps the member's user_id and the store_id, and only page changes to 2.
		assertEquals("2", pages.get(1).params().get("page"));
		assertEquals("31", pages.get(1).params().get("user_id"));
		assertEquals("1", pages.get(1).params().get("store_id"));
		ol.getChildAt(0).findViewById(R.id.btn_sub_allorder_edit).performClick();
		// The edit button starts the detail screen for a result; order_id 501 is sent when it
		// loads.
		Intent toDetail = shadowOf(allOrders).getNextStartedActivityForResult().intent;
		assertEquals(SubordinateAllOrderDetail.class.getName(), toDetail.getComponent().getClassName());
		SubordinateAllOrderDetail detail = open(SubordinateAllOrderDetail.class, toDetail);
		assertEquals("501", requests("/api/order/getchildorderinfo").get(0).params().get("order_id"));
		String d = texts(detail.getWindow().getDecorView());
		assertTrue(d, d.contains("周先生") && d.contains("广东东莞厚街大道1号") && d.contains("餐椅"));

		// the distributor centre opens the members
		DisCenterActivity centre = open(DisCenterActivity.class);
		// The centre loads its ads for ap_id 129 when it opens.
		assertEquals("129", requests("/api/ads/getadslist").get(0).params().get("ap_id"));
		centre.findViewById(R.id.ll_dctenter_menber).performClick();
		Intent toMenbers = shadowOf(centre).getNextStartedActivity();
		assertEquals(SubMenberActivity.class.getName(), toMenbers.getComponent().getClassName());
		SubMenberActivity menbers = open(SubMenberActivity.class, toMenbers);
		String m = texts(menbers.getWindow().getDecorView());
		assertTrue(m, m.contains("分销商老周") && m.contains("13500000031"));
	}

	@Test
	public void storeSearchSendsTheKeyAndShowsTheStores() {
		signInAs(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStoreActivity.class);
		intent.putExtra("searchkey", "林");
		SearchStoreActivity search = open(SearchStoreActivity.class, intent);
		// The searchkey extra is sent as store_name on opening.
		assertEquals("林", requests("/api/store/getstorelistv2").get(0).params().get("store_name"));
		String shown = texts(search.findViewById(R.id.store_mListView));
		assertTrue(shown, shown.contains("林氏木业") && shown.contains("林家红木"));

		search.<EditText>findViewById(R.id.search_store_Text).setText("");
		search.findViewById(R.id.Search_store_button).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// An empty key gives a toast, and the request count stays at 1.
		assertEquals(1, requests("/api/store/getstorelistv2").size());
		search.<EditText>findViewById(R.id.search_store_Text).setText("林家");
		search.findViewById(R.id.Search_store_button).performClick();
		settle();
		assertEquals("林家", requests("/api/store/getstorelistv2").get(1).params().get("store_name"));
		ListView lv = search.findViewById(R.id.store_mListView);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The second row opens store 14.
		assertEquals("14", shadowOf(search).getNextStartedActivity().getStringExtra("store_id"));
	}

	@Test
	public void distributorSignUpPostsTheFormAndThePaymentComesBackUnpaid() throws Exception {
		signInAs(0);
		DistributorMgActivity sign = open(DistributorMgActivity.class);
		// The joining fee is read from the system config under ukey JoiningFee and shown as 99
		// with its unit.
		assertEquals("JoiningFee", requests("/api/systemconfig/getsystemconfig").get(0).params().get("ukey"));
		assertEquals("99元", sign.<TextView>findViewById(R.id.tv_dis_money).getText().toString());
		assertEquals("not yet a distributor: the form", View.VISIBLE, sign.findViewById(R.id.post_d_layout).getVisibility());
		// The phone field is prefilled from the signed-in user.
		assertEquals("13800000001", sign.<EditText>findViewById(R.id.et_dis_tel).getText().toString());
		sign.findViewById(R.id.btn_dis_submit).performClick();
		// Submitting without a license picture stops at the first check.
		assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

		// A three-byte file is enough as the picture the crop screen would return.
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "license.jpg");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		Intent cropped = new Intent();
		cropped.putExtra("PATH", pic.getPath());
		// The click before each result chooses which picture it fills. onActivityResult is
		// protected, so it is called through reflection with request code 3022 and the PATH extra.
		for (int view : new int[] { R.id.dimg_license, R.id.dimg_banner }) {
			sign.findViewById(view).performClick();
			ReflectionHelpers.callInstanceMethod(sign, "onActivityResult", ClassParameter.from(int.class, 3022),
					ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, cropped));
			settle();
		}
		// Exactly one request goes to uploadbanner after both pictures.
		assertEquals(1, requests("/api/user/uploadbanner").size());
		sign.<EditText>findViewById(R.id.et_dis_name).setText("周建国");
		sign.<EditText>findViewById(R.id.et_dis_tel).setText("1350000");
		sign.<EditText>findViewById(R.id.et_dis_pro).setText("设计师");
		sign.findViewById(R.id.btn_dis_submit).performClick();
		// A 7-digit phone number fails the format check before anything is posted.
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		sign.<EditText>findViewById(R.id.et_dis_tel).setText("13500000031");
		sign.findViewById(R.id.btn_dis_submit).performClick();
		settle();
		JSONObject body = new JSONObject(requests("/api/user/applydistributor2").get(0).body());
		// The form posts the URLs returned by the uploads, not the local file path.
		assertEquals("http://img.example/dis/license1.jpg", body.getString("license"));
		assertEquals("http://img.example/dis/banner1.jpg", body.getString("banner"));
		assertEquals("周建国", body.getString("name"));
		// After the form is accepted, the payment layout is shown.
		assertEquals(View.VISIBLE, sign.findViewById(R.id.layout_dis_pay).getVisibility());

		sign.<CheckBox>findViewById(R.id.btn_dis_check_alipay).setChecked(true);
		sign.findViewById(R.id.btn_dis_apy).performClick();
		// The payment reply arrives in the background, so settle() is repeated until the failure
		// toast appears. The loop stops after 40 rounds so the test cannot hang.
		for (int i = 0; i < 40 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle();
		}
		assertEquals("1", new JSONObject(requests("/api/apppay/GetDisPayInfo").get(0).body()).getString("user_id"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// A failed payment keeps the empty-state layout hidden.
		assertEquals(View.GONE, sign.findViewById(R.id.layout_d_null).getVisibility());
	}
}

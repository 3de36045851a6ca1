package com.fennovo.dsdx.j25;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.activity.StoreContentActivity;
import com.fennovo.dsdx.activity.StoreShowActivity;
import com.fennovo.dsdx.activity.SubMenberActivity;
import com.fennovo.dsdx.activity.SubordinateAllOrder;
import com.fennovo.dsdx.activity.SubordinateOrder;
import com.fennovo.dsdx.activity.news.StoreListActivity;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * J25: the stores list reached from the my tab, a store with its goods, collocations and photo
 * wall, and the subordinates with their orders.
 */
@Config(qualifiers = "h2000dp")
public class StoresTest extends AppTest {

	private User signInAs(int isDistributor) {
		User user = signIn();
		user.setStore_etime("2099-12-31 00:00:00");
		user.setIs_distributor(isDistributor);
		application.updateLoginParams(user);
		return user;
	}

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
		assertEquals("factories only", "2", req.params().get("storetype"));
		assertEquals("1", req.params().get("store_id"));

		ListView stores = list.findViewById(R.id.mstoreListView);
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		Intent toStore = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreContentActivity.class.getName(), toStore.getComponent().getClassName());
		assertEquals("12", toStore.getStringExtra("store_id"));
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
		assertEquals("12", requests("/api/goods/getgoodslist").get(0).params().get("store_id"));

		// collocations are open to all
		store.findViewById(R.id.layout_store_dp).performClick();
		settle();
		assertTrue(texts(store.findViewById(R.id.mdivcoll_grid)).contains("北欧客厅搭配"));
		assertEquals(View.GONE, store.findViewById(R.id.layout_diy_null).getVisibility());
		// the store's files are for merchants only
		store.findViewById(R.id.layout_store_da).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("仅商户可见"));
		assertEquals(View.INVISIBLE, store.findViewById(R.id.layout_store_tabcontent2).getVisibility());
	}

	@Test
	public void merchantSeesThePhotoWallAndItsPictures() {
		signInAs(1);
		StoreContentActivity store = openStore();
		store.findViewById(R.id.layout_store_hc).performClick();
		settle();
		assertEquals(View.VISIBLE, store.findViewById(R.id.layout_store_tabcontent3).getVisibility());
		GridView wall = store.findViewById(R.id.mstorephoto_grid);
		assertTrue(texts(wall).contains("展厅一楼") && texts(wall).contains("展厅二楼"));
		wall.performItemClick(wall.getChildAt(0), 0, 0);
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
		assertEquals("1", requests("/api/menber/getsubmenberinfoorder").get(0).params().get("is_distributor"));
		orders.findViewById(R.id.btn_sub_search).performClick();
		settle();
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("开始日期不能为空"));
		orders.findViewById(R.id.layout_tabmenber2).performClick();
		settle();
		java.util.List<BackendStandIn.Request> asked = requests("/api/menber/getsubmenberinfoorder");
		assertEquals("members", "0", asked.get(asked.size() - 1).params().get("is_distributor"));
		ListView lv = orders.findViewById(R.id.msub_morder_listList);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent all = shadowOf(orders).getNextStartedActivity();
		assertEquals(SubordinateAllOrder.class.getName(), all.getComponent().getClassName());
		assertEquals(31, all.getIntExtra("user_id", 0));

		SubMenberActivity menbers = open(SubMenberActivity.class);
		String m = texts(menbers.getWindow().getDecorView());
		assertTrue(m, m.contains("分销商老周") && m.contains("13500000031"));
	}
}

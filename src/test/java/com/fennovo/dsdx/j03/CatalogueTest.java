/*
 * Walks the goods catalogue on a tall screen so the lists lay out every row. Categories lead to a
 * goods list and a detail with pictures, a spec pop-up, reviews and parameters fetched on demand.
 * Keyword search feeds suggestions and a saved history, and favourites are removed and re-added
 * from the detail. A stock product links to its own store, and each step checks the backend
 * request parameters and the shown texts.
 */
package com.fennovo.dsdx.j03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsCategoryActivity;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.MyCollectionActivity;
import com.fennovo.dsdx.activity.ProductActivity;
import com.fennovo.dsdx.activity.ProductDetail;
import com.fennovo.dsdx.activity.SearchActivity;
import com.fennovo.dsdx.activity.SearchGoodsActivity;
import com.fennovo.dsdx.activity.ShowBigPic;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * The goods catalogue: categories leading to a goods list and a goods detail (pictures,
 * price, reviews, parameters), keyword search with its history, and favourites.
 * A tall screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "w400dp-h2400dp")
public class CatalogueTest extends AppTest {

	/** The category cells of the grid, its section headers left out. */
	private static int items(GridView grid) {
		// Counts through the adapter rather than the laid-out children, so cells off screen count
		// too; only enabled positions add one.
		int n = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			n += grid.getAdapter().isEnabled(i) ? 1 : 0;
		}
		return n;
	}

	private static int firstItem(GridView grid) {
		// Skips disabled positions; the grid must hold at least one enabled cell.
		int i = 0;
		while (!grid.getAdapter().isEnabled(i)) {
			i++;
		}
		return i;
	}

	@Test
	public void categoriesLeadToAGoodsListAndAGoodsDetail() {
		signIn();
		GoodsCategoryActivity categories = open(GoodsCategoryActivity.class);
		// Categories are requested for the signed-in store, id 1.
		assertEquals("1", requests("/api/goodstype/getallstoregoodstype").get(0).params().get("store_id"));
		String shown = shownTexts(categories);
		for (String s : new String[] {"客厅家具", "卧室家具"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		GridView grid = (GridView) categories.findViewById(R.id.mGridView);
		// At start the first type is selected and shows three cells.
		assertEquals("the first type's categories", 3, items(grid));
		// Tapping the first cell starts the goods list with gcat_id 311 as a string extra.
		grid.performItemClick(null, firstItem(grid), 0);
		Intent list = shadowOf(categories).getNextStartedActivity();
		assertEquals(SearchGoodsActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("311", list.getStringExtra("gcat_id"));

		// another type shows its own categories
		((ViewGroup) categories.findViewById(R.id.goodscategroy_tools)).getChildAt(1).performClick();
		// After the second type's tab is clicked, the same grid shows one cell.
		assertEquals(1, items(grid));

		SearchGoodsActivity goods = open(SearchGoodsActivity.class, list);
		BackendStandIn.Request asked = requests("/api/goods/getstoreallgoodsv2").get(0);
		// The list asks for category 311, page 1.
		assertEquals("311", asked.params().get("gcat_id"));
		assertEquals("1", asked.params().get("page"));
		shown = shownTexts(goods);
		assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("意式真皮沙发"));
		ListView rows = (ListView) goods.findViewById(R.id.searchgoods_list);
		// Row position 1 opens the detail of goods 15, passed as an int extra.
		rows.performItemClick(null, 1, 1);
		Intent detailIntent = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		assertEquals(15, detailIntent.getIntExtra("goods_id", 0));

		// The detail is opened afresh with goods 11 rather than from that intent.
		GoodsDetailActivity detail = open(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", 11));
		assertEquals("11", requests("/api/goods/getgoodsinfo2").get(0).params().get("goods_id"));
		shown = shownTexts(detail);
		for (String s : new String[] {"北欧布艺沙发", "3000.00", "原价：3600.00", "东莞仓", "测试门店",
				"坐感很舒服，做工好", "颜色和图片一致", "王小明", "（2）"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertFalse("an anonymous reviewer's name is hidden", shown.contains("赵六"));
		// Reviews are fetched separately, also by goods_id.
		assertEquals("11", requests("/api/evaluate/getevaluatelist").get(0).params().get("goods_id"));

		// add to cart: a spec picked in the pop-up and "+" once from the starting quantity
		detail.findViewById(R.id.ll_goods_sku).performClick();
		settle();
		// The spec pop-up lives in a PopupWindow, so its view is taken from the latest one shown.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(clickText(pop, "双人位米白"));
		pop.findViewById(R.id.pop_add).performClick();
		pop.findViewById(R.id.pop_ok).performClick();
		settle();
		String cart = requests("/api/shoppingcar/addshoppingcar").get(0).body();
		// Starting at quantity 1, one tap on + gives 2, sent as the float text 2.0, with sku 3012
		// for the picked spec.
		assertTrue(cart, cart.contains("\"buynum\":\"2.0\"") && cart.contains("\"sku_id\":\"3012\""));

		// the pictures: a tap on one opens the big pictures, all of them
		((View) detail.findViewById(R.id.img_goods_pic).getParent()).performClick();
		// The click goes to the picture's parent; ShowBigPic gets every picture address, here two,
		// in order.
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowBigPic.class.getName(), big.getComponent().getClassName());
		assertEquals(2, big.getStringArrayExtra("resUrl").length);
		assertEquals("http://img.shop.example/g/11b.jpg", big.getStringArrayExtra("resUrl")[1]);

		// parameters are fetched when their tab is first opened
		assertTrue(requests("/api/goods/getgoodsattr").isEmpty());
		// Opening the parameter tab shows its body and requests the attributes for the first time.
		detail.findViewById(R.id.layout_goods_parameter).performClick();
		settle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_goods_parbody).getVisibility());
		ListView attrs = (ListView) detail.findViewById(R.id.mlist_goods_par);
		assertEquals(2, attrs.getAdapter().getCount());
		// Each attribute row holds the name in text1 and the value in text2.
		View first = attrs.getAdapter().getView(0, null, attrs);
		assertEquals("材质", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("棉麻布艺", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void aKeywordSearchListsMatchingGoodsAndKeepsItsHistory() {
		signIn();
		SearchActivity search = open(SearchActivity.class);
		// An empty keyword toasts and starts nothing.
		search.findViewById(R.id.Search_button).performClick();
		assertTrue(ShadowToast.showedToast("请输入搜索关键字"));
		assertNull(shadowOf(search).getNextStartedActivity());

		EditText key = (EditText) search.findViewById(R.id.searchText);
		key.setText("布艺沙发");
		settle();
		// Typing alone requests suggestions with the text as searchkey; the reply gives two rows.
		BackendStandIn.Request hints = requests("/api/goods/getsearchkyelistv2").get(0);
		assertEquals("布艺沙发", hints.params().get("searchkey"));
		ListView suggested = (ListView) search.findViewById(R.id.mListView);
		assertEquals(2, suggested.getAdapter().getCount());

		search.findViewById(R.id.Search_button).performClick();
		// Searching starts the goods list with the keyword and records it at the top of the
		// history.
		Intent found = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchGoodsActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("布艺沙发", found.getStringExtra("searchkey"));
		ListView history = (ListView) search.findViewById(R.id.history_List);
		assertEquals("布艺沙发", history.getAdapter().getItem(0));

		// the list screen searches the goods by that keyword
		SearchGoodsActivity matching = open(SearchGoodsActivity.class, found);
		// The list screen sends the keyword as goods_name.
		assertEquals("布艺沙发", requests("/api/goods/getstoreallgoodsv2").get(0).params().get("goods_name"));
		assertTrue(shownTexts(matching).contains("北欧布艺沙发"));

		// the history is still there when searching again, newest first and without repeats
		SearchActivity again = open(SearchActivity.class);
		((EditText) again.findViewById(R.id.searchText)).setText("茶几");
		again.findViewById(R.id.Search_button).performClick();
		((EditText) again.findViewById(R.id.searchText)).setText("布艺沙发");
		again.findViewById(R.id.Search_button).performClick();
		ListView kept = (ListView) again.findViewById(R.id.history_List);
		// The earlier key was first and the new key goes on top. Searching the earlier key again
		// leaves it second instead of moving it up.
		assertEquals("茶几", kept.getAdapter().getItem(0));
		assertEquals("布艺沙发", kept.getAdapter().getItem(1));
		assertEquals("two keys and the clear button", 3, kept.getAdapter().getCount());
		again.findViewById(R.id.btn_clear_history).performClick();
		// Clearing leaves only the clear button row.
		assertEquals(1, kept.getAdapter().getCount());
		assertTrue(ShadowToast.showedToast("清除成功!"));
	}

	@Test
	public void favouritesAreListedAndRemovedFromTheDetail() {
		signIn();
		MyCollectionActivity favourites = open(MyCollectionActivity.class);
		BackendStandIn.Request asked = requests("/api/goods/getgoodsfavinfov2").get(0);
		// Favourites are requested for user 1.
		assertEquals("1", asked.params().get("user_id"));
		String shown = shownTexts(favourites);
		assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("意式真皮沙发"));

		ListView rows = (ListView) favourites.findViewById(R.id.collection_mStoreGoodlistList);
		rows.performItemClick(null, 0, 0);
		Intent detailIntent = shadowOf(favourites).getNextStartedActivity();
		// The first favourite opens the detail of goods 11.
		assertEquals(11, detailIntent.getIntExtra("goods_id", 0));

		GoodsDetailActivity detail = open(GoodsDetailActivity.class, detailIntent);
		detail.findViewById(R.id.btn_goods_collection).performClick();
		settle();
		BackendStandIn.Request removed = requests("/api/goods/delgoodsfavorite").get(0);
		// The detail starts as a favourite, so the first tap removes it by fav_id 11 and never
		// calls add.
		assertTrue(removed.body(), removed.body().contains("\"fav_id\":\"11\""));
		assertTrue(requests("/api/goods/addgoodsfavorite").isEmpty());
		assertTrue(ShadowToast.showedToast("已取消"));
		// a second tap adds it back
		detail.findViewById(R.id.btn_goods_collection).performClick();
		settle();
		// The second tap requests the add exactly once.
		assertEquals(1, requests("/api/goods/addgoodsfavorite").size());
		// the backend does not answer the add: the processing dialog goes and the user is told
		assertFalse(shownTexts(detail).contains("处理中..."));
		assertTrue(ShadowToast.showedToast("操作失败"));
	}

	@Test
	public void aStockProductOpensItsOwnStore() {
		signIn();
		ProductActivity products = open(ProductActivity.class);
		ListView rows = products.findViewById(R.id.search_mStoreGoodlistList);
		// Tapping the first stock product opens ProductDetail. Its store row starts a screen for
		// store 12, not the signed-in store 1.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ProductDetail detail = open(ProductDetail.class, shadowOf(products).getNextStartedActivity());
		detail.findViewById(R.id.layout_goods_store).performClick();
		assertEquals("12", shadowOf(detail).getNextStartedActivity().getStringExtra("store_id"));

		// offline, a refresh says that it failed
		System.setProperty("http.proxyPort", "1"); // no backend
		products.<AbPullToRefreshView>findViewById(R.id.search_mgoodsRefreshView).headerRefreshing();
		settle();
		// Only the latest toast is checked, so the failure message must be the last one shown.
		assertEquals("载入失败", ShadowToast.getTextOfLatestToast());
	}
}

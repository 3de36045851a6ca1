/*
 * Drives the store's goods screens under Robolectric against the backend the tests record: each
 * test signs in, opens an activity (with extras where the screen needs them), clicks views, lets
 * queued work run with settle(), then checks toasts, shown texts, started or result intents, and
 * the parameters or JSON bodies of the requests sent. Screens that hand data back are chained by
 * hand: the intent one screen started is opened as the next activity, and its result is passed
 * back with receiveResult. The skus helper builds the two-row spec list that the spec and price
 * screens start from.
 */
package com.fennovo.dsdx.j09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.EditGoodsSkuActivity;
import com.fennovo.dsdx.activity.news.GoodsBatchMgActivity;
import com.fennovo.dsdx.activity.news.GoodsMgActivity;
import com.fennovo.dsdx.activity.news.GoodsPriceSetActivity;
import com.fennovo.dsdx.activity.news.GoodsSkuListActivity;
import com.fennovo.dsdx.activity.news.GoodsTypeSelActivity;
import com.fennovo.dsdx.activity.news.ReleaseGoodsActivity;
import com.fennovo.dsdx.custom.view.SegmentView;
import com.fennovo.dsdx.model.SkuModel;
import com.fennovo.dsdx.testing.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/**
 * The goods list by state, releasing and editing goods with their attributes, specs and
 * pictures, specs and prices, the category choice and the batch shelf action.
 */
public class GoodsMgTest extends AppTest {

	@Test
	public void listShowsTheStoresGoodsByShelfState() {
		// Signing in first gives the screens a store, and the request checks below expect its id,
		// 1.
		signIn();
		GoodsMgActivity mg = open(GoodsMgActivity.class);
		// On opening, the screen asks once for the store's goods, with goods_show 1 for the
		// default segment and type -1 before any menu choice.
		Map<String, String> first = requests("/api/goods/getstoreallgoodsv2").get(0).params();
		assertEquals("1", first.get("store_id"));
		assertEquals("1", first.get("goods_show"));
		assertEquals("-1", first.get("type"));
		ListView lv = mg.findViewById(R.id.lv_goodsmg);
		// Two rows, because the backend's answer for this store holds the two goods whose names
		// are checked next.
		assertEquals(2, lv.getAdapter().getCount());
		String shown = texts(mg.getWindow().getDecorView());
		assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("意式真皮沙发"));
		// The self-operated tag text must be shown on the list as well.
		assertTrue(shown, shown.contains("自营"));

		// the 已下架 segment asks for the goods taken off the shelf
		SegmentView seg = mg.findViewById(R.id.goodsmg_seg);
		((ViewGroup) seg).getChildAt(1).performClick();
		// settle() lets the click's request and its answer run before the recorded requests are
		// read.
		settle();
		// The list of requests grows with each refresh, so only its last entry reflects the
		// segment just chosen.
		List<BackendStandIn.Request> all = requests("/api/goods/getstoreallgoodsv2");
		assertEquals("0", all.get(all.size() - 1).params().get("goods_show"));

		// a store that is not a dealer picks the licensed goods from the menu
		application.mUser.setStoretype(3);
		mg.findViewById(R.id.btn_goodsmg_menu).performClick();
		// The menu is a popup window, and clickText finds the entry by its text inside the popup's
		// content view.
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "授权商品");
		settle();
		all = requests("/api/goods/getstoreallgoodsv2");
		// type 1 in the newest request follows the licensed-goods choice.
		assertEquals("1", all.get(all.size() - 1).params().get("type"));

		// offline, a refresh says that it failed
		System.setProperty("http.proxyPort", "1"); // no backend
		((ViewGroup) seg).getChildAt(0).performClick();
		settle();
		assertEquals("载入失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void releaseIsRefusedWhenTheFreeGoodsQuotaIsUsedUp() {
		signIn();
		GoodsMgActivity mg = open(GoodsMgActivity.class);
		// The release button first asks how many free goods the store may still list, and the
		// backend answers for store 1 that none are left.
		mg.findViewById(R.id.btn_regoods).performClick();
		settle();
		assertEquals("1", requests("/api/store/getstoreremaininggoodscount").get(0).params().get("store_id"));
		// No activity was started, so the refusal comes before the release screen is reached.
		assertNull("no release screen", shadowOf(mg).getNextStartedActivity());
		// The refusal text is read with shownTexts from what is on screen, not from a toast.
		String shown = shownTexts(mg);
		assertTrue(shown, shown.contains("未认证店铺享有的免费商品名额，您已经使用完。"));
	}

	@Test
	public void editedGoodsArePostedWithSpecsAttributesAndPictures() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class);
		// A goods_id extra puts the screen in edit mode: it loads the saved goods 11 and then the
		// attributes of its category 311.
		intent.putExtra("goods_id", "11");
		ReleaseGoodsActivity rel = open(ReleaseGoodsActivity.class, intent);
		assertEquals("11", requests("/api/goods/getgoodseditinfo").get(0).params().get("goods_id"));
		assertEquals("311", requests("/api/goods/getgoodscateattr").get(0).params().get("gcat_id"));
		String shown = texts(rel.getWindow().getDecorView());
		assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("家具-沙发-布艺沙发"));
		// Spec rows are shown one after another with no separator, each as its barcode followed by
		// its spec names.
		assertTrue(shown, shown.contains("SF-101-灰色-三人位SF-102-白色-双人位"));
		assertTrue(shown, shown.contains("东莞家具厂") && shown.contains("已添加详情"));
		// the saved attribute value is merged into the category's attribute list
		ListView attrs = rel.findViewById(R.id.lv_goodsattr);
		// The category supplies two attribute rows: the saved value fills the material row, and
		// the other row still shows the choose prompt.
		assertEquals(2, attrs.getAdapter().getCount());
		assertTrue(shown, shown.contains("材质") && shown.contains("棉麻") && shown.contains("请选择"));

		// This button posts with goods_show 1, and every form value goes into the JSON body as a
		// string.
		rel.findViewById(R.id.btn_releasegoods).performClick();
		settle();
		BackendStandIn.Request post = requests("/api/goods/addgoods").get(0);
		JSONObject body = new JSONObject(post.body());
		assertEquals("北欧布艺沙发", body.getString("goods_name"));
		assertEquals("1", body.getString("goods_show"));
		assertEquals("311", body.getString("gcat_id"));
		assertEquals("GYS01", body.getString("fprvcode"));
		assertEquals("2", body.getString("tag_id"));
		// All three image URLs are sent in one string, joined with '|' in this order.
		assertEquals("http://img.shop.example/g/11.jpg|http://img.shop.example/g/11b.jpg|http://img.shop.example/g/up1.jpg",
				body.getString("goods_images"));
		// goods_skus is a JSON array sent as a string, so it is parsed a second time.
		JSONArray skus = new JSONArray(body.getString("goods_skus"));
		assertEquals(2, skus.length());
		assertEquals("SF-102", skus.getJSONObject(1).getString("barcode"));
		JSONArray sent = new JSONArray(body.getString("goods_attrs"));
		assertEquals("棉麻", sent.getJSONObject(0).getString("content_val"));
		// After a successful post the screen finishes.
		assertTrue(rel.isFinishing());
	}

	@Test
	public void releaseChecksTheFormBeforeAnythingIsSent() {
		signIn();
		ReleaseGoodsActivity rel = open(ReleaseGoodsActivity.class);
		// With an empty title the first check fails, and no later check runs.
		rel.findViewById(R.id.btn_releasegoods).performClick();
		assertEquals("商品标题不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) rel.findViewById(R.id.et_goods_name)).setText("新品茶几");
		// The second release button, for goods not shown, runs the same checks, and a title alone
		// still lacks a main picture.
		rel.findViewById(R.id.btn_releasenotshow_goods).performClick();
		assertEquals("商品主图至少要上传一张!", ShadowToast.getTextOfLatestToast());
		// settle() runs any queued work before the test confirms that neither the post nor a
		// picture upload was sent.
		settle();
		assertTrue(requests("/api/goods/addgoods").isEmpty());
		assertTrue(requests("/api/goods/uploadgoodsimgv2").isEmpty());
	}

	@Test
	public void specListNeedsOneSpecAndHandsTheListBack() {
		signIn();
		// Opened with no spec list, the screen refuses to confirm and stays open.
		GoodsSkuListActivity empty = open(GoodsSkuListActivity.class);
		empty.findViewById(R.id.btn_getgoodssku).performClick();
		assertEquals("商品至少要有一个规格！", ShadowToast.getTextOfLatestToast());
		assertTrue(!empty.isFinishing());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSkuListActivity.class);
		// skus(0) gives two specs with market price 0, and the cast picks the Serializable
		// overload of putExtra.
		intent.putExtra("skuarray", (Serializable) skus(0));
		GoodsSkuListActivity list = open(GoodsSkuListActivity.class, intent);
		ListView rows = list.findViewById(R.id.lv_goodssku);
		// Clicking the first row starts the spec editor for it, and that intent is opened next so
		// the row's barcode is shown.
		rows.performItemClick(null, 0, 0);
		Intent toEdit = shadowOf(list).getNextStartedActivity();
		EditGoodsSkuActivity edit = open(EditGoodsSkuActivity.class, toEdit);
		assertEquals("SF-101", ((EditText) edit.findViewById(R.id.edit_barcode)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_specnames)).setText("灰色-四人位");
		((EditText) edit.findViewById(R.id.edit_color)).setText("");
		// With the color emptied, saving stops on the color check.
		edit.findViewById(R.id.btn_addgoodssku).performClick();
		assertEquals("颜色不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.edit_color)).setText("灰色");
		edit.findViewById(R.id.btn_addgoodssku).performClick();
		// The editor's result is handed back with the same intent that started it, as a return to
		// the list would do.
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		list.findViewById(R.id.btn_getgoodssku).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		// The title joins every spec's names with '-': the edited first row, then the untouched
		// second row.
		assertEquals("灰色-四人位-白色-双人位", result.getStringExtra("skutitle"));
		assertEquals(2, ((List<?>) result.getSerializableExtra("skuarray")).size());
	}

	@Test
	public void factoryPriceSetsTheRetailPriceByTheStoreRate() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsPriceSetActivity.class);
		intent.putExtra("skuarray", (Serializable) skus(0));
		// pricerate 0.8 is the factor that turns a market price into the store price.
		intent.putExtra("pricerate", 0.8d);
		GoodsPriceSetActivity set = open(GoodsPriceSetActivity.class, intent);
		View row = ((ViewGroup) set.findViewById(R.id.recycler_view)).getChildAt(0);
		// Clicking the market price opens an input dialog for that row.
		row.findViewById(R.id.tv_market_price).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("100");
		dialog.findViewById(R.id.dialog_sure).performClick();
		// Confirming 100 gives a store price of 100 × 0.8 = 80, shown with two decimals.
		assertEquals("80.00", ((TextView) row.findViewById(R.id.tv_store_price)).getText().toString());

		set.findViewById(R.id.btn_getgoodssku).performClick();
		@SuppressWarnings("unchecked")
		List<SkuModel> back = (List<SkuModel>) shadowOf(set).getResultIntent().getSerializableExtra("skuarray");
		assertEquals(100d, back.get(0).getMarket_price(), 0.001);
		assertEquals(80d, back.get(0).getStore_price(), 0.001);
		// skutitle is "100.0", the text of the double that was entered, not the two-decimal form
		// shown in the row.
		assertEquals("100.0", shadowOf(set).getResultIntent().getStringExtra("skutitle"));
	}

	@Test
	public void categoryChoiceReturnsTheThirdLevelOfTheChosenBranch() {
		signIn();
		GoodsTypeSelActivity sel = open(GoodsTypeSelActivity.class);
		// Nothing is chosen yet, so confirming is refused with a toast.
		sel.findViewById(R.id.btn_selgoodstype).performClick();
		assertEquals("请选择分类!", ShadowToast.getTextOfLatestToast());
		ListView top = sel.findViewById(R.id.lv_continent);
		ListView third = sel.findViewById(R.id.lv_province);
		// Choosing the second type and then the first leaves the first type selected, and that
		// type has no categories.
		top.getChildAt(1).performClick();
		top.getChildAt(0).performClick();
		sel.findViewById(R.id.btn_selgoodstype).performClick();
		assertNull("a type without categories has no category to return", shadowOf(sel).getResultIntent());
		// After going back to the second type, its third level is listed again, so the empty type
		// did not clear the lists held for the other types.
		top.getChildAt(1).performClick();
		settle();
		assertEquals("a type without categories leaves the others whole", "布艺沙发",
				((TextView) third.getChildAt(0).findViewById(R.id.continent_text)).getText().toString());
		// The third type's first third-level entry is the one that is confirmed below.
		top.getChildAt(2).performClick();
		settle();
		assertEquals("水晶吊灯", ((TextView) third.getChildAt(0).findViewById(R.id.continent_text)).getText().toString());
		sel.findViewById(R.id.btn_selgoodstype).performClick();
		Intent result = shadowOf(sel).getResultIntent();
		// The result carries the category id, the type id, and the three level names joined with
		// '-'.
		assertEquals("411", result.getStringExtra("gcat_id"));
		assertEquals("4", result.getStringExtra("type_id"));
		assertEquals("灯具-吊灯-水晶吊灯", result.getStringExtra("goodstype"));

		// offline, the choice says that it could not load
		System.setProperty("http.proxyPort", "1"); // no backend
		// No settle() is needed here, because the failure toast is up by the time open returns.
		open(GoodsTypeSelActivity.class);
		assertEquals("载入失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void batchActionTakesTheCheckedGoodsOffTheShelf() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsBatchMgActivity.class);
		// tagindex 0 with goods_show 1 opens the batch screen on the goods on sale, so its action
		// takes them off the shelf.
		intent.putExtra("tagindex", 0);
		intent.putExtra("goods_show", 1);
		GoodsBatchMgActivity batch = open(GoodsBatchMgActivity.class, intent);
		// With no row checked, the action is refused before any dialog opens.
		batch.findViewById(R.id.btn_goodsbatch).performClick();
		assertEquals("选择数据不能为空!", ShadowToast.getTextOfLatestToast());

		ListView lv = batch.findViewById(R.id.b_goodslist);
		((CheckBox) lv.getChildAt(0).findViewById(R.id.cbCheckBox)).setChecked(true);
		((CheckBox) lv.getChildAt(1).findViewById(R.id.cbCheckBox)).setChecked(true);
		batch.findViewById(R.id.btn_goodsbatch).performClick();
		settle();
		// The confirm dialog asks about taking the goods off the shelf, which matches goods_show
		// 1.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定要下架该商品吗？",
				((TextView) dialog.findViewById(R.id.tv_dialog_update_content)).getText().toString());
		dialog.findViewById(R.id.right_btn_update).performClick();
		settle();
		// The body sends goods_show 0 and the checked ids joined with ','; their order is not
		// fixed, so both orders pass.
		JSONObject body = new JSONObject(requests("/api/goods/updategoodsshow").get(0).body());
		assertEquals("0", body.getString("goods_show"));
		String ids = body.getString("ids");
		assertTrue(ids, ids.equals("21,22") || ids.equals("22,21"));
		// the list is asked again after the change
		assertEquals(2, requests("/api/goods/getstoreallgoodsv2").size());
	}

	/**
	 * Builds two specs with barcodes SF-101 and SF-102, each with the given market price; the
	 * tests pass 0, so the price screen starts from zero.
	 */
	private static ArrayList<SkuModel> skus(double marketPrice) {
		ArrayList<SkuModel> list = new ArrayList<SkuModel>();
		String[][] rows = {{"灰色-三人位", "SF-101"}, {"白色-双人位", "SF-102"}};
		for (String[] r : rows) {
			SkuModel sku = new SkuModel();
			sku.setSpecnames(r[0]);
			sku.setBarcode(r[1]);
			sku.setMarket_price(marketPrice);
			list.add(sku);
		}
		return list;
	}
}

/*
 * Exercises the store settings screens: basic store information, the store's WeChat code,
 * description, notice, qualification pictures, banners, certification payment, salespeople,
 * preferred categories and styles, and the first basic-info setup. Each test signs in, opens
 * screens from the intents the previous screen started, and checks both the views and the requests
 * recorded for each backend path, many of them JSON bodies parsed with JSONObject. Results between
 * screens are handed back with receiveResult. Pictures are supplied by writing a JPEG into a
 * temporary folder and answering a content query with its path.
 */
package com.fennovo.dsdx.j23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.BasicInfoActivity;
import com.fennovo.dsdx.activity.news.CertificationCenterActivity;
import com.fennovo.dsdx.activity.news.CertificationDetail;
import com.fennovo.dsdx.activity.news.CertificationStatuActivity;
import com.fennovo.dsdx.activity.news.PreferenceSetActivity;
import com.fennovo.dsdx.activity.news.SalespersonActivity;
import com.fennovo.dsdx.activity.news.SortActivity;
import com.fennovo.dsdx.activity.news.StoreDesActivity;
import com.fennovo.dsdx.activity.news.StoreNoticeActivity;
import com.fennovo.dsdx.activity.news.StoreQualificationActivity;
import com.fennovo.dsdx.activity.news.StyleActivity;
import com.fennovo.dsdx.activity.news.StoreSetActivity;
import com.fennovo.dsdx.activity.news.StoreSetingActivity;
import com.fennovo.dsdx.activity.news.WxQrcode;
import com.fennovo.dsdx.activity.news.StoreBannerListActivity;
import com.fennovo.dsdx.activity.news.EditStoreBanner;
import com.fennovo.dsdx.model.SortRootBean;
import com.fennovo.dsdx.model.news.Sh_UserModel;
import com.fennovo.dsdx.j16.CrmTest;
import com.fennovo.dsdx.model.news.StyleInfoBean;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

/**
 * Store settings load and post, certification goes to the pay stand-in and comes back unpaid,
 * salespeople and preferences are picked and posted. A tall screen lays out every row.
 */
@Config(qualifiers = "h2000dp")
public class StoreSettingsTest extends CrmTest {

	/**
	 * Holds the picture files written by the tests; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void storeSettingsLoadAndPostChanges() throws Exception {
		signIn();
		StoreSetingActivity seting = open(StoreSetingActivity.class);
		seting.findViewById(R.id.layout_storeset_baseinfo).performClick();
		assertEquals(StoreSetActivity.class.getName(),
				shadowOf(seting).getNextStartedActivity().getComponent().getClassName());

		// Opened directly rather than from the started intent, which was checked only for its
		// target.
		StoreSetActivity set = open(StoreSetActivity.class);
		String shown = texts(set.getWindow().getDecorView());
		assertTrue(shown, shown.contains("测试门店") && shown.contains("家具"));
		assertTrue(shown, shown.contains("广东,东莞,厚街") && shown.contains("王店长"));
		// the store's area came back empty: saving is refused until it is filled
		set.findViewById(R.id.btn_save_storeset).performClick();
		assertEquals("请填写店铺面积!", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/store/addoreditstoreinfo").isEmpty());

		// another category from the store categories pop-up
		set.findViewById(R.id.tv_store_type).performClick();
		settle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cates = pop.getContentView().findViewById(R.id.lv_goodsattr_val);
		// Two categories are offered; picking the second switches the shown category.
		assertEquals(2, cates.getAdapter().getCount());
		cates.performItemClick(null, 1, 1);
		assertEquals("建材", set.<TextView>findViewById(R.id.tv_store_type).getText().toString());

		set.<EditText>findViewById(R.id.et_area).setText("120");
		set.findViewById(R.id.btn_save_storeset).performClick();
		settle();
		JSONObject body = new JSONObject(requests("/api/store/addoreditstoreinfo").get(0).body());
		assertEquals("测试门店", body.getString("store_name"));
		// "stc_id" 5 is the id of the category picked from the pop-up.
		assertEquals("5", body.getString("stc_id"));
		assertEquals("120", body.getString("area"));
		// The district is the third part of the comma-separated area shown above.
		assertEquals("厚街", body.getString("district"));
		assertEquals("1", body.getString("usecrm"));
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStoreCodeStaysAfterACancelledOrFailedDelete() throws Exception {
		signIn();
		StoreSetingActivity seting = open(StoreSetingActivity.class);
		seting.findViewById(R.id.layout_store_code).performClick();
		WxQrcode qr = open(WxQrcode.class, shadowOf(seting).getNextStartedActivity());
		// The first delete only asks for confirmation; the right-hand button of that dialog is
		// tapped, which leaves the code in place.
		qr.findViewById(R.id.btn_del).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn_update).performClick();
		settle();
		// A toast saying no code is uploaded would mean the first dialog had cleared it.
		qr.findViewById(R.id.btn_del).performClick();
		settle();
		assertFalse("a cancelled delete keeps the code", "你还没有上传微信二维码!".equals(ShadowToast.getTextOfLatestToast()));
		// This time the left-hand button confirms, and the delete is posted as an empty
		// "store_code".
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn_update).performClick();
		settle();
		assertEquals("", new JSONObject(requests("/api/store/updatestorecode").get(0).body()).getString("store_code"));
		// The backend answers this path with a 404, and the test expects that in the toast.
		assertTrue("the failure is told", String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
		// Each dialog shown so far, including any progress dialog, must be closed after the
		// failure.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("no progress is left on the screen", d.isShowing());
		}
		// Tapping delete again after the failed delete must not report that no code is uploaded.
		qr.findViewById(R.id.btn_del).performClick();
		assertFalse("a failed delete keeps the code", "你还没有上传微信二维码!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void storeTextsAndQualificationsLoadAndPost() throws Exception {
		signIn();
		StoreSetingActivity seting = open(StoreSetingActivity.class);
		// All three intents are taken before any screen is opened, because each
		// getNextStartedActivity call removes the next queued intent.
		seting.findViewById(R.id.layout_store_des).performClick();
		Intent toDes = shadowOf(seting).getNextStartedActivity();
		seting.findViewById(R.id.layout_store_notice).performClick();
		Intent toNotice = shadowOf(seting).getNextStartedActivity();
		seting.findViewById(R.id.layout_store_zz).performClick();
		Intent toZz = shadowOf(seting).getNextStartedActivity();

		StoreDesActivity des = open(StoreDesActivity.class, toDes);
		EditText desText = des.findViewById(R.id.et_store_des);
		assertEquals("专注实木家具", desText.getText().toString());
		desText.setText("实木家具二十年");
		des.findViewById(R.id.btn_save_des).performClick();
		settle();
		JSONObject body = new JSONObject(requests("/api/store/updatestoredesandbanner").get(0).body());
		assertEquals("实木家具二十年", body.getString("store_description"));
		// The description is saved together with the banner it loaded, which is sent back
		// unchanged.
		assertEquals("the banner it loaded", "http://img.example/door.jpg", body.getString("store_banner"));
		assertTrue(des.isFinishing());

		StoreNoticeActivity notice = open(StoreNoticeActivity.class, toNotice);
		EditText noticeText = notice.findViewById(R.id.et_store_notice);
		assertEquals("五一全场八折", noticeText.getText().toString());
		// An empty notice is refused before anything is posted.
		noticeText.setText("");
		notice.findViewById(R.id.btn_save_notice).performClick();
		assertEquals("公告内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/store/updatestorenotice").isEmpty());
		noticeText.setText("国庆满千减百");
		notice.findViewById(R.id.btn_save_notice).performClick();
		settle();
		body = new JSONObject(requests("/api/store/updatestorenotice").get(0).body());
		assertEquals("1", body.getString("store_id"));
		assertEquals("国庆满千减百", body.getString("notice"));
		assertTrue(notice.isFinishing());

		// qualifications: the two stored pictures and the add tile; with nothing new, nothing is sent
		StoreQualificationActivity zz = open(StoreQualificationActivity.class, toZz);
		GridView pics = zz.findViewById(R.id.mgrid_zz_img);
		// Two stored pictures plus the add tile.
		assertEquals(3, pics.getAdapter().getCount());
		zz.findViewById(R.id.btn_save_zz).performClick();
		assertEquals("没有新增资料，不需要保存!", ShadowToast.getTextOfLatestToast());
		File picture = folder.newFile("licence.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		Uri chosen = Uri.parse("content://test.images/1");
		// A cursor answering every column with index 0 and every string with the written file's
		// path, so looking up the chosen content Uri leads to that JPEG.
		shadowOf(zz.getContentResolver()).setCursor(chosen, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return picture.getAbsolutePath();
			}

			@Override
			public void close() {
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Position 2 is the add tile, which offers the camera or album choice in a dialog.
		pics.performItemClick(null, 2, 2);
		settle();
		inDialog(R.id.choose_album).performClick();
		Intent pick = shadowOf(zz).getNextStartedActivityForResult().intent;
		// The album's answer carries the content Uri that the cursor above resolves.
		shadowOf(zz).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		// The new picture stands before the add tile, making four entries.
		assertEquals(4, pics.getAdapter().getCount());
		zz.findViewById(R.id.btn_save_zz).performClick();
		settle();
		// Only the new picture is uploaded; the two stored ones are not sent again.
		assertEquals(1, requests("/api/store/uploadqualification").size());
		body = new JSONObject(requests("/api/store/updatequalification").get(0).body());
		// The stored addresses are kept in order and the uploaded one follows, all joined with
		// "|".
		assertEquals("http://img.example/z1.jpg|http://img.example/z2.jpg|http://img.example/z3.jpg",
				body.getString("honor"));
		assertTrue(zz.isFinishing());
	}

	@Test
	public void bannersListAndAreEdited() throws Exception {
		signIn();
		StoreBannerListActivity banners = open(StoreBannerListActivity.class);
		ListView lv = banners.findViewById(R.id.lv_storebanner_list);
		assertEquals("1", requests("/api/ads/getstorebannerlist").get(0).params().get("store_id"));
		// Two banners and the add row.
		assertEquals("two banners and the add row", 3, lv.getCount());

		// a new banner without its picture is refused
		banners.findViewById(R.id.btn_add_goodssku).performClick();
		EditStoreBanner add = open(EditStoreBanner.class, shadowOf(banners).getNextStartedActivity());
		add.findViewById(R.id.btn_add_storebanner).performClick();
		assertEquals("请上传轮播图片!", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/ads/addstorebanner").isEmpty());

		// Row 1 is the second banner, whose sort value is 2.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent toEdit = shadowOf(banners).getNextStartedActivity();
		EditStoreBanner edit = open(EditStoreBanner.class, toEdit);
		assertEquals("2", edit.<EditText>findViewById(R.id.edit_ads_sort).getText().toString());
		edit.<EditText>findViewById(R.id.edit_ads_sort).setText("5");
		edit.findViewById(R.id.btn_add_storebanner).performClick();
		settle();
		// The edit posts to the same path as an add, with the banner's id 72 and its picture kept.
		JSONObject body = new JSONObject(requests("/api/ads/addstorebanner").get(0).body());
		assertEquals("72", body.getString("ads_id"));
		assertEquals("5", body.getString("ads_sort"));
		assertEquals("http://img.example/b72.jpg", body.getString("ads_pic"));
		assertEquals(5005, shadowOf(edit).getResultCode());
		// Handing the 5005 result back updates the row to the new sort value without a reload.
		shadowOf(banners).receiveResult(toEdit, 5005, shadowOf(edit).getResultIntent());
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("5"));
	}

	@Test
	public void aFailedBannerDeleteClosesItsProgressAndSaysSo() {
		signIn();
		StoreBannerListActivity banners = open(StoreBannerListActivity.class);
		ListView lv = banners.findViewById(R.id.lv_storebanner_list);
		// clickText reports whether a view showing the text was found and tapped.
		assertTrue(clickText(lv.getChildAt(0), "删除"));
		settle();
		assertEquals(1, requests("/api/ads/delstorebanner").size());
		assertTrue("the failure is told", toasted("处理失败"));
		assertEquals("no progress is left on the screen", null, topDialog());
		// All three rows stay after the failed delete.
		assertEquals("the banner stays", 3, lv.getCount());
	}

	@Test
	public void certificationGoesToPayAndComesBackUnpaid() throws Exception {
		signIn();
		CertificationCenterActivity center = open(CertificationCenterActivity.class);
		// A store certification not yet paid leads to the detail screen, with type 5 in its
		// intent.
		center.findViewById(R.id.ll_cctenter_store).performClick();
		Intent detailIntent = shadowOf(center).getNextStartedActivity();
		assertEquals("not paid yet: the detail to pay", CertificationDetail.class.getName(),
				detailIntent.getComponent().getClassName());
		assertEquals(5, detailIntent.getIntExtra("type", 0));
		// A certification already paid leads to its state screen, with its end time passed as
		// "time".
		center.findViewById(R.id.ll_cctenter_dis).performClick();
		Intent statu = shadowOf(center).getNextStartedActivity();
		assertEquals("paid: its state and end date", CertificationStatuActivity.class.getName(),
				statu.getComponent().getClassName());
		assertEquals("2025-06-30 00:00:00", statu.getStringExtra("time"));

		CertificationDetail detail = open(CertificationDetail.class, detailIntent);
		// The yearly fee is shown on the detail screen before paying.
		assertTrue(texts(detail.getWindow().getDecorView()).contains("1980元/年"));
		Button pay = detail.findViewById(R.id.btn_store_pay);
		assertTrue("enabled once the fee is known", pay.isEnabled());
		pay.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(pop.getContentView(), "支付宝支付");
		// Settles up to 20 times until the failure toast shows, since the pay answer comes back
		// asynchronously.
		for (int i = 0; i < 20 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle();
		}
		JSONObject body = new JSONObject(requests("/api/apppay/GetPayInfo2").get(0).body());
		// The payment request carries the fee, 1980, and the certification type, 5.
		assertEquals("1980", body.getString("amount"));
		assertEquals("5", body.getString("type"));
		assertEquals("the pay stand-in answers unpaid", "支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void salespeopleAreListedAndPicked() {
		signIn();
		SalespersonActivity sales = open(SalespersonActivity.class);
		String shown = texts(sales.getWindow().getDecorView());
		// Commissions are shown with one decimal and a percent sign.
		assertTrue(shown, shown.contains("导购小张") && shown.contains("5.0%") && shown.contains("3.5%"));
		sales.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择销售员!", ShadowToast.getTextOfLatestToast());
		assertFalse(sales.isFinishing());

		ListView users = sales.findViewById(R.id.user_list);
		// Checks the second salesperson's box.
		users.getChildAt(1).findViewById(R.id.cbCheckBox).performClick();
		sales.findViewById(R.id.btn_save).performClick();
		ShadowActivity s = shadowOf(sales);
		// The picked salespeople come back under result code 5014 as a list in the "user" extra;
		// the second row is user 8 with weight 3.5.
		assertEquals(5014, s.getResultCode());
		@SuppressWarnings("unchecked")
		List<Sh_UserModel> picked = (List<Sh_UserModel>) s.getResultIntent().getSerializableExtra("user");
		assertEquals(1, picked.size());
		assertEquals(8, picked.get(0).getUser_id());
		assertEquals(3.5, picked.get(0).getWeight(), 0.001);
	}

	@Test
	public void aCommissionThatIsNoNumberIsRefusedAndTheDialogStays() {
		signIn();
		SalespersonActivity sales = open(SalespersonActivity.class);
		ListView users = sales.findViewById(R.id.user_list);
		// Editing the first salesperson's commission opens a dialog with a text field.
		users.getChildAt(0).findViewById(R.id.txt_edite).performClick();
		((EditText) inDialog(R.id.dialog_edittext_remark)).setText(".");
		inDialog(R.id.btn_after_ok).performClick();
		settle();
		assertTrue(toasted("请输入提成点"));
		assertTrue("the dialog stays for a correction", topDialog() != null);
		// The first salesperson's shown commission stays 5.0%.
		assertTrue(texts(users).contains("5.0%"));
	}

	@Test
	public void preferredCategoriesAndStylesArePickedAndPosted() throws Exception {
		signIn();
		SortActivity sort = open(SortActivity.class);
		ListView roots = sort.findViewById(R.id.lv_sort);
		// The tall screen lays out both root rows, so each grid can be read with getChildAt.
		GridView living = roots.getChildAt(0).findViewById(R.id.gv);
		GridView bedroom = roots.getChildAt(1).findViewById(R.id.gv);
		assertTrue(texts(roots).contains("客厅家具") && texts(roots).contains("衣柜"));
		sort.findViewById(R.id.btn_define).performClick();
		// Confirming with nothing picked is refused.
		assertEquals("请至少选择一个类目！", ShadowToast.getTextOfLatestToast());
		// The second item of the first grid and the first item of the second.
		living.performItemClick(living.getChildAt(1), 1, 1);
		bedroom.performItemClick(bedroom.getChildAt(0), 0, 0);
		sort.findViewById(R.id.btn_define).performClick();
		@SuppressWarnings("unchecked")
		List<SortRootBean> checked = (List<SortRootBean>) shadowOf(sort).getResultIntent().getSerializableExtra("checkCategorys");
		// Each root with a pick gives one entry holding its picked types.
		assertEquals("one entry per root", 2, checked.size());
		assertEquals("茶几", checked.get(0).getTypes().get(0).getGcat_name());
		assertEquals(21, checked.get(1).getTypes().get(0).getGcat_id());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceSetActivity.class);
		// Type 3 and the city string are what later appear in the body as "user_identity" and the
		// area parts.
		intent.putExtra("type", 3);
		intent.putExtra("city", "广东,东莞,厚街");
		intent.putExtra("address", "厚街镇1号");
		intent.putExtra("firmName", "测试门店");
		PreferenceSetActivity pref = open(PreferenceSetActivity.class, intent);
		pref.findViewById(R.id.rl_main_category).performClick();
		Intent toSort = shadowOf(pref).getNextStartedActivityForResult().intent;
		assertEquals(SortActivity.class.getName(), toSort.getComponent().getClassName());
		Intent back = new Intent();
		back.putExtra("checkCategorys", (Serializable) checked);
		// The categories chosen above are handed back to the preference screen as SortActivity
		// would return them.
		shadowOf(pref).receiveResult(toSort, 0, back);
		// The picked names are joined with "," in root order.
		assertEquals("茶几,床", pref.<TextView>findViewById(R.id.tv_category).getText().toString());

		pref.findViewById(R.id.rl_main_style).performClick();
		Intent toStyle = shadowOf(pref).getNextStartedActivityForResult().intent;
		StyleActivity style = open(StyleActivity.class, toStyle);
		GridView styles = style.findViewById(R.id.gv);
		assertTrue(texts(styles).contains("中式") && texts(styles).contains("北欧"));
		// Picks the second style.
		styles.performItemClick(styles.getChildAt(1), 1, 1);
		style.findViewById(R.id.btn_define).performClick();
		@SuppressWarnings("unchecked")
		List<StyleInfoBean> picked = (List<StyleInfoBean>) shadowOf(style).getResultIntent().getSerializableExtra("checkStyles");
		shadowOf(pref).receiveResult(toStyle, 0, new Intent().putExtra("checkStyles", (Serializable) picked));
		assertEquals("北欧", pref.<TextView>findViewById(R.id.tv_style).getText().toString());
		pref.findViewById(R.id.btn_define).performClick();
		settle();
		BackendStandIn.Request post = requests("/api/user/userbasicinfoset").get(0);
		JSONObject body = new JSONObject(post.body());
		// The category ids are joined with "," in the same order as their names above.
		assertEquals("12,21", body.getString("gact_ids"));
		assertEquals("6", body.getString("styles"));
		// The province is the first part of the city string and the district the third.
		assertEquals("广东", body.getString("provices"));
		assertEquals("厚街", body.getString("district"));
		assertEquals("3", body.getString("user_identity"));
		// the server refuses: its message shows and the user stays on the screen
		assertEquals("店铺名称已存在", ShadowToast.getTextOfLatestToast());
		// After the refusal no user information is fetched and the screen stays open.
		assertTrue(requests("/api/user/getuserinfo").isEmpty());
		assertFalse(pref.isFinishing());
	}

	@Test
	public void refusedPreferencesCanBeSentAgain() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceSetActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("city", "广东,东莞,厚街");
		PreferenceSetActivity pref = open(PreferenceSetActivity.class, intent);
		Button define = pref.findViewById(R.id.btn_define);
		// Posting with only type and city still reaches the backend, which refuses it.
		define.performClick();
		settle();
		assertEquals("店铺名称已存在", ShadowToast.getTextOfLatestToast());
		// The button must be enabled again after the refusal.
		assertTrue("the refused user may correct and send again", define.isEnabled());
	}

	@Test
	public void basicInfoIsCompletedAndPosted() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class);
		intent.putExtra("type", 2);
		BasicInfoActivity info = open(BasicInfoActivity.class, intent);
		info.findViewById(R.id.rl_city).performClick();
		// Confirming the area dialog as it opens fills the city with its shown choice.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("广东,东莞,厚街", info.<TextView>findViewById(R.id.tv_city).getText().toString());
		info.<EditText>findViewById(R.id.edit_firm_name).setText("新门店");
		info.<EditText>findViewById(R.id.edit_titlename).setText("王店长");
		// The category is checked before the store name is looked up.
		info.findViewById(R.id.btn_next_step).performClick();
		assertEquals("请选择主营类目", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/store/getstoreexist").isEmpty());

		info.findViewById(R.id.rl_main_category).performClick();
		settle();
		ListView cates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_goodsattr_val);
		// Picks the first category, whose id "stc_id" 3 appears in the body below.
		cates.performItemClick(null, 0, 0);
		assertEquals("家具", info.<TextView>findViewById(R.id.tv_category).getText().toString());
		info.findViewById(R.id.btn_next_step).performClick();
		settle();
		// The store name is looked up first, and only after that is the basic information posted.
		assertEquals("新门店", requests("/api/store/getstoreexist").get(0).params().get("store_name"));
		JSONObject body = new JSONObject(requests("/api/user/userbasicinfoset").get(0).body());
		assertEquals("2", body.getString("user_identity"));
		assertEquals("3", body.getString("stc_id"));
		// The city is the second part of the comma-separated area.
		assertEquals("东莞", body.getString("city"));
		assertEquals("王店长", body.getString("user_name"));
		assertEquals(CertificationCenterActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// Success updates the signed-in user's store name and opens the certification center.
		assertEquals("新门店", application.mUser.getStore_name());
	}

	/**
	 * Clicks every TextView under the root whose whole text matches, not only the first, because
	 * the loop goes on through the siblings after a match.
	 */
	private static void click(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}

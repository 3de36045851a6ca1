/*
 * Robolectric tests drive the promotion-event screens and check two things: what the screens show,
 * and the requests recorded under paths such as /api/promotion/addpromotion, which are read back
 * with requests(path). Each test signs in first and opens screens with open(class) or open(class,
 * intent). A child screen is opened from the intent its parent started, so it receives the
 * parent's extras, and results are handed back with receiveResult where a screen returns one. The
 * set-up test walks one add screen through its fee, store, banner, cover, content and setting
 * screens before the final post, so all those steps build on that add screen's state. pickPicture
 * writes a small JPEG to the cache folder, clicks through the chooser dialog and answers the
 * gallery request with that file.
 */
package com.fennovo.dsdx.j11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.AddPromotionHdActivity;
import com.fennovo.dsdx.activity.news.EditPromotionBanner;
import com.fennovo.dsdx.activity.news.PromotionBannerActivity;
import com.fennovo.dsdx.activity.news.PromotionContentActivity;
import com.fennovo.dsdx.activity.news.PromotionCoverActivity;
import com.fennovo.dsdx.activity.news.PromotionHdList;
import com.fennovo.dsdx.activity.news.PromotionMemberMgActivity;
import com.fennovo.dsdx.activity.news.PromotionRegistrationFeeActivity;
import com.fennovo.dsdx.activity.news.PromotionReportForm;
import com.fennovo.dsdx.activity.news.PromotionReportForm1;
import com.fennovo.dsdx.activity.news.PromotionReportForm2;
import com.fennovo.dsdx.activity.news.PromotionReportForm3;
import com.fennovo.dsdx.activity.news.PromotionSettingActivity;
import com.fennovo.dsdx.model.news.PromotionDetailModel;
import com.fennovo.dsdx.testing.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import backend.BackendStandIn;

/**
 * Promotion events: the lists (own and enterprise), setting one up through its fee, banner
 * and member screens, the choice of participating stores, and the reports down to one user.
 */
public class PromotionTest extends AppTest {

	/**
	 * Opens the list twice. The first time is plain; the second sets the isenterprise extra to 1,
	 * which switches the request to getpromotionlist1, adds the organiser line to each entry and
	 * hides the add control.
	 */
	@Test
	public void eventsListByStateAndEnterpriseEventsShowTheirOrganiser() {
		signIn();
		PromotionHdList list = open(PromotionHdList.class);
		// The first list request carries state "0", the state the list opens on.
		assertEquals("0", requests("/api/promotion/getpromotionlist").get(0).params().get("state"));
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("五一家装节") && shown.contains("国庆团购会"));
		assertTrue(shown, shown.contains("进行中") && shown.contains("待上架"));
		// Start and end dates are shown joined by a tilde, with dots inside each date.
		assertTrue(shown, shown.contains("2024.04.20~2024.05.05"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_add_after).getVisibility());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionHdList.class);
		intent.putExtra("isenterprise", 1);
		PromotionHdList ent = open(PromotionHdList.class, intent);
		assertEquals(1, requests("/api/promotion/getpromotionlist1").size());
		shown = texts(ent.getWindow().getDecorView());
		assertTrue(shown, shown.contains("品牌联合促销") && shown.contains("主办方：东城旗舰店"));
		assertEquals(View.GONE, ent.findViewById(R.id.layout_add_after).getVisibility());
	}

	/**
	 * Fills the add screen and tries saving at two points to see which check refuses first. It
	 * then sets up each child screen and compares every field of the one posted addpromotion body.
	 */
	@Test
	public void newEventIsSetUpThroughItsScreensAndPosted() throws Exception {
		signIn();
		AddPromotionHdActivity add = open(AddPromotionHdActivity.class);
		// The address is filled in before anything is typed, and the same text is expected in the
		// posted body.
		assertEquals("广东省东莞市南城区鸿福路88号", text(add, R.id.tv_promotion_addr));
		// With nothing entered, the theme check is the first to refuse the save.
		add.findViewById(R.id.btn_save_assemble).performClick();
		assertEquals("请填写活动主题！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_promotion_name, "五一家装节");
		type(add, R.id.tv_promotion_js, "全场满减");
		// Both pickers open at the current minute: pick the two ranges within one minute.
		long intoMinute = System.currentTimeMillis() % 60000;
		// intoMinute is the number of milliseconds already past in the current minute. Past 40 s
		// the test sleeps to 200 ms into the next minute: at 45,000 ms it sleeps 60,000 - 45,000 +
		// 200 = 15,200 ms. Either way, at least 20 s of the minute remain for the two pickers.
		if (intoMinute > 40000) {
			Thread.sleep(60000 - intoMinute + 200);
		}
		pickDates(add, R.id.et_promotion_time);
		pickDates(add, R.id.et_promotion_hdtime);
		type(add, R.id.et_promotion_ucount, "100");
		// Name, intro, both date ranges and the count now pass, so the refusal moves on to the
		// missing cover.
		add.findViewById(R.id.btn_save_assemble).performClick();
		assertEquals("请设置活动封面！", ShadowToast.getTextOfLatestToast());

		// registration fee: a commission under 0.3 is turned to 0
		add.findViewById(R.id.tv_promotion_price).performClick();
		// The fee screen is opened from the intent the add screen just started, so it gets
		// whatever extras that intent carries.
		PromotionRegistrationFeeActivity fee = open(PromotionRegistrationFeeActivity.class,
				shadowOf(add).getNextStartedActivity());
		((ToggleButton) fee.findViewById(R.id.tgbtn_bm)).setChecked(true);
		assertEquals(View.VISIBLE, fee.findViewById(R.id.layout_fee).getVisibility());
		type(fee, R.id.et_promotion_bmfee, "30");
		// 0.1 falls under the 0.3 floor and is posted as brokerage "0", while 0.5 in the second
		// field is posted unchanged as brokerage2.
		type(fee, R.id.et_promotion_fy, "0.1");
		type(fee, R.id.et_promotion_fy1, "0.5");
		fee.findViewById(R.id.btn_save_fee).performClick();
		assertEquals("推广分佣小于0.3元将不生效哦！", ShadowToast.getTextOfLatestToast());
		// The test hands no result back here, yet the add screen's price label already reads as
		// switched on.
		assertEquals("已开启", text(add, R.id.tv_promotion_price));

		// participating stores: the stores not yet chosen are offered and one is ticked
		add.findViewById(R.id.tv_promotion_store).performClick();
		PromotionMemberMgActivity members = open(PromotionMemberMgActivity.class,
				shadowOf(add).getNextStartedActivity());
		ListView stores = members.findViewById(R.id.user_list);
		// Three stores are offered; ticking the second row is what later yields store_id 3 in the
		// posted storedata.
		assertEquals(3, stores.getAdapter().getCount());
		((CheckBox) stores.getChildAt(1).findViewById(R.id.cbCheckBox)).setChecked(true);
		assertEquals("1家参与", text(members, R.id.tv_cycount));
		// The ticked count shows both on the member screen and on the add screen's store label.
		assertEquals("已添加1家店铺", text(add, R.id.tv_promotion_store));

		// banners of an event being edited come back joined as they are kept
		Intent bi = new Intent(RuntimeEnvironment.getApplication(), PromotionBannerActivity.class);
		// Banner addresses travel as one string joined by "|", here holding two of them.
		bi.putExtra("bannerurl", "http://img.shop.example/p/b1.jpg|http://img.shop.example/p/b2.jpg");
		PromotionBannerActivity banner = open(PromotionBannerActivity.class, bi);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		// a new banner needs its uploaded picture and takes its place by its sort key
		banner.findViewById(R.id.btn_add_goodssku).performClick();
		// The add button starts the banner editor for a result. That same request intent opens the
		// editor and later carries its result back.
		Intent toEdit = shadowOf(banner).getNextStartedActivityForResult().intent;
		EditPromotionBanner edit = open(EditPromotionBanner.class, toEdit);
		edit.findViewById(R.id.btn_add_storebanner).performClick();
		assertEquals("请上传轮播图片!", ShadowToast.getTextOfLatestToast());
		// Picking a picture sends exactly one banner upload.
		pickPicture(edit, () -> edit.findViewById(R.id.rl_imgbanner).performClick());
		assertEquals(1, requests("/api/promotion/uploadpromotionbanner").size());
		// With sort key 0, the uploaded picture ends up between the two existing ones, which the
		// posted slideshow_images shows as b1|b3|b2.
		type(edit, R.id.edit_ads_sort, "0");
		edit.findViewById(R.id.btn_add_storebanner).performClick();
		// The editor finishes with result code 5004, and the test passes that code and the
		// editor's result intent to the banner screen.
		assertEquals(5004, shadowOf(edit).getResultCode());
		shadowOf(banner).receiveResult(toEdit, 5004, shadowOf(edit).getResultIntent());
		banner.findViewById(R.id.btn_save_banner).performClick();
		// Saving the banner list marks the banner row on the add screen as set.
		assertEquals("已设置", text(add, R.id.tv_bannber_set));

		// the cover and content screens upload a picked picture and report its address
		add.findViewById(R.id.tv_promotion_fm).performClick();
		PromotionCoverActivity cover = open(PromotionCoverActivity.class, shadowOf(add).getNextStartedActivity());
		cover.findViewById(R.id.btn_save_assemble).performClick();
		// Saving before any picture is picked is refused as unchanged, and it makes no cover
		// upload, since only one is counted later.
		assertEquals("封面没有改变，不需要保存!", ShadowToast.getTextOfLatestToast());
		pickPicture(cover, () -> cover.findViewById(R.id.btn_add_fm).performClick());
		// Once a picture is picked, the add button is hidden.
		assertEquals(View.GONE, cover.findViewById(R.id.btn_add_fm).getVisibility());
		cover.findViewById(R.id.btn_save_assemble).performClick();
		settle();
		assertEquals(1, requests("/api/promotion/uploadpromotioncover").size());
		assertEquals("已设置", text(add, R.id.tv_promotion_fm));
		// After the upload, the cover screen closes itself and the add screen's cover row reads as
		// set.
		assertTrue(cover.isFinishing());
		add.findViewById(R.id.tv_assemble_nr).performClick();
		PromotionContentActivity content = open(PromotionContentActivity.class, shadowOf(add).getNextStartedActivity());
		GridView pictures = content.findViewById(R.id.mgrid_content_img);
		// The last grid cell opens the chooser; after one picture the counter reads 1/10.
		pickPicture(content, () -> pictures.performItemClick(null, pictures.getCount() - 1, 0));
		assertEquals("1/10", text(content, R.id.tv_count));
		content.findViewById(R.id.btn_save_content).performClick();
		settle();
		assertEquals(1, requests("/api/promotion/uploadpromotioncontent").size());
		assertEquals("已设置", text(add, R.id.tv_assemble_nr));

		// promotion setting: a read award under 0.01 is refused
		add.findViewById(R.id.tv_promotion_tgset).performClick();
		PromotionSettingActivity tg = open(PromotionSettingActivity.class, shadowOf(add).getNextStartedActivity());
		((ToggleButton) tg.findViewById(R.id.tgbtn_bm)).setChecked(true);
		// A read award of 0 is refused with a toast. The values 0.5, 0.3 and a total of 200 then
		// pass.
		type(tg, R.id.et_promotion_fc, "0");
		tg.findViewById(R.id.btn_save_tg).performClick();
		assertEquals("阅读分成不能小于0.3元！", ShadowToast.getTextOfLatestToast());
		type(tg, R.id.et_promotion_fc, "0.5");
		type(tg, R.id.et_promotion_fc1, "0.3");
		type(tg, R.id.et_promotion_tgfee, "200");
		tg.findViewById(R.id.btn_save_tg).performClick();
		assertEquals("已开启", text(add, R.id.tv_promotion_tgset));

		((ToggleButton) add.findViewById(R.id.tgbtn_bm)).setChecked(true);
		add.findViewById(R.id.btn_save_assemble).performClick();
		settle();
		// Only the first addpromotion request is read. Its body is JSON, and every field is
		// compared as a string.
		JSONObject body = new JSONObject(requests("/api/promotion/addpromotion").get(0).body());
		assertEquals("五一家装节", body.getString("name"));
		assertEquals("广东省东莞市南城区鸿福路88号", body.getString("address"));
		assertEquals("100", body.getString("activity_num"));
		assertEquals("1", body.getString("is_entry_fee"));
		assertEquals("30", body.getString("entry_fee"));
		assertEquals("0", body.getString("brokerage"));
		assertEquals("0.5", body.getString("brokerage2"));
		assertEquals("http://img.shop.example/p/b1.jpg|http://img.shop.example/p/b3.jpg|http://img.shop.example/p/b2.jpg",
				body.getString("slideshow_images"));
		assertEquals("http://img.shop.example/p/cover.jpg", body.getString("activity_cover"));
		assertEquals("http://img.shop.example/p/c1.jpg", body.getString("activity_content"));
		assertEquals("1", body.getString("is_read_award"));
		assertEquals("0.5", body.getString("read_award"));
		assertEquals("0.3", body.getString("read_award2"));
		assertEquals("200", body.getString("total_fee"));
		assertEquals("1", body.getString("is_show_num"));
		// storedata is a JSON array packed into a string field, so it is parsed a second time.
		JSONArray sent = new JSONArray(body.getString("storedata"));
		assertEquals(1, sent.length());
		assertEquals(3, sent.getJSONObject(0).getInt("store_id"));
		// A successful post closes the add screen.
		assertTrue(add.isFinishing());
	}

	/**
	 * Starts from an event model whose store list holds store 2 as a participant. The member
	 * screen therefore opens on its participants tab showing that one store.
	 */
	@Test
	public void aStoreUntickedInTheFullListLeavesTheParticipants() {
		signIn();
		// The model is built from JSON so it can travel as the "model" extra.
		PromotionDetailModel model = fromJson("{\"id\":81,\"storelist\":[{\"store_id\":2,\"store_name\":\"南城分店\",\"state\":1}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionMemberMgActivity.class);
		intent.putExtra("model", model);
		PromotionMemberMgActivity members = open(PromotionMemberMgActivity.class, intent);
		ListView stores = members.findViewById(R.id.user_list);
		assertEquals("the participants tab opens first", 1, stores.getAdapter().getCount());
		assertEquals("1家参与", text(members, R.id.tv_cycount));

		// The third tab lists all three stores. A participant shows ticked in that full list, and
		// unticking it drops the participant count to 0.
		RadioGroup tabs = members.findViewById(R.id.rg_promotion_member);
		((RadioButton) tabs.getChildAt(2)).setChecked(true);
		settle();
		assertEquals(3, stores.getAdapter().getCount());
		CheckBox first = stores.getChildAt(0).findViewById(R.id.cbCheckBox);
		assertTrue("a participant shows ticked in the full list", first.isChecked());
		first.setChecked(false);
		assertEquals("0家参与", text(members, R.id.tv_cycount));
	}

	/**
	 * Follows the report from the event down to one store and then one user, checking the id each
	 * level sends and the figures it shows.
	 */
	@Test
	public void reportsGoFromTheEventToAStoreToAUser() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionReportForm.class);
		intent.putExtra("id", 81);
		PromotionReportForm report = open(PromotionReportForm.class, intent);
		BackendStandIn.Request req = requests("/api/promotion/getpromotionrform").get(0);
		assertEquals("81", req.params().get("activity_id"));
		// The first request sorts by viewcount; choosing the third sort button sends fcount
		// instead.
		assertEquals("viewcount", req.params().get("sortname"));
		assertEquals("320", text(report, R.id.tv_rporm_ylcount));
		assertEquals("150", text(report, R.id.tv_rform_surplus));
		assertEquals("42", text(report, R.id.tv_rform_writeoff));
		String shown = texts(report.getWindow().getDecorView());
		assertTrue(shown, shown.contains("南城分店") && shown.contains("排名：2"));
		RadioGroup sort = report.findViewById(R.id.rg_promotion_reportform);
		((RadioButton) sort.getChildAt(2)).setChecked(true);
		settle();
		// Only the latest request is checked, since the sort change adds one more to the list.
		List<BackendStandIn.Request> all = requests("/api/promotion/getpromotionrform");
		assertEquals("fcount", all.get(all.size() - 1).params().get("sortname"));

		report.findViewById(R.id.layout_reportform_bm).performClick();
		Intent signups = shadowOf(report).getNextStartedActivity();
		// The sign-up screen receives the count already shown on the report, here "42", as its
		// fcount extra.
		assertEquals("42", signups.getStringExtra("fcount"));
		PromotionReportForm3 form3 = open(PromotionReportForm3.class, signups);
		shown = texts(form3.getWindow().getDecorView());
		assertTrue(shown, shown.contains("42人") && shown.contains("孙先生") && shown.contains("已付款") && shown.contains("未付款"));

		ListView rows = report.findViewById(R.id.lv_rForm);
		// Clicking the first row opens the store report for store_id 2, which then asks
		// getpromotionstorerform with tostore_id "2".
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent storeIntent = shadowOf(report).getNextStartedActivity();
		assertEquals(PromotionReportForm1.class.getName(), storeIntent.getComponent().getClassName());
		assertEquals(2, storeIntent.getIntExtra("store_id", 0));
		PromotionReportForm1 store = open(PromotionReportForm1.class, storeIntent);
		assertEquals("2", requests("/api/promotion/getpromotionstorerform").get(0).params().get("tostore_id"));
		assertEquals("南城分店", text(store, R.id.tv_name));
		ListView users = store.findViewById(R.id.lv_rForm);
		assertEquals(2, users.getAdapter().getCount());
		// The second user row is built straight from the adapter, without relying on what the list
		// has laid out.
		shown = texts(users.getAdapter().getView(1, null, users));
		assertTrue(shown, shown.contains("导购小林") && shown.contains("排名：2"));
		// Clicking position 1 opens the user report for that row's user, which sends userid "8".
		users.performItemClick(null, 1, 1);
		PromotionReportForm2 user = open(PromotionReportForm2.class, shadowOf(store).getNextStartedActivity());
		assertEquals("8", requests("/api/promotion/getpromotionuserrform").get(0).params().get("userid"));
		// a user with no sign-ups: the counters show, the list stays empty
		assertEquals("导购小林", text(user, R.id.tv_name));
		assertEquals("50", text(user, R.id.tv_rporm_ylcount));
		assertEquals(0, ((ListView) user.findViewById(R.id.lv_rForm)).getAdapter().getCount());
	}

	/**
	 * Parses the JSON text into a PromotionDetailModel with AbJsonUtil.
	 */
	private static PromotionDetailModel fromJson(String json) {
		return com.ab.util.AbJsonUtil.fromJson(json, PromotionDetailModel.class);
	}

	/** Opens the picture chooser through the screen's control and picks a photo from the gallery. */
	private void pickPicture(Activity screen, Runnable opener) throws Exception {
		// A real 40x30 JPEG at quality 90 is written first, so the file URI handed back below
		// points at readable image data.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (OutputStream os = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// The opener brings up the chooser dialog, and settle runs before the shown dialogs are
		// searched.
		opener.run();
		settle();
		// Among all shown dialogs, the control clicked comes from the last one that is still
		// showing and has the album control.
		View album = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.choose_album) != null) {
				album = d.findViewById(R.id.choose_album);
			}
		}
		album.performClick();
		// The album choice must start a gallery request for a result with ACTION_GET_CONTENT. The
		// screen then receives RESULT_OK with the photo's file URI as the data.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
	}
}

package com.fennovo.dsdx.j26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.DesignerDetailActivity;
import com.fennovo.dsdx.activity.DesignerInfoActivity;
import com.fennovo.dsdx.activity.DiyCollocationDetail;
import com.fennovo.dsdx.activity.ModifyDPhone;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.Online_ServiceActivity;
import com.fennovo.dsdx.activity.RegisterDesignerActivity;
import com.fennovo.dsdx.activity.ServiceActivity;
import com.fennovo.dsdx.activity.ShowBigPictrue;
import com.fennovo.dsdx.activity.news.DiyCollocationList;
import com.fennovo.dsdx.baidumap.MapActivity;
import com.fennovo.dsdx.model.RegionAreaModel;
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

/**
 * A designer's page, his address on the map, favourites, the designer registration, the
 * designer's own phone, the services list, and the collocations list and page.
 */
@Config(qualifiers = "h2000dp")
public class DesignersTest extends AppTest {

	@Test
	public void designerOpensWithDetailsAndHisAddressOnTheMap() {
		// Saves user 1 of store 1, so later requests carry these ids.
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignerDetailActivity.class);
		// The id goes in as an int extra; the favourite request further down carries it back as
		// the string "5".
		intent.putExtra("id", 5);
		DesignerDetailActivity detail = open(DesignerDetailActivity.class, intent);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("周师傅") && shown.contains("木工") && shown.contains("东莞厚街河田大道8号"));
		assertTrue("no contact: the tel is shown", shown.contains("13712345678"));
		// Before this tap the full number is among the texts. After it, the masked form
		// 137****5678 appears: the first three and last four digits of 13712345678 with four stars
		// between. texts() walks the whole decor view, so it finds them wherever they are laid
		// out.
		detail.findViewById(R.id.layout_rz).performClick();
		shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("137****5678") && shown.contains("2010"));

		detail.findViewById(R.id.img_designer_detail_favorite).performClick();
		settle();
		assertEquals("5", jsonOf("/api/designer/adddesignerfavorite").optString("id"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.img_designer_detail_favorite).performClick();
		settle();
		assertEquals("a second tap removes it", 1, requests("/api/designer/deldesignerfavorite").size());

		detail.findViewById(R.id.img_designer_detail_logo).performClick();
		// Pops the intent the logo tap started. The map check further down pops the next one, so
		// each tap is read right after it.
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowBigPictrue.class.getName(), big.getComponent().getClassName());
		assertEquals("http://img.example/d5.jpg", big.getStringExtra("imgurl"));

		detail.findViewById(R.id.l_designer_address).performClick();
		Intent toMap = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
		// Opens the map with the very intent the detail page built, so the marker gets whatever
		// address that page put in it.
		MapActivity map = open(MapActivity.class, toMap);
		assertTrue("the marker's window shows the address",
				texts(map.findViewById(R.id.bmap_activity_View)).contains("东莞厚街河田大道8号"));
	}

	@Test
	public void registrationNeedsAPictureAndPostsTheForm() throws Exception {
		// Kept to compare its user id with the one the form posts.
		User user = signIn();
		RegisterDesignerActivity reg = open(RegisterDesignerActivity.class);
		reg.<EditText>findViewById(R.id.et_des_name).setText("吴师傅");
		// With only the name filled in, the first check that fails is the missing picture, and no
		// request is made.
		reg.findViewById(R.id.btn_desr_ok).performClick();
		assertEquals("请上传个人图片", ShadowToast.getTextOfLatestToast());

		// the cropped picture is uploaded
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg");
		// A non-empty file is written so that the path handed back as the crop result points at a
		// real file.
		try (FileOutputStream out = new FileOutputStream(pic)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		Intent cropped = new Intent();
		cropped.putExtra("PATH", pic.getPath());
		// onActivityResult is protected, so it is called by reflection with request code 3022,
		// RESULT_OK and the PATH extra, as the crop step would return it.
		ReflectionHelpers.callInstanceMethod(reg, "onActivityResult", ClassParameter.from(int.class, 3022),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, cropped));
		settle();
		// The returned picture is uploaded at once, once.
		assertEquals(1, requests("/api/designer/uploaddesignerlogo").size());

		reg.findViewById(R.id.btn_desr_ok).performClick();
		// With the picture in place, the form now stops at the missing worker type.
		assertEquals("请选择工人工种", ShadowToast.getTextOfLatestToast());
		reg.findViewById(R.id.spinnerid).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = pop.getContentView().findViewById(R.id.mlist_d_type);
		assertEquals(2, types.getAdapter().getCount());
		// The second of the two rows, at position 1, shows 木工, and the form later posts it as type
		// "2".
		types.performItemClick(null, 1, 1);
		assertEquals("木工", reg.<TextView>findViewById(R.id.tv_type_name).getText().toString());

		RegionAreaModel area = new RegionAreaModel();
		area.setProvinces(44);
		area.setProvinceName("广东");
		area.setCityid(4419);
		area.setCityName("东莞");
		area.setDistrictid(441900);
		area.setDistrictName("厚街");
		// Hands the region straight to the screen's callback, skipping its picker. The cityname in
		// the posted body comes from here.
		reg.onClickOKPop(1, area);
		reg.<EditText>findViewById(R.id.et_des_address).setText("河田大道9号");
		reg.<EditText>findViewById(R.id.et_des_phone).setText("13700000009");
		reg.<EditText>findViewById(R.id.et_des_entryTime).setText("2015");
		reg.<EditText>findViewById(R.id.et_des_cardid).setText("441900198808081230");
		reg.findViewById(R.id.btn_desr_ok).performClick();
		// The two numbers differ only in the last digit. The first 17 digits, weighted 7, 9, 10,
		// 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, sum to 336, and 336 mod 11 = 6 gives check
		// digit 6, so a final 0 is refused and a final 6 is taken.
		assertEquals("a wrong check digit is refused", "身份证格式不正确", ShadowToast.getTextOfLatestToast());
		// A refused ID card stops the form before any register request.
		assertTrue(requests("/api/designer/registerdesigner").isEmpty());

		reg.<EditText>findViewById(R.id.et_des_cardid).setText("441900198808081236");
		reg.findViewById(R.id.btn_desr_ok).performClick();
		settle();
		JSONObject body = jsonOf("/api/designer/registerdesigner");
		assertEquals("吴师傅", body.getString("name"));
		assertEquals("2", body.getString("type"));
		assertEquals("http://img.example/designer/logo9.jpg", body.getString("photo"));
		assertEquals("东莞", body.getString("cityname"));
		assertEquals(String.valueOf(user.getUser_id()), body.getString("userid"));
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void designerChangesHisPhone() throws Exception {
		// Signed in as designer 9, so the phone change posts id "9".
		DesignerInfoActivity info = openOwnInfo();
		assertTrue("the phone is masked", texts(info.getWindow().getDecorView()).contains("137****0009"));
		info.findViewById(R.id.layout_desinfo_tel).performClick();
		// The info page waits for a result, so the intent is read from the started-for-result
		// list.
		Intent toPhone = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ModifyDPhone.class.getName(), toPhone.getComponent().getClassName());

		ModifyDPhone phone = open(ModifyDPhone.class, toPhone);
		// A seven-digit number is refused without a request, and the page stays open.
		phone.<EditText>findViewById(R.id.et_d_tel).setText("1370000");
		phone.findViewById(R.id.btn_save_dtel).performClick();
		settle();
		assertTrue(requests("/api/designer/modifydesignertel").isEmpty());
		assertFalse(phone.isFinishing());
		phone.<EditText>findViewById(R.id.et_d_tel).setText("13911112222");
		phone.findViewById(R.id.btn_save_dtel).performClick();
		settle();
		JSONObject body = jsonOf("/api/designer/modifydesignertel");
		assertEquals("9", body.getString("id"));
		assertEquals("13911112222", body.getString("tel"));
		// A saved number ends the page with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
		// Hands the phone page's result back to the info page as Android would after it finishes.
		// Only then does the info page show the new number.
		shadowOf(info).receiveResult(toPhone, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
		assertEquals("13911112222", info.<TextView>findViewById(R.id.tv_desinfo_tel).getText().toString());
	}

	@Test
	public void designerConfirmsTheTypeTheWheelShows() throws Exception {
		DesignerInfoActivity info = openOwnInfo();
		info.findViewById(R.id.layout_desinfo_type).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Submits without turning the wheel, so the type sent is the one the wheel starts on.
		dialog.findViewById(R.id.dpicker_submit).performClick();
		settle();
		assertEquals("the wheel opens on 木工", "2", jsonOf("/api/designer/modifydesignertype").getString("type"));
		assertEquals("木工", info.<TextView>findViewById(R.id.tv_desinfo_type).getText().toString());
	}

	@Test
	public void collocationsListAndOpen() {
		signIn();
		DiyCollocationList list = open(DiyCollocationList.class);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("北欧客厅搭配") && shown.contains("新中式卧室"));
		// The list is asked for the signed-in store, store 1.
		assertEquals("1", requests("/api/diycollocation/getstorediycollocatiolist").get(0).params().get("store_id"));
		ListView lv = list.findViewById(R.id.lv_diy);
		// The first row opens collocation "61", passed as a string extra.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DiyCollocationDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("61", detail.getStringExtra("fid"));
		DiyCollocationDetail page = open(DiyCollocationDetail.class, detail);
		String url = shadowOf((WebView) page.findViewById(R.id.wv_sign_oauth)).getLastLoadedUrl();
		// The detail URL carries the collocation, tostore=1 and the signed-in user 1.
		assertTrue(url, url.contains("diycollocation.aspx?fid=61&tostore=1&user_id=1&"));
		// a new collocation is made on the web page
		list.findViewById(R.id.btn_AddDiy).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals(MsLWebViewActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("创建套餐", add.getStringExtra("title"));
		assertTrue(add.getStringExtra("url").contains("makeprogramme.aspx?tostore=1"));
	}

	@Test
	public void servicesPageListsTheWorkersOfATypeAndOpensOne() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class);
		// type_id goes in as a string, and the first getdesigner request carries it unchanged.
		intent.putExtra("type_id", "2");
		ServiceActivity service = open(ServiceActivity.class, intent);
		assertEquals("2", requests("/api/designer/getdesigner").get(0).params().get("type"));
		ListView lv = service.findViewById(R.id.service_mListView);
		String shown = texts(lv);
		assertTrue(shown, shown.contains("周师傅") && shown.contains("郑师傅") && shown.contains("木工"));
		service.<EditText>findViewById(R.id.search_service_Text).setText("郑");
		service.findViewById(R.id.search_service_button).performClick();
		settle();
		// The log also holds the first load, so the search is read from the latest getdesigner
		// request.
		java.util.List<backend.BackendStandIn.Request> asked = requests("/api/designer/getdesigner");
		assertEquals("郑", asked.get(asked.size() - 1).params().get("name"));
		ViewGroup filters = service.findViewById(R.id.service_expandtab_view);
		// Opens the filter's second tab and taps the text in its pop-up. This is false when the
		// pop-up does not show that text.
		assertTrue(pickInFilter(filters, 1, "评价最好"));
		asked = requests("/api/designer/getdesigner");
		assertEquals("the rating sort", "store_praise_rate", asked.get(asked.size() - 1).params().get("sv"));
		// The second row opens designer 6, passed as an int extra.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent toDetail = shadowOf(service).getNextStartedActivity();
		assertEquals(DesignerDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(6, toDetail.getIntExtra("id", 0));
	}

	@Test
	public void onlineServiceDialsTheHotline() {
		signIn();
		Online_ServiceActivity service = open(Online_ServiceActivity.class);
		service.findViewById(R.id.btn_online_tel).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The hotline is dialled, not called: ACTION_DIAL with a tel: URI.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/** Opens his own info page, signed in as designer 9. */
	private DesignerInfoActivity openOwnInfo() {
		User user = signIn();
		// The designer id must be saved with updateLoginParams again, since the first save by
		// signIn() carried none.
		user.setDesigerid(9);
		application.updateLoginParams(user);
		return open(DesignerInfoActivity.class);
	}

	/**
	 * Reads the first request to the path, so repeated requests are not seen here. A missing
	 * request or a body that is not JSON fails the test as an assertion.
	 */
	private JSONObject jsonOf(String path) {
		try {
			return new JSONObject(requests(path).get(0).body());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

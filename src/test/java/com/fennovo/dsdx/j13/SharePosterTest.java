/*
 * Robolectric tests cover the showroom and goods posters, the template search, the store skin list
 * and the QR scanner. The posters are checked by decoding the QR bitmap in their image view with
 * ZXing. The result is compared with a link built from application.weburl1, the store and the
 * usercode. Template, skin and scan actions are checked by the requests recorded under each /api
 * path and by the next activity, result or toast each screen produces. The scanner tests call
 * onScanQRCodeSuccess directly with the scanned text.
 */
package com.fennovo.dsdx.j13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.GoodsDetailActivity;
import com.fennovo.dsdx.activity.ShowViewActivity;
import com.fennovo.dsdx.activity.news.GoodsQrCodeEditActivity;
import com.fennovo.dsdx.activity.news.GoodsShareQrCodeActivity;
import com.fennovo.dsdx.activity.news.SearchQrCodeTemplateActivity;
import com.fennovo.dsdx.activity.news.ShowViewTemplateList;
import com.fennovo.dsdx.activity.news.TemplateEditActivity;
import com.fennovo.dsdx.activity.news.ZxingQrcodeCoreActivity;
import com.fennovo.dsdx.model.GoodsModel;
import com.fennovo.dsdx.testing.AppTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendStandIn;

/**
 * The showroom poster with its QR code and template backgrounds, the template search, the
 * goods poster and its edit, the store skin templates, saving and sharing, and the scanner.
 */
public class SharePosterTest extends AppTest {

	/** The text that the QR code shown in the image view encodes. */
	private static String decode(ImageView view) throws Exception {
		// The drawable must be a BitmapDrawable. Its pixels are read into one int array row after
		// row, with the width as the stride.
		Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		// Alpha below 0x80 becomes opaque white, and other pixels are kept. RGBLuminanceSource
		// uses only the colour channels, so a transparent 0x00000000 would otherwise read as
		// black; 0x40000000, for example, becomes 0xFFFFFFFF.
		for (int i = 0; i < px.length; i++) {
			// transparent pixels are the light modules
			px[i] = (px[i] >>> 24) < 0x80 ? 0xFFFFFFFF : px[i];
		}
		RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px);
		// HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
		// If no code is found the reader throws, and the test fails.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/**
	 * The showroom QR encodes the Index.aspx link for store 1 and the usercode. Templates are
	 * first fetched for type_id 3, and choosing the second type fetches page 1 of type_id 5.
	 */
	@Test
	public void theShowroomPosterEncodesTheStoreLinkAndListsTemplatesByType() throws Exception {
		signIn();
		ShowViewActivity poster = open(ShowViewActivity.class);
		assertEquals(application.weburl1 + "Index.aspx?tostore=1&store_id=1&usercode=13800000001",
				decode((ImageView) poster.findViewById(R.id.img_myqrcode)));
		String shown = shownTexts(poster);
		for (String s : new String[] {"测试门店", "节日", "简约", "春节红", "中秋月"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertEquals("the first type is asked for", "3", requests("/api/qrcodetemplate/getqrcodetemplatelist").get(0).params().get("type_id"));

		RecyclerView templates = (RecyclerView) poster.findViewById(R.id.recycler_view);
		// Choosing a template enables the reset button, and resetting disables it again.
		templates.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertTrue("a chosen background can be reset", poster.findViewById(R.id.btn_qrbg_reset).isEnabled());
		poster.findViewById(R.id.btn_qrbg_reset).performClick();
		assertFalse(poster.findViewById(R.id.btn_qrbg_reset).isEnabled());

		RecyclerView types = (RecyclerView) poster.findViewById(R.id.recycler_menu);
		types.findViewHolderForAdapterPosition(1).itemView.performClick();
		settle();
		// The second recorded request is the one made by the type change.
		BackendStandIn.Request last = requests("/api/qrcodetemplate/getqrcodetemplatelist").get(1);
		assertEquals("5", last.params().get("type_id"));
		assertEquals("1", last.params().get("page"));
	}

	/**
	 * The showroom poster stays open while the search screen runs. Choosing a found template
	 * finishes the search and enables the poster's reset button, so the choice reaches a screen
	 * other than the search itself.
	 */
	@Test
	public void aSearchedTemplateBecomesTheShowroomBackground() {
		signIn();
		ShowViewActivity poster = open(ShowViewActivity.class);
		assertFalse(poster.findViewById(R.id.btn_qrbg_reset).isEnabled());
		SearchQrCodeTemplateActivity search = open(SearchQrCodeTemplateActivity.class);
		((TextView) search.findViewById(R.id.et_search_qr)).setText("春");
		settle();
		BackendStandIn.Request asked = requests("/api/qrcodetemplate/getqrcodetemplatelist").get(
				requests("/api/qrcodetemplate/getqrcodetemplatelist").size() - 1);
		// The search goes to host api.shop.example with the typed text as its title.
		assertEquals("api.shop.example", asked.host());
		assertEquals("春", asked.params().get("title"));
		String shown = shownTexts(search);
		assertTrue(shown, shown.contains("春日绿"));

		RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_search_view);
		found.findViewHolderForAdapterPosition(1).itemView.performClick();
		settle();
		assertTrue(search.isFinishing());
		assertTrue("the showroom took the template", poster.findViewById(R.id.btn_qrbg_reset).isEnabled());
	}

	/**
	 * With storage permissions granted, saving writes exactly one non-empty file under the Dsdx
	 * folder of external storage. The share that follows ends with the cancelled toast.
	 */
	@Test
	public void savingThePosterWritesAnImageAndSharingIsCancelledByTheStandIn() {
		signIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShowViewActivity poster = open(ShowViewActivity.class);
		poster.findViewById(R.id.btn_save_qrcode).performClick();
		assertTrue(ShadowToast.showedToast("已经保存到手机图册中!"));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Dsdx").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		settle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The goods poster loads goods 13 from getgoodsinfo2, shows the lowest price as its price and
	 * encodes the goodsdetail.aspx link. Its edit screen returns a title, which the poster shows
	 * with the trailing space removed.
	 */
	@Test
	public void theGoodsPosterShowsTheServersGoodsAndTakesItsEdit() throws Exception {
		signIn();
		GoodsModel goods = new GoodsModel();
		goods.setGoods_id(13);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GoodsShareQrCodeActivity.class).putExtra("model", goods);
		GoodsShareQrCodeActivity poster = open(GoodsShareQrCodeActivity.class, in);
		assertEquals("13", requests("/api/goods/getgoodsinfo2").get(0).params().get("goods_id"));
		assertEquals("北欧布艺沙发", text(poster, R.id.tv_qr_goodsname));
		assertEquals("the lowest price is the poster's price", "¥2380.00", text(poster, R.id.tv_qr_price));
		assertEquals("原价 ¥3200.00", text(poster, R.id.tv_qr_price1));
		assertEquals("测试店主", text(poster, R.id.tv_qr_uname));
		assertEquals(application.weburl1 + "goodsdetail.aspx?goods_id=13&tostore=1&usercode=13800000001",
				decode((ImageView) poster.findViewById(R.id.img_myqrcode)));

		// Edit is started for a result. The test opens the editor with that intent and hands the
		// editor's result code and intent back.
		poster.findViewById(R.id.btn_qrbg_edit).performClick();
		Intent edit = shadowOf(poster).getNextStartedActivityForResult().intent;
		assertEquals(GoodsQrCodeEditActivity.class.getName(), edit.getComponent().getClassName());
		GoodsQrCodeEditActivity editor = open(GoodsQrCodeEditActivity.class, edit);
		assertEquals("2580.00", text(editor, R.id.tv_gamount));
		((TextView) editor.findViewById(R.id.et_goods_title)).setText("北欧布艺沙发 限时特惠 ");
		editor.findViewById(R.id.btn_sub_order_goods).performClick();
		assertTrue(editor.isFinishing());
		shadowOf(poster).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// The typed title ended in a space that no longer appears on the poster.
		assertEquals("北欧布艺沙发 限时特惠", text(poster, R.id.tv_qr_goodsname));
	}

	/**
	 * The second skin carries id 12 and code gray to the edit screen, whose use button posts
	 * skin_id 12 for store 1. An edit screen opened with only a title is refused and posts nothing
	 * more.
	 */
	@Test
	public void aStoreSkinIsUsedByItsIdAndOneWithoutAnIdIsRefused() {
		signIn();
		ShowViewTemplateList skins = open(ShowViewTemplateList.class);
		GridView grid = (GridView) skins.findViewById(R.id.mSkin_grid);
		assertEquals(2, grid.getAdapter().getCount());
		String shown = shownTexts(skins);
		assertTrue(shown, shown.contains("清新绿") && shown.contains("典雅灰"));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(skins).getNextStartedActivity();
		assertEquals(12, next.getIntExtra("id", 0));
		assertEquals("gray", next.getStringExtra("code"));

		TemplateEditActivity edit = open(TemplateEditActivity.class, next);
		edit.findViewById(R.id.btn_use_template).performClick();
		settle();
		String body = requests("/api/skin/addskintostore").get(0).body();
		assertTrue(body, body.contains("\"skin_id\":\"12\"") && body.contains("\"store_id\":\"1\""));
		assertEquals("模板已应用", ShadowToast.getTextOfLatestToast());

		TemplateEditActivity broken = open(TemplateEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TemplateEditActivity.class).putExtra("title", "模板"));
		broken.findViewById(R.id.btn_use_template).performClick();
		settle();
		assertEquals("模板获取异常，请退出当前页重试!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, requests("/api/skin/addskintostore").size());
	}

	/**
	 * A type 2 code posts the customer state, with custid 88 as the id, and the scanner stays
	 * open. Type 7 is unknown, and a goods link opens that goods page. A type 1 code asks
	 * getstoreunion with fromstore 9 and store 1.
	 */
	@Test
	public void aScannedCodeIsHandledByItsKind() {
		signIn();
		ZxingQrcodeCoreActivity scan = open(ZxingQrcodeCoreActivity.class);
		assertTrue(scan.findViewById(R.id.zxingview).isShown());

		scan.onScanQRCodeSuccess("{\"type\":2,\"activity_id\":\"21\",\"custid\":\"88\"}");
		settle();
		String body = requests("/api/promotion/updatepromotioncuststate").get(0).body();
		assertTrue(body, body.contains("\"id\":\"88\"") && body.contains("\"activity_id\":\"21\""));
		assertFalse("a refused coupon keeps the scanner open", scan.isFinishing());

		scan.onScanQRCodeSuccess("{\"type\":7}");
		assertEquals("二维码内容不在系统中哦！", ShadowToast.getTextOfLatestToast());

		scan.onScanQRCodeSuccess("http://m.shop.example/goodsdetail.aspx?goods_id=13&tostore=1");
		Intent goods = shadowOf(scan).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(13, goods.getIntExtra("goods_id", 0));

		// A fresh scanner is opened for the store code, and the finish check applies to it.
		ZxingQrcodeCoreActivity again = open(ZxingQrcodeCoreActivity.class);
		again.onScanQRCodeSuccess("{\"type\":1,\"store_id\":\"9\"}");
		settle();
		BackendStandIn.Request union = requests("/api/store/getstoreunion").get(0);
		assertEquals("9", union.params().get("fromstore"));
		assertEquals("1", union.params().get("store_id"));
		assertTrue("the union is asked for and the scanner closes", again.isFinishing());
	}

	/**
	 * Plain text gets its own toast, distinct from the one for an unknown type, and the scanner
	 * stays open.
	 */
	@Test
	public void aPlainTextCodeIsNotRecognised() {
		signIn();
		ZxingQrcodeCoreActivity scan = open(ZxingQrcodeCoreActivity.class);
		scan.onScanQRCodeSuccess("欢迎光临本店");
		assertEquals("无法识别二维码哦！", ShadowToast.getTextOfLatestToast());
		assertFalse(scan.isFinishing());
	}
}

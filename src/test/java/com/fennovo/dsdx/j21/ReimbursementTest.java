/*
 * Drives the reimbursement claim screen and its line screen under Robolectric, checking what each
 * shows and the parameters recorded for each backend path. Every test starts from openClaim, which
 * signs in and opens the claim. addLine taps "add", opens the line screen from the intent the
 * claim started, fills an amount, picks a fee type from the bottom sheet that an answer puts up,
 * and saves. Answers come back on OkHttp threads, so await and awaitSheet keep calling settle
 * until a condition holds or ten seconds pass. pickInSheet and row lay out a RecyclerView so its
 * rows exist to be tapped, and takePicture plays the camera's part by writing a JPEG where the
 * claim asked for it.
 */
package com.fennovo.dsdx.j21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.activity2024.AddReimburseItem;
import com.fennovo.dsdx.activity.activity2024.AddReimburseMentNo;
import com.fennovo.dsdx.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * A reimbursement claim loads departments, bank accounts and fee types through the app's
 * okhttp code, takes its lines from the line screen (over EventBus) and a picture, and is posted.
 */
public class ReimbursementTest extends AppTest {

	/**
	 * Signs in first, then opens the claim with the caller's intent; the barcode test uses this to
	 * pass a "code" extra.
	 */
	private AddReimburseMentNo openClaim(Intent intent) {
		signIn();
		return open(AddReimburseMentNo.class, intent);
	}

	/**
	 * A bare explicit intent with no extras, for tests that start an empty claim.
	 */
	private AddReimburseMentNo openClaim() {
		return openClaim(new Intent(RuntimeEnvironment.getApplication(), AddReimburseMentNo.class));
	}

	/** Opens the line screen as the claim's "add" (or "edit") does, from the intent it started. */
	private AddReimburseItem openLineFrom(Activity claim) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each "add" or
		// "edit" tap must be followed by exactly one call here.
		Intent started = shadowOf(claim).getNextStartedActivity();
		assertEquals(AddReimburseItem.class.getName(), started.getComponent().getClassName());
		// Opening with the started intent keeps the extras the claim put in, which the edit test
		// needs to see the old amount and fee type.
		return open(AddReimburseItem.class, started);
	}

	private void addLine(AddReimburseMentNo claim, String amount, String fee) {
		claim.findViewById(R.id.tv_add).performClick();
		AddReimburseItem line = openLineFrom(claim);
		((EditText) line.findViewById(R.id.et_famt)).setText(amount);
		// The dialog that is latest before the tap, so awaitSheet can tell the fee-type sheet,
		// shown only once its answer arrives, from an older dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		line.findViewById(R.id.tv_feetype).performClick();
		awaitSheet(before);
		pickInSheet(fee);
		// Saving hands the line back to the claim, and settle lets it arrive before callers count
		// or read rows.
		line.findViewById(R.id.tv_save).performClick();
		settle();
	}

	@Test
	public void claimLoadsChoicesTakesLinesAndAPictureAndIsPosted() throws Exception {
		// Camera and storage permissions are granted up front so the picture choices later in the
		// test are not stopped by a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// takePicture writes into the external pictures directory, which needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddReimburseMentNo claim = openClaim();
		claim.findViewById(R.id.tv_dept).performClick();
		// Passing null accepts any showing dialog, since none has been opened yet in this test.
		awaitSheet(null);
		assertEquals("1", requests("/api/reimburse/getdeplist").get(0).params().get("store_id"));
		String sheet = sheetTexts();
		assertTrue(sheet, sheet.contains("销售部") && sheet.contains("行政部"));
		pickInSheet("销售部");
		assertEquals("销售部", text(claim, R.id.tv_dept));

		// Kept so the wait below holds out for the bank-account sheet and is not satisfied by the
		// department sheet still being the latest dialog.
		Dialog depts = ShadowDialog.getLatestDialog();
		claim.findViewById(R.id.tv_bank_no).performClick();
		awaitSheet(depts);
		pickInSheet("6217000033334444");
		assertEquals("6217000033334444", text(claim, R.id.tv_bank_no));
		// Picking an account number also fills the bank name beside it.
		assertEquals("建设银行", text(claim, R.id.et_bank_name));

		addLine(claim, "88.5", "餐费");
		// One line has been added, so exactly one fee-type request is expected.
		assertTrue(requests("/api/reimburse/getfeetypelist").size() == 1);
		String shown = texts(claim.findViewById(R.id.mListView));
		// The amount entered as 88.5 is shown with two decimals, "88.50".
		assertTrue(shown, shown.contains("餐费") && shown.contains("88.50"));

		claim.findViewById(R.id.tv_uname).performClick();
		settle();
		// The claimant comes from a pop-up list; position 1 is its second entry.
		pickInPopup(1);
		assertEquals("王五", text(claim, R.id.tv_uname));

		// The count is the grid size expected afterwards: with 2 the add tile at position 0 is
		// tapped, and with 3, after one picture, the add tile has moved to position 1.
		takePicture(claim, 2);
		takePicture(claim, 3);
		claim.findViewById(R.id.tv_save).performClick();
		// The post itself goes through okhttp, so the test polls until the success toast appears.
		await(() -> "报销单已提交".equals(ShadowToast.getTextOfLatestToast()));

		// The picture is uploaded first and its request carries a file name ending in ".jpg".
		BackendStandIn.Request upload = requests("/api/reimburse/uploadimg").get(0);
		assertTrue(upload.params().get("file"), upload.params().get("file").endsWith(".jpg"));
		Map<String, String> p = requests("/api/reimburse/addreimburse").get(0).params();
		assertEquals("11", p.get("fdepid"));
		assertEquals("5", p.get("operat"));
		assertEquals("22", p.get("bankid"));
		assertEquals("both pictures are kept", "http://img.example/reimburse/r1.jpg|http://img.example/reimburse/r2.jpg", p.get("file_path"));
		// The line travels as JSON in "dataitem", with the amount as a number and the fee type by
		// its id.
		assertTrue(p.get("dataitem"), p.get("dataitem").contains("\"fAmt\":88.5")
				&& p.get("dataitem").contains("\"feeType\":32"));
		assertEquals("报销单已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("the lines are cleared", 0, ((RecyclerView) claim.findViewById(R.id.mListView)).getAdapter().getItemCount());
	}

	@Test
	public void aLineWithoutAmountOrFeeTypeIsRefused() {
		// Saving the line is tried with no amount, with "0" and with 20 but no fee type; the first
		// two give the same toast, so the amount check refuses zero as well as an empty field.
		AddReimburseMentNo claim = openClaim();
		claim.findViewById(R.id.tv_add).performClick();
		AddReimburseItem line = openLineFrom(claim);
		line.findViewById(R.id.tv_save).performClick();
		assertEquals("支出金额不能小于等于0！", ShadowToast.getTextOfLatestToast());
		((EditText) line.findViewById(R.id.et_famt)).setText("0");
		line.findViewById(R.id.tv_save).performClick();
		assertEquals("支出金额不能小于等于0！", ShadowToast.getTextOfLatestToast());
		((EditText) line.findViewById(R.id.et_famt)).setText("20");
		line.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择费用类别！", ShadowToast.getTextOfLatestToast());
		// Settle before the last checks so a line that had been passed back would already show in
		// the claim.
		settle();
		assertFalse(line.isFinishing());
		assertEquals(0, ((RecyclerView) claim.findViewById(R.id.mListView)).getAdapter().getItemCount());
	}

	@Test
	public void aClaimNeedsDepartmentLinesAndClaimantBeforeItIsPosted() {
		// Each save reports the first missing piece: department first, then lines, then the
		// claimant, with the next message appearing only once the one before is met.
		AddReimburseMentNo claim = openClaim();
		claim.findViewById(R.id.tv_save).performClick();
		assertEquals("部门不能为空", ShadowToast.getTextOfLatestToast());
		claim.findViewById(R.id.tv_dept).performClick();
		awaitSheet(null);
		pickInSheet("行政部");
		claim.findViewById(R.id.tv_save).performClick();
		assertEquals("明细不能为空", ShadowToast.getTextOfLatestToast());
		addLine(claim, "12", "差旅费");
		claim.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择报销人", ShadowToast.getTextOfLatestToast());
		settle();
		// None of the refused saves reached the backend.
		assertTrue(requests("/api/reimburse/addreimburse").isEmpty());
	}

	@Test
	public void aLineIsEditedInPlaceAndDeleted() {
		AddReimburseMentNo claim = openClaim();
		addLine(claim, "10", "差旅费");
		addLine(claim, "20", "餐费");
		RecyclerView rv = claim.findViewById(R.id.mListView);
		assertEquals(2, rv.getAdapter().getItemCount());

		// Editing row 0 opens the line screen filled from that row, the amount formatted as
		// "10.00".
		row(rv, 0).findViewById(R.id.tv_edite).performClick();
		AddReimburseItem line = openLineFrom(claim);
		assertEquals("10.00", text(line, R.id.et_famt));
		assertEquals("差旅费", text(line, R.id.tv_feetype));
		((EditText) line.findViewById(R.id.et_famt)).setText("15");
		line.findViewById(R.id.tv_save).performClick();
		settle();
		assertEquals(2, rv.getAdapter().getItemCount());
		String shown = texts(row(rv, 0)) + texts(row(rv, 1));
		// "15.00" is found and comes before "20.00", so the edited line stayed at position 0
		// rather than being appended.
		assertTrue(shown, shown.indexOf("15.00") >= 0 && shown.indexOf("15.00") < shown.indexOf("20.00"));

		// Deleting row 1 removes the 20.00 line and leaves the edited one.
		row(rv, 1).findViewById(R.id.tv_del).performClick();
		settle();
		assertEquals(1, rv.getAdapter().getItemCount());
		assertTrue(texts(row(rv, 0)).contains("15.00"));
	}

	@Test
	public void closedClaimAndLineScreensLeaveTheEventBus() {
		signIn();
		// ActivityController is used instead of open so the test can drive each screen through
		// pause, stop and destroy itself.
		ActivityController<AddReimburseMentNo> claim = Robolectric.buildActivity(AddReimburseMentNo.class).setup();
		claim.get().findViewById(R.id.tv_add).performClick();
		ActivityController<AddReimburseItem> line = Robolectric.buildActivity(AddReimburseItem.class,
				shadowOf(claim.get()).getNextStartedActivity()).setup();
		// finish comes before destroy so each screen closes as it would when the user leaves it,
		// and is then checked to have left the EventBus.
		line.get().finish();
		line.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(line.get()));
		claim.get().finish();
		claim.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(claim.get()));
	}

	@Test
	public void aBarcodeTheBackendDoesNotKnowShowsItsMessage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddReimburseMentNo.class);
		intent.putExtra("code", "6900000000001");
		AddReimburseMentNo claim = openClaim(intent);
		// The barcode in the "code" extra triggers a lookup as the claim opens; the test waits for
		// its answer's toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("6900000000001", requests("/api/aftermarket/addaftermsg").get(0).params().get("fbarcode"));
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast != null && toast.contains("no data file"));
		// An unknown barcode adds no line.
		assertEquals(0, ((RecyclerView) claim.findViewById(R.id.mListView)).getAdapter().getItemCount());
	}

	/** Takes a picture through the claim's camera choice, the camera writing a small JPEG. */
	private void takePicture(AddReimburseMentNo claim, int tiles) throws Exception {
		GridView grid = claim.findViewById(R.id.mgrid_goods_img);
		// With the grid holding tiles-1 entries, position tiles-2 is the last one, the add tile.
		grid.performItemClick(null, tiles - 2, 0);
		pickInSheet("相机拍照");
		Intent camera = shadowOf(claim).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file is named after the last segment of the output Uri the claim passed to the
		// camera, placed in the claim's external pictures directory.
		File photo = new File(claim.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
		// A small 40 by 30 bitmap, compressed as a JPEG at quality 90, is enough to be read back
		// as a picture.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream os = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// The data intent is null because a camera given EXTRA_OUTPUT writes its picture to that
		// Uri rather than returning it.
		shadowOf(claim).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("the picture stands before the add tile", tiles, grid.getAdapter().getCount());
	}

	/**
	 * Every text in the latest dialog's window, used in failure messages and to check which rows a
	 * sheet offers.
	 */
	private static String sheetTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return texts(d.getWindow().getDecorView());
	}

	/** Settles until the condition holds: okhttp answers come back on OkHttp's own threads. */
	private void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// The do-while settles at least once even when the condition already holds; on timeout it
		// returns quietly and the caller's next assertion reports the failure.
		do {
			settle();
		} while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
	}

	/** Waits until an okhttp answer has put up a new sheet. */
	private void awaitSheet(Dialog before) {
		// The comparison is by identity, so only a different dialog object that is also showing
		// ends the wait.
		await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the row of the latest bottom sheet that shows the text. */
	private void pickInSheet(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		RecyclerView rv = d.findViewById(R.id.recycler_view);
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			View row = row(rv, i);
			// Rows are matched on their whole trimmed text, so a row with more text than the
			// choice is not picked.
			if (texts(row).trim().equals(text)) {
				row.performClick();
				settle();
				return;
			}
		}
		// No row matched: the message lists what the sheet does show.
		throw new AssertionError("no row " + text + " in " + sheetTexts());
	}

	private static View row(RecyclerView rv, int position) {
		// Measuring with an exact 1080-pixel width and at most 1920 pixels of height, then laying
		// out, binds the view holders that findViewHolderForAdapterPosition reads.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		rv.layout(0, 0, 1080, rv.getMeasuredHeight());
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static void pickInPopup(int position) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = pop.getContentView().findViewById(R.id.lv_goodsattr_val);
		// The list's id is passed as the position, so the pop-up's click handler sees the same
		// number either way.
		lv.performItemClick(null, position, position);
	}
}

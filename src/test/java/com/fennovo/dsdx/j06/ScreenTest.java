package com.fennovo.dsdx.j06;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Base of the order, purchase and after-sale tests: taps in the app's dialogs, bottom sheets and
 * choice popups, and screens that stop listening to events when a test ends. A tall screen shows
 * whole lists.
 */
@Config(qualifiers = "w400dp-h1400dp")
public abstract class ScreenTest extends AppTest {

	private final List<Activity> screens = new ArrayList<>();

	@Override
	protected <T extends Activity> T open(Class<T> activity, Intent intent) {
		T a = super.open(activity, intent);
		screens.add(a);
		return a;
	}

	/** Screens left open would go on answering the events of the next tests. */
	@After
	public void unregisterScreens() {
		for (Activity a : screens) {
			if (EventBus.getDefault().isRegistered(a)) {
				EventBus.getDefault().unregister(a);
			}
		}
	}

	/** The next screen that the given one started, opened. */
	protected <T extends Activity> T next(Activity from, Class<T> activity) {
		return open(activity, shadowOf(from).getNextStartedActivity());
	}

	/** The requests to that host whose path ends with the given suffix. */
	protected List<BackendStandIn.Request> requests(String host, String pathSuffix) {
		List<BackendStandIn.Request> out = new ArrayList<>();
		for (BackendStandIn.Request r : requests(pathSuffix)) {
			if (r.host().equals(host)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The view of that id in the dialogs shown, the latest first. */
	protected static View dialogView(int id) {
		View found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				found = d.findViewById(id);
			}
		}
		return found;
	}

	/** A row of the bottom sheet's list (BottomDialog), laid out to be tapped. */
	protected static View sheetRow(int position) {
		RecyclerView rv = (RecyclerView) dialogView(R.id.recycler_view);
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		rv.layout(0, 0, 1080, rv.getMeasuredHeight());
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps a row of the choice list that the latest popup window shows. */
	protected static void pick(int position) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = pop.getContentView().findViewById(R.id.lv_goodsattr_val);
		lv.performItemClick(null, position, position);
	}

	/** Presses OK on the latest picker or alert. */
	protected static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Picks a picture from the gallery: the device's media store (a provider that knows one photo
	 * file) answers the screen's query for the picked picture's path.
	 */
	protected void pickPhoto(Activity screen) throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		try (OutputStream os = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
				c.addRow(new Object[] {photo.getAbsolutePath()});
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return "image/jpeg";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AbsListView grid = screen.findViewById(R.id.mgrid_goods_img);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		ShadowLooper.idleMainLooper();
		if (dialogView(R.id.choose_album) != null) {
			dialogView(R.id.choose_album).performClick();
		} else {
			sheetRow(0).performClick();
		}
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals("the picture stands before the add cell", 2, grid.getAdapter().getCount());
	}
}

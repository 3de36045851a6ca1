package com.fennovo.dsdx.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.task.thread.AbThreadFactory;
import com.fennovo.dsdx.global.MyApplication;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.util.ACache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendStandIn;

/**
 * Base of the job tests: the backend stand-in on a free loopback port, answering from
 * src/test/resources/backend, with the app pointed at it by the JVM's proxy setting; helpers to
 * sign in (behind the login's licence check, as MyApplication.updateLoginParams saves a user),
 * open screens and wait until their requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendStandIn backend;
	protected MyApplication application;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStandIn(0, new File("src/test/resources/backend")).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		application = (MyApplication) RuntimeEnvironment.getApplication();
		// Each test starts with a fresh event bus, as it does with a fresh app: screens of earlier
		// tests stay subscribed to the old one and no longer react to this test's events.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// and a fresh cache (search history and the like) in its own cache folder
		Field cache = ACache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		// The host plays any sound resource as a short clip (Robolectric knows none by itself).
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void stopBackend() {
		settle();
		backend.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Saves a signed-in store owner (user 1 of store 1) as a successful login would. */
	protected User signIn() {
		User user = new User();
		user.setUser_id(1);
		user.setStore_id(1);
		user.setUser_acct("13800000001");
		user.setUser_name("测试店主");
		user.setUser_tel("13800000001");
		user.setStore_name("测试门店");
		user.setStoretype(1);
		user.setUser_Identity(1);
		user.setIsadmin(1);
		user.setVersion_id(2);
		user.setLoginUser(true);
		application.updateLoginParams(user);
		return user;
	}

	/** Starts the activity through its whole start (create, start, resume, visible) and settles. */
	protected <T extends Activity> T open(Class<T> activity) {
		return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	protected <T extends Activity> T open(Class<T> activity, Intent intent) {
		T a = Robolectric.buildActivity(activity, intent).setup().get();
		settle();
		return a;
	}

	/** Runs the main looper and waits for the app's background HTTP work until all is quiet. */
	protected void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		int seen = -1;
		while (quiet < 4 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AbThreadFactory.getExecutorService();
			int n = backend == null ? 0 : backend.requests().size();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowMainLooperIdle() && n == seen;
			quiet = idle ? quiet + 1 : 0;
			seen = n;
		}
		ShadowLooper.idleMainLooper();
	}

	private static boolean shadowMainLooperIdle() {
		return org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The requests the backend got whose path ends with the given suffix (case ignored). */
	protected List<BackendStandIn.Request> requests(String pathSuffix) {
		List<BackendStandIn.Request> out = new ArrayList<>();
		for (BackendStandIn.Request r : backend.requests()) {
			if (r.path().toLowerCase().endsWith(pathSuffix.toLowerCase())) {
				out.add(r);
			}
		}
		return out;
	}

	/** The texts shown in the view tree, each visible TextView's text on a line of its own. */
	protected static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	/** The texts of the activity's window, of the dialogs shown and of the latest toast. */
	protected static String shownTexts(Activity activity) {
		StringBuilder sb = new StringBuilder(texts(activity.getWindow().getDecorView()));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow() != null) {
				sb.append(texts(d.getWindow().getDecorView()));
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	/** The text of the TextView with this id on the screen. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the text into the EditText with this id, as a user would. */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the first view in the tree that shows exactly this text; false when there is none. */
	protected static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens this tab of an expand-tab filter and taps the text in its pop-up; false when it is not there. */
	protected boolean pickInFilter(ViewGroup filters, int tab, String text) {
		filters.getChildAt(tab).performClick();
		settle();
		boolean picked = clickText(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView(), text);
		settle();
		return picked;
	}

	/** Opens the date range picker behind the view and takes the dates it offers. */
	protected void pickDates(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		clickText(picker.getWindow().getDecorView(), "确定");
		settle();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}

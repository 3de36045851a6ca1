/*
 * Opens MainActivity after signing in and checks the four tabs, the workbench menus and figures,
 * the goods and messages tabs, and the my tab against the backend replies. Other tests cover the
 * launcher's rules: no saved login sends the user to sign in, and a store end time ten days away
 * shows a reminder. A store of type 0 swaps messages for a shop page, a push extra opens a message
 * list, and two backs leave. signInUntil saves the store end time before the activity opens, so
 * the screen finds it there.
 */
package com.fennovo.dsdx.j02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fennovo.dsdx.MainActivity;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.activity.MoreActivity;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.news.MsgListActiviy;
import com.fennovo.dsdx.activity.news.OrderListActivity;
import com.fennovo.dsdx.crm.activity.CustomerMgActivity;
import com.fennovo.dsdx.model.User;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * The main screen, opened signed in: its four tabs, the workbench menus and store figures
 * from the backend, the my tab, and the rules of the launcher (no login, expiry reminder, push
 * message entry, leaving with back).
 */
public class MainScreenTest extends AppTest {

	private User signInUntil(String storeEtime) {
		// Changes the end time on the signed-in user and saves it again with updateLoginParams.
		User user = signIn();
		user.setStore_etime(storeEtime);
		application.updateLoginParams(user);
		return user;
	}

	/** Taps the bottom tab that bears the title. */
	private static boolean tapTab(View v, String title) {
		// Searches depth-first for a TextView whose text equals the title. It returns
		// performClick's result, so a label without a click listener lets the search go on to
		// later views.
		if (v instanceof android.widget.TextView && title.equals(((android.widget.TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tapTab(((ViewGroup) v).getChildAt(i), title)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void mainScreenShowsTheTabsTheWorkbenchAndTheUser() {
		signInUntil("2099-12-31 00:00:00");
		MainActivity main = open(MainActivity.class);
		String shown = shownTexts(main);
		for (String tab : new String[] {"工作台", "商品", "消息", "我的"}) {
			assertTrue(tab + " in " + shown, shown.contains(tab));
		}
		assertFalse("a store (type 1) has messages, not the show page", shown.contains("展示"));
		// workbench: menus and store figures from the backend
		for (String menu : new String[] {"销售订单", "客户管理", "查库存", "店铺联盟"}) {
			assertTrue(menu, shown.contains(menu));
		}
		assertTrue(shown.contains("128") && shown.contains("36") && shown.contains("7"));
		// The home menus are requested with the signed-in store id 1 and user id 1.
		BackendStandIn.Request menus = requests("/api/menu/gethomemenu").get(0);
		assertEquals("1", menus.params().get("store_id"));
		assertEquals("1", menus.params().get("user_id"));
		assertEquals("bound accounts can be switched", View.VISIBLE,
				main.findViewById(R.id.btn_account).getVisibility());
		// my tab: the user, the store and its expiry date
		assertTrue(shown.contains("测试店主"));
		assertTrue(shown.contains("测试门店"));
		assertTrue(shown.contains("2099年12月31日到期"));
		assertTrue(shown.contains("管理员"));

		// goods tab: the store's goods, and its categories behind the second segment
		assertEquals("1", requests("/api/goods/getstoreallgoodsv2").get(0).params().get("tostore"));
		// The goods list is requested for store 1 and shows both sofas from the reply.
		assertTrue(shown, shown.contains("北欧布艺沙发") && shown.contains("意式真皮沙发"));
		assertEquals("1", requests("/api/goodstype/getallstoregoodstype").get(0).params().get("store_id"));

		// messages tab: the kinds of notices, and the contacts by group behind the second segment
		assertTrue(shown.contains("系统通知"));
		assertEquals("1", requests("/api/imfriendsmg/getimfriendslist").get(0).params().get("user_id"));
		// Contacts grouped as colleagues stay hidden until the second segment is clicked and the
		// reply settles.
		assertFalse(shown.contains("同事"));
		ViewGroup segments = main.findViewById(R.id.msg_seg);
		segments.getChildAt(1).performClick();
		settle();
		assertTrue(shownTexts(main).contains("同事"));

		GridView menu1 = main.findViewById(R.id.mMenuGrid);
		// The first workbench menu opens the order list.
		menu1.performItemClick(menu1.getChildAt(0), 0, 0);
		assertEquals(OrderListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachWorkbenchMenuOpensTheScreenItNames() {
		signInUntil("2099-12-31 00:00:00");
		MainActivity main = open(MainActivity.class);
		GridView menu1 = main.findViewById(R.id.mMenuGrid);
		// performItemClick with a null view still fires the grid's listener by position.
		menu1.performItemClick(null, 1, 1);
		assertEquals(CustomerMgActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		menu1.performItemClick(null, 2, 2);
		// The third menu is a web menu with no address, so nothing starts and a not-found toast
		// shows.
		assertNull("a web menu without an address opens nothing", shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast("地址找不到哦！"));

		GridView menu2 = main.findViewById(R.id.mMenuGrid2);
		menu2.performItemClick(null, 0, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(MsLWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("店铺联盟", web.getStringExtra("title"));
		String url = web.getStringExtra("url");
		// The web page address carries tostore and user_id from the signed-in user and ends with
		// the phone as tel.
		assertTrue(url, url.startsWith("http://mstoreview.shop.example/union_list.aspx?tostore=1&user_id=1&"));
		assertTrue(url, url.endsWith("&tel=13800000001"));
	}

	@Test
	public void withoutASavedLoginTheLauncherGoesToSignIn() {
		MainActivity main = open(MainActivity.class);
		// With no saved login the launcher toasts, starts LoginActivity and finishes itself.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("用户登陆已失效，请重新登陆!"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aStoreEndingWithinFifteenDaysIsReminded() {
		java.util.Calendar soon = java.util.Calendar.getInstance();
		soon.add(java.util.Calendar.DAY_OF_MONTH, 10);
		// The end time is ten days ahead in the saved format, so the reminder should name that
		// day.
		String etime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(soon.getTime());
		signInUntil(etime);
		MainActivity main = open(MainActivity.class);
		String shown = shownTexts(main);
		assertTrue(shown, shown.contains("系统到期提醒"));
		// Locale.US keeps the digits ASCII; the year, month and day characters are literal text in
		// the pattern.
		String day = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.US).format(soon.getTime());
		assertTrue(shown, shown.contains("您购买我司D6系统将于" + day + "到期"));
	}

	@Test
	public void aStoreWithoutTypeShowsItsShopPageInTheThirdTab() {
		User user = signInUntil("2099-12-31 00:00:00");
		// Setting storetype to 0 and saving again replaces the messages tab with a show tab.
		user.setStoretype(0);
		application.updateLoginParams(user);
		MainActivity main = open(MainActivity.class);
		String shown = shownTexts(main);
		assertTrue(shown.contains("展示"));
		assertFalse(shown.contains("消息"));
		tapTab(main.findViewById(R.id.mBottomTabView), "展示");
		settle();
		// Opening the show tab loads the shop index page in the web view for store 1 and user 1.
		String page = shadowOf((android.webkit.WebView) main.findViewById(R.id.wv_msl)).getLastLoadedUrl();
		assertTrue(page, page != null && page.contains("Index.aspx?tostore=1&store_id=1&code=") && page.contains("&user_id=1&"));
	}

	@Test
	public void aPushMessageOpensItsKindOfMessages() {
		signInUntil("2099-12-31 00:00:00");
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// A contenttype of 4 in the launch intent opens the message list with message_type 2.
		push.putExtra("contenttype", 4);
		MainActivity main = open(MainActivity.class, push);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(MsgListActiviy.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("message_type", 0));
	}

	@Test
	public void anAppBelowTheMinimumVersionIsToldToUpdate() {
		signInUntil("2099-12-31 00:00:00");
		MoreActivity more = open(MoreActivity.class);
		// clickText must find and tap the check-for-update entry; the backend reports a minimum
		// above the app's version.
		assertTrue(clickText(more.getWindow().getDecorView(), "检查更新"));
		settle();
		assertEquals("version 1 is below the minimum 2", "当前版本过低，请下载安装最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		signInUntil("2099-12-31 00:00:00");
		MainActivity main = open(MainActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back only toasts the exit hint; a second back finishes the activity.
		assertFalse(main.isFinishing());
		assertTrue(ShadowToast.showedToast(main.getString(R.string.exit_content)));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}

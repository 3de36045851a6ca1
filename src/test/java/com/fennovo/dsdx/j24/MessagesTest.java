/*
 * Drives the messaging screens under Robolectric and checks both what each screen shows and which
 * requests it sends. Most tests sign in, open an activity with open(...), act on its views, then
 * call settle() so pending work finishes before reading the recorded calls through requests(path).
 * Each recorded call exposes its query through params() and its JSON through body(). Screens are
 * chained by taking the Intent one activity started and opening the next activity with it, so
 * extras passed between screens are checked on the way.
 */
package com.fennovo.dsdx.j24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.news.EditImGroupActivity;
import com.fennovo.dsdx.activity.news.MessageCenterActivity;
import com.fennovo.dsdx.activity.news.MsgDetailActivity;
import com.fennovo.dsdx.activity.news.MsgListActiviy;
import com.fennovo.dsdx.activity.news.SelectImGroupActivity;
import com.fennovo.dsdx.activity.news.UserProfileActivity;
import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.db.SQLHelper;
import com.fennovo.dsdx.activity.news.AddFriendsActivity;
import com.fennovo.dsdx.receiver.XGPushMessageReceiver;
import com.fennovo.dsdx.testing.AppTest;
import com.tencent.android.tpush.XGPushShowedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Messages from the backend, their detail, push messages stored by the receiver, a friend's
 * profile and the friends' groups.
 */
@Config(qualifiers = "h2000dp")
public class MessagesTest extends AppTest {

	@Test
	public void messageCenterListsMessagesAndOpensOne() throws Exception {
		signIn();
		// The center is only checked for its entry text; the list is then opened directly with
		// message_type 6, which must come back as msg_type in the list request.
		MessageCenterActivity center = open(MessageCenterActivity.class);
		assertTrue(shownTexts(center).contains("动态消息"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgListActiviy.class);
		intent.putExtra("message_type", 6);
		MsgListActiviy list = open(MsgListActiviy.class, intent);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("新品上架") && shown.contains("秋季新品沙发已上架"));
		assertTrue(shown.contains("门店周年庆活动开始") && shown.contains("2024-09-02"));
		assertEquals("6", requests("/api/pushmsg/getpushmsglist").get(0).params().get("msg_type"));

		ListView lv = list.findViewById(R.id.lv_msg);
		// an unread message opens and is marked read
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The clicked row starts the detail screen at once, and the content extra is the first
		// row's text as returned by the list request.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("秋季新品沙发已上架", detail.getStringExtra("content"));
		// The mark-read call runs in the background, so settle() must run before its body is read;
		// push_id 31 is the first row's id and view_state 1 means read.
		settle();
		JSONObject read = new JSONObject(requests("/api/pushmsg/updatepushstate").get(0).body());
		assertEquals("31", read.getString("push_id"));
		assertEquals("1", read.getString("view_state"));
		// a read one is not marked again
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		settle();
		// The count staying at 1 shows that the second, already read row sent no mark-read call.
		assertEquals(1, requests("/api/pushmsg/updatepushstate").size());

		// The detail screen is opened with the very Intent the list started, so it shows what the
		// list passed in that intent.
		MsgDetailActivity msg = open(MsgDetailActivity.class, detail);
		assertEquals("秋季新品沙发已上架",
				msg.<TextView>findViewById(R.id.tv_msgdetail_content).getText().toString());
		assertEquals("2024-09-01", msg.<TextView>findViewById(R.id.tv_msgdetail_time).getText().toString());
	}

	@Test
	public void pushMessageIsStoredCountedAndAnnounced() {
		// No sign-in here: the push receiver is called directly and writes to the local database,
		// and its announcement is caught by a local broadcast listener.
		Context context = RuntimeEnvironment.getApplication();
		final List<String> heard = new ArrayList<>();
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// The announced value is carried in an extra whose key equals the action name.
				heard.add(i.getStringExtra("broadcast_sysmsg_filter"));
			}
		}, new IntentFilter("broadcast_sysmsg_filter"));
		XGPushMessageReceiver receiver = new XGPushMessageReceiver();
		// no custom content: nothing is stored
		receiver.onNotificationShowedResult(context, new XGPushShowedResult("通知", "内容", ""));
		// An empty custom-content string leaves the unread count at 0, so nothing reached the
		// table.
		assertEquals(0, new Sys_MessageDao(context).getAllUnreadMessagesCount());

		receiver.onNotificationShowedResult(context, new XGPushShowedResult("订单", "您有新订单",
				"{\"msgid\":\"23\",\"title\":\"新订单\",\"content\":\"您有新订单\",\"type\":\"2\"}"));
		// Storing runs in the background; settle() must run before the unread count is read.
		settle();
		assertEquals(1, new Sys_MessageDao(context).getAllUnreadMessagesCount());
		// Reads the raw row so the stored columns can be checked one by one: message_id 23 from
		// msgid, message_type 3 from push type 2, and the title.
		Cursor c = new SQLHelper(context).getReadableDatabase().rawQuery(
				"SELECT message_id, message_type, title FROM " + SQLHelper.TABLE_SYS_MESSAGE, null);
		assertTrue(c.moveToFirst());
		assertEquals(23, c.getInt(0));
		assertEquals("type 2 is an order message (category 3)", 3, c.getInt(1));
		assertEquals("新订单", c.getString(2));
		c.close();
		// Only the last heard value is checked, since earlier pushes may also have been announced.
		assertEquals("refresh_msg", heard.get(heard.size() - 1));
	}

	@Test
	public void friendsAreSearchedByName() {
		signIn();
		AddFriendsActivity add = open(AddFriendsActivity.class);
		// An empty search field gives a toast and sends no request.
		add.findViewById(R.id.tv_friends_search).performClick();
		assertEquals("查找账号不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/api/imfriendsmg/getimfriends").isEmpty());
		add.<TextView>findViewById(R.id.et_imfriends_search).setText("李");
		add.findViewById(R.id.tv_friends_search).performClick();
		settle();
		// The typed text goes out as the user_name query parameter.
		assertEquals("李", requests("/api/imfriendsmg/getimfriends").get(0).params().get("user_name"));
		String shown = texts(add.findViewById(R.id.lv_search_friends));
		assertTrue(shown, shown.contains("李木匠") && shown.contains("13600000042"));
	}

	@Test
	public void profileShowsTheFriendAndMovesHimToAnotherGroup() throws Exception {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class);
		intent.putExtra("username", "13600000009");
		UserProfileActivity profile = open(UserProfileActivity.class, intent);
		String shown = texts(profile.getWindow().getDecorView());
		assertTrue(shown, shown.contains("陈老板") && shown.contains("供应商") && shown.contains("陈氏家具厂"));
		assertTrue("a factory (storetype 2) is visited in the app", shown.contains("进厂看货"));
		// The username extra is sent as user_acct when the profile loads.
		assertEquals("13600000009", requests("/api/imfriendsmg/getimfriendsinfo").get(0).params().get("user_acct"));

		profile.findViewById(R.id.layout_select_group).performClick();
		// The group picker is started for a result, so it is read from the for-result queue;
		// friends_id 77 is the friend's id from the profile reply.
		Intent select = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(SelectImGroupActivity.class.getName(), select.getComponent().getClassName());
		assertEquals(77, select.getIntExtra("friends_id", 0));

		SelectImGroupActivity groups = open(SelectImGroupActivity.class, select);
		ListView lv = groups.findViewById(R.id.lv_imgroup);
		assertTrue(texts(lv).contains("我的好友"));
		// Picking the first group posts group_id 1 together with the friend's id, then the picker
		// ends with RESULT_OK.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		settle();
		JSONObject move = new JSONObject(requests("/api/imfriendsmg/updatefriendsgroup").get(0).body());
		assertEquals("1", move.getString("group_id"));
		assertEquals("77", move.getString("friends_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
		// Robolectric does not hand the result back by itself: receiveResult passes the picker's
		// result intent to the profile, which then shows the chosen group's name.
		shadowOf(profile).receiveResult(select, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		assertEquals("我的好友", profile.<TextView>findViewById(R.id.tv_s_imgroup).getText().toString());
	}

	@Test
	public void newGroupNeedsANameAndIsPosted() throws Exception {
		signIn();
		EditImGroupActivity edit = open(EditImGroupActivity.class);
		edit.findViewById(R.id.layout_add_im_group).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog with an empty name sends nothing to addimgroup.
		dialog.findViewById(R.id.dialog_sure).performClick();
		assertTrue(requests("/api/imfriendsmg/addimgroup").isEmpty());

		edit.findViewById(R.id.layout_add_im_group).performClick();
		// Each click opens a new dialog, so the latest one must be fetched again before typing.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.<EditText>findViewById(R.id.dialog_edittext).setText("装修公司");
		dialog.findViewById(R.id.dialog_sure).performClick();
		settle();
		BackendStandIn.Request post = requests("/api/imfriendsmg/addimgroup").get(0);
		JSONObject body = new JSONObject(post.body());
		assertEquals("装修公司", body.getString("group_name"));
		assertEquals("1", body.getString("user_id"));
		// Two list requests: the one made when the screen opened and one after the group was
		// added.
		assertEquals("the list is asked again", 2, requests("/api/imfriendsmg/getimgrouplist").size());
	}
}

package com.fennovo.dsdx.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.fennovo.dsdx.dao.Sys_MessageDao;
import com.fennovo.dsdx.model.PushMsgModel;
import com.fennovo.dsdx.model.news.Sys_Message;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送接收器
 * 
 */

public class XGPushMessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	/**
	 * Static and shared by all receiver instances. It is assigned only in
	 * onNotificationShowedResult, and saveMsgData dereferences it, so that callback must run
	 * first.
	 */
	private static Sys_MessageDao sysMsgDao;

	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 消息提示展示
	 */
	@Override
	public void onNotificationShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		MsLLogUtil.e("DL_dsdx", "推送展示回调！" + notifiShowedRlt.toString());
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// Recreated with the current context each time a notification is shown.
		sysMsgDao = new Sys_MessageDao(context);
		// 解析自定义内容，如 {"msgid":"23","title":"...","content":"...","type":"8"}
		JSONObject jsonObject;
		PushMsgModel pushMsgModel;
		String customContent = notifiShowedRlt.getCustomContent();
		// Null or empty custom content skips parsing and the refresh broadcast; only the log below
		// runs.
		if (customContent != null && customContent.length() != 0) {
			try {
				jsonObject = new JSONObject(customContent);
				pushMsgModel = new PushMsgModel();
				pushMsgModel.setTitle(jsonObject.optString("title"));
				// optInt yields 0 for a missing or non-numeric field. Type 0 falls to the default
				// branch: category 1 with no content type set.
				pushMsgModel.setType(jsonObject.optInt("type"));
				pushMsgModel.setMsgId(jsonObject.optInt("msgid"));
				pushMsgModel.setMsg(jsonObject.optString("content"));
				// 消息体
				Sys_Message msg = new Sys_Message();
				int category;
				// Maps push type to a message category and a content-type ordinal. Ordinals follow
				// enum declaration order, so reordering SysMesageContentType changes the stored
				// values.
				switch (pushMsgModel.getType()) {
				case 1:
					category = Sys_Message.SysMsgConstant.msgType_huod;
					msg.setContentType(Sys_Message.SysMesageContentType.NEWSTYPE
							.ordinal());
					break;
				case 2:
					category = Sys_Message.SysMsgConstant.msgType_order;
					msg.setContentType(Sys_Message.SysMesageContentType.ORDERMSG
							.ordinal());
					break;
				case 3:
					category = Sys_Message.SysMsgConstant.msgType_apply;
					msg.setContentType(Sys_Message.SysMesageContentType.FIND_FACTORY
							.ordinal());
					break;
				case 4:
					category = Sys_Message.SysMsgConstant.msgType_apply;
					msg.setContentType(Sys_Message.SysMesageContentType.AUTHORIZED
							.ordinal());
					break;
				case 5:
					category = Sys_Message.SysMsgConstant.msgType_goods;
					msg.setContentType(Sys_Message.SysMesageContentType.GOODSMSG
							.ordinal());
					break;
				case 6:
					category = Sys_Message.SysMsgConstant.msgType_menber;
					msg.setContentType(Sys_Message.SysMesageContentType.MENBER
							.ordinal());
					break;
				case 7:
					category = Sys_Message.SysMsgConstant.msgType_sys;
					msg.setContentType(Sys_Message.SysMesageContentType.STORE_DATA
							.ordinal());
					break;
				case 8:
					category = Sys_Message.SysMsgConstant.msgType_sys;
					msg.setContentType(Sys_Message.SysMesageContentType.GOODSCANCEL
							.ordinal());
					break;
				case 9:
					category = Sys_Message.SysMsgConstant.msgType_sys;
					msg.setContentType(Sys_Message.SysMesageContentType.VISIT_NOTIC
							.ordinal());
					break;
				default:
					category = Sys_Message.SysMsgConstant.msgType_sys;
					break;
				}
				msg.setTitle(pushMsgModel.getTitle());
				msg.setContent(pushMsgModel.getMsg());
				msg.setMessageId(pushMsgModel.getMsgId());
				// Stored as the enum ordinal, like the content type.
				msg.setMsgState(Sys_Message.SysMesageStatus.UNREAD.ordinal());
				msg.setMessageType(category);
				msg.setCreateDate(new Date());
				// Stores the message, counts it unread and broadcasts the refresh.
				saveMsgData(context, msg, category);
			} catch (JSONException e) {
				e.printStackTrace();
				MsLLogUtil.e("DL_dsdx", e.toString());
			}
		}
		Log.d("LC", "+++++++++++++++++++++++++++++展示通知的回调：" + notifiShowedRlt.toString());
	}

	/**
	 * 保存消息
	 * 
	 * @param context
	 * @param msg
	 * @param category
	 */
	public synchronized void saveMsgData(Context context, final Sys_Message msg,
			final int category) {
		// Synchronized on this receiver instance. It inserts the row, then increments the unread
		// count for the category by one, then broadcasts the same refresh as above.
		sysMsgDao.insertDao(msg);
		sysMsgDao.addUnreadMessagesCount(category, 1);
		// 发送消息
		Intent intent = new Intent();
		intent.setAction("broadcast_sysmsg_filter");
		intent.putExtra("broadcast_sysmsg_filter", "refresh_msg");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 注销反注册
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 is treated as success in every result callback here.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	/**
	 * 设置tag后
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	/**
	 * 删除标签
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	/**
	 * 点击通知接收
	 */
	@Override
	public void onNotificationClickedResult(Context context,
			XGPushClickedResult message) {
		Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
		
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted, not just the clicked one.
		manager.cancelAll();
		
		if (context == null || message == null) {
			return;
		}

		String text = "";
		// Only click and dismiss are told apart; any other action type leaves the text empty.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;

		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}

		// 校验自定义内容是否为合法JSON
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				// Parsed only to check that the content is valid JSON; the object is discarded and
				// a failure is only printed.
				new JSONObject(customContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

	/**
	 * 注册
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerRlt) {
		if (context == null || registerRlt == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = registerRlt + "注册成功";
			// 在这里拿token
			String token = registerRlt.getToken();
		} else {
			text = registerRlt + "注册失败" + "错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	/**
	 * 透传消息接收
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true for an absent key or a JSON null, so getString is reached only
				// when a value exists.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("LCS", "++++++++++++++++透传消息");
		Log.d(LogTag, text);
		// Shows the whole message text as a short toast.
		show(context, text);
	}

	/**
	 * Required by the base receiver; these results are ignored.
	 */
	@Override
	public void onDeleteAccountResult(Context context, int errorCode, String account) {

	}

	@Override
	public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {

	}

	@Override
	public void onQueryTagsResult(Context context, int errorCode, String data,
			String operateName) {

	}

	@Override
	public void onSetAccountResult(Context context, int errorCode, String account) {

	}

	@Override
	public void onSetAttributeResult(Context context, int errorCode, String attribute) {

	}

}

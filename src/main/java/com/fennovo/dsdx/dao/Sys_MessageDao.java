/*
 * Stores pushed system messages in the sys_message table and keeps a running unread count per
 * message type in a separate table. addUnreadMessagesCount creates a category's counter on first
 * use and then raises it, and getAllUnreadMessagesCount sums the counters of all categories. The
 * stored messages and the counters are separate tables, and nothing here keeps them in step.
 */
package com.fennovo.dsdx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovo.dsdx.db.SQLHelper;
import com.fennovo.dsdx.model.news.Sys_Message;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 系统消息（推送）的保存与各类别的未读数
 */
public class Sys_MessageDao {

	private final SQLHelper helper;

	public Sys_MessageDao(Context context) {
		helper = new SQLHelper(context);
	}

	/**
	 * 保存一条消息，返回行号，失败为 -1
	 */
	public long insertDao(Sys_Message msg) {
		ContentValues values = new ContentValues();
		values.put("message_id", msg.getMessageId());
		values.put("message_type", msg.getMessageType());
		values.put("title", msg.getTitle());
		values.put("content", msg.getContent());
		values.put("from_user_name", msg.getFromUserName());
		// A message without a create date is saved with a NULL create_date column rather than an
		// empty string.
		if (msg.getCreateDate() != null) {
			values.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.format(msg.getCreateDate()));
		}
		values.put("msg_state", msg.getMsgState());
		values.put("message_action", msg.getMessageAction());
		values.put("content_type", msg.getContentType());
		values.put("unreadmsgcount", msg.getUnreadMsgCount());
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_SYS_MESSAGE, null, values);
	}

	/**
	 * 类别 category 的未读数加上 count
	 */
	public void addUnreadMessagesCount(int category, int count) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The insert-if-missing and the increment run in one transaction, so no other write sees a
		// category row that exists but has not yet been raised.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("message_type", category);
			values.put("unreadmsgcount", 0);
			// message_type is the primary key of the unread table, so this adds a 0 row only for a
			// new category and is ignored otherwise. Example: category 3 absent, count 2 gives row
			// (3, 0) and then 2; a second call with count 2 gives 4.
			db.insertWithOnConflict(SQLHelper.TABLE_UNREAD, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			db.execSQL("UPDATE " + SQLHelper.TABLE_UNREAD
					+ " SET unreadmsgcount = unreadmsgcount + ? WHERE message_type = ?",
					new Object[] { count, category });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 所有类别的未读数之和
	 */
	public int getAllUnreadMessagesCount() {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT SUM(unreadmsgcount) FROM " + SQLHelper.TABLE_UNREAD, null);
		try {
			// SUM over an empty table still yields one row, holding NULL; the 0 fallback only
			// covers the case of no row at all.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}

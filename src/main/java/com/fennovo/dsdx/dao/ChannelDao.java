/*
 * Reads and writes rows of the local channel table through a private SQLHelper. Each call opens
 * the database on its own, so no call order is needed. A row is added one at a time. It is read
 * back as plain string maps sorted by orderId, and the whole table can be wiped.
 */
package com.fennovo.dsdx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennovo.dsdx.db.SQLHelper;
import com.fennovo.dsdx.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表的读写
 */
public class ChannelDao {

	private final SQLHelper helper;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	/**
	 * 加入一个频道
	 */
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		// The id and selected values are stored as text, so listCache hands them back as strings
		// that callers must convert.
		values.put("id", String.valueOf(item.getId()));
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("selected", String.valueOf(item.getSelected()));
		// SQLiteDatabase.insert returns -1 on failure, which becomes false here; nothing stops the
		// same channel from being inserted twice.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	/**
	 * 按条件查询频道，按 orderId 排序；每行为列名到值的 Map（id、name、orderId、selected）
	 */
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// With a null selection every row comes back, in ascending orderId.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, new String[] { "id", "name", "orderId", "selected" },
				selection, selectionArgs, null, null, "orderId");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// The map keys are the column names requested above, and every value is read
					// with getString, including the integer orderId.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 清空频道表
	 */
	public void clearFeedTable() {
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}
}

/*
 * Opens and creates the app's SQLite file with four tables: channels, system messages, per-type
 * unread counters and ads. Every DAO builds its own instance and refers to the tables through the
 * public name constants here. The create statements use IF NOT EXISTS, so running them again is
 * harmless.
 */
package com.fennovo.dsdx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：频道、系统消息与未读数、广告
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "dsdx.db";
	public static final int VERSION = 1;

	/** 频道表，列：id、name、orderId、selected */
	public static final String TABLE_CHANNEL = "channel";
	/** 系统消息表，列见 Sys_Message */
	public static final String TABLE_SYS_MESSAGE = "sys_message";
	/** 各消息类别的未读数 */
	public static final String TABLE_UNREAD = "sys_message_unread";
	/** 广告表，列见 AdsModel */
	public static final String TABLE_ADS = "nc_ads";

	private final Context context;

	public SQLHelper(Context context) {
		// The application context is kept so the helper does not hold on to a shorter-lived
		// context such as an Activity.
		super(context.getApplicationContext(), DB_NAME, null, VERSION);
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, orderId INTEGER, selected TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SYS_MESSAGE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER, message_type INTEGER,"
				+ " title TEXT, content TEXT, from_user_name TEXT, create_date TEXT, msg_state INTEGER,"
				+ " message_action INTEGER, content_type INTEGER, unreadmsgcount INTEGER)");
		// message_type is the primary key here, which gives one counter row per category;
		// Sys_MessageDao's CONFLICT_IGNORE insert depends on it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_UNREAD
				+ " (message_type INTEGER PRIMARY KEY, unreadmsgcount INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ADS
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ads_cur_price TEXT, ads_id TEXT, ads_title TEXT,"
				+ " ap_id TEXT, ads_url TEXT, ads_pic TEXT, ads_status TEXT, ads_sort TEXT, store_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading only reruns the create statements, so tables that already exist keep their old
		// columns and data.
		onCreate(db);
	}
}

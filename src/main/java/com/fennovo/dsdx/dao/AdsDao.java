/*
 * Keeps its own SQLHelper over the local database that holds the ads table; no statement is run
 * through it here.
 */
package com.fennovo.dsdx.dao;

import android.content.Context;

import com.fennovo.dsdx.db.SQLHelper;

/**
 * 广告表（nc_ads）的访问对象
 */
public class AdsDao {

	private final SQLHelper helper;

	public AdsDao(Context context) {
		helper = new SQLHelper(context);
	}
}

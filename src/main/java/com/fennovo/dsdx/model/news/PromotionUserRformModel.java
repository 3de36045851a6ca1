/*
 * One promoting user's line in the promotion report, nested in a store's line, with the same
 * counters and rank and, one level deeper, the user's sign-up records.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

/**
 * 活动报表中一个推广用户的数据：浏览、访客、报名数、排名及其报名记录
 */
public class PromotionUserRformModel {

	private int user_id;
	private String user_name;
	private String user_avatar;
	private int viewcount;
	private int usercount;
	private int fcount;
	private int rows;
	/**
	 * Starts null, not empty, so a user without sign-ups may give null; check before iterating.
	 */
	private List<CustPromotionModel> list;

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public int getViewcount() {
		return viewcount;
	}

	public int getUsercount() {
		return usercount;
	}

	public int getFcount() {
		return fcount;
	}

	public int getRows() {
		return rows;
	}

	public List<CustPromotionModel> getList() {
		return list;
	}
}

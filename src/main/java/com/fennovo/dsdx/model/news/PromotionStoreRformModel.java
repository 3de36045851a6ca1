/*
 * One store's line in a promotion report: views, visitors, sign-ups and rank, plus its promoting
 * users one level down. Getters only, so a line is read-only once parsed; PromotionForm1Model
 * reuses it unchanged.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

/**
 * 活动报表中一家参与店铺的数据：浏览、访客、报名数、排名及其推广用户
 */
public class PromotionStoreRformModel {

	private int activity_id;
	private int store_id;
	private String store_name;
	private String store_logo;
	private int viewcount;
	private int usercount;
	private int fcount;
	/**
	 * rows is the store's rank as the backend computes it; nothing here sorts by it.
	 */
	private int rows;
	/**
	 * Has no initial value and stays null when the answer omits it, so check for null before
	 * iterating.
	 */
	private List<PromotionUserRformModel> list;

	public int getActivity_id() {
		return activity_id;
	}

	public int getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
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

	public List<PromotionUserRformModel> getList() {
		return list;
	}
}

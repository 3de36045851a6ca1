/*
 * Holds three int counters, fcount, viewcount and usercount, beside a list of
 * PromotionStoreRformModel rows, the same element type that PromotionStoreRformResult carries.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class PromotionFormModel {

	/**
	 * All three counters default to 0, so an unset count cannot be told apart from a real zero.
	 */
	private int fcount, viewcount, usercount;
	private List<PromotionStoreRformModel> list;

	public int getFcount() {
		return fcount;
	}

	public void setFcount(int fcount) {
		this.fcount = fcount;
	}

	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}

	public int getUsercount() {
		return usercount;
	}

	public void setUsercount(int usercount) {
		this.usercount = usercount;
	}

	public List<PromotionStoreRformModel> getList() {
		return list;
	}

	public void setList(List<PromotionStoreRformModel> list) {
		this.list = list;
	}

}

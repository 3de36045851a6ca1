/*
 * Holds two int counters, which default to 0, and a list of TextValueModel entries, which stays
 * null until setList is called.
 */
package com.fennovo.dsdx.model.news;

import com.fennovo.dsdx.model.TextValueModel;

import java.util.List;

public class CustomerOverviewModel {
	// 添加客户数
	private int camount;
	// 钉钉用户数
	private int ucount;

	public int getCamount() {
		return camount;
	}

	public void setCamount(int camount) {
		this.camount = camount;
	}

	public int getUcount() {
		return ucount;
	}

	public void setUcount(int ucount) {
		this.ucount = ucount;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers that change it also change this
	 * object.
	 */
	public List<TextValueModel> getList() {
		return list;
	}

	public void setList(List<TextValueModel> list) {
		this.list = list;
	}

	// 其他信息
	private List<TextValueModel> list;

}

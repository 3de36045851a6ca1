package com.fennovo.dsdx.model;

import com.fennovo.dsdx.model.news.StoreCateModel;

/**
 * A store category with the number of stores in it, and the number of all stores (the store
 * list filters).
 */
public class StoreTypeModel extends StoreCateModel {

	private int store_sum;
	private int totalcount;// 全部店铺数

	public int getStore_sum() {
		return store_sum;
	}

	public void setStore_sum(int store_sum) {
		this.store_sum = store_sum;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}

package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 可参与促销活动的店铺（分销商）；state 1 为已选为参与店铺
 */
public class PromotionStoreModel implements Serializable {

	private int store_id;
	private String store_name;
	private String store_logo;
	private String name;
	private String phone;
	private int state;

	public int getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * One store is one participant: two models are equal when their store_id is, so a store
	 * reloaded from the server can be taken off a list that holds an earlier copy of it.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof PromotionStoreModel && ((PromotionStoreModel) o).store_id == store_id;
	}

	@Override
	public int hashCode() {
		return store_id;
	}
}

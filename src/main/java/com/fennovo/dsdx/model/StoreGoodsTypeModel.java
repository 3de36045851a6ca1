/*
 * Plain record for one store goods category: its id, name, parent id, owning store id, sort number
 * and picture string. Nothing links parentid to another record or orders anything by scat_sort
 * here.
 */
package com.fennovo.dsdx.model;

public class StoreGoodsTypeModel {

	private int scat_id;
	private String scat_name;
	/**
	 * parentid has no explicit default, so a category whose parent was never set reads 0.
	 */
	private int parentid;
	private int store_id;
	/**
	 * scat_sort is a raw int. Any ordering by it must be applied by whoever sorts the list.
	 */
	private int scat_sort;
	private String scat_pic;

	public int getScat_id() {
		return scat_id;
	}

	public void setScat_id(int scat_id) {
		this.scat_id = scat_id;
	}

	public String getScat_name() {
		return scat_name;
	}

	public void setScat_name(String scat_name) {
		this.scat_name = scat_name;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public int getScat_sort() {
		return scat_sort;
	}

	public void setScat_sort(int scat_sort) {
		this.scat_sort = scat_sort;
	}

	public String getScat_pic() {
		return scat_pic;
	}

	public void setScat_pic(String scat_pic) {
		this.scat_pic = scat_pic;
	}
}

/*
 * Plain data holder for one custom goods attribute: ids, name, format, sort key and store, plus a
 * flat value, value id and image path, a list of GoodsCustomAttrValueModel entries and one
 * separately held entry. Every accessor reads or writes its field directly, with no checks or
 * derived values, so the ints start at 0 and the strings, list and smodel start at null until set.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class GoodsCustomAttrModel {

	private int goods_id;
	private int attr_id;
	private int id;
	private String attr_name;
	private int attr_format;
	private int store_id;
	private int attr_sort;
	private String attr_val;
	private int val_id;
	private String imgpath;

	/**
	 * Stored by reference, so later changes to the caller's list show through getList; getList
	 * returns null if setList was never called.
	 */
	private List<GoodsCustomAttrValueModel> list;

	/**
	 * Kept apart from list; nothing here checks that it is one of the list entries or keeps the
	 * two in step.
	 */
	private GoodsCustomAttrValueModel smodel;

	public int getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(int attr_id) {
		this.attr_id = attr_id;
	}

	public int getVal_id() {
		return val_id;
	}

	public void setVal_id(int val_id) {
		this.val_id = val_id;
	}

	public String getAttr_val() {
		return attr_val;
	}

	public void setAttr_val(String attr_val) {
		this.attr_val = attr_val;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public GoodsCustomAttrValueModel getSmodel() {
		return smodel;
	}

	public void setSmodel(GoodsCustomAttrValueModel smodel) {
		this.smodel = smodel;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getAttr_format() {
		return attr_format;
	}

	public void setAttr_format(int attr_format) {
		this.attr_format = attr_format;
	}

	public int getAttr_sort() {
		return attr_sort;
	}

	public void setAttr_sort(int attr_sort) {
		this.attr_sort = attr_sort;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public List<GoodsCustomAttrValueModel> getList() {
		return list;
	}

	public void setList(List<GoodsCustomAttrValueModel> list) {
		this.list = list;
	}

}

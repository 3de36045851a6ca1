/*
 * Holds one top-level category as a numeric id, a name and a list of SortSubBean children, each
 * with a plain getter and setter.
 */
package com.fennovo.dsdx.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一级品类 with its second-level categories (goodstype/getbasiconeandtwogoodstype).
 */
public class SortRootBean implements Serializable {

	private int type_id;
	private String type_name;
	/**
	 * Null until set; serializing a bean also serializes this list, so each SortSubBean in it must
	 * be serializable too.
	 */
	private List<SortSubBean> types;

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public List<SortSubBean> getTypes() {
		return types;
	}

	public void setTypes(List<SortSubBean> types) {
		this.types = types;
	}
}

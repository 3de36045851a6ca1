/*
 * Holds one goods type and its category list. getTypes returns the stored list itself and setTypes
 * keeps the given reference, so changes through either alter this object.
 */
package com.fennovo.dsdx.model;

import java.util.List;

/**
 * 商品类型: one goods type of the store with its categories.
 */
public class GoodsTypesModel {

	private int type_id;
	private String type_name;
	private List<GoodsCategoryModel> types;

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

	public List<GoodsCategoryModel> getTypes() {
		return types;
	}

	public void setTypes(List<GoodsCategoryModel> types) {
		this.types = types;
	}
}

/*
 * Groups a list of StoreGoodsTypeModel under one object. The list is null until setTypes runs and
 * is stored by reference.
 */
package com.fennovo.dsdx.model;

import java.util.List;

public class StoreGoodsTypesModel {

	private List<StoreGoodsTypeModel> types;

	public List<StoreGoodsTypeModel> getTypes() {
		return types;
	}

	public void setTypes(List<StoreGoodsTypeModel> types) {
		this.types = types;
	}

}

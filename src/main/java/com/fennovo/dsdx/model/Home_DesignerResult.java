/*
 * Holds one list of DesignerModel items, exposed as HotDesignerItems. Unlike its sibling result
 * classes, it does not extend AbResult.
 */
package com.fennovo.dsdx.model;

import java.util.List;

/**
 * API接口返回 设计师数据实体
 */
public class  Home_DesignerResult {
	/**
	 * 热门设计师数据
	 */
	private List<DesignerModel> home_designer;
	public List<DesignerModel> getHotDesignerItems() {
		return home_designer;
	}

	public void setHotDesignerItems(List<DesignerModel> items) {
		this.home_designer = items;
	}
}

/*
 * Bundles a list of gifts with a remark and a goods group string, and implements Serializable
 * without a fixed version id.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts, remark and goods group chosen for one ordered goods item.
 */
public class GiftGoodsPar implements Serializable {
	/**
	 * Serializing this object also serializes the list, so each GoodsGiftModel in it must be
	 * serializable.
	 */
	private List<GoodsGiftModel> list;
	private String remark;
	private String goods_group;

	public List<GoodsGiftModel> getList() {
		return list;
	}

	public void setList(List<GoodsGiftModel> list) {
		this.list = list;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGoods_group() {
		return goods_group;
	}

	public void setGoods_group(String goods_group) {
		this.goods_group = goods_group;
	}
}

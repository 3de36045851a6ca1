/*
 * Holds a tag id and name, both strings, behind getters only.
 */
package com.fennovo.dsdx.model.news;

/**
 * 商品标签
 */
public class GoodsTagModel {

	private String tag_id;
	private String tag_name;

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}
}

/*
 * Holds the fields of a goods item fetched for editing, behind getters only: name, body, images,
 * category, type, SKU and attribute lists, style, category style, brand, tag and the fprv pair.
 */
package com.fennovo.dsdx.model.news;

import com.fennovo.dsdx.model.GoodsAttributeModel;
import com.fennovo.dsdx.model.SkuModel;

import java.util.List;

/**
 * 编辑商品时取回的商品资料
 */
public class GoodsParaModel {

	private String goods_name;
	private String goods_body;
	private String goods_images;
	/**
	 * Several ids here are strings (gcat_id, type_id, style_id, tag_id) while category_style_id
	 * and brand_id are ints, so callers compare them with different operations.
	 */
	private String gcat_id;
	private String gcat_name;
	private String type_id;
	/**
	 * Both lists may be null when absent; nothing here replaces them with empty lists.
	 */
	private List<SkuModel> goods_skus;
	private List<GoodsAttributeModel> goods_attrs;
	private String style_id;
	private String style_name;
	private int category_style_id;
	private String category_style_name;
	private int brand_id;
	private String brand_name;
	private String tag_id;
	/**
	 * fprvcode and fprvname are a pair stored side by side and not checked against each other.
	 */
	private String fprvcode;
	private String fprvname;

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_body() {
		return goods_body;
	}

	public String getGoods_images() {
		return goods_images;
	}

	public String getGcat_id() {
		return gcat_id;
	}

	public String getGcat_name() {
		return gcat_name;
	}

	public String getType_id() {
		return type_id;
	}

	public List<SkuModel> getGoods_skus() {
		return goods_skus;
	}

	public List<GoodsAttributeModel> getGoods_attrs() {
		return goods_attrs;
	}

	public String getStyle_id() {
		return style_id;
	}

	public String getStyle_name() {
		return style_name;
	}

	public int getCategory_style_id() {
		return category_style_id;
	}

	public String getCategory_style_name() {
		return category_style_name;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getFprvcode() {
		return fprvcode;
	}

	public String getFprvname() {
		return fprvname;
	}
}

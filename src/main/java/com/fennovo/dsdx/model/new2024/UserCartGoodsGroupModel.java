package com.fennovo.dsdx.model.new2024;

/**
 * A goods group (套餐) already in the user's cart: its cart line and the group's name.
 */
public class UserCartGoodsGroupModel {

	private int cart_id;
	private String goods_group;

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public String getGoods_group() {
		return goods_group;
	}

	public void setGoods_group(String goods_group) {
		this.goods_group = goods_group;
	}
}

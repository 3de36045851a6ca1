package com.fennovo.dsdx.model.news;

/**
 * One browsed or shared goods (goods_id 0 stands for the store itself): goods or store name and picture, time and count.
 */
public class BrowseDetailModel {
	private int goods_id;
	private String goods_name;
	private String goods_images_thum_220;
	private String store_name;
	private String store_logo;
	private int count;
	private String createtime;

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_images_thum_220() {
		return goods_images_thum_220;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public int getCount() {
		return count;
	}

	public String getCreatetime() {
		return createtime;
	}
}

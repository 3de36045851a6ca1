/*
 * Holds one SKU as a plain get/set bean and gives it a natural order by sort alone, so
 * Collections.sort puts SKUs in ascending sort number. It is Serializable and holds only primitive
 * and String fields, so a SKU can go through Java serialization whole.
 */
package com.fennovo.dsdx.model;

import java.io.Serializable;

/**
 * 商品规格: one SKU of a goods item. Lists of SKUs sort by their sort number.
 */
public class SkuModel implements Serializable, Comparable<SkuModel> {

	private int skuid;
	private String specnames;
	/**
	 * The four prices are separate doubles, and none is derived from another here.
	 */
	private double price;
	private double store_price;
	private double market_price;
	private double line_price;
	private int stock;
	private String util;
	private String sku_img;
	private String barcode;
	private String color;
	private String size;
	private String volume;
	private int cycletime;
	/**
	 * sort is the only field compareTo reads; price, stock and skuid play no part in ordering.
	 */
	private int sort;

	public int getSkuid() {
		return skuid;
	}

	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}

	public String getSpecnames() {
		return specnames;
	}

	public void setSpecnames(String specnames) {
		this.specnames = specnames;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getStore_price() {
		return store_price;
	}

	public void setStore_price(double store_price) {
		this.store_price = store_price;
	}

	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public double getLine_price() {
		return line_price;
	}

	public void setLine_price(double line_price) {
		this.line_price = line_price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getUtil() {
		return util;
	}

	public void setUtil(String util) {
		this.util = util;
	}

	public String getSku_img() {
		return sku_img;
	}

	public void setSku_img(String sku_img) {
		this.sku_img = sku_img;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public int getCycletime() {
		return cycletime;
	}

	public void setCycletime(int cycletime) {
		this.cycletime = cycletime;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * A null other throws NullPointerException. A TreeSet of SKUs keeps only one of two entries
	 * with equal sort, since they compare as 0.
	 */
	@Override
	public int compareTo(SkuModel other) {
		// Integer.compare avoids the overflow that sort - other.sort could hit at extreme values.
		// Sort 3 against 5 gives -1, so 3 comes first, and equal sorts give 0, which
		// Collections.sort keeps in their given order.
		return Integer.compare(sort, other.sort);
	}
}

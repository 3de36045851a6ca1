/*
 * Holds one component line of a bundle: sku and goods ids, name, spec text, store and item prices,
 * quantity and the item pre value. Fields are only stored and returned, and they match the
 * same-named fields of BoMGoodsModel, which keeps a list of these.
 */
package com.fennovo.dsdx.model;

public class BomGoodModel {
	private int skuid;
    private int goods_id;
    private String goods_name;
    /**
     * Both price fields are doubles, and no rounding is applied in this class.
     */
    private double store_price;
    private String specnames;
    private double itemprice;
    /**
     * Quantity is an int, and its accessors are named getfQty and setfQty.
     */
    private int fQty;
    private double itempre;
    private String goods_conver;
	public int getSkuid() {
		return skuid;
	}
	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public double getStore_price() {
		return store_price;
	}
	public void setStore_price(double store_price) {
		this.store_price = store_price;
	}
	public String getSpecnames() {
		return specnames;
	}
	public void setSpecnames(String specnames) {
		this.specnames = specnames;
	}
	public double getItemprice() {
		return itemprice;
	}
	public void setItemprice(double itemprice) {
		this.itemprice = itemprice;
	}
	public int getfQty() {
		return fQty;
	}
	public void setfQty(int fQty) {
		this.fQty = fQty;
	}
	public double getItempre() {
		return itempre;
	}
	public void setItempre(double itempre) {
		this.itempre = itempre;
	}
	public String getGoods_conver() {
		return goods_conver;
	}
	public void setGoods_conver(String goods_conver) {
		this.goods_conver = goods_conver;
	}
    
    
	
}

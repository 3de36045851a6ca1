/*
 * Holds one bundle entry: its bomid, goods and sku ids, name, spec text, prices, quantity,
 * discount text and totals, plus the BomGoodModel components in list. Every field is only stored
 * and returned; nothing here computes totalprice or pre from itemprice and fQty, so they hold
 * whatever value was set.
 */
package com.fennovo.dsdx.model;

import java.util.List;

public class BoMGoodsModel {
    /**
     * bomid, discount, totalprice, pre and list are the fields that BomGoodModel does not have.
     */
    private int bomid; 
    private int skuid;
    private int goods_id;
    private String goods_name;
    private double store_price;
    private String specnames;
    private double itemprice;
    private int fQty;
    private double itempre;
    private String goods_conver;
    /**
     * Discount is text, unlike the double price fields, so no arithmetic is done on it here.
     */
    private String discount;
    private double totalprice;
    private double pre;
    /**
     * Stays null until setList is called, and setList keeps the given list by reference.
     */
    private List<BomGoodModel> list;
    
    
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
	/**
	 * The accessors keep the field's lowercase f, giving getfQty and setfQty.
	 */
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
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public int getBomid() {
		return bomid;
	}
	public void setBomid(int bomid) {
		this.bomid = bomid;
	}
	public double getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}
	public double getPre() {
		return pre;
	}
	public void setPre(double pre) {
		this.pre = pre;
	}
	public List<BomGoodModel> getList() {
		return list;
	}
	public void setList(List<BomGoodModel> list) {
		this.list = list;
	}  
    
    
	
    
}

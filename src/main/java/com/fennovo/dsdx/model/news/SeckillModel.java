/*
 * Describes one seckill entry as a Serializable bean that ties a store, goods and sku to an
 * activity price, a time window, stock settings and state flags. Each accessor reads or writes a
 * single field with no validation or derived values, so any rule linking the fields is left to the
 * callers.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java serialization, and every field is a String, int or
 * double, so the whole object serializes without extra work.
 */
public class SeckillModel implements Serializable {
    private String name;
    private String goods_name;
    private String fCrUser;
    private String fCrDate;
    private String fRemark;
    private String specnames;
    private int id;
    private int store_id;
    private int goods_id;
    private int skuid;
    /**
     * goods_price and activity_price are independent doubles. Nothing here requires the activity
     * price to be lower, and double rounding applies to any arithmetic done on them.
     */
    private double goods_price;
    private double activity_price;
    /**
     * The activity window is held as two raw Strings, so this class does no time parsing and no
     * begin-before-end check.
     */
    private String activity_beginTime;
    private String activity_endTime;
    private String goods_images_thum_220;
    private String goods_bigimages;
    /**
     * is_set_stock is a plain int flag beside stock. The class does not tie them, so stock keeps
     * whatever value is set even when the flag is 0.
     */
    private int is_set_stock;
    /**
     * This one declaration creates four ints that all start at 0; state and state1 are separate
     * fields with their own accessors.
     */
    private int stock,lcount,state,state1;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getState1() {
        return state1;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public double getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(double activity_price) {
        this.activity_price = activity_price;
    }

    public String getActivity_beginTime() {
        return activity_beginTime;
    }

    public void setActivity_beginTime(String activity_beginTime) {
        this.activity_beginTime = activity_beginTime;
    }

    public String getActivity_endTime() {
        return activity_endTime;
    }

    public void setActivity_endTime(String activity_endTime) {
        this.activity_endTime = activity_endTime;
    }

    public int getIs_set_stock() {
        return is_set_stock;
    }

    public void setIs_set_stock(int is_set_stock) {
        this.is_set_stock = is_set_stock;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Accessors for the f-prefixed fields keep the field's lowercase first letter after get and
     * set, as written.
     */
    public String getfCrUser() {
        return fCrUser;
    }

    public void setfCrUser(String fCrUser) {
        this.fCrUser = fCrUser;
    }

    public String getfCrDate() {
        return fCrDate;
    }

    public void setfCrDate(String fCrDate) {
        this.fCrDate = fCrDate;
    }

    public String getfRemark() {
        return fRemark;
    }

    public void setfRemark(String fRemark) {
        this.fRemark = fRemark;
    }

    public String getSpecnames() {
        return specnames;
    }

    public void setSpecnames(String specnames) {
        this.specnames = specnames;
    }

    public String getGoods_images_thum_220() {
        return goods_images_thum_220;
    }

    public void setGoods_images_thum_220(String goods_images_thum_220) {
        this.goods_images_thum_220 = goods_images_thum_220;
    }

    public int getLcount() {
        return lcount;
    }

    public void setLcount(int lcount) {
        this.lcount = lcount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGoods_bigimages() {
        return goods_bigimages;
    }

    public void setGoods_bigimages(String goods_bigimages) {
        this.goods_bigimages = goods_bigimages;
    }
}

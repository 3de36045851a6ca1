/*
 * Serializable bean for one favourited goods item. It joins the goods fields (id, name, images,
 * category) to its store fields (id, name, address, contact, logo), two double amounts, the owning
 * user and seven f-prefixed fields. Every member is a plain field with a getter and setter that
 * store and return values unchanged, so no field is derived from another. Unset Strings read null
 * and unset numbers read 0, and callers must tell these defaults apart from real values
 * themselves.
 */
package com.fennovo.dsdx.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and stops earlier serialized instances from loading. All fields
 * are primitives or Strings, so the object serializes without extra handling.
 */
public class DivCollModel implements Serializable {
    /*收藏的商品编号*/
    private int id;
    /*收藏的商品图片*/
    private String imgPath;
    /*收藏的商品名称*/
    private String name;
    /*商品门店的id*/
    private int store_id;
    /*商品分类id*/
    private int categoryid;
    /*商品门店的名称*/
    private String store_name;
    /*商品门店的地址*/
    private String store_address;
    /*商品门店的联系方式*/
    private String server_acct;
    /**
     * Any double, negative ones included, is stored as given with no rounding or range check.
     */
    private double amount;
    /**
     * The int is stored as given; this class enforces no set of allowed values.
     */
    private int statu;
    /**
     * Held apart from id and user_id; no setter copies one into another, so each one has to be set
     * on its own.
     */
    private int fav_id;
    /*用户编号*/
    private int user_id;
    /**
     * A second double next to amount; the two are set independently, and neither is computed from
     * the other.
     */
    private double store_price;
    /*门店店标*/
    private String store_logo;
    /*商品图片的地址*/
    private String goods_images ;
    /**
     * Kept beside categoryid, but nothing here ties the two together or checks that they agree.
     */
    private String  gcat_name;

    public String getGcat_name() {
        return gcat_name;
    }

    public void setGcat_name(String gcat_name) {
        this.gcat_name = gcat_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared below its accessors, which Java permits; it reads null until setRemark is called.
     */
    private  String remark;

    public double getStore_price() {
        return store_price;
    }

    public void setStore_price(double store_price) {
        this.store_price = store_price;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getFav_id() {
        return fav_id;
    }

    public void setFav_id(int fav_id) {
        this.fav_id = fav_id;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getServer_acct() {
        return server_acct;
    }

    public void setServer_acct(String server_acct) {
        this.server_acct = server_acct;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) { this.store_address = store_address;  }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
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

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * The f-prefixed fields ending in Date are Strings, so any text is accepted and nothing is
     * parsed when they are set.
     */
    private String fCrUser;
    private String fCrDate;
    private String fUpUser;
    private String fUpDate;
    /**
     * The only int among the f-prefixed fields; it reads 0 when it has never been set.
     */
    private int fAppState;
    private String fAppCode;
    private String fAppDate;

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

    public String getfUpUser() {
        return fUpUser;
    }

    public void setfUpUser(String fUpUser) {
        this.fUpUser = fUpUser;
    }

    public String getfUpDate() {
        return fUpDate;
    }

    public void setfUpDate(String fUpDate) {
        this.fUpDate = fUpDate;
    }

    public int getfAppState() {
        return fAppState;
    }

    public void setfAppState(int fAppState) {
        this.fAppState = fAppState;
    }

    public String getfAppCode() {
        return fAppCode;
    }

    public void setfAppCode(String fAppCode) {
        this.fAppCode = fAppCode;
    }

    public String getfAppDate() {
        return fAppDate;
    }

    public void setfAppDate(String fAppDate) {
        this.fAppDate = fAppDate;
    }
}

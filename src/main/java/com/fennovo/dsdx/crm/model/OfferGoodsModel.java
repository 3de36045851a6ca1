/*
 * Holds one product row of an offer together with the offer's header, as read-only fields with
 * getters only. Header values (offer, customer, store, buyer contact and totals) repeat on every
 * row of the same offer, while the goods fields describe just this product and its chosen spec.
 */
package com.fennovo.dsdx.crm.model;

import java.io.Serializable;

/**
 * 报价单产品：商品、规格、数量与价格，以及报价单的客户、收货信息与合计
 *
 */
public class OfferGoodsModel implements Serializable {
    private int offer_id;
    private int custid;
    private int store_id;
    private String store_name;
    private int user_id;
    /**
     * Totals cover the whole offer, not this row; total_num is a whole count even though a row's
     * goods_num may be fractional.
     */
    private int total_num;
    private double total_price;
    private String buyer_name;
    private String phone;
    private String address;
    private int goods_id;
    private String goods_name;
    /**
     * A float, so a quantity need not be a whole number.
     */
    private float goods_num;
    private int goods_sku_id;
    private String specnames;
    private double goods_price;
    /** 商品缩略图，多张以|分隔 */
    public String goods_images_thum_220;
    private int iscustmade;
    private String goods_remark;
    private double custom_cost;
    private String fCrDate;

    public int getOffer_id() {
        return offer_id;
    }

    public int getCustid() {
        return custid;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getTotal_num() {
        return total_num;
    }

    public double getTotal_price() {
        return total_price;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public float getGoods_num() {
        return goods_num;
    }

    public int getGoods_sku_id() {
        return goods_sku_id;
    }

    public String getSpecnames() {
        return specnames;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public String getGoods_images_thum_220() {
        return goods_images_thum_220;
    }

    public int getIscustmade() {
        return iscustmade;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public double getCustom_cost() {
        return custom_cost;
    }

    public String getfCrDate() {
        return fCrDate;
    }
}

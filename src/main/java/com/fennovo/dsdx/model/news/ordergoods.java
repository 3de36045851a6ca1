/*
 * Serializable bean for one ordered goods entry. It ties an order, a goods item and a SKU together
 * through their ids, and carries pricing figures, quantities, image paths, and lists of gifts and
 * custom attribute values. It does no computation: discount, commission, gift_price and
 * final_price are stored exactly as given, and nothing checks that they agree with goods_price or
 * with each other. Several fields are public as well as having accessors, so callers can bypass
 * the setters; both routes change the same field. Quantities are float while ids are int.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;
import java.util.List;

public class ordergoods implements Serializable {

    private String util;
    private int category_style_id;
    private String set_name;
    private double set_amount;
    /**
     * Stored as a raw double; nothing here says whether it is a rate or an amount, and it is never
     * applied to goods_price.
     */
    private double discount;
    private String category_style_name;
    /**
     * Kept separately from giftlist, so it is not derived from the list size and can differ from
     * it.
     */
    private int giftcount;
    private int exp_id;
    private String exp_name;
    private int gcat_id;
    private double gift_price;
    /**
     * A second float quantity beside goods_num; neither is derived from the other.
     */
    private float fqty;
    private int order_id;
    /**
     * The order is identified both by the numeric order_id and by this string; the class does not
     * keep them in step.
     */
    private String order_no;
    private int goods_sku_id;
    private int cycletime;
    private int id;
    /**
     * Prices are double, so sums of them carry binary rounding; for example 0.1 + 0.2 evaluates to
     * 0.30000000000000004, and totals need rounding before they are shown.
     */
    private double goods_price;
    private String goods_remark;
    private double custom_cost;
    private String goods_image;
    /**
     * An int flag; this class gives its values no meaning.
     */
    private int iscustmade;
    private String color;
    private String barcode;
    /**
     * From here on several fields are public, so they can be read or written directly as well as
     * through the accessors below.
     */
    public String goods_bigimages;
    public String goods_name;
    public String goods_images_thum_220;
    public int goods_id;
    /**
     * A float, so fractional quantities such as 1.5 are allowed; float holds about seven
     * significant digits, so large quantities lose precision.
     */
    public float goods_num;
    public String goods_sku_info;
    /**
     * Both lists are null until set, and they are stored by reference, so later changes made by
     * the caller show through here.
     */
    private List<GoodsGiftModel> giftlist;
    private List<GoodsCustomAttrValueModel> attrlist;
    public double commission;
    /**
     * Stored as given, never computed from goods_price, discount or commission.
     */
    public double final_price;

    public String getUtil() {
        return util;
    }

    public void setUtil(String util) {
        this.util = util;
    }

    public int getCategory_style_id() {
        return category_style_id;
    }

    public void setCategory_style_id(int category_style_id) {
        this.category_style_id = category_style_id;
    }

    public String getSet_name() {
        return set_name;
    }

    public void setSet_name(String set_name) {
        this.set_name = set_name;
    }

    public double getSet_amount() {
        return set_amount;
    }

    public void setSet_amount(double set_amount) {
        this.set_amount = set_amount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCategory_style_name() {
        return category_style_name;
    }

    public void setCategory_style_name(String category_style_name) {
        this.category_style_name = category_style_name;
    }

    public int getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(int giftcount) {
        this.giftcount = giftcount;
    }

    public int getExp_id() {
        return exp_id;
    }

    public void setExp_id(int exp_id) {
        this.exp_id = exp_id;
    }

    public String getExp_name() {
        return exp_name;
    }

    public void setExp_name(String exp_name) {
        this.exp_name = exp_name;
    }

    public int getGcat_id() {
        return gcat_id;
    }

    public void setGcat_id(int gcat_id) {
        this.gcat_id = gcat_id;
    }

    public double getGift_price() {
        return gift_price;
    }

    public void setGift_price(double gift_price) {
        this.gift_price = gift_price;
    }

    public List<GoodsGiftModel> getGiftlist() {
        return giftlist;
    }

    public void setGiftlist(List<GoodsGiftModel> giftlist) {
        this.giftlist = giftlist;
    }

    public List<GoodsCustomAttrValueModel> getAttrlist() {
        return attrlist;
    }

    public void setAttrlist(List<GoodsCustomAttrValueModel> attrlist) {
        this.attrlist = attrlist;
    }

    public float getFqty() {
        return fqty;
    }

    public void setFqty(float fqty) {
        this.fqty = fqty;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(int goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public int getCycletime() {
        return cycletime;
    }

    public void setCycletime(int cycletime) {
        this.cycletime = cycletime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public void setGoods_remark(String goods_remark) {
        this.goods_remark = goods_remark;
    }

    public double getCustom_cost() {
        return custom_cost;
    }

    public void setCustom_cost(double custom_cost) {
        this.custom_cost = custom_cost;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public int getIscustmade() {
        return iscustmade;
    }

    public void setIscustmade(int iscustmade) {
        this.iscustmade = iscustmade;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGoods_sku_info() {
        return goods_sku_info;
    }

    public void setGoods_sku_info(String goods_sku_info) {
        this.goods_sku_info = goods_sku_info;
    }

    public String getGoods_bigimages() {
        return goods_bigimages;
    }

    public void setGoods_bigimages(String goods_bigimages) {
        this.goods_bigimages = goods_bigimages;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_images_thum_220() {
        return goods_images_thum_220;
    }

    public void setGoods_images_thum_220(String goods_images_thum_220) {
        this.goods_images_thum_220 = goods_images_thum_220;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public float getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(float goods_num) {
        this.goods_num = goods_num;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getFinal_price() {
        return final_price;
    }

    /**
     * Like every setter here it assigns with no validation, so negative or NaN values are kept as
     * they are.
     */
    public void setFinal_price(double final_price) {
        this.final_price = final_price;
    }



}

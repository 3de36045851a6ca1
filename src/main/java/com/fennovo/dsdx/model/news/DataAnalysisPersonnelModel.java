/*
 * Holds one staff-analysis record of three doubles and three ints, each with a getter and setter
 * that only assign or return it. Numbers default to 0 or 0.0 when unset. No method derives one
 * field from another, so a rate is not computed from the amounts here.
 */
package com.fennovo.dsdx.model.news;

/**
 * 数据分析--人员分析数据
 */
public class DataAnalysisPersonnelModel {

    public double getOamount() {
        return oamount;
    }

    public void setOamount(double oamount) {
        this.oamount = oamount;
    }

    /**
     * oamount is a double with no stated comment, and it is kept apart from amount and
     * orderamount.
     */
    private double oamount;
    // 销售额
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * oamount_rate is stored as given, so whether a caller passes 0.25 or 25 for a quarter is up
     * to that caller.
     */
    public double getOamount_rate() {
        return oamount_rate;
    }

    public void setOamount_rate(double oamount_rate) {
        this.oamount_rate = oamount_rate;
    }

    public double getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(double orderamount) {
        this.orderamount = orderamount;
    }

    /**
     * ordercount is an int while orderamount is a double, so a count of 3 and an amount of 3.0 sit
     * in different types.
     */
    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public int getStore_scount() {
        return store_scount;
    }

    public void setStore_scount(int store_scount) {
        this.store_scount = store_scount;
    }

    public int getGoods_scount() {
        return goods_scount;
    }

    public void setGoods_scount(int goods_scount) {
        this.goods_scount = goods_scount;
    }

    // 平均注册率
    private double oamount_rate;
    // 总订单额
    private double orderamount;
    // 总订单数
    private int ordercount;
    // 激活店铺 store_scount
    private int store_scount;
    // 激活店员 goods_scount
    private int goods_scount;
}

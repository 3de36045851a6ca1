/*
 * Holds one daily-statistics record: a mix of int counts and double amounts, rates and prices,
 * each reached through a getter and setter that only assign or return it. Ints default to 0 and
 * doubles to 0.0. No method computes one value from another, so unitprice, avgdiscount and
 * tbzzdiscount keep whatever values callers set, even if the related amounts change.
 */
package com.fennovo.dsdx.model.news;

/**
 * 数据分析--日常统计数据
 */
public class DataAnalysisSurveyModel {

    /**
     * ysamount and yinsamount are separate doubles with no comment, and neither setter touches the
     * other.
     */
    public double getYsamount() {
        return ysamount;
    }

    public void setYsamount(double ysamount) {
        this.ysamount = ysamount;
    }

    public double getYinsamount() {
        return yinsamount;
    }

    public void setYinsamount(double yinsamount) {
        this.yinsamount = yinsamount;
    }

    private double ysamount;

    private double yinsamount;

    /**
     * oamount_rate is stored as given, with no range check, so any double, negative ones included,
     * is accepted.
     */
    public double getOamount_rate() {
        return oamount_rate;
    }

    public void setOamount_rate(double oamount_rate) {
        this.oamount_rate = oamount_rate;
    }

    private double oamount_rate;

    /**
     * ucount is an int that starts at 0 and changes only through setUcount.
     */
    public int getUcount() {
        return ucount;
    }

    public void setUcount(int ucount) {
        this.ucount = ucount;
    }

    private int ucount;

    // 新增商品数
    private int dcount;
    // 渠道数量
    private int channelcount;
    // 订单金额
    private double orderamount;
    // 订单数量
    private int ordercount;
    // 总登录人数
    private int pcount;
    // 员工活跃度
    private double peffect;
    // 商品销量
    private double pamount;
    // 总拜访客户数
    private double value;
    // 利润额
    private double profitamount;
    // 折扣额
    private double zkamount;
    // 单价
    private double unitprice;
    // 平均折扣
    private double avgdiscount;
    // 同比增长折扣
    private double tbzzdiscount;

    /**
     * value is held as a double, so a whole count such as 12 reads back as 12.0.
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public int getChannelcount() {
        return channelcount;
    }

    public void setChannelcount(int channelcount) {
        this.channelcount = channelcount;
    }
    /**
     * orderamount and ordercount are set separately, so an order count of 0 can sit beside a
     * nonzero amount if callers set them that way.
     */
    public double getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(double orderamount) {
        this.orderamount = orderamount;
    }
    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public double getPamount() {
        return pamount;
    }

    public void setPamount(double pamount) {
        this.pamount = pamount;
    }
    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }
    /**
     * profitamount and zkamount are independent doubles, and neither is derived from orderamount.
     */
    public double getProfitamount() {
        return profitamount;
    }

    public void setProfitamount(double profitamount) {
        this.profitamount = profitamount;
    }
    public double getPeffect() {
        return peffect;
    }

    public void setPeffect(double peffect) {
        this.peffect = peffect;
    }
    /**
     * unitprice is not computed from orderamount divided by ordercount, which also means no
     * division by zero can happen here when ordercount is 0.
     */
    public double getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(double unitprice) {
        this.unitprice = unitprice;
    }
    public double getAvgdiscount() {
        return avgdiscount;
    }

    public void setAvgdiscount(double avgdiscount) {
        this.avgdiscount = avgdiscount;
    }
    public double getZkamount() {
        return zkamount;
    }

    public void setZkamount(double zkamount) {
        this.zkamount = zkamount;
    }
    /**
     * tbzzdiscount is another double that is stored as passed, with no check.
     */
    public double getTbzzdiscount() {
        return tbzzdiscount;
    }

    public void setTbzzdiscount(double tbzzdiscount) {
        this.tbzzdiscount = tbzzdiscount;
    }

}

/*
 * Holds one coupon record's values: ids, amounts, counts, state flags, time ranges as text, and
 * audit fields. Every field is a plain value with a matching getter and setter, and no method
 * checks or converts anything. Numeric fields default to 0 and String fields to null until set.
 * The class implements Serializable but declares no serialVersionUID, so the JVM derives one from
 * the class shape, and adding, removing or retyping a field changes it.
 */
package com.fennovo.dsdx.model.news;

import java.io.Serializable;

/**
 * 优惠券数据返回的数据结构
 */

public class CouponModel implements Serializable {
    // 编号
    private int id;
    /**
     * state and state1 are two independent ints, and nothing here ties one to the other, so each
     * must be set on its own.
     */
    private int state;
    private int state1;

    public String getPuser() {
        return puser;
    }

    public void setPuser(String puser) {
        this.puser = puser;
    }

    /**
     * puser is free text and may be null if no setter call supplied it.
     */
    private String puser;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public int getState1() {
        return state1;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getScount() {
        return scount;
    }

    public void setScount(int scount) {
        this.scount = scount;
    }

    /**
     * scount is a separate int from count, and neither setter updates the other.
     */
    private int scount;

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

    // 商户编号
    private int store_id;

    // 优惠券面额
    private double amount;

    /**
     * amount is a double, so a value such as 0.1 + 0.2 reads back as 0.30000000000000004 rather
     * than exactly 0.3.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * All four time values are plain Strings that are never parsed, so nothing checks that a begin
     * time comes before its end time.
     */
    public String getUse_beginTime() {
        return use_beginTime;
    }

    public void setUse_beginTime(String use_beginTime) {
        this.use_beginTime = use_beginTime;
    }

    public String getUse_endTime() {
        return use_endTime;
    }

    public void setUse_endTime(String use_endTime) {
        this.use_endTime = use_endTime;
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

    public double getLimit_amount() {
        return limit_amount;
    }

    public void setLimit_amount(double limit_amount) {
        this.limit_amount = limit_amount;
    }

    /**
     * limit_count is a String, unlike the int count field, so callers pass text here, not a
     * number.
     */
    public String getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(String limit_count) {
        this.limit_count = limit_count;
    }

    /**
     * The audit accessors keep the lowercase f right after get/set to mirror the field names, and
     * renaming them changes the method names callers use.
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

    // 优惠券数量
    private int count;
    // 类型,企业对外活动
    private int type;
    // 开始时间
    private String use_beginTime;
    // 结束时间
    private String use_endTime;
    // 有效期开始时间
    private String activity_beginTime;
    // 有效期结束时间
    private String activity_endTime;
    // 限制面额
    private double limit_amount;
    // 使用范围
    private String limit_count;
    // 制单人
    private String fCrUser;
    // 制单日期
    private String fCrDate;
    // 备注
    private String fRemark;
}

/*
 * Carries five int counters and a list of DisModel records as a plain bean. Each accessor reads or
 * writes one field with no checks, so the counts start at 0 and the list at null until set.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class PlatformModel {

    private int factorycount;
    private int distributorcount;
    private int goodscount;
    private int pvcount;
    private int uvcount;
    /**
     * Stored by reference: setList keeps the caller's list and getList hands that same object
     * back, so a change made through either side is visible to the other.
     */
    private List<DisModel> list;

    public List<DisModel> getList() {
        return list;
    }

    public void setList(List<DisModel> list) {
        this.list = list;
    }

    public int getFactorycount() {
        return factorycount;
    }

    public void setFactorycount(int factorycount) {
        this.factorycount = factorycount;
    }

    public int getDistributorcount() {
        return distributorcount;
    }

    public void setDistributorcount(int distributorcount) {
        this.distributorcount = distributorcount;
    }

    public int getGoodscount() {
        return goodscount;
    }

    public void setGoodscount(int goodscount) {
        this.goodscount = goodscount;
    }

    public int getPvcount() {
        return pvcount;
    }

    public void setPvcount(int pvcount) {
        this.pvcount = pvcount;
    }

    public int getUvcount() {
        return uvcount;
    }

    public void setUvcount(int uvcount) {
        this.uvcount = uvcount;
    }
}

/*
 * Holds six int counters for one operations-analysis record, each with a plain getter and setter.
 * All counters start at 0.
 */
package com.fennovo.dsdx.model.news;

/**
 * 数据分析--运营分析数据
 */
public class DataAnalysisServiceModel {

    public int getLogcount() {
        return logcount;
    }

    public void setLogcount(int logcount) {
        this.logcount = logcount;
    }

    // 登录人数
    private int logcount;

    public int getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(int visitcount) {
        this.visitcount = visitcount;
    }

    // 客户拜访数
    private int visitcount;

    // 新增客户数
    private int newcount;
    // 已绑定微信
    private int fcount;
    // 未绑定微信
    private int nfcount;
    // 已激活店铺
    private int acount;


    public int getNewcount() {
        return newcount;
    }

    public void setNewcount(int newcount) {
        this.newcount = newcount;
    }

    /**
     * fcount and nfcount are set independently, and no code keeps their sum equal to any total.
     */
    public int getFcount() {
        return fcount;
    }

    public void setFcount(int fcount) {
        this.fcount = fcount;
    }

    public int getNfcount() {
        return nfcount;
    }

    public void setNfcount(int nfcount) {
        this.nfcount = nfcount;
    }

    public int getAcount() {
        return acount;
    }

    public void setAcount(int acount) {
        this.acount = acount;
    }
}

/*
 * Pairs an int district with the String xzmc through getters and setters only. district reads 0
 * and xzmc reads null until assigned.
 */
package com.fennovo.dsdx.model;

public class DistrictModel {
    private int district;
    private String xzmc;

    public String getXzmc() {
        return xzmc;
    }

    public void setXzmc(String xzmc) {
        this.xzmc = xzmc;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }
}

/*
 * Carries a double available_predeposit and an int isreply through plain accessors. Both read zero
 * until they are assigned.
 */
package com.fennovo.dsdx.model;

/**
 * 经销商
 */
public class DistributorModel {
    private double available_predeposit;
    /**
     * Any int is accepted; no particular values are checked or given meaning here.
     */
    private int isreply;

    public double getAvailable_predeposit() {
        return available_predeposit;
    }

    public void setAvailable_predeposit(double available_predeposit) {
        this.available_predeposit = available_predeposit;
    }

    public int getIsreply() {
        return isreply;
    }

    public void setIsreply(int isreply) {
        this.isreply = isreply;
    }
}

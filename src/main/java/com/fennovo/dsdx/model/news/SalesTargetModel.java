/*
 * Holds three double figures, oamount, amount and oamount_rate, each set and read independently.
 */
package com.fennovo.dsdx.model.news;

public class SalesTargetModel {
    private double oamount;
    private double amount;
    /**
     * Stored as given: nothing here computes it from oamount and amount, so it can disagree with
     * them.
     */
    private double oamount_rate;

    public double getOamount() {
        return oamount;
    }

    public void setOamount(double oamount) {
        this.oamount = oamount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getOamount_rate() {
        return oamount_rate;
    }

    public void setOamount_rate(double oamount_rate) {
        this.oamount_rate = oamount_rate;
    }
}

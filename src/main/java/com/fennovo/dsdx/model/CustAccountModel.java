/*
 * Plain data holder with a String name, two double amounts and a create_time kept as raw text.
 * Each getter returns its field as it is, and each setter overwrites it with no checks.
 */
package com.fennovo.dsdx.model;

public class CustAccountModel {
    private String custname;
    private double getheramount;
    private double orderamount;
    /**
     * The value is stored as a String, so no date parsing or format check happens here. It stays
     * null until setCreate_time is called.
     */
    private String create_time;

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public double getGetheramount() {
        return getheramount;
    }

    public void setGetheramount(double getheramount) {
        this.getheramount = getheramount;
    }

    public double getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(double orderamount) {
        this.orderamount = orderamount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

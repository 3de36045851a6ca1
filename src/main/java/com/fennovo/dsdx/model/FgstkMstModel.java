/*
 * Row bean with three String fields and an int fQty. Each is exposed through a getter and setter
 * that check nothing and convert nothing.
 */
package com.fennovo.dsdx.model;

public class FgstkMstModel {
    private String barcode;
    private String gcat_name;
    private String size;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGcat_name() {
        return gcat_name;
    }

    public void setGcat_name(String gcat_name) {
        this.gcat_name = gcat_name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getfQty() {
        return fQty;
    }

    public void setfQty(int fQty) {
        this.fQty = fQty;
    }

    /**
     * Declared after its accessors, which Java allows; it reads 0 until setfQty is called.
     */
    private int fQty;
}

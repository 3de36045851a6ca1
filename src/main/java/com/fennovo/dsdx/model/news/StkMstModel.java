/*
 * Holds one record: an int fId, a code and name pair, and the store id and store name it belongs
 * to, each exposed through a plain getter and setter.
 */
package com.fennovo.dsdx.model.news;

public class StkMstModel {
    /**
     * fId and store_id default to 0 when never set, while the three String fields default to null.
     */
    private int fId;
    private String fStkCode;
    private String fstkname;
    private int store_id;
    private String store_name;

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

    public String getfStkCode() {
        return fStkCode;
    }

    public void setfStkCode(String fStkCode) {
        this.fStkCode = fStkCode;
    }

    public String getFstkname() {
        return fstkname;
    }

    public void setFstkname(String fstkname) {
        this.fstkname = fstkname;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}

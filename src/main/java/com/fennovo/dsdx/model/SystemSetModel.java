/*
 * Holds one ukey and its value as two independent strings, both null until their setters run.
 */
package com.fennovo.dsdx.model;

public class SystemSetModel {
    private String ukey;
    private String value;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Pairs an int spec_value_id with a String spec_value_value. Until the setters run the id is 0 and
 * the text is null, and no setter checks either value.
 */
package com.fennovo.dsdx.model;

public class spec_value {
    private int spec_value_id;
    private String spec_value_value;

    public int getSpec_value_id() {
        return spec_value_id;
    }

    public void setSpec_value_id(int spec_value_id) {
        this.spec_value_id = spec_value_id;
    }

    public String getSpec_value_value() {
        return spec_value_value;
    }

    public void setSpec_value_value(String spec_value_value) {
        this.spec_value_value = spec_value_value;
    }
}

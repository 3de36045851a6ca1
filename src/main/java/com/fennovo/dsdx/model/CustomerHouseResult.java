/*
 * Extends AbResult with a list of CustomerHouseModel items, stored and returned as the same
 * reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class CustomerHouseResult extends AbResult {
    private List<CustomerHouseModel> items;

    public List<CustomerHouseModel> getItems() {
        return items;
    }

    public void setItems(List<CustomerHouseModel> items) {
        this.items = items;
    }
}

/*
 * Extends AbResult with a list of StaffSaleModel items; setItems keeps the given list, not a copy.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StaffSaleResult extends AbResult {
    private List<StaffSaleModel> items;

    public List<StaffSaleModel> getItems() {
        return items;
    }

    public void setItems(List<StaffSaleModel> items) {
        this.items = items;
    }
}

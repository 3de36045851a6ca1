/*
 * Extends AbResult with a list of SalesTargetModel items, kept by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class SalesTargetResult extends AbResult {
    private List<SalesTargetModel> items;

    public List<SalesTargetModel> getItems() {
        return items;
    }

    public void setItems(List<SalesTargetModel> items) {
        this.items = items;
    }
}

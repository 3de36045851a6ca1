/*
 * Extends AbResult with a list of DistributorModel items, which stays null until setItems is
 * called.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class DistributorResult extends AbResult {
    private List<DistributorModel> items;

    public List<DistributorModel> getItems() {
        return items;
    }

    public void setItems(List<DistributorModel> items) {
        this.items = items;
    }
}

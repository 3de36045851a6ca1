/*
 * Extends AbResult with a list of StoreTypeModel items, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class StoreTypeResult extends AbResult {
    private List<StoreTypeModel> items;

    public List<StoreTypeModel> getItems() {
        return items;
    }

    public void setItems(List<StoreTypeModel> items) {
        this.items = items;
    }
}

/*
 * Wraps a list of ShopCarModel entries alongside AbResult's members; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class ShopListResult extends AbResult {
    private List<ShopCarModel> items;

    public List<ShopCarModel> getItems() {
        return items;
    }

    public void setItems(List<ShopCarModel> items) {
        this.items = items;
    }
}

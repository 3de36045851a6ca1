/*
 * Extends AbResult with a list of GoodsCategoryModel items, which stays null until setItems is
 * called.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsCategoryResult extends AbResult {

    private List<GoodsCategoryModel> items;

    public List<GoodsCategoryModel> getItems() {
        return items;
    }

    public void setItems(List<GoodsCategoryModel> items) {
        this.items = items;
    }
}

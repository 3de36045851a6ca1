/*
 * Extends AbResult with a list of GoodsAttributeModel items, stored and returned as the same
 * reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class GoodsAttributeResult extends AbResult {

    private List<GoodsAttributeModel> items;

    public List<GoodsAttributeModel> getItems() {
        return items;
    }

    public void setItems(List<GoodsAttributeModel> items) {
        this.items = items;
    }
}

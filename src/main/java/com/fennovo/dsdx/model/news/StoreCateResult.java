/*
 * Extends AbResult with a list of StoreCateModel items, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StoreCateResult extends AbResult {
    private List<StoreCateModel> items;

    public List<StoreCateModel> getItems() {
        return items;
    }

    public void setItems(List<StoreCateModel> items) {
        this.items = items;
    }
}

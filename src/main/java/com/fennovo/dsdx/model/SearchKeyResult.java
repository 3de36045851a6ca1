/*
 * Wraps a list of SearchKeyModel entries alongside AbResult's members; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class SearchKeyResult extends AbResult {
    private List<SearchKeyModel> items;

    public List<SearchKeyModel> getItems() {
        return items;
    }

    public void setItems(List<SearchKeyModel> items) {
        this.items = items;
    }
}

/*
 * Extends AbResult with a list of CustomModel items; changes to the list passed in show through
 * getItems.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class CustomResult extends AbResult {
    private List<CustomModel> items;

    public List<CustomModel> getItems() {
        return items;
    }

    public void setItems(List<CustomModel> items) {
        this.items = items;
    }
}

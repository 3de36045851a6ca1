/*
 * Extends AbResult with a list of SystemSetModel items, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class SystemSetResult extends AbResult {
    private List<SystemSetModel> items;

    public List<SystemSetModel> getItems() {
        return items;
    }

    public void setItems(List<SystemSetModel> items) {
        this.items = items;
    }
}

/*
 * Extends AbResult with a list of UserPointModel items, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class UserPointResult extends AbResult {
    private List<UserPointModel> items;

    public List<UserPointModel> getItems() {
        return items;
    }

    public void setItems(List<UserPointModel> items) {
        this.items = items;
    }
}

/*
 * Adds a list of CustomLogModel items to AbResult; setItems keeps the exact list reference it is
 * given.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class CustomLogResult extends AbResult {
    private List<CustomLogModel> items;

    public List<CustomLogModel> getItems() {
        return items;
    }

    public void setItems(List<CustomLogModel> items) {
        this.items = items;
    }
}

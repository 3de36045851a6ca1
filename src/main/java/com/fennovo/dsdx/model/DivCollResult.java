/*
 * Extends AbResult with a list of DivCollModel items, stored and returned as the same reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class DivCollResult extends AbResult {
    private List<DivCollModel> items;

    public List<DivCollModel> getItems() {
        return items;
    }

    public void setItems(List<DivCollModel> items) {
        this.items = items;
    }
}

/*
 * Extends AbResult with a list of SubMenberModel items, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class SubMenberResult extends AbResult {
    private List<SubMenberModel> items;

    public List<SubMenberModel> getItems() {
        return items;
    }

    public void setItems(List<SubMenberModel> items) {
        this.items = items;
    }
}

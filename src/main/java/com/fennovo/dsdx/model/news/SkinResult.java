/*
 * Adds a SkinModel item list to AbResult, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class SkinResult extends AbResult {
    private List<SkinModel> items;

    public List<SkinModel> getItems() {
        return items;
    }

    public void setItems(List<SkinModel> items) {
        this.items = items;
    }
}

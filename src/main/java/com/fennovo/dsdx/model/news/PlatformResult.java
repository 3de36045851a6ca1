/*
 * Extends AbResult with a list of PlatformModel items, held by reference and null until setItems
 * is called.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PlatformResult extends AbResult {

    private List<PlatformModel> items;

    public List<PlatformModel> getItems() {
        return items;
    }

    public void setItems(List<PlatformModel> items) {
        this.items = items;
    }
}

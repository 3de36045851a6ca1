/*
 * Its item type is RedERDetailModel, spelled in full unlike the class name; the list is stored and
 * returned as is.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class RedERDetaiResult extends AbResult {
    private List<RedERDetailModel> items;

    public List<RedERDetailModel> getItems() {
        return items;
    }

    public void setItems(List<RedERDetailModel> items) {
        this.items = items;
    }
}

/*
 * Extends AbResult with a list of StoreDataAnalysisDetailModel items; getItems returns the exact
 * list passed to setItems, or null before that call.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class StoreDataAnalysisDetailResult extends AbResult {
    private List<StoreDataAnalysisDetailModel> items;

    public List<StoreDataAnalysisDetailModel> getItems() {
        return items;
    }

    public void setItems(List<StoreDataAnalysisDetailModel> items) {
        this.items = items;
    }
}

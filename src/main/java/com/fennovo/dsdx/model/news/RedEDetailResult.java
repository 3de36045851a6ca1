/*
 * Extends AbResult with a list of RedEDetailModel items, held by reference and null until set.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class RedEDetailResult extends AbResult {
    private List<RedEDetailModel> items;

    public List<RedEDetailModel> getItems() {
        return items;
    }

    public void setItems(List<RedEDetailModel> items) {
        this.items = items;
    }
}

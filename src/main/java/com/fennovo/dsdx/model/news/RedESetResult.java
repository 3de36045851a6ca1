/*
 * Adds a RedESetModel item list to AbResult, kept by reference and null until setItems runs.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class RedESetResult extends AbResult {

    private List<RedESetModel> items;

    public List<RedESetModel> getItems() {
        return items;
    }

    public void setItems(List<RedESetModel> items) {
        this.items = items;
    }
}

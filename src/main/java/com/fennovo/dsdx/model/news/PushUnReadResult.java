/*
 * Extends AbResult with a list of PushUnReadModel items, each holding the seven category lists.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PushUnReadResult extends AbResult {
    private List<PushUnReadModel> items;

    public List<PushUnReadModel> getItems() {
        return items;
    }

    public void setItems(List<PushUnReadModel> items) {
        this.items = items;
    }
}

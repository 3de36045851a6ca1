/*
 * Extends AbResult with the list of PushMsgModel entries, stored and returned by reference.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class PushMsgResult extends AbResult {

    private List<PushMsgModel> items;

    public List<PushMsgModel> getItems() {
        return items;
    }

    public void setItems(List<PushMsgModel> items) {
        this.items = items;
    }
}

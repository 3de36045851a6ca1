/*
 * Extends AbResult with a list of TextValueModel items, null until setItems stores a reference.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class TextVResult extends AbResult {
    private List<TextValueModel> items;

    public List<TextValueModel> getItems() {
        return items;
    }

    public void setItems(List<TextValueModel> items) {
        this.items = items;
    }

}

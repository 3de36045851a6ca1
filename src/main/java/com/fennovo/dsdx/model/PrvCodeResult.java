/*
 * Wraps a list of PrvCodeModel rows alongside AbResult's members; items is null until set.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class PrvCodeResult extends AbResult {
    private List<PrvCodeModel> items;

    public List<PrvCodeModel> getItems() {
        return items;
    }

    public void setItems(List<PrvCodeModel> items) {
        this.items = items;
    }

}

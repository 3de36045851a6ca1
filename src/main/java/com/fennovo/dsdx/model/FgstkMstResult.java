/*
 * Extends AbResult with a list of FgstkMstModel items, which stays null until setItems is called.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class FgstkMstResult extends AbResult {
    private List<FgstkMstModel> items;

    public List<FgstkMstModel> getItems() {
        return items;
    }

    public void setItems(List<FgstkMstModel> items) {
        this.items = items;
    }


}

/*
 * Adds a list of DistrictModel items to AbResult; setItems keeps the reference it is given.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class DistrictResult extends AbResult {
    private List<DistrictModel> items;

    public List<DistrictModel> getItems() {
        return items;
    }

    public void setItems(List<DistrictModel> items) {
        this.items = items;
    }
}

/*
 * Holds only a list of DesignerModel items and, unlike most sibling result types, does not extend
 * AbResult.
 */
package com.fennovo.dsdx.model;

import java.util.List;

public class DesignerListResult {
    private List<DesignerModel> items;

    public List<DesignerModel> getItems() {
        return items;
    }

    public void setItems(List<DesignerModel> items) {
        this.items = items;
    }
}

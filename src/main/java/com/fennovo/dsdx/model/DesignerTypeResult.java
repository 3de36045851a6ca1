/*
 * Holds a list of DesignerTypeModel items without extending AbResult; the list is null until set.
 */
package com.fennovo.dsdx.model;

import java.util.List;

public class DesignerTypeResult {
    private List<DesignerTypeModel> items;

    public List<DesignerTypeModel> getItems() {
        return items;
    }
    public void setItems(List<DesignerTypeModel> items) {
        this.items = items;
    }
}

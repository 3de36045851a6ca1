/*
 * Holds only a list of StyleInfoBean items. Unlike the sibling result classes, it does not extend
 * AbResult, so it inherits no fields.
 */
package com.fennovo.dsdx.model.news;

import java.util.List;

public class StyleListResult {
    private List<StyleInfoBean> items;

    public List<StyleInfoBean> getItems() {
        return items;
    }

    public void setItems(List<StyleInfoBean> items) {
        this.items = items;
    }
}

/*
 * Adds a list of QrCodeTemplateModel items to AbResult; getItems returns the stored reference, or
 * null before setItems.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class QrCodeTemplateResult extends AbResult {
    private List<QrCodeTemplateModel> items;

    public List<QrCodeTemplateModel> getItems() {
        return items;
    }

    public void setItems(List<QrCodeTemplateModel> items) {
        this.items = items;
    }
}

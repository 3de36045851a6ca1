/*
 * Carries QrCodeTemplateTypeModel items on an AbResult, kept in one list that setItems replaces as
 * a whole rather than merging.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class QrCodeTemplateTypeResult extends AbResult {
    private List<QrCodeTemplateTypeModel> items;

    public List<QrCodeTemplateTypeModel> getItems() {
        return items;
    }

    public void setItems(List<QrCodeTemplateTypeModel> items) {
        this.items = items;
    }
}

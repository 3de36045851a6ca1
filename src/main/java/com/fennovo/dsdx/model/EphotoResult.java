/*
 * Adds a list of EPhotoModel items to AbResult; getItems returns null until setItems is called.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class EphotoResult extends AbResult {

    private List<EPhotoModel> items;

    public List<EPhotoModel> getItems() {
        return items;
    }

    public void setItems(List<EPhotoModel> items) {
        this.items = items;
    }
}

/*
 * Extends AbResult with a list of RedPacketAnalysisModel items; the getter returns the very list
 * last passed to the setter.
 */
package com.fennovo.dsdx.model.news;

import com.ab.model.AbResult;

import java.util.List;

public class RedPacketAnalysisResult extends AbResult {

    private List<RedPacketAnalysisModel> items;

    public List<RedPacketAnalysisModel> getItems() {
        return items;
    }

    public void setItems(List<RedPacketAnalysisModel> items) {
        this.items = items;
    }
}

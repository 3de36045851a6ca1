/*
 * Extends AbResult with one list of DataBasicModel entries, held in data1 rather than items.
 */
package com.fennovo.dsdx.model;

import com.ab.model.AbResult;

import java.util.List;

public class DataMgResult extends AbResult {
    private List<DataBasicModel> data1;

    public List<DataBasicModel> getData1() {
        return data1;
    }

    public void setData1(List<DataBasicModel> data1) {
        this.data1 = data1;
    }
}

package com.fennovo.dsdx.comminterface;

import com.fennovo.dsdx.model.SkuModel;

import java.util.List;

/**
 * SkuModel编辑回调
 */
public interface IEditGoodsSkuListener {
    /**
     * @param list      列表
     */
    void EditGoodsSkuCallBack(List<SkuModel> list, String ctrlType1);
}

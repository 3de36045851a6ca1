/*
 * Delivers the chosen goods attribute as its name string only, not a model object.
 */
package com.fennovo.dsdx.comminterface;

/**
 * 选择商品属性回调
 */
public interface ISelectGoodsAttrListener {

    public void SelectAttrCallBack(String name);
}

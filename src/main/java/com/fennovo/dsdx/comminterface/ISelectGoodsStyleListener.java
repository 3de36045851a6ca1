/*
 * Passes the selected style as an untyped Object; the receiver casts to its expected type.
 */
package com.fennovo.dsdx.comminterface;

/**
 * 选择风格
 */
public interface ISelectGoodsStyleListener {

    public void SelectStyleCallBack(Object model);
}

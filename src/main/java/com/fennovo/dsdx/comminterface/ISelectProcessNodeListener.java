/*
 * Same untyped SelectCallBack shape as IObjectListener, kept as its own type for process
 * selection.
 */
package com.fennovo.dsdx.comminterface;

/**
 *工序选择回调
 */
public interface ISelectProcessNodeListener {
    void SelectCallBack(Object model);

}

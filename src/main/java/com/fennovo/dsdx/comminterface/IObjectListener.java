/*
 * Single callback passing a selection as a plain Object; the implementer must cast it.
 */
package com.fennovo.dsdx.comminterface;

public interface IObjectListener {
    void SelectCallBack(Object model);
}

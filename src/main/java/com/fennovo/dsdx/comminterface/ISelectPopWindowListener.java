/*
 * Returns a popup selection as a plain Object, leaving its type to the receiver.
 */
package com.fennovo.dsdx.comminterface;

public interface ISelectPopWindowListener {
    void SelectPopCallBack(Object model);
}

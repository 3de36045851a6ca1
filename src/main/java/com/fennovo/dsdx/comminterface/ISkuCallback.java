/*
 * Hands back SKU spec choices as a HashMap from String keys to spec_value entries.
 */
package com.fennovo.dsdx.comminterface;

import com.fennovo.dsdx.model.spec_value;

import java.util.HashMap;

public interface ISkuCallback {
    void SkuClick(HashMap<String, spec_value> map);
}

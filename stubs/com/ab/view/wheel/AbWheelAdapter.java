/*
 * Stand-in for AndBase's AbWheelAdapter: the items that an AbWheelView scrolls through.
 */
package com.ab.view.wheel;

public interface AbWheelAdapter {

    int getItemsCount();

    /** The item's text, or null for an index outside the items. */
    String getItem(int index);
}

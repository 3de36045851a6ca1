/*
 * Stand-in for AndBase's SlidingMenu: the project declares fields of this type but never makes
 * or calls one, so it is a plain layout.
 */
package com.ab.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

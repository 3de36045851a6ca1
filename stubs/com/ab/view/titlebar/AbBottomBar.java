/*
 * Stand-in for AndBase's AbBottomBar: the plain bottom bar layout of a screen. It holds an id
 * of its own, so that a RelativeLayout can place the content above it.
 */
package com.ab.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbBottomBar extends LinearLayout {

    public AbBottomBar(Context context) {
        this(context, null);
    }

    public AbBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setId(2);
    }
}

/*
 * Supplies a guide-view tip from a fixed layout with no text, anchored below its target. Only the
 * horizontal offset comes from the caller; the vertical offset is always zero.
 */
package com.fennovo.dsdx.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blog.www.guideview.Component;
import com.fennovo.dsdx.R;

public class Ok_Component implements Component {
    private int mx = 0;

    public Ok_Component(int x) {
        this.mx = x;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater
                .inflate(R.layout.ok_component, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        // This fit value differs from the 16 returned by the top-anchored components.
        return 32;
    }

    @Override
    public int getXOffset() {
        return mx;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}

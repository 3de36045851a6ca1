/*
 * Supplies a guide-view tip that shows the constructor's text in an inflated layout, anchored
 * above its target. The guide library builds the tip through getView and places it from the
 * anchor, fit and offset getters. Every value is fixed at construction, so a new instance is
 * needed to change text or offsets.
 */
package com.fennovo.dsdx.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.fennovo.dsdx.R;

public class HomeContentComponent implements Component {

    private int mx = 0;
    private int my = 0;
    private String mcontent;

    public HomeContentComponent(int x, int y, String content) {
        this.mx = x;
        this.my = y;
        this.mcontent = content;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so layout params on the XML root are not applied here.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.content_component, null);
        TextView tv = (TextView) ll.findViewById(R.id.tv_content_component);
        tv.setText(mcontent);
        return ll;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return mx;
    }

    @Override
    public int getYOffset() {
        return my;
    }
}

/*
 * Supplies a guide-view tip showing a title string in an inflated layout, placed above its target
 * with caller-given x and y offsets. The guide library builds it through getView and positions it
 * from the anchor, fit and offset getters. It mirrors HomeContentComponent except for its layout
 * and text view ids.
 */
package com.fennovo.dsdx.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.fennovo.dsdx.R;

public class TitleComponent implements Component {
    private int my = 0;
    private int mx = 0;
    private String mtitle;

    public TitleComponent(int x, int y, String titles) {
        this.my = y;
        this.mx = x;
        this.mtitle = titles;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call inflates a fresh view and sets the stored title on it.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.title_component, null);
        TextView tv = (TextView) ll.findViewById(R.id.tv_component_title);
        tv.setText(mtitle);
        return ll;
    }

    @Override
    public int getAnchor() {
        // The anchor and fit match HomeContentComponent; change them together to keep tips
        // aligned.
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

// Stand-in for GuideView's Component: a view shown beside the guide's target, placed by anchor
// (which side of the target), fit (how it lines up with the target) and offsets in dp.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int FIT_START = 16, FIT_END = 32, FIT_CENTER = 48;
    int ANCHOR_LEFT = 1, ANCHOR_TOP = 2, ANCHOR_RIGHT = 3, ANCHOR_BOTTOM = 4, ANCHOR_OVER = 5;
    int ROUNDRECT = 0, CIRCLE = 1;

    View getView(LayoutInflater inflater);
    int getAnchor();
    int getFitPosition();
    int getXOffset();
    int getYOffset();
}

package com.fennovo.dsdx.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blog.www.guideview.Component;
import com.fennovo.dsdx.R;

/**
 * Guide arrow drawn above the highlighted target, pointing down at it, between the target and the
 * tip texts that TitleComponent and HomeContentComponent place above it.
 */
public class ArrowComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        ImageView arrow = new ImageView(inflater.getContext());
        arrow.setImageResource(R.drawable.down_icon);
        return arrow;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -10;
    }
}

package com.fennovo.dsdx.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.fennovo.dsdx.R;

/**
 * First tip of the home guide, shown under the goods category button: a title and a line of
 * text, made of the title and content tip layouts.
 */
public class HomeTopComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = new LinearLayout(inflater.getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        View title = inflater.inflate(R.layout.title_component, ll, false);
        ((TextView) title.findViewById(R.id.tv_component_title)).setText("商品分类");
        View content = inflater.inflate(R.layout.content_component, ll, false);
        ((TextView) content.findViewById(R.id.tv_content_component)).setText("点击此按钮，用户可按分类查找商品。");
        ll.addView(title);
        ll.addView(content);
        return ll;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_START;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}

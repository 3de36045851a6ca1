/*
 * Stand-in for AndBase's AbListViewFooter: the footer row of AbPullToRefreshView, a spinner
 * and a "loading" line, shown while more items load.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

    private final ProgressBar progressBar;

    public AbListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMinimumHeight(size * 2);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setPadding(size / 2, 0, 0, 0);
        textView.setText("正在加载...");
        addView(textView);
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }
}

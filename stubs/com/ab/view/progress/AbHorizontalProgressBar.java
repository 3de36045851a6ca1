/*
 * Stand-in for AndBase's AbHorizontalProgressBar: the platform's horizontal progress bar
 * (setMax and setProgress come from ProgressBar).
 */
package com.ab.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AbHorizontalProgressBar extends ProgressBar {

    public AbHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AbHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }
}

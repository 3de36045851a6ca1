/*
 * Video player view built on JzvdStd whose video-size callback has an empty body, so size changes
 * reported by the player are ignored.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class JzVPlayer extends JzvdStd {
    public JzVPlayer(Context context) {
        super(context);
    }

    public JzVPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // 不处理视频尺寸变化
    }
}

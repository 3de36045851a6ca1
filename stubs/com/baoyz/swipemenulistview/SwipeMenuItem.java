// Stand-in for swipemenulistview's SwipeMenuItem: title, look and width of one row menu button.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    private String title;
    private int titleSize = 14, titleColor = Color.WHITE, width;
    private Drawable background;

    public SwipeMenuItem(Context context) { this.context = context; }

    public Context getContext() { return context; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public int getTitleSize() { return titleSize; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
    public int getTitleColor() { return titleColor; }
    public void setBackground(Drawable background) { this.background = background; }
    public Drawable getBackground() { return background; }
    public void setWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
}

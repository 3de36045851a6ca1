/*
 * Lays children out left to right, wrapping them into rows, with VIEW_MARGIN as the gap between
 * columns and between rows. onMeasure counts rows from the measured child widths and the available
 * width, and reports a height of row height times row count plus margins. onLayout places the
 * children again with the same running right edge. Rows use the child heights, so children are
 * expected to share one height.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.dsdx.util.CommonUtil;

/**
 * 适用于我们已知子View的宽高，希望等宽，但是又能自动换行排版的ViewGroup容器
 * */

public class MyViewGroup extends ViewGroup{
    private  Context mContext;
    /**
     * onMeasure overwrites both of these with 10dp and 0dp in pixels on every pass, so these
     * initial values are replaced before layout runs.
     */
    private  int VIEW_MARGIN = 20;
    private  int jiange = 10;
    public MyViewGroup(Context context) {
        super(context);
        this.mContext=context;
    }
    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
       this.mContext=context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed every measure pass, so a change in density or context is picked up.
        VIEW_MARGIN = CommonUtil.Dp2Px(mContext, 10);
        jiange = CommonUtil.Dp2Px(mContext, 0);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int totlaRow = 1;
        int columnX = 0;
        int rowHeight = 0;
        for(int i=0;i<childCount;i++){
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            columnX+=view.getMeasuredWidth()+VIEW_MARGIN;
            // Only the last child's height is kept. With children of unequal height the total
            // follows that last child.
            rowHeight = view.getMeasuredHeight();
            // Example: with width 300, 100-wide children and margin 20, columnX goes 120 then 240,
            // and the third child reaches 360, so it starts row 2 at 100.
            if(columnX<width){
               //这里代表的是还能在同一行中继续排，没有达到父容器的宽度
            }else{
                totlaRow+=1;
                columnX = view.getMeasuredWidth();
            }
        }
        //这里理论上就应该是rowHeight*行数_total的高度，但是为了能够更好的包裹好子View，这里再添加一个VIEW_MARGIN的高度
        int totalHeight = rowHeight*totlaRow+(totlaRow*VIEW_MARGIN)+jiange;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children flow left to right and wrap when the right edge passes the container width.
        int childCount = getChildCount();
        // 当前子view的右边界
        int columnX = 0;
        // 当前行号
        int row = 0;
        for(int i=0;i<childCount;i++){
            View view = getChildAt(i);
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            // The first child gets no leading margin, so it starts at x 0.
            if (i == 0) {
                columnX += measuredWidth;
            } else {
                // Example with 100px children and 30px margin: right edges at 100, 230, 360.
                columnX += VIEW_MARGIN + measuredWidth + jiange;
            }
            // Row 0 sits VIEW_MARGIN below the top. Each later row adds the child height plus
            // VIEW_MARGIN, so with height 50 and margin 20, row 1 spans 90 to 140.
            int bottom = (measuredHeight + VIEW_MARGIN) * row + VIEW_MARGIN + measuredHeight;
            // 超出右边界则换行
            if(columnX>r - l){
                // A wrapping child starts the next row at 0.
                columnX = measuredWidth;
                row++;
                bottom = (measuredHeight + VIEW_MARGIN) * row + VIEW_MARGIN + measuredHeight;
            }
            // columnX is the child's right edge, so its left edge is columnX minus its width.
            view.layout(columnX - measuredWidth, bottom - measuredHeight, columnX, bottom);
        }
    }
}

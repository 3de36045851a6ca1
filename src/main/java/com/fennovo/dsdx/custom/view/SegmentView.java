/*
 * Draws a two-part toggle: two equal-width TextViews side by side, of which exactly one carries
 * the selected state that drives their text color and background selectors. Tapping the unselected
 * segment moves the selection and reports the tapped view with index 0 for left or 1 for right to
 * the registered listener. Tapping the segment that is already selected does nothing. setSelect
 * and setSegmentText change the selection or labels from code without notifying the listener.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;

/**
 * 选项卡切换控件
 */
public class SegmentView extends LinearLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    /**
     * Optional; while null, clicks still switch the selection but report nothing.
     */
    private onSegmentViewClickListener segmentListener;

    public SegmentView(Context context) {
	super(context);
	initView();
    }

    public SegmentView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
	leftTextView = new TextView(getContext());
	rightTextView = new TextView(getContext());

	// Width 0 with weight 1 on both sides splits the available width equally, e.g. 300 px gives
	// 150 px each.
	LayoutParams left_LayoutParams = new LayoutParams(0,
		LayoutParams.WRAP_CONTENT, 1);

	LayoutParams right_LayoutParams = new LayoutParams(0,
		LayoutParams.WRAP_CONTENT, 1);

	leftTextView.setLayoutParams(left_LayoutParams);
	rightTextView.setLayoutParams(right_LayoutParams);

	// 初始化分段上的文字
	leftTextView.setText("出售中");
	rightTextView.setText("已下架");

	// 设置分段的标签文字颜色按钮事件
	ColorStateList colorStateList = getResources().getColorStateList(
		R.color.segment_text_color_selector);
	// Both views share one selector, so each view's color follows the selected state set below and
	// in the click handlers.
	leftTextView.setTextColor(colorStateList);
	rightTextView.setTextColor(colorStateList);

	// 设置文字居中
	leftTextView.setGravity(Gravity.CENTER);
	rightTextView.setGravity(Gravity.CENTER);

	// Padding is in raw pixels, unlike the text size, so it does not scale with screen density.
	leftTextView.setPadding(5, 8, 5, 8);
	rightTextView.setPadding(5, 8, 5, 8);

	// 设置textsize
	setSegmentTextSize(16);

	// 改变选择的时的背景图片
	leftTextView.setBackgroundResource(R.drawable.segment_left_background);
	rightTextView.setBackgroundResource(R.drawable.segment_right_background);

	// 设置默认的选择
	leftTextView.setSelected(true);

	// Clears any prior children so the layout holds just the two segments, left first.
	removeAllViews();

	addView(leftTextView);
	addView(rightTextView);
	invalidate();

	leftTextView.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Re-tapping the selected segment returns early, so the listener fires only on an actual
		// change.
		if (leftTextView.isSelected()) {
		    return;
		}
		leftTextView.setSelected(true);
		rightTextView.setSelected(false);
		if (segmentListener != null) {
		    segmentListener.onSegmentViewClick(leftTextView, 0);
		}

	    }
	});

	rightTextView.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (rightTextView.isSelected()) {
		    return;
		}
		rightTextView.setSelected(true);
		leftTextView.setSelected(false);
		if (segmentListener != null) {
		    segmentListener.onSegmentViewClick(rightTextView, 1);
		}
	    }
	});
    }

    /**
     * 设置字体的文字大小
     */
    private void setSegmentTextSize(int size) {
	// The size is read as dip, so 16 becomes 32 px on a screen with density 2.0.
	leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * 设置默认选择的位置
     * 
     * @param index
     *            选中的位置
     */
    public void setSelect(int index) {
	// Any index other than 0, such as 1 or -1, selects the right segment; the listener is not
	// called.
	if (index == 0) {
	    leftTextView.setSelected(true);
	    rightTextView.setSelected(false);
	} else {
	    leftTextView.setSelected(false);
	    rightTextView.setSelected(true);
	}
    }

    /**
     * 设置第几分段的文字
     * 
     * @param text
     *            文字
     * @param pos
     *            分段的位置
     */
    public void setSegmentText(CharSequence text, int pos) {
	// Positions other than 0 and 1 are ignored.
	if (pos == 0) {
	    leftTextView.setText(text);
	}
	if (pos == 1) {
	    rightTextView.setText(text);
	}
    }

    /**
     * 设置点击选项卡接口监听器
     */
    public void setOnSegmentViewClickListener(onSegmentViewClickListener l) {
	this.segmentListener = l;
    }

    /**
     * 类作用描述 类名：onSegmentViewClickListener 功能描述 选项卡接口
     */
    public interface onSegmentViewClickListener {
	public void onSegmentViewClick(View v, int pos);
    }

}

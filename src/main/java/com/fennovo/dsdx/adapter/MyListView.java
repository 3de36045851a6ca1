/*
 * List view that records its vertical scroll offset from onScrollChanged and the Y of each
 * touch-down. It uses them in onTouchEvent to decide whether ancestors may intercept the gesture.
 * Down and up block interception at the grandparent. A downward drag while scrollTop is 0 lets the
 * direct parent intercept again.
 */
package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView{

	//判断touch方向
	public float oldY;

	private int scrollTop;

	public interface OnScroll2TopListener {
		/**
		 * 滚动到顶部提示
		 */
		void scroll2Top();
	}

	private OnScroll2TopListener listener;

	public void setOnScroll2TopListener(OnScroll2TopListener listener) {
		this.listener = listener;
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t is the new vertical scroll offset, and 0 means the list is at its top.
		scrollTop =t;
		super.onScrollChanged(l, t, oldl, oldt);

		Log.e("DL_MyListView"," t: "+t+" oldt: "+oldt+": "+getScrollY());
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Assumes at least two ancestor levels, since getParent().getParent() is called
				// without a check.
				getParent().getParent().requestDisallowInterceptTouchEvent(true); //只要按下（没有抬起）,父控件就不能拦截
				oldY = event.getY();//记录按下时的Y
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				float curY = event.getY(); //记录移动时的Y
				// Example: down at y=100 and a move to y=130 gives 30 > 0. With scrollTop at 0,
				// the parent may then take the downward drag.
				if(curY-oldY>0&&scrollTop==0)
					getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			case MotionEvent.ACTION_UP:{
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(event);
	}
}

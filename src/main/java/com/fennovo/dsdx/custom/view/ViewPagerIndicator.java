/*
 * Tabs sit in one horizontal LinearLayout inside the scroll view. setParams rebuilds them and
 * links a ViewPager both ways: a tab tap sets the pager's page, and page changes call select.
 * select recolors the tabs, scrolls the chosen one toward the middle and redraws the underline.
 * onMeasure sizes the tabs and dispatchDraw draws the line, and both read fields that setParams
 * sets.
 */
package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.dsdx.R;

/**
 * A strip of title tabs that scrolls sideways. setParams gives the tab first selected, how many
 * tabs share the strip's width (0: all of them), the titles, a ViewPager to follow and drive (or
 * null) and whether a line marks the selected tab. A tap selects the tab, turns the pager and
 * calls the IItemClickListener with the tab's index.
 */
public class ViewPagerIndicator extends HorizontalScrollView {

	public interface IItemClickListener {
		void ItemCallBack(int which);
	}

	private final LinearLayout tabLayout;
	private final Paint linePaint = new Paint();
	private IItemClickListener listener;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;
	private boolean showLine;
	private int visibleCount;
	/**
	 * Index of the selected tab, read by dispatchDraw to place the underline.
	 */
	private int current;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		linePaint.setColor(ContextCompat.getColor(context, R.color.aap_bg_green));
	}

	public void setParams(int position, int visibleCount, String[] titles, ViewPager viewPager, boolean showLine) {
		this.visibleCount = visibleCount;
		// The old pager loses this view's listener before a new pager is taken, so a replaced
		// pager no longer moves these tabs.
		if (this.viewPager != null && pageListener != null) {
			this.viewPager.removeOnPageChangeListener(pageListener);
		}
		this.viewPager = viewPager;
		this.showLine = showLine;
		tabLayout.removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 0, 20, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					// Changing the pager's item can also fire onPageSelected, which calls select
					// again with the same index.
					if (ViewPagerIndicator.this.viewPager != null) {
						ViewPagerIndicator.this.viewPager.setCurrentItem(index);
					}
					if (listener != null) {
						listener.ItemCallBack(index);
					}
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		if (viewPager != null) {
			pageListener = new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int page) {
					select(page);
				}
			};
			viewPager.addOnPageChangeListener(pageListener);
		}
		select(position);
		requestLayout();
	}

	public void setIItemClickListener(IItemClickListener listener) {
		this.listener = listener;
	}

	private void select(int index) {
		current = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.aap_bg_green : R.color.dark));
		}
		View tab = tabLayout.getChildAt(index);
		if (tab != null) {
			// Centers the tab; for example, a tab at left 400 that is 100 wide, in a view 300
			// wide, scrolls to 450 - 150 = 300. An index out of range gives a null tab and no
			// scroll.
			smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = tabLayout.getChildCount();
		// For example, with width 1080, five tabs and visibleCount 3, each tab is 360 wide and the
		// strip scrolls. A visibleCount of 0, or one larger than the number of tabs, splits the
		// width among all tabs.
		int shown = visibleCount > 0 ? Math.min(visibleCount, count) : count;
		if (width > 0 && shown > 0) {
			for (int i = 0; i < count; i++) {
				tabLayout.getChildAt(i).getLayoutParams().width = width / shown;
			}
		}
		// Widths are set before super measures, so the tabs are measured at their new size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabLayout.getChildAt(current);
		if (showLine && tab != null) {
			int h = getHeight();
			// Drawn after the children so it lies over them: a 4 px line along the bottom edge, as
			// wide as the selected tab.
			canvas.drawRect(tab.getLeft(), h - 4, tab.getRight(), h, linePaint);
		}
	}
}

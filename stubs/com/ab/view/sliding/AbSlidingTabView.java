/*
 * Stand-in for AndBase's AbSlidingTabView: a row of text tabs over a line that marks the
 * current tab, above a ViewPager of fragments (support FragmentManager of the hosting
 * FragmentActivity). Tapping a tab or swiping the pager selects the other.
 */
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {

    private final LinearLayout tabLayout;
    private final LinearLayout lineLayout;
    private final View lineView;
    private final ViewPager viewPager;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private int tabTextColor = Color.BLACK;
    private int tabSelectColor = Color.BLACK;
    private int tabBackgroundResource;
    private int[] tabPadding;

    public AbSlidingTabView(Context context) {
        this(context, null);
    }

    public AbSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineLayout = new LinearLayout(context);
        lineView = new View(context);
        lineView.setBackgroundColor(0xff1ea883);
        lineLayout.addView(lineView, new LayoutParams(0, (int) (2 * getResources().getDisplayMetrics().density), 1));
        addView(lineLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setId(0x0ab00000 | View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                lineView.setTranslationX((position + offset) * lineView.getWidth());
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void addItemViews(List<String> titles, List<Fragment> items) {
        fragments.addAll(items);
        for (String title : titles) {
            final int index = tabs.size();
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(title);
            if (tabBackgroundResource != 0) {
                tab.setBackgroundResource(tabBackgroundResource);
            }
            if (tabPadding != null) {
                tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabs.add(tab);
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        lineLayout.setWeightSum(tabs.size());
        FragmentActivity activity = (FragmentActivity) getContext();
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            tabs.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
        }
    }

    public void setTabTextColor(int color) {
        tabTextColor = color;
        selectTab(viewPager.getCurrentItem());
    }

    public void setTabSelectColor(int color) {
        tabSelectColor = color;
        selectTab(viewPager.getCurrentItem());
    }

    public void setTabBackgroundResource(int resId) {
        tabBackgroundResource = resId;
        for (TextView tab : tabs) {
            tab.setBackgroundResource(resId);
        }
    }

    public void setTabLayoutBackgroundResource(int resId) {
        tabLayout.setBackgroundResource(resId);
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        tabPadding = new int[] {left, top, right, bottom};
        for (TextView tab : tabs) {
            tab.setPadding(left, top, right, bottom);
        }
    }

    /** Shows or hides the line under the current tab. */
    public void setTabViewShow(boolean show) {
        lineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLineColor(int color) {
        lineView.setBackgroundColor(color);
    }
}

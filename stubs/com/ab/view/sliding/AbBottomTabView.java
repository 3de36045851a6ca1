/*
 * Stand-in for AndBase's AbBottomTabView: a ViewPager of fragments (support FragmentManager of
 * the hosting FragmentActivity) above a row of tabs, each a text under an icon; the icons come
 * in pairs, unselected then selected, one pair a tab. Swiping can be turned off.
 */
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbBottomTabView extends LinearLayout {

    /** A ViewPager whose swiping can be switched off. */
    private static class SwitchPager extends ViewPager {
        boolean slidingEnabled = true;

        SwitchPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return slidingEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return slidingEnabled && super.onTouchEvent(ev);
        }
    }

    private final SwitchPager viewPager;
    private final LinearLayout tabLayout;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private List<Drawable> tabDrawables = new ArrayList<Drawable>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabTextColor = Color.BLACK;
    private int tabSelectColor = Color.BLACK;
    private int tabTextSize;
    private int[] drawableBounds;

    public AbBottomTabView(Context context) {
        this(context, null);
    }

    public AbBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new SwitchPager(context);
        viewPager.setId(0x0ab00000 | View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setSlidingEnabled(boolean enabled) {
        viewPager.slidingEnabled = enabled;
    }

    /** The listener hears the pager's page changes, beside the tab row. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index, false);
        selectTab(index);
    }

    public void addItemViews(List<String> titles, List<Fragment> items, List<Drawable> drawables) {
        fragments.addAll(items);
        tabDrawables = drawables;
        for (String title : titles) {
            final int index = tabs.size();
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(title);
            if (tabTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabs.add(tab);
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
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
            TextView tab = tabs.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? tabSelectColor : tabTextColor);
            int d = i * 2 + (i == position ? 1 : 0);
            Drawable icon = d < tabDrawables.size() ? tabDrawables.get(d) : null;
            if (icon != null) {
                if (drawableBounds != null) {
                    icon.setBounds(drawableBounds[0], drawableBounds[1], drawableBounds[2], drawableBounds[3]);
                } else {
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
            }
            tab.setCompoundDrawables(null, icon, null, null);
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

    public void setTabCompoundDrawablesBounds(int left, int top, int right, int bottom) {
        drawableBounds = new int[] {left, top, right, bottom};
        selectTab(viewPager.getCurrentItem());
    }

    /** The size is in pixels. */
    public void setTabTextSize(int size) {
        tabTextSize = size;
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        for (TextView tab : tabs) {
            tab.setPadding(left, top, right, bottom);
        }
    }
}

/*
 * Stand-in for AndBase's AbSlidingPlayView: a pager of added views with a row of page dots at
 * its bottom; startPlay moves to the next page every few seconds until stopPlay. A tap on a
 * page calls the item-click listener with the page's position. removeAllViews removes the pages.
 */
package com.ab.view.sliding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends FrameLayout {

    public interface AbOnItemClickListener {
        void onClick(int position);
    }

    private static final long PLAY_DELAY = 5000;

    private final ViewPager viewPager;
    private final LinearLayout navLayout;
    private final List<View> pages = new ArrayList<View>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbOnItemClickListener itemClickListener;
    private int navFocusedRes;
    private int navNormalRes;
    private boolean playing;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (playing && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            }
            if (playing) {
                handler.postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = pages.get(position);
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        navLayout.setPadding(pad, pad, pad, pad);
        navLayout.setGravity(Gravity.CENTER);
        super.addView(navLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Sets the dot images: the current page's dot and the other pages' dots. */
    public void setNavPageResources(int focusedRes, int normalRes) {
        navFocusedRes = focusedRes;
        navNormalRes = normalRes;
        updateNav();
    }

    public void setNavHorizontalGravity(int gravity) {
        navLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void addViews(List<View> views) {
        pages.addAll(views);
        viewPager.getAdapter().notifyDataSetChanged();
        updateNav();
    }

    /** Removes the pages; the pager and the dot row stay. */
    @Override
    public void removeAllViews() {
        pages.clear();
        viewPager.getAdapter().notifyDataSetChanged();
        updateNav();
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startPlay() {
        stopPlay();
        playing = true;
        handler.postDelayed(playNext, PLAY_DELAY);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playNext);
    }

    private void updateNav() {
        navLayout.removeAllViews();
        if (pages.size() < 2) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            int res = i == viewPager.getCurrentItem() ? navFocusedRes : navNormalRes;
            if (res != 0) {
                dot.setImageResource(res);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            navLayout.addView(dot, lp);
        }
    }
}

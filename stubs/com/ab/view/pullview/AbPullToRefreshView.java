/*
 * Stand-in for AndBase's AbPullToRefreshView: a vertical LinearLayout holding a header row,
 * the content child (from XML) and a footer row. Pulling down while the content is at its top
 * and letting go past the header's height starts a refresh (OnHeaderRefreshListener); pulling
 * up while the content is at its end starts a load (OnFooterLoadListener). The finish methods
 * hide the row again.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private final int headerHeight;
    private final int touchSlop;
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private int pull = PULL_NONE;
    private float downY;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new AbListViewHeader(context);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerView = new AbListViewFooter(context);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** Shows the header as refreshing and calls the header-refresh listener. */
    public void headerRefreshing() {
        refreshing = true;
        setHeaderHeight(headerHeight);
        headerView.setState(AbListViewHeader.STATE_REFRESHING);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    /** Shows the footer and calls the footer-load listener. */
    public void footerLoading() {
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        if (footerListener != null) {
            footerListener.onFooterLoad(this);
        }
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        headerView.setState(AbListViewHeader.STATE_NORMAL);
        setHeaderHeight(0);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    /** The content child: the first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    /** Picks the pull direction for a move of dy from the touch-down point, if one may start. */
    private int pullFor(float dy) {
        if (refreshing || loading) {
            return PULL_NONE;
        }
        View content = content();
        if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadMoreEnable && footerListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            pull = PULL_NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == PULL_NONE) {
            pull = pullFor(ev.getRawY() - downY);
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullFor(dy);
                }
                if (pull == PULL_DOWN) {
                    int height = (int) Math.max(0, dy / 2);
                    setHeaderHeight(height);
                    headerView.setState(height >= headerHeight
                            ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pull == PULL_DOWN) {
                    if (up && dy / 2 >= headerHeight) {
                        headerRefreshing();
                    } else {
                        onHeaderRefreshFinish();
                    }
                } else if (pull == PULL_UP && up) {
                    footerLoading();
                }
                pull = PULL_NONE;
                return true;
            default:
                return true;
        }
    }
}

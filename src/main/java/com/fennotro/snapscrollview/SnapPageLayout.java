package com.fennotro.snapscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two pages over each other, one shown at a time: pulling up at the end of the top page brings in
 * the bottom page (page 1), pulling down at the start of the bottom page goes back (page 0). The
 * PageMoveListener is told each change.
 */
public class SnapPageLayout extends FrameLayout {

	/** A page: its view, and whether that view can scroll no further up or down. */
	public interface SnapPage {
		View getRootView();

		boolean isAtTop();

		boolean isAtBottom();
	}

	public interface PageMoveListener {
		void onScreenMove(int page);
	}

	private SnapPage topPage;
	private SnapPage bottomPage;
	private PageMoveListener pageMoveListener;
	private int currentPage = 0;
	private float downY;
	private final int touchSlop;

	public SnapPageLayout(Context context) {
		this(context, null);
	}

	public SnapPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSnapPages(SnapPage top, SnapPage bottom) {
		removeAllViews();
		topPage = top;
		bottomPage = bottom;
		addView(top.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(bottom.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		currentPage = 0;
		bottom.getRootView().setVisibility(View.GONE);
	}

	public void setPageMoveListener(PageMoveListener listener) {
		pageMoveListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/** Shows page 0 (top) or 1 (bottom) and tells the listener. */
	public void snapToPage(int page) {
		if (topPage == null || page == currentPage) {
			return;
		}
		currentPage = page;
		topPage.getRootView().setVisibility(page == 0 ? View.VISIBLE : View.GONE);
		bottomPage.getRootView().setVisibility(page == 1 ? View.VISIBLE : View.GONE);
		if (pageMoveListener != null) {
			pageMoveListener.onScreenMove(page);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (topPage == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (currentPage == 0 && dy < -touchSlop && topPage.isAtBottom()) {
				snapToPage(1);
				return true;
			}
			if (currentPage == 1 && dy > touchSlop && bottomPage.isAtTop()) {
				snapToPage(0);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
}

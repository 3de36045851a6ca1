/*
 * Stand-in for AndBase's AbFragment: a support Fragment that shows one of three states over the
 * content that onCreateContentView makes: a load view (drawable and message), the content, or a
 * refresh view (drawable and message) that a tap turns back into loading. Where the subclass sets
 * a load listener, the fragment starts in the load view and calls onLoad once its view is made;
 * showContentView and showRefreshView switch states. setResource, called after
 * onCreateContentView, sets the drawables and messages.
 */
package com.ab.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbFragment extends Fragment {

	public interface AbFragmentOnLoadListener {
		void onLoad();
	}

	private AbFragmentOnLoadListener loadListener;
	private View contentView;
	private View loadView;
	private View refreshView;

	private int loadDrawable;
	private String loadMessage = "正在加载...";
	private int refreshDrawable;
	private String refreshMessage = "加载失败，点击重试";
	private int textColor = Color.DKGRAY;

	/** True once onCreateView has made the fragment's views (false during the first load). */
	protected boolean isCreated = false;

	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/** Sets the load and refresh drawables and messages; called before the state views are made. */
	public void setResource() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		contentView = onCreateContentView(inflater, container, savedInstanceState);
		setResource();
		if (contentView != null) {
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		loadView = stateView(loadDrawable, loadMessage);
		refreshView = stateView(refreshDrawable, refreshMessage);
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		root.addView(loadView);
		root.addView(refreshView);
		if (loadListener != null) {
			load();
		} else {
			showContentView();
		}
		isCreated = true;
		return root;
	}

	private View stateView(int drawable, String message) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (drawable != 0) {
			ImageView image = new ImageView(getActivity());
			image.setImageResource(drawable);
			layout.addView(image);
		}
		TextView text = new TextView(getActivity());
		text.setText(message);
		text.setTextColor(textColor);
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		return layout;
	}

	private void load() {
		showLoadView();
		if (loadListener != null) {
			loadListener.onLoad();
		}
	}

	private void show(View shown) {
		if (loadView == null) {
			return;
		}
		loadView.setVisibility(shown == loadView ? View.VISIBLE : View.GONE);
		refreshView.setVisibility(shown == refreshView ? View.VISIBLE : View.GONE);
		if (contentView != null) {
			contentView.setVisibility(shown == contentView ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showLoadView() {
		show(loadView);
	}

	public void showContentView() {
		show(contentView);
	}

	public void showRefreshView() {
		show(refreshView);
	}

	public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener listener) {
		this.loadListener = listener;
	}

	public void setLoadDrawable(int resId) {
		this.loadDrawable = resId;
	}

	public void setLoadMessage(String message) {
		this.loadMessage = message;
	}

	public void setRefreshDrawable(int resId) {
		this.refreshDrawable = resId;
	}

	public void setRefreshMessage(String message) {
		this.refreshMessage = message;
	}

	/** Colour of the load and refresh messages; takes effect for views made after it is set. */
	public void setTextColor(int color) {
		this.textColor = color;
	}

	/** The view with the given id inside the given view (the fragment's content view), as the type the caller assigns it to. */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id, View view) {
		return (T) view.findViewById(id);
	}
}

package com.fennovo.dsdx.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keyword cloud: keywords fed with feedKeyword are shown by go2Show as labels spread over the
 * view; rubKeywords forgets the fed keywords and rubAllViews removes the shown labels.
 */
public class KeywordsFlow extends FrameLayout {

	/** Most keywords shown at once. */
	public static final int MAX = 10;

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds a keyword to show next; false when MAX are already waiting. */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		return keywords.add(keyword);
	}

	public void rubKeywords() {
		keywords.clear();
	}

	public void rubAllViews() {
		removeAllViews();
	}

	/**
	 * Replaces the shown labels with the fed keywords, each at a random place. The animation type
	 * of the original flow is accepted and not used: labels appear at once.
	 */
	public boolean go2Show(int animType) {
		removeAllViews();
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = getHeight() > 0 ? getHeight() : width / 2;
		for (int i = 0; i < keywords.size(); i++) {
			TextView label = new TextView(getContext());
			label.setText(keywords.get(i));
			label.setTextColor(Color.DKGRAY);
			label.setTextSize(14 + random.nextInt(6));
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.LEFT);
			lp.leftMargin = random.nextInt(Math.max(1, width * 2 / 3));
			lp.topMargin = height * i / Math.max(1, keywords.size());
			addView(label, lp);
		}
		return !keywords.isEmpty();
	}
}

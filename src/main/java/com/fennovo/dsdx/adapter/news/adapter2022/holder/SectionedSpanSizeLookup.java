package com.fennovo.dsdx.adapter.news.adapter2022.holder;

import android.support.v7.widget.GridLayoutManager;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

/**
 * Span sizes for a sectioned grid: section headers and footers take the whole row, items one
 * cell.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final SectionedRecyclerViewAdapter<?, ?, ?> adapter;
	private final GridLayoutManager layoutManager;

	public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
			return layoutManager.getSpanCount();
		}
		return 1;
	}
}

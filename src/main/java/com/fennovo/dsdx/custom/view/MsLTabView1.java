package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.model.AbMenuItem;

import java.util.List;

/**
 * One-list drop-down of an MsLExpandTabView: lists the texts of its AbMenuItem list through
 * MsLTabListAdapter, marks the chosen row and tells the listener its position.
 */
public class MsLTabView1 extends LinearLayout {

	public interface OnItemSelectListener {
		void itemSelected(int position);
	}

	private final List<AbMenuItem> mItems;
	private final MsLTabListAdapter mAdapter;
	private OnItemSelectListener mOnItemSelectListener;
	private String showText = "";

	/**
	 * @param items the rows; the caller may fill the list later and call notifyDataSetChanged
	 * @param defaultSelection the row marked at the start
	 * @param selectedResId background of the chosen row
	 * @param normalResId background of the other rows
	 * @param txtColorResId text colour of the chosen row
	 */
	public MsLTabView1(Context context, List<AbMenuItem> items, int defaultSelection,
			int selectedResId, int normalResId, int txtColorResId) {
		super(context);
		mItems = items;
		ListView listView = new ListView(context);
		mAdapter = new MsLTabListAdapter(context, items, selectedResId, normalResId, txtColorResId);
		mAdapter.setSelectedPositionNoNotify(defaultSelection);
		if (defaultSelection < items.size()) {
			showText = items.get(defaultSelection).getText();
		}
		listView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new MsLTabListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (position < mItems.size()) {
					showText = mItems.get(position).getText();
				}
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.itemSelected(position);
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		mOnItemSelectListener = listener;
	}

	/** The text of the chosen row. */
	public String getShowText() {
		return showText;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
}

package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.model.AbMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-list drop-down of an MsLExpandTabView: the groups on the left and, on the right, the items
 * of the group tapped last (children.get(group)). Choosing an item tells the listener the group
 * and item positions; getShowText() is then the item's text.
 */
public class MsLTabView2 extends LinearLayout {

	public interface OnItemSelectListener {
		void itemSelected(int groupPosition, int childPosition);
	}

	private final List<AbMenuItem> groups;
	private final List<ArrayList<AbMenuItem>> children;
	private final List<AbMenuItem> childShown = new ArrayList<AbMenuItem>();
	private final MsLTabListAdapter groupAdapter;
	private final MsLTabListAdapter childAdapter;
	private OnItemSelectListener mOnItemSelectListener;
	private int groupPosition;
	private String showText = "";

	/**
	 * @param groups the left list; the caller may fill it later and call notifyDataSetChangedGroup
	 * @param children the right lists, one per group, same order; filled later too
	 * @param groupSelection the group marked at the start
	 * @param childSelection the item marked at the start
	 * @param groupNormalResId background of the groups
	 * @param groupSelectedResId background of the chosen group
	 * @param childSelectedResId background of the chosen item
	 * @param childNormalResId background of the other items (0: none)
	 * @param txtColorResId text colour of the chosen rows
	 */
	public MsLTabView2(Context context, List<AbMenuItem> groups, List<ArrayList<AbMenuItem>> children,
			int groupSelection, int childSelection, int groupNormalResId, int groupSelectedResId,
			int childSelectedResId, int childNormalResId, int txtColorResId) {
		super(context);
		setOrientation(HORIZONTAL);
		this.groups = groups;
		this.children = children;
		groupPosition = groupSelection;

		ListView groupList = new ListView(context);
		groupAdapter = new MsLTabListAdapter(context, groups, groupSelectedResId, groupNormalResId, txtColorResId);
		groupAdapter.setSelectedPositionNoNotify(groupSelection);
		groupList.setAdapter(groupAdapter);
		groupAdapter.setOnItemClickListener(new MsLTabListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				groupPosition = position;
				fillChildren();
				childAdapter.notifyDataSetChanged();
			}
		});

		ListView childList = new ListView(context);
		fillChildren();
		childAdapter = new MsLTabListAdapter(context, childShown, childSelectedResId, childNormalResId, txtColorResId);
		childAdapter.setSelectedPositionNoNotify(childSelection);
		childList.setAdapter(childAdapter);
		childAdapter.setOnItemClickListener(new MsLTabListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (position < childShown.size()) {
					showText = childShown.get(position).getText();
				}
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.itemSelected(groupPosition, position);
				}
			}
		});

		addView(groupList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(childList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void fillChildren() {
		childShown.clear();
		if (groupPosition >= 0 && groupPosition < children.size()) {
			childShown.addAll(children.get(groupPosition));
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		mOnItemSelectListener = listener;
	}

	/** The text of the chosen item. */
	public String getShowText() {
		return showText;
	}

	/** Redraws the groups after the group list changed. */
	public void notifyDataSetChangedGroup() {
		groupAdapter.notifyDataSetChanged();
	}

	/** Shows again the items of the chosen group after the item lists changed. */
	public void notifyDataSetChangedChildren() {
		fillChildren();
		childAdapter.notifyDataSetChanged();
	}

	/** Marks the given group and item as chosen and takes the item's text as the shown text. */
	public void updateShowText(int group, int child) {
		groupPosition = group;
		groupAdapter.setSelectedPosition(group);
		fillChildren();
		childAdapter.setSelectedPosition(child);
		if (child >= 0 && child < childShown.size()) {
			showText = childShown.get(child).getText();
		} else if (group >= 0 && group < groups.size()) {
			showText = groups.get(group).getText();
		}
	}
}

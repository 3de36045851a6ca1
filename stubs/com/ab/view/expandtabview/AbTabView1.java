/*
 * Stand-in for AndBase's AbTabView1: the one-list drop-down of an expand tab view. It lists the
 * texts of its AbMenuItem list (read again on notifyDataSetChanged), marks the selected row and
 * tells the item-select listener the tapped position; getShowText gives the selected text.
 */
package com.ab.view.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.model.AbMenuItem;

import java.util.List;

public class AbTabView1 extends LinearLayout {

    public interface OnItemSelectListener {
        void itemSelected(int position);
    }

    private final List<AbMenuItem> items;
    private final BaseAdapter adapter;
    private final int selectedResId;
    private final int normalResId;
    /** Colour resource of the selected row's text; 0 keeps it black. */
    protected int selectTextColorResId;
    private int selectedPosition;
    private OnItemSelectListener onItemSelectListener;

    /**
     * @param bgResId background of the drop-down (0 for none)
     * @param selectedResId background of the selected row
     * @param normalResId background of the other rows
     */
    public AbTabView1(Context context, List<AbMenuItem> items, int bgResId, int selectedResId,
            int normalResId) {
        super(context);
        this.items = items;
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
        if (bgResId != 0) {
            setBackgroundResource(bgResId);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return AbTabView1.this.items.size();
            }

            @Override
            public Object getItem(int position) {
                return AbTabView1.this.items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setText(AbTabView1.this.items.get(position).getText());
                boolean selected = position == selectedPosition;
                int bg = selected ? AbTabView1.this.selectedResId : AbTabView1.this.normalResId;
                if (bg != 0) {
                    row.setBackgroundResource(bg);
                }
                row.setTextColor(selected && selectTextColorResId != 0
                        ? getResources().getColor(selectTextColorResId) : Color.BLACK);
                return row;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (onItemSelectListener != null) {
                    onItemSelectListener.itemSelected(position);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /** The selected item's text, or "" while the list has no such item. */
    public String getShowText() {
        return selectedPosition < items.size() ? items.get(selectedPosition).getText() : "";
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}

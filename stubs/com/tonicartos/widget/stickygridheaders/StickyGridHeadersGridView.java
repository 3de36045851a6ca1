// Stand-in for StickyGridHeaders' StickyGridHeadersGridView: a GridView that starts each section of
// a StickyGridHeadersSimpleAdapter on a new row, led by a row holding its header across the grid's
// width; item clicks report the adapter's own position. Headers scroll with the items (not sticky).
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends GridView {
    private static final int ITEM = 0, HEADER = 1, FILLER = 2;
    private int columns; // no initialiser: GridView's constructor sets it through setNumColumns
    private SectionAdapter sectionAdapter;

    public StickyGridHeadersGridView(Context context) { this(context, null); }
    public StickyGridHeadersGridView(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.gridViewStyle); }
    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a StickyGridHeadersSimpleAdapter is split into sections here. The real view also
        // accepts a StickyGridHeadersBaseAdapter, and this stub hands that, like any other
        // adapter, to GridView unchanged, so it shows no headers.
        sectionAdapter = adapter instanceof StickyGridHeadersSimpleAdapter
                ? new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter) : null;
        super.setAdapter(sectionAdapter != null ? sectionAdapter : adapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) ->
                listener.onItemClick(parent, view, sectionAdapter == null ? position : sectionAdapter.slots.get(position)[1], id));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getNumColumns() > 0 && getNumColumns() != columns) {
            columns = getNumColumns();
            if (sectionAdapter != null) sectionAdapter.notifyDataSetChanged();
        }
    }

    /** Holds a header and lays it out across the whole grid width. */
    private class HeaderCell extends FrameLayout {
        HeaderCell() {
            super(StickyGridHeadersGridView.this.getContext());
            setClipChildren(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View header = getChildAt(0);
            GridView grid = StickyGridHeadersGridView.this;
            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            header.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View header = getChildAt(0);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    private class SectionAdapter extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter adapter;
        /** Each slot: {kind, adapter position}. */
        final List<int[]> slots = new ArrayList<>();

        SectionAdapter(StickyGridHeadersSimpleAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override public void onChanged() { notifyDataSetChanged(); }
                @Override public void onInvalidated() { notifyDataSetInvalidated(); }
            });
            buildSlots();
        }

        private void buildSlots() {
            slots.clear();
            int cols = Math.max(columns, 1);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    while (slots.size() % cols != 0) slots.add(new int[]{FILLER, i - 1});
                    slots.add(new int[]{HEADER, i});
                    for (int c = 1; c < cols; c++) slots.add(new int[]{FILLER, i});
                }
                slots.add(new int[]{ITEM, i});
            }
        }

        @Override
        public void notifyDataSetChanged() {
            buildSlots();
            super.notifyDataSetChanged();
        }

        @Override public int getCount() { return slots.size(); }
        @Override public Object getItem(int position) { return adapter.getItem(slots.get(position)[1]); }
        @Override public long getItemId(int position) { return adapter.getItemId(slots.get(position)[1]); }
        @Override public boolean areAllItemsEnabled() { return false; }
        @Override public boolean isEnabled(int position) {
            int[] slot = slots.get(position);
            return slot[0] == ITEM && adapter.isEnabled(slot[1]);
        }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount() + 2; }
        @Override public int getItemViewType(int position) {
            int[] slot = slots.get(position);
            return slot[0] == ITEM ? adapter.getItemViewType(slot[1]) : adapter.getViewTypeCount() + slot[0] - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] slot = slots.get(position);
            if (slot[0] == ITEM) return adapter.getView(slot[1], convertView, parent);
            if (slot[0] == FILLER) return convertView != null ? convertView : new View(getContext());
            HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell();
            View header = adapter.getHeaderView(slot[1], cell.getChildCount() > 0 ? cell.getChildAt(0) : null, cell);
            if (cell.getChildAt(0) != header) {
                cell.removeAllViews();
                cell.addView(header);
            }
            return cell;
        }
    }
}

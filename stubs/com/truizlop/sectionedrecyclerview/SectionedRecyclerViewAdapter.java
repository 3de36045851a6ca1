// Stand-in for SectionedRecyclerView's SectionedRecyclerViewAdapter: maps adapter positions onto
// sections, each a header, its items and an optional footer, and hands creation and binding to the
// subclass with the section and the position inside it.
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1, TYPE_SECTION_FOOTER = -2, TYPE_ITEM = -3;

    /** Per adapter position: its section, its position in the section, and its view type. */
    private int[] sections = new int[0], positions = new int[0], types = new int[0];

    private void setupIndices() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sections = new int[count];
        positions = new int[count];
        types = new int[count];
        int i = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            set(i++, s, 0, TYPE_SECTION_HEADER);
            for (int p = 0; p < getItemCountForSection(s); p++) set(i++, s, p, TYPE_ITEM);
            if (hasFooterInSection(s)) set(i++, s, 0, TYPE_SECTION_FOOTER);
        }
    }

    private void set(int index, int section, int position, int type) {
        sections[index] = section;
        positions[index] = position;
        types[index] = type;
    }

    /**
     * Rebuilds the index arrays on every call, unlike the library, which rebuilds them when
     * attached to a RecyclerView and when the data changes; the position lookups read the arrays
     * from the last call.
     */
    @Override
    public int getItemCount() {
        setupIndices();
        return types.length;
    }

    /**
     * Only the three fixed types come back here; the library also lets a subclass give each
     * section its own view types through overridable methods.
     */
    @Override
    public int getItemViewType(int position) { return types[position]; }

    public boolean isSectionHeaderPosition(int position) { return types[position] == TYPE_SECTION_HEADER; }

    public boolean isSectionFooterPosition(int position) { return types[position] == TYPE_SECTION_FOOTER; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) return onCreateSectionHeaderViewHolder(parent, viewType);
        if (viewType == TYPE_SECTION_FOOTER) return onCreateSectionFooterViewHolder(parent, viewType);
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sections[position];
        if (types[position] == TYPE_SECTION_HEADER) onBindSectionHeaderViewHolder((H) holder, section);
        else if (types[position] == TYPE_SECTION_FOOTER) onBindSectionFooterViewHolder((F) holder, section);
        else onBindItemViewHolder((VH) holder, section, positions[position]);
    }

    protected abstract int getSectionCount();
    protected abstract int getItemCountForSection(int section);
    protected abstract boolean hasFooterInSection(int section);
    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);
    protected abstract void onBindSectionFooterViewHolder(F holder, int section);
    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}

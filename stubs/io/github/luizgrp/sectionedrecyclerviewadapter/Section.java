// Stand-in for SectionedRecyclerViewAdapter 3.2 (io.github.luizgrp.sectionedrecyclerviewadapter): a
// section of rows, with an optional header row; see SectionParameters.java.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;
    boolean hasHeader;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
        this.hasHeader = parameters.headerResourceId != null;
    }

    public final void setHasHeader(boolean hasHeader) { this.hasHeader = hasHeader; }

    public final boolean hasHeader() { return hasHeader; }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    final int getSectionItemsTotal() { return getContentItemsTotal() + (hasHeader ? 1 : 0); }
}

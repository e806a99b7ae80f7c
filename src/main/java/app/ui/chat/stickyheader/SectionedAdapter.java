package app.ui.chat.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that also supplies one sticky header view and maps positions to sections.
 */
public abstract class SectionedAdapter<SVH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    // Section of the item at the given position, or -1 if it has none
    public abstract int getSectionId(int position);

    public abstract SVH createHeaderHolder(ViewGroup parent);
    /**
     * Receives a section id from getSectionId, not an adapter position.
     */
    public abstract void bindHeader(SVH holder, int position);

}

/*
 * Shows a list of strings that the user can narrow by typing and pick from; picking returns the
 * string as the activity result under "selected_value" and finishes the activity. SearchFilter
 * matches against the full list, swaps the matches in as displayedItems, then reports the count to
 * FilterResultListener. It also implements SectionIndexer, where getSections must run before
 * getPositionForSection because it fills sectionStarts.
 */
package app.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;

import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.SearchViewHolder>
        implements Filterable, SectionIndexer {
    public ArrayList<String> allItems;
    public Activity activity;
    public ArrayList<String> displayedItems;
    public SearchFilter filter;
    public FilterResultListener listener;
    public ArrayList<Integer> sectionStarts;

    public SearchListAdapter(Activity activity, ArrayList<String> items, FilterResultListener listener) {
        allItems = items;
        this.activity = activity;
        // Both fields start as the same list; filtering later replaces displayedItems but never
        // changes allItems.
        displayedItems = items;
        this.listener = listener;
        //create the filter up front
        getFilter();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.search_list_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        holder.label.setText(displayedItems.get(position));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickAllowed()) {
                    Intent returnIntent = new Intent();
                    // Reads the row from the list displayed at click time, using the position from
                    // the last bind.
                    returnIntent.putExtra("selected_value", displayedItems.get(position));
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    public interface FilterResultListener {
        void onFilterResultCount(int count);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // Indexes the starts recorded by the last getSections call; before that call sectionStarts
        // is null.
        return sectionStarts.get(sectionIndex);

    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // one section per distinct upper-cased first letter, remembering where it starts
        List<String> sections = new ArrayList<>(26);
        // Built from displayedItems, so the starts are indexes into the list currently
        // displayed. An empty string item would throw at charAt(0). For example, "apple", "Avocado",
        // "banana" gives sections A and B starting at 0 and 2.
        sectionStarts = new ArrayList<>(26);
        final int size = displayedItems.size();
        for (int i = 0; i < size; i++) {
            String section = String.valueOf(displayedItems.get(i).charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                sectionStarts.add(i);
            }
        }
        return sections.toArray(new String[0]);

    }

    public class SearchFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<String> filterList = new ArrayList<>();
                for (String item : allItems) {
                    // Case-insensitive substring match: typing "an" keeps "Banana" and "Mango" but
                    // not "Apple".
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(item);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null constraint restores the whole list.
                results.count = allItems.size();
                results.values = allItems;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering stores an ArrayList in both branches.
            displayedItems = (ArrayList<String>) results.values;

            // The listener gets the new count before the rows are redrawn.
            listener.onFilterResultCount(displayedItems.size());
            notifyDataSetChanged();


        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        /**
         * The label is both the text and the click target of a row.
         */
        public TextView label;

        public SearchViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_search_item);
        }
    }
}

/*
 * Displays a list of maps as a selectable table in a RecyclerView, where a null entry renders as
 * the column header and every other entry as a data row whose cells are placed by the column
 * models' row numbers. Tapping a data row goes through toggleSelection, which updates the shared
 * selectedItems set, pushes a copy of the selection to the DataSender under "data", and rebinds
 * every item so the check marks follow. Binding the last position also calls the
 * ItemSelectListener, so setListener must be called before the list is first shown.
 */
package app.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;

import app.callback.DataSender;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.HashedMap;

import timber.log.Timber;

public class SearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SelectItemColumnModel> columns;

    public List<Map<String, Object>> items;

    public String selectionMode;

    public int tintColor;

    public ItemSelectListener listener;

    /**
     * Selected rows are the item maps themselves, so membership follows Map equality: two entries
     * with equal contents count as one selection. Starts empty and is replaced by a copy of
     * syncSelection when one is given.
     */
    public Set<Map<String, Object>> selectedItems = new HashSet<>();

    public DataSender dataSender;

    /**
     * Reused for every toggle; each call overwrites its "data" entry with a fresh list of the
     * current selection before it is sent.
     */
    public Map<String, Object> resultData = new HashedMap();

    public SearchItemAdapter(List<Map<String, Object>> items,
                             List<SelectItemColumnModel> columns,
                             List<Map<String, Object>> syncSelection,
                             String selectionMode, int tintColor,
                             DataSender dataSender) {
        this.items = items;
        this.columns = columns;
        this.selectionMode = selectionMode;
        this.dataSender = dataSender;
        this.tintColor = tintColor;
        if (syncSelection != null && !syncSelection.isEmpty()) {
            this.selectedItems = new HashSet<>(syncSelection);
        }
    }

    public List<Map<String, Object>> getSelectedItems() {
        // Returns a snapshot list, so later toggles do not change it; its order follows the
        // HashSet, not the display order.
        return new ArrayList<>(selectedItems);
    }

    public final void toggleSelection(int position) {
        // In "multiple" mode a tap adds or removes the row; any other mode clears the set first,
        // so tapping an already selected row keeps it selected. Example: with rows A and B
        // selected in multiple mode, tapping A leaves only B.
        if (selectionMode.equals("multiple")) {
            if (selectedItems.contains(items.get(position))) {
                this.selectedItems.remove(items.get(position));
            } else {
                this.selectedItems.add(items.get(position));
            }
        } else {
            selectedItems.clear();
            selectedItems.add(items.get(position));
        }
        resultData.put("data", new ArrayList<>(selectedItems));
        dataSender.sendData(resultData);
        // A full rebind is needed because in single mode the previously checked row, wherever it
        // sits in the list, must be unchecked too.
        notifyDataSetChanged();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // A null entry is shown as the column header (1), any other entry as a data row (2).
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs each time the final position is bound, including rebinds after
        // notifyDataSetChanged, and calls the listener directly, so a listener must already be
        // set.
        if (position == items.size() - 1) {
            listener.onItemSelected(position);
        }

        List<TableRow> rowList = new ArrayList<>();
        TableRow row;
        TextView textView;
        Context context;
        // Holders are recycled, so the previous table is cleared before the cells are rebuilt from
        // scratch.
        if (holder instanceof SearchItemAdapter.HeaderViewHolder) {
            ((HeaderViewHolder) holder).tableLayout.removeAllViews();
        } else {
            ((RowViewHolder) holder).tableLayout.removeAllViews();
        }
        for (SelectItemColumnModel columnModel : columns) {
            if (holder instanceof SearchItemAdapter.HeaderViewHolder) {
                context = ((HeaderViewHolder) holder).tableLayout.getContext();
            } else {
                context = ((RowViewHolder) holder).tableLayout.getContext();
            }
            // Column rows are 1-based. TableRows are built up to the row a column names whenever
            // it is past those built so far, so columns may come in any row order.
            while (columnModel.getRow() > rowList.size() || rowList.get(columnModel.getRow() - 1) == null) {
                row = new TableRow(context);
                rowList.add(row);
                if (holder instanceof SearchItemAdapter.HeaderViewHolder) {
                    ((HeaderViewHolder) holder).tableLayout.addView(row);
                } else {
                    ((RowViewHolder) holder).tableLayout.addView(row);
                }
            }

            textView = new TextView(context);
            // Zero width with weight 1 shares each TableRow's width equally among its cells; three
            // columns on row 1 each get a third.
            TableRow.LayoutParams params = new TableRow.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            int margin = (int) CommonUtils.dpToPx(context, 16);
            // Every cell gets a 16dp bottom margin; only cells on row 1 also get a 16dp top
            // margin, spacing the table from the item's top edge.
            params.setMargins(0, columnModel.getRow() == 1 ? margin : 0, 0, margin);
            textView.setLayoutParams(params);

            rowList.get(columnModel.getRow() - 1).addView(textView);

            switch (getItemViewType(position)) {
                case 2:
                    textView.setTextAppearance(R.style.select_item_subtitle_search_style);
                    String itemData = "";
                    // A missing value is logged and shown as an empty cell; a present value is
                    // converted to text and formatted by the column's data type.
                    if (items.get(position) != null && items.get(position).get(columnModel.getKey()) != null) {
                        itemData = DateTimeUtils.formatByDataType(ConversionUtils.toStringValue(items.get(position).get(columnModel.getKey())), columnModel.getDataType());
                    } else {
                        Timber.e("%s: data.get(position) or data.get(position).get(columnModel.getKey()) is null", SearchItemAdapter.class.getSimpleName());
                    }
                    textView.setText(itemData);
                    break;

                case 1:
                    textView.setTextAppearance(R.style.select_item_title_search_style);
                    textView.setText(columnModel.getName());
                    break;
            }
        }
        if (getItemViewType(position) == 2) {
            // Only "single" uses the radio button; every other mode uses the check box, matching
            // the button RowViewHolder made visible.
            if (selectionMode.equals("single")) {
                ((RowViewHolder) holder).radioButton.setChecked(selectedItems.contains(items.get(position)));
            } else {
                ((RowViewHolder) holder).checkBox.setChecked(selectedItems.contains(items.get(position)));
            }
            // The listener captures this bind's position; it stays current because each toggle
            // rebinds every row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row, parent, false);
                return new SearchItemAdapter.RowViewHolder(view, tintColor);

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_header, parent, false);
                return new SearchItemAdapter.HeaderViewHolder(view);
        }
        return null;
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public RadioButton radioButton;
        public TableLayout tableLayout;

        public RowViewHolder(View v, int tintColor) {
            super(v);
            checkBox = v.findViewById(R.id.cb_row);
            radioButton = v.findViewById(R.id.rb_row);
            tableLayout = v.findViewById(R.id.tl_row);
            // Reads the adapter's selectionMode, which is why the holder is an inner class; both
            // buttons are tinted even though only one is shown.
            if (selectionMode.equals("single")) {
                radioButton.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            tintButtons(tintColor);
        }

        public final void tintButtons(int color) {
            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(color));
            CompoundButtonCompat.setButtonTintList(radioButton, ColorStateList.valueOf(color));
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TableLayout tableLayout;

        public HeaderViewHolder(View v) {
            super(v);
            tableLayout = v.findViewById(R.id.tl_header);
        }
    }
}

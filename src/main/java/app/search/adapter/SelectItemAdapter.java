/*
 * Shows a list of maps as a tappable table in a RecyclerView, one table per entry, with one text
 * cell per column model placed on the TableRow its row number names. Cell text comes from the
 * entry's value under the column key, or, for keys containing a dot, from getNestedValue reading
 * the first element of a nested list, and is formatted by the column's data type. A tap hands the
 * position to the ItemClickCallback given to the constructor.
 */
package app.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.z_components.parse_models.SelectItemColumnModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.CommonUtils;
import app.util2.DateTimeUtils;
import timber.log.Timber;

public class SelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the message when a cell's lookup fails.
     */
    public static final String TAG = "t";

    public List<SelectItemColumnModel> columns;

    public List<Map<String, Object>> rows;

    public Activity activity;

    public ItemClickCallback callback;

    public interface ItemClickCallback {
        void onItemClicked(int position);
    }

    public SelectItemAdapter(Activity activity, List<SelectItemColumnModel> columns, List<Map<String, Object>> rows, ItemClickCallback callback) {
        this.columns = columns;
        this.rows = rows;
        this.activity = activity;
        this.callback = callback;
    }

    // Resolves "listKey.valueKey" against the first entry of the list stored under listKey minus its last 3 characters.
    public final String getNestedValue(Map<String, Object> map, String key) {
        String[] parts = key.split("\\.");
        String arrayKey = parts[0];
        // Example: "ordersRef.code" looks up the list under "orders" and returns the "code" value
        // of its first map as text; the part before the dot must be at least 3 characters long or
        // substring throws.
        arrayKey = arrayKey.substring(0, arrayKey.length() - 3);
        List<Map<String, Object>> array = (List<Map<String, Object>>) map.get(arrayKey);
        String valueKey = key.split("\\.")[1];
        // Returns null when the list is absent or empty or its first map has no value for
        // valueKey; a value under arrayKey that is not a list makes the cast fail, which
        // onBindViewHolder catches.
        return (array != null && !array.isEmpty() && array.get(0).get(valueKey) != null) ? String.valueOf(array.get(0).get(valueKey)) : null;
    }

    @Override
    public int getItemCount() {
        // A null rows list is treated as empty.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SelectItemViewHolder) holder).tableLayout.removeAllViews();
        // TableRows are created on demand up to the row each column needs, so columns may be
        // listed in any order; the holder's table is cleared first because holders are recycled.
        List<TableRow> rowList = new ArrayList<>();
        TableRow row;
        TextView textView;
        for (SelectItemColumnModel columnModel : columns) {
            Context context = ((SelectItemViewHolder) holder).tableLayout.getContext();

            // Rows are indexed as row-1, so row 0 and row 1 both land in the first TableRow.
            int rowIndex = columnModel.getRow() > 0 ? columnModel.getRow() - 1 : columnModel.getRow();
            while (rowIndex >= rowList.size()) {
                row = new TableRow(context);
                rowList.add(row);
                ((SelectItemViewHolder) holder).tableLayout.addView(row);
            }

            textView = new TextView(context);
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            int margin = (int) CommonUtils.dpToPx(context, 16);
            params.setMargins(0, columnModel.getRow() == 1 ? margin : 0, 0, margin);
            textView.setLayoutParams(params);
            // Every cell uses the subtitle style; this adapter draws no header row.
            textView.setTextAppearance(R.style.select_item_subtitle_search_style);

            if (columnModel.getRow() > 0) {
                rowList.get(columnModel.getRow() - 1).addView(textView);
            } else {
                rowList.get(columnModel.getRow()).addView(textView);
            }

            String itemData = "";
            String itemKey = columnModel.getKey();
            // Any failure here, such as a malformed nested key,
            // is logged and leaves the cell empty.
            try {
                Map<String, Object> item = rows.get(position);
                // A dotted key always goes through getNestedValue, and the data type is applied
                // only when the column has one; a plain key is formatted only when its value is
                // non-null, otherwise the cell stays empty.
                if (itemKey.contains(".")) {
                    if (columnModel.getDataType() != null) {
                        itemData = DateTimeUtils.formatByDataType(getNestedValue(item, itemKey), columnModel.getDataType());
                    } else {
                        itemData = getNestedValue(item, itemKey);
                    }
                } else if (item.get(columnModel.getKey()) != null) {
                    itemData = DateTimeUtils.formatByDataType(String.valueOf(item.get(columnModel.getKey())), columnModel.getDataType());
                }
            } catch (Exception e) {
                Timber.e(e, TAG);
            }

            textView.setText(itemData);
        }
        ((SelectItemViewHolder) holder).parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the activity is finishing; the position is the one
                // captured when the row was bound.
                if (activity.isFinishing()) return;
                callback.onItemClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // There is a single row type, so viewType is ignored.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_select_item_row, parent, false);
        holder = new SelectItemViewHolder(view);
        return holder;
    }

    public class SelectItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout parentLayout;
        public TableLayout tableLayout;

        public SelectItemViewHolder(View view) {
            super(view);
            tableLayout = view.findViewById(R.id.tl_row);
            parentLayout = view.findViewById(R.id.rl_parent);
        }
    }
}

package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alrero.app.R;
import com.alrero.app.ui.z_components.parse_models.TableCell;
import com.alrero.app.ui.z_components.parse_models.TableColumnHeader;

import app.util.ErrorReporter;
import app.util.TableUtils;
import app.util2.CommonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import timber.log.Timber;

/**
 * Builds an "info" or "spreadsheet" table from staticProps. Any other or missing tableType builds
 * no rows, and only the "hidden" prop is reapplied later.
 */
public class ZTableComponent extends ZComponent {
    private static final String TAG = "ZTableComponent";
    private static final String KEY_CELLS = "cells";
    private static final String KEY_COLUMN_HEADERS = "columnHeaders";
    private static final String KEY_TABLE_TYPE = "tableType";
    private static final String TABLE_TYPE_INFO = "info";
    private static final String TABLE_TYPE_SPREADSHEET = "spreadsheet";
    private ExpandableRelativeLayout erlExpandableTableLayout;
    private ImageView ivExpandCollapseIcon;
    private TableLayout tlTable;
    private TextView tvTitle;
    private TextView tvExpandCollapseTitle;

    public ZTableComponent(Activity activity, String id, ComponentDelegate componentDelegate,
                           String compKey, boolean isCompAddedByCode, int compIndex) {
        super(activity, id, componentDelegate, compKey, isCompAddedByCode, compIndex);

        // The child views must be looked up before createTable(), because createTable() sets their
        // text and visibility.
        View view = activity.getLayoutInflater().inflate(R.layout.component_table, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvExpandCollapseTitle = view.findViewById(R.id.tv_expand_collapse_title);
        ivExpandCollapseIcon = view.findViewById(R.id.iv_expand_collapse_icon);
        erlExpandableTableLayout = view.findViewById(R.id.erl_expandable_table_layout);
        tlTable = view.findViewById(R.id.tl_table);

        // This has to run before the title check below, since createTable() decides whether
        // tvTitle gets any text.
        createTable();

        setProps(staticProps);

        refreshComponent();

        // Whether the body is added visible depends on the title text. The collapsible info branch
        // hides tvTitle and never sets its text, so the text the layout gives it decides the
        // body's visibility.
        if (!TextUtils.isEmpty(tvTitle.getText())) {
            tvTitle.setVisibility(View.VISIBLE);
            addComponentBody(view);
        } else {
            tvTitle.setVisibility(View.GONE);
            addComponentBody(view, View.GONE);
        }
    }

    /**
     * Creates collapsible info table with given table rows.
     *
     * @param tableRows list of table rows - each row is a list of table cells
     * @param isTableInitiallyCollapsed indicates whether the table is initially collapsed or not
     */
    private void createCollapsibleInfoTable(List<List<TableCell>> tableRows, boolean isTableInitiallyCollapsed) {
        // Listeners are attached before the collapse state is applied, so later toggles keep the
        // chevron in step with the layout.
        setExpandCollapseIconClickListener();
        setExpandableTableLayoutListener();
        createNonCollapsibleInfoTable(tableRows);

        // The chevron is set here to match the requested start state instead of waiting for a
        // listener callback.
        if (isTableInitiallyCollapsed) {
            ivExpandCollapseIcon.setImageResource(R.drawable.ic_chevron_down);

            // Collapse the table body
            if (erlExpandableTableLayout.isExpanded()) {
                erlExpandableTableLayout.collapse();
            }
        } else {
            ivExpandCollapseIcon.setImageResource(R.drawable.ic_chevron_up);

            // Expand the table body
            if (!erlExpandableTableLayout.isExpanded()) {
                erlExpandableTableLayout.expand();
            }
        }
    }

    /**
     * Creates non collapsible info table with given table rows.
     *
     * @param tableRows list of table rows - each row is a list of table cells
     */
    private void createNonCollapsibleInfoTable(List<List<TableCell>> tableRows) {
        // An empty list adds no rows, and the table stays blank.
        if (!tableRows.isEmpty()) {
            for (List<TableCell> tableRowCells : tableRows) {
                TableRow tableRowHeader = new TableRow(mContext);
                tableRowHeader.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // cellIndex skips the divider after the last cell, so a row of n cells gets 2n-1
                // children. For example, 3 cells give 5 views.
                int cellIndex = 0;
                for (TableCell cell : tableRowCells) {
                    LinearLayout llTableCell = getInfoTableCell(cell.getHeader(), cell.getInfo());
                    tableRowHeader.addView(llTableCell);

                    if (cellIndex < tableRowCells.size() - 1) {
                        tableRowHeader.addView(getColumnDividerOfInfoTable());
                    }

                    cellIndex++;
                }

                tlTable.addView(tableRowHeader); // Add this row to the table
            }
        }
    }

    /**
     * Creates spreadsheet table that consists of header row (with given headers) and table rows.
     *
     * @param headers list of headers that belong to each column
     * @param tableRows list of table rows - each row is a list of table cells
     */
    private void createSpreadsheetTable(List<TableColumnHeader> headers, List<List<TableCell>> tableRows) {
        createSpreadsheetTableHeader(headers);
        createSpreadsheetTableBody(tableRows);
    }

    /**
     * Creates spreadsheet table body that consists of table rows.
     *
     * @param tableRows list of table rows - each row is a list of table cells
     */
    private void createSpreadsheetTableBody(List<List<TableCell>> tableRows) {
        if (!tableRows.isEmpty()) {
            // rowIndex skips the divider after the last row, so n rows add 2n-1 views to tlTable.
            // For example, 4 rows give 4 rows and 3 dividers.
            int rowIndex = 0;
            for (List<TableCell> tableRowCells : tableRows) {
                TableRow tableRowBody = new TableRow(mContext);
                tableRowBody.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                tableRowBody.setPadding((int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_info_left_padding),
                        (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_info_top_padding),
                        (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_info_right_padding),
                        (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_info_bottom_padding));

                // Cells are not matched against the header count. Each row simply shows its cells
                // in list order, each with equal weight.
                for (TableCell cell : tableRowCells) {
                    TextView tvCellInfo = getInfoTextViewOfSpreadsheetTable(cell.getInfo());
                    tableRowBody.addView(tvCellInfo); // Add cell info to the row
                }

                tlTable.addView(tableRowBody); // Add this row to the table

                // Except the last row, add row divider
                if (rowIndex < tableRows.size() - 1) {
                    View rowDivider = getRowDividerOfSpreadsheetTable();
                    tlTable.addView(rowDivider); // Add row divider to the table
                }

                rowIndex++;
            }
        }
    }

    /**
     * Creates spreadsheet table header row that consists of headers for each column.
     *
     * @param headers list of headers that belong to each column
     */
    private void createSpreadsheetTableHeader(List<TableColumnHeader> headers) {
        // An empty header list adds no header row, and the body is still built.
        if (!headers.isEmpty()) {
            TableRow tableRowHeader = new TableRow(mContext);
            tableRowHeader.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRowHeader.setPadding((int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_header_left_padding),
                    (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_header_top_padding),
                    (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_header_right_padding),
                    (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_header_bottom_padding));

            for (TableColumnHeader tableColumnHeader : headers) {
                TextView tvHeader = getHeaderTextViewOfSpreadsheetTable(tableColumnHeader.getHeader());
                tableRowHeader.addView(tvHeader); // Add header to the row
            }

            tableRowHeader.setBackgroundResource(R.drawable.spreadsheet_table_header_background_shape);
            tlTable.addView(tableRowHeader); // Add this row to the table
        }
    }

    /**
     * Builds the table according to the properties of the component.
     */
    private void createTable() {
        // Parse table properties
        String title = staticProps.containsKey("title") && staticProps.get("title") instanceof String
                ? (String) staticProps.get("title") : "";
        String tableType = staticProps.containsKey(KEY_TABLE_TYPE) && staticProps.get(KEY_TABLE_TYPE) instanceof String
                ? (String) staticProps.get(KEY_TABLE_TYPE) : "";
        // The collapse flags are read only for info tables. For every other type they stay false.
        boolean isTableCollapsible = false;
        boolean isTableInitiallyCollapsed = false;
        if (tableType.equals(TABLE_TYPE_INFO)) {
            isTableCollapsible = staticProps.containsKey("isCollapsible") &&
                    staticProps.get("isCollapsible") instanceof Boolean
                    ? (boolean) staticProps.get("isCollapsible") : false;
            isTableInitiallyCollapsed = staticProps.containsKey("isCollapsed") &&
                    staticProps.get("isCollapsed") instanceof Boolean
                    ? (boolean) staticProps.get("isCollapsed") : false;
        }
        // A null here means the prop was absent, not a JSONArray, or failed to parse.
        JSONArray columnHeadersJsonArray = null;
        TableColumnHeader[] columnHeaders = null;
        JSONArray cellsJsonArray = null;
        TableCell[] cells = null;

        // Column headers are parsed only for spreadsheet tables. Info tables ignore them even when
        // present.
        if (tableType.equals(TABLE_TYPE_SPREADSHEET) && staticProps.containsKey(KEY_COLUMN_HEADERS) &&
                staticProps.get(KEY_COLUMN_HEADERS) instanceof JSONArray) {
            columnHeadersJsonArray = (JSONArray) staticProps.get(KEY_COLUMN_HEADERS);
            Gson gson = new Gson();

            try {
                // The JSONArray is turned into a JSON string so Gson can map it onto the model
                // array.
                columnHeaders = gson.fromJson(columnHeadersJsonArray.toString(), TableColumnHeader[].class);

                if (columnHeaders.length == 0) {
                    Timber.w("%s: There is no column headers in the table.", TAG);
                }
            } catch (JsonSyntaxException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while creating " +
                        "object from JSON string.", e).handle();
            }
        }

        // Cells are parsed for every table type, including types that the switch below does not
        // handle.
        if (staticProps.containsKey(KEY_CELLS) && staticProps.get(KEY_CELLS) instanceof JSONArray) {
            cellsJsonArray = (JSONArray) staticProps.get(KEY_CELLS);
            Gson gson = new Gson();

            try {
                // If parsing throws, cells stays null and the switches below build no rows.
                cells = gson.fromJson(cellsJsonArray.toString(), TableCell[].class);

                if (cells.length == 0) {
                    Timber.w("%s: There is no cell in the table.", TAG);
                }
            } catch (JsonSyntaxException e) {
                new ErrorReporter(TAG, "APP_EXCEPTION", "Error occurred while creating " +
                        "object from JSON string.", e).handle();
            }
        }

        // An empty or unrecognised tableType matches no case, so no rows are built and the title
        // views keep their layout defaults.
        switch (tableType) {
            case TABLE_TYPE_INFO:
                // Apply top and bottom padding to the table
                int topPadding = (int) mContext.getResources().getDimension(R.dimen.table_layout_top_padding);
                int bottomPadding = (int) mContext.getResources().getDimension(R.dimen.table_layout_bottom_padding);
                // Only vertical padding is applied, so rows use the full width.
                tlTable.setPadding(0, topPadding, 0, bottomPadding);

                if (isTableCollapsible) {
                    tvTitle.setVisibility(View.GONE); // Dont show title on main header
                    tvExpandCollapseTitle.setVisibility(View.VISIBLE);
                    tvExpandCollapseTitle.setText(title);
                    ivExpandCollapseIcon.setVisibility(View.VISIBLE);

                    // Check if there is any cell available in the table
                    if (cells != null && cells.length > 0) {
                        // Cells are grouped into rows by TableUtils before building. The order
                        // within a row comes from that grouping.
                        List<List<TableCell>> cellsGroupedByRowNo = TableUtils.groupCellsByRow(Arrays.asList(cells));
                        createCollapsibleInfoTable(cellsGroupedByRowNo, isTableInitiallyCollapsed);
                    }
                } else {
                    tvTitle.setVisibility(View.VISIBLE); // Show title on normal title text
                    tvTitle.setText(title);
                    tvExpandCollapseTitle.setVisibility(View.GONE);
                    ivExpandCollapseIcon.setVisibility(View.GONE);

                    // Check if there is any cell available in the table
                    if (cells != null && cells.length > 0) {
                        List<List<TableCell>> cellsGroupedByRowNo = TableUtils.groupCellsByRow(Arrays.asList(cells));
                        createNonCollapsibleInfoTable(cellsGroupedByRowNo);
                    }
                }
                break;
            case TABLE_TYPE_SPREADSHEET:
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                tvExpandCollapseTitle.setVisibility(View.GONE);
                ivExpandCollapseIcon.setVisibility(View.GONE);

                // Check if there is any column header or cell available in the table
                if (columnHeaders != null && columnHeaders.length > 0 && cells != null && cells.length > 0) {
                    // Headers are ordered through TableUtils.sortHeaders, not in the order they
                    // appear in the JSON.
                    List<TableColumnHeader> columnHeadersInOrder = TableUtils.sortHeaders(Arrays.asList(columnHeaders));
                    List<List<TableCell>> cellsGroupedByRowNo = TableUtils.groupCellsByRow(Arrays.asList(cells));
                    createSpreadsheetTable(columnHeadersInOrder, cellsGroupedByRowNo);
                }
                break;
        }
    }

    /**
     * Generates and returns a vertical divider between info table columns.
     *
     * @return the column divider of info table
     */
    private View getColumnDividerOfInfoTable() {
        View divider = new View(mContext);
        int dividerWidth = (int) mContext.getResources().getDimension(R.dimen.info_table_column_divider_width);
        // The fixed width comes from a dimension. MATCH_PARENT height makes the line span the full
        // row height.
        divider.setLayoutParams(new TableRow.LayoutParams(dividerWidth, TableRow.LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.info_table_column_divider_color)); // Color of divider
        return divider;
    }

    /**
     * Generates header TextView of info table's cell.
     *
     * @param header text of header
     * @return TextView of header
     */
    private TextView getHeaderTextViewOfInfoTable(String header) {
        TextView tvCellHeader = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, (int) mContext.getResources().
                getDimension(R.dimen.info_table_cell_header_text_bottom_margin)); // Margin between header and info TextView
        tvCellHeader.setLayoutParams(layoutParams);
        tvCellHeader.setTextAppearance(R.style.info_table_cell_header_text_style);
        tvCellHeader.setGravity(Gravity.START); // Text is aligned to the start edge of TextView
        tvCellHeader.setText(header);
        return tvCellHeader;
    }

    /**
     * Generates header TextView of spreadsheet table's cell.
     *
     * @param header text of header
     * @return TextView of header
     */
    private TextView getHeaderTextViewOfSpreadsheetTable(String header) {
        TextView tvCellHeader = new TextView(mContext);
        // A zero width with weight 1 gives every column an equal share of the row. For example, 4
        // columns each get a quarter.
        tvCellHeader.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 1)); // weight is given to evenly split the width set available for all columns
        tvCellHeader.setTextAppearance(R.style.spreadsheet_table_cell_header_text_style);
        tvCellHeader.setGravity(Gravity.START); // Text is aligned to the start edge of TextView
        tvCellHeader.setText(header);
        return tvCellHeader;
    }

    /**
     * Generates linear layout of info table's cell with header and info.
     *
     * @param header header of cell
     * @param info info of cell
     * @return linear layout of cell with header and info
     */
    private LinearLayout getInfoTableCell(String header, String info) {
        LinearLayout llTableCell = new LinearLayout(mContext);
        // Each cell gets weight 1, and the dividers have fixed widths. The cells split whatever
        // width the dividers leave.
        llTableCell.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 1)); // weight is given to evenly split the width set available for all columns
        llTableCell.setOrientation(LinearLayout.VERTICAL);
        llTableCell.setPadding((int) mContext.getResources().getDimension(R.dimen.info_table_cell_linear_layout_left_padding),
                (int) mContext.getResources().getDimension(R.dimen.info_table_cell_linear_layout_top_padding),
                (int) mContext.getResources().getDimension(R.dimen.info_table_cell_linear_layout_right_padding),
                (int) mContext.getResources().getDimension(R.dimen.info_table_cell_linear_layout_bottom_padding));

        TextView tvCellHeader = getHeaderTextViewOfInfoTable(header);
        llTableCell.addView(tvCellHeader); // Add header TextView to linear layout of cell

        TextView tvCellInfo = getInfoTextViewOfInfoTable(info);
        llTableCell.addView(tvCellInfo); // Add info TextView to linear layout of cell

        return llTableCell;
    }

    /**
     * Generates info TextView of info table's cell.
     *
     * @param textViewText string that will be set for text of TextView
     * @return TextView with given string
     */
    private TextView getInfoTextViewOfInfoTable(String textViewText) {
        TextView tvCellInfo = new TextView(mContext);
        tvCellInfo.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvCellInfo.setTextAppearance(R.style.info_table_cell_info_text_style);
        tvCellInfo.setGravity(Gravity.START); // Text is aligned to the start edge of TextView
        tvCellInfo.setText(textViewText);
        return tvCellInfo;
    }

    /**
     * Generates info TextView of spreadsheet table's cell.
     *
     * @param textViewText string that will be set for text of TextView
     * @return TextView with given string
     */
    private TextView getInfoTextViewOfSpreadsheetTable(String textViewText) {
        TextView tvCellInfo = new TextView(mContext);
        tvCellInfo.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 1)); // weight is given to evenly split the width set available for all columns
        tvCellInfo.setTextAppearance(R.style.spreadsheet_table_cell_info_text_style);
        tvCellInfo.setGravity(Gravity.START); // Text is aligned to the start edge of TextView
        tvCellInfo.setText(textViewText);
        return tvCellInfo;
    }

    /**
     * Generates and returns a horizontal divider between spreadsheet table rows.
     *
     * @return the row divider of spreadsheet table
     */
    private View getRowDividerOfSpreadsheetTable() {
        View divider = new View(mContext);
        int dividerHeight = (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_row_divider_height);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_row_divider_left_margin), 0,
                (int) mContext.getResources().getDimension(R.dimen.spreadsheet_table_row_divider_left_margin), 0); // Side margins on divider
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.spreadsheet_table_row_divider_color)); // Color of divider
        return divider;
    }

    /**
     * Sets click listener to expand/collapse icon.
     */
    private void setExpandCollapseIconClickListener() {
        ivExpandCollapseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling is gated by CommonUtils.isClickAllowed(), so rapid taps that it rejects
                // are ignored.
                if (CommonUtils.isClickAllowed()) {
                    erlExpandableTableLayout.toggle();
                }
            }
        });
    }

    /**
     * Sets expandable table layout listener. If expandable table layout is collapsed, set
     * chevron down icon. If expandable table layout is expanded, set chevron up icon.
     */
    private void setExpandableTableLayoutListener() {
        // Only onClosed and onOpened do any work. They keep the chevron pointing in line with the
        // current state.
        erlExpandableTableLayout.setListener(new com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter() {
            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onClosed() {
                ivExpandCollapseIcon.setImageResource(R.drawable.ic_chevron_down);
            }

            @Override
            public void onOpened() {
                ivExpandCollapseIcon.setImageResource(R.drawable.ic_chevron_up);
            }

            @Override
            public void onPreClose() {
            }

            @Override
            public void onPreOpen() {
            }
        });
    }

    @Override
    public void setProps(Map<String, Object> propsFromDataContext) {
        for (String key : propsFromDataContext.keySet()) {
            switch (key) {
                case "hidden":
                    handleHidden(propsFromDataContext.get("hidden"));
                    break;
            }
        }
    }
}

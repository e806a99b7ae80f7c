/*
 * Orders table headers and cells by column index and groups cells into rows. groupCellsByRow
 * copies the cells into the static cellsCache and then asks getRowCells for rows 0 upward. Each of
 * those calls removes its row's cells from the cache and returns them sorted by column, so all the
 * calls share that one cache.
 */
package app.util;

import com.alrero.app.ui.z_components.parse_models.TableCell;
import com.alrero.app.ui.z_components.parse_models.TableColumnHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TableUtils {

    public static List<TableCell> cellsCache;

    /**
     * Indexes are narrowed to int before comparing; because Collections.sort is stable, ties keep
     * their existing order.
     */
    public static Comparator<TableColumnHeader> headerComparator = new Comparator<TableColumnHeader>() {
        @Override
        public int compare(TableColumnHeader o1, TableColumnHeader o2) {

            Integer firstIndex = (int) o1.getColumnIndex();
            Integer secondIndex = (int) o2.getColumnIndex();

            return firstIndex.compareTo(secondIndex);
        }
    };

    public static Comparator<TableCell> cellComparator = new Comparator<TableCell>() {
        @Override
        public int compare(TableCell o1, TableCell o2) {

            Integer firstIndex = (int) o1.getColumnIndex();
            Integer secondIndex = (int) o2.getColumnIndex();

            return firstIndex.compareTo(secondIndex);

        }
    };

    public static List<TableColumnHeader> sortHeaders(List<TableColumnHeader> headerList) {

        // Null or empty input gives an immutable empty list; otherwise the caller's own list is
        // sorted in place and returned.
        if (headerList == null || headerList.isEmpty()) {
            return Collections.emptyList();
        }

        Collections.sort(headerList, headerComparator);

        return headerList;
    }

    public static List<TableCell> getRowCells(int rowIndex) {

        if (cellsCache == null || cellsCache.isEmpty()) {
            return Collections.emptyList();
        }

        List<TableCell> cellList = new ArrayList<>();

        Iterator<TableCell> iterator = cellsCache.iterator();

        while (iterator.hasNext()) {

            TableCell cell = iterator.next();

            if (cell.getRowIndex() == rowIndex) {
                cellList.add(cell);
                // Removing matched cells shrinks the cache, so later rows scan fewer cells.
                iterator.remove();
            }
        }

        Collections.sort(cellList, cellComparator);

        return cellList;
    }

    public static List<List<TableCell>> groupCellsByRow(List<TableCell> cellList) {

        if (cellList == null || cellList.isEmpty()) {
            return Collections.emptyList();
        }

        List<List<TableCell>> groupedList = new ArrayList<>();
        // Only rows 0 up to the cell count minus one are asked for. Example: cells in rows 0, 0
        // and 1 give i from 0 to 2, which yields [row 0] and [row 1], with the empty row 2
        // skipped.
        cellsCache = new ArrayList<>(cellList);

        // The cache shrinks while rows are taken out, so bound the loop by the original cell count
        for (int i = 0; i < cellList.size(); i++) {

            List<TableCell> rowCells = getRowCells(i);

            if (rowCells.isEmpty()) {
                continue;
            }

            groupedList.add(rowCells);
        }

        return groupedList;
    }
}

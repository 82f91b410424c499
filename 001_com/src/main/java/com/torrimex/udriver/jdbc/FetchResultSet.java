/*
 * Buffers rows in memory with a width fixed at construction. Rows are added by newRow followed by
 * addField per column label, then read back with next and getString. The same currentRow serves
 * both writing and reading, so addField after next overwrites the row just visited.
 */
package com.torrimex.udriver.jdbc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FetchResultSet extends ResultSetImpl {

    class Row {
        Object[] fields;
    }

    List<Row> rows = new ArrayList<>();

    private int columnCount;

    public FetchResultSet(int columnCount) {
        this.columnCount = columnCount;
    }

    public void addField(Object data, String columnLabel) throws SQLException {
        currentRow.fields[findColumn(columnLabel) - 1] = data;
    }

    Row currentRow;

    public void newRow() {
        currentRow = new Row();
        currentRow.fields = new Object[columnCount];
        rows.add(currentRow);
    }

    int position = -1;

    @Override
    public boolean next() throws SQLException {
        // With no rows, size minus 1 is -1, so the first call already returns false.
        if (position < rows.size() - 1) {
            position++;
            currentRow = rows.get(position);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        // Returns null for unset fields; any non-null value is rendered with toString.
        Object o = currentRow.fields[columnIndex - 1];
        if (o != null) {
            return o.toString();
        } else {
            return null;
        }
    }

}

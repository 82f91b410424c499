/*
 * Buffers rows in memory, built with newRow followed by addField per column label and read back
 * with next and getString. Both phases share currentRow. incrColumnCount widens only the rows
 * created after it is called.
 */
package com.torrimex.udriver.jdbc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArrayResultSetImpl extends ResultSetImpl {

    class Row {
        Object[] fields;
    }

    List<Row> rows = new ArrayList<>();

    private int columnCount;

    public void incrColumnCount() {
        columnCount++;
    }

    public ArrayResultSetImpl(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Writes into the row from the most recent newRow or next, and throws NullPointerException
     * before either. findColumn's 1-based index is shifted to the 0-based slot.
     */
    public void addField(Object data, String columnLabel) throws SQLException {
        currentRow.fields[findColumn(columnLabel) - 1] = data;
    }

    Row currentRow;

    public void newRow() {
        currentRow = new Row();
        currentRow.fields = new Object[columnCount];
        rows.add(currentRow);
    }

    /**
     * Starts before the first row: with 2 rows, next moves it to 0, then 1, then returns false.
     */
    int position = -1;

    @Override
    public boolean next() throws SQLException {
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
        // There is no bounds check, so an index outside 1 to the row's width throws
        // ArrayIndexOutOfBoundsException.
        Object o = currentRow.fields[columnIndex - 1];
        if (o != null) {
            return o.toString();
        } else {
            return null;
        }
    }

}

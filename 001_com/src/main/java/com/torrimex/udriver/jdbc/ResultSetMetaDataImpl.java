/*
 * Serves JDBC result set metadata from column descriptors kept in two structures: a list ordered
 * by position and a map from label to 1-based position. addColumn and addColumns append columns
 * and update both. Labels resolve through getColumnPosition. The index-based getters go through
 * getColumn, so a bad index becomes a SQLException.
 */
package com.torrimex.udriver.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultSetMetaDataImpl implements ResultSetMetaData {

    /**
     * A plain mutable holder with defaults for a non-nullable, writable VARCHAR of display size
     * and precision 255. Name, label, class, schema, table and catalog stay null unless set.
     * Instances are stored by reference, so edits after adding show through the getters.
     */
    public static class ColumnMetadata {
        public int position;
        public String columnName;
        public String columnClassName;
        public boolean isReadOnly = false;
        public int isNullable = ResultSetMetaData.columnNoNulls;
        public boolean isAutoIncrement = false;
        public int columnType = Types.VARCHAR;
        public int displaySize = 255;
        public String columnLabel;
        public String columnTypeName = "VARCHAR";
        public String schemaName;
        public int scale = 0;
        public int precision = 255;
        public String tableName;
        public boolean isCaseSensitive = false;
        public boolean isCurrency = false;
        public boolean isDefinitelyWritable = false;
        public String catalogName;
        public boolean isSearchable = false;
        public boolean isSigned = false;
        public boolean isWritable = true;
    }

    /**
     * Kept in step only by addColumn; adding to either structure directly leaves labels pointing
     * at wrong or missing positions.
     */
    Map<String, Integer> columnsByLabel = new HashMap<>();
    List<ColumnMetadata> columnsByPosition = new ArrayList<>();

    /**
     * Unlike getColumn, an out-of-range index here surfaces as IndexOutOfBoundsException rather
     * than SQLException.
     */
    public ColumnMetadata getColumnMetadata(int columnIndex) {
        return columnsByPosition.get(columnIndex - 1);
    }

    public void addColumn(ColumnMetadata column) {
        columnsByPosition.add(column);
        // The list size right after the add is the new column's position, so the third column
        // added maps to 3. A repeated label overwrites the entry, so the label resolves to the
        // later column. A null label is stored under the null key.
        columnsByLabel.put(column.columnLabel, columnsByPosition.size()); // 1 based
    }

    /**
     * Positions follow the collection's iteration order, so the columns must arrive already
     * sorted.
     */
    public void addColumns(Collection<ColumnMetadata> sortedColumns) {
        for (ColumnMetadata cm : sortedColumns) {
            addColumn(cm);
        }
    }

    /**
     * Starts with no columns, and getColumnCount returns 0 until some are added.
     */
    public ResultSetMetaDataImpl() {
    }

    public ResultSetMetaDataImpl(Collection<ColumnMetadata> sortedColumns) {
        addColumns(sortedColumns);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Wrapper methods are not supported and always throw.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getCatalogName(int columnIndex) throws SQLException {
        return getColumn(columnIndex).catalogName;
    }

    public ColumnMetadata getColumn(int position) throws SQLException {
        try {
            // Index 0, or any index above the column count, raises IndexOutOfBoundsException,
            // which is rethrown as a SQLException naming the position.
            return columnsByPosition.get(position - 1);
        } catch (IndexOutOfBoundsException e) {
            throw new SQLException(Messages.getString("ResultSetMetaDataImpl.0") + position //$NON-NLS-1$
                    + Messages.getString("ResultSetMetaDataImpl.1")); //$NON-NLS-1$
        }
    }

    public int getColumnPosition(String label) throws SQLException {
        // An exact, case-sensitive lookup, since the map is a plain HashMap.
        Integer col = columnsByLabel.get(label);
        if (col == null)
            throw new SQLException(Messages.getString("ResultSetMetaDataImpl.2") + label //$NON-NLS-1$
                    + Messages.getString("ResultSetMetaDataImpl.3")); //$NON-NLS-1$
        // Auto-unboxed; the null check above prevents a NullPointerException here.
        return col;
    }

    @Override
    public String getColumnClassName(int columnIndex) throws SQLException {
        return getColumn(columnIndex).columnClassName;
    }

    @Override
    public int getColumnCount() throws SQLException {
        // Counts list entries, so each addColumn call adds one even when its label repeats.
        return columnsByPosition.size();
    }

    @Override
    public int getColumnDisplaySize(int columnIndex) throws SQLException {
        return getColumn(columnIndex).displaySize;
    }

    @Override
    public String getColumnLabel(int columnIndex) throws SQLException {
        return getColumn(columnIndex).columnLabel;
    }

    @Override
    public String getColumnName(int columnIndex) throws SQLException {
        return getColumn(columnIndex).columnName;
    }

    @Override
    public int getColumnType(int columnIndex) throws SQLException {
        return getColumn(columnIndex).columnType;
    }

    @Override
    public String getColumnTypeName(int columnIndex) throws SQLException {
        return getColumn(columnIndex).columnTypeName;
    }

    @Override
    public int getPrecision(int columnIndex) throws SQLException {
        return getColumn(columnIndex).precision;
    }

    @Override
    public int getScale(int columnIndex) throws SQLException {
        return getColumn(columnIndex).scale;
    }

    @Override
    public String getSchemaName(int columnIndex) throws SQLException {
        return getColumn(columnIndex).schemaName;
    }

    @Override
    public String getTableName(int columnIndex) throws SQLException {
        return getColumn(columnIndex).tableName;
    }

    @Override
    public boolean isAutoIncrement(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isAutoIncrement;
    }

    @Override
    public boolean isCaseSensitive(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isCaseSensitive;
    }

    @Override
    public boolean isCurrency(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isCurrency;
    }

    @Override
    public boolean isDefinitelyWritable(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isDefinitelyWritable;
    }

    @Override
    public boolean isReadOnly(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isReadOnly;
    }

    @Override
    public boolean isSearchable(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isSearchable;
    }

    @Override
    public boolean isSigned(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isSigned;
    }

    @Override
    public boolean isWritable(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isWritable;
    }

    /**
     * Returns the int nullability constant, which is columnNoNulls unless the descriptor was
     * changed.
     */
    @Override
    public int isNullable(int columnIndex) throws SQLException {
        return getColumn(columnIndex).isNullable;
    }

}

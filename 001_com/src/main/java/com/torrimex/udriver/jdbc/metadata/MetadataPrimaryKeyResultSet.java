/*
 * Builds the result set that describes a table's primary key: a six-column ArrayResultSetImpl. Its
 * metadata is installed empty and then filled with the table identifiers, the column name, the key
 * sequence and the key name.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.sql.Types;

public class MetadataPrimaryKeyResultSet extends ArrayResultSetImpl {
	public static enum MetadataColumnName {
		TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, KEY_SEQ, PK_NAME
	}

	public MetadataPrimaryKeyResultSet() {
		// 6 matches the six labels registered below, in enum order.
		super(6);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl();
		super.setMetadata(rsmi);
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_CAT.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_SCHEM.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.COLUMN_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.KEY_SEQ.name();
		// KEY_SEQ is the only column given a Types code.
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.PK_NAME.name();
		rsmi.addColumn(cm);
	}
}

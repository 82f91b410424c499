/*
 * Builds the result set used to list schemas: a two-column ArrayResultSetImpl labelled TABLE_CAT,
 * then TABLE_SCHEM. Both labels are gathered into a list that is passed whole to the
 * ResultSetMetaDataImpl constructor.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

public class MetadataSchemaResultSetImpl extends ArrayResultSetImpl {
	public static enum MetadataColumnName {
		TABLE_CAT, TABLE_SCHEM
	}

	public MetadataSchemaResultSetImpl() {
		// 2 matches the two labels in the list, and neither label sets a columnType.
		super(2);
		List<ColumnMetadata> list = new ArrayList<ColumnMetadata>();
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_CAT.name();
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_SCHEM.name();
		list.add(cm);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl(list);
		super.setMetadata(rsmi);
	}
}

/*
 * Builds the result set used to list table types: a one-column ArrayResultSetImpl labelled
 * TABLE_TYPE. The label is placed in a list that goes to the ResultSetMetaDataImpl constructor and
 * is then installed through setMetadata.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

public class MetadataTableTypeResultSet extends ArrayResultSetImpl {
	public static enum MetadataColumnName {
		TABLE_TYPE
	}

	public MetadataTableTypeResultSet() {
		super(1);
		List<ColumnMetadata> list = new ArrayList<ColumnMetadata>();
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_TYPE.name();
		list.add(cm);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl(list);
		super.setMetadata(rsmi);
	}
}

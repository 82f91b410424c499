/*
 * Builds the result set used to list catalogs. It is a one-column ArrayResultSetImpl whose
 * metadata holds the single label TABLE_CAT. The label is gathered into a list before the list is
 * handed to setMetadata.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

public class MetadataCatalogResultSetImpl extends ArrayResultSetImpl {
	public static enum MetadataColumnName {
		TABLE_CAT
	}
	public MetadataCatalogResultSetImpl() {
		// The 1 matches the single column added below.
		super(1);
		List<ResultSetMetaDataImpl.ColumnMetadata> list = new ArrayList<ResultSetMetaDataImpl.ColumnMetadata>();
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TABLE_CAT.name();
		list.add(cm);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl(list);
		super.setMetadata(rsmi);
	}
}

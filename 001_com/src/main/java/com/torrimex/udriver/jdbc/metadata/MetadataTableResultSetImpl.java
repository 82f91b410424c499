/*
 * Builds the result set used to list tables: an ArrayResultSetImpl whose metadata carries ten
 * labels, from TABLE_CAT through REF_GENERATION. Both constructors pass a count to super and then
 * call init, which builds the label list and installs it with setMetadata.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

public class MetadataTableResultSetImpl extends ArrayResultSetImpl {
	public MetadataTableResultSetImpl() {
		// 10 matches the ten labels init registers.
		super(10);
		this.init();
	}

	/**
	 * Lets the caller choose the count given to super, but init still registers the same ten
	 * labels. So fieldNumber 12 yields a count of 12 over ten labelled columns.
	 */
	public MetadataTableResultSetImpl(int fieldNumber) {
		super(fieldNumber);
		this.init();
	}

	/**
	 * Labels here are string literals rather than enum constants, and none sets a columnType.
	 */
	private void init() {
		List<ColumnMetadata> list = new ArrayList<ColumnMetadata>();
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = "TABLE_CAT";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "TABLE_SCHEM";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "TABLE_NAME";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "TABLE_TYPE";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "REMARKS";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "TYPE_CAT";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "TYPE_SCHEM";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "TYPE_NAME";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "SELF_REFERENCING_COL_NAME";
		list.add(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = "REF_GENERATION";
		list.add(cm);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl(list);
		super.setMetadata(rsmi);
	}
}

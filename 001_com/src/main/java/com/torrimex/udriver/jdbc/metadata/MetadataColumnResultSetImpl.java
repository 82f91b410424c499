/*
 * Builds the result set that describes table columns: an ArrayResultSetImpl with 22 labelled
 * columns, plus addColumn for appending more labels after construction. The constructor installs
 * an empty ResultSetMetaDataImpl, then registers each label on it in enum order, typing the
 * numeric ones as INTEGER or SMALLINT. addColumn reaches that same metadata object through
 * getMetaData.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.sql.SQLException;
import java.sql.Types;

public class MetadataColumnResultSetImpl extends ArrayResultSetImpl {
	/**
	 * The constants are in the same order the constructor registers them. A new constant here adds
	 * no column unless a matching addColumn call is also written.
	 */
	public static enum MetadataColumnName {
		TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, CHAR_OCTET_LENGTH, ORDINAL_POSITION, IS_NULLABLE, SCOPE_CATALOG, SCOPE_SCHEMA, SCOPE_TABLE, SOURCE_DATA_TYPE, IS_AUTOINCREMENT, IS_GENERATEDCOLUMN, IS_REPEATED
	}

	/**
	 * Appends one column with the given label and java.sql.Types code. The cast relies on the
	 * constructor having installed a ResultSetMetaDataImpl. incrColumnCount follows each
	 * registration, so after one call the metadata holds 23 labels and the count that started at
	 * 22 has been bumped once.
	 */
	public void addColumn(String label, int type) throws SQLException {
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = label;
		cm.columnType = type;
		((ResultSetMetaDataImpl) getMetaData()).addColumn(cm);
		incrColumnCount();
	}

	public MetadataColumnResultSetImpl() {
		// 22 equals the number of addColumn calls below, one per enum constant.
		super(22);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl();
		// The metadata is installed while still empty and is filled afterwards through the same
		// rsmi reference.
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
		cm.columnLabel = MetadataColumnName.DATA_TYPE.name();
		// Numeric columns get an explicit Types code, while text columns such as TABLE_NAME keep
		// whatever columnType ColumnMetadata starts with.
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.TYPE_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.COLUMN_SIZE.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.DECIMAL_DIGITS.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.NUM_PREC_RADIX.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.NULLABLE.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.REMARKS.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.COLUMN_DEF.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.CHAR_OCTET_LENGTH.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.ORDINAL_POSITION.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.IS_NULLABLE.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.SCOPE_CATALOG.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.SCOPE_SCHEMA.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.SCOPE_TABLE.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.SOURCE_DATA_TYPE.name();
		// SOURCE_DATA_TYPE is the only column typed SMALLINT; every other typed column here uses
		// INTEGER.
		cm.columnType = Types.SMALLINT;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.IS_AUTOINCREMENT.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.IS_GENERATEDCOLUMN.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.IS_REPEATED.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
	}
}

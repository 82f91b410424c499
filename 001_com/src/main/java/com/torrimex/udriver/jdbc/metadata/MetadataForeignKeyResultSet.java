/*
 * Builds the result set that describes foreign keys: a 14-column ArrayResultSetImpl. Each
 * referenced primary-key column is paired with the foreign-key column that refers to it, followed
 * by the key sequence, update and delete rules, key names and deferrability. An empty
 * ResultSetMetaDataImpl is installed first and then filled label by label in enum order.
 */
package com.torrimex.udriver.jdbc.metadata;

import com.torrimex.udriver.jdbc.ArrayResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.sql.Types;

public class MetadataForeignKeyResultSet extends ArrayResultSetImpl {
	public static enum MetadataColumnName {
		/**
		 * The constant order mirrors the constructor's registration order: four PKTABLE/PKCOLUMN
		 * labels, then their four FK counterparts, then six key attributes.
		 */
		PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, PKCOLUMN_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, FKCOLUMN_NAME, KEY_SEQ, UPDATE_RULE, DELETE_RULE, FK_NAME, PK_NAME, DEFERRABILITY
	}

	public MetadataForeignKeyResultSet() {
		// 14 matches the number of labels registered below.
		super(14);
		ResultSetMetaDataImpl rsmi = new ResultSetMetaDataImpl();
		super.setMetadata(rsmi);
		ColumnMetadata cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.PKTABLE_CAT.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.PKTABLE_SCHEM.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.PKTABLE_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.PKCOLUMN_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.FKTABLE_CAT.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.FKTABLE_SCHEM.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.FKTABLE_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.FKCOLUMN_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.KEY_SEQ.name();
		// KEY_SEQ, UPDATE_RULE, DELETE_RULE and DEFERRABILITY are the four columns typed INTEGER;
		// the ten name columns set no columnType.
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.UPDATE_RULE.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.DELETE_RULE.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.FK_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.PK_NAME.name();
		rsmi.addColumn(cm);
		cm = new ColumnMetadata();
		cm.columnLabel = MetadataColumnName.DEFERRABILITY.name();
		cm.columnType = Types.INTEGER;
		rsmi.addColumn(cm);		
	}
}

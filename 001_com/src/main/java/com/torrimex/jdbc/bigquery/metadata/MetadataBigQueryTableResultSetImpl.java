/*
 * Adds six BigQuery partition columns to the inherited table-listing metadata. The constructor
 * takes the metadata object from getMetaData and appends one descriptor per enum constant, each
 * labelled with the constant's name. It then passes the extended object to setMetadata. A
 * SQLException during this setup is logged, not rethrown.
 */
package com.torrimex.jdbc.bigquery.metadata;

import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;
import com.torrimex.udriver.jdbc.metadata.MetadataTableResultSetImpl;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetadataBigQueryTableResultSetImpl extends MetadataTableResultSetImpl {

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private final Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * The constant names double as column labels. The constructor appends them in declaration
     * order, so this order fixes their column positions.
     */
    public enum MetadataGoogleBigQueryPartitionColumnName {
        GBQ_PARTITION_TYPE, GBQ_PARTITION_COLUMN_NAME, GBQ_RANGE_PARTITION_MIN, GBQ_RANGE_PARTITION_MAX,
        GBQ_RANGE_PARTITION_INTERVAL, GBQ_TIME_PARTITION_TYPE;
    }

    /**
     * The parent receives 16 up front: its 10 columns and the 6 partition columns. The partition columns are then appended through the
     * metadata object.
     */
    public MetadataBigQueryTableResultSetImpl() {
        super(16);
        try {
            // The cast requires the parent's metadata to be a ResultSetMetaDataImpl; any other
            // type raises a ClassCastException, which the SQLException handler below does not
            // catch.
            ResultSetMetaDataImpl metaDataImpl = (ResultSetMetaDataImpl) getMetaData();
            List<ColumnMetadata> list = new ArrayList<ColumnMetadata>();
            {
                ColumnMetadata cm = new ColumnMetadata();
                cm.columnLabel = MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_TYPE.name();
                list.add(cm);
            }
            {
                ColumnMetadata cm = new ColumnMetadata();
                cm.columnLabel = MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_COLUMN_NAME.name();
                list.add(cm);
            }
            {
                ColumnMetadata cm = new ColumnMetadata();
                cm.columnLabel = MetadataGoogleBigQueryPartitionColumnName.GBQ_RANGE_PARTITION_MIN.name();
                cm.columnType = Types.INTEGER;
                list.add(cm);
            }
            {
                ColumnMetadata cm = new ColumnMetadata();
                cm.columnLabel = MetadataGoogleBigQueryPartitionColumnName.GBQ_RANGE_PARTITION_MAX.name();
                cm.columnType = Types.INTEGER;
                list.add(cm);
            }
            {
                ColumnMetadata cm = new ColumnMetadata();
                cm.columnLabel = MetadataGoogleBigQueryPartitionColumnName.GBQ_RANGE_PARTITION_INTERVAL.name();
                cm.columnType = Types.INTEGER;
                list.add(cm);
            }
            {
                ColumnMetadata cm = new ColumnMetadata();
                cm.columnLabel = MetadataGoogleBigQueryPartitionColumnName.GBQ_TIME_PARTITION_TYPE.name();
                list.add(cm);
            }
            // Each label is mapped to the next 1-based position: with 10 columns already present,
            // GBQ_PARTITION_TYPE becomes 11 and GBQ_TIME_PARTITION_TYPE becomes 16.
            metaDataImpl.addColumns(list);
            setMetadata(metaDataImpl);
        } catch (SQLException e) {
            // If getMetaData fails, none of the six columns are added and the constructor still
            // returns normally.
            logger.log(Level.WARNING, "unexpected", e);
        }

    }

}

package com.torrimex.jdbc.bigquery;

import com.google.cloud.bigquery.LegacySQLTypeName;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;

/**
 * The Class BigQueryColumnMetadata.
 */
public class BigQueryColumnMetadata  extends ResultSetMetaDataImpl.ColumnMetadata {

    /** The big query legacy type. */
    LegacySQLTypeName bigQueryLegacyType;

    /**
     * Instantiates a new big query column metadata.
     *
     * @param bigQueryType the big query type
     */
    BigQueryColumnMetadata(LegacySQLTypeName bigQueryType) {
        // Keeps the BigQuery legacy type of the column alongside the generic JDBC column metadata.
        bigQueryLegacyType = bigQueryType;
    }

}

package com.torrimex.jdbc.bigquery;

import com.google.api.gax.paging.Page;
import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.Dataset;
import com.google.cloud.bigquery.Field;
import com.google.cloud.bigquery.LegacySQLTypeName;
import com.google.cloud.bigquery.RangePartitioning;
import com.google.cloud.bigquery.StandardTableDefinition;
import com.google.cloud.bigquery.Table;
import com.google.cloud.bigquery.TableDefinition;
import com.google.cloud.bigquery.TimePartitioning;
import com.torrimex.jdbc.bigquery.metadata.MetadataBigQueryTableResultSetImpl;
import com.torrimex.udriver.jdbc.DatabaseMetadataImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataCatalogResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataColumnResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataSchemaResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataTableResultSetImpl;
import com.torrimex.udriver.jdbc.metadata.MetadataTableTypeResultSet;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The Class BigQueryDatabaseMetadata.
 */
public class BigQueryDatabaseMetadata extends DatabaseMetadataImpl {

    /** The bigquery. */
    BigQuery bigquery;

    /**
     * Instantiates a new big query database metadata.
     *
     * @param driver the driver
     * @param connection the connection
     * @param bigquery the bigquery
     */
    public BigQueryDatabaseMetadata(Driver driver, Connection connection, BigQuery bigquery) {
        super(driver, connection);
        this.bigquery = bigquery;
    }




    /**
     * Gets the tables.
     *
     * @param catalog the catalog
     * @param schema the schema
     * @param table the table
     * @param types the types
     * @return the tables
     * @throws SQLException the SQL exception
     */
    @Override
    public ResultSet getTables(String catalog, String schema, String table, String[] types) throws SQLException {
        Page<Table> values = null;
        MetadataTableResultSetImpl res = new MetadataBigQueryTableResultSetImpl();
        // Only schema narrows the listing; it is taken as the dataset name in the client's default
        // project, and a null schema lists every dataset in turn. Catalog and types do not affect
        // the result.
        Iterator<String> datasets = getDatasets(schema).iterator();
        // Paging: each dataset's first pass fetches a page of up to 100 tables, and later passes
        // follow getNextPage. The loop ends once the last dataset's page reports no next page.
        while (datasets.hasNext() || (values != null && values.hasNextPage())) {
	    if (values == null || !values.hasNextPage()) {
                values = this.bigquery.listTables(datasets.next(), BigQuery.TableListOption.pageSize(100));
	    } else {
                values = values.getNextPage();
	    }
	    for (Table ta : values.getValues()) {
                // The JDBC '%' wildcard becomes the regex "(.*)", and String.matches requires the
                // whole name to match. For example, "sales%" becomes "sales(.*)", which matches
                // "sales_2020" but not "old_sales".
                if (table == null || ta.getTableId().getTable().matches(table.replace("%", "(.*)"))) {
		    res.newRow();
                    res.addField(ta.getTableId().getTable(), "TABLE_NAME");
                    res.addField(ta.getTableId().getDataset(), "TABLE_SCHEM");
                    res.addField(ta.getTableId().getProject(), "TABLE_CAT");
	
		    // Partition columns are appended to the same row, after the name fields.
		    getPartition(ta, res);
		}
	    }
        }

        return res;
    }

    /**
     * Gets the schemas.
     *
     * @return the schemas
     * @throws SQLException the SQL exception
     */
    @Override
    public ResultSet getSchemas() throws SQLException {
        return getSchemas(null, null);
    }

    /**
     * Gets the catalogs.
     *
     * @return the catalogs
     * @throws SQLException the SQL exception
     */
    @Override
    public ResultSet getCatalogs() throws SQLException {
        Page<Dataset> values = null;
        MetadataCatalogResultSetImpl res = new MetadataCatalogResultSetImpl();
	// The set collapses projects that own several datasets, so each catalog appears once. HashSet
	// iteration gives the rows no fixed order.
	Set<String> projects = new HashSet<>();
        do {
	    if (values == null) {
		values = this.bigquery.listDatasets(BigQuery.DatasetListOption.pageSize(100));
	    } else {
		values = values.getNextPage();
	    }
	    for (Dataset dataset : values.getValues()) {
                projects.add(dataset.getDatasetId().getProject());
	    }
        } while (values.hasNextPage());
	// Only projects with at least one listed dataset produce a row.
	for (String projectId : projects) {
	    res.newRow();
            res.addField(projectId, MetadataCatalogResultSetImpl.MetadataColumnName.TABLE_CAT.name());
	}
        return res;
    }

    /**
     * Gets the columns.
     *
     * @param catalog the catalog
     * @param schemaPattern the schema pattern
     * @param tableNamePattern the table name pattern
     * @param columnNamePattern the column name pattern
     * @return the columns
     * @throws SQLException the SQL exception
     */
    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        TableDefinition def = null;
        MetadataColumnResultSetImpl res = new MetadataColumnResultSetImpl();
        // The schema and table arguments are used as exact dataset and table names, not as
        // patterns, and a null schema looks the table up in every dataset. Catalog and
        // columnNamePattern are not applied.
        for (String dataset : getDatasets(schemaPattern)) {
            Table table = this.bigquery.getTable(dataset, tableNamePattern);
            // A table that does not exist adds no rows.
            if (table == null) {
                continue;
            }
            def = table.getDefinition();
            // ORDINAL_POSITION is 1-based, following the order of fields in the table schema.
            int i = 1;
            for (Field col : def.getSchema().getFields()) {
		res.newRow();
                res.addField(table.getTableId().getTable(), MetadataColumnResultSetImpl.MetadataColumnName.TABLE_NAME.name());
                res.addField(table.getTableId().getDataset(), MetadataColumnResultSetImpl.MetadataColumnName.TABLE_SCHEM.name());
                res.addField(table.getTableId().getProject(), MetadataColumnResultSetImpl.MetadataColumnName.TABLE_CAT.name());
                res.addField(col.getName(), MetadataColumnResultSetImpl.MetadataColumnName.COLUMN_NAME.name());
		boolean nullable = false;
		boolean repeated = false;
                // Mode mapping: NULLABLE is nullable; REQUIRED is not nullable; REPEATED is nullable
                // and repeated. Any other mode, or no mode, counts as nullable and not repeated.
                if (col.getMode() != null) {
                    if (col.getMode().name().equals(Field.Mode.NULLABLE.name())) {
			nullable = true;
			repeated = false;
                    } else if (col.getMode().name().equals(Field.Mode.REQUIRED.name())) {
			nullable = false;
			repeated = false;
                    } else if (col.getMode().name().equals(Field.Mode.REPEATED.name())) {
			nullable = true;
			repeated = true;
		    } else {
			nullable = true;
			repeated = false;
		    }
		} else {
		    nullable = true;
		    repeated = false;
		}
                res.addField(nullable, MetadataColumnResultSetImpl.MetadataColumnName.NULLABLE.name());
                res.addField(repeated, MetadataColumnResultSetImpl.MetadataColumnName.IS_REPEATED.name());

                // Only RECORD columns carry the nullable and repeated flags inside TYPE_NAME. Other
                // columns get the bare type name.
                if (col.getType() == LegacySQLTypeName.RECORD) {
                    res.addField(printFieldDescriptor(col, true), MetadataColumnResultSetImpl.MetadataColumnName.TYPE_NAME.name());
		} else {
                    res.addField(printFieldDescriptor(col, false), MetadataColumnResultSetImpl.MetadataColumnName.TYPE_NAME.name());
		}
                res.addField(i, MetadataColumnResultSetImpl.MetadataColumnName.ORDINAL_POSITION.name());
		i++;
	    }
        }
        return res;
    }

    /**
     * Gets the datasets that a schema argument names.
     *
     * @param schema the schema, or null for every dataset of the client's default project
     * @return the dataset names
     * @throws SQLException the SQL exception
     */
    private List<String> getDatasets(String schema) throws SQLException {
        List<String> datasets = new ArrayList<>();
        if (schema != null) {
            datasets.add(schema);
        } else {
            ResultSet schemas = getSchemas();
            while (schemas.next()) {
                datasets.add(schemas.getString(MetadataSchemaResultSetImpl.MetadataColumnName.TABLE_SCHEM.name()));
            }
        }
        return datasets;
    }

    /**
     * Adds the partitioning information of a table to the current row.
     *
     * @param table the table
     * @param res the res
     * @throws SQLException the SQL exception
     */
    private void getPartition(Table table, MetadataTableResultSetImpl res) throws SQLException {
        TableDefinition tableDefinition = table.getDefinition();
        // Only standard tables are inspected, which is what makes the cast below hold. Other table
        // types add no partition fields.
        if ("TABLE".equals(tableDefinition.getType().toString())) {
            StandardTableDefinition standardTableDefinition = (StandardTableDefinition) tableDefinition;
            RangePartitioning rangePartitioning = standardTableDefinition.getRangePartitioning();
            TimePartitioning timePartitioning = standardTableDefinition.getTimePartitioning();
            
            // Range partitioning is checked first, so if both kinds were present only the range
            // kind would be reported.
            if (null != rangePartitioning) {
                res.addField("Range", MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_TYPE.name());
                res.addField(rangePartitioning.getField(), MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_COLUMN_NAME.name());
                RangePartitioning.Range range = rangePartitioning.getRange();
                res.addField(range.getStart(), MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_RANGE_PARTITION_MIN.name());
                res.addField(range.getEnd(), MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_RANGE_PARTITION_MAX.name());
                res.addField(range.getInterval(), MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_RANGE_PARTITION_INTERVAL.name());
            } else if (null != timePartitioning) {
                // A time partitioning with no column is reported as ingestion time. Its
                // GBQ_PARTITION_COLUMN_NAME is then added as null.
                if (null != timePartitioning.getField()) {
                    res.addField("Timestamp", MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_TYPE.name());
                } else {
                    res.addField("Ingestion Timestamp", MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_TYPE.name());
                }
                res.addField(timePartitioning.getField(), MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_PARTITION_COLUMN_NAME.name());
                TimePartitioning.Type timePartitioningType = timePartitioning.getType();
                // The enum name is title-cased: DAY becomes "Day" and MONTH becomes "Month".
                String type = timePartitioningType.name().substring(0, 1).toUpperCase() + timePartitioningType.name().substring(1).toLowerCase();
                
                res.addField(type, MetadataBigQueryTableResultSetImpl.MetadataGoogleBigQueryPartitionColumnName.GBQ_TIME_PARTITION_TYPE.name());
            }
            
        }
    }

    /**
     * Print field descriptor.
     *
     * @param field the field
     * @param addInfo whether to append the nullable and repeated flags
     * @return the string
     */
    private String printFieldDescriptor(Field field, boolean addInfo) {
	boolean nullable;
	boolean repeated;
        if (field.getMode() != null) {
            if (field.getMode().name().equals(Field.Mode.NULLABLE.name())) {
		nullable = true;
		repeated = false;
            } else if (field.getMode().name().equals(Field.Mode.REQUIRED.name())) {
		nullable = false;
		repeated = false;
            } else if (field.getMode().name().equals(Field.Mode.REPEATED.name())) {
		nullable = true;
		repeated = true;
	    } else {
		nullable = true;
		repeated = false;
	    }
	} else {
	    nullable = true;
	    repeated = false;
	}
        // Format is TYPE, or TYPE|nullable|repeated when addInfo is set, followed by
        // <name:descriptor,...> for RECORD. For example, a repeated RECORD with one nullable
        // STRING subfield "n" gives "RECORD|true|true<n:STRING|true|false>".
        String type = field.getType().name();
        if (addInfo) {
            type = type + "|" + nullable;
            type = type + "|" + repeated;
	}
        if (field.getType() == LegacySQLTypeName.RECORD) {
	    String ret = type;
	    ret = ret + "<";
	    int i = 0;
            for (Field subcol : field.getSubFields()) {
                // Commas go between subfields only, never before the first.
                if (i > 0) {
		    ret = ret + ",";
		}
		i++;
		ret = ret + subcol.getName() + ":";
                // Recursion passes addInfo down, so nested records use the same format at every
                // depth.
                ret = ret + printFieldDescriptor(subcol, addInfo);
	    }
	    ret = ret + ">";
	    return ret;
	}
        return type;
    }

    /**
     * Gets the schemas.
     *
     * @param catalog the catalog
     * @param schemaPattern the schema pattern
     * @return the schemas
     * @throws SQLException the SQL exception
     */
    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        Page<Dataset> values = null;
        MetadataSchemaResultSetImpl res = new MetadataSchemaResultSetImpl();
        do {
	    if (values == null) {
		values = this.bigquery.listDatasets(BigQuery.DatasetListOption.pageSize(100));
	    } else {
		values = values.getNextPage();
	    }
	    for (Dataset dataset : values.getValues()) {
                // Catalog and schemaPattern must equal the project and dataset names exactly; a
                // null argument matches everything.
                if ((catalog == null || dataset.getDatasetId().getProject().equals(catalog)) && (schemaPattern == null || dataset.getDatasetId().getDataset().equals(schemaPattern))) {
		    res.newRow();
                    res.addField(dataset.getDatasetId().getDataset(), MetadataSchemaResultSetImpl.MetadataColumnName.TABLE_SCHEM.name());
                    res.addField(dataset.getDatasetId().getProject(), MetadataSchemaResultSetImpl.MetadataColumnName.TABLE_CAT.name());
		}
	    }
        } while (values.hasNextPage());
        return res;
    }

    /**
     * Gets the table types.
     *
     * @return the tableTypes
     * @throws SQLException the SQL exception
     */
    @Override
    public ResultSet getTableTypes() throws SQLException {
        MetadataTableTypeResultSet mt = new MetadataTableTypeResultSet();
        mt.newRow();
        // TABLE is the only table type reported.
        mt.addField("TABLE", "TABLE_TYPE");

        return mt;
    }


    /**
     * Gets the database product name.
     *
     * @return The database name
     * @throws SQLException the SQL exception
     */
    @Override
    public String getDatabaseProductName() throws SQLException {
        return "GoogleBigQuery";
    }

}

package com.torrimex.jdbc.bigquery;

import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.BigQueryOptions;
import com.google.cloud.storage.Storage;
import com.torrimex.udriver.jdbc.ConnectionImpl;

import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The Class BigQueryConnection.
 */
public class BigQueryConnection extends ConnectionImpl {

    /** The storage. */
    private Storage storage;

    /** The jobs location. */
    private String jobsLocation;

    /** The retry error parameters. */
    private RetryErrorParameters retryErrorParameters = new RetryErrorParameters(-1, -1, -1, -1, -1, -1, -1, -1);

    /** The driver. */
    Driver driver;

    /** The options. */
    BigQueryOptions options;

    /** The bigquery. */
    BigQuery bigquery;

    /**
     * Instantiates a new BigQueryConnection.
     *
     * @param driver the driver
     * @param options the options
     * @param bigquery the bigquery
     * @param storage the storage
     * @param jobsLocation the jobs location
     * @param retryErrorParameters the retry error parameters
     */
    public BigQueryConnection(Driver driver, BigQueryOptions options, BigQuery bigquery, Storage storage, String jobsLocation, RetryErrorParameters retryErrorParameters) {
        super();
        this.options = options;
        this.bigquery = bigquery;
        this.storage = storage;
        this.driver = driver;
        this.jobsLocation = jobsLocation;
        // Replaces the all -1 default parameters with the given ones; a null argument is stored as
        // is.
        this.retryErrorParameters = retryErrorParameters;
    }

    /**
     * Gets the storage.
     *
     * @return the storage
     */
    public Storage getStorage() {
        return this.storage;
    }

    /**
     * Gets the big query.
     *
     * @return the big query
     */
    public BigQuery getBigQuery() {
        return this.bigquery;
    }

    /* (non-Javadoc)
     * @see com.torrimex.udriver.jdbc.ConnectionImpl#getMetaData()
     */
    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        // A new metadata object is built on each call.
        return new BigQueryDatabaseMetadata(this.driver, this, this.bigquery);
    }

    /* (non-Javadoc)
     * @see com.torrimex.udriver.jdbc.ConnectionImpl#createStatement()
     */
    @Override
    public Statement createStatement() throws SQLException {
        // A plain statement is the prepared statement type with no query text. Every statement
        // shares this connection's client, storage, jobs location and retry parameters.
        return new BigQueryPreparedStatement(this.bigquery, this.storage, null, this.jobsLocation, retryErrorParameters);
    }

    /**
     * Prepare statement.
     *
     * @param query the query
     * @return the prepared statement
     * @throws SQLException the SQL exception
     */
    @Override
    public PreparedStatement prepareStatement(String query) throws SQLException {
        return new BigQueryPreparedStatement(this.bigquery, this.storage, query, this.jobsLocation, retryErrorParameters);
    }

    /**
     * Gets the catalog.
     *
     * @return the catalog
     * @throws SQLException the SQL exception
     */
    @Override
    public String getCatalog() throws SQLException {
        // The JDBC catalog maps to the project id configured on the BigQuery client.
        return this.bigquery.getOptions().getProjectId();
    }

}

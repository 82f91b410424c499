package com.torrimex.jdbc.bigquery;

import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.BigQueryException;
import com.google.cloud.bigquery.Field;
import com.google.cloud.bigquery.JobId;
import com.google.cloud.bigquery.QueryJobConfiguration;
import com.google.cloud.bigquery.TableResult;
import com.google.cloud.storage.Storage;
import com.torrimex.udriver.jdbc.PreparedStatementImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Statement running its SQL as a BigQuery query job. A plain statement is one with no prepared
 * query.
 */
public class BigQueryPreparedStatement extends PreparedStatementImpl {

    /** The bigquery. */
    BigQuery bigquery;

    /** The storage. */
    Storage storage;

    /** The prepared query, null for a plain statement. */
    String query;

    /** The jobs location, null for the client's default. */
    String jobsLocation;

    /** The retry error parameters. */
    RetryErrorParameters retryErrorParameters;

    public BigQueryPreparedStatement(BigQuery bigquery, Storage storage, String query, String jobsLocation, RetryErrorParameters retryErrorParameters) {
        this.bigquery = bigquery;
        this.storage = storage;
        this.query = query;
        this.jobsLocation = jobsLocation;
        this.retryErrorParameters = retryErrorParameters;
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        return executeQuery(this.query);
    }

    /**
     * Runs the query and describes each field of the result's schema as a column.
     */
    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        TableResult tableResult = runQuery(QueryJobConfiguration.newBuilder(sql).build());
        ResultSetMetaDataImpl metadata = new ResultSetMetaDataImpl();
        for (Field field : tableResult.getSchema().getFields()) {
            BigQueryColumnMetadata column = new BigQueryColumnMetadata(field.getType());
            column.columnLabel = field.getName();
            column.columnName = field.getName();
            column.columnType = jdbcType(field);
            column.columnTypeName = field.getType().name();
            column.isNullable = Field.Mode.REQUIRED == field.getMode() ? ResultSetMetaData.columnNoNulls : ResultSetMetaData.columnNullable;
            metadata.addColumn(column);
        }
        BigQueryResultSet resultSet = new BigQueryResultSet();
        resultSet.setMetadata(metadata);
        resultSet.setTableResult(tableResult);
        return resultSet;
    }

    /**
     * Tries the query again while its error reason has retries left, waiting the reason's delay
     * in milliseconds between tries. A retry number of 0 or less means no retry.
     */
    private TableResult runQuery(QueryJobConfiguration queryConfig) throws SQLException {
        int tries = 0;
        while (true) {
            try {
                if (null != this.jobsLocation) {
                    return this.bigquery.query(queryConfig, JobId.newBuilder().setLocation(this.jobsLocation).build());
                }
                return this.bigquery.query(queryConfig);
            } catch (BigQueryException e) {
                int[] retry = retryParameters(e.getReason());
                if (tries >= retry[0]) {
                    throw new SQLException(e);
                }
                tries++;
                pause(retry[1]);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new SQLException(e);
            }
        }
    }

    /**
     * The retry number and delay of an error reason; a reason with none gives no retry.
     */
    private int[] retryParameters(String reason) {
        RetryErrorParameters p = this.retryErrorParameters;
        if ("backendError".equals(reason)) {
            return new int[] { p.backendErrorRetryNumber(), p.backendErrorRetryDelay() };
        } else if ("internalError".equals(reason)) {
            return new int[] { p.internalErrorRetryNumber(), p.internalErrorRetryDelay() };
        } else if ("tableUnavailable".equals(reason)) {
            return new int[] { p.tableUnavailableErrorRetryNumber(), p.tableUnavailableErrorRetryDelay() };
        } else if ("quotaExceeded".equals(reason)) {
            return new int[] { p.quotaExceededErrorRetryNumber(), p.quotaExceededErrorRetryDelay() };
        }
        return new int[] { 0, 0 };
    }

    private void pause(int delay) throws SQLException {
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new SQLException(e);
            }
        }
    }

    /**
     * The java.sql.Types code of a field; a repeated field is an ARRAY.
     */
    private static int jdbcType(Field field) {
        if (Field.Mode.REPEATED == field.getMode()) {
            return Types.ARRAY;
        }
        switch (field.getType().getStandardType()) {
        case BOOL:
            return Types.BOOLEAN;
        case INT64:
            return Types.BIGINT;
        case FLOAT64:
            return Types.DOUBLE;
        case NUMERIC:
        case BIGNUMERIC:
            return Types.NUMERIC;
        case DATE:
            return Types.DATE;
        case TIME:
            return Types.TIME;
        case TIMESTAMP:
        case DATETIME:
            return Types.TIMESTAMP;
        case BYTES:
            return Types.VARBINARY;
        case STRUCT:
            return Types.STRUCT;
        default:
            return Types.VARCHAR;
        }
    }

}

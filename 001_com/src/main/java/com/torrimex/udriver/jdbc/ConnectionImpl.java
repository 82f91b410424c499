/*
 * Gives a JDBC Connection in which each method declared here throws at once and none reads its
 * arguments, so a caller of an unsupported call gets an exception instead of a silent default
 * answer. A driver subclass overrides only the calls it can serve. The class holds no state, so
 * calls need no order. The wrapper methods come from WrapperImpl. Every exception thrown here is a
 * SQLException, so a caller that catches SQLException also catches these, and one that catches
 * SQLFeatureNotSupportedException can tell "not offered" apart from a real database error.
 */
package com.torrimex.udriver.jdbc;

import java.util.Properties;
import java.util.concurrent.Executor;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;

/**
 * Base of the udriver connections. What a subclass does not override throws
 * SQLFeatureNotSupportedException.
 */
public class ConnectionImpl extends WrapperImpl implements Connection {

    /**
     * Takes nothing and sets nothing, so a subclass constructor can call it implicitly and keep
     * all of its own connection state in its own fields.
     */
    public ConnectionImpl() {
    }


    /**
     * All three createStatement overloads throw, whatever result set type, concurrency or
     * holdability is passed. A subclass that offers statements has to override each overload a
     * caller may use, because overriding one does not make the others work.
     */
    @Override
    public Statement createStatement() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The SQL text is not read or checked here, so null, empty or invalid SQL all give the same
     * feature exception rather than a syntax error.
     */
    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Stored procedure calls are refused in all three prepareCall overloads. The parameters are
     * never inspected.
     */
    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Throws instead of returning the SQL unchanged, so a caller cannot use this to learn how the
     * driver would rewrite a statement.
     */
    @Override
    public String nativeSQL(String sql) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Both auto-commit methods throw. Code that sets or reads auto-commit before doing its work
     * stops here unless a subclass overrides the pair.
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Neither commit nor rollback changes any state here, so a caller that hits this exception has
     * committed or undone nothing on the connection.
     */
    @Override
    public void commit() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void rollback() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The DatabaseMetadataImpl in this package takes a driver and a connection in its constructor,
     * so a subclass overriding this method can pass itself as that connection.
     */
    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getCatalog() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Isolation level is neither stored nor reported, and the level argument is not compared with
     * the Connection constants.
     */
    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Throws rather than returning null when there are no warnings, so a caller that polls for
     * warnings after each call must catch this or skip the poll.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void clearWarnings() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The type map can be neither read nor set, so a caller gets no default empty map and any map
     * passed in is discarded.
     */
    @Override
    public java.util.Map<String,Class<?>> getTypeMap() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setTypeMap(java.util.Map<String,Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getHoldability() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * All four savepoint methods throw, including rollback and release with a null savepoint. No
     * savepoint object is ever created that could later be handed back.
     */
    @Override
    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The three generated-keys overloads ignore the flag, the index array and the name array
     * alike, so null or empty arrays also throw.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int columnIndexes[]) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String columnNames[]) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * None of the large-object or XML factory methods returns an empty object to fill in; each
     * throws before anything is allocated.
     */
    @Override
    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Throws for any timeout, including zero and negative values that would otherwise be invalid.
     * The caller therefore cannot use this call to probe liveness.
     */
    @Override
    public boolean isValid(int timeout) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Both setClientInfo forms throw SQLClientInfoException instead of the feature exception,
     * because Connection declares only that checked type for them. The exception is built with no
     * message and no map of failed properties.
     */
    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        throw new SQLClientInfoException();
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException();
    }

    /**
     * The client-info getters are declared to throw SQLException, so they use the same feature
     * exception as the rest of the class.
     */
    @Override
    public String getClientInfo(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The type name and element or attribute arrays are never read, so an unknown type name gives
     * the same exception as a valid one.
     */
    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The schema can be neither set nor read, so a caller has no current-schema value to fall back
     * on.
     */
    @Override
    public void setSchema(String schema) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public String getSchema() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The executor is never used, so no task is submitted to it, and even a null executor gives
     * the feature exception.
     */
    @Override
    public void abort(Executor executor) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The timeout in milliseconds is not stored, so getNetworkTimeout has no value to report and
     * throws as well.
     */
    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}

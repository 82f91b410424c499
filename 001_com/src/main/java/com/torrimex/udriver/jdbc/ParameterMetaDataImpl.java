/*
 * Answers JDBC parameter metadata queries from Parameter descriptors supplied at construction,
 * kept in the collection's iteration order. Every per-parameter getter resolves its 1-based index
 * through getParameter and returns the matching descriptor field. getParameter turns an
 * out-of-range index into a SQLException.
 */
package com.torrimex.udriver.jdbc;

import java.sql.ParameterMetaData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParameterMetaDataImpl implements ParameterMetaData {

    /**
     * A mutable descriptor whose defaults describe a non-nullable VARCHAR of precision 255 mapped
     * to String. mode stays 0, the value of ParameterMetaData.parameterModeUnknown.
     */
    public static final class Parameter {
        public int isNullable = ResultSetMetaData.columnNoNulls;
        public int scale = 0;
        public int precision = 255;
        public boolean isSigned = false;
        public boolean isWritable = true;
        public String className = String.class.getName();
        public int mode;
        public int type = Types.VARCHAR;
        public String typeName = "VARCHAR";
    }

    List<Parameter> parametersByPosition = new ArrayList<>();

    public ParameterMetaDataImpl(Collection<Parameter> parametersByPosition) {
        // The list is copied, so later changes to the caller's collection are not seen, but the
        // Parameter objects themselves are shared.
        this.parametersByPosition.addAll(parametersByPosition);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping is not supported; both wrapper methods throw instead of answering.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    Parameter getParameter(int position) throws SQLException {
        try {
            // Converts the 1-based JDBC index to a list index: with 3 parameters, 0 and 4 both
            // fall outside and are reported as a SQLException.
            return parametersByPosition.get(position - 1);
        } catch (IndexOutOfBoundsException e) {
            throw new SQLException(Messages.getString("ParameterMetaDataImpl.0") + position //$NON-NLS-1$
                    + Messages.getString("ParameterMetaDataImpl.1")); //$NON-NLS-1$
        }
    }

    @Override
    public String getParameterClassName(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).className;
    }

    @Override
    public int getParameterCount() throws SQLException {
        // Counts the descriptors, so an empty collection gives 0 and every per-parameter getter
        // then throws.
        return parametersByPosition.size();
    }

    @Override
    public int getParameterMode(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).mode;
    }

    @Override
    public int getParameterType(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).type;
    }

    @Override
    public String getParameterTypeName(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).typeName;
    }

    @Override
    public int getPrecision(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).precision;
    }

    @Override
    public int getScale(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).scale;
    }

    @Override
    public int isNullable(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).isNullable;
    }

    @Override
    public boolean isSigned(int parameterIndex) throws SQLException {
        return getParameter(parameterIndex).isSigned;
    }

}

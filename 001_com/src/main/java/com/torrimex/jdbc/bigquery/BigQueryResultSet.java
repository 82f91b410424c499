/*
 * Adapts a BigQuery TableResult to JDBC's forward, row-at-a-time reads. setTableResult must be
 * called before next, which lazily starts one iterator over all rows of all result pages and moves
 * current to the following row. Each getter fetches the cell from current and records it in
 * lastValue so that wasNull can report on it. Non-null cells go to readValue, which chooses a
 * conversion by the requested Java type and, for booleans, by the column's legacy type from the
 * metadata.
 */
package com.torrimex.jdbc.bigquery;

import com.google.api.client.util.DateTime;
import com.google.cloud.bigquery.FieldValue;
import com.google.cloud.bigquery.FieldValueList;
import com.google.cloud.bigquery.LegacySQLTypeName;
import com.google.cloud.bigquery.TableResult;
import com.torrimex.udriver.jdbc.ResultSetImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Iterator;
import java.util.List;

public class BigQueryResultSet extends ResultSetImpl{
	
	TableResult tr;
	/**
	 * Created on the first next call and never reset, so rows are read once, in order.
	 */
	Iterator<FieldValueList> all;
	/**
	 * Holds the row that next last moved to; it stays null until next returns true, so getters
	 * need a prior successful next.
	 */
	List<FieldValue> current;
	/**
	 * Holds the cell read by the latest getter, or null when that cell was SQL NULL.
	 */
	FieldValue lastValue;
	
	public void setTableResult(TableResult tr) {
		this.tr=tr;
	}
	
	private <T> T readValue(final Class<T> resultType, int columnIndex) throws SQLException{
		// The cast assumes the metadata holds BigQueryColumnMetadata entries.
		final LegacySQLTypeName type = ((BigQueryColumnMetadata)getRSMD().getColumn(columnIndex)).bigQueryLegacyType;
		
		if (resultType == Boolean.class) {
			if(LegacySQLTypeName.BOOLEAN == type) {
				return (T) Boolean.valueOf(lastValue.getBooleanValue());
			} else {
				// For non-BOOLEAN columns the text goes through Boolean.valueOf, so only "true" in
				// any letter case gives true and anything else, such as "1", gives false.
				return (T) Boolean.valueOf(lastValue.getStringValue());
			}
		}
		
		else if (resultType == java.sql.Timestamp.class) {
			// value in microseconds since epoch
			long timestamp=0;
			try {
				// If the cell cannot be read as a timestamp number, its text is parsed as RFC 3339
				// instead.
				timestamp=lastValue.getTimestampValue();
		    } catch(Exception e) {
		    	timestamp=convertStringToMicroseconds(lastValue.getStringValue());
		    }
		    // Example: "1970-01-01T00:00:01.5Z" parses to 1 s and 500000000 ns, giving 1 * 1000000
		    // + 500000 = 1500000 µs, a Timestamp 1.5 s after the epoch.
		    return (T) com.google.cloud.Timestamp.ofTimeMicroseconds(timestamp).toSqlTimestamp();
		}
		
		else if (resultType == String.class) {
			return (T) lastValue.getStringValue();
		}
		
		else if (resultType == byte[].class) {
			return (T) lastValue.getBytesValue();
		}
		
		else if (resultType == Double.class) {
			return (T) Double.valueOf(lastValue.getDoubleValue());
		}
		
		else if (resultType == Integer.class) {
			// Math.toIntExact throws ArithmeticException outside int range, for example for
			// 3000000000; getInt turns that into SQLException.
			return (T) Integer.valueOf(Math.toIntExact(lastValue.getLongValue()));
		}
		
		else if (resultType == Long.class) {
			return (T) Long.valueOf(lastValue.getLongValue());
		}
		
		else if (resultType == BigDecimal.class) {
			return (T) lastValue.getNumericValue();
		}
		
		else if (resultType == java.sql.Date.class) {
			// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text and throws
			// IllegalArgumentException otherwise.
			return (T) java.sql.Date.valueOf(lastValue.getStringValue());
		}
		
		else if (resultType == java.sql.Time.class) {
			try {
				final LocalTime localtime = LocalTime.parse(lastValue.getStringValue());
				// Time.valueOf keeps hours, minutes and seconds only, so any fractional seconds in
				// the cell are dropped.
				return (T) java.sql.Time.valueOf(localtime);
			} catch (DateTimeParseException e) {
				throw new SQLException(e);
			}
		}
		
		else {
			throw new SQLException(String.format("Unsupported read %s when data type is %s", resultType.getName(), type.name()));
		}
	}
	
	// Parses an RFC 3339 date into microseconds since epoch
	private Long convertStringToMicroseconds(String dateStr) throws SQLException {
		try {
			DateTime.SecondsAndNanos dt=DateTime.parseRfc3339ToSecondsAndNanos(dateStr);
			// Integer division truncates below a microsecond, so 1999 ns becomes 1 µs.
			int microseconds=dt.getNanos()/1000;
			return dt.getSeconds()*1000000L+microseconds;
		}catch(Exception e){
			throw new SQLException(e);
		}
	}
	
	@Override
	public boolean next() throws SQLException {
		if(all==null) {
			// iterateAll walks every page of the result, so callers see one continuous row
			// sequence.
			all=tr.iterateAll().iterator();
		}
	    if(all.hasNext()) {
	      current=all.next();
	      return true;
	    }else {
	      return false;
	    }
	  }
	
	@Override
    public String getString(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(String.class, columnIndex);
		}
		return null;
	}
	
	@Override
    public boolean getBoolean(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(Boolean.class, columnIndex);
		}
		// As JDBC requires, primitive getters return false or 0 for NULL, and callers tell the two
		// apart with wasNull.
		return false;
	}
	
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(byte[].class, columnIndex);
		}
		return null;
	}
	
	/**
	 * Gets the field value of the designated column in the current row.
	 *
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * @return the field value, or <code>null</code> if the value is SQL <code>NULL</code>
	 */
	FieldValue getFieldValue(int columnIndex) {
		// An index outside 1 to the column count makes List.get throw IndexOutOfBoundsException.
		FieldValue fv=current.get(columnIndex -1);
		if(fv.isNull()) {
			return null;
		}
		return fv;
	}
	
	@Override
	public boolean wasNull() throws SQLException {
		// This is also true before any getter has run, because lastValue starts as null.
		return lastValue==null||lastValue.isNull();
	}
	
	@Override
    public double getDouble(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(Double.class, columnIndex);
		}
		return 0;
	}
	
	@Override
    public int getInt(int columnIndex) throws SQLException {
		try {
			lastValue=getFieldValue(columnIndex);
			if(lastValue==null){
				return 0;
			}
			return readValue(Integer.class, columnIndex);
		}catch(ArithmeticException e) {
			throw new SQLException(e);
		}
	}
	
	@Override
	public long getLong(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(Long.class, columnIndex);
		}
		return 0;
	}
	
	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(java.sql.Timestamp.class, columnIndex);
		}
		return null;
	}
	
	@Override
	public Object getObject(int columnIndex) throws SQLException{
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			// Returns the library's raw cell value without any of readValue's conversions.
			return lastValue.getValue();
		}
		return null;
	}
	
	@Override
	public <T> T getObject(int columnIndex, Class<T> className) throws SQLException{
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(className,columnIndex);
		}
		return null;
	}
	
	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(BigDecimal.class, columnIndex);
		}
		return null;
	}
	
	@Override
	public Date getDate(int columnIndex)throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(java.sql.Date.class, columnIndex);
		}
		return null;
	}
	
	@Override
	public Time getTime(int columnIndex) throws SQLException {
		lastValue=getFieldValue(columnIndex);
		if(lastValue!=null) {
			return readValue(java.sql.Time.class, columnIndex);
		}
		return null;
	}
	
	@Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
		// Reading through getString also sets lastValue, so wasNull reflects this read.
		final String s=getString(columnIndex);
		if(s!=null) {
			return new StringReader(s);
		}
		return null;
	}
	
	@Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
		final byte[] bytes=getBytes(columnIndex);
		if(bytes!=null) {
			return new ByteArrayInputStream(bytes);
		}
		return null;
	}
							
}

package com.torrimex.jdbc.driver.file.resultset;

import com.torrimex.jdbc.driver.file.FileDriverStatement;
import com.torrimex.jdbc.driver.file.fileManagment.IInputStreamSet;
import com.torrimex.jdbc.driver.file.fileManagment.ILineContext;
import com.torrimex.jdbc.driver.file.fileManagment.IReadContext;
import com.torrimex.jdbc.driver.file.fileManagment.ITorrimexReader;
import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFilterSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Allows to handle multiple queries on a same file (with different metadatas).
 */
public class FileDriverMultiResultSet implements AutoCloseable {
	Statement st;
	/** Logger for this class */
	private final Logger logger = LogManager.getLogger(getClass());

	/**
	 * @return the underlying FileDriverStatement
	 * @throws SQLException if a SQL error occurs
	 */
	public FileDriverStatement getFileDriverStatement() throws SQLException {
		return st.unwrap(FileDriverStatement.class);
	}

	/**
	 * Seeds the counter returned by incr() with the milliseconds elapsed since the fixed date
	 * parsed below, in the default time zone. If parsing fails, the current time in milliseconds
	 * is used instead.
	 */
	public FileDriverMultiResultSet(Statement st) {
		this.st = st;
		Date dte = null;
		try {
			dte = (new SimpleDateFormat("yyyyMMdd")).parse("20120201");
		} catch (ParseException e) {
			logger.warn("Error while parsing date", e);
		}
		if(dte != null) {
			num = System.currentTimeMillis() - dte.getTime();
		}else {
			num = System.currentTimeMillis();
		}
	}

	/**
	 * Single line holder given to every registered resultset; next() stores the shared current
	 * line in it.
	 */
	TorrimexReader torrimexReader = new TorrimexReader();

	/** Map of resultsets */
	Map<String, ResultSet> resultSets = new HashMap<>();
	/** InputStream manager */
	IInputStreamSet input;

	/**
	 * Executes a query and registers its resultset under its table name,
	 * so that it reads from the input shared by this instance.
	 *
	 * @param query The SQL query.
	 * @param handler Handler called for each row of this resultset, may be null.
	 * @return The table name under which the resultset is registered.
	 * @throws SQLException to signal an error in the JDBC interface.
	 */
	public String addQuery(String query, IResultSetHandler handler) throws SQLException {
		ResultSet rs = st.executeQuery(query);
		FileDriverResultSet driverResultSet = rs.unwrap(FileDriverResultSet.class);
		// Only the first query's input is kept; every later query reads through this same shared
		// input.
		if(input == null) {
			input = driverResultSet.getInput();
		}
		driverResultSet.setMultiSource(true);
		ResultSetMetaData rsm = rs.getMetaData();
		String tableName = rsm.getTableName(1);
		// Keyed by the table name of the first column; a later query on the same table replaces
		// the earlier resultset. next() dispatches each line by matching its set name against this
		// key.
		resultSets.put(tableName, rs);
		try {
			// Makes the resultset read through the shared wrapper instead of reading its own
			// input.
			driverResultSet.setReader(torrimexInput);
		} catch (Exception e) {
			throw new SQLException(e);
		}
		// A null handler leaves any handler registered earlier for the same table name in place.
		if(handler != null) {
			handlers.put(tableName, handler);
		}
		return tableName;
	}

	/**
	 * Synchronized so concurrent callers never get the same value.
	 */
	synchronized long incr(){
		return  ++num;
	}

	IInputStreamSet torrimexInput = new TorrimexInput();
	IReadContext context;
	String currentLine;
	long num;

	/**
	 * Reader which returns the line currently read from the shared input
	 * and delegates the rest to the reader of that input.
	 */
	class TorrimexReader implements ITorrimexReader {
		String currentLine;

		public void setCurrentLine(String currentLine) {
			this.currentLine = currentLine;
		}

		/**
		 * Does nothing, so a resultset closing its reader cannot close the shared input.
		 */
		@Override
		public void close() throws IOException {
		}

		/**
		 * Returns the same line on every call until next() sets another one; it never advances the
		 * input.
		 */
		@Override
		public String readLine() throws IOException {
			return currentLine;
		}

		/**
		 * Ignored: lines are dispatched by the set name read from the shared reader.
		 */
		@Override
		public void setMonoSourceName(String name) {
		}

		@Override
		public ILineContext getAncestorContext(int ancestorLevel) throws IOException {
			return input.getReader().getAncestorContext(ancestorLevel);
		}

		@Override
		public String getEncoding() throws IOException {
			return input.getReader().getEncoding();
		}

		@Override
		public int getCurrentLinePosition() throws IOException {
			return input.getReader().getCurrentLinePosition();
		}

		@Override
		public MetadataFilterSet getCurrentSet() throws IOException {
			return input.getReader().getCurrentSet();
		}}

	/**
	 * Stream set which delegates to the shared input but hands out the
	 * shared reader.
	 */
	class TorrimexInput implements IInputStreamSet {
		@Override
		public File getFile() throws IOException {
			return input.getFile();
		}
		@Override
		public int getStreamPosition() throws IOException {
			return input.getStreamPosition();
		}
		@Override
		public InputStream getInputStream() throws IOException {
			return input.getInputStream();
		}
		@Override
		public boolean next() throws IOException {
			return input.next();
		}
		@Override
		public boolean hasNext() throws IOException {
			return input.hasNext();
		}
		@Override
		public boolean isNotStart() throws IOException {
			return input.isNotStart();
		}
		/**
		 * Hands out the shared line holder rather than the input's own reader, which only next()
		 * reads from.
		 */
		@Override
		public ITorrimexReader getReader() throws IOException {
			return torrimexReader;
		}
		@Override
		public IReadContext getContext() throws IOException {
			return input.getContext();
		}
		/**
		 * Closes the shared input for every registered resultset, not just the caller.
		 */
		@Override
		public void close() throws IOException {
			input.close();
		}
	}

	/**
	 * Multiple record interface.
	 */
	public interface IResultSetHandler {
		/**
		 * Handler that is called on every recognized record with the metadata.
		 *
		 * @param id The record's identifier
		 * @param resultSet The record fields
		 * @throws SQLException On an exception while running the handler.
		 */
		void handleResultSet(String id, ResultSet resultSet) throws SQLException;
	}

	/**
	 * Reads the next record in the source.
	 *
	 * @return Is there still a record available ?
	 * @throws IOException On an exception in the stream.
	 * @throws SQLException On an exception in the handler.
	 */
	public boolean next() throws IOException, SQLException {
		// Start the input on the first call
		if(input.isNotStart()) {
			input.next();
		}
		// Requires at least one addQuery() call first, otherwise input is null here.
		currentLine = input.getReader().readLine();
		// A null line means the current stream is exhausted; moves on until a line is read or no
		// stream remains.
		while(currentLine == null && input.hasNext()) {
			input.next();
			currentLine = input.getReader().readLine();
		}
		// The set that the shared reader matched for the line just read decides which resultset
		// receives it.
		MetadataFilterSet set = input.getReader().getCurrentSet();
		if(set != null) {
			String name = set.getName();
			ResultSet rs = resultSets.get(name);

			// Set before rs.next() so the resultset, reading through the shared wrapper, gets this
			// line.
			torrimexReader.setCurrentLine(currentLine);

			// Lines of a set with no registered query are read and skipped.
			if(rs != null) {
				boolean hasRow = rs.next();
				if(hasRow) {
					IResultSetHandler handler = handlers.get(name);
					if(handler != null) {
						handler.handleResultSet(name, rs);
					}
				}
			}
		}

		// False only once every stream is exhausted; lines matching no query still count as read.
		return currentLine != null;
	}

	/**
	 * Map of handlers.
	 */
	Map<String, IResultSetHandler> handlers = new HashMap<>();

	/**
	 * Container of a named resultset.
	 */
	public class ResultSetContainer {
		/** The set name */
		private String name;
		public long num;

		public ResultSetContainer(String name) {
			super();
			this.name = name;
		}

		/**
		 * Returns the set name.
		 *
		 * @return The set name.
		 */
		public String getName() {
			return name;
		}

		public long getNum() {
			return num;
		}

		/**
		 * Returns a working instance of the resultset.
		 *
		 * @return A working instance of the resultset.
		 */
		public FileDriverResultSet getResultSet() {
			return resultSet;
		}

		/**
		 * Returns the parent resultset container.
		 *
		 * @return The parent resultset container.
		 */
		public ResultSetContainer getParent() {
			return parent;
		}

		/** The working instance */
		FileDriverResultSet resultSet;
		/** The parent resultset container */
		ResultSetContainer parent;
	}

	/**
	 * Map of readers.
	 */
	Map<String, TorrimexReader> readers = new HashMap<>();

	/**
	 * Closes only the shared input; the registered resultsets are not closed here. Input is null
	 * if no query was added.
	 */
	@Override
	public void close() throws SQLException, IOException {
		if(input != null) {
			input.close();
		}
	}
}

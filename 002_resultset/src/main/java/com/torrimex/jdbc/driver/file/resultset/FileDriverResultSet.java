package com.torrimex.jdbc.driver.file.resultset;

import com.torrimex.jdbc.driver.file.fileManagment.BufferedTorrimexReader;
import com.torrimex.jdbc.driver.file.fileManagment.IInputStreamSet;
import com.torrimex.jdbc.driver.file.fileManagment.ITorrimexReader;
import com.torrimex.jdbc.driver.file.fileMetadata.MetadataEnreg;
import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFile;
import com.torrimex.udriver.jdbc.ResultSetImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl;
import com.torrimex.udriver.jdbc.ResultSetMetaDataImpl.ColumnMetadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The lines of one record of the data files, one VARCHAR column per field of the record.
 */
public class FileDriverResultSet extends ResultSetImpl {

	final MetadataFile metadataFile;
	final MetadataEnreg metadataEnreg;
	final int readerBufferSize;
	final int readLineModeVersion;
	/** True when the input is shared among several queries, so it reads every record */
	boolean multiSource;
	/** The data files; opens nothing before the first read */
	final IInputStreamSet input;
	/** The stream set {@link #next()} reads through */
	IInputStreamSet reader;
	/** The fields of the current line */
	String[] fields;

	/**
	 * @param metadataFile the metadata of the data files
	 * @param metadataEnreg the record read
	 * @param readerBufferSize the size of the reading buffer
	 * @param readLineModeVersion 1 ends a line at LF, CR or CR LF; 2 at LF alone
	 */
	public FileDriverResultSet(MetadataFile metadataFile, MetadataEnreg metadataEnreg, int readerBufferSize,
			int readLineModeVersion) {
		this.metadataFile = metadataFile;
		this.metadataEnreg = metadataEnreg;
		this.readerBufferSize = readerBufferSize;
		this.readLineModeVersion = readLineModeVersion;
		ResultSetMetaDataImpl rsmd = new ResultSetMetaDataImpl();
		for (String column : metadataEnreg.getColumns()) {
			ColumnMetadata cm = new ColumnMetadata();
			cm.columnLabel = column;
			cm.columnName = column;
			cm.tableName = metadataEnreg.getLogicalName();
			rsmd.addColumn(cm);
		}
		setMetadata(rsmd);
		List<File> files = metadataFile.getFiles();
		input = files.size() == 1 ? new MonoFileInputStreamSet(files.get(0), this)
				: new MultiFileInputStreamSet(files, this);
		reader = input;
	}

	/**
	 * Builds the reader of a data stream.
	 *
	 * @param metadataFile the metadata of the stream
	 * @param in the stream
	 * @param readerBufferSize the size of the reading buffer
	 * @param readLineModeVersion 1 ends a line at LF, CR or CR LF; 2 at LF alone
	 * @return the reader, which is also an IReadContext
	 * @throws IOException when the encoding is not supported
	 */
	static ITorrimexReader initBufferReader(MetadataFile metadataFile, InputStream in, int readerBufferSize,
			int readLineModeVersion) throws IOException {
		return new BufferedTorrimexReader(metadataFile, in, readerBufferSize, readLineModeVersion);
	}

	/**
	 * @return the data files of this resultset
	 */
	public IInputStreamSet getInput() {
		return input;
	}

	/**
	 * @param multiSource true when the input is shared among several queries
	 */
	public void setMultiSource(boolean multiSource) {
		this.multiSource = multiSource;
	}

	/**
	 * @param reader the stream set {@link #next()} reads through
	 */
	public void setReader(IInputStreamSet reader) {
		this.reader = reader;
	}

	@Override
	public boolean next() throws SQLException {
		try {
			if (reader.isNotStart()) {
				reader.next();
			}
			String line = reader.getReader().readLine();
			while (line == null && reader.hasNext()) {
				reader.next();
				line = reader.getReader().readLine();
			}
			fields = line == null ? null : line.split(Pattern.quote(metadataFile.getSeparator()), -1);
			return line != null;
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * @return the field, or null past the end of a short line
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		return columnIndex > fields.length ? null : fields[columnIndex - 1];
	}
}

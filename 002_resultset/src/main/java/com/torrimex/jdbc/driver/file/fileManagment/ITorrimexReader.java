package com.torrimex.jdbc.driver.file.fileManagment;

import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFilterSet;

import java.io.IOException;

/**
 * Reads the lines of a data stream and tells which record set each belongs to.
 */
public interface ITorrimexReader {

	/**
	 * @return the next line, or null at the end of the stream
	 * @throws IOException on an I/O error
	 */
	String readLine() throws IOException;

	/**
	 * Makes {@link #readLine()} return only the lines of the named set.
	 *
	 * @param name the logical name of the set
	 */
	void setMonoSourceName(String name);

	/**
	 * @return the set of the last line read, or null
	 * @throws IOException on an I/O error
	 */
	MetadataFilterSet getCurrentSet() throws IOException;

	/**
	 * @return the 1-based number of the last line read in its stream
	 * @throws IOException on an I/O error
	 */
	int getCurrentLinePosition() throws IOException;

	/**
	 * @return the encoding of the stream
	 * @throws IOException on an I/O error
	 */
	String getEncoding() throws IOException;

	/**
	 * @param ancestorLevel how many records before the current line's record
	 * @return the context of the last line read of that record, or null
	 * @throws IOException on an I/O error
	 */
	ILineContext getAncestorContext(int ancestorLevel) throws IOException;

	/**
	 * Closes the stream.
	 *
	 * @throws IOException on an I/O error
	 */
	void close() throws IOException;
}

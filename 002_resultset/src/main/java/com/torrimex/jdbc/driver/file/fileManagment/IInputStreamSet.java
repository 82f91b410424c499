package com.torrimex.jdbc.driver.file.fileManagment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sequence of data streams read one after the other as a single source.
 */
public interface IInputStreamSet {

	/**
	 * Moves to the next stream.
	 *
	 * @return false when no stream remains
	 * @throws IOException on an error closing the previous stream
	 */
	boolean next() throws IOException;

	/**
	 * @return true while a stream remains after the current one
	 * @throws IOException on an I/O error
	 */
	boolean hasNext() throws IOException;

	/**
	 * @return true until the first {@link #next()}
	 * @throws IOException on an I/O error
	 */
	boolean isNotStart() throws IOException;

	/**
	 * @return the 1-based position of the current stream
	 * @throws IOException on an I/O error
	 */
	int getStreamPosition() throws IOException;

	/**
	 * @return the file of the current stream
	 * @throws IOException when there is no current file
	 */
	File getFile() throws IOException;

	/**
	 * @return the current stream
	 * @throws IOException when it cannot be opened
	 */
	InputStream getInputStream() throws IOException;

	/**
	 * @return the reader of the current stream
	 * @throws IOException when it cannot be opened
	 */
	ITorrimexReader getReader() throws IOException;

	/**
	 * @return the read context of the current reader
	 * @throws IOException on an I/O error
	 */
	IReadContext getContext() throws IOException;

	/**
	 * Closes the current stream.
	 *
	 * @throws IOException on an I/O error
	 */
	void close() throws IOException;
}

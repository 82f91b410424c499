/*
 * Presents one file or one already-open stream as a stream set with a single source. The first
 * next marks the set as started and ended and drops any previous reader, and every later next
 * returns false. getReader builds the reader lazily from the stream and keeps it as the read
 * context until the next next or close.
 */
package com.torrimex.jdbc.driver.file.resultset;

import com.torrimex.jdbc.driver.file.fileManagment.IInputStreamSet;
import com.torrimex.jdbc.driver.file.fileManagment.IReadContext;
import com.torrimex.jdbc.driver.file.fileManagment.ITorrimexReader;
import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Presents a FileInputStream as a streamSet (having only one file).
 */
public class MonoFileInputStreamSet  implements IInputStreamSet{

	/**
	 * Set by the first next, so hasNext turns false after one source.
	 */
	boolean end;
	/**
	 * Set by the first next and read negated by isNotStart.
	 */
	boolean start;
	ITorrimexReader isr;
	/** The context, null before {@link #getReader()} has been called */
	IReadContext context;
	/** The resultset what has instantiated this instance */
	final FileDriverResultSet resultSet;
	/** The File object */
	File file;
	/** The InputStream */
	InputStream inputStream;

	/**
	 * Constructor using an InputStream
	 *
	 * @param inputStream InputStream
	 * @param resultSet ResultSet
	 */
	MonoFileInputStreamSet(InputStream inputStream, FileDriverResultSet resultSet) {
		this.resultSet=resultSet;
		this.inputStream=inputStream;
	}
	/**
	 * Constructor using a File
	 *
	 * @param file File
	 * @param resultSet ResultSet
	 */
	MonoFileInputStreamSet(File file, FileDriverResultSet resultSet) {
		this.resultSet=resultSet;
		this.file = file;
	}

	@Override
	public boolean next() throws IOException {
		if(!end) {
			start = true;
			end = true;
			if(isr != null) {
				isr.close();
			}
			isr = null;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getStreamPosition() {
		// Always 1, as this set holds a single source.
		return 1;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// A given stream is returned as is on each call, while a file source opens a new
		// FileInputStream on every call.
		if(inputStream != null) {
			return inputStream;
		}else if(getFile() != null) {
			return new FileInputStream(getFile());
		}else {
			// Neither a stream nor a file was given, so there is nothing to open.
			throw new IOException();
		}
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public ITorrimexReader getReader() throws IOException {
		if (isr == null) {
			InputStream is = getInputStream();
			// With the trailingLines setting, CR and LF bytes at the end of the input are removed
			// before the reader sees them.
			if (resultSet.metadataFile.getIgnoreEmptyLines() == MetadataFile.IgnoreEmptyLines.trailingLines) {
				is = new IgnoreTrailingLinesInputStream(is);
			}
			isr = FileDriverResultSet.initBufferReader(resultSet.metadataFile, is,
					resultSet.readerBufferSize, resultSet.readLineModeVersion);
			// The reader doubles as the read context, so getContext stays null until this runs;
			// the cast throws ClassCastException if the reader does not implement IReadContext.
			context = (IReadContext) isr;
			// For a single-source result set, the reader gets the logical name of metadataEnreg as
			// its mono source name.
			if (!resultSet.multiSource) {
				isr.setMonoSourceName(resultSet.metadataEnreg.getLogicalName());
			}
		}
		return isr;
	}

	@Override
	public void close() throws IOException {
		// With no reader built yet the raw stream is closed, which for a file source opens a new
		// stream only to close it.
		if(isr != null) {
			isr.close();
		}else {
			InputStream is = getInputStream();
			if(is != null) {
				is.close();
			}
		}
	}
	@Override
	public IReadContext getContext() throws IOException {
		return context;
	}
	@Override
	public boolean hasNext() throws IOException {
		return !end;
	}
	@Override
	public boolean isNotStart() throws IOException {
		return !start;
	}
}

/*
 * Chains a list of files into one stream set that is read file after file. A position of 0 means
 * not started; otherwise it is the 1-based index of the current file. Each next advances the
 * position and closes the previous file's reader and stream, and getReader and getInputStream then
 * open the current file lazily. getReader and getFile throw IOException until next has been called
 * once.
 */
package com.torrimex.jdbc.driver.file.resultset;

import com.torrimex.jdbc.driver.file.fileManagment.IInputStreamSet;
import com.torrimex.jdbc.driver.file.fileManagment.IReadContext;
import com.torrimex.jdbc.driver.file.fileManagment.ITorrimexReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Handles a group of files behaving like a stream without interruption.
 */
class MultiFileInputStreamSet implements IInputStreamSet {

	/**
	 * With 3 files, position runs 0, 1, 2, 3, and file k is files.get(k - 1).
	 */
	int position = 0;
	ITorrimexReader isr;
	IReadContext context;
	InputStream current;

	boolean start = false;
	List<File> files;
	FileDriverResultSet resultSet;

	MultiFileInputStreamSet(List<File> files, FileDriverResultSet resultSet){
		this.files = files;
		this.resultSet=resultSet;
	}

	@Override
	public boolean next() throws IOException {
		// All files consumed: with 2 files, a call at position 2 returns false, and hasNext is
		// false as well.
		if(files.size() == position) {
			return false;
		}
		if(files.size() > position) {
			start = true;
			position++;
			// Closing the previous reader and stream and nulling them makes the lazy getters open
			// the new file.
			if(isr != null) {
				isr.close();
				isr = null;
			}
			if(current != null) {
				current.close();
				current = null;
			}
			return true;
		}else {
			return false;
		}
	}

	@Override
	public ITorrimexReader getReader() throws IOException {
		if(position == 0) {
			throw new IOException();
		}
		if(isr == null) {
			// The reader is built once per file and kept until next or close.
			isr = FileDriverResultSet.initBufferReader(resultSet.metadataFile, getInputStream(), resultSet.readerBufferSize, resultSet.readLineModeVersion);
			context = (IReadContext) isr;
			if(!resultSet.multiSource) {
				isr.setMonoSourceName(resultSet.metadataEnreg.getLogicalName());
			}
		}

		return isr;
	}

	@Override
	public int getStreamPosition() {
		return position;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		if(current == null) {
			current = new FileInputStream(getFile());
		}
		return current;
	}

	@Override
	public File getFile() throws IOException {
		if(position == 0) {
			throw new IOException(Messages.getString("MultiFileInputStreamSet.0")); //$NON-NLS-1$
		}else {
			return files.get(position - 1);
		}
	}

	@Override
	public void close() throws IOException {
		// When a reader exists, only the reader is closed and current is left set.
		if(isr != null) {
			isr.close();
		}else if(current != null) {
			current.close();
			current = null;
		}
	}

	@Override
	public IReadContext getContext() throws IOException {
		return context;
	}

	@Override
	public boolean hasNext() throws IOException {
		// An empty list gives false at once, so next also returns false without starting.
		return files.size() > position;
	}

	@Override
	public boolean isNotStart() throws IOException {
		return !start;
	}

	public List<File> getFiles(){
		return files;
	}
}

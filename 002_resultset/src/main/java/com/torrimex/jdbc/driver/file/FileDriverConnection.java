/*
 * Keeps one metadata file and two reading settings parsed from the connection properties, and
 * gives itself to each statement it creates.
 */
package com.torrimex.jdbc.driver.file;

import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFile;
import com.torrimex.udriver.jdbc.ConnectionImpl;

import java.sql.Statement;
import java.util.Properties;

/**
 * A connection to the data files of one metadata file. Properties: readerBufferSize (default 8192)
 * and readLineModeVersion (default 1).
 */
public class FileDriverConnection extends ConnectionImpl {

	final MetadataFile metadataFile;
	final int readerBufferSize;
	final int readLineModeVersion;

	FileDriverConnection(MetadataFile metadataFile, Properties props) {
		this.metadataFile = metadataFile;
		// A non-integer value makes Integer.parseInt throw NumberFormatException, so the
		// connection is not built; props must not be null.
		this.readerBufferSize = Integer.parseInt(props.getProperty("readerBufferSize", "8192"));
		this.readLineModeVersion = Integer.parseInt(props.getProperty("readLineModeVersion", "1"));
	}

	@Override
	public Statement createStatement() {
		return new FileDriverStatement(this);
	}
}

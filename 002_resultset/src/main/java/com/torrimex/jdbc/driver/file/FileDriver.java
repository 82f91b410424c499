package com.torrimex.jdbc.driver.file;

import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFile;
import com.torrimex.jdbc.driver.file.resultset.Messages;
import com.torrimex.udriver.jdbc.DriverImpl;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * JDBC driver for URLs jdbc:torrimex:file:&lt;path of a metadata file&gt;.
 */
public class FileDriver extends DriverImpl {

	private static final String PREFIX = "jdbc:torrimex:file:";

	static {
		try {
			DriverManager.registerDriver(new FileDriver());
		} catch (SQLException e) {
			throw new RuntimeException(Messages.getString("FileDriver.0") + e.getMessage()); //$NON-NLS-1$
		}
	}

	public FileDriver() {
		super(PREFIX + ".+", 1, 0);
	}

	/**
	 * @return null for another URL
	 * @throws SQLException when the metadata file cannot be read
	 */
	@Override
	public Connection connect(String url, Properties props) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		try {
			return new FileDriverConnection(new MetadataFile(new File(url.substring(PREFIX.length()))), props);
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}
}

package com.torrimex.jdbc.driver.file;

import com.torrimex.jdbc.driver.file.fileMetadata.MetadataEnreg;
import com.torrimex.jdbc.driver.file.fileMetadata.MetadataFile;
import com.torrimex.jdbc.driver.file.resultset.FileDriverResultSet;
import com.torrimex.jdbc.driver.file.resultset.Messages;
import com.torrimex.udriver.jdbc.StatementImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs SELECT * FROM a record of the data files.
 */
public class FileDriverStatement extends StatementImpl {

	private static final Pattern SELECT = Pattern.compile("\\s*select\\s+\\*\\s+from\\s+(\\S+)\\s*",
			Pattern.CASE_INSENSITIVE);

	final FileDriverConnection connection;

	FileDriverStatement(FileDriverConnection connection) {
		this.connection = connection;
	}

	/**
	 * @param sql SELECT * FROM NAME, keywords in any case
	 * @return the lines of record NAME
	 * @throws SQLException for other text or an unknown record
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		Matcher m = SELECT.matcher(sql);
		if (!m.matches()) {
			throw new SQLException(Messages.getString("FileDriverStatement.0") + sql); //$NON-NLS-1$
		}
		MetadataFile metadataFile = connection.metadataFile;
		MetadataEnreg enreg = metadataFile.getEnreg(m.group(1));
		if (enreg == null) {
			throw new SQLException(Messages.getString("FileDriverStatement.1") + m.group(1)); //$NON-NLS-1$
		}
		return new FileDriverResultSet(metadataFile, enreg, connection.readerBufferSize,
				connection.readLineModeVersion);
	}
}

package com.torrimex.jdbc.driver.file.fileMetadata;

import java.util.List;

/**
 * A record of a data file: its logical name and the names of its fields.
 */
public class MetadataEnreg {

	final String logicalName;
	final List<String> columns;

	/**
	 * @param logicalName the record name
	 * @param columns the field names, in order
	 */
	public MetadataEnreg(String logicalName, List<String> columns) {
		this.logicalName = logicalName;
		this.columns = columns;
	}

	/**
	 * @return the record name
	 */
	public String getLogicalName() {
		return logicalName;
	}

	/**
	 * @return the field names, in order
	 */
	public List<String> getColumns() {
		return columns;
	}
}

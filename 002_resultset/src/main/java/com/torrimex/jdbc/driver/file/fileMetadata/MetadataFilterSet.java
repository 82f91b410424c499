package com.torrimex.jdbc.driver.file.fileMetadata;

/**
 * The lines of a record: those starting with its filter.
 */
public class MetadataFilterSet {

	final String name;
	final String filter;

	/**
	 * @param name the logical name of the record
	 * @param filter the text its lines start with
	 */
	public MetadataFilterSet(String name, String filter) {
		this.name = name;
		this.filter = filter;
	}

	/**
	 * @return the logical name of the record
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the text the record's lines start with
	 */
	public String getFilter() {
		return filter;
	}
}

package com.torrimex.jdbc.driver.file.fileMetadata;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The description of flat data files, loaded from a .properties file: files (relative to the
 * metadata file's folder, separated by commas), encoding, separator, ignoreEmptyLines, records and,
 * per record NAME, NAME.filter and NAME.columns.
 */
public class MetadataFile {

	/**
	 * Which empty lines are not read.
	 */
	public enum IgnoreEmptyLines {
		/** Every line is read */
		none,
		/** The empty lines at the end of a file are dropped */
		trailingLines
	}

	final List<File> files = new ArrayList<>();
	final String encoding;
	final String separator;
	final IgnoreEmptyLines ignoreEmptyLines;
	/** The sets of the records, in the order of the records */
	final List<MetadataFilterSet> filterSets = new ArrayList<>();
	final Map<String, MetadataEnreg> enregs = new HashMap<>();

	/**
	 * @param file the .properties file
	 * @throws IOException when it cannot be read
	 */
	public MetadataFile(File file) throws IOException {
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			props.load(reader);
		}
		for (String name : list(props.getProperty("files"))) {
			files.add(new File(file.getAbsoluteFile().getParentFile(), name));
		}
		encoding = props.getProperty("encoding", "UTF-8");
		separator = props.getProperty("separator");
		ignoreEmptyLines = IgnoreEmptyLines.valueOf(props.getProperty("ignoreEmptyLines", "none"));
		for (String name : list(props.getProperty("records"))) {
			filterSets.add(new MetadataFilterSet(name, props.getProperty(name + ".filter")));
			enregs.put(name, new MetadataEnreg(name, list(props.getProperty(name + ".columns"))));
		}
	}

	/**
	 * Splits a list separated by commas, trimming each item.
	 */
	static List<String> list(String value) {
		return List.of(value.trim().split("\\s*,\\s*"));
	}

	/**
	 * @return the data files, in reading order
	 */
	public List<File> getFiles() {
		return files;
	}

	/**
	 * @return the encoding of the data files
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * @return the field separator, taken literally
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * @return which empty lines are not read
	 */
	public IgnoreEmptyLines getIgnoreEmptyLines() {
		return ignoreEmptyLines;
	}

	/**
	 * @return the sets of the records, in the order of the records
	 */
	public List<MetadataFilterSet> getFilterSets() {
		return filterSets;
	}

	/**
	 * @param name a record name
	 * @return the record, or null when the metadata has none of that name
	 */
	public MetadataEnreg getEnreg(String name) {
		return enregs.get(name);
	}
}

/*
 * Parses one query description made of comma-separated table, column, datatype, scale and
 * precision lists into descriptor objects. Each call to parse clears the previous result and then
 * fills three views of it: tables keyed by table name, columns keyed by alias, and columnsList in
 * input order. Column entries are matched to datatype, scale and precision entries by position.
 * Every table ends up sharing the same column descriptors, since a column is never tied to one
 * table. The separator settings in the config are regular expressions, because they are passed to
 * String.split.
 */
package com.torrimex.udriver.jdbc.tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryDescriptorParser {

	String						tablesString;
	String						columnsString;
	String						datatypesString;
	/**
	 * Inputs of the last parse call; parseColumn reads consumeGroupAlias to accept prefixed column
	 * names such as "t01.col".
	 */
	String						consumeGroupAlias;

	public static class QueryDescriptorParserConfig {

		public String	tableColumnSeparator	= "\\.";
		public String	tableAliasSeparator		= " ";
		public String	columnAliasSeparator	= " ";
		public String	tableSeparator			= ",";
		public String	columnSeparator			= ",";
		public String	tableSchemaSeparator	= "\\.";

	}

	/**
	 * Default separators, used by the one-argument constructor; the two-argument constructor
	 * replaces them.
	 */
	QueryDescriptorParserConfig config = new QueryDescriptorParserConfig();

	/**
	 * The version check is an assert, so it only runs when assertions are enabled on the JVM.
	 */
	public QueryDescriptorParser(String version) throws Exception {
		assert version != null && version.equals("1") : Messages.getString("QueryDescriptorParser.0"); //$NON-NLS-1$
	}

	public QueryDescriptorParser(String version, QueryDescriptorParserConfig config) {
		assert version != null && version.equals("1") : Messages.getString("QueryDescriptorParser.1"); //$NON-NLS-1$ //$NON-NLS-2$
		this.config = config;
	}

	public Map<String, TableDesc>	tables		= new HashMap<String, TableDesc>();
	public Map<String, ColumnDesc>	columns		= new HashMap<String, ColumnDesc>();

	public List<ColumnDesc>			columnsList	= new ArrayList<ColumnDesc>();

	public static class TableDesc {
		public String		schema;
		public String		fullName;
		public String		name;
		public List<ColumnDesc>	columns	= new ArrayList<ColumnDesc>();

		@Override
		public String toString() {
			return "Table [schema=" + schema + ", name=" + name + ", columns=" + columns + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
	}

	public static class ColumnDesc {
		public String	name;
		public String	alias;
		public String	datatype;
		public int		scale;
		public int		precision;

		@Override
		public String toString() {
			return "Column [name=" + name + ", alias=" + alias + ", datatype=" + datatype + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}


	public void parse(String tablesString, String columnsString, String datatypesString, String consumeGroupAlias,
			String scalesString, String precisionsString) throws SQLException {
		this.tablesString = tablesString;
		this.columnsString = columnsString;
		this.datatypesString = datatypesString;
		this.consumeGroupAlias = consumeGroupAlias;
		tables.clear();
		columns.clear();
		columnsList.clear();

		// Splitting uses config.tableSeparator, whereas the column list below is always split on a
		// literal comma.
		String[] tablesArray = tablesString.trim().split(config.tableSeparator);
		int i = 0;
		for (String _table : tablesArray) {
			TableDesc table = parseTable(_table);

			// A repeated table name ends the parse with a message-less SQLException, leaving the
			// maps partly filled.
			if (tables.get(table.name) != null) {
				throw new SQLException();
			}
			tables.put(table.name, table);
			i++;
		}

		// A null list becomes empty here, so a decimal or numeric column with no scale or
		// precision list fails the size check further down.
		List<String> dataTypesList = splitToList(datatypesString, ","); //$NON-NLS-1$
		List<String> scalesList = splitToList(scalesString, ","); //$NON-NLS-1$
		List<String> precisionsList = splitToList(precisionsString, ","); //$NON-NLS-1$

		i = 0;
		String[] columnsArray = columnsString.trim().split(","); //$NON-NLS-1$
		for (String _column : columnsArray) {
			ColumnDesc col = parseColumn(_column);
			if (columns.get(col.alias) != null) {
				throw new SQLException();
			}
			// The column is stored before its datatype is checked, so a later failure still leaves
			// it in the maps.
			columns.put(col.alias, col);
			columnsList.add(col);
			
			if(dataTypesList.size()<=i) throw new SQLException();
			
			col.datatype = dataTypesList.get(i);
			// The comparison is case-sensitive: only "decimal" and "numeric" need scale and
			// precision at the same index, e.g. an empty string there makes Integer.valueOf fail,
			// which is rethrown as SQLException.
			if (col.datatype.contentEquals("decimal") || col.datatype.contentEquals("numeric")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (scalesList.size() <= i || precisionsList.size() <= i)
					throw new SQLException(Messages.getString("QueryDescriptorParser.4")); //$NON-NLS-1$
				try {
					col.scale = Integer.valueOf(scalesList.get(i));
				} catch (NumberFormatException e) {
					throw new SQLException(Messages.getString("QueryDescriptorParser.2")); //$NON-NLS-1$
				}
				try {
					col.precision = Integer.valueOf(precisionsList.get(i));
				} catch (NumberFormatException e) {
					throw new SQLException(Messages.getString("QueryDescriptorParser.3")); //$NON-NLS-1$
				}
			}
			i++;
		}

		// Every table gets the full ordered column list, e.g. two tables each end up holding both
		// parsed columns.
		for (TableDesc td : tables.values()) {
			td.columns.addAll(columnsList);
		}
	}



	private ColumnDesc parseColumn(String colExp) throws SQLException {
		ColumnDesc column = new ColumnDesc();

		String colTrim = colExp.trim();

		// Collapsing runs of spaces to one lets the single-space split below separate the name
		// from an optional alias.
		while (colTrim.contains("  ")) { //$NON-NLS-1$
			colTrim = colTrim.replace("  ", " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String[] parts = colTrim.split(this.config.tableColumnSeparator);
		if (parts.length == 1) {
			colTrim = parts[0];
		} else if (parts.length == 2) {
			if (this.consumeGroupAlias != null && parts[0].equals(this.consumeGroupAlias)) {
				colTrim = parts[1];
			} else throw new SQLException(Messages.getString("QueryDescriptorParser.5")); //$NON-NLS-1$
		} else throw new SQLException(Messages.getString("QueryDescriptorParser.6")); //$NON-NLS-1$

		colTrim = colTrim.trim();

		parts = colTrim.split(" "); //$NON-NLS-1$
		if (parts.length == 1) {
			column.name = parts[0];
			column.alias = column.name;
		} else if (parts.length == 2) {
			column.name = parts[0];
			column.alias = parts[1];
		} else throw new SQLException(Messages.getString("QueryDescriptorParser.7")); //$NON-NLS-1$

		return column;
	}


	private TableDesc parseTable(String table) throws SQLException {

		while (table.contains("  ")) { //$NON-NLS-1$
			table = table.replace("  ", " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		TableDesc ttable = new TableDesc();
		ttable.fullName = table;
		// A null separator skips schema handling; otherwise "s.topics" gives schema "s" and name
		// "topics", and three parts are rejected.
		if (this.config.tableSchemaSeparator != null) {
			String[] parts = table.split(this.config.tableSchemaSeparator);
			if (parts.length == 1) {
				table = parts[0];
			} else if (parts.length == 2) {
				ttable.schema = parts[0];
				table = parts[1];
			} else throw new SQLException(Messages.getString("QueryDescriptorParser.8")); //$NON-NLS-1$
		}
		// Only the name is trimmed; fullName and schema keep the spacing they had after
		// collapsing.
		table = table.trim();

		ttable.name = table;
		return ttable;
	}



	private List<String> splitToList(String str, String sep) {
		List<String> elements = new ArrayList<String>();
		// Each element is trimmed, so "string, string" yields two equal "string" entries.
		if (str != null) {
			String[] array = str.trim().split(sep);
			for (String el : array) {
				elements.add(el.trim());
			}
		}
		return elements;

	}


	public static void main(String[] args) throws Exception {
		QueryDescriptorParser tpd = new QueryDescriptorParser("1"); //$NON-NLS-1$
		// The table keys printed here are "topics01 t01" and "topics02 t02", because parseTable
		// does not split off a table alias.
		tpd.parse("topics01 t01,topics02 t02", "t01.col,t01.col2 c", "string, string", "t01", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		System.out.println(tpd.tables);
	}

}

/*
 * Drives the file driver end to end: each test writes a metadata .properties file and data files
 * into a temporary folder, connects through DriverManager with a jdbc:torrimex:file: URL, and
 * reads rows. The rows helper joins each row's fields with "/", so a missing field shows as
 * "null". The tests cover record filtering, dispatch of lines among several queries with ancestor
 * lines, several files, trailing empty lines, LF-only line ends and error messages.
 */
package com.torrimex.jdbc.driver.file.resultset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torrimex.jdbc.driver.file.fileManagment.BufferedTorrimexReader.LineContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileDriverTest {

	/**
	 * H lines start with "H" and D lines with "D"; a line starting with neither belongs to no
	 * record.
	 */
	static final String RECORDS = "separator=|\nrecords=H,D\nH.filter=H\nH.columns=TYPE,DAY,SHOP\n"
			+ "D.filter=D\nD.columns=TYPE,NAME,QTY\n";
	/**
	 * "X|junk" matches no filter, and "D|pear" has only two fields, so its QTY reads as null.
	 */
	static final String DATA = "H|2024-01-01|Shop\nD|apple|3\nX|junk\nD|pear\nH|2024-01-02|Market\nD|fig|1\n";

	@TempDir
	Path dir;

	/** Writes the metadata and the data files (name, content pairs) and connects to them. */
	Connection connect(String meta, Properties props, String... files) throws Exception {
		Files.writeString(dir.resolve("m.properties"), meta);
		for (int i = 0; i < files.length; i += 2) {
			Files.writeString(dir.resolve(files[i]), files[i + 1]);
		}
		return DriverManager.getConnection("jdbc:torrimex:file:" + dir.resolve("m.properties"), props);
	}

	/** Every row of the query, its fields by index joined with "/". */
	static List<String> rows(Connection c, String sql) throws SQLException {
		List<String> rows = new ArrayList<>();
		ResultSet rs = c.createStatement().executeQuery(sql);
		while (rs.next()) {
			List<String> fields = new ArrayList<>();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				fields.add(rs.getString(i));
			}
			rows.add(String.join("/", fields));
		}
		return rows;
	}

	@Test
	void queryReadsOnlyItsRecord() throws Exception {
		Connection c = connect("files=d.txt\n" + RECORDS, new Properties(), "d.txt", DATA);
		// Leading space and mixed-case keywords still match; H and X lines are skipped and the
		// short pear line gives null.
		assertEquals(List.of("D/apple/3", "D/pear/null", "D/fig/1"), rows(c, " select * From D"));
		ResultSet rs = c.createStatement().executeQuery("SELECT * FROM H");
		rs.next();
		assertEquals("Shop", rs.getString("SHOP"));
	}

	@Test
	void multiResultSetHandsEachLineToItsRecord() throws Exception {
		Connection c = connect("files=d.txt\n" + RECORDS, new Properties(), "d.txt", DATA);
		List<String> seen = new ArrayList<>();
		try (FileDriverMultiResultSet multi = new FileDriverMultiResultSet(c.createStatement())) {
			FileDriverMultiResultSet.IResultSetHandler handler = (id, rs) -> {
				try {
					// Level 1 is the record one place before D in the records list, H, so each D
					// line sees the last H line read; for an H line the index is -1 and the result
					// is null.
					LineContext header = (LineContext) multi.input.getReader().getAncestorContext(1);
					seen.add(id + ":" + rs.getString(2) + (header == null ? "" : "<" + header.line()));
				} catch (java.io.IOException e) {
					throw new SQLException(e);
				}
			};
			multi.addQuery("SELECT * FROM H", handler);
			multi.addQuery("SELECT * FROM D", handler);
			while (multi.next()) {
			}
		}
		// Lines reach their handlers in file order, interleaved across both queries.
		assertEquals(List.of("H:2024-01-01", "D:apple<H|2024-01-01|Shop", "D:pear<H|2024-01-01|Shop",
				"H:2024-01-02", "D:fig<H|2024-01-02|Market"), seen);
	}

	@Test
	void readsSeveralFilesInOrder() throws Exception {
		// b.txt's last line has no line end and is still read, while its H line is skipped.
		Connection c = connect("files=a.txt, b.txt\n" + RECORDS, new Properties(), "a.txt", "D|a|1\n", "b.txt",
				"H|x|y\nD|b|2");
		assertEquals(List.of("D/a/1", "D/b/2"), rows(c, "SELECT * FROM D"));
	}

	@Test
	void trailingLinesDropsOnlyTheEmptyLinesAtTheEnd() throws Exception {
		// An empty filter matches every line; after "b\r\n" the trailing "\n" and "\r\n" give
		// empty lines that are dropped, while the empty line between a and b is kept.
		Connection c = connect("files=t.txt\nseparator=|\nignoreEmptyLines=trailingLines\nrecords=L\nL.filter=\n"
				+ "L.columns=TEXT\n", new Properties(), "t.txt", "a\n\nb\r\n\n\r\n");
		assertEquals(List.of("a", "", "b"), rows(c, "SELECT * FROM L"));
	}

	@Test
	void readLineModeVersion2EndsLinesAtLfOnly() throws Exception {
		Properties props = new Properties();
		props.setProperty("readLineModeVersion", "2");
		// In mode 2 the lone CR stays inside the field and only the CR just before LF is removed.
		Connection c = connect("files=d.txt\n" + RECORDS, props, "d.txt", "D|x\ry|1\r\nD|z|2");
		assertEquals(List.of("D/x\ry/1", "D/z/2"), rows(c, "SELECT * FROM D"));
	}

	@Test
	void badQueriesFailWithTheirMessage() throws Exception {
		Connection c = connect("files=d.txt\n" + RECORDS, new Properties(), "d.txt", DATA);
		// An unknown record gives the key's text plus the name; non-SELECT text gives the key's
		// text plus the whole statement.
		assertEquals(Messages.getString("FileDriverStatement.1") + "Z",
				assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Z")).getMessage());
		assertEquals(Messages.getString("FileDriverStatement.0") + "DELETE FROM D",
				assertThrows(SQLException.class, () -> rows(c, "DELETE FROM D")).getMessage());
	}
}

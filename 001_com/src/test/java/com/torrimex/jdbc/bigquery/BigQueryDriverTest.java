/*
 * Drives the BigQuery JDBC driver end to end through DriverManager, against a BigQueryStub server
 * started once for the whole class. start fills the shared static url, credentials and
 * credentialsFile that every test reads, so it must run before any test, and stop shuts the server
 * after the last one. The tests cover both credential formats and the legacy driver prefix, the
 * rejection of bad settings with exact message texts, and reading each column type and NULL
 * through plain and prepared statements. They also cover the retry of failed queries and the
 * DatabaseMetaData listings of datasets, tables and columns.
 */
package com.torrimex.jdbc.bigquery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.cloud.bigquery.BigQueryException;
import com.torrimex.stubs.bigquery.BigQueryStub;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BigQuery driver through DriverManager, against the stand-in of the BigQuery service and its
 * sign-in (stubs/), started here on a free port with stubs/seed.sql.
 */
class BigQueryDriverTest {

	/**
	 * ORDER BY id fixes the row order that assertItems depends on, and the nine columns keep the
	 * order of the indexes 1 to 9 read there.
	 */
	private static final String ITEMS = "SELECT id, name, in_stock, weight, price, added, opens, updated, picture"
			+ " FROM shop.items ORDER BY id";

	private static BigQueryStub stub;
	private static String url;
	private static String credentials;
	private static Path credentialsFile;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		// Port 0 lets the server pick a free port, and getPort returns the one actually bound. The
		// relative seed path resolves against the working directory.
		stub = BigQueryStub.start(0, Path.of("../stubs/seed.sql"));
		url = "jdbc:torrimex:bigquery?host=http://localhost:" + stub.getPort();
		// The service account signs in at the stand-in's token endpoint.
		credentials = Files.readString(Path.of("../stubs/service-account.json"))
				.replace("localhost:9050", "localhost:" + stub.getPort());
		// A real file is needed for the LocalFile credentials format; it goes into a temporary
		// directory that JUnit manages.
		credentialsFile = Files.writeString(dir.resolve("service-account.json"), credentials);
	}

	@AfterAll
	static void stop() throws SQLException {
		stub.stop();
	}

	/** Connection properties with String credentials, then the given name and value pairs. */
	private static Properties properties(String... pairs) {
		Properties properties = new Properties();
		properties.setProperty("projectId", "stub-project");
		properties.setProperty("credentialsFormat", "String");
		properties.setProperty("credentialsString", credentials);
		// The pairs are set after the defaults, so a pair overrides them:
		// properties("credentialsFormat", "LocalFile") replaces "String". An odd count of
		// arguments makes pairs[i + 1] go out of bounds.
		for (int i = 0; i < pairs.length; i += 2) {
			properties.setProperty(pairs[i], pairs[i + 1]);
		}
		return properties;
	}

	private static long count(Connection connection) throws SQLException {
		try (ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM shop.orders")) {
			assertTrue(rs.next());
			return rs.getLong(1);
		}
	}

	@Test
	void connectsWithFileOrStringCredentials() throws Exception {
		// With LocalFile the driver takes credentialsFile, while credentialsString from the
		// defaults stays set; getCatalog returns the projectId.
		try (Connection connection = DriverManager.getConnection(url, properties("credentialsFormat", "LocalFile",
				"credentialsFile", credentialsFile.toString()))) {
			assertEquals("stub-project", connection.getCatalog());
			assertEquals(2, count(connection));
		}
		// The legacy driver registers itself when loaded.
		Class.forName("com.drarara.xdi.jdbc.google.bigquery.BigQueryDriver");
		// The replace turns the prefix jdbc:torrimex:bigquery into jdbc:drarara:bigquery and
		// leaves the host part unchanged, so the same server and properties serve the legacy
		// driver.
		try (Connection connection = DriverManager.getConnection(url.replace("torrimex", "drarara"), properties())) {
			assertEquals(2, count(connection));
		}
	}

	@Test
	void rejectsBadSettings() {
		// Each case expects an SQLException whose message equals a driver text. An unknown
		// credentialsFormat and a non-numeric readTimeout property each have their own text, and a
		// non-numeric URL parameter gets a text formatted with the parameter's name.
		assertEquals(Messages.getString("BigQueryDriver.1"), assertThrows(SQLException.class,
				() -> DriverManager.getConnection(url, properties("credentialsFormat", "Vault"))).getMessage());
		assertEquals(Messages.getString("BigQueryDriver.2"), assertThrows(SQLException.class,
				() -> DriverManager.getConnection(url, properties("readTimeout", "abc"))).getMessage());
		assertEquals(String.format(Messages.getString("BigQueryUrlParameter.0"), "connectionTimeout"),
				assertThrows(SQLException.class,
						() -> DriverManager.getConnection(url + "&connectionTimeout=abc", properties())).getMessage());
	}

	@Test
	void readsEveryTypeAndNull() throws Exception {
		try (Connection connection = DriverManager.getConnection(url, properties())) {
			try (ResultSet rs = connection.createStatement().executeQuery(ITEMS)) {
				assertItems(rs);
			}
			// The same checks through a PreparedStatement show that both statement paths convert
			// values alike.
			try (ResultSet rs = connection.prepareStatement(ITEMS).executeQuery()) {
				assertItems(rs);
			}
		}
	}

	/** The two rows of shop.items: one with a value in every column, one with NULL in all but id. */
	private static void assertItems(ResultSet rs) throws Exception {
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		assertEquals(1L, rs.getLong(1));
		assertEquals(1L, rs.getObject(1, Long.class));
		assertEquals("Lamp", rs.getString("name"));
		assertEquals("Lamp", rs.getObject(2));
		assertFalse(rs.wasNull());
		// The same string column is also readable as a character stream.
		try (BufferedReader reader = new BufferedReader(rs.getCharacterStream(2))) {
			assertEquals("Lamp", reader.readLine());
		}
		assertTrue(rs.getBoolean(3));
		assertEquals(1.5, rs.getDouble(4));
		assertEquals(new BigDecimal("19.99"), rs.getBigDecimal(5));
		assertEquals(Date.valueOf("2024-01-31"), rs.getDate(6));
		assertEquals(Time.valueOf("08:30:00"), rs.getTime(7));
		// The expected instant carries microseconds, so the driver must keep the fraction .123456
		// rather than truncate it to milliseconds.
		assertEquals(Timestamp.from(Instant.parse("2024-01-31T10:15:30.123456Z")), rs.getTimestamp(8));
		assertArrayEquals(new byte[] { (byte) 0xca, (byte) 0xfe }, rs.getBytes(9));
		assertArrayEquals(new byte[] { (byte) 0xca, (byte) 0xfe }, rs.getBinaryStream(9).readAllBytes());

		// In the second row, getters that return primitives give false or 0 for NULL, so only
		// wasNull tells a NULL from a real zero. Object getters and streams return null.
		assertTrue(rs.next());
		assertNull(rs.getString(2));
		assertTrue(rs.wasNull());
		assertNull(rs.getCharacterStream(2));
		assertFalse(rs.getBoolean(3));
		assertTrue(rs.wasNull());
		assertEquals(0, rs.getInt(4));
		assertEquals(0L, rs.getLong(4));
		assertEquals(0.0, rs.getDouble(4));
		assertTrue(rs.wasNull());
		assertNull(rs.getBigDecimal(5));
		assertNull(rs.getDate(6));
		assertNull(rs.getTime(7));
		assertNull(rs.getTimestamp(8));
		assertNull(rs.getObject(8, Timestamp.class));
		assertNull(rs.getObject(8));
		assertNull(rs.getBytes(9));
		assertNull(rs.getBinaryStream(9));
		assertTrue(rs.wasNull());
		assertFalse(rs.next());
	}

	@Test
	void retriesOnlyRetriedReasonsAndOnlyAsOftenAsSet() throws SQLException {
		// The URL's retry number fills what the properties leave out; with a jobsLocation the query
		// goes with a JobId.
		Properties properties = properties("backendErrorRetryDelay", "1");
		// Only backendError is retried, up to the URL's number of 2 with the delay of 1 set in the
		// properties.
		try (Connection connection = DriverManager.getConnection(url + "&jobsLocation=EU&backendErrorRetryNumber=2", properties)) {
			// Two queued failures are absorbed by the two retries, so the third attempt succeeds.
			stub.failNextQueries(2, 400, "backendError");
			assertEquals(2, count(connection));

			// Three failures exceed the two retries; the SQLException carries the last
			// BigQueryException as its cause.
			stub.failNextQueries(3, 400, "backendError");
			SQLException e = assertThrows(SQLException.class, () -> count(connection));
			assertEquals("backendError", ((BigQueryException) e.getCause()).getReason());

			// One 403 accessDenied already fails the call, so it was not retried, since a retry
			// would have found no failure left. The next count then succeeds.
			stub.failNextQueries(1, 403, "accessDenied");
			e = assertThrows(SQLException.class, () -> count(connection));
			assertEquals("accessDenied", ((BigQueryException) e.getCause()).getReason());
			assertEquals(2, count(connection));
		}
	}

	/** Each row's values of the given labels, read with getString. */
	private static List<List<String>> rows(ResultSet rs, String... labels) throws SQLException {
		// getString yields null for NULL values, so rows may hold nulls; the expected lists that
		// contain them are built with Arrays.asList, because List.of rejects null.
		List<List<String>> rows = new ArrayList<>();
		while (rs.next()) {
			List<String> row = new ArrayList<>();
			for (String label : labels) {
				row.add(rs.getString(label));
			}
			rows.add(row);
		}
		return rows;
	}

	@Test
	void describesDatasetsTablesAndColumns() throws SQLException {
		try (Connection connection = DriverManager.getConnection(url, properties())) {
			DatabaseMetaData metaData = connection.getMetaData();
			assertEquals("GoogleBigQuery", metaData.getDatabaseProductName());
			// There is one catalog, the project. getSchemas filters by catalog and schema, so a
			// different project gives no rows.
			assertEquals(List.of(List.of("stub-project")), rows(metaData.getCatalogs(), "TABLE_CAT"));
			assertEquals(List.of(List.of("shop", "stub-project"), List.of("stats", "stub-project")),
					rows(metaData.getSchemas(), "TABLE_SCHEM", "TABLE_CAT"));
			assertEquals(List.of(List.of("stats")), rows(metaData.getSchemas("stub-project", "stats"), "TABLE_SCHEM"));
			assertEquals(List.of(), rows(metaData.getSchemas("other-project", null), "TABLE_SCHEM"));
			assertEquals(List.of(List.of("TABLE")), rows(metaData.getTableTypes(), "TABLE_TYPE"));

			// Partition details come back through getString as text. The items table has no
			// partitioning, so all of its GBQ columns are null, while orders is range-partitioned
			// on quantity from 0 to 100 in steps of 10.
			assertEquals(List.of(
					Arrays.asList("events", "shop", "Ingestion Timestamp", null, null, null, null, "Day"),
					Arrays.asList("items", "shop", null, null, null, null, null, null),
					Arrays.asList("orders", "shop", "Range", "quantity", "0", "100", "10", null),
					Arrays.asList("visits", "shop", "Timestamp", "seen", null, null, null, "Day")),
					rows(metaData.getTables("stub-project", "shop", "%", null), "TABLE_NAME", "TABLE_SCHEM",
							"GBQ_PARTITION_TYPE", "GBQ_PARTITION_COLUMN_NAME", "GBQ_RANGE_PARTITION_MIN",
							"GBQ_RANGE_PARTITION_MAX", "GBQ_RANGE_PARTITION_INTERVAL", "GBQ_TIME_PARTITION_TYPE"));
			// A null schema narrows neither the tables nor the columns to one dataset.
			assertEquals(List.of(List.of("shop", "events"), List.of("shop", "items"), List.of("shop", "orders"),
					List.of("shop", "visits"), List.of("stats", "sales")),
					rows(metaData.getTables(null, null, "%", null), "TABLE_SCHEM", "TABLE_NAME"));
			// With a null schema, the exact name sales is found in stats.
			assertEquals(List.of(List.of("stats", "sold_on"), List.of("stats", "total")),
					rows(metaData.getColumns(null, null, "sales", null), "TABLE_SCHEM", "COLUMN_NAME"));
			// Schema shop with the table pattern "%" returns no columns, whereas an exact table
			// name below does.
			assertEquals(List.of(), rows(metaData.getColumns(null, "shop", "%", null), "COLUMN_NAME"));

			List<List<String>> columns = rows(metaData.getColumns("stub-project", "shop", "items", null),
					"COLUMN_NAME", "TYPE_NAME", "NULLABLE", "IS_REPEATED", "ORDINAL_POSITION");
			// The items table has 11 columns, more than the 9 selected in ITEMS. NULLABLE and
			// IS_REPEATED read as "true" or "false", and ORDINAL_POSITION counts from 1.
			assertEquals(11, columns.size());
			assertEquals(List.of("id", "INTEGER", "false", "false", "1"), columns.get(0));
			assertEquals(List.of("updated", "TIMESTAMP", "true", "false", "8"), columns.get(7));
			assertEquals(List.of("tags", "STRING", "true", "true", "10"), columns.get(9));
			// The TYPE_NAME of a RECORD column spells out its nested fields inside angle brackets,
			// recursively for a nested RECORD.
			assertEquals(List.of("maker", "RECORD|true|false<name:STRING|true|false,"
					+ "address:RECORD|true|false<city:STRING|true|false,zip:INTEGER|true|false>>", "true", "false", "11"),
					columns.get(10));
		}
	}
}

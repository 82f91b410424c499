/*
 * Stand-in for the Google BigQuery REST service and its OAuth sign-in, for tests and tries on this
 * machine only. It answers the calls the BigQuery driver's client makes, and its data lives in an
 * H2 in-memory database filled from an SQL seed file: an H2 schema is a dataset, an H2 table is a
 * table, and every query really runs in H2.
 */
package com.torrimex.stubs.bigquery;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * HTTP server on 127.0.0.1 answering the token endpoint (POST /token) and the BigQuery v2 calls
 * datasets.list, tables.list, tables.get and jobs.query, the only ones the client makes for the
 * driver: a query with a JobId that holds only a location goes to jobs.query too. A table's
 * partitioning, which H2 cannot hold, is read from its comment: {@code range:COLUMN:START:END:INTERVAL},
 * {@code time:TYPE:COLUMN} or {@code time:TYPE} (ingestion time).
 */
public final class BigQueryStub {

	private static final String PREFIX = "/bigquery/v2/projects/";
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final Connection h2;
	private final HttpServer server;
	private final Set<String> tokens = new HashSet<>();
	private int failures;
	private int failureCode;
	private String failureReason;

	/** A call answered with BigQuery's error body. */
	private static final class Failure extends Exception {
		final int code;
		final String reason;

		Failure(int code, String reason, String message) {
			super(message);
			this.code = code;
			this.reason = reason;
		}
	}

	private BigQueryStub(int port, Path seed) throws IOException, SQLException {
		h2 = DriverManager.getConnection("jdbc:h2:mem:;DATABASE_TO_LOWER=TRUE");
		h2.createStatement().execute("SET TIME ZONE 'UTC'");
		try (Reader reader = Files.newBufferedReader(seed)) {
			RunScript.execute(h2, reader);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the stand-in.
	 *
	 * @param port the port on 127.0.0.1, or 0 for a free one
	 * @param seed the SQL file that creates and fills the datasets
	 * @return the running stand-in
	 */
	public static BigQueryStub start(int port, Path seed) throws IOException, SQLException {
		return new BigQueryStub(port, seed);
	}

	/** @return the port the stand-in listens on */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Stops the server and drops the database. */
	public void stop() throws SQLException {
		server.stop(0);
		h2.close();
	}

	/**
	 * Makes the next queries fail.
	 *
	 * @param count how many queries fail
	 * @param httpCode the HTTP status they get
	 * @param reason the error reason they carry, e.g. backendError
	 */
	public synchronized void failNextQueries(int count, int httpCode, String reason) {
		failures = count;
		failureCode = httpCode;
		failureReason = reason;
	}

	/**
	 * Runs the stand-in until the process ends.
	 *
	 * @param args the port and the seed file
	 */
	public static void main(String[] args) throws Exception {
		BigQueryStub stub = start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("BigQuery stand-in on http://localhost:" + stub.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		Object body;
		try {
			InputStream in = exchange.getRequestBody();
			if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
				in = new GZIPInputStream(in);
			}
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/token")) {
				body = token(text);
			} else {
				String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
				if (!tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
					throw new Failure(401, "unauthorized", "Request is missing valid credentials");
				}
				body = route(exchange.getRequestMethod(), path, text);
			}
		} catch (Failure e) {
			code = e.code;
			body = error(code, e.reason, e.getMessage());
		} catch (SQLException e) {
			code = 400;
			body = error(code, "invalidQuery", e.getMessage());
		}
		byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static Map<String, Object> error(int code, String reason, String message) {
		return Map.of("error", Map.of("code", code, "message", message,
				"errors", List.of(Map.of("reason", reason, "message", message))));
	}

	/** Sign-in stand-in: any JWT bearer assertion gets a new access token. */
	private Object token(String form) throws Failure {
		if (!form.contains("assertion=")) {
			throw new Failure(400, "invalid_grant", "No assertion");
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return Map.of("access_token", token, "token_type", "Bearer", "expires_in", 3600);
	}

	private Object route(String method, String path, String text) throws Failure, SQLException {
		String[] parts = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).split("/") : new String[] { "" };
		String project = parts[0];
		// The call's shape: the collection names, with each id written as *.
		StringBuilder shape = new StringBuilder(method);
		for (int i = 1; i < parts.length; i++) {
			shape.append(i == 1 ? " " : "/").append(i % 2 == 1 ? parts[i] : "*");
		}
		switch (shape.toString()) {
		case "GET datasets":
			return listDatasets(project);
		case "GET datasets/*/tables":
			return Map.of("kind", "bigquery#tableList", "tables", tables(project, parts[2], null));
		case "GET datasets/*/tables/*":
			return getTable(project, parts[2], parts[4]);
		case "POST queries":
			return query(JsonParser.parseString(text).getAsJsonObject().get("query").getAsString());
		default:
			throw new Failure(404, "notFound", "Not found: " + method + " " + path);
		}
	}

	private Object listDatasets(String project) throws SQLException {
		List<Object> datasets = new ArrayList<>();
		try (PreparedStatement statement = h2.prepareStatement("SELECT schema_name FROM information_schema.schemata"
				+ " WHERE schema_name NOT IN ('information_schema', 'public') ORDER BY schema_name");
				ResultSet rs = statement.executeQuery()) {
			while (rs.next()) {
				String dataset = rs.getString(1);
				datasets.add(Map.of("kind", "bigquery#dataset", "id", project + ":" + dataset,
						"datasetReference", Map.of("projectId", project, "datasetId", dataset)));
			}
		}
		return Map.of("kind", "bigquery#datasetList", "datasets", datasets);
	}

	/** The table resources of a dataset, or of its one table so named when table is not null. */
	private List<Map<String, Object>> tables(String project, String dataset, String table) throws SQLException {
		List<Map<String, Object>> tables = new ArrayList<>();
		try (PreparedStatement statement = h2.prepareStatement("SELECT table_name, remarks FROM information_schema.tables"
				+ " WHERE table_type = 'BASE TABLE' AND table_schema = ?" + (table == null ? "" : " AND table_name = ?")
				+ " ORDER BY table_name")) {
			statement.setString(1, dataset);
			if (table != null) {
				statement.setString(2, table);
			}
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					String name = rs.getString(1);
					Map<String, Object> resource = new LinkedHashMap<>();
					resource.put("kind", "bigquery#table");
					resource.put("id", project + ":" + dataset + "." + name);
					resource.put("tableReference", Map.of("projectId", project, "datasetId", dataset, "tableId", name));
					resource.put("type", "TABLE");
					String[] partitioning = String.valueOf(rs.getString(2)).split(":");
					if (partitioning[0].equals("range")) {
						resource.put("rangePartitioning", Map.of("field", partitioning[1], "range",
								Map.of("start", partitioning[2], "end", partitioning[3], "interval", partitioning[4])));
					} else if (partitioning[0].equals("time")) {
						Map<String, Object> time = new HashMap<>(Map.of("type", partitioning[1]));
						if (partitioning.length > 2) {
							time.put("field", partitioning[2]);
						}
						resource.put("timePartitioning", time);
					}
					tables.add(resource);
				}
			}
		}
		return tables;
	}

	private Object getTable(String project, String dataset, String table) throws SQLException, Failure {
		List<Map<String, Object>> found = tables(project, dataset, table);
		if (found.isEmpty()) {
			throw new Failure(404, "notFound", "Not found: Table " + project + ":" + dataset + "." + table);
		}
		try (PreparedStatement statement = h2.prepareStatement(
				"SELECT * FROM " + quote(dataset) + "." + quote(table) + " WHERE FALSE");
				ResultSet rs = statement.executeQuery()) {
			found.get(0).put("schema", Map.of("fields", fields(rs.getMetaData())));
		}
		return found.get(0);
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** jobs.query: runs the query in H2 and answers with the whole result at once. */
	private Object query(String sql) throws Failure, SQLException {
		if (failures > 0) {
			failures--;
			throw new Failure(failureCode, failureReason, "The stand-in was told to fail this query");
		}
		Map<String, Object> response = new HashMap<>();
		response.put("kind", "bigquery#queryResponse");
		response.put("jobComplete", true);
		try (PreparedStatement statement = h2.prepareStatement(sql)) {
			if (!statement.execute()) {
				response.put("schema", Map.of("fields", List.of()));
				response.put("numDmlAffectedRows", String.valueOf(statement.getUpdateCount()));
				return response;
			}
			try (ResultSet rs = statement.getResultSet()) {
				List<Map<String, Object>> fields = fields(rs.getMetaData());
				List<Object> rows = new ArrayList<>();
				while (rs.next()) {
					rows.add(record(rs, fields));
				}
				response.put("schema", Map.of("fields", fields));
				response.put("rows", rows);
				response.put("totalRows", String.valueOf(rows.size()));
			}
		}
		return response;
	}

	private static List<Map<String, Object>> fields(ResultSetMetaData metaData) throws SQLException {
		List<Map<String, Object>> fields = new ArrayList<>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			fields.add(field(metaData.getColumnLabel(i), metaData.getColumnTypeName(i),
					metaData.isNullable(i) == ResultSetMetaData.columnNoNulls));
		}
		return fields;
	}

	/**
	 * The BigQuery field of an H2 type name such as {@code INTEGER ARRAY} or
	 * {@code ROW("a" CHARACTER VARYING(10), "b" DATE)}.
	 */
	private static Map<String, Object> field(String name, String type, boolean required) {
		Map<String, Object> field = new LinkedHashMap<>();
		field.put("name", name);
		String mode = required ? "REQUIRED" : "NULLABLE";
		if (type.endsWith(" ARRAY")) {
			type = type.substring(0, type.length() - " ARRAY".length());
			mode = "REPEATED";
		}
		if (type.startsWith("ROW(")) {
			List<Map<String, Object>> subFields = new ArrayList<>();
			// Splits the field list at the commas outside parentheses.
			int depth = 0;
			int start = 4;
			for (int i = start; i < type.length(); i++) {
				char c = type.charAt(i);
				depth += c == '(' ? 1 : c == ')' ? -1 : 0;
				if (depth < 0 || (depth == 0 && c == ',')) {
					String subField = type.substring(start, i).trim();
					int end = subField.indexOf('"', 1);
					subFields.add(field(subField.substring(1, end), subField.substring(end + 2), false));
					start = i + 1;
				}
			}
			field.put("type", "RECORD");
			field.put("fields", subFields);
		} else {
			// The type's first word: "DOUBLE PRECISION" gives DOUBLE, "TIMESTAMP(6) WITH TIME ZONE" TIMESTAMP.
			String base = type.replaceFirst("[( ].*", "");
			field.put("type", switch (base) {
			case "TINYINT", "SMALLINT", "INTEGER", "BIGINT" -> "INTEGER";
			case "REAL", "DOUBLE", "DECFLOAT" -> "FLOAT";
			case "NUMERIC", "BOOLEAN", "DATE", "TIME", "TIMESTAMP" -> base;
			case "BINARY" -> "BYTES";
			default -> "STRING";
			});
		}
		field.put("mode", mode);
		return field;
	}

	/** A row or RECORD value: {@code {"f":[{"v":...},...]}}. */
	private static Map<String, Object> record(ResultSet rs, List<Map<String, Object>> fields) throws SQLException {
		List<Object> cells = new ArrayList<>();
		for (int i = 0; i < fields.size(); i++) {
			cells.add(Collections.singletonMap("v", value(rs, i + 1, fields.get(i))));
		}
		return Map.of("f", cells);
	}

	@SuppressWarnings("unchecked")
	private static Object value(ResultSet rs, int column, Map<String, Object> field) throws SQLException {
		if (rs.getObject(column) == null) {
			return null;
		}
		if (field.get("mode").equals("REPEATED")) {
			// An ARRAY: [{"v":...},...], read from the array's (INDEX, VALUE) result set.
			Map<String, Object> element = new HashMap<>(field);
			element.put("mode", "NULLABLE");
			List<Object> values = new ArrayList<>();
			try (ResultSet elements = rs.getArray(column).getResultSet()) {
				while (elements.next()) {
					values.add(Collections.singletonMap("v", value(elements, 2, element)));
				}
			}
			return values;
		}
		switch ((String) field.get("type")) {
		case "RECORD":
			// H2 gives a ROW as a result set of one row.
			try (ResultSet row = (ResultSet) rs.getObject(column)) {
				row.next();
				return record(row, (List<Map<String, Object>>) field.get("fields"));
			}
		case "BOOLEAN":
			return String.valueOf(rs.getBoolean(column));
		case "BYTES":
			return Base64.getEncoder().encodeToString(rs.getBytes(column));
		case "TIME":
			return rs.getObject(column, LocalTime.class).format(DateTimeFormatter.ISO_LOCAL_TIME);
		case "TIMESTAMP":
			// Seconds since the epoch, with microseconds.
			return BigDecimal.valueOf(ChronoUnit.MICROS.between(Instant.EPOCH, rs.getObject(column, Instant.class)), 6)
					.toPlainString();
		default:
			return rs.getString(column);
		}
	}
}

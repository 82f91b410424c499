/*
 * Opens two JDBC connections through DriverManager: first a BigQuery connection on localhost that
 * prints the ordered rows of shop.items and every table of dataset shop with its partitioning,
 * then a file connection that registers HEADER and DETAIL queries with printing callbacks on one
 * multi result set and steps it until next() returns false.
 */
package com.torrimex.example;

import com.torrimex.jdbc.driver.file.resultset.FileDriverMultiResultSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Reads the BigQuery stand-in and a flat file through DriverManager. Run from the root while the
 * stand-in listens on port 9050, as the README says.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		props.setProperty("projectId", "stub-project");
		props.setProperty("credentialsFormat", "LocalFile");
		props.setProperty("credentialsFile", "stubs/service-account.json");
		// The host parameter points the driver at localhost:9050, while props carries the project
		// and a local service-account key file for sign-in.
		try (Connection bigquery = DriverManager.getConnection("jdbc:torrimex:bigquery?host=http://localhost:9050", props)) {
			try (ResultSet rs = bigquery.createStatement().executeQuery("SELECT id, name, price FROM shop.items ORDER BY id")) {
				while (rs.next()) {
					System.out.println("item " + rs.getLong(1) + ": " + rs.getString(2) + ", " + rs.getBigDecimal(3));
				}
			}
			// Null catalog and null types with pattern % match every table in schema shop.
			try (ResultSet rs = bigquery.getMetaData().getTables(null, "shop", "%", null)) {
				while (rs.next()) {
					System.out.println("table " + rs.getString("TABLE_NAME") + ", partitioning: " + rs.getString("GBQ_PARTITION_TYPE"));
				}
			}
		}

		// Resources close in reverse order, so the multi result set closes before its connection.
		try (Connection file = DriverManager.getConnection("jdbc:torrimex:file:example/orders.properties");
				FileDriverMultiResultSet multi = new FileDriverMultiResultSet(file.createStatement())) {
			multi.addQuery("SELECT * FROM HEADER", (id, rs) -> System.out.println("order " + rs.getString("NUMBER") + " of " + rs.getString("DAY")));
			multi.addQuery("SELECT * FROM DETAIL", (id, rs) -> System.out.println("  " + rs.getString("QUANTITY") + " x " + rs.getString("ITEM")));
			while (multi.next()) {
			}
		}
	}
}

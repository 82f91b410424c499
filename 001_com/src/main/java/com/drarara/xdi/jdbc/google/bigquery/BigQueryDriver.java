/*
 * Registers an instance of this BigQueryDriver subclass with DriverManager once, when the class is
 * initialized, and turns a registration failure into a RuntimeException.
 */
package com.drarara.xdi.jdbc.google.bigquery;

import com.torrimex.jdbc.bigquery.Messages;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The Class BigQueryDriver.
 */
public class BigQueryDriver extends com.torrimex.jdbc.bigquery.BigQueryDriver {

    static {
        try {
            DriverManager.registerDriver(new BigQueryDriver());
        } catch (SQLException e) {
            // The exception message is the text for key BigQueryDriver.0 from Messages, followed
            // by the SQLException's message.
            throw new RuntimeException(Messages.getString("BigQueryDriver.0") + e.getMessage()); //$NON-NLS-1$
        }
    }
}

package com.torrimex.jdbc.bigquery;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the package, read from its messages.properties bundle. An unknown key gives !key!.
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.torrimex.jdbc.bigquery.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}

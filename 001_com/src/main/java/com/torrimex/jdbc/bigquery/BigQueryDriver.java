/*
 * Registers itself with DriverManager when the class loads and, on each connect, turns the connect
 * Properties and the URL query into a BigQueryConnection. Connect first reads the integer settings
 * from Properties, then picks credentials by credentialsFormat, then parses the URL query and
 * fills each retry or timeout setting that is still unset. A retry setting found in neither place
 * becomes -1. An unset timeout stays null and leaves the library's transport defaults in place.
 * One set of scoped credentials goes to both the BigQuery and the Cloud Storage options, and the
 * retry settings reach the connection in a RetryErrorParameters record.
 */
package com.torrimex.jdbc.bigquery;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.BigQueryOptions;
import com.google.cloud.http.HttpTransportOptions;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageOptions;
import com.torrimex.udriver.jdbc.DriverImpl;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Set;

/**
 * JDBC driver for URLs starting with jdbc:drarara:bigquery or jdbc:torrimex:bigquery. Each connect
 * builds a BigQuery client and a Cloud Storage client that share one project and one set of scoped
 * credentials.
 */
public class BigQueryDriver extends DriverImpl {

	/**
	 * String.split treats this as a regular expression, so the question mark is escaped, and the
	 * split happens at every '?', not only the first.
	 */
	private static final String PARAMETERS_START = "\\?";
	/**
	 * Segment 1 of that split is the text between the first '?' and any second one, so anything
	 * after a second '?' is ignored.
	 */
	private static final int PARAMETERS_INDEX = 1;
	private static final String PARAMETERS_SEPARATOR = "&";
	private static final String PARAMETER_NAME_VALUE_SEPARATOR = "=";
	private static final int PARAMETER_VALUE_INDEX = 1;

	/**
	 * jobsLocation and host are read only from the URL query, never from the Properties passed to
	 * connect.
	 */
	private static final String JOBS_LOCATION_PARAMETER = "jobsLocation";
	private static final String HOST_PARAMETER = "host";

	/**
	 * Each retry and timeout name is looked up first in the connect Properties and then in the URL
	 * query, so a Properties value wins over a URL value.
	 */
	private static final String BACKEND_ERROR_RETRY_NUMBER_PARAMETER = "backendErrorRetryNumber";
	private static final String BACKEND_ERROR_RETRY_DELAY_PARAMETER = "backendErrorRetryDelay";

	private static final String INTERNAL_ERROR_RETRY_NUMBER_PARAMETER = "internalErrorRetryNumber";
	private static final String INTERNAL_ERROR_RETRY_DELAY_PARAMETER = "internalErrorRetryDelay";

	private static final String TABLE_UNAVAILABLE_ERROR_RETRY_NUMBER_PARAMETER = "tableUnavailableErrorRetryNumber";
	private static final String TABLE_UNAVAILABLE_ERROR_RETRY_DELAY_PARAMETER = "tableUnavailableErrorRetryDelay";

	private static final String QUOTA_EXCEEDED_ERROR_RETRY_NUMBER_PARAMETER = "quotaExceededErrorRetryNumber";
	private static final String QUOTA_EXCEEDED_ERROR_RETRY_DELAY_PARAMETER = "quotaExceededErrorRetryDelay";

	private static final String CONNECTION_TIMEOUT_PARAMETER = "connectionTimeout";
	private static final String READ_TIMEOUT_PARAMETER = "readTimeout";

	/**
	 * These are OAuth scopes; all three are applied together before either client is built.
	 */
	private static final String BIGQUERY_PERMISSION = "https://www.googleapis.com/auth/bigquery";
	private static final String DRIVE_PERMISSION = "https://www.googleapis.com/auth/drive";
	private static final String STORAGE_PERMISSION = "https://www.googleapis.com/auth/devstorage.read_write";

	static {
		try {
			// This runs once when the class is loaded, so loading the class, for example with
			// Class.forName, is enough for DriverManager to offer it for matching URLs.
			DriverManager.registerDriver(new BigQueryDriver());
		} catch (SQLException e) {
			// A static initializer cannot throw a checked exception, so a registration failure is
			// rethrown unchecked and the class fails to initialize.
			throw new RuntimeException(Messages.getString("BigQueryDriver.0") + e.getMessage());
		}
	}

	public BigQueryDriver() {
		super("jdbc:drarara:bigquery(.*)|jdbc:torrimex:bigquery(.*)", 1, 0);
	}

	@Override
	public Connection connect(String jdbcUrl, Properties props) throws SQLException {
		// Returning null rather than throwing tells DriverManager that this driver does not handle
		// the URL, so other registered drivers can be tried.
		if (!acceptsURL(jdbcUrl)) {
			return null;
		}
		// projectId may be null; it is passed unchanged to both option builders.
		String projectId = props.getProperty("projectId");
		String credentialsFile = props.getProperty("credentialsFile");
		String credentialsString = props.getProperty("credentialsString");
		String credentialsFormat = props.getProperty("credentialsFormat");

		// Null here means the setting was not given in Properties, and later steps use that to
		// decide whether to fall back to the URL query.
		Integer backendErrorRetryNumber = null;
		Integer backendErrorRetryDelay = null;

		Integer internalErrorRetryNumber = null;
		Integer internalErrorRetryDelay = null;

		Integer tableUnavailableErrorRetryNumber = null;
		Integer tableUnavailableErrorRetryDelay = null;

		Integer quotaExceededErrorRetryNumber = null;
		Integer quotaExceededErrorRetryDelay = null;

		Integer readTimeout = null;
		Integer connectionTimeout = null;
		

		try {
			// Integer.parseInt throws on non-numeric or empty text, for example readTimeout="30s",
			// and the catch below turns that into one SQLException for any of the ten settings.
			backendErrorRetryNumber = this.readPropertyIntegerValue(props, BigQueryDriver.BACKEND_ERROR_RETRY_NUMBER_PARAMETER);
			backendErrorRetryDelay = this.readPropertyIntegerValue(props, BigQueryDriver.BACKEND_ERROR_RETRY_DELAY_PARAMETER);
			internalErrorRetryNumber = this.readPropertyIntegerValue(props, BigQueryDriver.INTERNAL_ERROR_RETRY_NUMBER_PARAMETER);
			internalErrorRetryDelay = this.readPropertyIntegerValue(props, BigQueryDriver.INTERNAL_ERROR_RETRY_DELAY_PARAMETER);
			tableUnavailableErrorRetryNumber = this.readPropertyIntegerValue(props, BigQueryDriver.TABLE_UNAVAILABLE_ERROR_RETRY_NUMBER_PARAMETER);
			tableUnavailableErrorRetryDelay = this.readPropertyIntegerValue(props, BigQueryDriver.TABLE_UNAVAILABLE_ERROR_RETRY_DELAY_PARAMETER);
			quotaExceededErrorRetryNumber = this.readPropertyIntegerValue(props, BigQueryDriver.QUOTA_EXCEEDED_ERROR_RETRY_NUMBER_PARAMETER);
			quotaExceededErrorRetryDelay = this.readPropertyIntegerValue(props, BigQueryDriver.QUOTA_EXCEEDED_ERROR_RETRY_DELAY_PARAMETER);

			readTimeout = this.readPropertyIntegerValue(props, BigQueryDriver.READ_TIMEOUT_PARAMETER);
			connectionTimeout = this.readPropertyIntegerValue(props, BigQueryDriver.CONNECTION_TIMEOUT_PARAMETER);
		} catch (Exception e) {
			throw new SQLException(Messages.getString("BigQueryDriver.2"), e);
		}
		
		
		
		try {
			GoogleCredentials credentials = null;
			// A format alone is not enough: LocalFile and String also need a non-empty path or
			// string, otherwise the chain reaches the else branch and throws.
			if (credentialsFile != null && !credentialsFile.isEmpty() && "LocalFile".equals(credentialsFormat)) {
				// try-with-resources closes the file even when fromStream fails; a missing or
				// malformed file surfaces as IOException, which is wrapped at the end of connect.
				try (InputStream credentialsStream = new FileInputStream(credentialsFile)) {
					credentials = GoogleCredentials.fromStream(credentialsStream);
				}
			} else if ("ApplicationDefault".equals(credentialsFormat)) {
				// If the environment offers no Application Default Credentials, the resulting
				// IOException is wrapped into SQLException below.
				credentials = GoogleCredentials.getApplicationDefault();
			} else if (credentialsString != null && !credentialsString.isEmpty() && "String".equals(credentialsFormat)) {
				// The property holds the key text itself rather than a path, so it is read from an
				// in-memory stream.
				InputStream credentialsStream = new ByteArrayInputStream(credentialsString.getBytes());
				credentials = GoogleCredentials.fromStream(credentialsStream);
			} else {
				throw new SQLException(Messages.getString("BigQueryDriver.1"));
			}

			// Parsing happens after the credentials are chosen, so a bad credentials setup is
			// reported before any malformed URL parameter.
			Properties parameters = this.parseParameters(jdbcUrl);

			String jobsLocation = null;
			if (parameters.containsKey(BigQueryDriver.JOBS_LOCATION_PARAMETER)) {
				jobsLocation = parameters.getProperty(BigQueryDriver.JOBS_LOCATION_PARAMETER);
			}

			String host = parameters.getProperty(BigQueryDriver.HOST_PARAMETER);
			
			if(null == backendErrorRetryNumber) {
				// Example: with no backendErrorRetryNumber in Properties or the URL the value
				// becomes -1, "?backendErrorRetryNumber=3" gives 3, and "=abc" throws SQLException
				// naming the parameter.
				backendErrorRetryNumber = this.getParameterValue(parameters, BigQueryDriver.BACKEND_ERROR_RETRY_NUMBER_PARAMETER, -1);
			}

			if(null == backendErrorRetryDelay) {
				backendErrorRetryDelay = this.getParameterValue(parameters, BigQueryDriver.BACKEND_ERROR_RETRY_DELAY_PARAMETER, -1);
			}

			if(null == internalErrorRetryNumber) {
				internalErrorRetryNumber = this.getParameterValue(parameters, BigQueryDriver.INTERNAL_ERROR_RETRY_NUMBER_PARAMETER, -1);
			}

			if(null == internalErrorRetryDelay) {
				internalErrorRetryDelay = this.getParameterValue(parameters, BigQueryDriver.INTERNAL_ERROR_RETRY_DELAY_PARAMETER, -1);
			}

			if(null == tableUnavailableErrorRetryNumber) {
				tableUnavailableErrorRetryNumber = this.getParameterValue(parameters, BigQueryDriver.TABLE_UNAVAILABLE_ERROR_RETRY_NUMBER_PARAMETER, -1);
			}

			if(null == tableUnavailableErrorRetryDelay) {
				tableUnavailableErrorRetryDelay = this.getParameterValue(parameters, BigQueryDriver.TABLE_UNAVAILABLE_ERROR_RETRY_DELAY_PARAMETER, -1);
			}

			if(null == quotaExceededErrorRetryNumber) {
				quotaExceededErrorRetryNumber = this.getParameterValue(parameters, BigQueryDriver.QUOTA_EXCEEDED_ERROR_RETRY_NUMBER_PARAMETER, -1);
			}

			if(null == quotaExceededErrorRetryDelay) {
				quotaExceededErrorRetryDelay = this.getParameterValue(parameters, BigQueryDriver.QUOTA_EXCEEDED_ERROR_RETRY_DELAY_PARAMETER, -1);
			}

			if(null == connectionTimeout) {
				// The timeouts use the overload without a default, so a timeout given nowhere
				// stays null and gets no transport option.
				connectionTimeout = this.getParameterValue(parameters, BigQueryDriver.CONNECTION_TIMEOUT_PARAMETER);
			} 

			if(null == readTimeout) {
				readTimeout = this.getParameterValue(parameters, BigQueryDriver.READ_TIMEOUT_PARAMETER);
			}
			
			
			
			// createScoped returns new credentials, and the result replaces the local variable so
			// both clients receive the scoped set.
			credentials = credentials.createScoped(Set.of(BIGQUERY_PERMISSION,DRIVE_PERMISSION,STORAGE_PERMISSION));

			BigQueryOptions.Builder bigQueryOptionsBuilder = BigQueryOptions.newBuilder().setProjectId(projectId)
					.setCredentials(credentials);
			// A host URL parameter replaces the library's default BigQuery endpoint.
			if (null != host) {
				bigQueryOptionsBuilder.setHost(host);
			}

			// Transport options are built only if at least one timeout is set; each set timeout is
			// passed unchanged to the library's HTTP transport.
			if (null != connectionTimeout || null != readTimeout) {
				HttpTransportOptions.Builder httpTransportOptionsBuilder = HttpTransportOptions.newBuilder();
				if (null != connectionTimeout) {
					httpTransportOptionsBuilder.setConnectTimeout(connectionTimeout);
				}
				if (null != readTimeout) {
					httpTransportOptionsBuilder.setReadTimeout(readTimeout);
				}
				bigQueryOptionsBuilder.setTransportOptions(httpTransportOptionsBuilder.build());
			}

			BigQueryOptions options = bigQueryOptionsBuilder.build();

			// The Storage client gets only the project and the credentials; host and timeouts
			// apply to BigQuery alone.
			StorageOptions sOptions = StorageOptions.newBuilder().setProjectId(projectId)
					.setCredentials(credentials).build();
			
			BigQuery bigquery = options.getService();
			Storage storage = sOptions.getService();
						
			// Every retry value is non-null by now, either given or -1, so unboxing into the
			// record's int components cannot throw.
			RetryErrorParameters errorRetryParam = new RetryErrorParameters(backendErrorRetryNumber, backendErrorRetryDelay, internalErrorRetryNumber, internalErrorRetryDelay, tableUnavailableErrorRetryNumber, tableUnavailableErrorRetryDelay, quotaExceededErrorRetryNumber, quotaExceededErrorRetryDelay);
			
			return new BigQueryConnection(this, options, bigquery, storage, jobsLocation, errorRetryParam);
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Returns null for an absent key; a present value must parse as a decimal int, otherwise
	 * NumberFormatException propagates to connect.
	 */
	private Integer readPropertyIntegerValue(Properties props, String key) {
		Integer integerValue = null;
		
		String parameterValue = props.getProperty(key);
		if(null != parameterValue) {
			integerValue = Integer.parseInt(parameterValue);
		}
		
		return integerValue;
	}

	/**
	 * Unboxes the lookup result or falls back to defaultValue, so callers always get a plain int.
	 */
	private int getParameterValue(Properties properties, String parameterName, int defaultValue) throws SQLException {
		Integer parameterValue = this.getParameterValue(properties, parameterName);

		if (null == parameterValue) {
			parameterValue = defaultValue;
		}

		return parameterValue;
	}

	/**
	 * Returns null when the name is absent; parseParameters never stores a name without a value,
	 * so a present key always has text to parse.
	 */
	private Integer getParameterValue(Properties properties, String parameterName) throws SQLException {
		Integer parameterValue = null;

		if (properties.containsKey(parameterName)) {

			try {
				parameterValue = Integer.valueOf(properties.getProperty(parameterName));
			} catch (Exception e) {
				// The message template receives the parameter name, so the user sees which URL
				// parameter was malformed.
				String message = String.format(Messages.getString("BigQueryUrlParameter.0"), parameterName);
				throw new SQLException(message);
			}
		}

		return parameterValue;
	}

	/**
	 * Takes the text after the first "?" and splits it on "&" into name=value pairs. For example,
	 * "jdbc:torrimex:bigquery?jobsLocation=EU&readTimeout=30000" gives {jobsLocation=EU,
	 * readTimeout=30000}. Values are not URL-decoded, and a repeated name keeps the last value.
	 */
	private Properties parseParameters(String rawUrl) {
		Properties parameters = new Properties();

		if (null != rawUrl) {
			String[] splittedUrl = rawUrl.split(BigQueryDriver.PARAMETERS_START);

			if (BigQueryDriver.PARAMETERS_INDEX < splittedUrl.length) {
				String rawParameters = splittedUrl[BigQueryDriver.PARAMETERS_INDEX];

				String[] splittedParameters = rawParameters.split(BigQueryDriver.PARAMETERS_SEPARATOR);

				int parametersNumber = splittedParameters.length;
				for (int parameterCounter = 0; parameterCounter < parametersNumber; parameterCounter++) {
					String rawParameter = splittedParameters[parameterCounter];

					String[] splittedParameter = rawParameter.split(BigQueryDriver.PARAMETER_NAME_VALUE_SEPARATOR);

					// "a=b=c" splits into three parts and keeps only "b", while "a=" or "a" yields
					// fewer than two parts and is skipped.
					if (BigQueryDriver.PARAMETER_VALUE_INDEX < splittedParameter.length) {
						// A pair such as "=x" gives an empty name, which is stored but matches
						// none of the names connect looks up.
						String parameterName = splittedParameter[0];
						String parameterValue = splittedParameter[BigQueryDriver.PARAMETER_VALUE_INDEX];
						parameters.put(parameterName, parameterValue);
					}
				}
			}
		}

		return parameters;
	}

}

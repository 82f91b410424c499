package com.torrimex.jdbc.bigquery;

/**
 * 
 * This class handle retry parameters for BigQuery error
 *
 */
public record RetryErrorParameters (int backendErrorRetryNumber, int backendErrorRetryDelay,
									int internalErrorRetryNumber, int internalErrorRetryDelay,
									int tableUnavailableErrorRetryNumber, int tableUnavailableErrorRetryDelay,
									int quotaExceededErrorRetryNumber, int quotaExceededErrorRetryDelay){

}

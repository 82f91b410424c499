package com.torrimex.jdbc.driver.file.fileManagment;

/**
 * The state of a reading.
 */
public interface IReadContext {
}

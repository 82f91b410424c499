package com.torrimex.jdbc.driver.file.fileManagment;

/**
 * What is known of one line read.
 */
public interface ILineContext {
}

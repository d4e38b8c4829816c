/*
 * Receives log messages as a category and a text; Mobilecore.open takes an instance.
 */
package org.galrevo.mobilecore;

public interface Logger {
    void log(String category, String message);
}

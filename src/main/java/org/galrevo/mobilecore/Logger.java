/*
 * Receives log messages as a level and a text; Mobilecore.open takes an instance.
 */
package org.galrevo.mobilecore;

public interface Logger {
    void log(String level, String message);
}

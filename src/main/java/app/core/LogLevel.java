/*
 * Five log levels, declared in order from DEBUG through NONE.
 */
package app.core;

public enum LogLevel {
    DEBUG, INFO, WARNING, ERROR, NONE
}

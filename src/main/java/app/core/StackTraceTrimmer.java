/*
 * Contract of one call that takes a stack trace array and returns its trimmed form.
 */
package app.core;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] trace);
}

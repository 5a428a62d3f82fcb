/*
 * A one-method supplier whose provide returns a plain Object.
 */
package app.core;

public interface SourceProvider {
    Object provide();
}

/*
 * Supplies a list whose element type is left open.
 */
package app.core;

import java.util.List;

public interface ListSource {
    List<?> items();
}

/*
 * Arrays.asList gives a fixed-size list backed by the varargs array, so set works and add throws.
 * No values gives an empty list.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

/** Parameters handed to a factory at resolution. */
public final class FactoryArgs {
    public final List<Object> values;

    public FactoryArgs(Object... values) {
        this.values = Arrays.asList(values);
    }
}

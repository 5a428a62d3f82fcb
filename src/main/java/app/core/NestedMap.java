package app.core;

import java.util.HashMap;

/** A name to value map whose values may be maps of their own. */
public final class NestedMap extends HashMap<String, Object> {
}

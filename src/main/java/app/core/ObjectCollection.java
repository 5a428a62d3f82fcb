package app.core;

import java.util.ArrayList;

/** A list of objects (animations and the like). */
public final class ObjectCollection extends ArrayList<Object> {
}

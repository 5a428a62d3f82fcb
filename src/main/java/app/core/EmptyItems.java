/*
 * Collections.EMPTY_LIST is immutable, so adding to this shared list throws.
 */
package app.core;

import java.util.Collections;
import java.util.List;

/** The shared empty list that screens start with. */
public final class EmptyItems {
    public static final List INSTANCE = Collections.EMPTY_LIST;
}

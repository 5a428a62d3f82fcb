package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionUtils {
    /** The only element; refuses an empty collection and one with several elements. */
    public static <T> T single(Collection<T> c) {
        Iterator<T> it = c.iterator();
        if (!it.hasNext()) throw new NoSuchElementException("Collection is empty.");
        T single = it.next();
        if (it.hasNext()) throw new IllegalArgumentException("Collection has more than one element.");
        return single;
    }
}

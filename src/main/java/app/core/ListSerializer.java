package app.core;

import kotlinx.serialization.KSerializer;

/** Same as ElementListSerializer. */
public final class ListSerializer<E> extends ElementListSerializer<E> {
    public ListSerializer(KSerializer<E> element, int defaults) {
        super(element, defaults);
    }
}

/*
 * Adapts a two-argument callback that receives a source and a collection into one that expects
 * exactly one selected item. A one-element selection is unwrapped and forwarded to the optional
 * delegate, and any other size throws.
 */
package app.core;

import kotlin.Unit;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

public final class SingleSelectionConsumer extends Lambda<Object> implements Invokable {
    public final Invokable<Selectable<Object>, Object, Unit> delegate;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Selectable src = (Selectable) p1;
        Collection selection = (Collection) p2;
        // Empty and multi-item selections both fail. For example, a size of 3 throws an
        // IllegalStateException naming the source and that size.
        boolean singleSelection = selection.size() == 1;
        String message;
        if (singleSelection) {
            Invokable consumer = this.delegate;
            // With a null delegate, a valid single selection does nothing.
            if (consumer != null) {
                consumer.invoke(src, CollectionsKt.single(selection));
            }
        } else {
            message = "Single selection failed: Selection size of " + src + " is " + selection.size() + " instead of 1";
            throw new IllegalStateException(message);
        }
        return Unit.INSTANCE;
    }

    public SingleSelectionConsumer(Invokable<? super Selectable<Object>, Object, Unit> delegate) {
        super(2);
        this.delegate = (Invokable<Selectable<Object>, Object, Unit>) (Invokable) delegate;
    }
}

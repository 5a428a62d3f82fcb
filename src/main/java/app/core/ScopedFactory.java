/*
 * Caches one instance per scope id behind the object's lock: get builds through create on the
 * first request for an id and returns the stored one afterwards, and drop makes the next get build
 * again.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/** A scoped definition: one instance per scope id, dropped when that scope closes. */
public final class ScopedFactory<T> extends Binding<T> {
    private final Map<String, T> values = new HashMap<>();

    public ScopedFactory(Provider<T> provider) {
        super(provider);
    }

    @Override
    public synchronized T get(DependencyScope scope, FactoryArgs args) {
        // Testing containsKey means a null from create is stored and reused too.
        if (!values.containsKey(scope.id)) values.put(scope.id, create(scope, args));
        return values.get(scope.id);
    }

    public synchronized void drop(DependencyScope scope) {
        values.remove(scope.id);
    }
}

/*
 * Resolves types against the container's shared registry, keyed by type, qualifier and this
 * scope's qualifier. A miss falls back to the root scope, and a miss there throws. Callbacks are
 * collected for closing, which is handed to CloseScopeTask.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** A scope of the container (also Koin, ServiceLocator, DiScope). */
public class DependencyScope implements ServiceLocator {
    public final String id;
    public final Object qualifier;
    public final DependencyContainer container;
    public final ArrayList<ScopeCallback> callbacks = new ArrayList<>();
    /**
     * volatile, so a close on one thread stops resolves on others. resolve checks it first.
     */
    public volatile boolean closed;

    public DependencyScope(String id, Object qualifier, DependencyContainer container) {
        this.id = id;
        this.qualifier = qualifier;
        this.container = container;
    }

    /** This scope's own definition of the key, else the root scope's; throws when there is none. */
    @Override
    public Object resolve(Object qualifier, KClass<?> key, FactoryArgs params) {
        if (closed) throw new IllegalStateException("Scope '" + id + "' is closed");
        // The scope part of the key is this scope's qualifier, so only bindings registered for
        // that scope match here.
        Binding<?> binding = container.instanceRegistry.instances.get(Provider.indexKey(key, qualifier, this.qualifier));
        if (binding != null) return binding.get(this, params);
        DependencyScope rootScope = container.scopeRegistry.rootScope;
        // A non-root scope retries once at the root, and the root never recurses, so a lookup
        // takes at most two steps.
        if (rootScope != this) return rootScope.resolve(qualifier, key, params);
        throw new IllegalStateException("No definition found for " + JvmClassMappingKt.getJavaClass(key).getName() + (qualifier == null ? "" : " qualified " + qualifier));
    }

    /**
     * Synchronized on the scope, like close, so adding a callback and closing cannot interleave.
     */
    public synchronized void registerCallback(ScopeCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void close() {
        new CloseScopeTask(this).invoke();
    }
}

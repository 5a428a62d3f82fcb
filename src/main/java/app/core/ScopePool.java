/*
 * Registers the container's scopes in a concurrent map keyed by id. The constructor creates the
 * root scope, with Scopes.DEFAULT as both id and qualifier, and stores it first; createScope adds
 * a scope linked to the same container.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The container's scopes by id, the root scope among them. */
public final class ScopePool {
    public final DependencyContainer root;
    public final DependencyScope rootScope;
    public final Map<String, DependencyScope> scopes = new ConcurrentHashMap<>();

    public ScopePool(DependencyContainer root) {
        this.root = root;
        rootScope = new DependencyScope(Scopes.DEFAULT, Scopes.DEFAULT, root);
        scopes.put(rootScope.id, rootScope);
    }

    /** A new scope for definitions registered under the qualifier, falling back to the root. */
    public DependencyScope createScope(String id, Object qualifier) {
        DependencyScope scope = new DependencyScope(id, qualifier, root);
        // putIfAbsent checks and inserts in one step, so two threads asking for the same id cannot
        // both succeed; the loser's scope is dropped and it throws, as does asking for _root_
        // while the root entry is present.
        if (scopes.putIfAbsent(id, scope) != null)
            throw new IllegalStateException("Scope with id '" + id + "' is already created");
        return scope;
    }
}

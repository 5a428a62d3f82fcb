/*
 * Caches SINGLE instances lazily and rebuilds every other kind on each get. For SINGLE, the first
 * get builds the instance under the lock with that call's scope and arguments, and later calls
 * return it whatever they pass.
 */
package app.core;

/** A registered definition; builds its instances through the provider's factory. */
public class Binding<T> {
    public final Provider<T> provider;
    private boolean created;
    private T single;

    public Binding(Provider<T> provider) {
        this.provider = provider;
    }

    /** The instance for a resolution in scope: built each time, or once for a single. */
    public T get(DependencyScope scope, FactoryArgs args) {
        // Non-single kinds skip the lock entirely.
        if (provider.kind != Provider.SINGLE) return create(scope, args);
        synchronized (this) {
            if (!created) {
                single = create(scope, args);
                // A separate flag, so a factory returning null still counts as built and is not
                // called again.
                created = true;
            }
            return single;
        }
    }

    @SuppressWarnings("unchecked")
    protected final T create(DependencyScope scope, FactoryArgs args) {
        return (T) provider.factory.apply(scope, args);
    }
}

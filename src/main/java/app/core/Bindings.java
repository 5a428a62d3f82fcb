/*
 * Chooses the binding class by provider kind. SCOPED gets a ScopedFactory and every other kind a
 * plain Binding, which caches only SINGLE.
 */
package app.core;

public final class Bindings {
    private Bindings() {}

    /** The binding for a provider, to be offered to the container; registers nothing itself. */
    public static <T> Binding<T> bind(Provider<T> provider, Container container) {
        return provider.kind == Provider.SCOPED ? new ScopedFactory<>(provider) : new Binding<>(provider);
    }
}

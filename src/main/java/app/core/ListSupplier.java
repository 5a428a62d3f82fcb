/*
 * Singleton provider whose get returns the shared registry instance's snapshot at each call.
 */
package app.core;

public final class ListSupplier implements ValueProvider {
    public static final ListSupplier INSTANCE = new ListSupplier();

    @Override
    public final Object get() {
        return ServiceRegistry.shared.instance().snapshot();
    }
}

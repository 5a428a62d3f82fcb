/*
 * Supplier whose get resolves the service locator afresh on every call.
 */
package app.core;

public final class ProviderSingleton implements Supplier {

	public final static ProviderSingleton INSTANCE = new ProviderSingleton();

	@Override
	public final Object get() {
		return ServiceLocator.instance.resolve().get();
	}

}

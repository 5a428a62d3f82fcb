package app.core;

import java.util.List;

public final class ProviderSingleton implements Supplier {

	public final static ProviderSingleton INSTANCE = new ProviderSingleton();

	/**
	 * Each call resolves through ServiceLocator again; nothing is cached here.
	 */
	@Override
	public final Object get() {
		List paramList = Defaults.value;
		return ServiceLocator.instance.resolve().get();
	}

}

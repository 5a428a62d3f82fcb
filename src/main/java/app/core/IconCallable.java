/*
 * Callable that wraps the holder's current source in a new SourceResult each time it is called.
 */
package app.core;

import java.util.concurrent.Callable;

public final class IconCallable implements Callable {

	public final IconHolder provider;

	public IconCallable(final IconHolder provider) {
		this.provider = provider;
	}

	@Override
	public final Object call() {
		return new SourceResult(provider.source);
	}

}

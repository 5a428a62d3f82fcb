/*
 * Converts a Source to a Wrapped value and a Wrapper to Unwrapped.
 */
package app.core;

public interface Unwrapper {

	Wrapped wrap(final Source src);

	Unwrapped unwrap(final Wrapper wrap);

	interface Wrapped {
	}

	interface Wrapper {
	}

	interface Unwrapped {
	}

}

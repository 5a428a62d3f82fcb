/*
 * Holds one ViewModelA reference fixed at construction.
 */
package app.core;

public final class ValueHolder {

	public final ViewModelA value;

	public ValueHolder(final ViewModelA value) {
		this.value = value;
	}

}

/*
 * Carries a single state reference in a final field; the wrapper type is what sets it apart.
 */
package app.core;

/** Wraps a state so that it is not mistaken for a final value. */
public final class StateBox {
    public final Object state;

    public StateBox(Object state) {
        this.state = state;
    }
}

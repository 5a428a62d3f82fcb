/*
 * data is typed Object, so a handler may swap in a value of any type; readers must check it.
 */
package app.core;

/** The dispatch's mutable state; data is a DataSnapshot the handlers may change. */
public final class DispatchContext {
    public Object data;

    public DispatchContext(DataSnapshot data) {
        this.data = data;
    }
}

/*
 * Holds the dispatch context by reference, so a handler's change to its data is seen by the
 * dispatcher.
 */
package app.core;

/** What a handler sees of the dispatch. */
public final class EventContext {
    public final DispatchContext context;

    public EventContext(DispatchContext context) {
        this.context = context;
    }
}

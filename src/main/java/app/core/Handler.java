/*
 * Declares the single callback that turns an event and its contexts into an ActionResult.
 */
package app.core;

import java.util.List;

/** Handles one event with the contexts it runs in. */
public interface Handler {
    ActionResult handle(Event event, List<EventContext> contexts);
}

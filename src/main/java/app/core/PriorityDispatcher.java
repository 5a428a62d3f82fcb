/*
 * Sends an event to two groups of handlers, each kept in a TreeMap, so keys run in ascending
 * integer order. Prioritized handlers go first. If a handler's result is not a CompletedResult, or
 * its code is 2, context.data is rolled back to a copy taken just before that handler ran.
 * Fallback handlers then run in key order without any rollback.
 */
package app.core;

import java.util.Collections;
import java.util.TreeMap;

final public class PriorityDispatcher {

    public final TreeMap<Integer, Handler> prioritizedHandlers = new TreeMap<Integer, Handler>();

    public final TreeMap<Integer, Handler> fallbackHandlers = new TreeMap<Integer, Handler>();

    public final void dispatch(Event event, DispatchContext context) {
        // One EventContext, wrapping the caller's context, is shared by every handler in both
        // maps.
        EventContext eventContext = new EventContext(context);
        for (Integer priority : prioritizedHandlers.keySet()) {
            // A new clone is taken before each handler, so a rollback undoes only that handler's
            // changes. context.data must be a DataSnapshot or the cast fails.
            DataSnapshot originalSnapshot = ((DataSnapshot) context.data).clone();
            Handler handler = prioritizedHandlers.get(priority);
            ActionResult result = handler.handle(event, Collections.singletonList(eventContext));
            int code = result instanceof CompletedResult?ResultCodes.codeOf(((CompletedResult) result).payload()):-1;
            // Example: code 2 or -1 restores the snapshot, and code 0 keeps the handler's changes.
            // Cases 2 and -1 share one body, so they need no break.
            switch (code) {
                case 2:
                case -1:
                    context.data = originalSnapshot;
            }
        }
        for (Integer priority: fallbackHandlers.keySet()) {
            Handler handler = fallbackHandlers.get(priority);
            ActionResult result = handler.handle(event, Collections.singletonList(eventContext));
            if (result instanceof CompletedResult) {
                ResultCodes.codeOf(((CompletedResult) result).payload());
            }
        }
    }
}

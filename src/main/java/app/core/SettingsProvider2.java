/*
 * Keeps listeners in a CopyOnWriteArrayList and calls each in registration order on post, once per
 * registration. Iteration runs over a snapshot, so a listener registered during a post misses that
 * event; a listener that throws stops the rest and the exception reaches the poster.
 */
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's event bus: posts events (such as "icon_pack_changed") to its listeners. */
public class SettingsProvider2 implements EventBusProvider {
    public interface Listener {
        void onEvent(Object event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void post(Object event) {
        for (Listener listener : listeners) listener.onEvent(event);
    }
}

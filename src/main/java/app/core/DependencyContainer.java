/*
 * Keeps every binding in one concurrent map keyed by Provider.indexKey, alongside the scope pool
 * and a level-filtered logger. register writes the map, DependencyScope reads it to resolve, and
 * delegate builds single definitions eagerly in the root scope. snapshot and items return copies,
 * so callers can iterate while registration goes on.
 */
package app.core;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The dependency container: its definitions, scopes and logger. */
public class DependencyContainer implements Container, ListSource {
    public final InstanceRegistry instanceRegistry = new InstanceRegistry();
    public final ScopePool scopeRegistry = new ScopePool(this);
    /**
     * The same object as scopeRegistry, under a second name.
     */
    public final ScopePool scopePool = scopeRegistry;
    public final Logger logger = new Logger();
    /** Builds every single definition now rather than at its first resolution. */
    public final Runnable delegate = () -> {
        // Iterates the live map view, so a binding added meanwhile may or may not be built. Each
        // single is fetched with null parameters.
        for (Binding<?> binding : instanceRegistry.instances.values())
            if (binding.provider.kind == Provider.SINGLE) binding.get(scopeRegistry.rootScope, null);
    };
    /** Whether offered registrations are taken. */
    public volatile boolean accepting = true;

    @Override
    public boolean shouldRegister() {
        return accepting;
    }

    /** Adds the binding; a later one for the same key, qualifier and scope replaces it. */
    @Override
    public void register(Binding<?> binding) {
        Provider<?> p = binding.provider;
        // indexKey gets a null qualifier here, so only type and scope pick the slot, and the last
        // register for that pair wins.
        instanceRegistry.instances.put(Provider.indexKey(p.key, null, p.scope), binding);
    }

    /** A fresh list of the registered bindings. */
    public List<Binding<?>> snapshot() {
        // A copy, so changing or iterating it leaves the registry untouched.
        return new ArrayList<>(instanceRegistry.instances.values());
    }

    @Override
    public List<Binding<?>> items() {
        return snapshot();
    }

    public static final class InstanceRegistry {
        public final Map<String, Binding<?>> instances = new ConcurrentHashMap<>();
    }

    public static final class Logger {
        /**
         * volatile, so a level change is seen on all threads.
         */
        public volatile LogLevel level = LogLevel.INFO;

        public boolean isAt(LogLevel at) {
            // Passes when the configured level is declared no later than the message's level in
            // LogLevel.
            return level.compareTo(at) <= 0;
        }

        public void log(LogLevel at, String message) {
            // NONE is never printed. The Android priority is Log.DEBUG plus the level's ordinal,
            // so LogLevel's order must line up with Log's priorities.
            if (at != LogLevel.NONE && isAt(at)) Log.println(Log.DEBUG + at.ordinal(), "[Koin]", message);
        }
    }
}

package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Visible-ad counts per key with the time each key was first seen; used from one thread. */
public class AdSession implements AdTarget {
    public final Map<String, Integer> counts = new HashMap<>();
    public final Map<String, Long> times = new HashMap<>();
    public long lastShown;
    public final Logger logger = new Logger();
    private Thread owner;

    /** Binds the session to the first thread that uses it; another thread fails. */
    public synchronized void prepare() {
        if (owner == null) owner = Thread.currentThread();
        else if (owner != Thread.currentThread()) throw new IllegalStateException("AdSession used off its thread");
    }

    /** Keeps the session's error lines (its sink and error channel are itself). */
    public static final class Logger {
        public final Logger errors = this;
        public final List<String> lines = new ArrayList<>();

        public Logger getSink() {
            return this;
        }

        public synchronized void log(String message) {
            lines.add(message);
            Log.w("AdSession", message);
        }
    }
}

/*
 * Keeps per-key counts and first-seen times in two maps, along with a shared error Logger. Both
 * maps stay null until prepare runs, so callers must call it before touching counts or times.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Visible-ad counts per key with the time each key was first seen; made on first use (prepare). */
public class AdSession implements AdTarget {
    public Map<String, Integer> counts;
    public Map<String, Long> times;
    public long lastShown;
    public final Logger logger = new Logger();

    /** Makes the session's maps before its first count. */
    public void prepare() {
        // Only counts is tested and both maps are made together, so repeat calls keep existing
        // data.
        if (counts == null) {
            counts = new HashMap<>();
            times = new HashMap<>();
        }
    }

    /** Keeps the session's error lines (its sink and error channel are itself). */
    public static final class Logger {
        /**
         * errors and getSink both return this same Logger, so every route ends in one lines list.
         */
        public final Logger errors = this;
        public final List<String> lines = new ArrayList<>();

        public Logger getSink() {
            return this;
        }

        /**
         * Synchronized so that concurrent writers don't interleave adds on the plain ArrayList.
         * Each message also goes to logcat at warning level.
         */
        public synchronized void log(String message) {
            lines.add(message);
            Log.w("AdSession", message);
        }
    }
}

/*
 * Holds an arbitrary handle and, when that handle is a NativeView, the view state the bridge
 * drives through static helpers. ensureInit marks the view initialised by bumping its inits
 * counter. Every mutator, flush and clear goes through ready, which throws IllegalStateException
 * until that has happened once, and again after release. Nothing resets released, so a released
 * view stays unusable for good. The two getters bypass the check.
 */
package app.core;

import java.util.ArrayList;
import java.util.TreeMap;

/** Holds a native handle whose setup is pending until ensureInit runs. */
public abstract class BaseBridge {
    protected final Object handle;
    protected boolean pending = true;

    protected BaseBridge(Object handle) {
        this.handle = handle;
    }

    /** The pending setup: readies a NativeView handle for use. */
    protected void ensureInit() {
        // Other handle types get no setup. Calling this again only raises inits further, and ready
        // needs it to be nonzero.
        if (handle instanceof NativeView) NativeView.init((NativeView) handle);
    }

    public interface Callback {
        /** Called when the view's state is flushed or refreshed. */
        void onUpdate(NativeView view);
    }

    public interface Cell {
    }

    public interface CallbackHolder {
        Object build();
    }

    public interface CellHolder {
        Object build();
    }

    /** The view state the bridge forwards to; every call but the getters needs init first. */
    public static final class NativeView {
        public final ArrayList<Object> items = new ArrayList<>();
        public final TreeMap<Integer, Cell> cells = new TreeMap<>();
        public ArrayList<?> list;
        /**
         * inits counts ensureInit calls; only whether it is zero matters.
         */
        public int index, mode, inits;
        public long duration;
        public String name;
        public Callback callback;
        public boolean running, released;

        public static NativeView createDefault() {
            return new NativeView();
        }

        static void init(NativeView v) {
            v.inits++;
        }

        private static NativeView ready(NativeView v) {
            // Checked before released. A released view has always been initialised, because
            // release itself passes through ready.
            if (v.inits == 0) throw new IllegalStateException("NativeView used before init");
            if (v.released) throw new IllegalStateException("NativeView released");
            return v;
        }

        public static void release(NativeView v) {
            // stop goes through ready, so releasing a view that was never initialised, or is
            // already released, throws and keeps its callback.
            stop(v);
            v.callback = null;
            v.released = true;
        }

        public static void flush(NativeView v) {
            // ready runs before the callback check, so an unready view throws even with no
            // callback set. The callback receives the view itself.
            if (ready(v).callback != null) v.callback.onUpdate(v);
        }

        public static void refresh(NativeView v) {
            // Identical to flush, with the same readiness rule.
            flush(v);
        }

        public static void reset(NativeView v) {
            // clearAll runs first and checks readiness, so an unready view throws before any field
            // is reset. callback, name and running are kept.
            clearAll(v);
            v.list = null;
            v.index = v.mode = 0;
            v.duration = 0;
        }

        public static void clearAll(NativeView v) {
            ready(v).items.clear();
            // Cells are cleared without a second check, since ready already passed for items.
            v.cells.clear();
        }

        public static void start(NativeView v) {
            ready(v).running = true;
        }

        public static void stop(NativeView v) {
            ready(v).running = false;
        }

        public static void setList(NativeView v, ArrayList<?> value) {
            ready(v).list = value;
        }

        public static void setIndex(NativeView v, int value) {
            ready(v).index = value;
        }

        public static void setMode(NativeView v, int value) {
            ready(v).mode = value;
        }

        public static void addItems(NativeView v, ArrayList<?> value) {
            // Appends rather than replaces; a null list throws NullPointerException from addAll
            // after the check.
            ready(v).items.addAll(value);
        }

        public static void setCallback(NativeView v, Callback value) {
            ready(v).callback = value;
        }

        public static void setName(NativeView v, String value) {
            ready(v).name = value;
        }

        public static void setDuration(NativeView v, long value) {
            ready(v).duration = value;
        }

        public static void setCell(NativeView v, int pos, Cell value) {
            // The TreeMap keeps cells ordered by position, and reusing a position replaces the
            // earlier cell.
            ready(v).cells.put(pos, value);
        }

        /**
         * Getters skip ready, so they work before init and after release.
         */
        public String getTitle() {
            return name;
        }

        public String getDescription() {
            // A name A with 2 items and 1 cell gives "A: 2 items, 1 cells". With a null name the
            // prefix is dropped.
            return (name == null ? "" : name + ": ") + items.size() + " items, " + cells.size() + " cells";
        }
    }
}

/*
 * Drops the middle of an overlong trace, so both the throwing end and the outermost callers
 * survive.
 */
package app.core;

/** Cuts a trace to the 1024-frame limit, keeping the first and the last half. */
public final class FallbackStackTraceTrimmer implements StackTraceTrimmer {
    public static final int MAX_FRAMES = 1024;

    @Override
    public StackTraceElement[] trim(StackTraceElement[] trace) {
        // A trace at or under the limit comes back as the same array, not a copy.
        if (trace.length <= MAX_FRAMES) return trace;
        // Both parts are 512 frames. A 3000-frame trace keeps frames 0-511 and 2488-2999.
        int back = MAX_FRAMES / 2, front = MAX_FRAMES - back;
        StackTraceElement[] out = new StackTraceElement[MAX_FRAMES];
        System.arraycopy(trace, 0, out, 0, front);
        System.arraycopy(trace, trace.length - back, out, front, back);
        return out;
    }
}

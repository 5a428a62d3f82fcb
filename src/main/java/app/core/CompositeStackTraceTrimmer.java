/*
 * Shortens stack traces longer than 1024 elements by trying a series of trimmers in order, then a
 * fallback trimmer if none gets under the limit. Traces of 1024 or fewer elements come back
 * unchanged.
 */
package app.core;

public final class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    public final StackTraceTrimmer[] transformers;
    public final FallbackStackTraceTrimmer fallbackTransformer;

    public CompositeStackTraceTrimmer(StackTraceTrimmer... trimmers) {
        fallbackTransformer = new FallbackStackTraceTrimmer();
        transformers = trimmers;
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] trace) {
        if (trace.length <= 1024) {
            return trace;
        }
        // Each trimmer is tried on the original trace until one result fits within the limit.
        StackTraceElement[] result = trace;
        for (StackTraceTrimmer trimmer : transformers) {
            // A trimmer's result is checked only at the start of the next pass, so the last
            // trimmer's result is checked after the loop.
            if (result.length <= 1024) {
                return result;
            }
            result = trimmer.trim(trace);
        }
        // Example: with no trimmers, a 2000-element trace goes straight to the fallback. The
        // fallback gets the last trimmer's output, not the original trace.
        return result.length <= 1024 ? result : fallbackTransformer.trim(result);
    }
}

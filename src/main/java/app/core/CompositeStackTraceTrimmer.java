package app.core;

public final class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    public final StackTraceTrimmer[] transformers;
    public final FallbackStackTraceTrimmer fallbackTransformer;

    public CompositeStackTraceTrimmer(StackTraceTrimmer... stackTraceTransformer) {
        fallbackTransformer = new FallbackStackTraceTrimmer();
        transformers = stackTraceTransformer;
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] element) {
        // Traces of up to 1024 frames are returned as is, and no trimmer is called.
        if (element.length <= 1024) {
            return element;
        }
        // Each trimmer is tried on the original trace until one result fits within the limit.
        StackTraceElement[] result = element;
        for (StackTraceTrimmer trimmer : transformers) {
            if (result.length <= 1024) {
                return result;
            }
            result = trimmer.trim(element);
        }
        // If no trimmer got under 1024 frames, the fallback trims the last trimmer's result, not
        // the original.
        return result.length <= 1024 ? result : fallbackTransformer.trim(result);
    }
}

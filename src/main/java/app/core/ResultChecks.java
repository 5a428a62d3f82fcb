package app.core;

/** Kotlin's Result checks: rethrows the exception of a failed result. */
public final class ResultChecks {
    private ResultChecks() {}

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}

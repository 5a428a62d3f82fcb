/*
 * Holds the root scope's name and a Java-callable wrapper over kotlinx's CoroutineScope.cancel.
 */
package app.core;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class Scopes {
    /** Qualifier and id of the container's root scope. */
    public static final String DEFAULT = "_root_";

    private Scopes() {}

    /** Cancels a coroutine scope with the given cause. */
    public static void cancel(CoroutineScope scope, CancellationException cause) {
        // Cancels the scope's Job with the cause; kotlinx throws IllegalStateException when the
        // context holds no Job.
        CoroutineScopeKt.cancel(scope, cause);
    }
}

/*
 * A static entry point that hands the query to its owner unchanged and returns whatever the owner
 * returns; a null owner throws NullPointerException.
 */
package app.core;

import java.util.Collection;

import kotlin.coroutines.Continuation;

public final class QueryRunner {
    public static Object query(QueryOwner owner, String property, Collection intents, Continuation continuation) {
        return owner.query(property, intents, continuation);
    }
}

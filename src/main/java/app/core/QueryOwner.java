/*
 * A one-method contract that QueryRunner calls, receiving the caller's continuation unchanged.
 */
package app.core;

import java.util.Collection;

import kotlin.coroutines.Continuation;

/** Runs a query for a property over the given intents; suspends through the continuation. */
public interface QueryOwner {
    Object query(String property, Collection intents, Continuation continuation);
}

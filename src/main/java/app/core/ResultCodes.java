/*
 * Any Number gives its intValue, so 2.7 gives 2; anything else, null included, gives 0.
 */
package app.core;

/** Result codes of handlers: 2 asks for a rollback; a payload without a code counts as 0. */
public final class ResultCodes {
    public static int codeOf(Object payload) {
        return payload instanceof Number ? ((Number) payload).intValue() : 0;
    }
}

/*
 * The cause is final and set once, so it cannot change after the channel is marked closed.
 */
package app.core;

/** The close marker of a channel, with its cause (null when closed normally). */
public final class Closed<E> {
    public final Throwable cause;

    public Closed(Throwable cause) {
        this.cause = cause;
    }
}

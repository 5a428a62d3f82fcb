/*
 * A value object for an AdQueue; its three fields are final and set only by the constructor.
 */
package app.core;

/** A message for an {@link AdQueue}: its queue, argument and kind. */
public final class QueueTask {
    public final AdQueue queue;
    public final Object argument;
    public final int kind;

    public QueueTask(AdQueue queue, Object argument, int kind) {
        this.queue = queue;
        this.argument = argument;
        this.kind = kind;
    }
}

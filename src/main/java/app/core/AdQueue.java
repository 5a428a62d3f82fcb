/*
 * A work queue that can be cleared, flushed or given a QueueTask.
 */
package app.core;

/** The ad network's work queue. */
public interface AdQueue {
    void clear();

    void flush();

    void post(QueueTask task);
}

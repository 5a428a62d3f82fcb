/*
 * An abstract waiting sender: completeResumeSend is the second step after a successful
 * tryResumeSend, while resumeWithClosed ends the wait with a Closed value.
 */
package app.core;

/** A sender waiting in a channel's queue (kotlinx's Send). */
public abstract class SendBase {
    public abstract Object getElement();

    /** Tries to resume the sender; null when it cannot be resumed. */
    public abstract MarkerSymbol tryResumeSend(SelectSupport.SelectInstance select);

    public abstract void completeResumeSend();

    public abstract void resumeWithClosed(Closed<?> closed);
}
